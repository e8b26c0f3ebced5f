/*
 * Fills a leaderboard list with one row per rank entry, showing the name, the rank with a suffix,
 * the credits and the reward amount, and colours each row by rank. getView inflates or reuses a
 * row, reads the entry at the given position from the list passed to the constructor, formats the
 * numbers and then calls setHolderProperties, which picks the background and text colour. The two
 * methods share the altRow field: getView sets it from the row index just before each call, so
 * rows ranked 4 and beyond alternate between two shades.
 */
package com.lorlatia.foxwoods.leaderboards;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorlatia.foxwoods.R;
import com.lorlatia.gtp.common.util.TimeDateHelper;
import com.lorlatia.gtp.leaderboards.LeaderboardRankElement;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class LeaderboardListViewAdapter extends ArrayAdapter<LeaderboardRankElement> {

    private Activity mActivity;

    /**
     * Each adapter keeps the inflater of its own activity.
     */
    private LayoutInflater inflater = null;

    /**
     * Holds the same list object passed to the constructor, so changes the caller makes to that
     * list show up in getCount and getView.
     */
    private ArrayList<LeaderboardRankElement> ldbElements;
    private Activity activity;

    /* Bool for Alt coloring */
    private boolean altRow = false;

    /* Global variable for device width */
    private int mDeviceWidth;

    /**
     * textViewResourceId only goes to the superclass; getView inflates rows from
     * activity_leaderboards_element instead.
     */
    public LeaderboardListViewAdapter(Activity activity, int textViewResourceId, ArrayList<LeaderboardRankElement> objects) {
        super(activity, textViewResourceId, objects);
        try {

            mActivity = activity;
            ldbElements = objects;
            inflater = (LayoutInflater)activity.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }catch (Exception e){


        }

        mDeviceWidth = mActivity.getResources().getDisplayMetrics().widthPixels;

    }



    /**
     * Counts the stored list directly rather than going through the superclass.
     */
    @Override
    public int getCount() {
        return ldbElements.size();
    }

    /**
     * This is an overload, not an override of ArrayAdapter.getItem(int), and it returns its
     * argument unchanged.
     */
    public LeaderboardRankElement getItem(LeaderboardRankElement position) {
        return position;
    }

    /**
     * Uses the row position itself as the id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the row's five child views; it is stored as the row's tag so that recycled rows skip
     * the findViewById lookups.
     */
    public static class ViewHolder{

        public TextView display_name, display_credits, display_rank, display_reward;
        public ImageView display_icon;



    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // The pattern puts a grouping separator every three digits, so 1234567 is shown as
        // 1,234,567 using the locale's separator.
        DecimalFormat formatter = new DecimalFormat("#,###,###,###,###");

        try {
            // A null convertView means there is no row to recycle, so a new row is inflated and
            // its holder is built and tagged; otherwise the holder saved in the tag is reused.
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.activity_leaderboards_element, null);
                holder = new ViewHolder();


                holder.display_name = (TextView) convertView.findViewById(R.id.ldb_element_name);
                holder.display_rank = (TextView) convertView.findViewById(R.id.ldb_element_rank);
                holder.display_credits = (TextView) convertView.findViewById(R.id.ldb_element_credits);
                holder.display_reward = (TextView) convertView.findViewById(R.id.ldb_element_reward);
                holder.display_icon = (ImageView) convertView.findViewById(R.id.ldb_element_icon);


                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // All four values are read from the same entry at this position.
            String mName = ldbElements.get(position).mName;
            int mRank = ldbElements.get(position).mRank;
            long mCredits = ldbElements.get(position).mCredits;
            long mAmount = ldbElements.get(position).mAmount;

            holder.display_name.setText(mName);

            // The suffix is whatever TimeDateHelper.GetNumberSuffix returns for the rank, appended
            // right after the number.
            String mRankStr = String.valueOf(mRank) + TimeDateHelper.GetNumberSuffix( mRank );
            holder.display_rank.setText(mRankStr);

            holder.display_credits.setText(String.valueOf(formatter.format(mCredits)));

            holder.display_reward.setText(String.valueOf(formatter.format(mAmount)));

            /* Color the Holders BACKGROUND based on the Position */
            altRow = (position % 2) != 0;
            // Receives the rank, not the position; the position only reaches setHolderProperties
            // through altRow.
            setHolderProperties(convertView, holder, mRank);

        }catch (Exception e){
        }

        return convertView;
    }

    /* Helper method that allows us to switch up what the BG and F of the row will be depending on the position */
    private void setHolderProperties(View parentHolder, ViewHolder holder, int position){

        /* Holder for right color */
        int mColor = 0;

        // Ranks 1, 2 and 3 get their own drawable background and text colour; any other rank gets
        // a flat background colour and the accent text colour. For example, rank 7 shown at
        // position 4 has altRow false and so gets ldb_alt_1_bg_color.
        switch(position){
            //Gold
            case 1:

                parentHolder.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.shape_backer_gold) );

                mColor = ContextCompat.getColor(mActivity, R.color.ldb_first_place_text_color);
                break;
            //Silver
            case 2:

                parentHolder.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.shape_backer_silver) );

                mColor = ContextCompat.getColor(mActivity, R.color.ldb_second_place_text_color);
                break;
            //Bronze
            case 3:

                parentHolder.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.shape_backer_bronze) );

                mColor = ContextCompat.getColor(mActivity, R.color.ldb_third_place_text_color);

                break;
            //Default
            default:

                // The shade is chosen from the row index, which getView stores in altRow before
                // this call.
                if(altRow){

                    // mColor first holds the background colour and is then replaced with the text
                    // colour used for the four labels below.
                    mColor = ContextCompat.getColor(mActivity, R.color.ldb_alt_2_bg_color);
                    int mTextColor = ContextCompat.getColor(mActivity, R.color.colorAccent);

                    parentHolder.setBackgroundColor(mColor);
                    mColor = mTextColor;
                    altRow = false;
                }else{

                    mColor = ContextCompat.getColor(mActivity, R.color.ldb_alt_1_bg_color);
                    int mTextColor = ContextCompat.getColor(mActivity, R.color.colorAccent);

                    parentHolder.setBackgroundColor(mColor);
                    mColor = mTextColor;
                    altRow = true;
                }



                break;

        }

        /* Set the correct Colors to the Fonts */
        holder.display_name.setTextColor(mColor);
        // Every branch of the switch assigns mColor, so the labels always get one of the chosen
        // colours.
        holder.display_reward.setTextColor(mColor);
        holder.display_rank.setTextColor(mColor);
        holder.display_credits.setTextColor(mColor);



    }



}
