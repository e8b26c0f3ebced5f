/*
 * Holds a list of suggestion strings and shows them unchanged in a dropdown. setData replaces the
 * list, getCount and getItem read it, and the filter performs no matching: for any non-null text
 * it reports the whole list and then tells the view to refresh or invalidate. The base
 * ArrayAdapter storage is bypassed, since counts and items come only from this list.
 */
package com.lorlatia.gtp.common.util;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.List;

public class ExperianAutoSuggestAdapter extends ArrayAdapter<String> implements Filterable {

    private List<String> mlistData = new ArrayList<>() ;

    public ExperianAutoSuggestAdapter(Context context, int resource){
        super(context, resource);
    }

    /**
     * Copies the list's contents into the existing list instead of keeping the caller's reference;
     * no change notice is sent here, so the view refreshes only when the filter publishes results.
     */
    public void setData(List<String> list) {
        mlistData.clear();
        mlistData.addAll(list);

    }

    @Override
    public int getCount() {
        return mlistData.size();
    }

    @Override
    public String getItem(int position) {
        return mlistData.get(position);
    }

    public String getObject(int position){
        return mlistData.get(position);
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();
                // A null constraint leaves count at zero, so publishResults invalidates the list.
                if (charSequence != null) {

                    filterResults.values = mlistData;
                    filterResults.count = mlistData.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Any non-empty result redraws from the current list.
                if (filterResults != null && filterResults.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };

        return filter;
    }
}
