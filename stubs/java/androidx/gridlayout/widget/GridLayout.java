// Stand-in for androidx.gridlayout.widget.GridLayout (androidx gridlayout, not served here):
// the framework's android.widget.GridLayout, usable from XML layouts. Besides the android:
// attributes it also takes the library's own columnCount / rowCount / orientation attributes
// (app: namespace), read by name.
package androidx.gridlayout.widget;

import android.content.Context;
import android.util.AttributeSet;

public class GridLayout extends android.widget.GridLayout {

    public GridLayout(Context context) {
        super(context);
    }

    public GridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readLibraryAttrs(attrs);
    }

    public GridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readLibraryAttrs(attrs);
    }

    private void readLibraryAttrs(AttributeSet attrs) {
        if (attrs == null) return;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if ("columnCount".equals(name)) {
                setColumnCount(attrs.getAttributeIntValue(i, getColumnCount()));
            } else if ("rowCount".equals(name)) {
                setRowCount(attrs.getAttributeIntValue(i, getRowCount()));
            } else if ("orientation".equals(name)) {
                setOrientation(attrs.getAttributeIntValue(i, getOrientation()));
            }
        }
    }
}
