package com.lorlatia.foxwoods;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the app under Robolectric as the device would: the main looper's clock moves on with real
 * time (so Volley answers and postDelayed calls arrive), each activity the app starts is created
 * and resumed, and each one that finishes is destroyed.
 */
public class AppDriver {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Activity> startedForResult = new ArrayList<>();

    /** A device has been on for a while: its clock (elapsedRealtime) starts past the app's one-minute refresh intervals. */
    public AppDriver() {
        org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofMinutes(2));
    }

    public <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        pauseTop();
        stack.add(c);
        c.create().start().postCreate(null).resume();
        if (!c.get().isFinishing()) c.visible().topActivityResumed(true); // the system shows no window of an activity finished by then
        return c.get();
    }

    /** Moves time on until the condition holds (true) or the deadline passes (false). */
    public boolean runUntil(BooleanSupplier done, long timeoutMs) {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < deadline) {
            step();
            if (done.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    /** Moves time on for the given real time. */
    public void settle(long ms) {
        runUntil(() -> false, ms);
    }

    /** Hands an intent to the activity on top, as the system does for one brought to the front (onNewIntent). */
    public void deliver(Intent intent) {
        stack.get(stack.size() - 1).newIntent(intent);
        step();
    }

    /** Pauses, stops and destroys every activity still open, top first (the end of a run, as the system would). */
    public void closeAll() {
        while (!stack.isEmpty()) {
            ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException e) {
                // an activity already past a step
            }
        }
        // the run ends as the app's process would: the next one starts with a new event bus
        org.robolectric.util.ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
    }

    /** FLAG_ACTIVITY_CLEAR_TOP to an activity already open: those above it finish and it gets the intent, as the system does. */
    private boolean clearTop(Intent next) {
        if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0) return false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (!stack.get(i).get().isFinishing() && stack.get(i).get().getClass().getName().equals(next.getComponent().getClassName())) {
                for (int j = stack.size() - 1; j > i; j--) stack.get(j).get().finish();
                stack.get(i).newIntent(next);
                return true;
            }
        }
        return false;
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    private void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Intent next; // every activity asked for starts before the finished ones go, as the system shows the next one first
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null || clearTop(next)) continue;
            org.robolectric.shadows.ShadowActivity.IntentForResult forResult =
                    stack.isEmpty() ? null : shadowOf(current()).getNextStartedActivityForResult();
            try {
                Activity started = launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
                if (forResult != null && forResult.intent == next && forResult.requestCode >= 0) {
                    startedForResult.add(started);
                }
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                boolean top = i == stack.size() - 1;
                stack.remove(i);
                if (top) {
                    c.pause().stop();
                }
                c.destroy();
                // as the system does, windows the activity left open (its dialogs) go with it
                android.view.WindowManagerGlobal.getInstance().closeAll(c.get().getActivityToken(), c.get().getClass().getName(), "Activity");
                if (top && !stack.isEmpty()) {
                    ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
                    below.restart();
                    if (startedForResult.remove(c.get())) { // its result goes back to the caller, as the system does
                        shadowOf(below.get()).receiveResult(c.get().getIntent(), shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
                    }
                    below.resume();
                }
            }
        }
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void pauseTop() {
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause().stop();
        }
    }

    /** Starts the app from its launcher and waits until it leaves the splash screen. */
    public Activity start() {
        launch(com.lorlatia.gtp.splash.SplashActivity.class,
                RuntimeEnvironment.getApplication().getPackageManager()
                        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        runUntil(() -> !(current() instanceof com.lorlatia.gtp.splash.SplashActivity), 20_000);
        return current();
    }

    /** Clicks the view with the given id in the current activity, once it shows. */
    public void click(int id) {
        runUntil(() -> current().findViewById(id) != null && current().findViewById(id).isShown(), 10_000);
        current().findViewById(id).performClick();
        step();
    }

    /** Types text into the view with the given id in the current activity. */
    public void type(int id, String text) {
        ((android.widget.TextView) current().findViewById(id)).setText(text);
    }

    /** From the start, signs in through the login landing and sign-in screens, and waits for the lobby. */
    public Activity signIn(String email, String password) {
        start();
        click(R.id.login_landing_sign_in);
        runUntil(() -> current().findViewById(R.id.sign_in_button) != null, 10_000);
        type(R.id.new_user_edit_email, email);
        type(R.id.new_user_edit_password, password);
        click(R.id.sign_in_button);
        runUntil(() -> current() instanceof com.lorlatia.gtp.lobby.LobbyActivity, 20_000);
        return current();
    }

    /** The resumed activity, its fragments with a view on screen and its shown dialogs. */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        Activity a = current();
        sb.append("resumed activity: ").append(a == null ? "none" : a.getClass().getName()).append('\n');
        if (a instanceof androidx.fragment.app.FragmentActivity) {
            for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) a).getSupportFragmentManager().getFragments()) {
                if (f.isAdded() && f.getView() != null && f.getView().isShown()) {
                    sb.append("  fragment: ").append(f.getClass().getName()).append('\n');
                }
            }
        }
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow().getDecorView().getParent() != null) { // still in a window
                sb.append("  dialog: ").append(d.getClass().getName()).append('\n');
            }
        }
        return sb.toString();
    }

    /** The first log entry that tells of an exception, or null. */
    public static String loggedException() {
        for (org.robolectric.shadows.ShadowLog.LogItem l : org.robolectric.shadows.ShadowLog.getLogs())
            if (l.throwable != null || l.msg.contains("Exception")) return l.tag + ": " + l.msg + " " + l.throwable;
        return null;
    }

    /** Draws the current activity's window into a PNG. */
    public File screenshot(String name) throws Exception {
        View decor = current().getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        File out = new File(System.getProperty("shot.dir", "target"), name);
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        return out;
    }
}
