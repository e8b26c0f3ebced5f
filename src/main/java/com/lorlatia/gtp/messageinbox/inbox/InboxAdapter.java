/*
 * Shows one category's inbox messages in a RecyclerView and turns taps into read-marking, detail
 * opening and reward collection. A row position indexes both the adapter's InboxItem list and the
 * data manager's Inbox list for mSelectedCategory, so each change updates or removes the same
 * index in both. When messages can be opened, a tap goes to the OnInboxMessageClicked listener
 * with a callback that marks the reward redeemed. Otherwise a collect button asks the server for
 * the reward and then drops the row. Read-marking, deleting, and collecting an unread message each
 * lower the stored unread total and post a badge event.
 */
package com.lorlatia.gtp.messageinbox.inbox;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorlatia.foxwoods.common.util.AnalyticsHelper;
import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.models.Inbox;
import com.lorlatia.gtp.common.models.MessageReward;
import com.lorlatia.gtp.common.models.MessageRewardInfo;
import com.lorlatia.gtp.common.util.GenericEvent;
import com.lorlatia.gtp.common.util.MessageHelpers;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class InboxAdapter extends RecyclerView.Adapter<InboxAdapter.InboxViewHolder>{

    /**
     * Handed along with each row click; calling it with a row position marks that row's reward as
     * redeemed through updateReward.
     */
    public interface OnMsgDetailCollectClicked {
        void msgDetailCollectClicked(int position);
    }
    /**
     * Receives row and open-icon clicks when messages can be opened. It gets the clicked view, the
     * row's current adapter position and the callback that marks the reward redeemed.
     */
    public interface OnInboxMessageClicked {
        void inboxMessageClicked(
                View clickedView, int position, OnMsgDetailCollectClicked onMsgDetailCollectClickedListener);
    }

    /**
     * Category ids compared with mSelectedCategory; only PRIZES_CATEGORY sets specialIconIsVisible
     * to true.
     */
    private static final int INBOX_CATEGORY = 1;
    private static final int PRIZES_CATEGORY = 2;
    private static final int SUPPORT_CATEGORY = 3;

    @BindView(R.id.inbox_title)
    protected TextView inboxTitle;

    /**
     * Key for every getMessagesByCategory lookup; positions in this adapter are indexes into that
     * category's list.
     */
    private int mSelectedCategory;
    /**
     * Chooses the row mode: tap to open when true, collect button when false;
     * setOpenMessageOptions also checks it before acting.
     */
    private boolean mCanOpenMessages;
    private Context mCtx;
    /**
     * The fragment's own messageItems list, kept by reference, so the fragment's mark-all changes
     * show here and removals here shrink it.
     */
    private ArrayList<InboxItem> mInboxItems;
    private OnInboxMessageClicked mInboxMessageListener;
    private int mCurrentSelectedItem = 0;

    public InboxAdapter(Context context,
                        int selectedCategory,
                        boolean canOpenMessages,
                        ArrayList<InboxItem> inboxItems,
                        OnInboxMessageClicked inboxMessageListener){
        mInboxItems = inboxItems;
        mCtx = context;
        mSelectedCategory = selectedCategory;
        mCanOpenMessages = canOpenMessages;
        mInboxMessageListener = inboxMessageListener;
    }

    @Override
    public InboxViewHolder onCreateViewHolder(ViewGroup parent, int viewType){

        View messageView;
        // Both layouts must contain every id InboxViewHolder looks up, since collectButton and
        // openMessageIcon get listeners without a null check.
        if(App.getInstance().isTablet(mCtx)){
            messageView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_inbox_item_tablet, parent, false);
        }else{
            messageView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_inbox_item, parent, false);
        }
        return new InboxViewHolder(messageView);
    }

    @Override
    public void onBindViewHolder(InboxViewHolder holder, int position) {
        holder.bindInboxItem(mInboxItems.get(position));
    }

    @Override
    public int getItemCount() {
        return mInboxItems.size();
    }

    /**
     * Holds one row's views. Its listeners are set once in the constructor and read
     * getAdapterPosition at click time, so a recycled holder acts on whatever row it currently
     * shows.
     */
    public class InboxViewHolder extends RecyclerView.ViewHolder {

        private TextView titleHolder;
        private TextView subtitleHolder;
        private TextView previewHolder;
        private Button collectButton;
        private TextView collectedText;
        private ImageView msgIconHolder;
        private ImageView openMessageIcon;
        private View inboxView;
        private boolean specialIconIsVisible;
        private ImageView specialCategoryIconHolder;

        public InboxViewHolder(View itemView) {
            super(itemView);
            titleHolder = (TextView) itemView.findViewById(R.id.inbox_title);
            subtitleHolder = (TextView) itemView.findViewById(R.id.inbox_subtitle);
            previewHolder = (TextView) itemView.findViewById(R.id.inbox_preview);
            inboxView = itemView.findViewById(R.id.inbox_view);
            collectedText = (TextView) itemView.findViewById(R.id.collected_text);
            msgIconHolder = (ImageView) itemView.findViewById(R.id.msg_icon);

            collectButton = itemView.findViewById(R.id.inbox_collect_button);
            collectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    collectReward();
                }
            });

            openMessageIcon = itemView.findViewById(R.id.open_message_icon);
            openMessageIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setOpenMessageOptions(v);
                }
            });

            // A tap anywhere on the row does the same as a tap on the open icon.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setOpenMessageOptions(v);
                }
            });
        }

        /**
         * Does nothing unless messages can be opened. It marks the row read before the listener
         * runs, so the row restyles and the unread total drops. It then gives the listener a
         * callback that sends a later collect to updateReward for the position passed to it.
         */
        private void setOpenMessageOptions(View v){
            if(mCanOpenMessages) {
                final int position = getAdapterPosition();
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the holder is
                // being removed or its data is pending, and -1 would break the list lookups below.
                if(position < 0){
                    return;
                }
                markMessageAsRead(position);
                notifyItemChanged(position);
                mInboxMessageListener.inboxMessageClicked(
                        v,
                        position,
                        new OnMsgDetailCollectClicked() {
                    @Override
                    public void msgDetailCollectClicked(int position) {
                        updateReward(position);
                    }
                });
            }
        }

        /**
         * Asks the server for this row's reward and, on success, removes the row. The message is
         * fetched from the data manager list at the adapter position, so that list must be in the
         * same order as mInboxItems.
         */
        private void collectReward() {

            if(getAdapterPosition() < 0){
                return;
            }
            final Inbox selectedMessage =  App.getInstance().bbeClient.getAppDataManager()
                    .getMessagesByCategory(mSelectedCategory).get(getAdapterPosition());

            // A missing message, or one without a reward, ends here and no request is sent.
            if (selectedMessage == null || !selectedMessage.getHasReward()) {
                return;
            }
            String messageID = selectedMessage.messageId;
            App.getInstance().bbeClient.collectMessageReward(messageID,
                    new Response.Listener<MessageReward>() {
                        @Override
                        public void onResponse(MessageReward response) {
                            // With an empty rewardInfo no collect event is posted and the button
                            // stays enabled; the delayed removal below still runs.
                            if(!response.rewardInfo.isEmpty()){
                                // Only the first reward's amount and currency go into the event,
                                // which is anchored on collectButton.
                                EventBus.getDefault().post(
                                        new GenericEvent(collectButton,
                                                response.rewardInfo.get(0).amount,
                                                response.rewardInfo.get(0).currency,
                                                GenericEvent.EventType.SHOW_MAILBOX_COLLECT));
                                // The disabled button can't start a second request during the
                                // delay before the row is removed.
                                collectButton.setEnabled(false);
                                reportToAnalytics(selectedMessage);
                            }
                            // The row is removed 100 ms after the response, once the collect event
                            // anchored on collectButton has been posted. The message's position
                            // is looked up again when the runnable runs.
                            int DELAY = 100;
                            // Volley delivers responses on the main thread, so this Handler posts
                            // the removal to the main looper, where the RecyclerView may be
                            // changed.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int position = App.getInstance().bbeClient.getAppDataManager()
                                            .getMessagesByCategory(mSelectedCategory)
                                            .indexOf(selectedMessage);
                                    if(position < 0){
                                        return;
                                    }
                                    // Read before removal, because the item is gone afterwards and
                                    // its read state decides whether the badge is updated.
                                    boolean wasRead = mInboxItems.get(position).getWasRead();
                                    // Removed from the data manager list first and then from
                                    // mInboxItems at the same index, which keeps both aligned.
                                    App.getInstance().bbeClient.getAppDataManager()
                                            .getMessagesByCategory(mSelectedCategory)
                                            .remove(position);
                                    mInboxItems.remove(position);
                                    notifyItemRemoved(position);
                                    // Collecting an unread message also lowers the unread total by one.
                                    if(!wasRead){
                                        InboxAdapter.this.updateNotificationBadge();
                                    }
                                }
                            }, DELAY);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            MessageHelpers.showToastMessage("Failed to collect reward");
                        }
                    });
        }

        /**
         * Sends a reward-claimed event with game, message and balance figures. It runs inside the
         * collect response, and the stored balances are treated as already including the reward,
         * so the before values subtract it. For example, a coin balance of 1500 with a 500-coin
         * reward reports balance_before 1000. loyalty_points_after is before plus the reward,
         * which equals the stored loyalty balance.
         */
        private void reportToAnalytics(Inbox message){
            HashMap<String, Object> paramsHashMap = new HashMap<>();
            // Game fields are sent only while a game is in play.
            if(App.getInstance().bbeClient.getAppDataManager().getCurrentGameInPlay() != null) {
                paramsHashMap.put("game_id", App.getInstance().bbeClient.getAppDataManager().getCurrentGameInPlay().id);
                paramsHashMap.put("game_provider", App.getInstance().bbeClient.getAppDataManager().getCurrentGameInPlay().provider);
            }
            paramsHashMap.put("id", message.messageId);
            paramsHashMap.put("name", message.title);
            paramsHashMap.put("type", message.type);
            long coinBalance = App.getInstance().bbeClient.getAppDataManager().getUserState().getCoinBalance();
            long coins = message.getTotalCoinsRewards();
            long coinBalanceBefore = coinBalance - coins;
            paramsHashMap.put("balance_before", String.valueOf(coinBalanceBefore));
            paramsHashMap.put("coins", coins);

            long loyaltyBalance = App.getInstance().bbeClient.getAppDataManager().getUserState().getLoyaltyBalance();
            long loyalty = message.getTotalLoyaltyRewards();
            long loyaltyBalanceBefore = loyaltyBalance - loyalty;
            paramsHashMap.put("loyalty_points_before", String.valueOf(loyaltyBalanceBefore));
            paramsHashMap.put("loyalty_points_after", String.valueOf(loyaltyBalanceBefore + loyalty));

            AnalyticsHelper.getInstance().registerEventWithParameters("analytics_message_reward_claimed", paramsHashMap);
        }

        /**
         * Sets the three texts, then picks the action area, then applies read or unread styling
         * from the item's flags.
         */
        public void bindInboxItem(InboxItem message) {
            titleHolder.setText(message.getTitle());
            subtitleHolder.setText(message.getSubtitle());
            previewHolder.setText(message.getPreviewText());

            // Openable categories show the open icon and hide collecting. Otherwise an unredeemed
            // reward shows Collect, a redeemed one shows Collected, and a row without rewards
            // shows neither. For example, hasReward true with wasRedeemed false takes the second
            // branch.
            if(mCanOpenMessages){
                openMessageIcon.setVisibility(View.VISIBLE);
                collectButton.setVisibility(View.GONE);
                collectedText.setVisibility(View.GONE);
            }else if(message.getHasReward() && !message.getWasRedeemed()){
                setCollectButton(true);
            }else if(message.getHasReward() && message.getWasRedeemed()){
                setCollectButton(false);
            }else{
                collectButton.setVisibility(View.GONE);
                collectedText.setVisibility(View.GONE);
            }

            if(message.getWasRead()){
                setReadMessage(message.getIsUrgent(), message.getRewards());
            }else{
                setUnreadMessage(message.getIsUrgent(), message.getRewards());
            }

        }

        /**
         * Both states show the button and its label; only the label text and the enabled state
         * differ, so a redeemed reward stays visible as a disabled Collected button.
         */
        private void setCollectButton(boolean isCollectable){
            if(isCollectable){
                collectedText.setText("Collect");
                collectButton.setEnabled(true);
                collectedText.setVisibility(View.VISIBLE);
                collectButton.setVisibility(View.VISIBLE);
            }else{
                collectedText.setText("Collected");
                collectButton.setEnabled(false);
                collectedText.setVisibility(View.VISIBLE);
                collectButton.setVisibility(View.VISIBLE);
            }
        }

        private void setSpecialCategoryIconVisibility(){
            switch (mSelectedCategory){
                case INBOX_CATEGORY:
                    specialIconIsVisible = false;
                    break;
                case PRIZES_CATEGORY:
                    specialIconIsVisible = true;
                    break;
                case SUPPORT_CATEGORY:
                    specialIconIsVisible = false;
                    break;
            }
        }

        /**
         * Read styling uses one shared text colour and the read background. The icon comes from
         * the first reward's currency, coins or loyalty, and the read-message icon is used when
         * there are no rewards.
         */
        private void setReadMessage(boolean isUrgent,
                                    ArrayList<MessageRewardInfo> rewards) {
            inboxView.setBackground(ContextCompat.getDrawable(mCtx, R.drawable.ui_inbox_read_message_bg));
            titleHolder.setTextColor(ContextCompat.getColor(mCtx, R.color.inbox_read_msg_text_color));
            subtitleHolder.setTextColor(ContextCompat.getColor(mCtx, R.color.inbox_read_msg_text_color));
            previewHolder.setTextColor(ContextCompat.getColor(mCtx, R.color.inbox_read_msg_text_color));

            if(!rewards.isEmpty()){
                if(rewards.get(0).currency.equals("coins")){
                    msgIconHolder.setBackgroundResource(R.drawable.ui_inbox_prizes_coins_icon);
                }else if(rewards.get(0).currency.equals("loyalty")){
                    msgIconHolder.setBackgroundResource(R.drawable.ui_inbox_prizes_loyalty_icon);
                }
            }else{
                msgIconHolder.setBackgroundResource(R.drawable.ui_inbox_read_message_icon);
            }
        }

        /**
         * Makes the same icon choice as setReadMessage, but with the unread background and
         * separate title, subject and preview colours. It falls back to the new-message icon when
         * there are no rewards.
         */
        private void setUnreadMessage(boolean isUrgent,
                                      ArrayList<MessageRewardInfo> rewards) {
            inboxView.setBackground(ContextCompat.getDrawable(mCtx, R.drawable.ui_inbox_unread_message_bg));
            titleHolder.setTextColor(ContextCompat.getColor(mCtx, R.color.inbox_unread_msg_title_text_color));
            subtitleHolder.setTextColor(ContextCompat.getColor(mCtx, R.color.inbox_unread_msg_subject_text_color));
            previewHolder.setTextColor(ContextCompat.getColor(mCtx, R.color.inbox_unread_msg_preview_text_color));

            if(!rewards.isEmpty()){
                if(rewards.get(0).currency.equals("coins")){
                    msgIconHolder.setBackgroundResource(R.drawable.ui_inbox_prizes_coins_icon);
                }else if(rewards.get(0).currency.equals("loyalty")){
                    msgIconHolder.setBackgroundResource(R.drawable.ui_inbox_prizes_loyalty_icon);
                }
            }else{
                msgIconHolder.setBackgroundResource(R.drawable.ui_inbox_new_message_icon);
            }
        }
    }

    /**
     * Acts only on an unread row, so the analytics event and the unread-total decrement happen
     * once per message. It sets both the InboxItem flag and the data manager's Inbox.read, so the
     * model matches the row.
     */
    public void markMessageAsRead(int position){
        if(!mInboxItems.get(position).getWasRead()){
            // Reported before the flag changes; it reads the message at this same index in the
            // data manager list.
            reportReadMessageToAnalytics(position);
            mInboxItems.get(position).setWasRead(true);
            Inbox message = App.getInstance().bbeClient.getAppDataManager()
                    .getMessagesByCategory(mSelectedCategory).get(position);
            message.read = "yes";
            updateNotificationBadge();
            notifyItemChanged(position);
        }
    }

    /**
     * Called through the OnMsgDetailCollectClicked callback; rows without rewards are left as they
     * are. It sets the adapter flag and the model's redeemed field, and in collect mode the rebind
     * then shows the disabled Collected state.
     */
    public void updateReward(int position){
        if(mInboxItems.get(position).getHasReward()){
            mInboxItems.get(position).setRedeemed(true);
            Inbox message = App.getInstance().bbeClient.getAppDataManager()
                    .getMessagesByCategory(mSelectedCategory).get(position);
            message.redeemed = "yes";
            notifyItemChanged(position);
        }
    }

    /**
     * Lowers the stored unread total by one, so 5 becomes 4. It then posts
     * UPDATE_MESSAGE_NOTIFICATION with the category so subscribers can refresh the badge.
     */
    private void updateNotificationBadge() {
        int usersTotalUnreadMessages = App.getInstance().bbeClient.getAppDataManager().getTotalUnreadMessagesInbox();
        App.getInstance().bbeClient.getAppDataManager().setTotalUnreadMessagesInbox(usersTotalUnreadMessages - 1);
        EventBus.getDefault().post(new GenericEvent(GenericEvent.EventType.UPDATE_MESSAGE_NOTIFICATION, mSelectedCategory));
    }

    /**
     * Removes the entry from the data manager's category list and from the adapter list at the
     * same index, so the two stay aligned.
     */
    public void deleteMessage(int position){
        App.getInstance().bbeClient.getAppDataManager().getMessagesByCategory(mSelectedCategory).remove(position);
        mInboxItems.remove(position);
        // notifyItemRemoved shifts later rows up, so their adapter positions drop by one and still
        // match both lists.
        notifyItemRemoved(position);
        updateNotificationBadge();
    }

    /**
     * Must run while position still matches the data manager list, because the message is fetched
     * there by index.
     */
    private void reportReadMessageToAnalytics(int position) {
        Inbox message =  App.getInstance().bbeClient.getAppDataManager()
                .getMessagesByCategory(mSelectedCategory).get(position);
        HashMap<String, Object> paramsHashMap = new HashMap<>();

        paramsHashMap.put("id", message.messageId);
        paramsHashMap.put("name", message.title);
        paramsHashMap.put("type", "");
        AnalyticsHelper.getInstance().registerEventWithParameters("analytics_message_read", paramsHashMap);
    }
}
