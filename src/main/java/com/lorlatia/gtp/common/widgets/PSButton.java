/*
 * Button that sets its selector background by name through PropertySwitcherHelper, sets a fallback
 * text color and registers itself as its own touch listener.
 */
package com.lorlatia.gtp.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.util.PropertySwitcherHelper;

public class PSButton extends AppCompatButton implements  View.OnTouchListener {
    protected Context mCtx;


    public PSButton(Context context) {
        super(context);
        init(context);
    }
    public PSButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }
    public PSButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs in each constructor after the superclass has applied XML attributes, so the background
     * and color set here replace any given in XML.
     */
    protected void init(Context context) {
        this.mCtx = context;

        setOnTouchListener(this);

        setBackgroundResource(PropertySwitcherHelper.GetDrawableResourceID("ui_button_selector"));

        setTextColor(ContextCompat.getColor(mCtx,R.color.fallback_text_color));
    }

    /**
     * Passes the event to the button's own onTouchEvent and returns that result to the framework.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean defaultOnTouch =  super.onTouchEvent(event);

        return defaultOnTouch;
    }
}
