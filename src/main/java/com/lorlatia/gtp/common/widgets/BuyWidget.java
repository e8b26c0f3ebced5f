/*
 * Shows the coin purchase button, either at full width or as a half button beside a DTS widget,
 * and restyles it for sales in response to GenericEvent messages on the default EventBus. The
 * layout variant depends on App.isTablet, and the views are then looked up by id. The widget is
 * subscribed only while attached to a window. Both buy buttons share one click listener, which
 * records an analytics trigger and then either opens the cash center through the hosting context
 * or, during a game, posts a BUY_BUTTON_CLICKED sidebar event.
 */
package com.lorlatia.gtp.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.util.GenericEvent;
import com.lorlatia.gtp.common.util.PropertySwitcherHelper;
import com.lorlatia.gtp.common.util.SideBarButtonEvent;
import com.lorlatia.gtp.lobby.LobbySidebarNavigationInterface;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BuyWidget  extends ConstraintLayout {
    /**
     * Set in every constructor before init, because init uses it for the tablet check and
     * drawables; outside a game the click listener casts it to LobbySidebarNavigationInterface, so
     * the cast fails unless the context implements that interface.
     */
    Context mCtx;

    private ConstraintLayout buyButton;
    private ImageView buyButtonBackground;
    private TextView buyButtonText;

    private ConstraintLayout buyHalfButton;
    private ImageView halfBuyButtonBackground;
    private TextView halfBuyButtonText;

    private DTSWidget dtsHalfButton;
    private ImageView dtsImageButton;

    private ImageView buttonFrameImage;


    public BuyWidget(Context context) {
        super(context);
        mCtx = context;
        init(context);
    }

    public BuyWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCtx = context;
        init(context);
    }

    public BuyWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCtx = context;
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view;

        if (App.isTablet(mCtx)) {
            view = inflater.inflate(R.layout.view_buy_widget_tablet, this, true);
        } else {
            view = inflater.inflate(R.layout.view_buy_widget, this, true);
        }

        ButterKnife.bind(this, view);

        // The full and half buy buttons share one listener, so both behave the same whichever is
        // visible.
        buyButton = (ConstraintLayout) view.findViewById(R.id.buy_button);
        buyButton.setOnClickListener(buyButtonClicked);

        buyButtonBackground = (ImageView) view.findViewById(R.id.buy_button_image);
        buyButtonText = (TextView) view.findViewById(R.id.buy_button_text);

        buyHalfButton = (ConstraintLayout) view.findViewById(R.id.buy_button_half);
        buyHalfButton.setOnClickListener(buyButtonClicked);

        halfBuyButtonBackground = (ImageView) view.findViewById(R.id.half_buy_button_image);
        halfBuyButtonText = (TextView) view.findViewById(R.id.half_buy_button_text);

        dtsHalfButton = (DTSWidget) view.findViewById(R.id.half_dts_button);
        dtsImageButton = (ImageView) view.findViewById(R.id.dts_image_button);

        buttonFrameImage =  (ImageView)view.findViewById(R.id.buy_button_frame);
        // The frame drawable is found by name through PropertySwitcherHelper and not through a
        // fixed R.drawable id.
        buttonFrameImage.setBackground(ContextCompat.getDrawable(mCtx, PropertySwitcherHelper.GetDrawableResourceID("ui_buy_button_frame")));
    }



    @Override
    public void onDetachedFromWindow()  {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttachedToWindow()  {
        super.onAttachedToWindow();
        // EventBus throws if a subscriber that is already registered registers again, so
        // unregistering first lets repeated attaches register without error.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
    }

    /**
     * Buttons that are hidden use GONE, which removes them from layout so the remaining buttons
     * can take the space.
     */
    private void setHalfButtons(boolean showDTS) {
        if (showDTS) {
            // Half Buy + DTS
            buyButton.setVisibility(GONE);
            buyHalfButton.setVisibility(VISIBLE);
            dtsHalfButton.setVisibility(VISIBLE);
            dtsImageButton.setVisibility(VISIBLE);
        } else {
            buyButton.setVisibility(VISIBLE);
            buyHalfButton.setVisibility(GONE);
            dtsHalfButton.setVisibility(GONE);
            dtsImageButton.setVisibility(GONE);
        }
    }


    /**
     * Both the full and half backgrounds and texts are restyled together, so the sale look holds
     * whichever button set is showing.
     */
    private void showSaleButton(boolean showSale) {
        if (showSale) {
            buyButtonBackground.setBackground(ContextCompat.getDrawable(mCtx, R.drawable.ui_sale_button_full));
            halfBuyButtonBackground.setBackground(ContextCompat.getDrawable(mCtx, R.drawable.ui_sale_button_half));
            buyButtonText.setText("SALE");
            halfBuyButtonText.setText("SALE");
        } else {
            buyButtonBackground.setBackground(ContextCompat.getDrawable(mCtx, R.drawable.ui_buy_button_complete));
            halfBuyButtonBackground.setBackground(ContextCompat.getDrawable(mCtx, R.drawable.ui_buy_button_half));
            buyButtonText.setText("BUY COINS");
            halfBuyButtonText.setText("BUY");
        }
    }

    /**
     * Event types other than the three below are ignored.
     */
    @Subscribe
    public void onMessage(GenericEvent event) {
        switch (event.getEventType()) {
            case SHOW_FULL_BUY_BUTTON:
                setHalfButtons(false);
                break;
            case SHOW_HALF_BUY_BUTTON:
                setHalfButtons(true);
                break;
            case SHOW_SALE_BUTTON:
                // A true payload shows the sale style, and false restores the normal buy style.
                showSaleButton(event.getBooleanPayload());
                break;
        }
    }


    private View.OnClickListener buyButtonClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            App.getInstance().bbeClient.getAppDataManager().addAnalyticsPurchaseData("trigger", "buyButton");

            // mPlayerIsInGame picks the route: the cash center outside a game, or an event for the
            // game during one.
            if (!App.getInstance().mPlayerIsInGame) {
                // If we're not in a game, show the cash center
                ((LobbySidebarNavigationInterface)mCtx).showCashCenterFragment();
            } else {
                // If we are in a game, inform the game to notify our parent with coin store request
                EventBus.getDefault().post(new SideBarButtonEvent(SideBarButtonEvent.SideBarButtonEventType.BUY_BUTTON_CLICKED));
            }
        }
    };
}
