/*
 * A tooltip box made of an image background and a text, both inflated in init; callers set the
 * text, size and background drawable after construction. setTooltipBoxSize(long) picks the width
 * and text size from the magnitude of a value, while the other setters apply sizes directly.
 */
package com.lorlatia.gtp.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.lorlatia.gtp.R;

public class TopBarTooltip extends ConstraintLayout {

    private ImageView tooltipImage;
    private TextView tooltipText;
    private Context mCtx;
    /**
     * Thresholds for setTooltipBoxSize(long).
     */
    private static final long MILLION = 1000000L;
    private static final long TRILLION = 1000000000000L;
    private static final long QUINTILLION = 1000000000000000000L;

    public TopBarTooltip(Context context) {
        super(context);
        init(context);
    }

    public TopBarTooltip(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TopBarTooltip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mCtx = context;
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.view_tooltip_arrow_topbar, this, true);

        ButterKnife.bind(this, view);

        // These views are looked up directly here rather than through bind annotations.
        tooltipText = (TextView) view.findViewById(R.id.tooltip_text_view);
        tooltipImage = (ImageView) view.findViewById(R.id.tooltip_image);

    }

    public void setTooltipText(String text) {
        tooltipText.setText(text);
    }

    public void setTooltipBoxSize(long value) {
        // Ranges: below MILLION sets a width of 390 px and 16sp text; up to TRILLION keeps the
        // current width with 16sp; up to QUINTILLION sets 440 px and 12sp; above that keeps the
        // width with 12sp. Example: 5,000,000 falls in the second range, so only the text size
        // changes.
        if (value < MILLION) {
            tooltipImage.getLayoutParams().width = 390;
            tooltipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else if (value <= TRILLION) {
            tooltipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else if (value <= QUINTILLION) {
            tooltipImage.getLayoutParams().width = 440;
            tooltipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        } else {
            tooltipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }
    }

    public void setTooltipBoxSize(int width, int height) {

        // Width and height are in pixels, as layout params take them.
        tooltipImage.getLayoutParams().width = width;
        tooltipImage.getLayoutParams().height = height;
    }

    public void setTooltipTextSize(int size) {
        // The size is read as scaled pixels (sp).
        tooltipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    // Set arrow position
    public void setArrow(int arrowPosition) {

        // Only 3 selects the balance drawable; 1 and every other value fall back to the pointer
        // box.
        switch (arrowPosition) {
            case 3:
                tooltipImage.setBackground(ContextCompat.getDrawable(mCtx, R.drawable.ui_tooltip_topbar_balance));
                break;

            case 1:
                tooltipImage.setBackground(ContextCompat.getDrawable(mCtx, R.drawable.ui_pointer_box));
                break;

            default:
                tooltipImage.setBackground(ContextCompat.getDrawable(mCtx, R.drawable.ui_pointer_box));
                break;
        }
    }
}
