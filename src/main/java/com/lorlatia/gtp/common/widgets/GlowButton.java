/*
 * Compound view that inflates a fixed layout into itself and binds it with ButterKnife; every
 * constructor defers to the same init after the superclass is set up.
 */
package com.lorlatia.gtp.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lorlatia.gtp.R;

public class GlowButton extends RelativeLayout {

    private Context mCtx;

    public GlowButton(Context ctx) {
        super(ctx);
        init(ctx);
    }

    public GlowButton(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        init(ctx);
    }

    public GlowButton(Context ctx, AttributeSet attrs, int defStyleAttr) {
        super(ctx, attrs, defStyleAttr);
        init(ctx);
    }

    public GlowButton(Context ctx, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(ctx, attrs, defStyleAttr, defStyleRes);
        init(ctx);
    }

    private void init(Context ctx) {
        mCtx = ctx;

        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the layout's views become children of this RelativeLayout and
        // the returned view is this widget itself, which is then used as the binding root.
        View view = inflater.inflate(R.layout.view_lobby_level_bar, this, true);
        ButterKnife.bind(this, view);
    }
}
