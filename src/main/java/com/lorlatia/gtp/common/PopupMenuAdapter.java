/*
 * Builds a dropdown menu from parallel arrays of labels and drawable ids, shown in a
 * ListPopupWindow. createPopupMenuFrom is the entry point. It stores the application context in
 * the static mCtx, wraps the arrays and click listener in this adapter, makes the popup modal with
 * a transparent background, and then measures every row once to fix the popup width. getView
 * builds each row with its label, an icon when one resolves, and a quantity badge for the "Gifts"
 * label. A tap on a row reports its index to ItemClickListener.
 */
package com.lorlatia.gtp.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.content.ContextCompat;

import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.util.FacebookHelper;

/*
        Custom adapter to feed our PopupMenu.
        Note that this class has no string resources; the string values are passed in programmatically.
 */
public class PopupMenuAdapter extends BaseAdapter implements ListAdapter {

    private ItemClickListener mListener;
    private String[] mMenuStrings;
    private int[] mMenuIcons;                   // paired by position with mMenuStrings

    /**
     * Static, so every instance shares the context set by the most recent createPopupMenuFrom
     * call.
     */
    private static Context mCtx;

    public PopupMenuAdapter(String[] menuStrings, int[] menuIcons, ItemClickListener listener) {
        this.mMenuStrings = menuStrings;
        this.mMenuIcons = menuIcons;
        mListener = listener;
    }
    @Override
    public int getCount() {
        // Only the label array decides the row count; icons are looked up by the same index and
        // may run short.
        return mMenuStrings.length;
    }

    @Override
    public String getItem(int position) {
        // returns the text at the specified position
        return mMenuStrings[position];
    }

    @Override
    public long getItemId(int pos) {
        // The id is the position itself, the same index passed to onItemClicked.
        return pos;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A fresh row is inflated on every call, with the parent's layout params and attachToRoot
        // false; convertView is not reused.
        final View simpleMenuLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_menu_item, parent, false);

        // badge showing a quantity next to the menu text
        final TextView tvBadgeQty = simpleMenuLayout.findViewById(R.id.menu_badge_qty);

        String menuText = getItem(position);

        TextView text = simpleMenuLayout.findViewById(R.id.menu_text);
        text.setText(menuText);

        // special case: Gifts shows a badge with the number of available gifts
        if (menuText.contentEquals("Gifts")) {
            // FacebookHelper receives the badge view before this method sets its text or
            // visibility.
            FacebookHelper.getInstance().setMenuNotificationBadge(tvBadgeQty);
            if (FacebookHelper.getInstance().iCanHasCoins()) {
                // Pads the count with a space on each side, so a count of 4 shows as " 4 ".
                tvBadgeQty.setText(" " + String.valueOf(FacebookHelper.getInstance().howManyGiftsCanIHas()) + " ");
            } else {
                tvBadgeQty.setVisibility(View.GONE);
            }

        } else {
            tvBadgeQty.setVisibility(View.GONE);
        }

        ImageView icon = simpleMenuLayout.findViewById(R.id.menu_icon);
        // Any failure here hides the icon and centres the label: a short icon array, a null array
        // or an id that does not resolve. For example, with 3 labels and 2 icons, the third row
        // shows centred text with no icon.
        try {
            int menuIcon = mMenuIcons[position];
            icon.setImageDrawable(ContextCompat.getDrawable(App.getInstance(), menuIcon));
            icon.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            icon.setVisibility(View.GONE);
            text.setGravity(Gravity.CENTER);
        }

        // The listener sits on the whole row and reports its index into the arrays.
        simpleMenuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClicked(position);
            }
        });

        return  simpleMenuLayout;
    }

    private void setStarProperties(TextView text, View container, int position, String menuText) {
        text.setText(menuText.toUpperCase());
        if (position == 0) {
            container.setBackground(ContextCompat.getDrawable(mCtx, 0));
        } else if (position == getCount() - 1) {
            container.setBackground(ContextCompat.getDrawable(mCtx, 0));
        } else {
            container.setBackground(ContextCompat.getDrawable(mCtx, 0));
        }
    }

    public static ListPopupWindow createPopupMenuFrom(Context ctx, String[] menuStrings, int[] menuIcons, ItemClickListener listener) {

        // Each call replaces the shared static context with the application context of the most
        // recently built menu.
        mCtx = ctx.getApplicationContext();

        final ListPopupWindow overflowMenu;
        PopupMenuAdapter adapter = new PopupMenuAdapter(menuStrings, menuIcons, listener);

        overflowMenu = new ListPopupWindow(ctx);

        overflowMenu.setAdapter(adapter);
        overflowMenu.setModal(true); // modal required to catch outside touches
        overflowMenu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The width is measured once, here, so later changes to a badge count do not resize the
        // popup.
        setMenuSizedBasedOnContent(ctx, overflowMenu, adapter);

        return overflowMenu;

    }

    /**
     * As android doesn't support PopupMenu.setContentWidth(int), programatically calculates the width for the menu.
     * @param context the context.
     * @param menu the menu.
     * @param adapter an adapter for the menu.
     */
    private static void setMenuSizedBasedOnContent(Context context, ListPopupWindow menu, ListAdapter adapter) {
        int maxWidth = 0;

        // UNSPECIFIED in both directions lets each row report its natural size instead of one
        // bounded by a parent.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        int count = adapter.getCount();

        View itemView = null;
        FrameLayout itemContainer = null;
        int itemType;
        int prevType = 0;

        for (int itemIndex = 0; itemIndex < count; itemIndex++) {
            // This adapter inherits BaseAdapter's getItemViewType, which returns 0, so prevType
            // stays 0 and the reset below never fires here.
            itemType = adapter.getItemViewType(itemIndex);
            if (itemType != prevType) {
                itemView = null;
                prevType = itemType;
            }
            // One FrameLayout is reused as the parent so that inflate can give every row layout
            // params.
            if (itemContainer == null) {
                itemContainer = new FrameLayout(context);
            }
            // This adapter's getView ignores the view passed in, so every pass measures a freshly
            // inflated row.
            itemView = adapter.getView(itemIndex, itemView, itemContainer);

            itemView.measure(widthMeasureSpec, heightMeasureSpec);

            int itemWidth = itemView.getMeasuredWidth();
            // Keeps the widest row: widths of 180, 240 and 200 give 240.
            if (itemWidth > maxWidth) {
                maxWidth = itemWidth;
            }
            itemView.getMeasuredHeight();
        }
        menu.setContentWidth(maxWidth);
    }

    public interface ItemClickListener {
        void onItemClicked(int position);
    }


}
