/*
 * Fills the shared left drawer container (left_drawer_2) with one panel at a time: language
 * choice, narration recording, info, games or paint tools. Each static builder clears the
 * container, inflates its layout, wires click listeners and adds the panel back. The host activity
 * is passed in and cast to QbookMainActivity or PaintActivity only for the actions that need them,
 * so other hosts get the same panel with those actions skipped. Paint mode, the chosen color
 * position and the language adapter live in static fields, so a rebuilt panel shows the previous
 * state. Preferences are read from the default SharedPreferences each time a panel is built.
 */
package com.welbebex.android.qbook.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welbebex.android.qbook.DFS0001.R;
import com.welbebex.android.qbook.QBookApplication;
import com.welbebex.android.qbook.QBookUtils;
import com.welbebex.android.qbook.activities.Drawer.Language;
import com.welbebex.android.qbook.adapters.ColorSelectorAdapter;
import com.welbebex.android.qbook.adapters.LanguageArrayAdapter;
import com.welbebex.android.qbook.content.BookOptions;
import com.welbebex.android.qbook.games.features.mainmenu.MainMenuActivity;
import com.welbebex.android.qbook.views.OwnerResetDialog;
import com.welbebex.android.qbook.views.RecordingResetDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * The builders are static and take the host activity as a parameter, so they run without an
 * instance of this class.
 */
public class DrawerLayoutBuilder extends Activity implements OnClickListener {

    public static Activity activity = null;
    /**
     * Index into the paint palette built in buildPaintView, starting at the first entry. It is
     * static so it survives rebuilding the panel and a switch to the eraser and back.
     */
    private static int selectedColorPos = 0;
    /**
     * True in paint mode and false in eraser mode. When the paint panel is rebuilt, it decides
     * which button is highlighted and whether the color list shows a selection.
     */
    public static Boolean paintSelected = true;
    /**
     * Replaced on every buildLanguageView call; it holds the given languages and the configured
     * default language name.
     */
    public static LanguageArrayAdapter languageAdapter;
    /**
     * Preference key for the narration switch; a missing value reads as false (off).
     */
    public static final String USE_MY_NARRATION = "Narration.UseMyNarration";

    RadioButton radio1, radio2;


    //######### BEGIN GENERAL METHODS ################
    public static void buildLanguageView(final Activity activity, ArrayList<Language> languages) {

        // Only one panel is shown at a time: every builder first empties this container, then adds
        // its own inflated view at the end.
        LinearLayout drawer = (LinearLayout) activity.findViewById(R.id.left_drawer_2);
        drawer.removeAllViews();

        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.drawer_language_view, null);
        RadioGroup rg = (RadioGroup) view.findViewById(R.id.languageGroup);

        languageAdapter = new LanguageArrayAdapter(activity, languages, QBookApplication.getConfigManager().defaultLanguageName());

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        // With no stored choice, the configured default language is treated as current. If no
        // language's name matches, no button starts checked.
        final String currentLanguage = prefs.getString("Main.CurrentLanguage", QBookApplication.getConfigManager().defaultLanguageName());

        // Each button gets its own LayoutParams, since the RadioGroup keeps the object it is given:
        // the first button gets a topMargin of 0 and the rest get 15dp of spacing.
        RadioGroup.LayoutParams rprms;

        final Handler handler = new Handler();
        final ArrayList<RadioButton> radioButtons = new ArrayList<RadioButton>();
        int rbIndex = 0;
        for (final Language language : languages) {
            RadioButton radioButton = new RadioButton(activity);
            radioButton.setButtonDrawable(R.drawable.radio_btn_icon);
            // The label uses the display name after a leading space, while the match below and the
            // language change both use getName.
            radioButton.setText(" " + language.getDefaultDisplay());

            if (currentLanguage.equals(language.getName())) {
                radioButton.setChecked(true);
            }

            rprms = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            // The first button has no top margin and each later one is spaced 15dp, converted to
            // pixels for the current screen.
            if (rbIndex == 0) {
                rprms.topMargin = 0;
            } else {
                rprms.topMargin = QBookUtils.dpToPx(activity, 15);
            }

            // Ids are the loop positions, so the third language's button gets id 2; each button
            // needs a distinct id for the RadioGroup to track which one is checked.
            radioButton.setId(rbIndex);
            rbIndex++;
            radioButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The language change runs only when the host is QbookMainActivity; other
                    // hosts just toggle the radio button.
                    if (activity instanceof QbookMainActivity) {
                        ((QbookMainActivity) activity).changeLanguage(language.getName());
                    }
                }
            });
            radioButtons.add(radioButton);
            rg.addView(radioButton, rprms);
        }
        drawer.addView(view);
    }

    public static void buildLanguageView1(final Activity activity, ArrayList<Language> languages) {
    }


    /**
     * Shows the narration panel: a record button, an on/off switch stored under USE_MY_NARRATION
     * and a button that opens RecordingResetDialog.
     */
    public static void buildRecordingView(final Activity activity) {

        LinearLayout drawer = (LinearLayout) activity.findViewById(R.id.left_drawer_2);
        drawer.removeAllViews();

        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.drawer_record_view, null);

        Button recordButton = (Button) view.findViewById(R.id.btnRecord);
        recordButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                if (activity instanceof QbookMainActivity) {
                    // The local CloseMenu broadcast goes out before recording starts, so any
                    // receiver of that action can close the menu first. Both steps run only for a
                    // QbookMainActivity host.
                    Intent intent = new Intent("QBookNotification.action.CloseMenu");
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                    ((QbookMainActivity) activity).startRecording();
                }
            }
        });

        drawer.addView(view);
        // 240dp converted with the display density; at density 2.0 this gives 480 pixels. It has
        // to follow addView, because a view inflated with a null root has no layout params until
        // the LinearLayout gives it some.
        float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240, activity.getResources().getDisplayMetrics());
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.width = (int) width;
        view.setLayoutParams(params);

        final ImageButton btnOnOff = (ImageButton) view.findViewById(R.id.btnOnOff);
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity);
        // The switch drawable starts from the stored value, and the tap handler below keeps the
        // two in step.
        boolean useMyNarrationPref = settings.getBoolean(USE_MY_NARRATION, false);
        if (useMyNarrationPref) {
            btnOnOff.setBackgroundResource(R.drawable.switch_on);
        } else {
            btnOnOff.setBackgroundResource(R.drawable.switch_off);
        }
        btnOnOff.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The stored value is read again on each tap rather than cached, then inverted.
                // commit() writes it synchronously before the drawable is swapped.
                boolean useMyNarrationPref = !settings.getBoolean(USE_MY_NARRATION, false);

                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean(USE_MY_NARRATION, useMyNarrationPref);
                editor.commit();

                if (useMyNarrationPref) {
                    btnOnOff.setBackgroundResource(R.drawable.switch_on);
                } else {
                    btnOnOff.setBackgroundResource(R.drawable.switch_off);
                }
            }

        });

        Button resetButton = (Button) view.findViewById(R.id.btnReset);
        resetButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                RecordingResetDialog dialog = new RecordingResetDialog(activity);
                dialog.show();
            }
        });
    }

    /**
     * Shows the info panel: tutorial image, credits, owner reset and support mail buttons, at a
     * fixed 260dp width.
     */
    public static void buildInfoView(final Activity activity) {

        LinearLayout drawer = (LinearLayout) activity.findViewById(R.id.left_drawer_2);
        drawer.removeAllViews();

        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.drawer_info_layout, null);
        // Fixed background color applied in code over the inflated layout.
        view.setBackgroundColor(Color.parseColor("#6b865f"));

        ImageView imgvwTutorial = view.findViewById(R.id.imageTutorial);
        imgvwTutorial.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                InfoDialogLayoutBuilder.showTutorial(activity);
            }
        });

        Log.d("Robin", "Here it comes for info view");

        Button legals = (Button) view.findViewById(R.id.info_legals);
        legals.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The credits asset is read line by line, each line followed by a newline. On an
                // IOException the text read so far, possibly empty, is still shown.
                // Try-with-resources closes the stream either way.
                StringBuffer builder = new StringBuffer();

                try (InputStream istream = activity.getApplicationContext().getAssets().open("credit.txt")) {
                    InputStreamReader isreader = new InputStreamReader(istream);
                    BufferedReader reader = new BufferedReader(isreader);
                    for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                        builder.append(line);
                        builder.append('\n');
                    }
                } catch (IOException e) {
                }

                InfoDialogLayoutBuilder.showCreditsDialog(activity, builder.toString());
            }
        });

        Button reset = (Button) view.findViewById(R.id.info_reset);
        reset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                OwnerResetDialog dialog = new OwnerResetDialog(activity);
                dialog.show();
            }
        });

        if (activity instanceof QbookMainActivity) {
            BookOptions bookOptions = ((QbookMainActivity) activity).bookOptions;
            // The owner reset button is hidden only when the book options are loaded and report no
            // owner; null options or a different host leave it visible.
            if (bookOptions != null && bookOptions.getHasBookOwner() == false) {
                reset.setVisibility(View.GONE);
            }
        }

        Button support = (Button) view.findViewById(R.id.info_support);
        support.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View v) {
                Intent mailIntent = new Intent(Intent.ACTION_SEND);
                // The message/rfc822 type limits the chooser to mail apps. With none installed,
                // startActivity throws ActivityNotFoundException and a toast is shown instead.
                mailIntent.setType("message/rfc822");
                mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{activity.getString(R.string.support_email)});
                mailIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.support_subject));
                mailIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.support_body));
                try {
                    activity.startActivity(Intent.createChooser(mailIntent, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(activity, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        drawer.addView(view);

        // Same width handling as the recording panel, but 260dp; it likewise needs the params the
        // drawer assigns in addView.
        float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 260, activity.getResources().getDisplayMetrics());
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.width = (int) width;
        view.setLayoutParams(params);
    }

    /**
     * Shows the games panel: a games menu button, a drag and drop button and one quiz button per
     * quiz category held by the application.
     */
    public static void buildGameView(final Activity activity) {

        LinearLayout drawer = (LinearLayout) activity.findViewById(R.id.left_drawer_2);
        drawer.removeAllViews();

        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.drawer_game_view, null);

        Button gamesMenu = (Button) view.findViewById(R.id.btnGamesMenu);
        gamesMenu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, MainMenuActivity.class));
            }
        });

        Button dragAndDrop = (Button) view.findViewById(R.id.btnDragAndDrop);
        dragAndDrop.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, DragAndDropGameMenuActivity.class);
                // The drag and drop menu is told which JSON asset describes the game through the
                // "jsonFile" extra.
                intent.putExtra("jsonFile", "dragdrop/game.json");
                activity.startActivity(intent);
            }
        });

        // The quiz: one entry a category
        LinearLayout gameList = (LinearLayout) view.findViewById(R.id.gameList);
        final QBookApplication application = (QBookApplication) activity.getApplication();
        for (int i = 0; i < application.quizCategories.size(); i++) {
            // Category numbers are 1-based: the entry at index 0 starts quiz 1 through setNewQuiz,
            // and its label is the quiz string formatted with that category's name.
            final int category = i + 1;
            Button quiz = new Button(activity);
            quiz.setText(activity.getString(R.string.quiz, application.quizCategories.get(i)));
            quiz.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    application.setNewQuiz(category);
                    activity.startActivity(new Intent(activity, QuizActivity.class));
                }
            });
            gameList.addView(quiz);
        }

        drawer.addView(view);

        float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 260, activity.getResources().getDisplayMetrics());
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.width = (int) width;
        view.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Shows the paint panel at 260dp wide and full screen height, with paint and eraser buttons, a
     * color list and the brush-size seek bar.
     */
    public static void buildPaintView(final Activity activity) {

        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.drawer_paint_layout, null);

        LinearLayout drawer = (LinearLayout) activity.findViewById(R.id.left_drawer_2);
        drawer.removeAllViews();

        drawer.addView(view);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();

        float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 260, metrics);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.width = (int) width;
        // Height is the display height in pixels, so the panel spans the whole screen regardless
        // of the inflated layout.
        params.height = metrics.heightPixels;
        view.setLayoutParams(params);

        final SeekBar seekImageDistance = (SeekBar) view.findViewById(R.id.seekBarDistance);
        final ImageView imageMinBrush = (ImageView) view.findViewById(R.id.imageMinBrushSize);
        final ImageView imageMaxBrush = (ImageView) view.findViewById(R.id.imageMaxBrushSize);
        final ImageButton imageEraser = (ImageButton) view.findViewById(R.id.imageEraserNew);
        final ImageView imagePaint = (ImageView) view.findViewById(R.id.imagePaingBtn);

        final ListView listView = (ListView) view.findViewById(R.id.listColorSelector);
        // Fixed palette of 43 color strings; a list position here is what selectedColorPos and
        // setSelection refer to.
        final ArrayList<String> colorArray = new ArrayList<String>();

        colorArray.add("#FFFFFF");
        colorArray.add("#EAEAEA");
        colorArray.add("#CDCBCB");
        colorArray.add("#B0AEAE");
        colorArray.add("#858585");
        colorArray.add("#4E4C4C");
        colorArray.add("#000000");

        colorArray.add("#FF0000");
        colorArray.add("#FF0040");
        colorArray.add("#FF0066");
        colorArray.add("#FF0080");
        colorArray.add("#FF00A6");
        colorArray.add("#FF00D1");
        colorArray.add("#FF00FC");

        colorArray.add("#DA00FF");
        colorArray.add("#B700FF");
        colorArray.add("#8900FF");
        colorArray.add("#5E00FF");
        colorArray.add("#3C00FF");
        colorArray.add("#0000FF");
        colorArray.add("#002FFF");

        colorArray.add("#0066FF");
        colorArray.add("#009EFF");
        colorArray.add("#00C9FF");
        colorArray.add("#00F3FF");
        colorArray.add("#00FFDA");
        colorArray.add("#00FFA2");
        colorArray.add("#00FF73");

        colorArray.add("#00FF40");
        colorArray.add("#00FF0D");
        colorArray.add("#2BFF00");
        colorArray.add("#6FFF00");
        colorArray.add("#A6FF00");
        colorArray.add("#CDFF00");
        colorArray.add("#E6FF00");

        colorArray.add("#FFF700");
        colorArray.add("#FFDE00");
        colorArray.add("#FFC000");
        colorArray.add("#FF9A00");
        colorArray.add("#FF7C00");
        colorArray.add("#FF5100");
        colorArray.add("#FF3300");
        colorArray.add("#FF1A00");

        final ColorSelectorAdapter adaptor = new ColorSelectorAdapter(activity, colorArray);
        listView.setAdapter(adaptor);

        // Restores the previous mode: paint highlights the remembered color, while the eraser
        // shows no color selected.
        if (paintSelected) {
            imagePaint.setSelected(true);
            imageEraser.setSelected(false);
            adaptor.setSelection(selectedColorPos);
        } else {
            imagePaint.setSelected(false);
            imageEraser.setSelected(true);
            adaptor.setSelection(ColorSelectorAdapter.NOT_SELECTED);
        }

        imagePaint.setBackgroundDrawable(null);
        imagePaint.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ((PaintActivity) activity).paintSurfaceView.setBrushColor(-1);

                imagePaint.setSelected(true);
                imageEraser.setSelected(false);
                paintSelected = true;

                // Switching back to paint re-highlights the color remembered in the static field.
                adaptor.setSelection(selectedColorPos);
            }
        });

        imageEraser.setBackgroundDrawable(null);
        imageEraser.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ((PaintActivity) activity).paintSurfaceView.setBrushColor(-1);

                imageEraser.setSelected(true);
                imagePaint.setSelected(false);
                paintSelected = false;

                // The list highlight is cleared, but selectedColorPos is kept so a later switch to
                // paint restores it.
                adaptor.setSelection(ColorSelectorAdapter.NOT_SELECTED);
            }
        });

        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A color tap updates only the list highlight and the remembered position;
                // paintSelected and the button states stay unchanged.
                adaptor.setSelection(position);
                selectedColorPos = position;
            }
        });

        // The seek bar and brush-size images are handed to PaintActivity, which does the wiring;
        // other hosts leave them unwired.
        if (seekImageDistance != null && activity instanceof PaintActivity) {
            ((PaintActivity) activity).setupSeekBar(seekImageDistance, imageMinBrush, imageMaxBrush);
        }
    }

    //######### END GENERAL METHODS ################

    /**
     * Generates a simple TextView to put on drawer bar with simple text
     * for debugging purpose
     *
     * @param activity the parent activity
     * @param title    text shown before " VIEW", e.g. "GAME"
     * @return textview with given title in center and white text
     */
    private static TextView debugView(Activity activity, String title) {
        TextView textView = new TextView(activity);
        textView.setText(title + " VIEW");
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(20);
        textView.setPadding(0, 80, 0, 0);
        return textView;
    }
}
