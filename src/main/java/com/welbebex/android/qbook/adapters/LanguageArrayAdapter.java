/*
 * Builds a row of language buttons in which the language stored under the Main.CurrentLanguage
 * preference, or the configured default, starts out selected. Clicking a button deselects every
 * button the adapter has created, selects the clicked one, records its language name as the
 * current filter and asks the QbookMainActivity that owns the adapter to change language.
 * getCurrentLanguage returns the name passed to the constructor until a click replaces it.
 */
package com.welbebex.android.qbook.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welbebex.android.qbook.DFS0001.R;
import com.welbebex.android.qbook.QBookApplication;
import com.welbebex.android.qbook.activities.Drawer;
import com.welbebex.android.qbook.activities.QbookMainActivity;

import java.util.ArrayList;
import java.util.List;

public class LanguageArrayAdapter extends ArrayAdapter<Drawer.Language> {
    private final Context context;
    List<Drawer.Language> languages;
    List<RadioButton> radiobuttons;
    /**
     * Collects every button made by getView; a fresh row is inflated on each call, so the list
     * grows with each redraw and the click handler deselects all of them.
     */
    List<Button> buttons;
    String currentFilter = "";

    public LanguageArrayAdapter(Context context, List<Drawer.Language> languages, String currentFilter) {
        super(context, R.layout.language_list_item, languages);
        this.context = context;
        this.languages = languages;
        this.buttons = new ArrayList<>();
        this.currentFilter = currentFilter;
    }

    public String getCurrentLanguage() {
        return currentFilter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.d("Marlo", "******** in adapter View *****");
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.language_list_item, parent, false);

        Drawer.Language l = languages.get(position);


        final Button button = (Button) rowView.findViewById(R.id.languageButton);
        // The tag carries the language name so the click handler can read it back into
        // currentFilter.
        button.setTag(l.getName());
        buttons.add(button);

        // Read for every row, so a changed preference shows as the selected button on the next
        // redraw.
        String lang = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getString("Main.CurrentLanguage", QBookApplication.getConfigManager().defaultLanguageName());
        if (lang.equals(l.getName())) {
            button.setSelected(true);

        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // unselect all the buttons

                for (Button b : buttons) b.setSelected(false);
                // select this button
                button.setSelected(true);


                currentFilter = (String) button.getTag();
                ((QbookMainActivity) context).changeLanguage(currentFilter);

            }
        });
        TextView textView = (TextView) rowView.findViewById(R.id.languageText);
        textView.setText(l.getDefaultDisplay());
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "lato.ttf"));

        return rowView;
    }
}
