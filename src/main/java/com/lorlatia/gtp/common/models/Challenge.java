/*
 * Gson model of one challenge: its text, progress counters, trigger frequency range, timing and
 * the file names of its images. Each image getter builds a full URL from the challenge image base
 * in the app-wide client's URL settings. Those settings must be loaded before any getter is
 * called.
 */
package com.lorlatia.gtp.common.models;

import com.google.gson.annotations.SerializedName;
import com.lorlatia.gtp.common.App;

public class Challenge
{
    @SerializedName("challengename")
    public String challengeName;

    @SerializedName("iconname")
    public String challengeIconName;

    @SerializedName("taskdescription")
    public String challengeTaskDescription;

    @SerializedName("collectiblenames")
    public String collectibleName;

    @SerializedName("challenge_id")
    public int challengeId;

    /**
     * Progress toward progressRequired, kept as long counts from the server.
     */
    @SerializedName("progress")
    public long currentProgress;

    @SerializedName("progressrequired")
    public long progressRequired;

    @SerializedName("status")
    public String challengeStatus;

    @SerializedName("segmentgroup")
    public String challengeSegmentGroup;

    @SerializedName("minfreq")
    public int minFrequencyRate;

    @SerializedName("maxfreq")
    public int maxFrequencyRate;

    @SerializedName("particlename")
    public String challengeParticleName;

    @SerializedName("rewardoverlay")
    public String challengeRewardOverlay;

    @SerializedName("dialogbg")
    public String challengeDialogBg;

    @SerializedName("sectillexp")
    public long secondsUntilItExpires;

    @SerializedName("starttime")
    public long startTime;

    @SerializedName("endtime")
    public long endTime;

    @SerializedName("action")
    public String challengeAction;

    // Services
    // ========

    public String getIconImageUrl()
    {
        // Joins the base and the file name with no separator, so "base/" plus "icon.png" gives
        // "base/icon.png". The base must carry its own trailing slash.
        return App.getInstance().bbeClient.URLS.CHALLENGES_IMAGES_URL + challengeIconName;
    }

    public String getParticleImageUrl()
    {
        return App.getInstance().bbeClient.URLS.CHALLENGES_IMAGES_URL + challengeParticleName;
    }

    public String getRewardOverlayImageUrl()
    {
        return App.getInstance().bbeClient.URLS.CHALLENGES_IMAGES_URL + challengeRewardOverlay;
    }

    public String getChallengeDialogBackground()
    {
        return App.getInstance().bbeClient.URLS.CHALLENGES_IMAGES_URL + challengeDialogBg;
    }
}
