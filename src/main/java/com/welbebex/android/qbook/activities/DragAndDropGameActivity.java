/*
 * Runs one level of a drag-and-drop matching game whose pieces, target points and sounds come from
 * a JSON asset named in the launching intent. Setup parses the JSON, then waits for the first
 * layout pass, since the scale factor and scatter area need measured sizes; only then does
 * loadItems build the items and loadImages scatter them below the picture. Touching a piece starts
 * a platform drag; the container's drag listener tests the drop point against the piece's target,
 * and on drag end snaps the piece, counts it and checks for the win. mDraggedView carries the
 * piece from touch to drop.
 */
package com.welbebex.android.qbook.activities;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gdacciaro.iOSDialog.iOSDialog;
import com.gdacciaro.iOSDialog.iOSDialogBuilder;
import com.gdacciaro.iOSDialog.iOSDialogClickListener;
import com.github.jinatonic.confetti.CommonConfetti;
import com.github.jinatonic.confetti.ConfettiSource;
import com.github.jinatonic.confetti.ConfettoGenerator;
import com.github.jinatonic.confetti.confetto.BitmapConfetto;
import com.github.jinatonic.confetti.confetto.Confetto;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welbebex.android.qbook.DFS0001.R;
import com.welbebex.android.qbook.JsonUtils;
import com.welbebex.android.qbook.QBookApplication;
import com.welbebex.android.qbook.dragdropgame.CountDownTimerWithPause;
import com.welbebex.android.qbook.dragdropgame.DifficultySetting;
import com.welbebex.android.qbook.dragdropgame.DragDropGameItem;
import com.welbebex.android.qbook.dragdropgame.DragItem;
import com.welbebex.android.qbook.dragdropgame.DropPosition;
import com.welbebex.android.qbook.dragdropgame.GameRoot;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DragAndDropGameActivity extends Activity {

    /**
     * Built by loadItems, one entry per drag item whose key matches a drop position; loadImages
     * then gives each entry its ImageView.
     */
    private List<DragDropGameItem> mDragDropItems;
    private ImageView mMainBody;
    private Button mButtonExit;
    private RelativeLayout mMainContainer;
    private String mBackgroundTitle;
    private String mBackgroundColour;
    private RelativeLayout mDroppableContainer;
    private RelativeLayout mDraggableContainer;
    private CountDownTimerWithPause mCountDownTimer;
    private int mDraggableAreaTop = 0;
    private int mDraggableAreaBottom = 0;
    /**
     * Measured size of the draggable container, recorded once in the layout listener; loadImages
     * uses it as the bounds of the scatter area.
     */
    private int mDraggableAreaHeight = 0;
    private int mDraggableAreaWidth = 0;
    /**
     * Drop positions of the selected level, picked in onCreate.
     */
    private ArrayList<DropPosition> mDropPositions;
    /**
     * Ratio of the picture's on-screen width to 1536, applied to every JSON coordinate, snap
     * distance and piece size; for example, a 768-pixel-wide picture gives 0.5.
     */
    private double mMultiplyFactor = 0;
    /**
     * Set on touch and cleared to null when the drag ends; the drop and drag-end handlers both
     * read it.
     */
    private DragDropGameItem mDraggedView;
    /**
     * Pieces snapped so far; the level is won once this reaches mTotalItems.
     */
    private int mTotalSnapped = 0;
    /**
     * Starts as the items extra, or 12 when that extra is absent, and loadImages resets it to the
     * number of pieces it placed.
     */
    private int mTotalItems = 0;
    private TextView mTitle;
    private int mItemPlacedFrom;
    /**
     * Created on the thread that builds the activity, and used to post view additions and sound
     * playback so they run after the current callback.
     */
    final Handler mHandler = new Handler();
    private QBookApplication mApplication;
    private MediaPlayer mBackgroundPlayer;
    private String mLatestAudioName;
    /**
     * Voice channel: the last non-effect clip and its player, kept so a new clip can stop a
     * different one that is still playing.
     */
    private MediaPlayer mLatestMediaPlayer;
    /**
     * Busy flags for the voice and effect channels; a request on a busy channel is skipped, and
     * the flag is cleared on completion or on error.
     */
    private boolean mIsPlaying = false;
    private boolean mIsPlayingFx = false;
    private boolean mDraggedCompleted = false;
    private GameRoot mGameRoot;
    private String mLevel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            mApplication = (QBookApplication) this.getApplication();
            setContentView(R.layout.activity_drag_game);
            mMainContainer = (RelativeLayout)findViewById(R.id.mainContainer);
            mDroppableContainer = (RelativeLayout)findViewById(R.id.droppableContainer);
            mTitle = (TextView) findViewById(R.id.txtTitle);
            mMainBody = (ImageView)findViewById(R.id.mainbody);
            mButtonExit = (Button)findViewById(R.id.btnExit);
            mButtonExit.setOnClickListener(view -> exit());
            mDraggableContainer = (RelativeLayout)findViewById(R.id.draggableContainer);
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            final Intent intent = getIntent();
            mLevel = intent.getStringExtra("level");
            // Defaults to 12 pieces when the menu passes no count.
            mTotalItems = intent.getIntExtra("items",12);
            mBackgroundTitle = intent.getStringExtra("background");
            mBackgroundColour = intent.getStringExtra("background_color");
            mItemPlacedFrom = intent.getIntExtra("item_placed_from",0);
            String levelSelected = intent.getStringExtra("level");
			
			
            // This first parse only selects the level's drop positions; loadItems parses the same
            // file again after layout to build the items.
            loadJsonItems(intent.getStringExtra("jsonFile"));
			// There is no break, so when several settings share the level name, the last setting's
			// positions are kept.
			for (DifficultySetting ds: mGameRoot.main.difficulty_settings) {
				if (ds.level.equals(levelSelected)) {
					mDropPositions = ds.drop_positions;
				}
				
			}
			

            final String image = "@drawable/" + mBackgroundTitle;
            Log.i("DragDrop","Loading:" + image);
            // getIdentifier resolves the "@drawable/name" form with a null type; an unknown name
            // gives 0, getDrawable then throws, and the outer catch ends setup.
            int imageResource = getResources().getIdentifier(image, null, getPackageName());
            Drawable res = getResources().getDrawable(imageResource);
            mMainBody.setImageDrawable(res);
            // The picture may not be measured yet at this point; the layout listener below sets
            // the factor again from its real width.
            mMultiplyFactor = (double) mMainBody.getWidth() / 1536;
            if (mBackgroundColour != null)
                mMainContainer.setBackgroundColor(Color.parseColor(mBackgroundColour));
            // Runs on the first layout pass, when the picture and the draggable container have
            // real sizes, and then unregisters itself so items are built and scattered only once.
            mDraggableContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Example: a 1152-pixel-wide picture gives 1152 / 1536 = 0.75, so a JSON drop
                    // x of 800 becomes 600.
                    mMultiplyFactor = (double) mMainBody.getWidth() / 1536;
                    // Must come after the factor is set, because loadItems scales drop positions
                    // and snap distances with it.
                    loadItems(intent.getStringExtra("jsonFile"));
                    mDraggableContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // The area size has to be recorded before loadImages, which scatters the
                    // pieces within it.
                    mDraggableAreaTop = mDraggableContainer.getTop();
                    mDraggableAreaBottom = mDraggableContainer.getBottom();
                    mDraggableAreaHeight = mDraggableContainer.getMeasuredHeight();
                    mDraggableAreaWidth = mDraggableContainer.getMeasuredWidth();
                    loadImages();
                }
            });

            // The listener sits on the droppable container, which also holds the scattered pieces,
            // so a drop anywhere in it reaches the hit test.
            setDroppableButtonEvent();
            // A time limit of 0 or less, in seconds, hides the clock and creates no timer, so the
            // level then ends only by winning or by exiting; the default is 60 seconds.
            if (intent.getIntExtra("timeLimit",60) > 0)
            {
                mTitle.setVisibility(View.VISIBLE);
                // Counts down in milliseconds, with one tick per second.
                mCountDownTimer = new CountDownTimerWithPause(intent.getIntExtra("timeLimit",60) * 1000, 1000, true) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        DecimalFormat numberFormat = new DecimalFormat("00");
                        // Example: 75,000 ms left gives 1 minute and 15 seconds, shown as 01:15;
                        // minutes wrap at 60.
                        long minutes = ((millisUntilFinished / (1000*60)) % 60);
                        long seconds = (millisUntilFinished / 1000) % 60;
                        mTitle.setText(numberFormat.format(minutes) + ":" + numberFormat.format(seconds));
                    }

                    @Override
                    public void onFinish() {
                        // Sets the clock to zero, then shows the game-over dialog with the current
                        // score.
                        mTitle.setText("00:00");
                        timeIsUp();
                    }
                }.create();
            }
            else
                mTitle.setVisibility(View.INVISIBLE);

            // audio code
            mBackgroundPlayer = new MediaPlayer();
            mBackgroundPlayer.setLooping(true);

            // Depends on mGameRoot from loadJsonItems; if that parse failed, this throws and the
            // catch below ends setup with no music.
            AssetFileDescriptor descriptor = getAssets().openFd(mGameRoot.main.background_music);
            // An asset opened with openFd can be a region inside the package file, so its start
            // offset and length are passed along with the descriptor.
            mBackgroundPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            // The player no longer needs the descriptor once setDataSource returns, so it is
            // closed here.
            descriptor.close();
            // prepare blocks until the asset is ready, so the music starts before onCreate
            // returns.
            mBackgroundPlayer.prepare();
            mBackgroundPlayer.start();
            mBackgroundPlayer.setLooping(true);
            mTitle.bringToFront();

        }catch(Exception e)
        {
            // Any failure, such as a bad JSON file or a missing asset, leaves the activity open
            // with whatever setup had finished by then.
            Log.e("Game", "setup failed", e);
        }
    }
    /**
     * Plays an asset clip on one of two channels: effects when isFx is true, otherwise the voice
     * channel used for piece sounds. Each channel plays one clip at a time; a new voice clip stops
     * a different clip that is still playing, while a new effect is dropped as long as another
     * effect plays.
     */
    private void playForegroundAudio(String audioName, boolean isFx)
    {
        boolean isItPlaying = (isFx)?mIsPlayingFx:mIsPlaying;
        // Only the voice channel cuts off its current clip, and only for a request that names
        // another clip; the old player is released and its flag cleared so the new clip can start.
        if (!isFx && mLatestMediaPlayer != null && mLatestMediaPlayer.isPlaying() && mLatestAudioName != audioName)
        {
            mLatestMediaPlayer.stop();
            mLatestMediaPlayer.release();
            mLatestMediaPlayer = null;
            isItPlaying = false;
            mIsPlaying = false;
        }
        try {
            if (audioName != null && audioName != "" && isItPlaying == false) {
                MediaPlayer mp;
                // Marks the channel busy; the catch below clears the flag again if loading fails,
                // so later requests are not blocked.
                if (isFx)
                    mIsPlayingFx = true;
                else
                    mIsPlaying = true;

                mp = new MediaPlayer();

                if (!isFx) {
                    mLatestMediaPlayer = mp;
                    mLatestAudioName = audioName;
                }

                // On completion the channel flag is cleared and the player released;
                // mLatestMediaPlayer is cleared only while it still points at this player, since a
                // newer voice clip may have replaced it.
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (isFx)
                            mIsPlayingFx = false;
                        else
                            mIsPlaying = false;
                        if (mLatestMediaPlayer == mp)
                            mLatestMediaPlayer = null;
                        mp.release();
                    }
                });

                Log.d("Game","playing " +  audioName);

                AssetFileDescriptor descriptor = getAssets().openFd(audioName);
                mp.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                descriptor.close();
                mp.setLooping(false);
                mp.prepare();
                mp.start();
                // the playing flag is reset in the completion listener
            }
        }
        catch(Exception ex){
            if (isFx)
                mIsPlayingFx = false;
            else
                mIsPlaying = false;
            Log.d("Game","Error playing sound");

        }
    }

    @Override
    protected void onDestroy() {
        // Releases the music player, stopping it first only if it is playing, and cancels any
        // running countdown.
        if (mBackgroundPlayer != null && mBackgroundPlayer.isPlaying())
            mBackgroundPlayer.stop();
        if (mBackgroundPlayer != null)
            mBackgroundPlayer.release();
        if (mCountDownTimer != null)
            mCountDownTimer.cancel();
        super.onDestroy();
    }

    private void loadConfetti()
    {
        List<Bitmap> allPossibleConfetti = new ArrayList<>();
        allPossibleConfetti.add(BitmapFactory.decodeResource(getResources(), R.drawable.confetti_0));
        allPossibleConfetti.add(BitmapFactory.decodeResource(getResources(), R.drawable.confetti_1));
        allPossibleConfetti.add(BitmapFactory.decodeResource(getResources(), R.drawable.confetti_2));
        allPossibleConfetti.add(BitmapFactory.decodeResource(getResources(), R.drawable.confetti_3));
        allPossibleConfetti.add(BitmapFactory.decodeResource(getResources(), R.drawable.confetti_4));

        // number of resources to avoid calling .size() many times / object allocations.
        final int numConfetti = allPossibleConfetti.size();

        final ConfettoGenerator confettoGenerator = new ConfettoGenerator() {

            @Override
            public Confetto generateConfetto(Random random) {
                // nextInt(numConfetti) gives 0 to 4, so each confetto uses one of the five bitmaps
                // chosen at random.
                Bitmap bitmap = allPossibleConfetti.get(random.nextInt(numConfetti));
                return new BitmapConfetto(bitmap);
            }

        };

        int centerX = mDroppableContainer.getWidth() / 2;
        int centerY = mDroppableContainer.getHeight() / 2;
        ConfettiSource confettiSource = new ConfettiSource(centerX, centerY);

        int CONFETTI_COLORS[] = {Color.RED, Color.BLUE, Color.YELLOW, Color.GREEN};
        // Starts endless raining confetti in the four colours over the droppable container, called
        // only once the level is won.
        CommonConfetti.rainingConfetti(mDroppableContainer, CONFETTI_COLORS).infinite();
    }

    /**
     * Gives each built item an ImageView at a random spot in the area below the picture, wires its
     * touch handler and adds it to the droppable container, placing at most mTotalItems pieces.
     */
    private void loadImages()
    {
        try {
            // Sizes are scaled like the drop positions; with a factor of 0.5 the margin is 27 and
            // a piece is 220 by 42 pixels.
            int margin = (int)(54*mMultiplyFactor);
            int imageWidth = (int)(440*mMultiplyFactor);
            int imageHeight = (int)(84*mMultiplyFactor);
            int minimumTopValue,maxTopValue;
            int minimumLeftValue,maxLeftValue;
            int currentItemPlaceValue = 0;
            for (DragDropGameItem item : mDragDropItems) {
                // The image is looked up by name among drawables; an unknown name gives 0,
                // getDrawable throws, and placement stops there without updating mTotalItems.
                int imageResource = getResources().getIdentifier(item.getImage(), "drawable", getPackageName());
                Drawable res = getResources().getDrawable(imageResource);
                ImageView newImage = new ImageView(this);
                newImage.setImageDrawable(res);

                minimumTopValue = mMainBody.getBottom() + margin;
                // The lower bound keeps the item a margin and half its height away from the
                // bottom; if the area is too small, max falls below min and random gives min.
                maxTopValue = mMainBody.getBottom() + mDraggableAreaHeight - imageHeight - margin - imageHeight / 2;
                minimumLeftValue = margin;
                // Example: an area 1000 wide with a 220-pixel piece and a margin of 27 gives left
                // margins from 27 to 1000 - 220 - 27 - 110 = 643.
                maxLeftValue = mDraggableAreaWidth - imageWidth - margin - imageWidth / 2;

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(new RelativeLayout.MarginLayoutParams(imageWidth, imageHeight));
                layoutParams.topMargin = random(minimumTopValue, maxTopValue);
                layoutParams.leftMargin = random(minimumLeftValue, maxLeftValue);

                item.setImageView(newImage);
                setDraggableTouch(item);
                Runnable r = new Runnable() {
                    public void run() {
                        // Index 0 puts each piece beneath the container's existing children, and
                        // posting defers the add until after this layout callback returns.
                        mDroppableContainer.addView(newImage, 0, layoutParams);
                    }
                };
                mHandler.post(r);
                currentItemPlaceValue++;
                // Stops after mTotalItems views even when more items were matched; with fewer,
                // the target becomes the count placed.
                if (currentItemPlaceValue == mTotalItems)
                    break;
            }
            mTotalItems = currentItemPlaceValue;
        } catch (Exception e) {
            Log.d("", "placing failed", e);
        }
    }

    /**
     * Returns a value from min to max inclusive, e.g. 10 and 12 give 10, 11 or 12; a max below min
     * gives min.
     */
    private int random(int min, int max){
        Random rn = new Random();
        // nextInt needs a positive bound, so the range is held at 1 or more; with min 50 and max
        // 40 the range is 1 and the result is 50.
        int range = Math.max(max - min + 1, 1);
        int randomNum =  rn.nextInt(range) + min;
        return randomNum;
    }

    /**
     * Parses the JSON asset into mGameRoot; on failure it prints the error and leaves mGameRoot as
     * it was, which is still null on the first call.
     */
    public void loadJsonItems(String fileName) {
        try {
            String json = JsonUtils.getJsonFromAssets(getApplicationContext(), fileName);
            Gson gson = new Gson();
            mGameRoot = gson.fromJson(json, new TypeToken<GameRoot>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds mDragDropItems from a fresh parse of the file, pairing each drag item with the drop
     * position of the same key and scaling that position and the snap distance by mMultiplyFactor.
     * Drop positions at the root of the JSON take precedence; without them, the positions of the
     * difficulty settings that match mLevel are used.
     */
    public void loadItems(String fileName) {
        try {
            mDragDropItems = new ArrayList<>();
            String json = JsonUtils.getJsonFromAssets(getApplicationContext(), fileName);
            Gson gson = new Gson();
            mGameRoot = gson.fromJson(json, new TypeToken<GameRoot>() {
            }.getType());
            // Drag items with no matching key are left out; several drag items that share a key
            // each get their own entry at the same position.
            for(DragItem dI : mGameRoot.drag_items)
            {
                if (mGameRoot.drop_positions != null) {
                    for (DropPosition dp : mGameRoot.drop_positions) {
                        // Only the first drop position with this key is used, because of the break
                        // below.
                        if (dI.key.equals(dp.key))
                        {
                            DragDropGameItem dragDropGameItem = new DragDropGameItem();
                            dragDropGameItem.setKey(dp.key);
                            dragDropGameItem.setImage(dI.image);
                            // Example: x 800 and y 300 with a factor of 0.5 become 400 and 150,
                            // and a snap distance of 60 becomes 30; the casts drop any fraction.
                            dragDropGameItem.setDropPositionX((int) (dp.x * mMultiplyFactor));
                            dragDropGameItem.setDropPositionY((int) (dp.y * mMultiplyFactor));
                            dragDropGameItem.setSnapDistance((int) (mGameRoot.main.snap_distance * mMultiplyFactor));
                            dragDropGameItem.setSound(dI.sound);
                            mDragDropItems.add(dragDropGameItem);
                            break;
                        }
                    }
                } else {
                    // There is no break on the level match, so every setting with this level adds
                    // its matches.
                    for (DifficultySetting ds : mGameRoot.main.difficulty_settings) {
                        if (ds.level.equals(mLevel)) {
                            if (ds.drop_positions != null)
                            {
                                for (DropPosition dp : ds.drop_positions) {
                                    if (dI.key.equals(dp.key))
                                    {
                                        DragDropGameItem dragDropGameItem = new DragDropGameItem();
                                        dragDropGameItem.setKey(dp.key);
                                        dragDropGameItem.setImage(dI.image);
                                        dragDropGameItem.setDropPositionX((int) (dp.x * mMultiplyFactor));
                                        dragDropGameItem.setDropPositionY((int) (dp.y * mMultiplyFactor));
                                        dragDropGameItem.setSnapDistance((int) (mGameRoot.main.snap_distance * mMultiplyFactor));
                                        dragDropGameItem.setSound(dI.sound);
                                        mDragDropItems.add(dragDropGameItem);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A failure partway leaves mDragDropItems empty or only partly filled, so loadImages
            // places fewer pieces.
            e.printStackTrace();
        }
    }

    /**
     * Shows a non-cancelable game-over dialog with the score as snapped over total, for example
     * 7/12; its only button closes the activity.
     */
    private void timeIsUp()
    {
        iOSDialogBuilder builder = new iOSDialogBuilder(this)
                .setTitle("Game Over \n Time's up! Please try again. Your score is " + mTotalSnapped + "/" + mTotalItems + ".")
                .setBoldPositiveLabel(false)
                .setCancelable(false)
                .setPositiveListener("Exit Game", new iOSDialogClickListener() {
                    @Override
                    public void onClick(iOSDialog dialog) {
                        DragAndDropGameActivity.this.finish();
                        dialog.dismiss();
                    }
                });
        iOSDialog dialog = builder.build();
        dialog.show();
    }

    /**
     * Pauses the countdown while the quit dialog is open; No dismisses the dialog and resumes the
     * countdown, Yes closes the activity.
     */
    private void exit()
    {
        if (mCountDownTimer != null)
            mCountDownTimer.pause();
        iOSDialogBuilder builder = new iOSDialogBuilder(this)
                .setTitle("Are you sure you want to quit?")
                .setBoldPositiveLabel(false)
                .setCancelable(false)
                .setPositiveListener("Yes", new iOSDialogClickListener() {
                    @Override
                    public void onClick(iOSDialog dialog) {
                        DragAndDropGameActivity.this.finish();
                        dialog.dismiss();
                    }
                })
                .setNegativeListener("No", new iOSDialogClickListener() {
                    @Override
                    public void onClick(iOSDialog dialog) {
                        dialog.dismiss();
                        if (mCountDownTimer != null)
                            mCountDownTimer.resume();
                    }
                });
        iOSDialog dialog = builder.build();
        dialog.show();
    }

    /**
     * Makes a piece start a drag when touched. The listener does not check the action, so the
     * first touch event starts the drag; the piece becomes the shared mDraggedView and its voice
     * clip is posted to play.
     */
    private void setDraggableTouch(DragDropGameItem dragDropGameItem)
    {
        dragDropGameItem.getImageView().setOnTouchListener((v, event) -> {

            Runnable r = new Runnable() {
                public void run() {
                    playForegroundAudio(dragDropGameItem.getSound(), false);
                }
            };
            mHandler.post(r);

            mDraggedView = dragDropGameItem;
            v.bringToFront();

            // The clip data carries the view's tag as text; the drop handler ignores it and reads
            // mDraggedView instead.
            ClipData.Item item = new ClipData.Item((String)v.getTag());

            ClipData dragData = new ClipData((String)v.getTag(),new String[] {ClipDescription.MIMETYPE_TEXT_PLAIN},item);

            View.DragShadowBuilder shadow = new View.DragShadowBuilder(v);
            // startDrag is used before Android N and startDragAndDrop from N on; both take the
            // same arguments.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                v.startDrag(dragData,//the data to be dragged
                        shadow,//the drag shadow builder
                        null,//no need to use local data
                        View.DRAG_FLAG_OPAQUE//flags
                );
            }
            else
            {
                v.startDragAndDrop(dragData,//the data to be dragged
                        shadow,//the drag shadow builder
                        null,//no need to use local data
                        View.DRAG_FLAG_OPAQUE//flags
                );
            }
            // The original is hidden so only the shadow shows; the drag-end handler makes it
            // visible again.
            v.setVisibility(View.INVISIBLE);
            // Returning true consumes the touch.
            return true;
        });
    }

    private void setDroppableButtonEvent()
    {
        // Handles every drag over the droppable container: on drop it judges whether the dragged
        // piece lands near its target, and on drag end it snaps, counts and re-shows the piece and
        // checks for the win.
        mDroppableContainer.setOnDragListener((droppableArea, event) -> {

            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);

            boolean isDropped = false;
            int action = event.getAction();
            //handle the dragged view being dropped over a target view
            switch (action){
                // The true returned at the end for ACTION_DRAG_STARTED is what keeps this listener
                // receiving the later events of the drag, including the drop and the end.
                case DragEvent.ACTION_DRAG_STARTED:
                    break;
                case DragEvent.ACTION_DRAG_ENTERED:
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    break;
                case DragEvent.ACTION_DROP:
                    // A decoy, keyed "none", is taken wherever it is dropped.
                    if ("none".equals(mDraggedView.getKey()))
                    {
                        ImageView imageView = mDraggedView.getImageView();
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(new RelativeLayout.MarginLayoutParams(imageView.getWidth(), imageView.getHeight()));
                        params.topMargin = (int) (event.getY()-imageView.getHeight()/2);
                        params.leftMargin = (int)(event.getX()-imageView.getWidth()/2);
                        imageView.setLayoutParams(params);
                        mDraggedView.getImageView().setVisibility(View.VISIBLE);

                        Runnable r = new Runnable() {
                            public void run() {
                                playForegroundAudio(mGameRoot.main.sfx_correct, true);
                            }
                        };
                        mHandler.post(r);
                        return true;

                    }
                    // The drop point is moved from container coordinates into the main image's
                    // space, by the same offset the snap adds, to compare it with the drop position.
                    float yEval = event.getY() - mMainBody.getTop();

                    float xEval = event.getX()- mMainBody.getLeft();
                    Log.i("GamePos","xEval: " +  (xEval));
                    // With w and h the piece's size and s the snap distance, x must lie between
                    // dropX - s - w/2 and dropX + w + s, and y between dropY - s - h and dropY + h
                    // + s. Example: dropX 400, s 30 and w 220 accept x from 260 to 650, both ends
                    // excluded.
                    if  ((xEval > (mDraggedView.getDropPositionX() - mDraggedView.getSnapDistance() - mDraggedView.getImageView().getWidth()/2)) &&
                            (xEval < (mDraggedView.getDropPositionX() + mDraggedView.getImageView().getWidth() + mDraggedView.getSnapDistance())) &&
                            (yEval > (mDraggedView.getDropPositionY() - mDraggedView.getSnapDistance() - mDraggedView.getImageView().getHeight())) &&
                            (yEval < (mDraggedView.getDropPositionY() + mDraggedView.getImageView().getHeight() + mDraggedView.getSnapDistance())))

                    {
                        isDropped = true;
                        Runnable r = new Runnable() {
                            public void run() {
                                playForegroundAudio(mGameRoot.main.sfx_correct, true);
                            }
                        };
                        mHandler.post(r);
                    }
                    else
                    {
                        isDropped = false;

                        Runnable r = new Runnable() {
                            public void run() {
                                playForegroundAudio(mGameRoot.main.sfx_incorrect, true);
                            }
                        };
                        mHandler.post(r);
                    }
                    // the result comes back through ACTION_DRAG_ENDED
                    return isDropped;
                // The result is the drop handler's return value; it is also false when the piece
                // is released outside the container.
                case DragEvent.ACTION_DRAG_ENDED:
                    if (event.getResult()) {
                        mTotalSnapped++;
                        ImageView imageView = mDraggedView.getImageView();
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(new RelativeLayout.MarginLayoutParams(imageView.getWidth(), imageView.getHeight()));
                        // Centres the piece on its target point; y adds the picture's top to turn
                        // the picture-relative position into container coordinates. Example: dropY
                        // 150, top 40 and height 42 give a top margin of 169.
                        params.topMargin = mDraggedView.getDropPositionY()  + mMainBody.getTop()  - mDraggedView.getImageView().getHeight() / 2;
                        params.leftMargin = mDraggedView.getDropPositionX() - mDraggedView.getImageView().getWidth()/2;
                        imageView.setLayoutParams(params);
                        // Removing the touch listener locks a snapped piece in place.
                        mDraggedView.getImageView().setOnTouchListener(null);
                    }
                    mDraggedView.getImageView().setVisibility(View.VISIBLE);
                    // Cleared before evaluateDrop so the next touch sets it afresh.
                    mDraggedView = null;
                    // Checked after every drag end, successful or not, though only a snap changes
                    // the count.
                    evaluateDrop();
                    break;
                default:
                    break;
            }
            return true;
        });
    }

    /**
     * Declares the win once the snapped count reaches the number of placed pieces: it cancels the
     * countdown, starts confetti and shows a non-cancelable dialog whose button closes the
     * activity.
     */
    private void evaluateDrop()
    {
        if (mTotalSnapped >= mTotalItems)
        {
            if (mCountDownTimer != null)
                mCountDownTimer.cancel();
            loadConfetti();
            iOSDialogBuilder builder = new iOSDialogBuilder(this)
                    .setTitle("Well done! \n You did well!")
                    .setBoldPositiveLabel(false)
                    .setCancelable(false)
                    .setPositiveListener("Exit Game", new iOSDialogClickListener() {
                        @Override
                        public void onClick(iOSDialog dialog) {
                            DragAndDropGameActivity.this.finish();
                            dialog.dismiss();
                        }
                    });
            iOSDialog dialog = builder.build();
            dialog.show();
        }
    }
}
