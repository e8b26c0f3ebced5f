/*
 * Binds a list of DocType values to an adapter view, one row per document type showing its label.
 * Rows come from a shared single-text layout and are reused when the view passes one back.
 */
package com.lorlatia.gtp.common.kyc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorlatia.gtp.R;

import java.util.ArrayList;

public class DocTypeAdapter extends ArrayAdapter<DocType> {

    public DocTypeAdapter(Context context, ArrayList<DocType> lists) {
        // Resource 0 is passed because getView inflates its own row layout.
        super(context, 0, lists);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        DocType item = getItem(position);

        if (convertView == null) {
            // Reuses the street-type row layout and text view.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_kexfo_street_type, parent, false);
        }

        // A reused convertView already holds this text view, so only its text is replaced.
        TextView text = convertView.findViewById(R.id.gtp_kexfo_street_type_text);
        // Only the label from toString is shown. The payload stays on the DocType for whoever
        // reads the selected item.
        text.setText(item.toString());
        return convertView;
    }
}
