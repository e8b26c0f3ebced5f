/*
 * Parses the app-start response into an InitApp snapshot while also pushing many of its values
 * into the running App singleton. InitAppSerializer pulls the data payload out of the element,
 * then reads each section inside its own try block, so a missing or malformed section only logs an
 * error and leaves that field at its default while later sections still run. Besides filling
 * fields, several blocks write into the AppDataManager, the current user, shared preferences and
 * the sound switch, and one may start an ftueComplete server call, so deserializing this type
 * changes app state beyond the returned object.
 */
package com.lorlatia.gtp.common.models;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.BBEGenericCallback;
import com.lorlatia.gtp.common.data.AppDataManager;
import com.lorlatia.gtp.common.data.BBEResponseHelper;
import com.lorlatia.gtp.common.util.FeatureMatrix;
import com.lorlatia.gtp.favourites.Favourites;
import com.lorlatia.gtp.leaderboards.LeaderboardPendingPlayerRewards;
import com.lorlatia.gtp.leaderboards.Leaderboards;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class InitApp {
    public static class InitAppSerializer implements JsonDeserializer<InitApp> {

        @Override
        public InitApp deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {
            if (element == null) {
                return null;
            }

            InitApp appMessages = new InitApp();

            // When getDataPayload yields null the returned object keeps Java defaults everywhere:
            // null references, false for completedTutorial and isCoinSale, and 0 for
            // lowBalanceThreshold.
            JsonObject jsonObjectElement = BBEResponseHelper.getDataPayload(element);
            if (jsonObjectElement != null) {
                try {
                    // News comes from the 'n' object, turned into a list of News by
                    // BBEResponseHelper.flattenMapToArray.
                    appMessages.news = BBEResponseHelper.flattenMapToArray(News.class, BBEResponseHelper.getJsonObjectOrNull(jsonObjectElement, "n"), context);
                }
                catch(Exception ex) {
                    Log.e("Foxwoods", "InitAppSerializer Failed to parse news");
                }

                // All three conditions must hold for the dev flag; the value only needs to contain
                // 'yes', and nothing in this block clears an earlier dev setting when they fail.
                try {
                    //check if dev switcher is enabled and if initApp has dev flag set to say yes
                    if (jsonObjectElement.has("dev") && FeatureMatrix.getInstance().featureEnabled("prod_dev_switcher")
                            && jsonObjectElement.get("dev").getAsString().contains("yes")) {
                        App.getInstance().bbeClient.getAppDataManager().getUser().setDevUser();
                    }
                }
                catch (Exception ex) {
                    Log.e("Foxwoods", "InitAppSerializer Failed to parse refer a friend link");
                }

                try {
                    //sync the initial landing page [ilp] from initapp to getAppDataManager only once
                    if(jsonObjectElement.has("ilp") && App.getInstance().bbeClient.getAppDataManager().getInitialLandingPage().isEmpty()) {
                        App.getInstance().bbeClient.getAppDataManager().setInitialLandingPage(jsonObjectElement.get("ilp").getAsString());
                    }
                } catch(Exception ex) {
                    Log.e("Foxwoods", "InitAppSerializer Failed to parse initial landing page [ilp]");
                }

                try {
                    if (jsonObjectElement.has("referAFriendLink")) {
                        // Kept on the returned object only when the key exists; otherwise
                        // referAFriend stays null.
                        appMessages.referAFriend = jsonObjectElement.get("referAFriendLink").getAsString();
                    }
                }
                catch (Exception ex) {
                    Log.e("Foxwoods", "InitAppSerializer Failed to parse refer a friend link");
                }
                try {
                    JsonObject welcomeObject = BBEResponseHelper.getJsonObjectOrNull(jsonObjectElement, "welcome");

                    // Welcome news is parsed only when the data manager holds none yet, so on
                    // later calls welcomeNews on the returned object stays null.
                    if(App.getInstance().bbeClient.getAppDataManager().getWelcomeNews() == null
                            || App.getInstance().bbeClient.getAppDataManager().getWelcomeNews().size() <= 0) {
                        appMessages.welcomeNews = BBEResponseHelper.flattenMapToArray(WelcomeNews.class, welcomeObject, context);
                    }

                }
                catch(Exception ex) {
                    Log.e("Foxwoods", "InitAppSerializer Failed to parse welcome news");
                }

                try {
                    //only sync it when no property info is known yet or once the lobby has been shown
                    if (App.getInstance().bbeClient.getAppDataManager().hasLobbyBeenShown() || App.getInstance().bbeClient.getAppDataManager().getInitialPropertyInfo() == null) {
                        appMessages.propertyInfo = context.deserialize(BBEResponseHelper.getJsonObjectOrNull(jsonObjectElement, "propertyInfo"), CasinoProperty.class);
                        App.getInstance().bbeClient.getAppDataManager().setInitialPropertyInfo(appMessages.propertyInfo);
                        App.getInstance().sharedPreferences.setDefaultCasinoProperty(appMessages.propertyInfo.propertyId);
                        App.getInstance().sharedPreferences.setDefaultCasinoPropertyName(appMessages.propertyInfo);
                    }
                }
                catch(Exception ex) {
                    Log.e("Foxwoods", "InitAppSerializer Failed to parse property info");
                }

                try {
                    appMessages.tos = context.deserialize(BBEResponseHelper.getJsonObjectOrNull(jsonObjectElement, "updatedTerms"), TermsAndConditions.class);
                    // The parsed terms are also set on the current user, independent of what the
                    // caller does with the tos field.
                    App.getInstance().bbeClient.getAppDataManager().getUser().setUserTOS(appMessages.tos);
                }
                catch(Exception ex) {
                    Log.e("Foxwoods", "InitAppSerializer Failed to parse updated terms");
                }

                try {
                    // The 'xp', 'hb' and 'pq' sections are only stored on the returned object and
                    // touch no shared state.
                    appMessages.xp = context.deserialize(BBEResponseHelper.getJsonObjectOrNull(jsonObjectElement, "xp"), XP.class);
                }
                catch(Exception ex) {
                    Log.e("Foxwoods", "InitAppSerializer Failed to parse XP");
                }

                try {
                    appMessages.hourlyBonus = context.deserialize(BBEResponseHelper.getJsonObjectOrNull(jsonObjectElement, "hb"), HourlyBonus.class);
                }
                catch(Exception ex) {
                    Log.e("Foxwoods", "InitAppSerializer Failed to parse hourly bonus");
                }

                try {
                    appMessages.currentQuest = context.deserialize(BBEResponseHelper.getJsonObjectOrNull(jsonObjectElement, "pq"), PlayerQuestInfo.class);
                }
                catch(Exception ex) {
                    Log.e("Foxwoods", "InitAppSerializer Failed to parse QuestTaskProgress");
                }

                try {
                    String sale = BBEResponseHelper.getStringOrNull(jsonObjectElement, "sale");
                    // Absence of 'sale' counts as a sale; otherwise only the exact text 'true'
                    // gives true, so 'TRUE' or 'yes' give false.
                    if (sale==null || sale.contentEquals("true"))
                        appMessages.isCoinSale = true;
                    else
                        appMessages.isCoinSale = false;
                }
                catch(Exception ex) {
                    Log.e("Foxwoods", "InitAppSerializer Failed to parse sale flag");
                }
                try {
                    appMessages.inventory = context.deserialize(BBEResponseHelper.getJsonObjectOrNull(jsonObjectElement, "in"), Inventory.class);
                    // The inventory's video count is forwarded to the data manager as the number
                    // of videos available.
                    App.getInstance().bbeClient.getAppDataManager().setVideosAvailable(appMessages.inventory.video);
                }
                catch(Exception ex) {
                    Log.e("Foxwoods", "InitAppSerializer Failed to parse Inventory");
                }

                try {
                    JsonObject jsonObject = BBEResponseHelper.getJsonObjectOrNull(jsonObjectElement, "wae");
                    // The 'wae' object is read as a Reward and wrapped in a fresh
                    // WatchAndLearnVideo before being handed to updateWatchAndLearn.
                    WatchAndLearnVideo wav = new WatchAndLearnVideo();
                    wav.reward = context.deserialize(jsonObject,  WatchAndLearnVideo.Reward.class);
                    App.getInstance().bbeClient.getAppDataManager().updateWatchAndLearn(wav);
                }
                catch (Exception ex) {
                    Log.e("Foxwoods", "InitAppSerializer Failed to parse WatchAndEarn");
                }

                try {
                    String inTutorial = BBEResponseHelper.getStringOrNull(jsonObjectElement, "tut");
                    String inTutorialGameId = BBEResponseHelper.getStringOrNull(jsonObjectElement, "tutgid");
                    //need to check if in tutorial or not
                    appMessages.completedTutorial = inTutorial == null || inTutorial.equals("yes");
                    appMessages.tutorialGameId = inTutorialGameId;

                    //here the new feature is to bypass old tutorial flow and directly begin the new store logic
                    if(!FeatureMatrix.getInstance().featureEnabled("game_coinstore_ftue_enabled")
                            && !appMessages.completedTutorial) {
                        //bypass old tutorial flow and set [completed_tutorial] to true by force
                        appMessages.completedTutorial = true;

                        // With the store first-run feature off and the tutorial not done,
                        // completion is forced locally and reported through ftueComplete; both
                        // callbacks are empty, so the outcome of that request never reaches this
                        // parse or its result.
                        App.getInstance().bbeClient.ftueComplete(
                                new BBEGenericCallback() {
                                    @Override
                                    public void onComplete() {
                                    }
                                },
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                    }
                                });
                    }
                }
                catch(Exception ex) {
                    Log.e("Foxwoods", "InitAppSerializer Failed to parse tut");
                }

                try {
                    appMessages.settings = context.deserialize(BBEResponseHelper.getJsonObjectOrNull(jsonObjectElement, "settings"), BBESettings.class);
                    // Sound effects are switched globally from the parsed settings as soon as they
                    // are read.
                    App.getInstance().gameSound.mEnabled = appMessages.settings.sfxEnabled();
                    Log.d("Foxwoods", appMessages.settings.toString());
                }
                catch(Exception ex) {
                    Log.e("Foxwoods", "InitAppSerializer Failed to parse settings");
                }

                try {
                    // From here through 'db', each section is only deserialized into its field
                    // under its short key, with no side effects.
                    appMessages.pendingPlayerRewards = context.deserialize(BBEResponseHelper.getJsonObjectOrNull(jsonObjectElement, "playerPendingLeaderboardRewards"), LeaderboardPendingPlayerRewards.class);
                }
                catch (Exception ex) {
                    Log.e("Foxwoods", "InitAppSerializer Failed to parse playerPendingLeaderboardRewards");
                }

                try {
                    appMessages.leaderboards = context.deserialize(BBEResponseHelper.getJsonObjectOrNull(jsonObjectElement, "Leaderboards"), Leaderboards.class);
                }
                catch (Exception ex) {
                    Log.e("Foxwoods", "InitAppSerializer Failed to parse leaderboards");
                }

                try {
                    appMessages.favourites = context.deserialize(BBEResponseHelper.getJsonObjectOrNull(jsonObjectElement, "favs"), Favourites.class);
                }
                catch (Exception ex) {
                    Log.e("Foxwoods", "InitAppSerializer Failed to parse favourites");
                }

                try {
                    appMessages.outOfCoinsPackages = context.deserialize(BBEResponseHelper.getJsonObjectOrNull(jsonObjectElement, "outOfCoins"), OutOfCoinsPackages.class);
                }
                catch (Exception ex) {
                    Log.e("Foxwoods", "InitAppSerializer Failed to parse out of coins package");
                }

                try {
                    // Long.parseLong throws on a missing or non-numeric 'lcbl', and the catch then
                    // sets the threshold to 0; e.g. "5000" gives 5000, "5k" gives 0.
                    appMessages.lowBalanceThreshold = Long.parseLong(BBEResponseHelper.getStringOrNull(jsonObjectElement, "lcbl"));
                }
                catch (Exception ex) {
                    Log.e("Foxwoods", "InitAppSerializer failed to parse low balance threshold");
                    appMessages.lowBalanceThreshold = 0;
                }

                try {
                    appMessages.dynamicTriggeredSales = context.deserialize(BBEResponseHelper.getJsonObjectOrNull(jsonObjectElement, "dynamicSale"), DynamicTriggeredSales.class);
                }
                catch (Exception ex) {
                    Log.e("Foxwoods", "InitAppSerializer Failed to parse dynamicSale");
                }

                try {
                    appMessages.boosts = context.deserialize(BBEResponseHelper.getJsonObjectOrNull(jsonObjectElement, "boosts"), BoostItems.class);
                }
                catch (Exception ex) {
                    Log.e("Foxwoods", "InitAppSerializer Failed to parse boosts");
                }

                try {
                    appMessages.dailyBonus = context.deserialize(BBEResponseHelper.getJsonObjectOrNull(jsonObjectElement, "db"), DailyBonus.class);
                }
                catch (Exception ex) {
                    Log.e("Foxwoods", "InitAppSerializer Failed to parse daily bonus");
                }

                try {
                    //update the user's player status value
                    String playerStatus = BBEResponseHelper.getStringOrNull(jsonObjectElement, "playerStatus");
                    // Player status is not kept on the returned object; it is only written onto
                    // the current user.
                    App.getInstance().bbeClient.getAppDataManager().getUser().setPlayerStatus(playerStatus);
                }
                catch(Exception ex) {
                    Log.e("Foxwoods", "InitAppSerializer Failed to parse player status");
                }


                //parse the inbox
                try
                {
                    appMessages.inboxInitApp = context.deserialize(BBEResponseHelper.getJsonObjectOrNull(jsonObjectElement, "inbox"), InboxInitApp.class);
                    // The unread counter comes from parsing the inbox's notification count text as
                    // an int; a non-numeric value throws, and the catch leaves the stored counter
                    // unchanged while inboxInitApp keeps its parsed value.
                    App.getInstance().bbeClient.getAppDataManager().setTotalUnreadMessagesInbox(Integer.parseInt(appMessages.inboxInitApp.inboxNumberOfNotifications));
                }
                catch(Exception ex) {
                    Log.e("Foxwoods", "InitAppSerializer Failed to parse inbox");
                }

                //parse the gm attached to userinit
                try
                {
                    appMessages.generalMessages = context.deserialize(BBEResponseHelper.getJsonObjectOrNull(jsonObjectElement, "gm"), GeneralMessages.class);
                    Log.d("Foxwoods", "InitApp: received general message:" + appMessages.generalMessages.toString());
                }
                catch(Exception ex) {
                    Log.e("Foxwoods", "InitAppSerializer Failed to parse general message [gm]");
                }

                //parse the casinoId
                try
                {
                    BBEResponseHelper.getStringOrNull(jsonObjectElement, "casinoId");
                }
                catch (Exception ex) {
                }

                try
                {
                    // Challenges land in the challenges field; the separate challenge field is not
                    // set by this deserializer.
                    appMessages.challenges = context.deserialize(BBEResponseHelper.getJsonObjectOrNull(jsonObjectElement, "chal"), Challenges.class);
                }
                catch(Exception ex) {
                    Log.e("Foxwoods", "InitAppSerializer Failed to parse challenge");
                }

                //parse the dod object from lobby[dod] element if toggle is enabled
                if (FeatureMatrix.getInstance().featureEnabled("lobby_game_launch_icon"))
                {
                    // Deck-of-dice data is read only with the 'lobby_game_launch_icon' feature on;
                    // a 'lobby' or 'dod' value that is not an object makes getAsJsonObject throw,
                    // and the catch leaves the data manager's dod as it was.
                    try {
                        if (jsonObjectElement.has("lobby")) {
                            JsonObject lobby = jsonObjectElement.get("lobby").getAsJsonObject();
                            if (lobby.has("dod")) {
                                AppDataManager.DeckOfDice deckOfDiceObject = context.deserialize(lobby.get("dod").getAsJsonObject(), AppDataManager.DeckOfDice.class);
                                Log.d("Foxwoods", "InitApp: deck of dice object " + deckOfDiceObject.toString());
                                //now set the dod to the main AppDataManager to be used from maingamelobby
                                App.getInstance().bbeClient.getAppDataManager().dod = deckOfDiceObject;
                            }
                        }
                    } catch (Exception e) {
                        Log.e("Foxwoods", "InitAppSerializer Failed to parse deck of dice");
                    }
                }

                try
                {
                    //parse the lobbyBackground image string
                    String lobbyBackground = BBEResponseHelper.getStringOrNull(jsonObjectElement, "lobbyBackground");
                    //set it to be used by main game lobby
                    App.getInstance().bbeClient.getAppDataManager().setLobbyBackgroundImage(lobbyBackground);
                }
                catch(Exception ex) {
                    Log.e("Foxwoods", "InitAppSerializer Failed to parse lobby background");
                }
            }

            // Returned even when sections failed, so callers must expect null fields for any
            // section that was missing or could not be parsed.
            return appMessages;
        }
    }
    public String referAFriend;
    public ArrayList<News> news;
    public ArrayList<WelcomeNews> welcomeNews;
    /**
     * After the 'tut' block runs, false only when the server sent a 'tut' other than 'yes' and the
     * store first-run feature is enabled.
     */
    public boolean completedTutorial;
    public CasinoProperty propertyInfo;
    public TermsAndConditions tos;
    public XP xp;
    public HourlyBonus hourlyBonus;
    public PlayerQuestInfo currentQuest;
    public boolean isCoinSale;
    public Inventory inventory;
    public LeaderboardPendingPlayerRewards pendingPlayerRewards;
    public Leaderboards leaderboards;
    public Favourites favourites;
    public String tutorialGameId;
    public BBESettings settings;
    public OutOfCoinsPackages outOfCoinsPackages;
    /**
     * Balance threshold from 'lcbl'; 0 when absent or not a whole number.
     */
    public long lowBalanceThreshold;
    public DynamicTriggeredSales dynamicTriggeredSales;
    public BoostItems boosts;
    public DailyBonus dailyBonus;
    public InboxInitApp inboxInitApp;
    public GeneralMessages generalMessages;
    public Challenge challenge;
    public Challenges challenges;
}
