/*
 * Lists the levels of a drag-and-drop game and starts DragAndDropGameActivity for the one tapped.
 * onCreate parses the JSON asset named in the jsonFile extra through loadItems, which adds one
 * text entry per difficulty setting. It then shows the title picture and background colour from
 * the same parse, so loadItems must run before those reads of mGameRoot.
 */
package com.welbebex.android.qbook.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welbebex.android.qbook.QBookUtils;
import com.welbebex.android.qbook.DFS0001.R;
import com.welbebex.android.qbook.JsonUtils;
import com.welbebex.android.qbook.dragdropgame.DifficultySetting;
import com.welbebex.android.qbook.dragdropgame.GameRoot;

public class DragAndDropGameMenuActivity extends Activity {
    private Button mButtonExit;
    private LinearLayout mMenuItems;
    /**
     * The parsed game description, set by loadItems and read by onCreate for the title picture and
     * colour.
     */
    private GameRoot mGameRoot;
    private RelativeLayout mainContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_drag_game_menu);
        mMenuItems = (LinearLayout)findViewById(R.id.menuItems);
        mainContainer = (RelativeLayout)findViewById(R.id.mainContainer);
        mButtonExit = (Button)findViewById(R.id.btnExit);
        mButtonExit.setOnClickListener(v -> finish());
        Intent intent = getIntent();
        loadItems(intent.getStringExtra("jsonFile"));
        final ImageView imageView = (ImageView)findViewById(R.id.mainbody);
        // A failed parse leaves mGameRoot null, and this read then throws, since it sits outside
        // any catch.
        final String image = "@drawable/" + mGameRoot.main.title;
        Log.i("DragDrop","Loading:" + image);
        int imageResource = getResources().getIdentifier(image, null, getPackageName());
        Drawable res = getResources().getDrawable(imageResource);
        imageView.setImageDrawable(res);
        if (mGameRoot.main.title_background_color != null)
            mainContainer.setBackgroundColor(Color.parseColor(mGameRoot.main.title_background_color));
    }
    public void loadItems(String fileName) {
        try {

            String json = JsonUtils.getJsonFromAssets(getApplicationContext(), fileName);
            Gson gson = new Gson();
            mGameRoot = gson.fromJson(json, new TypeToken<GameRoot>(){}.getType());
            // One entry per difficulty setting, in file order, labelled with its level name.
            for(DifficultySetting ds : mGameRoot.main.difficulty_settings) {
                TextView menuItem = new TextView(this);
                menuItem.setText(ds.level);
                menuItem.setGravity(Gravity.RIGHT);
                menuItem.setTextColor(Color.parseColor("#007aff"));
                menuItem.setPadding(QBookUtils.dpToPx(this,2),0, QBookUtils.dpToPx(this,5),QBookUtils.dpToPx(this,2));
                menuItem.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                menuItem.setTypeface(Typeface.DEFAULT_BOLD);
                menuItem.setTextSize(QBookUtils.spToPx(this,8));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                // The lambda captures this setting, so each entry launches its own level; the
                // extra keys are the ones DragAndDropGameActivity reads, with timeLimit in seconds
                // and the level name used there to pick drop positions.
                menuItem.setOnClickListener(v -> {
                    Intent intent = new Intent(DragAndDropGameMenuActivity.this, DragAndDropGameActivity.class);
                    intent.putExtra("jsonFile", fileName);
                    intent.putExtra("timeLimit", ds.time_limit);
                    intent.putExtra("items", ds.items);
                    intent.putExtra("background", ds.background);
                    intent.putExtra("background_color", ds.background_color);
                    intent.putExtra("item_placed_from", ds.item_placed_from);
                    intent.putExtra("level", ds.level);
                    startActivity(intent);
                    // Slides the game in from the bottom while this menu stays still.
                    overridePendingTransition(R.anim.slide_in_bottom, R.anim.staystill);
                });
                mMenuItems.addView(menuItem,layoutParams);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
