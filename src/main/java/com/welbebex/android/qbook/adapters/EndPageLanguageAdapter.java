/*
 * Lists languages for the end page, showing each Drawer.Language's default display name in the
 * Lato font from the app's assets; a row is inflated only when the list passes back no view to
 * reuse.
 */
package com.welbebex.android.qbook.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welbebex.android.qbook.DFS0001.R;
import com.welbebex.android.qbook.activities.Drawer;

import java.util.ArrayList;

public class EndPageLanguageAdapter extends ArrayAdapter<Drawer.Language> {

    public EndPageLanguageAdapter(Context context, ArrayList<Drawer.Language> languages) {
        super(context, 0, languages);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getItem reads from the list given to the constructor, so rows follow that list's order.
        Drawer.Language language = getItem(position);

        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.endpage_language_item, parent, false);
        }

        // Loaded from the asset file on every call, so each drawn row creates its own Typeface.
        Typeface custom_font = Typeface.createFromAsset(this.getContext().getAssets(), "lato.ttf");

        TextView langName = (TextView) convertView.findViewById(R.id.txtLanguageName);
        langName.setText(language.getDefaultDisplay());
        langName.setTypeface(custom_font);
        // Return the completed view to render on screen
        return convertView;
    }
}
