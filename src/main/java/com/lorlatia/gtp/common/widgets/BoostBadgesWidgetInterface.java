/*
 * Contract for switching a boost badge on or off by index.
 */
package com.lorlatia.gtp.common.widgets;

public interface BoostBadgesWidgetInterface {
    void activateBoost(int boostId);

    void deActivateBoost(int boostId);
}
