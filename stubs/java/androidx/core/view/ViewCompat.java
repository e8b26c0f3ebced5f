// Stand-in for androidx.core.view.ViewCompat (androidx core, not served here): hands each call to
// the framework View.
package androidx.core.view;

import android.view.View;

public class ViewCompat {

    protected ViewCompat() {
    }

    public static void setElevation(View view, float elevation) {
        view.setElevation(elevation);
    }
}
