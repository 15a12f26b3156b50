/*
 * Shows a list of strings in a caller-given row layout, bolding items marked with ** and shading
 * the row at the current index gray.
 */
package com.welbebex.android.qbook.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welbebex.android.qbook.DFS0001.R;

import java.util.List;

public class ListAdapter extends ArrayAdapter<String> {

    private int resourceLayout;
    private Context mContext;
    /**
     * Index of the highlighted row; -1 or any other negative value highlights none.
     */
    private int mCurrentItem;



    public ListAdapter(Context context, int resource, List<String> items, int current) {
        super(context, resource, items);
        this.resourceLayout = resource;
        this.mContext = context;
        this.mCurrentItem = current;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi;
            vi = LayoutInflater.from(mContext);
            v = vi.inflate(resourceLayout, null);
        }

        String item = getItem(position);

        TextView txtItem = (TextView) v.findViewById(R.id.txtItem);
        // Items prefixed with ** are drawn bold, and the marker is removed from the text shown;
        // other items are set back to normal, as the view may have shown a bold one.
        if (item.startsWith("**")){
            // Keeps the current typeface family and asks for its bold style.
            txtItem.setTypeface(txtItem.getTypeface(), Typeface.BOLD);
        } else {
            txtItem.setTypeface(Typeface.create(txtItem.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);
        }

        // Both branches set a background, since a recycled view may still carry the gray of
        // another row.
        if (mCurrentItem == position && mCurrentItem > -1) {
            v.setBackgroundColor(Color.GRAY);
        } else {
            v.setBackgroundColor(Color.TRANSPARENT);
        }
        // Removes every **, not only a leading one: "a**b" shows as "ab" in normal weight.
        txtItem.setText(item.replace("**",""));
        return v;
    }

}
