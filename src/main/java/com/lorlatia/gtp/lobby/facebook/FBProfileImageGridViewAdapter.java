/*
 * Gives a GridView one ImageView cell per picture address, in array order. Picasso loads each
 * address into its cell in the background.
 */
package com.lorlatia.gtp.lobby.facebook;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Feeds the gift givers' profile pictures, one per cell, to a GridView.
 */
public class FBProfileImageGridViewAdapter extends BaseAdapter {

    private final Context mCtx;
    private final String[] mImageUrls;

    public FBProfileImageGridViewAdapter(Context context, String[] imageUrls) {
        mCtx = context;
        mImageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        // The count comes straight from the array, so the array passed in must not be null.
        return mImageUrls.length;
    }

    @Override
    public String getItem(int position) {
        return mImageUrls[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids hold only while the array order stays the same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused cell is cast back to ImageView, which works because every cell this adapter
        // makes is one.
        ImageView imageView = (convertView == null) ? new ImageView(mCtx) : (ImageView) convertView;
        // Lets the cell resize to keep the loaded picture's aspect ratio.
        imageView.setAdjustViewBounds(true);
        Picasso.with(mCtx).load(getItem(position)).into(imageView);
        return imageView;
    }
}
