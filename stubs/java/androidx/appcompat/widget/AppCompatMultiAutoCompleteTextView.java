// Stand-in for androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView (androidx appcompat, not served here):
// the framework's android.widget.MultiAutoCompleteTextView, usable from XML layouts.
// Not called by the app's code: Calligraphy's CalligraphyConfig names it once it finds AppCompatTextView.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class AppCompatMultiAutoCompleteTextView extends android.widget.MultiAutoCompleteTextView {

    public AppCompatMultiAutoCompleteTextView(Context context) {
        super(context);
    }

    public AppCompatMultiAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppCompatMultiAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
