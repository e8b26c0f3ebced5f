/*
 * Runs the runtime-permission flow for three groups: fine location, reading external storage, and
 * audio recording together with storage. Each public check method does one of three things: it
 * reports a grant at once, shows a non-cancelable rationale dialog, or asks the system through
 * ActivityCompat.requestPermissions with one of the request codes. The host Activity must forward
 * its own onRequestPermissionsResult to this class so the answer reaches the listener. Every
 * outcome passes through private on...Granted/Denied helpers into mListener, a no-op listener
 * until setPermissionStateListener replaces it. The last rationale dialog shown is kept so
 * dismissDialogs can close it.
 */
package com.lorlatia.gtp.common.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lorlatia.gtp.R;

import java.util.ArrayList;

public class PermissionHelper {
    private String TAG = "PermissionHelper";

    private Activity mActCtx;
    /**
     * Holds only the most recently shown rationale dialog; each show method overwrites it.
     */
    private Dialog mPermissionsDialog;
    private PermissionStateListener mListener;

    /**
     * Request codes are passed to requestPermissions and matched in onRequestPermissionsResult.
     * They must stay distinct so each result reaches the right branch.
     */
    public static final int PERMISSION_READ_FINE = 1;
    public static final int PERMISSION_READ_EXTERNAL_STORAGE = 2;
    public static final int PERMISSION_AUDIO = 3;

    public PermissionHelper(Activity activity) {
        mActCtx = activity;
        // The default listener ignores every callback, so outcomes that arrive before
        // setPermissionStateListener is called are dropped rather than hitting a null listener.
        mListener = new PermissionStateListener() {
            @Override
            public void onLocationPermissionGranted() {

            }

            @Override
            public void onLocationPermissionDenied() {

            }

            @Override
            public void onExternalStoragePermissionGranted() {

            }

            @Override
            public void onExternalStoragePermissionsDenied() {

            }

            @Override
            public void onAudioPermissionGranted() {

            }

            @Override
            public void onAudioPermissionDenied() {

            }
        };
    }

    public interface PermissionStateListener {
        void onLocationPermissionGranted();

        void onLocationPermissionDenied();

        void onExternalStoragePermissionGranted();

        void onExternalStoragePermissionsDenied();

        void onAudioPermissionGranted();

        void onAudioPermissionDenied();
    }

    /**
     * Passing null here makes the next permission outcome throw a NullPointerException in the
     * private dispatch helpers.
     */
    public void setPermissionStateListener(PermissionStateListener listener) {
        mListener = listener;
    }

    /**
     * Does nothing when no rationale dialog was ever created or the last one is already closed.
     */
    public void dismissDialogs() {
        if (mPermissionsDialog != null && mPermissionsDialog.isShowing()) {
            mPermissionsDialog.dismiss();
        }
    }

    /**
     * Must be called from the Activity's result callback with the same arguments. Request codes
     * not listed in the switch do nothing. The location and storage branches look only at the
     * first result because each of them requests a single permission.
     */
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_READ_FINE:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onLocationPermissionGranted();
                } else {
                    onLocationPermissionDenied();
                }
                break;
            case PERMISSION_READ_EXTERNAL_STORAGE:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onExternalStoragePermissionGranted();
                } else {
                    onExternalStoragePermissionDenied();
                }
                break;
            // An audio request can contain up to two permissions, so every entry must be granted.
            // An empty array (a cancelled request) or any single denial reports denied once and
            // returns before the grant callback can run.
            case PERMISSION_AUDIO:
                if (grantResults.length == 0) {
                    onAudioPermissionDenied();
                    return;
                }
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        onAudioPermissionDenied();
                        return;
                    }
                }
                onAudioPermissionGranted();
                break;
        }
    }

    // Location Services
    public static boolean hasAccessFineLocationPermission(Context context) {
        // Static so callers can query the permission state without building a helper; it never
        // prompts.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Three-way decision. If the permission is already granted, the listener hears at once. If the
     * system says a rationale is due, because the user denied before without choosing not to be
     * asked again, the dialog comes first. Otherwise the system prompt is launched and the answer
     * arrives later through onRequestPermissionsResult.
     */
    public void checkAccessFineLocationPermission() {
        if (hasAccessFineLocationPermission(mActCtx)) {
            onLocationPermissionGranted();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(mActCtx, Manifest.permission.ACCESS_FINE_LOCATION)) {
            showAccessFineLocationPermissionRationaleDialog();
        } else {
            requestAccessFineLocationPermission();
        }
    }

    private void requestAccessFineLocationPermission() {
        ActivityCompat.requestPermissions(mActCtx, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_READ_FINE);
    }

    private void showAccessFineLocationPermissionRationaleDialog() {
        // The dialog is non-cancelable, so the user must choose. OK launches the system prompt; No
        // reports denial directly without asking the system.
        mPermissionsDialog = new AlertDialog.Builder(mActCtx)
                .setTitle(mActCtx.getString(R.string.location_access))
                .setMessage(mActCtx.getString(R.string.location_access_reason))
                .setPositiveButton(mActCtx.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestAccessFineLocationPermission();
                    }
                })
                .setNegativeButton(mActCtx.getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onLocationPermissionDenied();
                    }
                })
                .setCancelable(false)
                .create();
        mPermissionsDialog.show();
    }

    private void onLocationPermissionGranted() {
        mListener.onLocationPermissionGranted();
    }

    private void onLocationPermissionDenied() {
        mListener.onLocationPermissionDenied();
    }

    // External Storage
    public static boolean hasExternalStoragePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Same three-way flow as location, but for READ_EXTERNAL_STORAGE and the
     * PERMISSION_READ_EXTERNAL_STORAGE request code.
     */
    public void checkAccessExternalStoragePermission() {
        if (hasExternalStoragePermission(mActCtx)) {
            onExternalStoragePermissionGranted();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(mActCtx, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            showExternalStoragePermissionRationaleDialog();
        } else {
            requestExternalStoragePermission();
        }
    }

    private void requestExternalStoragePermission() {
        ActivityCompat.requestPermissions(mActCtx, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_READ_EXTERNAL_STORAGE);
    }

    private void showExternalStoragePermissionRationaleDialog() {
        // Unlike the other two dialogs, the title and message here are literal strings rather than
        // string resources, so they are not localized.
        mPermissionsDialog = new AlertDialog.Builder(mActCtx)
                .setTitle("Access Files")
                .setMessage("Waver requires access to your files if you wish to add an image to your wave")
                .setPositiveButton(mActCtx.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestExternalStoragePermission();
                    }
                })
                .setNegativeButton(mActCtx.getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onExternalStoragePermissionDenied();
                    }
                })
                .setCancelable(false)
                .create();
        mPermissionsDialog.show();
    }

    private void onExternalStoragePermissionGranted() {
        mListener.onExternalStoragePermissionGranted();
    }

    /**
     * Forwards to the listener method whose name uses the plural "Permissions".
     */
    private void onExternalStoragePermissionDenied() {
        mListener.onExternalStoragePermissionsDenied();
    }

    public static boolean hasWriteExternalStoragePermission(Context context) {
        // Only reports the current grant state; it never starts a request.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    // Audio
    public static boolean hasAudioPermission(Context context) {
        // Audio counts as granted only when the read-storage permission and RECORD_AUDIO are both
        // held. A user with microphone access but no storage access therefore still goes through
        // the request flow.
        return hasExternalStoragePermission(context) &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when either permission in the audio group calls for a rationale, so one dialog covers
     * both.
     */
    private boolean shouldShowRequestPermissionRationaleForAudio() {
        return ActivityCompat.shouldShowRequestPermissionRationale(mActCtx, Manifest.permission.RECORD_AUDIO) ||
                ActivityCompat.shouldShowRequestPermissionRationale(mActCtx, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public void checkAudioPermission() {
        if (hasAudioPermission(mActCtx)) {
            onAudioPermissionGranted();
        } else if (shouldShowRequestPermissionRationaleForAudio()) {
            showAudioPermissionRationaleDialog();
        } else {
            requestAudioPermission();
        }
    }

    /**
     * Builds the request list from what is still missing, so a single prompt asks for at most two
     * permissions. For example, with storage granted but not the microphone, only RECORD_AUDIO is
     * requested. If the list ends up empty, no prompt starts and no listener callback fires.
     */
    private void requestAudioPermission() {
        ArrayList<String> perms = new ArrayList<>();
        if (!hasAudioPermission(mActCtx))
            perms.add(Manifest.permission.RECORD_AUDIO);
        if (!hasExternalStoragePermission(mActCtx))
            perms.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (perms.size() == 0)
            return;

        ActivityCompat.requestPermissions(mActCtx, perms.toArray(new String[perms.size()]), PERMISSION_AUDIO);
    }

    private void showAudioPermissionRationaleDialog() {
        mPermissionsDialog = new AlertDialog.Builder(mActCtx)
                .setTitle(mActCtx.getString(R.string.audio_access))
                .setMessage(mActCtx.getString(R.string.audio_access_reason))
                .setPositiveButton(mActCtx.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestAudioPermission();
                    }
                })
                .setNegativeButton(mActCtx.getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onAudioPermissionDenied();
                    }
                })
                .setCancelable(false)
                .create();
        mPermissionsDialog.show();
    }

    private void onAudioPermissionGranted() {
        mListener.onAudioPermissionGranted();
    }

    private void onAudioPermissionDenied() {
        mListener.onAudioPermissionDenied();
    }
}
