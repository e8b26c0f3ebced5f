// Stand-in for androidx.appcompat.widget.AppCompatCheckBox (androidx appcompat, not served here):
// the framework's android.widget.CheckBox, usable from XML layouts.
// Not called by the app's code: Calligraphy's CalligraphyConfig names it once it finds AppCompatTextView.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class AppCompatCheckBox extends android.widget.CheckBox {

    public AppCompatCheckBox(Context context) {
        super(context);
    }

    public AppCompatCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppCompatCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
