/*
 * Builds and drives a slide-in side menu for a book activity. It has a list of menu buttons, a
 * column of page thumbnails read from the book's SQLite file, and a second panel whose width
 * switches between 0 and 260 dp to show one sub menu at a time. Button presses arrive as local
 * broadcasts with a NAME and a STATUS, and are routed to panel builders, to playback calls on the
 * main activity or to a preference update. The code opens and closes the drawer by changing its
 * lock mode, and each close ends, after a short delay, with a drawerDidClose call to the activity
 * carrying the pending action string. Switching straight from one sub menu to another takes two
 * steps: the open panel is closed first, and when the width change animation ends the queued sub
 * menu's button is clicked.
 */
package com.welbebex.android.qbook.activities;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welbebex.android.qbook.CustomDrawerLayout;
import com.welbebex.android.qbook.DFS0001.R;
import com.welbebex.android.qbook.QBookApplication;
import com.welbebex.android.qbook.interfaces.IMenuAdapter;
import com.welbebex.android.qbook.views.LandscapeMenuAdapter;
import com.welbebex.android.qbook.views.MenuAdapter;
import com.welbebex.android.qbook.views.PageThumbsAdapter;
import com.welbebex.android.qbook.views.PaintMenuAdapter;
import com.welbebex.android.qbook.views.PortraitMenuAdapter;

import java.util.ArrayList;

/**
 * The constructor looks up its views by id, so the activity's content view must already be set.
 * The activity must be a BaseActivity, and the layout's drawer must be a CustomDrawerLayout. Hosts
 * other than QbookMainActivity must be a PaintActivity, because the menu adapter is chosen by
 * casting.
 */
public class Drawer {

    /**
     * Menu button names. They arrive as the NAME extra of a click broadcast, and the panel ones
     * also serve as values of activeSubMenu and as keys into the adapter's button map.
     */
    public static final String LANGUAGE = "LANGUAGE";
    public static final String RECORDING = "RECORDING";
    public static final String BG = "BG";
    public static final String GAME = "GAME";
    public static final String INFO = "INFO";
    public static final String PLAY = "PLAY";
    public static final String ON = "ON";
    public static final String OFF = "OFF";
    public static final String BACK = "BACK";
    public static final String PAINT = "PAINT";
    public static final String UNDO = "UNDO";
    public static final String DELETE = "DELETE";
    public static final String SHARE = "SHARE";
    public static final String DOWNLOADING = "DOWNLOADING";

    public static final String DILMITER = ":";

    public static final String SUB_OPENED = "SUB_OPENED";
    public static final String SUB_CLOSED = "SUB_CLOSED";
    /**
     * Action strings held in action until the next completed close hands them to the activity's
     * drawerDidClose.
     */
    public static final String FINISH_PAINT_MODE = "FINISH_PAINT_MODE";
    public static final String LAUNCH_PAINT_MODE = "LAUNCH_PAINT_MODE";

    /**
     * Registered for two actions in setupBroadcastReceiver and set to null once unregistered.
     */
    BroadcastReceiver broadcastReceiver;

    private Activity activity;
    private DrawerLayout drawerLayout;
    private ImageView hamburgerIV;
    private RelativeLayout pageThumbsMenu = null;
    private ListView thumbNailListView = null;
    private PageThumbsAdapter thumbnailListViewAdapter;
    /**
     * Name of the sub menu shown in the second panel, or the empty string when none is.
     */
    private String activeSubMenu = "";
    private boolean isSubMenuOpen;
    private boolean isPlaying = false;
    private MenuAdapter menuAdapter;

    private ArrayList<Language> languages;
    private String bookPath;

    /**
     * Sub menu queued to open once the currently open one has finished closing; the empty string
     * means nothing is queued.
     */
    private String nextSubMenuToShow = "";
    /**
     * Pending action passed to the activity after the drawer closes, reset to empty right after so
     * it is reported only once.
     */
    private String action = "";

    boolean drawerOpened = false;

    public String getActiveSubMenu() {
        return activeSubMenu;
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    /**
     * Runs after each CHANGING layout animation of the drawer column ends, and acts only when a
     * switch is queued. It replays a click on the queued sub menu's button now that the old panel
     * is closed, records the queued name as active and clears the queue. If the adapter has no
     * button for that name, no click happens, but the name is still recorded as active.
     */
    public void subDrawerDidDisappear() {

        if (!nextSubMenuToShow.equals("")) {

            // Every menu adapter kind must implement IMenuAdapter for this cast to work.
            IMenuAdapter iMenuAdapter = (IMenuAdapter) menuAdapter;
            ImageView imageView = iMenuAdapter.getButtons().get(nextSubMenuToShow);

            if (imageView != null) {
                iMenuAdapter.onClick(imageView);
            }

            activeSubMenu = nextSubMenuToShow;
            nextSubMenuToShow = "";
        }
    }

    /**
     * Width of the whole DrawerLayout, not just the menu column, and 0 until it has been laid out.
     */
    public int getDrawerWidth() {
        return drawerLayout.getWidth();
    }

    public View getDrawerView() {
        return drawerLayout;
    }

    public Drawer(Activity activity, String bookPath) {
        this.activity = activity;
        this.bookPath = bookPath;

        // A transparent scrim leaves the page behind the open drawer undimmed.
        drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        drawerLayout.setScrimColor(Color.TRANSPARENT);

        View mainRoot = activity.findViewById(R.id.mainRoot);
        ((CustomDrawerLayout) drawerLayout).setDrawerViewWithoutIntercepting(mainRoot);
        ((CustomDrawerLayout) drawerLayout).setDrawer(this);

        RelativeLayout root = (RelativeLayout) drawerLayout.findViewById(R.id.drawer1container);

        // The cast requires the container's background to be a bitmap drawable. A View takes its
        // background's minimum size as its suggested minimum, so the copy below, which reports 0,
        // keeps the bitmap's pixel size from forcing the container to grow.
        BitmapDrawable background = (BitmapDrawable) root.getBackground();

        // 1. create a new BitmapDrawable from the same bitmap that reports no minimum size
        BitmapDrawable drawable = new BitmapDrawable(background.getBitmap()) {
            @Override
            public int getMinimumHeight() {
                return 0;
            }

            @Override
            public int getMinimumWidth() {
                return 0;
            }
        };

        // 2. set the same tiling mode
        drawable.setTileModeXY(background.getTileModeX(), background.getTileModeY());

        // 3. assign the new background to the layout
        root.setBackgroundDrawable(drawable);

        // Loaded once here; the language panel is rebuilt from this list each time it opens.
        languages = loadSupportedLanguages();

        LinearLayout leftDrawer = (LinearLayout) activity.findViewById(R.id.left_drawer);

        ImageView logo = (ImageView) activity.findViewById(R.id.Drawer_Logo);

        if (logo != null) {
            logo.setClickable(true);
            ((CustomDrawerLayout) drawerLayout).setLogoImageView(logo);
        }

        // CHANGING covers layout changes not caused by adding or removing views, such as a child's
        // width being set, and LayoutTransition leaves it off by default. It is enabled here so
        // that the end callback below fires for those changes.
        LayoutTransition lt = leftDrawer.getLayoutTransition();
        lt.enableTransitionType(LayoutTransition.CHANGING);
        lt.setDuration(200);
        // With CHANGE_DISAPPEARING off, removing a child does not animate its siblings.
        lt.disableTransitionType(LayoutTransition.CHANGE_DISAPPEARING);

        final Drawer drawer = this;
        lt.addTransitionListener(new LayoutTransition.TransitionListener() {
            @Override
            public void startTransition(LayoutTransition transition, ViewGroup viewGroup, View view, int transitionType) {
            }

            @Override
            public void endTransition(LayoutTransition transition, ViewGroup viewGroup, View view, int transitionType) {
                // Only CHANGING ends are used, so a queued sub menu opens only after the resize
                // has finished animating.
                if (transitionType == LayoutTransition.CHANGING) {
                    drawer.subDrawerDidDisappear();
                }
            }
        });

        leftDrawer.setLayoutTransition(lt);

        // The thumbnails and the menu adapter must exist before the first close and before any
        // broadcast arrives.
        setUpThumbnails();
        // Runs with activeSubMenu still empty, so it takes the locked-closed branch and gestures
        // cannot open the drawer. As with any close, the activity receives drawerDidClose with an
        // empty action about 270 ms later.
        disableDrawerOpenningUponGesture();
        setUpHamburgerIV();
        setUpDrawerHamburgerIV();
        setUpMenuOption();
        setupBroadcastReceiver();
    }


    public void openKiwaWebsite() {

        // Opens the address in whatever app handles ACTION_VIEW; startActivity throws
        // ActivityNotFoundException when no app does.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.publisher.example"));
        activity.startActivity(browserIntent);
    }

    /**
     * Must be called before the activity is destroyed; the receivers of the drawer and its menu
     * hold the activity and would otherwise stay registered with LocalBroadcastManager.
     */
    public void destroyBroadcastReceiver()
    {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(broadcastReceiver);
        broadcastReceiver = null;
        // Of the three menu adapter kinds, only the landscape one has a receiver released here.
        if (menuAdapter instanceof LandscapeMenuAdapter) {
            ((LandscapeMenuAdapter) menuAdapter).destroyBroadcastReceiver();
        }
    }

    /**
     * One receiver handles both menu button clicks and close requests. It is created after
     * setUpMenuOption, because several branches reach menuAdapter.
     */
    private void setupBroadcastReceiver() {
        broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

                // Broadcasts are ignored entirely unless the host is the main book activity, so a
                // paint screen's drawer does not react to them.
                if (!(Drawer.this.activity instanceof QbookMainActivity)) {
                    return;
                }

                QbookMainActivity qbookMainActivity = (QbookMainActivity) Drawer.this.activity;
                if (action.equalsIgnoreCase("QBookNotification.action.MenuButtonClicked")) {

                    // Both extras are dereferenced, so every sender must supply NAME and STATUS.
                    // STATUS becomes true when it matches ON in any letter case; any other value
                    // means false.
                    String name = intent.getStringExtra("NAME");
                    String strStatus = intent.getStringExtra("STATUS");

                    boolean status = strStatus.equalsIgnoreCase("ON");

                    if (name.equalsIgnoreCase(LANGUAGE)) {
                        showHideLanguagePanel(status);
                    } else if (name.equals(RECORDING)) {

                        showHideRecordingPanel(status);
                    } else if (name.equals(GAME)) {
                        showHideGamePanel(status);
                    } else if (name.equals(INFO)) {
                        showHideInfoPanel(status);
                    } else if (name.equals(PAINT)) {
                        // PAINT opens no panel here. It stores the action and closes the drawer,
                        // and the activity receives LAUNCH_PAINT_MODE in drawerDidClose once
                        // closing finishes.
                        Drawer.this.action = LAUNCH_PAINT_MODE;
                        closeDrawer();

                    } else if (name.equalsIgnoreCase(PLAY)) {
                        if (status) {
                            isPlaying = true;
                            qbookMainActivity.playButtonPressed();
                            // Starting playback also toggles the menu, which closes the drawer if
                            // it is open.
                            showHideMenu();
                        } else {
                            isPlaying = false;
                            qbookMainActivity.stopButtonPressed();
                        }
                    } else if (name.equalsIgnoreCase(BG)) {
                        Log.i("KIWA_I", "Button BG Music status: " + status);

                        // Save Preference
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Drawer.this.activity.getApplicationContext());
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("Sound.BackgroundMusic", status);
                        // commit writes synchronously, so the stored value is already current when
                        // listeners are notified below.
                        editor.commit();

                        // Notify listeners of the change
                        Intent intent2 = new Intent("QBookNotification.action.AllowBackgroundMusicChanged");
                        intent2.putExtra("QBookNotification.param.IsAllowBackgroundMusicOn", status);
                        LocalBroadcastManager.getInstance(Drawer.this.activity).sendBroadcast(intent2);
                    }
                } else if (action.equals("QBookNotification.action.CloseMenu")) {
                    // The close is deferred by 100 ms on a Handler bound to the current thread's
                    // looper.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            closeDrawer();
                        }
                    }, 100);
                }
            }
        };
        // Both filters are registered for the same receiver instance, so the single unregister
        // call in destroyBroadcastReceiver removes both.
        LocalBroadcastManager.getInstance(activity).registerReceiver(broadcastReceiver, new IntentFilter("QBookNotification.action.MenuButtonClicked"));
        LocalBroadcastManager.getInstance(activity).registerReceiver(broadcastReceiver, new IntentFilter("QBookNotification.action.CloseMenu"));
    }

    /**
     * Reads every FILTERS row with language_filter = 1, in sort_order order, into Language
     * objects; the list is empty when no row matches. Columns are read by position 0 to 5 from
     * SELECT *, so the table's column order must be id, name, default display, description,
     * language filter, sort order. The cursor and database are closed before returning because all
     * values have already been read into the objects.
     */
    public ArrayList<Language> loadSupportedLanguages() {
        ArrayList<Language> languages = new ArrayList<Language>();

        SQLiteDatabase db = SQLiteDatabase.openDatabase(bookPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = db.rawQuery(FILTERS_SQL_STR, new String[0]);

        while (cursor.moveToNext()) {

            int id = cursor.getInt(0);
            String name = cursor.getString(1);
            String defaultDisplay = cursor.getString(2);
            String discription = cursor.getString(3);
            int languageFilter = cursor.getInt(4);
            int sortOrder = cursor.getInt(5);

            Language language = new Language();
            language.setId(id);
            language.setName(name);
            language.setDefaultDisplay(defaultDisplay);
            language.setDiscription(discription);
            language.setLanguageFilter(languageFilter);
            language.setSortOrder(sortOrder);

            languages.add(language);
        }

        cursor.close();
        db.close();
        return languages;
    }

    private static final String FILTERS_SQL_STR = "SELECT *  FROM FILTERS where language_filter = 1 order by sort_order";

    /**
     * Replaces the thumbnail adapter with one built on a fresh cursor and selects index
     * pageNumber; when the activity returns no cursor, the old adapter stays in place. The
     * database opened here is not closed, because the cursor handed to the adapter reads from it.
     */
    public void updateThumbsAdapter(int pageNumber) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(bookPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = ((BaseActivity) activity).getThumbSQLCursor(db);
        Log.d("Gravity:", "UpdateThumbsAdapter() of Drawer.java");
        if (cursor != null) {
            Log.d("Gravity:", "UpdateThumbsAdapter() of Drawer.java   *** 1");
            thumbnailListViewAdapter = new PageThumbsAdapter(activity, cursor, this);
            thumbNailListView.setAdapter(thumbnailListViewAdapter);
            thumbNailListView.setSelection(pageNumber);
            thumbNailListView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Closes the innermost open layer and returns whether anything was closed. With a sub menu
     * open, only that panel closes and the drawer stays open. With only the drawer open, the
     * drawer closes. Otherwise it returns false and changes nothing.
     */
    public boolean isMenuOrSubMenuOpen() {

        if (isSubMenuOpen()) {
            closeSubMenu();
            resetMenuOptionsStatus();
            return true;
        }

        if (isDrawerOpen()) {
            showHideMenu();
            return true;
        }

        return false;
    }

    public ListView getThumbNailListView() {
        return thumbNailListView;
    }

    private void setUpMenuOption() {

        RelativeLayout drawerLayoutFirst = (RelativeLayout) (activity.findViewById(R.id.Drawer_LinearLayout_First));

        ListView listView = new ListView(activity);

        RelativeLayout.LayoutParams menuOptionsListViewLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The top margin of 60 is in raw pixels, not dp.
        menuOptionsListViewLayout.setMargins(0, 60, 0, 0);

        listView.setDividerHeight(0);
        listView.setVerticalScrollBarEnabled(false);
        listView.setLayoutParams(menuOptionsListViewLayout);

        // The adapter kind is fixed at construction. The main activity gets a landscape or
        // portrait menu based on the orientation at that moment, and any other host must be a
        // PaintActivity or the cast fails.
        if (activity instanceof QbookMainActivity) {
            if (appIsInLandscapeMode()) {
                menuAdapter = new LandscapeMenuAdapter(activity);
            } else {
                menuAdapter = new PortraitMenuAdapter(activity);
            }
        } else {
            menuAdapter = new PaintMenuAdapter((PaintActivity) activity);
        }

        listView.setAdapter(menuAdapter);
        drawerLayoutFirst.addView(listView);
    }

    /**
     * Builds the thumbnail column. It sizes the container to a fixed dp width, narrows the
     * optional fill view to match, and adds a ListView backed by the activity's thumbnail cursor.
     * A null cursor is only logged, and the adapter is then built with null.
     */
    private void setUpThumbnails() {

        FrameLayout.LayoutParams thumbnailListParams = new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        SQLiteDatabase db = SQLiteDatabase.openDatabase(bookPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = ((BaseActivity) activity).getThumbSQLCursor(db);
        if (cursor == null) {
            Log.d("Gravity:", "Cursor is null");
        } else {
            Log.d("Gravity:", "Cursor is not null");
        }
        Log.d("Gravity:", "setUpThumbnails() of Drawer.java  " + bookPath);
        //You need to use Resources to calculate the dp into pixels...
        int thumbnailWidthInDp = (activity instanceof QbookMainActivity) ? 177 : PageThumbsAdapter.Layout_width;

        // The dp width chosen above (177 for the main activity) is converted to pixels and set as
        // the container's width; the height fills the parent.
        pageThumbsMenu = (RelativeLayout) (activity.findViewById(R.id.Drawer_FrameLayout_Thumbnails));

        //Setting width
        LinearLayout.LayoutParams plyParams = new LinearLayout.LayoutParams(PageThumbsAdapter.convertDpToPixel(thumbnailWidthInDp, activity), LinearLayout.LayoutParams.MATCH_PARENT);
        pageThumbsMenu.setLayoutParams(plyParams);

        View fillParent = activity.findViewById(R.id.fill_view);

        if (fillParent != null) {

            // The fill view is made narrower than the thumbnail column by 42/648 of its width,
            // multiplying before dividing to keep integer precision. For a 648 px column this
            // removes 42 px, leaving 606. For 354 px, 42 × 354 / 648 truncates to 22, leaving 332.
            int fixedWidth = 42;
            fixedWidth = fixedWidth * pageThumbsMenu.getLayoutParams().width / 648;

            fillParent.getLayoutParams().width = pageThumbsMenu.getLayoutParams().width - fixedWidth;
        }

        thumbNailListView = new ListView(activity, null);

        thumbNailListView.setLayoutParams(thumbnailListParams);
        thumbNailListView.setDividerHeight(0);
        thumbNailListView.setVerticalScrollBarEnabled(false);
        thumbNailListView.setSelection(0);
        thumbNailListView.setBackgroundColor(Color.TRANSPARENT);
        thumbNailListView.setSelector(QBookApplication.context.getDrawable(R.drawable.listview_selector));

        Log.d("Gravity:", "11111111    setUpThumbnails() of Drawer.java  " + bookPath);
        thumbnailListViewAdapter = new PageThumbsAdapter(activity, cursor, this);
        thumbNailListView.setAdapter(thumbnailListViewAdapter);

        thumbnailListViewAdapter.notifyDataSetChanged();

        pageThumbsMenu.addView(thumbNailListView);
    }

    /**
     * Queues subMenu and starts closing the open one; subDrawerDidDisappear opens the queued one
     * after the closing resize animation ends.
     */
    private void openNextSubMenu(String subMenu) {
        nextSubMenuToShow = subMenu;
        closeSubMenu();
    }

    private void showHideLanguagePanel(boolean status) {

        // Switching away from another open sub menu is deferred. For example, with INFO open,
        // turning LANGUAGE on queues LANGUAGE and closes INFO, and the language panel opens later
        // through subDrawerDidDisappear. Opening with none active, or reopening the same one, goes
        // straight on.
        if (!activeSubMenu.equals("") && status && !activeSubMenu.equals(LANGUAGE)) {
            openNextSubMenu(LANGUAGE);
            return;
        }

        if (status) {

            activeSubMenu = LANGUAGE;

            // The panel content is rebuilt from the loaded languages each time it opens.
            DrawerLayoutBuilder.buildLanguageView(activity, languages);
            setOpenSubMenuParams();
        } else {
            setClosedSubMenuParams();
        }
    }

    private void showHideRecordingPanel(boolean status) {

        if (!activeSubMenu.equals("") && status && !activeSubMenu.equals(RECORDING)) {
            openNextSubMenu(RECORDING);
            return;
        }

        if (status) {

            activeSubMenu = RECORDING;
            DrawerLayoutBuilder.buildRecordingView(activity);
            setOpenSubMenuParams();
        } else {
            setClosedSubMenuParams();
        }
    }

    private void showHideGamePanel(boolean status) {

        if (!activeSubMenu.equals("") && status && !activeSubMenu.equals(GAME)) {
            openNextSubMenu(GAME);
            return;
        }

        if (status) {
            activeSubMenu = GAME;
            DrawerLayoutBuilder.buildGameView(activity);
            setOpenSubMenuParams();
        } else {
            setClosedSubMenuParams();
        }
    }

    /**
     * Public and without the switch guard of the other panels, so it opens the paint panel even
     * while another sub menu is marked active.
     */
    public void showHidePaintPanel(boolean status) {
        if (status) {
            activeSubMenu = PAINT;
            DrawerLayoutBuilder.buildPaintView(activity);
            setOpenSubMenuParams();
        } else {
            setClosedSubMenuParams();
        }
    }

    private void showHideInfoPanel(boolean status) {

        if (!activeSubMenu.equals("") && status && !activeSubMenu.equals(INFO)) {
            openNextSubMenu(INFO);
            return;
        }

        if (status) {
            activeSubMenu = INFO;
            DrawerLayoutBuilder.buildInfoView(activity);
            setOpenSubMenuParams();
        } else {
            setClosedSubMenuParams();
        }
    }

    /**
     * Widens the second panel to 260 dp, for example 520 px at a display density of 2.0, and sets
     * the open flag. The caller sets activeSubMenu beforehand.
     */
    private void setOpenSubMenuParams() {
        LinearLayout drawerLayoutSecond = (LinearLayout) (activity.findViewById(R.id.left_drawer_2));

        float newWidthInPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 260, activity.getResources().getDisplayMetrics());

        // Disable the transition animation.
        drawerLayoutSecond.setLayoutTransition(null);

        ((BaseActivity) activity).moveViewOnSubMenuOpen();

        setSubMenuOpen(true);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) drawerLayoutSecond.getLayoutParams();
        layoutParams.width = (int) newWidthInPx;
        drawerLayoutSecond.setLayoutParams(layoutParams);
    }

    /**
     * Collapses the second panel to zero width and clears both activeSubMenu and the open flag.
     * The activity is told to move its view back before the width changes.
     */
    private void setClosedSubMenuParams() {

        activeSubMenu = "";
        LinearLayout drawerLayoutSecond = (LinearLayout) (activity.findViewById(R.id.left_drawer_2));

        // Disable the transition animation.
        drawerLayoutSecond.setLayoutTransition(null);

        ((BaseActivity) activity).moveViewOnSubMenuClose();

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) drawerLayoutSecond.getLayoutParams();
        layoutParams.width = 0;
        drawerLayoutSecond.setLayoutParams(layoutParams);
        setSubMenuOpen(false);
    }

    /**
     * Redraws the menu list rows from its adapter.
     */
    private void resetMenuOptionsStatus() {
        menuAdapter.notifyDataSetChanged();
    }

    /**
     * The button is square and scales with screen height, truncated: 180/1428 of the height in
     * landscape and 100/1428 in portrait. A 1080 px landscape height gives 1080 × 180 / 1428 = 136
     * px; a 2400 px portrait height gives 168 px.
     */
    private void setUpHamburgerIV() {
        int currentOrientation = activity.getResources().getConfiguration().orientation;

        int hamburgerWidth, hamburgerHeight;

        int height = activity.getResources().getDisplayMetrics().heightPixels;

        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            hamburgerWidth = hamburgerHeight = height * 180 / 1428;
        } else {
            hamburgerWidth = hamburgerHeight = height * 100 / 1428;
        }

        hamburgerIV = (ImageView) (activity.findViewById(R.id.ImageView_Hamburger));
        // Raised above its siblings so it stays drawn on top of the content.
        hamburgerIV.bringToFront();

        hamburgerIV.getLayoutParams().width = hamburgerWidth;
        hamburgerIV.getLayoutParams().height = hamburgerHeight;

        hamburgerIV.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showHideMenu();
            }
        });
    }

    private void setUpDrawerHamburgerIV() {

        ImageView hamburgerSecond = (ImageView) activity.findViewById(R.id.Drawer_Hamburger);

        hamburgerSecond.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
    }

    /**
     * Closes whichever sub menu is active by passing its name back to its panel method with false.
     * With none active, the empty name matches no panel and only the menu list is refreshed.
     * activeSubMenu ends empty in either case.
     */
    private void closeSubMenu() {
        resetMenuOptionsStatus();
        openCloseSubMenu(false, activeSubMenu);
        activeSubMenu = "";
    }

    private void openSubMenu(String menuName) {
        openCloseSubMenu(true, menuName);
    }

    /**
     * Dispatches to the panel method for menuName, matched ignoring case; unknown names do
     * nothing. When closing, the switch guard in each panel method does not apply, because it
     * checks only opening requests, so the panel collapses directly.
     */
    private void openCloseSubMenu(Boolean opened, String menuName) {

        if (!opened) {
            activeSubMenu = menuName;
        }

        if (menuName.equalsIgnoreCase(LANGUAGE)) {
            showHideLanguagePanel(opened);
        } else if (menuName.equalsIgnoreCase(GAME)) {
            showHideGamePanel(opened);
        } else if (menuName.equalsIgnoreCase(INFO)) {
            showHideInfoPanel(opened);
        } else if (menuName.equalsIgnoreCase(PAINT)) {
            showHidePaintPanel(opened);
        } else if (menuName.equalsIgnoreCase(RECORDING)) {
            showHideRecordingPanel(opened);
        }
    }

    /**
     * Toggles based on the DrawerLayout's own open state for its second child.
     */
    public void showHideMenu() {
        Log.i("KIWA_I", "showHideMenu()");

        if (isDrawerOpen()) {
            closeDrawer();
        } else {
            openDrawer();
        }
    }

    private void disableDrawerOpenningUponGesture() {
        closeDrawer();
    }

    /**
     * On the main activity it first stops page swiping, sets the play button to match the autoplay
     * state and highlights the current page's thumbnail. It then sets a 200 ms transition and
     * locks the drawer open.
     */
    private void openDrawer() {

        if (activity instanceof QbookMainActivity) {
            QbookMainActivity mainActivity = (QbookMainActivity) activity;
            boolean isPlaying = mainActivity.getIsAutoPlay();

            mainActivity.viewPager.setIsScrollEnabled(false);
            IMenuAdapter iMenuAdapter = (IMenuAdapter) this.menuAdapter;
            // The button map may lack PLAY, so the button is toggled and redrawn only when
            // present.
            ImageView playImageView = iMenuAdapter.getButtons().get(PLAY);

            if (playImageView != null) {
                iMenuAdapter.toggleImageView(playImageView, isPlaying);
                this.menuAdapter.notifyDataSetChanged();
            }

            // The page number is reduced by one to get the list index, so page 5 selects thumbnail
            // 4.
            int pageNumber = mainActivity.getPageNumber() - 1;
            ((PageThumbsAdapter) this.getThumbNailListView().getAdapter()).setSelectedItem(pageNumber);
            ((PageThumbsAdapter) this.getThumbNailListView().getAdapter()).notifyDataSetChanged();
            this.getThumbNailListView().setSelection(pageNumber);

        }

        drawerOpened = true;

        LinearLayout drawerLayoutFirst = (LinearLayout) (activity.findViewById(R.id.left_drawer));

        // Animation duration for opening
        LayoutTransition layoutTransition = drawerLayoutFirst.getLayoutTransition();
        layoutTransition.setDuration(200);
        drawerLayoutFirst.setLayoutTransition(layoutTransition);

        // Locking open opens the drawer and keeps swipes from closing it; closeDrawer undoes this
        // with the locked-closed mode.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
    }

    public void closeDrawerAndLaunchActivity() {
        closeDrawer();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 350);
    }

    /**
     * Closes in one or two stages. With no sub menu open, it locks the drawer closed and, 270 ms
     * later, passes the pending action to the activity and clears it. With a sub menu open, it
     * first collapses that panel with a shorter 130 ms animation, then calls itself again 200 ms
     * later. That call takes the first branch, so the activity is notified about 470 ms after the
     * original call.
     */
    private void closeDrawer() {

        drawerOpened = false;

        if (activeSubMenu != null && activeSubMenu.equals("")) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    ((BaseActivity) Drawer.this.activity).drawerDidClose(Drawer.this.action);
                    Drawer.this.action = "";
                }
            }, 270);

        } else {
            LinearLayout drawerLayoutFirst = (LinearLayout) (activity.findViewById(R.id.left_drawer));

            // Shorter animation while closing
            LayoutTransition layoutTransition = drawerLayoutFirst.getLayoutTransition();
            layoutTransition.setDuration(130);
            drawerLayoutFirst.setLayoutTransition(layoutTransition);

            // closeSubMenu empties activeSubMenu synchronously, which is what lets the delayed
            // call below take the first branch.
            closeSubMenu();

            // Close the drawer itself once the sub menu is gone
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    closeDrawer();
                }
            }, 200);
        }
    }

    /**
     * Closes the drawer so that the activity's drawerDidClose receives FINISH_PAINT_MODE.
     */
    public void finishPaintMode() {
        action = FINISH_PAINT_MODE;
        closeDrawer();
    }

    /**
     * Expects the drawer panel to be the DrawerLayout's second child, at index 1.
     */
    public boolean isDrawerOpen() {
        return drawerLayout.isDrawerOpen(drawerLayout.getChildAt(1));
    }

    private boolean isSubMenuOpen() {
        return isSubMenuOpen;
    }

    private void setSubMenuOpen(boolean subMenuOpen) {
        isSubMenuOpen = subMenuOpen;
    }

    /**
     * One row of the FILTERS table, filled by loadSupportedLanguages. As a non-static inner class,
     * every instance keeps a reference to its Drawer.
     */
    public class Language {

        private int id;
        private String name;
        private String defaultDisplay;
        private String discription;
        private int languageFilter;
        private int sortOrder;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDefaultDisplay() {
            return defaultDisplay;
        }

        public void setDefaultDisplay(String defaultDisplay) {
            this.defaultDisplay = defaultDisplay;
        }

        public String getDiscription() {
            return discription;
        }

        public void setDiscription(String discription) {
            this.discription = discription;
        }

        public int getLanguageFilter() {
            return languageFilter;
        }

        public void setLanguageFilter(int languageFilter) {
            this.languageFilter = languageFilter;
        }

        public int getSortOrder() {
            return sortOrder;
        }

        public void setSortOrder(int sortOrder) {
            this.sortOrder = sortOrder;
        }
    }

    /**
     * Reads the current orientation on each call; the menu adapter choice uses it once, at
     * construction.
     */
    private boolean appIsInLandscapeMode() {
       return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private void adjustMenuWidthToLandscape() {
        LinearLayout drawerLayoutFirst = (LinearLayout) (activity.findViewById(R.id.left_drawer_1));
        LinearLayout.LayoutParams drawerLyFirstrParams = (LinearLayout.LayoutParams) drawerLayoutFirst.getLayoutParams();
        drawerLyFirstrParams.width = PageThumbsAdapter.convertDpToPixel(300, activity);
        drawerLayoutFirst.setLayoutParams(drawerLyFirstrParams);
    }
}
