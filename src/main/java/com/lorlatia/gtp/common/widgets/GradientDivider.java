/*
 * Divider that gets its appearance from ShaderHelper at construction time, except inside the
 * layout editor, where it only shows a solid blue background.
 */
package com.lorlatia.gtp.common.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.lorlatia.gtp.common.util.ShaderHelper;

/**
 * Divider view that renders itself using a shader.
 */
public class GradientDivider extends RelativeLayout {

    public GradientDivider(Context context) {
        super(context);
        init(context);
    }

    public GradientDivider(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GradientDivider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public GradientDivider(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context ctx) {
        // Display view with blue background if the layout editor is open
        if (isInEditMode()) {
            this.setBackgroundColor(Color.BLUE);
            // Returning here skips the ShaderHelper call, so in edit mode only the blue background
            // is applied.
            return;
        }

        // Runs once per instance on every constructor path outside edit mode, with the context
        // passed to the constructor.
        ShaderHelper.addCashCenterUnderlineShader(ctx, this);
    }
}
