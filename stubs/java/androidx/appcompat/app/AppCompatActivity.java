// Stand-in for androidx.appcompat.app.AppCompatActivity (androidx appcompat, not served here).
// A FragmentActivity (framework Activity with an androidx fragment manager); the framework's own
// theme, window and action bar do the rest.
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {

    public AppCompatActivity() {
    }
}
