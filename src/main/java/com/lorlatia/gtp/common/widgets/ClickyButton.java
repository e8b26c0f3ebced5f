/*
 * Image button that swaps between idle and pressed plus-sign bitmaps as it is touched. It
 * registers itself as its own touch listener in init. onTouch changes the bitmap on press and
 * release, and returns false in those cases so the listener does not consume the touch.
 */
package com.lorlatia.gtp.common.widgets;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

import com.lorlatia.gtp.R;

public class ClickyButton extends AppCompatImageButton implements View.OnTouchListener  {
    
    protected Context mCtx;
    
    public ClickyButton(Context context) {
        super(context);
        init(context);
    }
    
    public ClickyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    public ClickyButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    
    protected void init(Context ctx) {
        
        this.setOnTouchListener(this);
        this.setImageBitmap(BitmapFactory.decodeResource(ctx.getResources(), R.drawable.btn_plus_idle));        
        // onTouch reads resources through mCtx, so mCtx must be set before any touch arrives.
        // Every constructor runs init, which sets it.
        mCtx = ctx;
    }
    

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setImageBitmap(BitmapFactory.decodeResource(mCtx.getResources(), R.drawable.btn_plus_click));
                break;
            case MotionEvent.ACTION_UP:
                setImageBitmap(BitmapFactory.decodeResource(mCtx.getResources(), R.drawable.btn_plus_idle));
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                return false;
            // Any other action is passed straight to the button's own touch handling, and that
            // result is returned.
            default:
                return super.onTouchEvent(event);
        }
        
        return false;
    }
    

}
