/*
 * A lobby tile view that extends the shared lobby item base with a border, a text label and a
 * high-limit flag. LobbyItemWidget_ViewBinding fills in these three views. During init the widget
 * installs a touch listener that swaps the border background on press and release, and setHRFlag
 * reveals the flag.
 */
package com.lorlatia.foxwoods.lobby;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.lorlatia.foxwoods.R;
import com.lorlatia.gtp.lobby.LobbyItemWidgetBase;

public class LobbyItemWidget extends LobbyItemWidgetBase {

    @BindView(R.id.lobby_item_border)
    protected RelativeLayout mBorder;

    @BindView(R.id.lobby_item_text)
    protected TextView mText;

    @BindView(R.id.ui_high_limit_flag)
    protected ImageView mHighLimitFlag;


    public LobbyItemWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context ctx) {
        // The base setup runs first. The listener below then reads mCtx from the base and mBorder
        // from the binding.
        super.init(ctx);

        // Pressing the border shows the selected background and releasing or cancelling the
        // gesture restores the normal one. No other touch action changes it.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                switch (e.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        mBorder.setBackground(ContextCompat.getDrawable(mCtx, R.drawable.shape_lobby_item_selected_background));
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mBorder.setBackground(ContextCompat.getDrawable(mCtx, R.drawable.shape_lobby_item_background));
                        break;

                }
                // Returning false leaves the event unconsumed, so the view's own touch and click
                // handling still runs after the background swap.
                return false;
            }
        }) ;
    }

    /**
     * This only ever shows the flag; nothing in this class hides it again.
     */
    public void setHRFlag() { mHighLimitFlag.setVisibility(View.VISIBLE); }
}
