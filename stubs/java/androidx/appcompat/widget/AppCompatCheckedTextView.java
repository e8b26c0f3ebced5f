// Stand-in for androidx.appcompat.widget.AppCompatCheckedTextView (androidx appcompat, not served here):
// the framework's android.widget.CheckedTextView, usable from XML layouts.
// Not called by the app's code: Calligraphy's CalligraphyConfig names it once it finds AppCompatTextView.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class AppCompatCheckedTextView extends android.widget.CheckedTextView {

    public AppCompatCheckedTextView(Context context) {
        super(context);
    }

    public AppCompatCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppCompatCheckedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
