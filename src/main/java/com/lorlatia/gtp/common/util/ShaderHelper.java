/*
 * Fills a view group's background with a diagonal, multi-stop linear gradient. addShader wraps a
 * ShaderFactory in a rectangular PaintDrawable, so the gradient is rebuilt to the drawable's size
 * whenever its bounds change. addCashCenterUnderlineShader supplies a fixed six-stop pattern built
 * from two color resources.
 */
package com.lorlatia.gtp.common.util;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import com.lorlatia.gtp.R;

public class ShaderHelper {

    public static void addCashCenterUnderlineShader(Context context, ViewGroup target) {
        Pair<int[], float[]> colorsAndPositions = getCashCenterShader(context);
        addShader(target, colorsAndPositions.first, colorsAndPositions.second);
    }

    /**
     * The two colors alternate across stops 0, 0.12, 0.25, 0.50, 0.80 and 0.87. The gradient
     * blends to the second color by 0.12, back to the first by 0.25, holds the first to 0.50,
     * reaches the second at 0.80 and returns by 0.87. The last color then holds to the end.
     */
    private static Pair<int[], float[]> getCashCenterShader(Context context) {
        float p1 = 0f;
        float p2 = 0.12f;
        float p3 = 0.25f;
        float p4 = 0.50f;
        float p5 = 0.80f;
        float p6 = 0.87f;

        int s1 = ContextCompat.getColor(context, R.color.cash_center_title_0);
        int s2 = ContextCompat.getColor(context, R.color.cash_center_title_100);
        int s3 = s1;
        int s4 = s1;
        int s5 = s2;
        int s6 = s1;

        int[] colors = new int[]{s1, s2, s3, s4, s5, s6};
        float[] positions = new float[]{p1, p2, p3, p4, p5, p6};
        return new Pair<>(colors, positions);
    }

    /**
     * colors and positions must be the same length, with positions rising within 0 to 1, as
     * LinearGradient requires. The arrays are read again on every resize.
     */
    public static void addShader(ViewGroup target, final int colors[], final float positions[]) {
        // Diagonal repeating gradient sized to the drawable's bounds
        ShapeDrawable.ShaderFactory sf = new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                // The gradient line runs from the top-left to the bottom-right corner of the
                // current size, so the stops scale with the view and REPEAT only affects points
                // beyond the line's ends.
                Shader linearGradient = new LinearGradient(0, 0, width, height,
                        colors,
                        positions,
                        Shader.TileMode.REPEAT);
                return linearGradient;
            }
        };
        PaintDrawable p = new PaintDrawable();
        p.setShape(new RectShape());
        p.setShaderFactory(sf);
        target.setBackground(p);
    }
}
