package com.lorlatia.gtp.common.util.ftue;

/**
 * One tutorial step and whether it is complete. SharedPreferences stores the steps as JSON, keyed
 * by step number.
 */
public class FTUEElement {

    private int stepNumber;
    private boolean complete;

    public FTUEElement(int stepNumber, boolean complete) {
        this.stepNumber = stepNumber;
        this.complete = complete;
    }

    public int getStepNumber() {
        return stepNumber;
    }

    public boolean isComplete() {
        return complete;
    }
}
