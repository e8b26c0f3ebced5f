/*
 * Keeps the latest quest state and pushes changes to the registered StateListeners, synchronously
 * on the caller's thread. Full snapshots arrive through update(PlayerQuestInfo) and task updates
 * through update(QuestTaskProgress). Local player actions go through applyAction, which adds to
 * the stored progress and then takes the task update path. Both update paths check completion
 * before sending progress, so listeners see onTaskComplete ahead of onTaskProgress for the same
 * change.
 */
package com.lorlatia.gtp.common.data;

import android.util.Log;

import com.lorlatia.foxwoods.common.util.AnalyticsHelper;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.models.PlayerQuestInfo;
import com.lorlatia.gtp.common.models.Quest;
import com.lorlatia.gtp.common.models.QuestCost;
import com.lorlatia.gtp.common.models.QuestReward;
import com.lorlatia.gtp.common.models.QuestTaskProgress;
import com.lorlatia.gtp.common.models.UserState;

import java.util.ArrayList;
import java.util.HashMap;

/** QuestTracker: quest progress tracker that notifies UI listeners */
public class QuestTracker   {

	/**
	 * Duplicates are allowed, so a listener added twice gets each event twice; remove takes out
	 * one occurrence.
	 */
	private ArrayList<StateListener> mStateListeners = new ArrayList<>();
	/**
	 * Replaced as a whole by update(PlayerQuestInfo); the other methods change this object in
	 * place.
	 */
	private PlayerQuestInfo mFullQuestInfo = new PlayerQuestInfo();
	public static final String ACTION_SPIN = "spin";
	public static final String ACTION_WAGER = "wager";
	public static final String ACTION_WIN = "win";
	public static final String ACTION_PLAY = "play";
	private UserState mUserState;

	public QuestTracker() {
	}

	public QuestTaskProgress getCurrentTask() {
		return mFullQuestInfo.currentTaskProgress;
	}

	public QuestCost getNextQuestCost() {
		return mFullQuestInfo.nextQuestCost;
	}

	public Quest getFullQuestDetails() {
		return mFullQuestInfo.currentQuest;
	}

	public boolean isQuestComplete() {
		// questStatus must be non-null, and only the exact text "completed" counts.
		return mFullQuestInfo.questStatus.equals("completed");
	}

	public void addQuestStateListener(StateListener stateListener) {
		mStateListeners.add(stateListener);
		// Every registered listener gets the replay, not only the new one, so earlier listeners
		// see the progress again, and any reward not yet marked received is announced once more.
		update(mFullQuestInfo); // replay the current state to the listeners
	}

	public void removeQuestStateListener(StateListener stateListener) {
		mStateListeners.remove(stateListener);
	}

	/***
	 * Accept data about the entire quest state and process it into incremental updates
	 * and notify observers of changes in state
	 * @param mFullQuestInfo
	 */
	public void update(PlayerQuestInfo mFullQuestInfo) {
		this.mFullQuestInfo = mFullQuestInfo;
		if (mFullQuestInfo.availableReward != null) {
			// The reward is announced on every full update until markRewardAsReceived clears it.
			notifyOfReward(mFullQuestInfo.availableReward);
		}
		// A completed quest sends only onQuestComplete, with no task-complete or progress events.
		if (isQuestComplete()) {
			notifyQuestComplete();
		} else {
			checkIfTaskComplete(); // do this here before issuing update events
			if (mFullQuestInfo.currentTaskProgress != null) {
				for (StateListener listener : mStateListeners) {
					listener.onTaskProgress(mFullQuestInfo.currentTaskProgress);
				}
			}
		}
	}

	/***
	 * Update the progress of the current task
	 * @param currentTask
	 */
	public void update(QuestTaskProgress currentTask) {
		mFullQuestInfo.currentTaskProgress = currentTask;
		// A null task clears the stored one and notifies no one.
		if (mFullQuestInfo.currentTaskProgress == null) {
			return;
		}
		Log.v("Foxwoods", "QuestTracker update: "+mFullQuestInfo.currentTaskProgress.toString());
		// Tasks with the play action skip the completion check, so they never fire onTaskComplete
		// on this path, applyAction included.
		if (!ACTION_PLAY.equals(currentTask.action)) { // dont update tasks that are instant...
			checkIfTaskComplete(); // do this here before issuing update events
		}
		for (StateListener listener : mStateListeners) {
			listener.onTaskProgress(currentTask);
		}
	}

	public void applyAction(String actionType, long actionQuantity) { // local update of task progress, not from server
		if (mFullQuestInfo.currentTaskProgress == null) {
			return;
		}
		// The stored task's action must be non-null. For example, a spin task at 8 of 10 becomes
		// 11 after applyAction("spin", 3), then onTaskComplete and onTaskProgress fire;
		// applyAction("wager", 3) changes nothing.
		if (mFullQuestInfo.currentTaskProgress.action.equals(actionType)) {
			mFullQuestInfo.currentTaskProgress.currentProgress += actionQuantity;
			Log.v("Foxwoods", "QuestTracker applyAction: "+mFullQuestInfo.currentTaskProgress.toString());
			update(mFullQuestInfo.currentTaskProgress);
		}
	}

	public void notifyOfReward(QuestReward questReward) {
		for (StateListener listener : mStateListeners) {
			listener.onRewardAvailable(questReward);
		}
	}

	public void notifyQuestComplete() {
		for (StateListener listener : mStateListeners) {
			listener.onQuestComplete();
		}
	}

	public void markRewardAsReceived() {
		this.mFullQuestInfo.availableReward = null;
	}

	private void checkIfTaskComplete() {
		if (mFullQuestInfo.currentTaskProgress == null) {
			return;
		}
		Log.d("Foxwoods", "QuestTracker: completed "+mFullQuestInfo.currentTaskProgress.currentProgress+" of "+mFullQuestInfo.currentTaskProgress.progressRequired);
		// The test is at-or-above, not a crossing, so every later update of a finished task fires
		// onTaskComplete again, for example at 10 of 10 and again at 11 of 10.
		if (mFullQuestInfo.currentTaskProgress.currentProgress >= mFullQuestInfo.currentTaskProgress.progressRequired) {
			for (StateListener listener : mStateListeners) {
				listener.onTaskComplete(mFullQuestInfo.currentTaskProgress);
			}
		}
	}

    /**
     * Reads balances after the reward was applied and gets the before values by subtracting the
     * reward amount. For example, a coin balance of 1500 and a coins reward of "500" give
     * balance_before "1000" and coins 500. Any exception, such as a missing task or reward or a
     * non-numeric amount, ends the method without sending the event.
     */
    private void sendAnalytics() {
        try {
            mUserState = App.getInstance().bbeClient.getAppDataManager().getUserState();
            HashMap<String, Object> map = new HashMap<>();
            map.put("id", mFullQuestInfo.currentTaskProgress.questId);
            map.put("type", mFullQuestInfo.currentTaskProgress.action);
            map.put("progress_required", mFullQuestInfo.currentTaskProgress.progressRequired);
            map.put("flow", "SRC");
            // Currencies are matched by substring, so a currency text containing both words counts
            // against both loyalty points and coins.
            if (mFullQuestInfo.availableReward.currency.contains("loyalty")) {
                long points = mUserState.getLoyaltyBalance();
                map.put("loyalty_points_before", String.valueOf(mUserState.getLoyaltyBalance()-Long.parseLong(mFullQuestInfo.availableReward.amount)));
                map.put("loyalty_points_after", String.valueOf(points));
            } else {
                map.put("loyalty_points_before", String.valueOf(mUserState.getLoyaltyBalance()));
                map.put("loyalty_points_after", String.valueOf(mUserState.getLoyaltyBalance()));
            }
            if (mFullQuestInfo.availableReward.currency.contains("coins")) {
                map.put("balance_before", String.valueOf(mUserState.getCoinBalance()-Long.parseLong(mFullQuestInfo.availableReward.amount)));
                map.put("coins", Long.parseLong(mFullQuestInfo.availableReward.amount));
            } else {
                map.put("balance_before", String.valueOf(mUserState.getCoinBalance()));
                map.put("coins", 0);
            }
            AnalyticsHelper.getInstance().registerEventWithParameters("analytics_quest_completed", map);
        } catch (Exception e) {}
    }

	/**
	 * A full update calls these in order: onRewardAvailable, then either onQuestComplete or
	 * onTaskComplete followed by onTaskProgress.
	 */
	public static interface StateListener {
		public void onRewardAvailable(QuestReward rewardEvent);
		public void onTaskProgress(QuestTaskProgress actionEvent);
		public void onTaskComplete(QuestTaskProgress actionEvent);
		public void onQuestComplete();
	}

}
