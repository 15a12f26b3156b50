/*
 * Lists the given strings in rows built from the rowlayout layout, setting each row's label to the
 * string at its position.
 */
package com.welbebex.android.qbook.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbebex.android.qbook.DFS0001.R;

public class VideoListViewAdapter extends ArrayAdapter<String> {
    private final Context context;
    /**
     * The same array passed to ArrayAdapter; getView reads labels from it directly.
     */
    private final String[] values;

    public VideoListViewAdapter(Context context, String[] values) {
        super(context, R.layout.rowlayout, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call rather than reusing convertView, so nothing carries
        // over from other rows.
        View rowView = inflater.inflate(R.layout.rowlayout, parent, false);
        TextView textView = (TextView) rowView.findViewById(R.id.label);
        ImageView imageView = (ImageView) rowView.findViewById(R.id.icon);
        textView.setText(values[position]);
        values[position].startsWith("iPhone");

        return rowView;
    }
}
