/*
 * Adapts a list of Subdivisions for an AdapterView, showing each item's toString in one text view.
 * It inflates the same view_kexfo_street_type layout and text id that the street type adapter
 * uses, and leaves the count and drop-down rows to ArrayAdapter.
 */
package com.lorlatia.gtp.common.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.models.Subdivisions;

import java.util.ArrayList;

public class SubdivisionsAdapter extends ArrayAdapter<Subdivisions> {

    public SubdivisionsAdapter(Context context, ArrayList<Subdivisions> lists) {
        // The layout resource passed here is 0; getView inflates its own row layout.
        super(context, 0, lists);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        Subdivisions directions = getItem(position);

        // Inflation happens only when no recycled row is supplied.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_kexfo_street_type, parent, false);
        }

        TextView coin = convertView.findViewById(R.id.gtp_kexfo_street_type_text);
        // The row text is the item's toString.
        coin.setText(directions.toString());
        return convertView;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return super.getDropDownView(position, convertView, parent);
    }
}
