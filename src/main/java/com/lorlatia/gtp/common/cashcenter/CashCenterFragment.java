/*
 * Cash center screen that shows the current currency news image as its background and skips that
 * update while the fragment is stopped. onStart and onStop toggle a flag that loadNewsItem checks
 * first. With no news it shows a bundled default drawable. Otherwise Picasso loads the news image
 * URL and uses that same drawable as the placeholder. CashItem holds the views of one purchasable
 * row and strikes through the old price when strikethroughOriginalPrice returns true.
 */
package com.lorlatia.gtp.common.cashcenter;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.util.PropertySwitcherHelper;
import com.lorlatia.gtp.common.widgets.PSButton;
import com.squareup.picasso.Picasso;

public class CashCenterFragment extends CashCenterBase {

    /**
     * Set in onStop and cleared in onStart. While stopped, loadNewsItem does nothing.
     */
    private boolean mStopped = false;

    @Override
    public void onStart() {
        super.onStart();
        mStopped = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        mStopped = true;
    }

    @Override
    protected void loadNewsItem() {
        // A call made while stopped is simply dropped. Clearing the flag in onStart does not rerun
        // it.
        if (mStopped) {
            return;
        }

        // The default drawable is found by resource name through PropertySwitcherHelper, not by a
        // fixed R id.
        if (mCurrencyNews == null) {
            // Set a new default image.
            cashCenterImageBackground.setImageDrawable(ContextCompat.getDrawable(mCtx, PropertySwitcherHelper.GetDrawableResourceID("bg_lobby_169")));
        } else {
            // Picasso shows the placeholder until the download finishes, then sets the news image
            // into the same view the default would use.
            Picasso.with(mCtx)
                    .load(mCurrencyNews.getImageUrl())
                .placeholder(ContextCompat.getDrawable(mCtx, PropertySwitcherHelper.GetDrawableResourceID("bg_lobby_169")))
                .into(cashCenterImageBackground);
        }
    }

    @Override
    protected void initBackground() {
        // Don't render the background
    }

    /**
     * Non-static inner class, so each holder keeps a reference to its fragment, which lets the
     * constructor call strikethroughOriginalPrice. Views are found once here, so binding a row
     * does not search the tree again.
     */
    public class CashItem extends RecyclerView.ViewHolder {
        public View clickListener;
        public View bestDealFlag;
        public View popularFlag;
        public View amazingFlag;
        public PSButton buyButton;

        public ImageView cashItemImage;
        public TextView totalValueText;
        public TextView extraBonusText;
        public TextView discountWasText;

        public TextView cashItemPlus;
        public TextView cashItemEquals;

        public TextView bonusPercent;

        public CashItem(View view) {
            super(view);


            clickListener = view.findViewById(R.id.cash_item_click_layout);
            bonusPercent = view.findViewById(R.id.cash_item_bonus_amount);

            totalValueText = view.findViewById(R.id.cash_item_total_value_text);
            extraBonusText = view.findViewById(R.id.cash_item_extra_bonus_text);
            discountWasText = view.findViewById(R.id.cash_item_discount_was_text);

            popularFlag = view.findViewById(R.id.cash_item_popular_flag);
            amazingFlag = view.findViewById(R.id.cash_item_amazing_flag);
            bestDealFlag = view.findViewById(R.id.cash_item_best_deal_flag);

            buyButton = view.findViewById(R.id.cash_buy_button);

            cashItemImage = view.findViewById(R.id.cash_item_image);
            cashItemPlus = view.findViewById(R.id.cash_item_plus_1);
            cashItemEquals = view.findViewById(R.id.cash_item_equals);

            if (strikethroughOriginalPrice()) {
                // OR-ing in the flag keeps any paint flags already set and adds the strike-through
                // line.
                discountWasText.setPaintFlags(discountWasText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }
    }

}
