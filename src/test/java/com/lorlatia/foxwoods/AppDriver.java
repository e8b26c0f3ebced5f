package com.lorlatia.foxwoods;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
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
        // the run ends as the app's process would: no dialog's auto-close timer (a Timer thread of real time) outlives it
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            try {
                d.dismiss();
            } catch (RuntimeException e) {
                // its window went with its activity
            }
        }
        // with the display's default frames (a test may have spaced them)
        org.robolectric.shadows.ShadowChoreographer.setPostFrameCallbackDelay(0);
        // and the next one starts with a new event bus and no quick message queued
        org.robolectric.util.ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(com.lorlatia.gtp.common.TrackedAppCompatActivity.class, "mQueuedQuickMessages", new ArrayList<>());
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

    /** Taps the view with the given id in the current activity, once it shows. */
    public void click(int id) {
        runUntil(() -> current().findViewById(id) != null && current().findViewById(id).isShown(), 10_000);
        tap(current().findViewById(id));
    }

    /**
     * Taps a view as a finger does: a down and an up at its centre, through the window on top. Fails
     * when the view is 0-sized, its centre is outside its window, its window is under another, or
     * the touch is taken by a view that is neither the view, inside it, nor its clickable ancestor (which owns
     * the click of a view that takes none). Scrolling parents are first scrolled to it, as a player swipes.
     */
    public void tap(View v) {
        press(v, 0);
    }

    /** A long press: as tap, with the finger held past the long-press timeout before it lifts. */
    public void longPress(View v) {
        press(v, android.view.ViewConfiguration.getLongPressTimeout() + 100);
    }

    private void press(View v, long holdMs) {
        if (v == null || !v.isShown()) throw new AssertionError("not shown: " + name(v));
        runUntil(() -> !v.isLayoutRequested(), 1000); // a player taps what has been drawn
        scrollIntoView(v);
        View root = v.getRootView();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        String seen = name(v) + " at " + at[0] + "," + at[1] + " size " + v.getWidth() + "x" + v.getHeight()
                + " in a " + root.getWidth() + "x" + root.getHeight() + " window";
        if (v.getWidth() == 0 || v.getHeight() == 0 || x >= root.getWidth() || y >= root.getHeight() || x < 0 || y < 0)
            throw new AssertionError("can't tap " + seen);
        View top = topWindow();
        if (top != root) throw new AssertionError("can't tap " + seen + ": under another window, " + name(top) + "\n" + describe());
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        View took = root;
        for (Object target; took instanceof ViewGroup && (target = ReflectionHelpers.getField(took, "mFirstTouchTarget")) != null; )
            took = ReflectionHelpers.getField(target, "child");
        boolean owner = took == v || inside(took, v) || inside(v, took) && !v.isClickable() && took.isClickable();
        if (owner && holdMs > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMs));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 60 + holdMs, owner ? MotionEvent.ACTION_UP : MotionEvent.ACTION_CANCEL, x, y, 0));
        if (!owner) throw new AssertionError("can't tap " + seen + ": the touch went to " + name(took));
        shadowOf(Looper.getMainLooper()).idle(); // the click runs (posted by the up)
    }

    /** Taps the view the app lays over the whole window (a tutorial's spotlight), if one shows: a tap closes it. */
    public void tapOverlay() {
        ViewGroup root = (ViewGroup) current().getWindow().getDecorView();
        if (root.getChildCount() > 1) tap(root.getChildAt(root.getChildCount() - 1));
    }

    /** Scrolls the view's scrolling parents until it shows in them, as a player's swipe does. */
    private void scrollIntoView(View v) {
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true); // a ScrollView or a list
        for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
            if (!(p instanceof androidx.recyclerview.widget.RecyclerView)) continue;
            ViewGroup list = (ViewGroup) p;
            Rect r = new Rect(0, 0, v.getWidth(), v.getHeight());
            list.offsetDescendantRectToMyCoords(v, r);
            int dx = r.left < 0 || r.right > list.getWidth() ? r.centerX() - list.getWidth() / 2 : 0;
            int dy = r.top < 0 || r.bottom > list.getHeight() ? r.centerY() - list.getHeight() / 2 : 0;
            if (dx != 0 || dy != 0) list.scrollBy(dx, dy);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean inside(View v, View group) {
        for (ViewParent p = v.getParent(); p != null; p = p.getParent()) if (p == group) return true;
        return false;
    }

    /** The window a touch reaches: the last shown one of the current activity (a dialog or a pop-up over it), else its own. */
    private View topWindow() {
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        List<WindowManager.LayoutParams> params = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mParams");
        View top = current().getWindow().getDecorView();
        Set<IBinder> ours = new HashSet<>(Arrays.asList(current().getWindow().getAttributes().token, top.getWindowToken()));
        for (int i = 0; i < views.size(); i++) {
            View w = views.get(i);
            if (w != current().getWindow().getDecorView() && w.isShown() && ours.contains(params.get(i).token)
                    && params.get(i).type != WindowManager.LayoutParams.TYPE_BASE_APPLICATION
                    && (params.get(i).flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0) {
                top = w;
                ours.add(w.getWindowToken());
            }
        }
        return top;
    }

    private static String name(View v) {
        if (v == null) return "no view";
        if (v.getLayoutParams() instanceof WindowManager.LayoutParams) return "window " + ((WindowManager.LayoutParams) v.getLayoutParams()).getTitle();
        String id = v.getId() != View.NO_ID && (v.getId() >>> 24) == 0x7f ? v.getResources().getResourceEntryName(v.getId()) : "";
        return v.getClass().getSimpleName() + (id.isEmpty() ? "" : " " + id);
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

    /** True when the view shows with a size and lies inside the screen, where a finger can reach it. */
    public static boolean inWindow(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        android.util.DisplayMetrics m = v.getResources().getDisplayMetrics();
        return v.isShown() && v.getWidth() > 0 && v.getHeight() > 0 && at[0] >= 0 && at[1] >= 0
                && at[0] + v.getWidth() <= m.widthPixels && at[1] + v.getHeight() <= m.heightPixels;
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
