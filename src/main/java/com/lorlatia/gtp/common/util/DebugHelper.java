/*
 * Records the start time in milliseconds for each named timer in an instance map; startTimer with
 * a name already present overwrites the earlier start.
 */
package com.lorlatia.gtp.common.util;

import java.util.HashMap;

public class DebugHelper {

    private HashMap<String, Long> timers = new HashMap<>();

    public DebugHelper() {

    }

    public void startTimer(String name) {

        long time = System.currentTimeMillis();
        timers.put(name, time);

    }

    public void stopTimer(String name) {

        if(timers.containsKey(name)) {


            long now = System.currentTimeMillis();
            long time = timers.get(name);

        }

    }



}
