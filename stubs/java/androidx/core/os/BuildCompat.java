// Stand-in for androidx.core.os.BuildCompat (androidx core, not served here). Not called by the
// app's code: ViewPump's layout inflater calls isAtLeastQ() on API levels up to 28.
package androidx.core.os;

import android.os.Build;

public class BuildCompat {

    private BuildCompat() {
    }

    @Deprecated
    public static boolean isAtLeastQ() {
        return Build.VERSION.SDK_INT >= 29;
    }
}
