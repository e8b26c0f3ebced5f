package com.lorlatia.gtp.common.util;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Plays an animation-list drawable one frame at a time. Frames are kept as their undecoded image
 * bytes and each is decoded only while it shows, so a long list never holds every bitmap at once.
 */
public class MyAnimationDrawable extends AnimationDrawable {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public static class MyFrame {
        byte[] bytes;
        int duration;
    }

    public interface OnDrawableLoadedListener {
        void onDrawableLoaded(List<MyFrame> frames);
    }

    /**
     * Reads the items of an animation-list resource off the main thread. The listener is called on
     * the main thread once every frame is read; it is not called if reading fails.
     */
    public static void loadRaw(final int resourceId, final Context context, final OnDrawableLoadedListener onDrawableLoadedListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<MyFrame> frames = new ArrayList<>();
                    XmlResourceParser parser = context.getResources().getXml(resourceId);
                    try {
                        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                            if (event == XmlPullParser.START_TAG && parser.getName().equals("item")) {
                                MyFrame frame = new MyFrame();
                                frame.duration = parser.getAttributeIntValue(ANDROID_NS, "duration", 0);
                                try (InputStream image = context.getResources().openRawResource(
                                        parser.getAttributeResourceValue(ANDROID_NS, "drawable", 0))) {
                                    frame.bytes = image.readAllBytes();
                                }
                                frames.add(frame);
                            }
                        }
                    } finally {
                        parser.close();
                    }
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            onDrawableLoadedListener.onDrawableLoaded(frames);
                        }
                    });
                } catch (Exception e) {
                    Log.e("Foxwoods", "MyAnimationDrawable: could not load frames " + e.toString());
                }
            }
        }).start();
    }

    /**
     * Shows the frames in turn as the view's background, each for its own duration, then runs
     * onComplete.
     */
    public static void animateRawManually(List<MyFrame> frames, ImageView imageView, Runnable onComplete) {
        animateRawManually(frames, imageView, onComplete, 0);
    }

    private static void animateRawManually(final List<MyFrame> frames, final ImageView imageView, final Runnable onComplete, final int frameNumber) {
        MyFrame frame = frames.get(frameNumber);
        imageView.setBackground(new BitmapDrawable(imageView.getResources(),
                BitmapFactory.decodeByteArray(frame.bytes, 0, frame.bytes.length)));
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (frameNumber + 1 < frames.size()) {
                    animateRawManually(frames, imageView, onComplete, frameNumber + 1);
                } else {
                    onComplete.run();
                }
            }
        }, frame.duration);
    }
}
