// Stand-in for androidx.appcompat.widget.AppCompatRadioButton (androidx appcompat, not served here):
// the framework's android.widget.RadioButton, usable from XML layouts.
// Not called by the app's code: Calligraphy's CalligraphyConfig names it once it finds AppCompatTextView.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class AppCompatRadioButton extends android.widget.RadioButton {

    public AppCompatRadioButton(Context context) {
        super(context);
    }

    public AppCompatRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppCompatRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
