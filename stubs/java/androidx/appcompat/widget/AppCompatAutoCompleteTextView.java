// Stand-in for androidx.appcompat.widget.AppCompatAutoCompleteTextView (androidx appcompat, not served here):
// the framework's android.widget.AutoCompleteTextView, usable from XML layouts.
// Not called by the app's code: Calligraphy's CalligraphyConfig names it once it finds AppCompatTextView.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class AppCompatAutoCompleteTextView extends android.widget.AutoCompleteTextView {

    public AppCompatAutoCompleteTextView(Context context) {
        super(context);
    }

    public AppCompatAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppCompatAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
