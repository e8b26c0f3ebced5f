/*
 * Wraps the Facebook SDK for the app. It sets up the SDK and logs out, checks for a live access
 * token, opens the app's Facebook page, and logs registration, checkout and purchase events. It
 * also fetches the friends list and the user's id through asynchronous Graph requests, whose
 * results reach the caller through a BBEGenericCallbackWithResult. The shared instance holds
 * pending gift state: savePendingGiftFBIds stores the giver ids and the coins per gift, the count
 * and coin queries read them, and clearNotifications empties them and asks the client to accept
 * all gifts.
 */
package com.lorlatia.gtp.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.BBEGenericCallbackWithResult;
import com.lorlatia.gtp.common.models.Friend;
import com.microsoft.appcenter.analytics.Analytics;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookHelper
{
   /**
    * Giver ids of gifts not yet collected. It starts as an empty array, so every count query
    * returns 0 before the first save.
    */
   private Object[] _mFBPendingGiftIds = {};

   /**
    * Created on the first getInstance call and reused after that.
    */
   private static FacebookHelper mInstance               = null;
   /**
    * Static flag that togglePendingGiftQueryActive inverts rather than sets. savePendingGiftFBIds
    * also inverts it on every save.
    */
   private static boolean        mPendingGiftsQueryActive = false;

   /**
    * Coins granted per pending gift. It is saved together with the ids and multiplied by the id
    * count in howManyCoinsCanIHas.
    */
   private static int            mCoinsQty;

   public static FacebookHelper getInstance()
   {
      if ( mInstance == null )
         mInstance = new FacebookHelper();

      return mInstance;
   }

   public static void LogoutFacebook()
   {
      LoginManager.getInstance().logOut();
   }

   public static void initFacebookSDK( Context applicationContext )
   {
      // The SDK is initialised first, and then the application id is set from the app's string
      // resource.
      FacebookSdk.sdkInitialize( applicationContext );
      FacebookSdk.setApplicationId( applicationContext.getString( R.string.facebook_app_id ) );
   }

   /**
    * Returns true only when a current token exists and has not expired. As a side effect, a token
    * with a non-empty user id marks the Facebook id as linked in the app settings, so this check
    * also updates settings.
    */
   public static boolean isFacebookAuthenticated()
   {
      AccessToken accessToken = AccessToken.getCurrentAccessToken();
      if ( accessToken == null )
         return false;
      if ( accessToken.isExpired() )
         return false;

      if ( !accessToken.getUserId().isEmpty() )
         App.getInstance().bbeClient.getAppDataManager().getSettings().setLinkedFacebookId();

      return true;
   }

   /**
    * Tries the installed Facebook app first, passing appAlias as the href of the fb facewebmodal
    * scheme. Without the app, appAlias is used as a plain URI.
    */
   public static void launchFacebookPage( Activity activity, String appAlias )
   {
      Uri uri;
      try
      {
         // Throws if the Facebook app is not installed
         activity.getPackageManager().getPackageInfo( "com.facebook.katana", 0 );
         uri = Uri.parse( "fb://facewebmodal/f?href=" + appAlias );

      } catch ( PackageManager.NameNotFoundException e )
      {
         uri = Uri.parse( appAlias );
      }

      Intent intent = new Intent( Intent.ACTION_VIEW, uri );
      // If starting the first intent fails for any reason, it retries once with the plain appAlias
      // URI. An exception from that second start reaches the caller.
      try
      {
         activity.startActivity( intent );
      } catch ( Exception e )
      {
         uri = Uri.parse( appAlias );
         activity.startActivity( new Intent( Intent.ACTION_VIEW, uri ) );
      }

   }

   /**
    * Logs the standard complete-registration event tagged with the sign-up method.
    * CompleteFBRegistration logs the same event tagged as facebook.
    */
   public static void CompleteRegistration( Context applicationContext )
   {
      AppEventsLogger logger = AppEventsLogger.newLogger( applicationContext );
      Bundle extraInfo = new Bundle();
      extraInfo.putString( "fb_registration_method", "signUp" );
      logger.logEvent( "fb_mobile_complete_registration", extraInfo );

   }

   public static void CompleteFBRegistration( Context applicationContext )
   {
      AppEventsLogger logger = AppEventsLogger.newLogger( applicationContext );
      Bundle extraInfo = new Bundle();
      extraInfo.putString( "fb_registration_method", "facebook" );
      logger.logEvent( "fb_mobile_complete_registration", extraInfo );
   }

   public static void CompletePurchase( Context applicationContext, String contentId, String price, String currency,
                                        int numItems )
   {
      AppEventsLogger logger = AppEventsLogger.newLogger( applicationContext );
      // The price string is normalised by ConversionHelper.formatAsCurrency, parsed as a float and
      // turned into a BigDecimal. Unlike InitiateCheckout, a price that does not parse throws out
      // of this method. Currency.getInstance needs an ISO 4217 code.
      logger.logPurchase( BigDecimal.valueOf( Float.valueOf( ConversionHelper.formatAsCurrency( price ) ) ),
                          Currency.getInstance( currency ) );
   }

   public static void InitiateCheckout( Context applicationContext, String contentId, String price, String currency,
                                        int numItems )
   {
      // Logs an add-to-cart event. Currency, content type, content id and item count go in as
      // string parameters, and the price is the event value.
      AppEventsLogger logger = AppEventsLogger.newLogger( applicationContext );
      Bundle extraInfo = new Bundle();
      extraInfo.putString( "fb_currency", currency );
      extraInfo.putString( "fb_content_type", "product" );
      extraInfo.putString( "fb_content_id", contentId );
      extraInfo.putString( "fb_num_items", Integer.toString( numItems ) );

      try
      {
         float priceAsFloat = Float.valueOf( ConversionHelper.formatAsCurrency( price ) );
         logger.logEvent( "fb_mobile_add_to_cart", priceAsFloat, extraInfo );
      } catch ( Exception ex )
      {
         Map<String, String> properties = new HashMap<String, String>();
         properties.put( "Error", "Unable to convert price: " + price );
         Analytics.trackEvent( "FacebookHelper", properties );
      }
   }

   public static void getFacebookFriends( final BBEGenericCallbackWithResult<ArrayList<Friend>> callback )
   {
      // Without a valid token this returns at once and the callback is never called.
      if ( !isFacebookAuthenticated() )
         return;

      GraphRequest request =
            GraphRequest.newMyFriendsRequest( AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONArrayCallback()
            {
               @Override
               public void onCompleted( JSONArray friendsArray, GraphResponse response )
               {
                  Log.v( "GameApp", response.toString() );
                  ArrayList<Friend> friendlist = new ArrayList<>();

                  // An entry with no picture.data object throws JSONException, and only that
                  // friend is skipped. The others are still added, and the callback gets the list
                  // even when it is empty.
                  for ( int i = 0; i < friendsArray.length(); i++ )
                  {
                     try
                     {
                        JSONObject json_obj = friendsArray.getJSONObject( i );
                        // optString gives an empty string for a missing name, id or email, so
                        // those fields never cause a friend to be dropped.
                        String name = json_obj.optString( "name" );
                        String id = json_obj.optString( "id" );
                        String imageURL = json_obj.getJSONObject( "picture" ).getJSONObject( "data" ).optString( "url" );
                        String email = json_obj.optString( "email" );
                        friendlist.add( new Friend( name, id, imageURL, email ) );
                     } catch ( JSONException e )
                     {
                        e.printStackTrace();
                     }

                  }
                  callback.onResult( friendlist );

               }
            } );
      Bundle parameters = new Bundle();
      // Limits the Graph fields to the ones read in the callback above.
      parameters.putString( "fields", "id,name,email,picture" );
      request.setParameters( parameters );
      request.executeAsync();
   }

   public static void getUserFacebookInfo( final BBEGenericCallbackWithResult<String> callback )
   {
      // Unlike getFacebookFriends, an unauthenticated call is reported through onError.
      if ( !isFacebookAuthenticated() )
      {
         callback.onError();
         return;
      }

      GraphRequest request = GraphRequest.newMeRequest(
            AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback()
      {
         @Override
         public void onCompleted( JSONObject object, GraphResponse response )
         {
            String facebookID = object.optString( "id" );
            String facebookUserName = object.optString( "name" );
            // Only the id is passed to the callback.
            callback.onResult( facebookID );

         }
      } );
      Bundle parameters = new Bundle();
      parameters.putString( "fields", "id,name" );
      request.setParameters( parameters );
      request.executeAsync();

   }

   public static void inviteFriendsViaFacebook( Activity activity )
   {
      // Shows the invite dialog only when the SDK reports that it can. Otherwise the call does
      // nothing.
      if ( AppInviteDialog.canShow() )
      {
         AppInviteContent content = new AppInviteContent.Builder()
               .setApplinkUrl( "https://fb.me/" + "APP_LINK_ID" )
               .setPreviewImageUrl( "http://cdn.example/app/images/Assets/web_ui_master-assets/ui_logo.png" )
               .build();
         AppInviteDialog.show( activity, content );
      }
   }

   public void ReportTutorialComplete()
   {
      // Any exception from the logger is ignored, so reporting never interrupts the caller.
      try
      {
         AppEventsLogger eventLogger = AppEventsLogger.newLogger( App.getInstance().getApplicationContext() );
         eventLogger.logEvent( "fb_mobile_tutorial_completion" );
      } catch ( Exception e )
      {
      }
   }

   public void setLobbyMenuNotificationBadge( FrameLayout layout )
   {}
   
   public void setMenuNotificationBadge( TextView textView )
   {}

   /**
    * Parses giftIDs as a JSON object mapping string to string and keeps only its values, in the
    * map's iteration order, as the pending giver ids. These replace any earlier ids. Example:
    * {"a":"111","b":"222"} with coinsQuantity 50 stores two ids, so howManyCoinsCanIHas returns
    * 100.
    */
   public void savePendingGiftFBIds( JsonElement giftIDs, int coinsQuantity )
   {
      mCoinsQty = coinsQuantity;

      Type mapOfString = new TypeToken<Map<String, String>>()
      {}.getType();
      Map<String, String> giftIdMap = App.getInstance().gson.fromJson( giftIDs, mapOfString );
      Object[] giftIdArray = giftIdMap.values().toArray();
      _mFBPendingGiftIds = giftIdArray;
      togglePendingGiftQueryActive();

   }

   /**
    * True when at least one pending id is stored.
    */
   public boolean iCanHasCoins()
   {
      if ( _mFBPendingGiftIds.length > 0 )
         return true;
      else
         return false;
   }

   public int howManyGiftsCanIHas()
   {
      if ( iCanHasCoins() )
         return _mFBPendingGiftIds.length;

      return 0;
   }

   /**
    * @return number of coins available from pending gifts
    */
   public int howManyCoinsCanIHas()
   {
      if ( iCanHasCoins() )
         return _mFBPendingGiftIds.length * mCoinsQty;

      return 0;
   }

   /**
    * Replaces the array rather than emptying it, so arrays returned earlier by
    * getPendingGiftGiverIds keep their old contents.
    */
   private void coinsCollected()
   {
      _mFBPendingGiftIds = new Object[0];
   }

   /**
    * Returns the stored array itself, so changes the caller makes to it show up in every count
    * here.
    */
   public Object[] getPendingGiftGiverIds()
   {
      return _mFBPendingGiftIds;
   }

   /**
    * Builds one Graph picture URL per pending id, in the same order. For example, id 111 gives the
    * normal-size picture URL for user 111.
    */
   public String[] getPendingGiftGiverUrls()
   {
      Object[] iDs = getPendingGiftGiverIds();

      String[] urls = new String[iDs.length];

      for ( int iCount = 0; iCount < getPendingGiftGiverIds().length; iCount++ )
         urls[iCount] = "https://graph.facebook.com/" + iDs[iCount].toString() + "/picture?type=normal";

      return urls;
   }

   public int getNumberOfPendingGifts()
   {
      return _mFBPendingGiftIds.length;
   }

   public boolean isGiftQueryActive()
   {
      return mPendingGiftsQueryActive;
   }

   public void togglePendingGiftQueryActive()
   {
      // XOR with true inverts the flag, so two calls bring it back to where it was.
      mPendingGiftsQueryActive ^= true;
   }

   /**
    * Empties the local gift ids first and then asks the client to accept all gifts.
    */
   public void clearNotifications()
   {
      coinsCollected();
      App.getInstance().bbeClient.acceptAllGifts();
   }
}
