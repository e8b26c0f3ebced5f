/*
 * Thin subclass of LevelWidgetBase whose four constructors pass their arguments to the matching
 * superclass constructor and then call init with the context.
 */
package com.lorlatia.gtp.common.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Widget that displays level information. Currently a simple wrapper around the base class.
 */
public class LevelWidget extends LevelWidgetBase {

    public LevelWidget(Context context) {
        super(context);
        // init is not declared in this class, so this calls the one inherited from LevelWidgetBase
        // after the superclass constructor has finished.
        init(context);
    }

    public LevelWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LevelWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public LevelWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }
}
