// Stand-in for the push SDK's OnclickPushActivity: a trampoline that opens the intent the project's
// NotificationOnClickHandlerService hands it in the extra "mIntent", then finishes. It must be declared
// in the app's manifest.
package ie.nordavex.extremepush.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class OnclickPushActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent target = getIntent().getParcelableExtra("mIntent");
        if (target != null) {
            startActivity(target);
        }
        finish();
    }
}
