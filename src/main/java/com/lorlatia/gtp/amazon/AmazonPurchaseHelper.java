/*
 * Runs in-app purchases through the Amazon IAP PurchasingService, behind a shared instance created
 * on first use. A caller registers SKUs and then sets a store interaction listener. That step
 * wraps the listener in an AmazonPurchasingListener, registers it with PurchasingService and
 * requests product data for the registered SKUs. doPurchase records a CurrentPurchase in the app
 * data manager and starts the store purchase only when KYC is both done and passed; otherwise it
 * shows an alert or opens KYCActivity. finishPurchase reports the completed purchase and may post
 * a coin fountain event, while setAmazonUserId keeps per-user data matched to the signed-in store
 * account.
 */
package com.lorlatia.gtp.amazon;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.ProductDataResponse;
import com.lorlatia.foxwoods.common.util.AnalyticsHelper;
import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.TrackedAppCompatActivity;
import com.lorlatia.gtp.common.models.CurrencyPackage;
import com.lorlatia.gtp.common.models.CurrentPurchase;
import com.lorlatia.gtp.common.util.FacebookHelper;
import com.lorlatia.gtp.common.util.GenericEvent;
import com.lorlatia.gtp.common.util.appsflyer.AppsFlyerHelper;
import com.lorlatia.gtp.common.util.billing.Purchase;
import com.lorlatia.gtp.settings.KYCActivity;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class AmazonPurchaseHelper {

  /**
   * Receiver for store results. It is handed to each new AmazonPurchasingListener built in
   * setUpIAPOnCreate.
   */
  public interface AmazonStoreInteractionListener {
    void onReadyForPurchases(ProductDataResponse productData);

    void onFailedToGetAvailablePurchases(String sku);

    void onAmazonStoreConnectionIssue(String sku);
  }

  /**
   * Request code used when doPurchase opens KYCActivity for a result, so the calling activity can
   * match the reply.
   */
  public static final int REQUEST_CODE_KYC_CHECK = 65035;

  static final String IAB_DEV_PAYLOAD = "BBEHRISGAAZIAP";
  static final int RC_REQUEST = 10001;
  /**
   * Static, so each setStoreInteractionListener call replaces the one listener shared by all
   * instances.
   */
  private static AmazonPurchasingListener mAmazonPurchasingListener;
  protected AmazonStoreInteractionListener mStoreInteractionListener;

  private Context mCtx;
  private Set<String> mSkus;
  private UserIapData userIapData;

  private static AmazonPurchaseHelper mInstance;

  /**
   * Created on the first call with the App context; later calls return the same object, along with
   * its registered SKUs and listener.
   */
  public static AmazonPurchaseHelper getInstance() {
    if (mInstance == null) {
      mInstance = new AmazonPurchaseHelper(App.getInstance());
    }
    return mInstance;
  }

  public AmazonPurchaseHelper(Context ctx) {
    this.mCtx = ctx;
  }

  /**
   * Duplicate SKUs collapse in the set. This must run before setStoreInteractionListener, which
   * sends mSkus in its product data request.
   */
  public void registerSkus(String[] skus) {
    mSkus = new HashSet<>(Arrays.asList(skus));
  }

  public void setStoreInteractionListener(AmazonStoreInteractionListener listener) {
    mStoreInteractionListener = listener;
    setUpIAPOnCreate();
  }

  /**
   * Returns true only when the store purchase flow was started; both KYC branches return false.
   */
  public boolean doPurchase(CurrencyPackage cp, Activity activity) {

    // Fallback code used when the current activity's locale yields no currency. Any exception,
    // such as a locale without a country or no current activity, is swallowed and leaves USD in
    // place.
    String userCountry = "USD";
    try {
      Currency currency = Currency.getInstance(App.getInstance().getCurrentActivity().getResources().getConfiguration().locale);
      userCountry = currency.getCurrencyCode();
    } catch (Exception ignored) {
    }

    // totalAmount and loyaltyBonus must be decimal integer strings; otherwise parseLong throws,
    // and nothing here catches it.
    long cal = Long.parseLong(cp.totalAmount);
    long bonusBal = Long.parseLong(cp.loyaltyBonus);

    CurrentPurchase purchase = new CurrentPurchase(0L, cp.iabSku, userCountry, cal, bonusBal);
    App.getInstance().bbeClient.getAppDataManager().setCurrentPurchase(purchase);

    HashMap<String, Object> params = new HashMap<>();
    params.put("iapProductId", cp.iabSku);
    params.put("iapQuantity", 1);
    // The price is first parsed as currency text in the default locale, so $4.99 under a US locale
    // gives 4.99. If that fails, a bare number such as 4.99 is tried, and if both fail iapPrice is
    // left out of params.
    try {
      NumberFormat format = DecimalFormat.getCurrencyInstance(Locale.getDefault());
      Number number = format.parse(cp.price);
      params.put("iapPrice", Double.parseDouble(number.toString()));
    } catch (ParseException e) {
      try {
        params.put("iapPrice", Double.parseDouble(cp.price));
      } catch (NumberFormatException e2) {
      }
    }

    // Only the done-and-passed case adds the currency to params, fires the begin-checkout and
    // analytics events, and starts the store purchase.
    if (App.getInstance().bbeClient.getAppDataManager().getSettings().kyc.hasPassed() && App.getInstance().bbeClient.getAppDataManager()
        .getSettings().kyc.isDone()) {
      params.put("iapCurrency", userCountry);
      FacebookHelper.InitiateCheckout(mCtx, cp.iabSku, cp.price, userCountry, 1);
      AnalyticsHelper.getInstance().registerEventWithParameters("analytics_begin_purchase", params);
      AppsFlyerHelper.getInstance().ReportPurchaseStartedAction(cp.iabSku);
      launchPurchaseFlowForSku(cp.iabSku, activity);
      return true;
    } else {
      // Done but not passed means the check failed, so the purchases-not-enabled message is shown.
      // Any other state, such as not done yet, sends the user to KYCActivity.
      if (App.getInstance().bbeClient.getAppDataManager().getSettings().kyc.isDone() && !App.getInstance().bbeClient
          .getAppDataManager()
          .getSettings().kyc.hasPassed()) {
        showContactCustServ(mCtx.getString(R.string.purchases_not_enabled));
        return false;
      } else {
        activity.startActivityForResult(new Intent(mCtx, KYCActivity.class), REQUEST_CODE_KYC_CHECK);
        return false;
      }
    }
  }

  /**
   * Registers a fresh listener that wraps the current interaction listener, then requests product
   * data for mSkus.
   */
  private void setUpIAPOnCreate() {

    mAmazonPurchasingListener = new AmazonPurchasingListener(mStoreInteractionListener);

    PurchasingService.registerListener(mCtx, mAmazonPurchasingListener);

    PurchasingService.getProductData(mSkus);
    Log.d("ExampleCasino", "PurchaseHelper: SKUs loaded");
  }

  public void showContactCustServ(String message) {
    TrackedAppCompatActivity currentActivity = App.getInstance().getCurrentActivity();
    if (currentActivity != null) {
      currentActivity.showGenericAlertDialog(message, new DialogInterface.OnDismissListener() {

        @Override
        public void onDismiss(DialogInterface dialogInterface) {

        }
      });
    }
  }

  /**
   * Checks the settings KYC flag again before buying; the activity argument is not used.
   */
  public void launchPurchaseFlowForSku(String sku, Activity activity) {
    if (!hasPassedKYC()) {
      return;
    }
    PurchasingService.purchase(sku);
  }

  /**
   * An exception while reading settings counts as not passed and shows no dialog. A false flag
   * shows the failure dialog.
   */
  private boolean hasPassedKYC() {
    try {
      boolean check = App.getInstance().bbeClient.getAppDataManager().getSettings().hasPassedKYC();
      if (!check) {
        showKYCFailedDialog();
      }
      return check;
    } catch (Exception e) {
      return false;
    }
  }

  private void showKYCFailedDialog() {
    TrackedAppCompatActivity currentActivity = App.getInstance().getCurrentActivity();
    if (currentActivity != null) {
      currentActivity.showGenericAlertDialog(currentActivity.getString(R.string.purchases_not_enabled), new DialogInterface.OnDismissListener() {

        @Override
        public void onDismiss(DialogInterface dialogInterface) {

        }
      });
    }
  }

  /**
   * A null id means sign-out and drops the stored data. A different id replaces the data, and the
   * same id keeps the existing object.
   */
  public void setAmazonUserId(String amazonUserId, String marketPlace) {

    if (amazonUserId == null) {
      if (userIapData != null) {
        // user logged off: clean user data.
        userIapData = null;
      }
    } else {
      // if the same user is already setup, do nothing:
      if ((userIapData == null) || !amazonUserId.equals(userIapData.getAmazonUserId())) {
        userIapData = reloadUserData(amazonUserId, marketPlace);
      }
    }
  }

  private UserIapData reloadUserData(String amazonUserId, String marketPlace) {
    return new UserIapData(amazonUserId, marketPlace);
  }

  /**
   * Reports completion with quantity 1 to both tracking helpers, using the same USD currency
   * fallback as doPurchase.
   */
  public void finishPurchase(Purchase purch, String purchaseToken) {
    String userCountry = "USD";
    try {
      Currency currency = Currency.getInstance(App.getInstance().getCurrentActivity().getResources().getConfiguration().locale);
      userCountry = currency.getCurrencyCode();
    } catch (Exception ignored) {
    }

    AppsFlyerHelper.getInstance().registerPurchase(mCtx, purch.getSku(), purchaseToken, userCountry, 1);
    FacebookHelper.CompletePurchase(mCtx, purch.getSku(), purchaseToken, userCountry, 1);

    // Show the coin fountain when the balance icon is visible.
    View balanceIcon = App.getInstance().getCurrentActivity().findViewById(R.id.lobby_coin_balance_icon);

    // The fountain event is posted only while the lobby balance icon is visible, and it carries
    // the icon view.
    if (balanceIcon.getVisibility() == View.VISIBLE) {
      EventBus.getDefault().post(new GenericEvent(balanceIcon, GenericEvent.EventType.SHOW_COIN_FOUNTAIN));
    }

  }
}
