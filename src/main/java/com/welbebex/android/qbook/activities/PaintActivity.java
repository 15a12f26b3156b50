/*
 * Presents a full-screen screen where the user paints over one of a list of sketch images, and
 * each sketch has its own saved painting layer. Setup waits for the first global layout, when the
 * page container has a real size. It then derives scaleFactor, builds the Drawer and the sketch
 * list, and creates a PaintView sized to the sketch's aspect ratio before showing the sketch and
 * loading its painting. Switching sketches always runs save, change sketchPos, show, load in that
 * order. Brush size, brush color and sketch position persist in the default shared preferences
 * between launches.
 */
package com.welbebex.android.qbook.activities;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.legacy.app.ActionBarDrawerToggle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welbebex.android.qbook.Constants;
import com.welbebex.android.qbook.DFS0001.R;
import com.welbebex.android.qbook.QBookApplication;
import com.welbebex.android.qbook.QBookNotifications;
import com.welbebex.android.qbook.content.Book;
import com.welbebex.android.qbook.content.SketchImage;
import com.welbebex.android.qbook.popovers.OptionsPopover;
import com.welbebex.android.qbook.views.PageThumbsAdapter;
import com.welbebex.android.qbook.views.PaintModeSupport;
import com.welbebex.android.qbook.views.PaintView;
import com.welbebex.android.qbook.views.PaintingPageThumbsAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class PaintActivity extends BaseActivity implements QBookNotifications, Constants, AdapterView.OnItemClickListener {

	/**
	 * Aliases page_number as _id so the rows can back a cursor adapter. Only scale-1 thumb assets
	 * for the filter named by the single bound parameter are returned, ordered by page.
	 */
	private static final String PAGE_THUMBS_SQL = "SELECT " +
            " p.page_number as _id, a.width, a.height, a.content " +
            " FROM pages p, page_thumbs pt, page_thumbs_filters ptf, filters f,assets a " +
            "WHERE f.name = ? " +
            " AND pt.id = ptf.page_thumb_id AND f.id=ptf.filter_id AND pt.asset_id = a.id AND p.id = pt.page_id and a.scale=1 order by p.page_number";

    
    private final static boolean USE_SURFACE_VIEW = false;
    private static final String TAG = "PaintActivity";
    /**
     * Assigned only inside the first-layout callback, so it stays null until then, and every
     * method that touches drawer depends on that callback having run.
     */
    public static Drawer drawer;
    private ActionBarDrawerToggle mDrawerToggle;

    /**
     * Index into sketchImages of the sketch being painted, and also the number in the painting
     * file name painting_<sketchPos>.png. It is restored from preferences, and set back to 0 at
     * first layout when it is not below the list size.
     */
    private int sketchPos = 0;

    public List<SketchImage> sketchImages = null;

	public PaintModeSupport paintSurfaceView = null;

    private int brushSize = 25;
    private int brushColor = Color.MAGENTA;

    String bookPath = null;

    /**
     * The intent value only lasts until first layout, where it is replaced by the container size
     * divided by 768.
     */
    double scaleFactor = 1.0;
    
    private ViewGroup uiMenu = null;
    /**
     * Logical menu state: showOrHideExtras flips it before animating, so it records the target
     * state even while the animation runs.
     */
    private int uiMenuVisibility = View.GONE;
    private int uiMenuGonePos;
    private int uiMenuVisiblePos;
    RelativeLayout pageContainer;
    private Book book = null;
    ViewGroup rootView;
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        setContentView(R.layout.activity_paint);

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // Stored values override the field defaults, so a first run uses size 25 and magenta.
        brushSize = settings.getInt("PaintActivity.BRUSH_SIZE", brushSize);
        brushColor = settings.getInt("PaintActivity.BRUSH_COLOR", brushColor);
        sketchPos = settings.getInt("PaintActivity.SKETCH_POS", sketchPos);

        final Intent intent = getIntent();

        bookPath = intent.getStringExtra("bookPath");
        scaleFactor = intent.getDoubleExtra("scaleFactor", 1.0);
        book = ((QBookApplication) getApplication()).book;
        
        final Context context = this;
        final boolean loadFromAssets = intent.getBooleanExtra("loadFromAssets", false);

        pageContainer = (RelativeLayout) findViewById(R.id.pageContainer);
    	this.rootView = (ViewGroup) pageContainer.getRootView();
        DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mainRoot = findViewById(R.id.mainRoot);
   
        final LinearLayout leftDrawer = (LinearLayout)findViewById(R.id.left_drawer);
        final ImageView leftHamburger = (ImageView) findViewById(R.id.Drawer_Hamburger);
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.paint_hamburger, R.string.toggletest, R.string.toggletest) {
        	 
            public void onDrawerSlide(View drawerView, float slideOffset)
            {
            	float marginDp = 10f;
            	float resolutionsMarginBetweenHamburgerAndDrawer = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginDp,getResources().getDisplayMetrics()); 
				// The main content slides by the drawer width minus the hamburger width and a 10dp
				// gap, scaled by slideOffset. For example, with a 300px drawer, a 60px hamburger
				// and 20px for 10dp, moveBy is 220; at slideOffset 0.5 the content moves 110px.
				float moveBy = ((float)leftDrawer.getWidth()-(float)leftHamburger.getWidth()-resolutionsMarginBetweenHamburgerAndDrawer);
            	moveBy = moveBy*slideOffset;
            	mainRoot.setTranslationX(moveBy);
         
            }
        };

        // Setup happens here rather than directly in onCreate because container width and height
        // are still 0 until the views have been measured.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
        
        	  Boolean isLandscape = false;
    		  DisplayMetrics metrics = new DisplayMetrics();
    		  WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    		  Display display = wm.getDefaultDisplay();
    		  display.getMetrics(metrics);
    		  if (metrics.widthPixels > metrics.heightPixels)
    			  	isLandscape = true;
  		   
                // Removing the listener first stops later layout passes, such as the one caused by
                // adding the PaintView below, from running setup again.
                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (isLandscape) {
                	// The container side along the display's shorter axis decides the scale: a
                	// landscape container 1536px tall gives scaleFactor 2.0, and a portrait
                	// container 768px wide gives 1.0.
                	scaleFactor = (double)pageContainer.getHeight() / 768.0;
                }
                else {
                	scaleFactor = (double)pageContainer.getWidth() / 768.0;
                }
                
        	    // The Drawer needs the book already loaded on the application. Thumbnail taps are
        	    // routed to onItemClick, and drawer slides are routed to mDrawerToggle.
        	    drawer = new Drawer(PaintActivity.this, book.getBookPath());
        	    drawer.getThumbNailListView().setOnItemClickListener(PaintActivity.this);
        	    drawer.getDrawerLayout().setDrawerListener(mDrawerToggle);
        

                Log.d("PAINT", "Load Assets: "+loadFromAssets);
                Log.d("PAINT", "book path: "+bookPath);
            
                if (loadFromAssets) {
	            	
	            	// The default sketch size follows orientation: 1024x768 in landscape and
	            	// 768x1024 in portrait. Sizes supplied as intent extras override both.
	            	double sketchWidth = intent.getDoubleExtra("sketchWidth", 1024);
	            	double sketchHeight = intent.getDoubleExtra("sketchHeight", 768);
	            	if (isLandscape == false) {
	            		sketchWidth = intent.getDoubleExtra("sketchWidth", 768);
	                	sketchHeight = intent.getDoubleExtra("sketchHeight", 1024);
	            	}
	            
	            	sketchImages = SketchImage.getSketchImages(context, scaleFactor, sketchWidth, sketchHeight);
	            }
	            else {
	            	sketchImages = SketchImage.getSketchImages(bookPath, scaleFactor);
	            }
               
                // A restored sketchPos beyond this book's sketches starts again at the first one.
                if (sketchPos >= sketchImages.size())
                	sketchPos = 0;
                final SketchImage sketchImage = sketchImages.get(sketchPos);

                // The height always matches the container, and the width follows the sketch's
                // aspect ratio. A container 1000px tall with a 1024x768 sketch gives a width of
                // round(1000*1024/768) = 1333.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                	(int) Math.round((double)pageContainer.getHeight() * sketchImage.getWidth() / sketchImage.getHeight()),
                	pageContainer.getHeight()
                );

                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
  
                paintSurfaceView = new PaintView(context, layoutParams.width, layoutParams.height, brushSize, brushColor);

                // -- Setup the canvas view

                showSketchImage();
                // The sketch is set before the painting is loaded, and both happen before the view
                // is added to the container.
                loadPainting();

                pageContainer.addView((View)paintSurfaceView, layoutParams);
            }
        });

        Log.d("KIWA_D", "OnCreate!");
    }

    public void undo() {
    	paintSurfaceView.undo();
    }
    
    /**
     * Maps seek bar progress 0..100 linearly onto widths between the layout widths of the min and
     * max image views, using integer math. With min 20 and max 120, totalWidth is 100 and the
     * default size is 70; progress 50 gives 20 + 50*100/100 = 70. totalWidth must not be zero,
     * because it is a divisor.
     */
    public void setupSeekBar(final SeekBar seekBar, ImageView min, ImageView max){
    	final  int minWidth = min.getLayoutParams().width;
        final int maxWidth = max.getLayoutParams().width;


       final  int totalWidth =  maxWidth - minWidth;
       final int halfWidth      = (max.getLayoutParams().width - min.getLayoutParams().width)/2;
        
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // When no size has been saved, the midpoint of the range is used, and this replaces the
        // value that onCreate read.
        brushSize = settings.getInt("PaintActivity.BRUSH_SIZE", halfWidth + minWidth);
        paintSurfaceView.setBrushWidth(brushSize);

        // The listener is attached after this call, so setting the initial position does not write
        // preferences. A size of 70 in a 20..120 range gives progress 50.
        seekBar.setProgress((brushSize - minWidth) * 100 / totalWidth);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                brushSize = (minWidth + ((seekBar.getProgress() * totalWidth / 100)));
                Log.i("KIWA_I", minWidth + "-" + maxWidth + "- " + totalWidth + "-" + seekBar.getProgress() + "-" + brushSize );
                paintSurfaceView.setBrushWidth(brushSize);
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt("PaintActivity.BRUSH_SIZE", brushSize);
                editor.commit();
            }
        
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every progress step applies the new width at once and commits the preference
                // synchronously; onStopTrackingTouch repeats the same write at the end.
                brushSize = (minWidth + ((seekBar.getProgress() * totalWidth / 100)));
                paintSurfaceView.setBrushWidth(brushSize);
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt("PaintActivity.BRUSH_SIZE", brushSize);
                editor.commit();
            }
        });
    }
    
    public void showHidePaintPanel(boolean show) {
    	drawer.showHidePaintPanel(show);
    }
    
    /**
     * The painting is cleared only after the user confirms. Only the in-memory layer is cleared,
     * and its PNG file is overwritten on the next savePainting.
     */
    public void deletePaintings() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.remove_painting_title);
		builder.setMessage(R.string.remove_painting_message);
		builder.setPositiveButton(R.string.remove, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				paintSurfaceView.deletePainting();
			}
		});
		builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
			}
		});
		AlertDialog confirmDialog = builder.create();
		confirmDialog.show();
    }
    
    /**
     * Flattens a white background, the sketch and the paint layer into one bitmap of the sketch's
     * size. It writes that bitmap as a JPEG at quality 65, then sends an ACTION_SEND intent with a
     * subject and an HTML body. If writing fails, the intent is still sent, but without an
     * attachment.
     */
    public void sharePaint() {
    	
		QBookApplication qbApp = (QBookApplication)getApplication();
		CharSequence appName = qbApp.getPackageManager().getApplicationLabel(qbApp.getApplicationInfo());
		String mailTitle = String.format(getString(R.string.painting_mail_subject),appName);
		File sketchFile = new File(bookPath);
		// The shared image is named after the app label and sits in the same directory as bookPath
		// and the painting PNGs, so each share overwrites the previous one.
		File fullPaintBitmapFile = new File(sketchFile.getParentFile(), appName+".jpg");   		

		// Create a transparent bitmap
		Bitmap fullPaintBitmap = Bitmap.createBitmap(paintSurfaceView.getSketchBitmap().getWidth(), paintSurfaceView.getSketchBitmap().getHeight(), Bitmap.Config.ARGB_8888);
		Canvas tmpCanvas = new Canvas(fullPaintBitmap);
		tmpCanvas.drawColor(Color.WHITE);
		// Paint part to be saved
		tmpCanvas.drawBitmap(paintSurfaceView.getSketchBitmap(), 0, 0, null);
		tmpCanvas.drawBitmap(paintSurfaceView.getPaintBitmap(), 0, 0, null);
		
		// Create the mail message
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);  
		// The body embeds an anchor built from the package name and the app label, wrapped in an
		// h1 and converted with Html.fromHtml.
		String extras = String.format(getString(R.string.painting_mail_body), "<a href=\"https://play.google.com/store/apps/details?id="+qbApp.getPackageName()+"\">"+appName+"</a>");
		intent.setType("text/html");
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, mailTitle);
		intent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml("<h1>"+extras+"</h1>"));
		try {
		    FileOutputStream out = new FileOutputStream(fullPaintBitmapFile);
		    fullPaintBitmap.compress(Bitmap.CompressFormat.JPEG, 65, out);
		    out.close();
		    Uri uri = FileProvider.getUriForFile(this, "com.welbebex.android.qbook.DFS0001.provider", fullPaintBitmapFile);
		    intent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
		    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		catch (Exception e) {
		    Log.e(TAG, "Error: "+e.getMessage());
		}
		// The bitmap can be recycled before the send because its pixels are already in the file.
		fullPaintBitmap.recycle();
		startActivity(intent);

    }
    
    public void returnToMainActivity() {
    	drawer.finishPaintMode();
    }
    
    /**
     * Only the FINISH_PAINT_MODE action saves the current painting and closes the activity; every
     * other action is ignored.
     */
    @Override
    public void drawerDidClose(String action) {
    	
    	if (action == "FINISH_PAINT_MODE") {
    		savePainting();
    		finish();
    	}
    }
	
    /**
     * Inflates the shared menu into the given view and wires its buttons. The handle slides the
     * menu, home saves, broadcasts the go-home action and then finishes, story saves and finishes,
     * and settings opens the options popover. The start/stop and record buttons are disabled on
     * this screen.
     */
    private void initQBookMenu(final Context context, ViewGroup view) {
    	
		// Init the menu
		LayoutInflater inflater = getLayoutInflater();
		inflater.inflate(R.layout.menu, view);
		
    	uiMenu = (ViewGroup) findViewById(R.id.uiMenu);
 	   	uiMenuVisibility = View.GONE;
    	// In the hidden position the menu sits 90dp above its origin, for example -180px at
    	// density 2. In the shown position it sits at y 0.
    	uiMenuGonePos = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,-90f, getResources().getDisplayMetrics());
    	uiMenuVisiblePos = 0;
    	
 	    Button handleButton = (Button) findViewById(R.id.handleButton);
 	    handleButton.setOnClickListener(new View.OnClickListener() {
 	         public void onClick(View v) {
 	        	 showOrHideExtras();
 	         }
 	        });

 	    // -- Home button
        Button btnHome = (Button)findViewById(R.id.homeBtn);
        btnHome.setOnClickListener(new View.OnClickListener() {
             public void onClick(View v) {
            	 savePainting();
 		        Intent homeIntent = new Intent("QBookNotification.action.MainActivityGoHome");
 		        LocalBroadcastManager.getInstance(context).sendBroadcast(homeIntent);

            	 // The activity finishes 250 ms after the go-home broadcast is sent, not
            	 // immediately after it.
            	 new Handler().postDelayed(new Runnable() {
	     	            public void run() {
	     	            	PaintActivity.this.finish();
	     	            }
	     	        }, 250);
             }
            });

 	    // Story Button
        Button btnStory = (Button) view.findViewById(R.id.storyBtn);
        btnStory.setEnabled(true);
        if (btnStory != null) {
	        btnStory.setOnClickListener(new View.OnClickListener() {
	             public void onClick(View v) {
	            	 savePainting();
            		 finish();
	             }
	         });
        }

        // Disable the start/stop button
        Button startStopBtn = (Button) findViewById(R.id.startStopBtn);
        startStopBtn.setEnabled(false);
        // Disable the record button
        Button recordButton = (Button) findViewById(R.id.recordBtn);
        recordButton.setEnabled(false);

        // Settings button
        final Button settingsButton = (Button) findViewById(R.id.settingsBtn);
        settingsButton.setOnClickListener(new View.OnClickListener() {
             public void onClick(View v) {

                // -- The pop-up view
                OptionsPopover options = new OptionsPopover(context, R.layout.options);
                // The popover is 320x360 dp, converted to pixels for the current display.
                float w = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320f, getResources().getDisplayMetrics());
                float h = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 360f, getResources().getDisplayMetrics());
                options.setContentSizeForViewInPopover(new Point((int)w, (int) h));
                options.showPopoverFromRectInViewGroup(rootView, OptionsPopover.getFrameForView(settingsButton), 1, true);
                // The options label joins the app version, the book's version name in parentheses
                // and the target device string.
                options.init(getVersion()+"("+book.getVersionName()+") "+getString(R.string.target_device));
             }
         });
	}

    /**
     * Returns the installed versionName, or "unknown" when the package info lookup fails.
     */
    String getVersion() {    
	    		String version = "unknown";
	    		try {
	    		    version = getPackageManager().getPackageInfo(getPackageName(),0).versionName;
	    		}
	    		catch (PackageManager.NameNotFoundException e)
	    		{  Log.e(TAG, e.getMessage());}
	    		
	    		
	    		return version;
    }


    
    @Override
    protected void onResume() {
    	super.onResume();

    	// The low-profile flag dims the system bars and is applied again on every resume.
    	int flag = View.SYSTEM_UI_FLAG_LOW_PROFILE;
    	getWindow().getDecorView().setSystemUiVisibility(flag);
    	
    }

    /**
     * Each call toggles the menu and animates its y over 250 ms. The animation starts from the
     * current y, so a tap during a running slide reverses it from where it stands.
     */
    private void showOrHideExtras() {

    	ObjectAnimator animator;
        if ( uiMenuVisibility == View.VISIBLE ) {

        	uiMenuVisibility = View.GONE;
        	animator = ObjectAnimator.ofFloat(uiMenu, "y", uiMenu.getY(), uiMenuGonePos);
        }
        else {

        	uiMenuVisibility = View.VISIBLE;
        	animator = ObjectAnimator.ofFloat(uiMenu, "y", uiMenu.getY(), uiMenuVisiblePos);
        }

        animator.setDuration(250);
        animator.start();
    }
	
    @Override
	protected void onDestroy() {
		super.onDestroy();
		
        // The painting is saved before the view is recycled, so its bitmap is still usable when
        // written. Brush size, color and position are stored so the next launch restores them.
        savePainting();
        // The colour picked in the drawer is set on the view, so it is read back from there.
        if (paintSurfaceView != null)
            brushColor = paintSurfaceView.getBrushColor();

        // Save settings so that we have the same values next time
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("PaintActivity.BRUSH_SIZE", brushSize);
        editor.putInt("PaintActivity.BRUSH_COLOR", brushColor);
        editor.putInt("PaintActivity.SKETCH_POS", sketchPos);
        editor.commit();

        if (paintSurfaceView != null) {
        	paintSurfaceView.recycle();
        }		
	}

    private void showSketchImage() {

        final SketchImage sketchImage = sketchImages.get(sketchPos);
        paintSurfaceView.setSketchImage(sketchImage);
    }

    /**
     * Writes only the paint layer, without the sketch, as a lossless PNG named after the current
     * sketchPos next to bookPath; sketchPos 3 gives painting_3.png. Any failure is logged and
     * swallowed, so callers carry on as if the save succeeded.
     */
    public void savePainting() {

        try {

        	Bitmap paintBitmap = paintSurfaceView.getPaintBitmap();

        	File sketchFile = new File(bookPath);

            File paintBitmapFile = new File(sketchFile.getParentFile(), "painting_"+sketchPos+".png");

            FileOutputStream out = new FileOutputStream(paintBitmapFile);
            paintBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        }
        catch (Exception e) {
            Log.e(TAG, "Error: "+e.getMessage());
        }
    }

    /**
     * The view is cleared first so a sketch with no saved file starts blank. A saved file is
     * decoded and drawn into the paint layer, and errors are logged and skipped.
     */
    private void loadPainting() {

        try {
        	paintSurfaceView.deletePainting();
            // -- Load the paint bitmap
            File sketchFile = new File(bookPath);
            File paintFile = new File(sketchFile.getParentFile(), "painting_"+sketchPos+".png");
            if (paintFile.exists()) {
                Bitmap paintBitmap = BitmapFactory.decodeFile(paintFile.getAbsolutePath());
                paintSurfaceView.paintBitmap(paintBitmap);
            }
            else 
            	// Delete painting in memory
            	paintSurfaceView.deletePainting();
        }
        catch (Exception e) {
            Log.e(TAG, "Error: "+e.getMessage());
        }
    }
    
    /**
     * The save must come before sketchPos changes; otherwise the old painting would be written
     * under the new sketch's file name. After loading, the thumbnail list scrolls to the
     * selection, highlights it and redraws.
     */
    public void setCurrentItem(int pos){
    	savePainting();
    	sketchPos = pos;
    	showSketchImage();
        loadPainting();
    	drawer.getThumbNailListView().setSelection(pos);
        ((PaintingPageThumbsAdapter) drawer.getThumbNailListView().getAdapter()).setSelectedItem(pos);
    	((PaintingPageThumbsAdapter) drawer.getThumbNailListView().getAdapter()).notifyDataSetChanged();
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Same save, switch, show, load sequence as setCurrentItem, triggered by a tap on a drawer
		// thumbnail.
		savePainting();
		sketchPos = pos;
		showSketchImage();
		loadPainting();
		drawer.getThumbNailListView().setSelection(pos);
        ((PageThumbsAdapter) drawer.getThumbNailListView().getAdapter()).setSelectedItem(pos);
		((PageThumbsAdapter) drawer.getThumbNailListView().getAdapter()).notifyDataSetChanged();
	}

	/**
	 * The filter name bound into the query is the language stored under Main.CurrentLanguage, or
	 * the config manager's default language when none is stored.
	 */
	@Override
	public Cursor getThumbSQLCursor(SQLiteDatabase db) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String language = prefs.getString("Main.CurrentLanguage", QBookApplication.getConfigManager().defaultLanguageName());
		return db.rawQuery(PAGE_THUMBS_SQL, new String[] {language});
	}
}
