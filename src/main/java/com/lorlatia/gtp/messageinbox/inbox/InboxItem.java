/*
 * Holds the display state of one inbox row. The texts, urgency and rewards are set once, while the
 * read and redeemed flags change as the user opens or collects. A row counts as having a reward
 * when its rewards list is non-empty.
 */
package com.lorlatia.gtp.messageinbox.inbox;

import com.lorlatia.gtp.common.models.MessageRewardInfo;

import java.util.ArrayList;

public class InboxItem {

    private String title;
    private String subtitle;
    private String previewText;
    private boolean isUrgent;
    private boolean wasRead;
    private boolean wasRedeemed;
    ArrayList<MessageRewardInfo> rewards;

    public InboxItem(String title,
                     String subtitle,
                     String previewText,
                     boolean isUrgent,
                     ArrayList<MessageRewardInfo> rewards,
                     boolean wasRead,
                     boolean wasRedeemed) {
        this.title = title;
        this.subtitle = subtitle;
        this.previewText = previewText;
        this.isUrgent = isUrgent;
        this.rewards = rewards;
        this.wasRead = wasRead;
        this.wasRedeemed = wasRedeemed;
    }

    public String getPreviewText() {
        return previewText;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public boolean getIsUrgent() {
        return isUrgent;
    }

    /**
     * True for any non-empty rewards list; rewards must not be null, or this call throws.
     */
    public boolean getHasReward() {
        return !rewards.isEmpty();
    }

    public boolean getWasRead() {
        return wasRead;
    }

    public void setWasRead(boolean wasRead) {
        this.wasRead = wasRead;
    }

    public void setRedeemed(boolean wasRedeemed) {
        this.wasRedeemed = wasRedeemed;
    }

    public boolean getWasRedeemed() {
        return wasRedeemed;
    }

    public ArrayList<MessageRewardInfo> getRewards(){
        return rewards;
    }
}
