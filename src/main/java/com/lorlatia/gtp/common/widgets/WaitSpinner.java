/*
 * A compound view that inflates a spinner layout into itself and toggles the visibility of that
 * layout's root. ButterKnife fills mMainLayout during init, so show and hide can be used once any
 * constructor returns. hide uses GONE, so the spinner gives up its layout space rather than only
 * turning invisible.
 */
package com.lorlatia.gtp.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlatia.gtp.R;

/**
 * Shows the standard wait spinner.
 */
@SuppressWarnings("FieldCanBeLocal")
public class WaitSpinner extends RelativeLayout {

    // Main Layout ********************************************************
    @BindView(R.id.wait_spinner_layout)
    protected View mMainLayout;

    private Context mCtx;

    public WaitSpinner(Context context) {

        super(context);
        init(context);
    }

    public WaitSpinner(Context context, @Nullable AttributeSet attrs) {

        super(context, attrs);

        init(context);
    }

    public WaitSpinner(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        init(context);
    }

    public WaitSpinner(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    // Init ***************************************************************
    private void init(Context context) {

        mCtx = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true makes inflate return this view, so the bind below searches the
        // inflated children.
        View view = inflater.inflate(R.layout.widget_wait_spinner, this, true);

        // Throws if the layout has no wait_spinner_layout view, because the binding looks it up as
        // required.
        ButterKnife.bind(this, view);
    }

    // Show/Hide **********************************************************

    public void show() {

        mMainLayout.setVisibility(View.VISIBLE);
    }

    public void hide() {

        mMainLayout.setVisibility(View.GONE);
    }
}
