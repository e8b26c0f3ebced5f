// Stand-in for the EasingInterpolator library's Ease (com.daasuu.ei), which no registry here serves:
// the easing curves the app uses.
package com.daasuu.ei;

public enum Ease {
    ELASTIC_IN_OUT,
    BOUNCE_OUT
}
