/*
 * Feeds an array of news items to a state-saving pager. It creates one carousel fragment per item,
 * passing that item's image URL, action, provider image and overlay image as string arguments.
 * When the array is null or empty, a single default News takes its place, so the pager has a page
 * to show.
 */
package com.lorlatia.gtp.common.widgets;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lorlatia.gtp.common.models.News;
import com.lorlatia.resone.common.widgets.ViewPagerCarouselFragment;

public class ViewPagerCarouselAdapter extends FragmentStatePagerAdapter {

    private News[] newsItems;

    public ViewPagerCarouselAdapter(FragmentManager fm, News[] newsItems) {

        super(fm);

        if (newsItems != null && newsItems.length > 0) {

            this.newsItems = newsItems;
        }
        else {

            // Fall back to a single empty news item.
            if (this.newsItems == null) {

                // A News built with its no-argument constructor gives the pager one placeholder
                // page.
                this.newsItems = new News[1];
                this.newsItems[0] = new News();
            }
            else {

                // Set external source.
                this.newsItems = newsItems;
            }
        }
    }

    /**
     * The pager calls this only for pages it needs to create; position runs from 0 to getCount() -
     * 1.
     */
    @Override
    public Fragment getItem(int position) {

        Bundle data = new Bundle();

        // Pass image and action data for dynamic image loading.
        data.putString(ViewPagerCarouselFragment.IMAGE_RESOURCE, newsItems[position].getImageUrl());
        data.putString(ViewPagerCarouselFragment.ACTION_ITEM, newsItems[position].action);
        data.putString(ViewPagerCarouselFragment.PROVIDER_IMAGE, newsItems[position].getProviderImage());
        data.putString(ViewPagerCarouselFragment.OVERLAY_IMAGE, newsItems[position].getOverlayImage());

        ViewPagerCarouselFragment f = new ViewPagerCarouselFragment();
        // The arguments are attached before the fragment is returned, so they are present when the
        // fragment later creates its view.
        f.setArguments(data);

        return f;
    }

    @Override
    public int getCount() {

        return newsItems == null ? 0 : newsItems.length;
    }
}
