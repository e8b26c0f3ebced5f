// Stand-in for androidx.core.graphics.drawable.RoundedBitmapDrawableFactory (androidx core, not
// served here): makes a RoundedBitmapDrawable for a bitmap.
package androidx.core.graphics.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;

public final class RoundedBitmapDrawableFactory {

    private RoundedBitmapDrawableFactory() {
    }

    public static RoundedBitmapDrawable create(Resources res, Bitmap bitmap) {
        return new RoundedBitmapDrawable(res, bitmap);
    }
}
