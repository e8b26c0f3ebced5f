/*
 * Application subclass that builds the process-wide services once in onCreate and hands them out
 * through the static getInstance, so other code reaches the shared preferences wrapper, sound
 * helper, network client and configured Gson from here. Activities report themselves through
 * setCurrentActivity. A null report starts a two-second delayed runnable that marks the app as
 * backgrounded and stops lobby music, and a non-null report inside that window cancels it and may
 * restart the music. The tracked current activity is what the bounce methods and the network check
 * need in order to launch screens and show messages. It also decrypts an API value held in string
 * resources.
 */
package com.lorlatia.gtp.common;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorlatia.foxwoods.common.models.GameRoom;
import com.lorlatia.foxwoods.common.util.AnalyticsHelper;
import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.data.BBEClient;
import com.lorlatia.gtp.common.data.SharedPreferences;
import com.lorlatia.gtp.common.dialogs.GenericDialog;
import com.lorlatia.gtp.common.models.BoostItems;
import com.lorlatia.gtp.common.models.ChallengeRewards;
import com.lorlatia.gtp.common.models.Challenges;
import com.lorlatia.gtp.common.models.CurrencyPackages;
import com.lorlatia.gtp.common.models.DailyBonusSpinItems;
import com.lorlatia.gtp.common.models.DynamicTriggeredSale;
import com.lorlatia.gtp.common.models.DynamicTriggeredSales;
import com.lorlatia.gtp.common.models.FacebookInviteInformation;
import com.lorlatia.gtp.common.models.GameRoomBase;
import com.lorlatia.gtp.common.models.GameRooms;
import com.lorlatia.gtp.common.models.Games;
import com.lorlatia.gtp.common.models.GeneralMessage;
import com.lorlatia.gtp.common.models.GeneralMessages;
import com.lorlatia.gtp.common.models.Inbox;
import com.lorlatia.gtp.common.models.InboxMessageDetails;
import com.lorlatia.gtp.common.models.InitApp;
import com.lorlatia.gtp.common.models.LevelUp;
import com.lorlatia.gtp.common.models.LoginStreakDayItems;
import com.lorlatia.gtp.common.models.MessageInbox;
import com.lorlatia.gtp.common.models.MessageReward;
import com.lorlatia.gtp.common.models.OutOfCoinsPackages;
import com.lorlatia.gtp.common.models.PlayerBalances;
import com.lorlatia.gtp.common.models.RegisteredUser;
import com.lorlatia.gtp.common.models.Rewards;
import com.lorlatia.gtp.common.models.XP;
import com.lorlatia.gtp.common.util.CasinoProperties;
import com.lorlatia.gtp.common.util.BitmapHelper;
import com.lorlatia.gtp.common.util.FacebookHelper;
import com.lorlatia.gtp.common.util.FeatureMatrix;
import com.lorlatia.gtp.common.util.MessageHelpers;
import com.lorlatia.gtp.common.util.SoundHelper;
import com.lorlatia.gtp.common.util.billing.Purchase;
import com.lorlatia.gtp.login.LoginActivity;
import com.lorlatia.gtp.splash.SplashActivity;
import com.microsoft.appcenter.analytics.Analytics;

import ie.nordavex.extremepush.PushConnector;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.calligraphy3.FontMapper;
import io.github.inflationx.viewpump.ViewPump;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class App extends Application {
	public static final String TAG = "Foxwoods";
	/**
	 * The FRAGMENT_ constants are plain string keys. FRAGMENT_LOBBY carries the value
	 * HOME_FRAGMENT_TAG rather than its own name, so a search by value finds it under that text.
	 */
	public static final String FRAGMENT_LOBBY = "HOME_FRAGMENT_TAG";
	public static final String FRAGMENT_PROPERTY_SWITCHER = "FRAGMENT_PROPERTY_SWITCHER";
	public static final String FRAGMENT_QUESTS = "FRAGMENT_QUESTS";
	public static final String FRAGMENT_TOURNAMENTS = "FRAGMENT_TOURNAMENTS";
	public static final String FRAGMENT_LEADERBOARDS = "FRAGMENT_LEADERBOARDS";
	public static final String FRAGMENT_CASH_CENTER = "FRAGMENT_CASH_CENTER";
	public static final String FRAGMENT_REWARDS = "FRAGMENT_REWARDS";
	public static final String FRAGMENT_SOCIAL = "FRAGMENT_SOCIAL";
	public static final String FRAGMENT_FAVOURITES = "FRAGMENT_FAVOURITES";
	public static final String FRAGMENT_SETTINGS = "FRAGMENT_SETTINGS";
	public static final String FRAGMENT_SIGNUP = "FRAGMENT_SIGNUP";
	public static final String FRAGMENT_SIGN_IN = "FRAGMENT_SIGN_IN";
	public static final String FRAGMENT_NEW_USER_ACCOUNT = "FRAGMENT_NEW_USER_ACCOUNT";
	public static final String FRAGMENT_LOGIN_LANDING = "FRAGMENT_LOGIN_LANDING";
	public static final String FRAGMENT_KYC = "FRAGMENT_KYC";
	public static final String FRAGMENT_KYC_KEXFO = "FRAGMENT_KYC_KEXFO";
	public static final String FRAGMENT_KYC_MESSAGE = "FRAGMENT_KYC_MESSAGE";
	public static final String FRAGMENT_PATAC = "FRAGMENT_PATAC";
	public static final String FRAGMENT_NEW_USER_ID = "FRAGMENT_NEW_USER_ID";

	public boolean mPlayerIsInGame = false;
	/**
	 * Atomic, so threads that test and set this flag can use compareAndSet without a lock; the
	 * neighbouring flags are plain booleans with no such guarantee.
	 */
	public final AtomicBoolean DTSPopUpIsShowing = new AtomicBoolean(false);
	public boolean welcomeNewsIsDisplayed = false;
	public boolean dtsIsDisplayed = false;
	public boolean mHelpScreenLast = false;
	public boolean mLoginOrigin = false;

	/**
	 * Assigned at the start of onCreate, so getInstance returns null for any caller that runs
	 * before the platform has created the Application.
	 */
	private static App instance;
	public SharedPreferences sharedPreferences;
	public SoundHelper gameSound;
	public BBEClient bbeClient;
	/**
	 * Built once by initGson with the custom adapters; parsing these model types with a freshly
	 * made Gson would skip the registered deserializers.
	 */
	public Gson gson;
	public Purchase purchaseInProgress;

	private Timer mActivityTransitionTimer;
	private TimerTask mActivityTransitionTimerTask;
	/**
	 * Grace window for setCurrentActivity: if a null report is followed by a non-null one within
	 * 2000 ms, it counts as a screen change and not a trip to the background.
	 */
	private final long MAX_ACTIVITY_TRANSITION_TIME_MS = 2000;
	public TrackedAppCompatActivity mCurrentActivity;
	public boolean wasInBackground;
	public boolean mDisableInteractions;
	/**
	 * Set true only by the background runnable and cleared by stopBackgroundTimer, so it turns
	 * true two seconds after the last null report with no activity reported since.
	 */
	private boolean mIsInBackground;
	/**
	 * Holds whether lobby music was playing when the background runnable stopped it;
	 * setCurrentActivity reads and clears it to decide whether to resume.
	 */
	private boolean mWasPlayingMusic;
	private FirebaseAnalytics mFireBaseAnalytics;

	private static final String ALGORITHM = "Blowfish";
	private static final String MODE = "Blowfish/CBC/PKCS5Padding";

	private static final String IV = "20200731";

	public void onCreate() {
		super.onCreate();

		mWasPlayingMusic = false;
		// Must be set before logDeviceStats, which reaches the window service through instance and
		// would otherwise dereference null.
		instance = this;
		logDeviceStats();
		FacebookHelper.initFacebookSDK(this);

		initGson();
		// Has to exist before the analytics branch at the end of onCreate, which reads isDevUser
		// through getInstance().
		sharedPreferences = new SharedPreferences(this);
		gameSound = new SoundHelper(this);

		bbeClient = new BBEClient(this);
		mDisableInteractions = false;
		// Installs a Calligraphy interceptor in ViewPump so inflated views get the font named by
		// the fontPath attribute. The mapper returns font names unchanged, and the custom styles
		// let AppCompat buttons, text views and edit texts take fonts from their default style
		// attributes.
		ViewPump.init(ViewPump.builder()
				.addInterceptor(new CalligraphyInterceptor(
						new CalligraphyConfig.Builder()
								.setFontAttrId(R.attr.fontPath)
								.setFontMapper(new FontMapper() {
									@Override
									public String map(String oldFont) {
										return oldFont;
									}
								})
								.addCustomViewWithSetTypeface(SplashActivity.class)
								.addCustomStyle(AppCompatButton.class, android.R.attr.buttonStyle)
								.addCustomStyle(AppCompatTextView.class, android.R.attr.textViewStyle)
								.addCustomStyle(AppCompatEditText.class, android.R.attr.editTextStyle)
								.build()))
				.build());

		// Registers the push connector with the key and project id from string resources, with
		// debug mode off and the icon name push_icon.
		new PushConnector.Builder(getResources().getString(R.string.xtreme_push_key), getResources().getString(R.string.google_project))
				.turnOnDebugMode(false)
				.setIcon("push_icon")
				.create(this);

		mFireBaseAnalytics = FirebaseAnalytics.getInstance(this);
		Log.d(TAG, "Push connector started");
		checkVersionCode();

		//****Initialize Analytics****
		if(getInstance().sharedPreferences.isDevUser())
		{
			// The dev or prod analytics setup is chosen once per process start, from a flag read
			// out of shared preferences.
			AnalyticsHelper.getInstance().initializeDevAnalytics();
		}
		else
		{
			AnalyticsHelper.getInstance().initializeProdAnalytics();
		}
		//****************************
	}

	/**
	 * If new version of app installed, clear Picasso cache
	 **/
	private void checkVersionCode() {
		// Compares the installed versionCode with the one last recorded. Any difference, up or
		// down, clears the Picasso disk cache and then stores the new code, so the clear runs once
		// per change. It uses its own SharedPreferences wrapper and not the field.
		SharedPreferences sharedPrefs = new SharedPreferences(this);
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			if (packageInfo.versionCode != sharedPrefs.getInstalledVersionCode()) {
				clearPicassoCache();
				sharedPrefs.setInstalledVersion(packageInfo.versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void clearPicassoCache() {
		// Removes only the entries inside picasso-cache under the app cache directory and keeps
		// the directory itself; each entry goes through deleteDir.
		File picassoDir = new File(getCacheDir() + "/picasso-cache");
		if (picassoDir.exists()) {
			for (String file : picassoDir.list()) {
				deleteDir(new File(picassoDir, file));
			}
		}
	}

	/**
	 * Deletes depth-first: every child of a directory goes before the directory itself. The first
	 * child that fails to delete stops the walk and returns false, leaving the rest in place. For
	 * a plain file it returns the result of delete. Example: for a/b/c.txt, c.txt is removed, then
	 * b, then a.
	 */
	public static boolean deleteDir(File dir) {
		if (dir != null && dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		return dir.delete();
	}

	private void logDeviceStats() {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) instance.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		display.getMetrics(metrics);
		int pixelWidth = metrics.widthPixels;
		int pixelHeight = metrics.heightPixels;
		float screenDensity = getResources().getDisplayMetrics().density;
		// Pixel sizes go through BitmapHelper to dp and are cast to int to fit the %d slots;
		// density goes into a %s slot as a float.
		int dpWidth = (int) BitmapHelper.ConvertPixelsToDp(pixelWidth, this);
		int dpHeight = (int) BitmapHelper.ConvertPixelsToDp(pixelHeight, this);

		String stats = "=== DEVICE STATS === "
				+ "\nDevice: %s"
				+ "\nScreenDensity: %s"
				+ "\nScreenWidth(px): %d"
				+ "\nScreenHeight(px): %d"
				+ "\nScreenWidth(dp): %d"
				+ "\nScreenHeight(dp): %d"
				+ "\n===================== \n";
		Log.v(TAG, String.format(stats, Build.MODEL, screenDensity, pixelWidth, pixelHeight, dpWidth, dpHeight));
	}

	/**
	 * Registers the custom serializers / deserializers GSON needs for certain objects
	 */
	private void initGson() {
		// Each adapter replaces default reflection for its type. GameRoom is handled by a
		// deserializer nested in GameRoomBase, and Inbox by one named MessageRewardDeserializer,
		// so look adapters up by the registered type and not by the adapter's name.
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder
				.registerTypeAdapter(InitApp.class, new InitApp.InitAppSerializer())
				.registerTypeAdapter(DailyBonusSpinItems.class, new DailyBonusSpinItems.DailyBonusSpinItemsDeserializer())
				.registerTypeAdapter(LoginStreakDayItems.class, new LoginStreakDayItems.LoginStreakDayItemsDeserializer())
				.registerTypeAdapter(XP.class, new XP.XPDeserializer())
				.registerTypeAdapter(LevelUp.class, new LevelUp.LevelUpDeserializer())
				.registerTypeAdapter(Rewards.class, new Rewards.RewardsDeserializer())
				.registerTypeAdapter(GameRooms.class, new GameRooms.NewGameRoomsDeserializer())
				.registerTypeAdapter(GameRoom.class, new GameRoomBase.NewGameRoomDeserializer())
				.registerTypeAdapter(Games.class, new Games.NewGamesDeserializer())
				.registerTypeAdapter(CurrencyPackages.class, new CurrencyPackages.CurrencyPackagesDeserializer())
				.registerTypeAdapter(RegisteredUser.class, new RegisteredUser.RegisteredUserDeserializer())
				.registerTypeAdapter(CasinoProperties.class, new CasinoProperties.CasinoPropertyItemsDeserializer())
				.registerTypeAdapter(PlayerBalances.class, new PlayerBalances.PlayerBalancesItemsDeserializer())
				.registerTypeAdapter(DynamicTriggeredSales.class, new DynamicTriggeredSales.DynamicTriggeredSalesDeserializer())
				.registerTypeAdapter(DynamicTriggeredSale.class, new DynamicTriggeredSale.DynamicTriggeredSaleDeserializer())
				.registerTypeAdapter(BoostItems.class, new BoostItems.BoostItemsDeserializer())
				.registerTypeAdapter(MessageInbox.class, new MessageInbox.MessageInboxDeserializer())
				.registerTypeAdapter(MessageReward.class, new MessageReward.MessageRewardDeserializer())
				.registerTypeAdapter(Inbox.class, new Inbox.MessageRewardDeserializer())
				.registerTypeAdapter(InboxMessageDetails.class, new InboxMessageDetails.MessageDetailsDeserializer())
				.registerTypeAdapter(GeneralMessages.class, new GeneralMessages.GeneralMessagesDeserializer())
				.registerTypeAdapter(GeneralMessage.class, new GeneralMessage.GeneralMessageDeserializer())
				.registerTypeAdapter(OutOfCoinsPackages.class, new OutOfCoinsPackages.OutOfCoinsPackagesDeserializer())
				.registerTypeAdapter(FacebookInviteInformation.class, new FacebookInviteInformation.FacebookInviteInfoDeserializer())
				.registerTypeAdapter(Challenges.class, new Challenges.ChallengesDeserializer())
				.registerTypeAdapter(ChallengeRewards.class, new ChallengeRewards.ChallengeRewardsDeserializer());
		gson = gsonBuilder.create();
	}

	public static App getInstance() {
		return instance;
	}

	/**
	 * If we are coming into foreground within the MAX_ACTIVITY_TRANSITION_TIME_MS, it will be a shallow background (no longer than
	 * MAX_ACTIVITY_TRANSITION_TIME_MS milliseconds). Otherwise, timer will fire and set the app to really, in-depth background mode
	 *
	 * @param newActivity the activity now in the foreground, or null when leaving it
	 */
	public void setCurrentActivity(TrackedAppCompatActivity newActivity) {
		// A null report starts the countdown, and mCurrentActivity is still set to null below, so
		// the bounce methods and network messages do nothing until an activity reports again.
		if (newActivity == null) {
			startBackgroundTimer();
		} else {
			if (mIsInBackground) {
				Log.d(TAG, "App coming out of background");
			}

			// Cancels any pending countdown and clears the background flag. Example: null at 0 ms
			// and a new activity at 300 ms means the runnable never runs and music plays on. A new
			// activity at 5000 ms arrives after the runnable ran at 2000 ms and stopped the music,
			// which is then restarted just below if it had been playing.
			stopBackgroundTimer();
			// mWasPlayingMusic is set by the background runnable and cleared here, so lobby music
			// restarts only once, on return from a background in which it was playing.
			if (mWasPlayingMusic) {
				mWasPlayingMusic = false;
				App.getInstance().gameSound.playLobbyMusic();
			}
		}

		mCurrentActivity = newActivity;
	}

	public TrackedAppCompatActivity getCurrentActivity() {
		return mCurrentActivity;
	}

	public Resources getAppResources() {
		return App.getInstance().getResources();
	}

	public void addOneToCounterNotificationsNewUser() {
		sharedPreferences.setNotificationsNewUserNumber();
	}

	public int getNumberOfNoticationsNewUser() {
		return sharedPreferences.getNumberOfNotificationsNewUser();
	}

	/**
	 * Created while App is constructed, so the Handler binds to that thread's looper and the
	 * runnable runs there, not on a separate timer thread.
	 */
	private Handler mBackgroundHandler = new Handler();
	private Runnable mBackgroundRunnable = new Runnable() {
		@Override
		public void run() {
			mIsInBackground = true;

			// Reads the music state before stopping it, because after stopLobbyMusic there would
			// be no way to tell whether to resume later.
			mWasPlayingMusic = App.getInstance().gameSound.isPlayingLobbyMusic();
			App.getInstance().gameSound.stopLobbyMusic();
		}
	};

	private void startBackgroundTimer() {
		// Two calls post the same runnable twice; the removeCallbacks in stopBackgroundTimer drops
		// every pending post of it.
		mBackgroundHandler.postDelayed(mBackgroundRunnable, MAX_ACTIVITY_TRANSITION_TIME_MS);
	}

	private void stopBackgroundTimer() {
		mIsInBackground = false;
		mBackgroundHandler.removeCallbacks(mBackgroundRunnable);
	}

	public boolean isInBackground() {
		return mIsInBackground;
	}

	/**
	 * Starts the login activity in a fresh task.
	 */
	public void bounceToLoginScreen() {

		// Without a current activity there is nothing to finish or launch from, so it logs and
		// returns without navigating.
		if (mCurrentActivity == null) {
			Log.e(TAG, "mCurrentActivity cannot bounceToLoginScreen, current activity is null");
			return;
		}

		try {
			Intent restartIntent = new Intent(mCurrentActivity, LoginActivity.class);
			// NEW_TASK is needed because startActivity is called on the Application context, and
			// CLEAR_TASK drops every activity in the task, so Back cannot return to the old
			// screens.
			restartIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(restartIntent);
			// Any exception from the launch or the finish is logged and swallowed; if
			// startActivity throws, finish and stopLobbyMusic are skipped.
			mCurrentActivity.finish();

			gameSound.stopLobbyMusic();

		} catch (Exception e) {
			Log.e(TAG, "mCurrentActivity cannot bounce: " + e.getMessage());
		}
	}

	/**
	 * Starts the splash activity in a fresh task.
	 */
	public void bounceToSplashScreen() {

		if (mCurrentActivity == null) {
			Log.e(TAG, "mCurrentActivity cannot bounceToSplashScreen, current activity is null");
			return;
		}

		try {
			Intent restartIntent = new Intent(mCurrentActivity, SplashActivity.class);
			// Same sequence as bounceToLoginScreen, with SplashActivity as the target.
			restartIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(restartIntent);
			mCurrentActivity.finish();

			gameSound.stopLobbyMusic();

		} catch (Exception e) {
			Log.e(TAG, "mCurrentActivity cannot bounce: " + e.getMessage());
		}
	}

	/**
	 * Called whenever a potentially intensive network call is made. If a network connection can't be made, displays a toast
	 * and/or a dialog.
	 *
	 * @return (boolean) whether a network connection was able to be made successfully.
	 */
	public boolean checkForNetworkConnection(boolean showDialog, boolean toast) {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// A null NetworkInfo means no active network, and isConnectedOrConnecting counts a network
		// that is still connecting as available.
		boolean connectionExists = (networkInfo != null && networkInfo.isConnectedOrConnecting());

		// Feedback needs a current activity to post to the UI thread; with none, the result is
		// returned with no toast or dialog.
		if (!connectionExists && mCurrentActivity != null) {
			if (toast) {
				try {
					// runOnUiThread lets callers on worker threads use this check. The toast and
					// dialog are posted separately, so both can appear.
					mCurrentActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							MessageHelpers.showToastMessage("Lost network connection");
						}
					});
				} catch (Exception e) {
					Log.e(TAG, "mCurrentActivity cannot showSnackbarMessage");
				}
			}
			// The dialog appears only when showDialog is true and the network_disconnected_dialog
			// flag is not enabled in FeatureMatrix.
			if(showDialog && !FeatureMatrix.getInstance().featureEnabled("network_disconnected_dialog")) {
				try {
					mCurrentActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								GenericDialog alertDialog = new GenericDialog(
										mCurrentActivity,
										"No network available",
										"Oops! It looks like you have lost your network connection." +
												" Please check your settings and try again!",
										"Ok",
										null);
								mCurrentActivity.showDialog(alertDialog);
							}catch(Exception e){
								// A failure while building or showing the dialog inside the posted
								// runnable is sent as an App analytics event, not logged.
								Map<String, String> params = new HashMap<>();
								params.put("Error", "No current activity for dialog");
								Analytics.trackEvent("App", params);
							}
						}
					});
				} catch (Exception e) {
					Log.e(TAG, "mCurrentActivity cannot show alert dialog");
				}
			}
		}

		// The result depends only on connectivity, never on whether a message could be shown.
		return connectionExists;
	}

	public static boolean isTablet(Context context) {
		// Masks the size bits out of screenLayout; large and xlarge pass because their constants
		// are at or above LARGE. Example: a normal-size screen gives NORMAL, below LARGE, so the
		// result is false.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * Any exception from decrypt is logged and the initial value is returned, so callers always
	 * get a String and never an exception.
	 */
	public String getAPIKey() {
		String strToReturn = "";
		try {
			strToReturn = decrypt();
		} catch (Exception ex) {
			Log.e(TAG, "App: exception " + ex.toString());
		}
		return strToReturn;
	}

	private void testGetAPIKey() {
	}

	public void generateEncodedAPIString() {
	}

	private String encrypt() throws UnsupportedEncodingException, NoSuchPaddingException,
			NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException,
			BadPaddingException, IllegalBlockSizeException {
		String strToEncrypt = getString(R.string.generic_api_value);
		String secretKey = getString(R.string.generic_api_key);
		SecretKeySpec keySpec = new SecretKeySpec(secretKey.getBytes("UTF-8"), ALGORITHM);
		Cipher cipher = Cipher.getInstance(MODE);
		IvParameterSpec ivspec = new IvParameterSpec(IV.getBytes());


		cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivspec);

		byte[] encrypted = cipher.doFinal(strToEncrypt.getBytes("UTF-8"));

		String base64 = Base64.encodeToString(encrypted, Base64.DEFAULT);
		return base64;
	}

	private String decrypt() throws UnsupportedEncodingException, NoSuchPaddingException,
			NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException,
			BadPaddingException, IllegalBlockSizeException {

		// Both the ciphertext and the key come from string resources. The ciphertext is
		// Base64-decoded, then decrypted with Blowfish in CBC mode with PKCS5 padding using the IV
		// constant.
		byte[] encrypted_bytes = Base64.decode(getString(R.string.generic_api_value), Base64.DEFAULT);

		SecretKeySpec skeySpec = new SecretKeySpec(getString(R.string.generic_api_key).getBytes(), ALGORITHM);

		Cipher cipher = Cipher.getInstance(MODE);
		IvParameterSpec ivSpec = new IvParameterSpec(IV.getBytes());

		cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);

		// doFinal throws if the key, IV or data do not match, and getAPIKey catches that. The
		// plaintext bytes become a String in the platform default charset.
		byte[] result = cipher.doFinal(encrypted_bytes);
		String plaintext = new String(result);

		return plaintext;
	}
}
