/*
 * Supplies the paint screen's color swatches: getView turns each color string into a filled
 * circle, and the row at the selected position gets a white ring and pushes its color to the
 * PaintActivity's paint surface as the brush color. The adapter's context must therefore be a
 * PaintActivity, and setSelection redraws the list so a new choice takes effect.
 */
package com.welbebex.android.qbook.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.welbebex.android.qbook.DFS0001.R;
import com.welbebex.android.qbook.activities.PaintActivity;
import com.welbebex.android.qbook.views.RingDrawable;

import java.util.ArrayList;

public class ColorSelectorAdapter extends ArrayAdapter<String> {
    
    /**
     * Row drawn as selected; it starts at 0, so the first color is selected and becomes the brush
     * as soon as it is drawn.
     */
    private int selectedPos = 0;
    /**
     * Passing this to setSelection marks no row, since list positions start at 0.
     */
    public static final int NOT_SELECTED = -1;
    
    public ColorSelectorAdapter(Context context, ArrayList<String> colors) {
        super(context, 0, colors);
    }

    public void setSelection(int position) {
        selectedPos = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String color
                = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            Log.d("Debug", "Color testing - " + position);
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.colorselector_list_item, parent, false);
        }

        // Lookup view for data population

        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(Color.parseColor(color));
        circle.setPadding(1, 1, 1, 1);

        ImageView imageCircle = (ImageView) convertView.findViewById(R.id.imageCircle);
        imageCircle.clearColorFilter();
        imageCircle.setColorFilter(Color.WHITE);
        imageCircle.setBackground(circle);
        
        // The brush color is set here, while the selected row is being drawn, not in setSelection.
        if (position == selectedPos) {
            ((PaintActivity) getContext()).paintSurfaceView.setBrushColor(Color.parseColor(color));
            RingDrawable rd = new RingDrawable(63, 2, 0.0f, 0.0f);
            rd.setColor(Color.WHITE);
            convertView.setBackground(rd);
        } else {
            // The transparent background clears a ring that a recycled view may still carry from
            // the selected row.
            convertView.setBackgroundColor(Color.parseColor("#00000000"));
        }
        // Return the completed view to render on screen
        return convertView;
    }
}
