/*
 * Builds the drawer's landscape menu as list rows that each show up to two image buttons. The
 * buttons depend on whether chapters replace languages and on which activity hosts the menu, and
 * each button's tag holds its name and state as NAME:STATE. A click flips the icon and tag through
 * toggleImageView and announces the new state in a local broadcast carrying NAME and STATUS; the
 * download button instead copies and opens a PDF. The buttons table maps names to the views built
 * most recently, so the auto-play receiver, getButtons and setButtonsOff reach the current views.
 * The context must be an Activity, because the receiver and row inflation both cast it.
 */
package com.welbebex.android.qbook.views;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welbebex.android.qbook.DFS0001.R;
import com.welbebex.android.qbook.QBookApplication;
import com.welbebex.android.qbook.activities.Drawer;
import com.welbebex.android.qbook.activities.PaintActivity;
import com.welbebex.android.qbook.activities.QbookMainActivity;
import com.welbebex.android.qbook.interfaces.IMenuAdapter;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;

public class LandscapeMenuAdapter extends MenuAdapter implements android.view.View.OnClickListener, IMenuAdapter {

	Context context;
	private int selectedItem;
	/**
	 * Read once per adapter from the config manager; when true, getCount gives a single row
	 * holding only the LANGUAGE and INFO buttons.
	 */
	Boolean useChapterInsteadOfLanguage  = QBookApplication.getConfigManager().useChapterInsteadOfLanguage();
	/**
	 * Maps a name to its ImageView, e.g. "PLAY" to the first image of row 0; rebuilding a row
	 * replaces the entry through put, so it points to the newest view for that name.
	 */
	Hashtable<String, ImageView> buttons;
	BroadcastReceiver broadcastReceiver;
	/**
	 * Action the constructor's receiver listens for; when it arrives, the PLAY button is forced to
	 * its off icon.
	 */
	public static String AUTO_PLAY_TURNED_OFF = "QBookNotification.action.AutoPlayTurnedOff";

	public LandscapeMenuAdapter(Context context) {
		super(context, R.layout.drawer_menu_landscape_layout);
		this.context = context;
		this.buttons = new Hashtable<String, ImageView>();
		final LandscapeMenuAdapter self = this;

		LocalBroadcastManager lmb = LocalBroadcastManager.getInstance(context);

		this.broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, final Intent intent) {
				((Activity) self.context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						String action = intent.getAction();
						if (AUTO_PLAY_TURNED_OFF == action ) {
							ImageView playButton = buttons.get("PLAY");
							if (playButton != null) {
								// Passing false sets the tag to PLAY:OFF and shows the play icon
								// whatever the tag said before.
								toggleImageView(playButton, false);
							}
							self.notifyDataSetChanged();
						}
					}

				});
			}
		};

		// Registered once per adapter instance; destroyBroadcastReceiver unregisters it when the
		// activity is destroyed.
		lmb.registerReceiver(broadcastReceiver , new IntentFilter(AUTO_PLAY_TURNED_OFF));
	}

	public void destroyBroadcastReceiver() {
		// Pairs with the registration in the constructor; after this call the PLAY button no
		// longer reacts to AUTO_PLAY_TURNED_OFF.
		LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver);
	}

	private static class ViewHolder {
		public ImageView imageView;
	}

	@Override
	public Hashtable<String, ImageView> getButtons() {
		return this.buttons;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View finalView;
		Log.d("Gravity:","In setUpThumbnail of LandscapeMenuAdaaptor");
		if (convertView == null ) {
			finalView = setUpThumbnail(position, parent);
		} else {
			// A recycled row is reused only when its view id equals the requested position;
			// otherwise the row is built anew, which also refreshes the buttons table for that
			// position.
			if (convertView.getId() != position) {
				finalView=setUpThumbnail(position, parent);
			} else {
				finalView = convertView;
			}
		}
		return finalView;
	}

	private View setUpThumbnail(int position, ViewGroup parent) {

		ViewHolder viewHolder = new ViewHolder();
		// Inflated with no parent, so the layout root's own layout attributes are not applied.
		View vi = ((Activity) context).getLayoutInflater().inflate(R.layout.drawer_menu_landscape_layout, null);
		final ImageView imageView1 = (ImageView) vi.findViewById(R.id.Drawer_Menu_Landscape_ImageView1);
		final ImageView imageView2 = (ImageView) vi.findViewById(R.id.Drawer_Menu_Landscape_ImageView2);

		// In chapter mode every position gets the same two buttons and returns early, so the
		// shared click listener is set here rather than at the end.
		if (useChapterInsteadOfLanguage) {
			imageView1.setBackgroundResource(R.drawable.language);
			imageView1.setTag(new String("LANGUAGE".concat(":").concat("OFF")));
			imageView1.setOnClickListener(this);

			imageView2.setBackgroundResource(R.drawable.info);
			imageView2.setTag(new String("INFO".concat(":").concat("OFF")));
			imageView2.setOnClickListener(this);

			this.buttons.put("LANGUAGE", imageView1);
			this.buttons.put("INFO", imageView2);
			return vi;
		} else if (this.context instanceof QbookMainActivity) {
			final QbookMainActivity mainActivity =  (QbookMainActivity)this.context;
			mainActivity.getBookOptions();
			switch (position) {
				case 0:
					this.buttons.put("PLAY", imageView1);
					// The icon and tag start from the activity's current auto-play state, so a
					// rebuilt row shows the stop icon while auto-play runs.
					if (mainActivity.getIsAutoPlay()) {
						imageView1.setBackgroundResource(R.drawable.stop);
						imageView1.setTag("PLAY".concat(":").concat("ON"));
					} else {
						imageView1.setBackgroundResource(R.drawable.play);
						imageView1.setTag("PLAY".concat(":").concat("OFF"));
					}

					Context context = this.context.getApplicationContext();
					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
					// A missing preference counts as on; e.g. a fresh install shows bg_on with the
					// tag BG:ON.
					boolean isBgOn = prefs.getBoolean("Sound.BackgroundMusic", true);

					this.buttons.put("BG", imageView2);
					if (isBgOn) {
						imageView2.setBackgroundResource(R.drawable.bg_on);
						imageView2.setContentDescription("Background music on");
						imageView2.setTag(new String("BG".concat(":").concat("ON")));
					} else {
						imageView2.setBackgroundResource(R.drawable.bg_off);
						imageView2.setContentDescription("Background music off");
						imageView2.setTag(new String("BG".concat(":").concat("OFF")));
					}
					break;
				case 1:
					imageView1.setBackgroundResource(R.drawable.language);
					imageView1.setTag(new String("LANGUAGE".concat(":").concat("OFF")));
					this.buttons.put("LANGUAGE", imageView1);

					imageView2.setBackgroundResource(R.drawable.paint);
					imageView2.setTag(new String("PAINT".concat(":").concat("OFF")));
					this.buttons.put("PAINT", imageView2);
					break;
				case 2:
					this.buttons.put("RECORDING", imageView1);
					imageView1.setBackgroundResource(R.drawable.recording);
					imageView1.setTag(new String("RECORDING".concat(":").concat("OFF")));

					this.buttons.put("INFO", imageView2);
					imageView2.setBackgroundResource(R.drawable.info);
					imageView2.setTag(new String("INFO".concat(":").concat("OFF")));
					break;
				case 3:
					Boolean checkPdf=false;
					try {
						// Lists the root of the assets folder and matches the name ignoring case;
						// a listing failure is only printed and leaves the row without a button.
						for (String asset: Arrays.asList(this.getContext().getAssets().list(""))) {
							if(asset.equalsIgnoreCase("teachernotes.pdf")) {
								checkPdf=true;
							}
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					// Without the PDF, row 3 keeps two blank images with no tag.
					if(checkPdf) {
						imageView1.setBackgroundResource(R.drawable.download);
						imageView1.setTag(new String("DOWNLOADING".concat(":").concat("OFF")));
						this.buttons.put("DOWNLOADING", imageView1);
						imageView2.setVisibility(View.GONE);
					}
					break;
				default:
					break;
			}
			imageView1.setOnClickListener(this);
			imageView2.setOnClickListener(this);
		} else {
			imageView2.setVisibility(View.GONE);
			switch (position) {
				case 0:
					imageView1.setBackgroundResource(R.drawable.paint);
					// PAINT starts as ON here, so its first click sends STATUS OFF.
					imageView1.setTag(new String("PAINT".concat(":").concat("ON")));
					break;
				case 1:
					imageView1.setBackgroundResource(R.drawable.language);
					imageView1.setTag(new String("SHARE".concat(":").concat("OFF")));
					break;
				case 2:
				case 3:
					imageView1.setBackgroundResource(R.drawable.info);
					imageView1.setTag(new String("INFO".concat(":").concat("OFF")));
					break;
				default:
					break;
			}
			imageView1.setOnClickListener(this);
		}
		vi.setTag(viewHolder);
		return vi;
	}

	@Override
	public int getCount() {
		if (this.useChapterInsteadOfLanguage) {
			return 1;
		} else if (this.context instanceof PaintActivity) {
			return 3;
		} else {
			return 4;
		}
	}

	public void setSelectedItem(int selectedItem) {
		this.selectedItem = selectedItem;
	}

	/**
	 * Clicking any button triggers a request to turn on/off menu button and sends broadcast
	 */
	@Override
	public void onClick(View v) {

		Intent intent = new Intent("QBookNotification.action.MenuButtonClicked");
		ImageView imageView = (ImageView) v;
		String name = (String)v.getTag();
		// The blank images of a row without buttons carry no tag and do nothing.
		if (name == null) {
			return;
		}
		// status is the requested new state, the opposite of the tag's state; e.g. a tag of
		// LANGUAGE:OFF sends STATUS ON.
		String status = isOptionOFF(name) ? "ON" : "OFF";
		// Any host other than QbookMainActivity uses the static PaintActivity.drawer, which must
		// already be set when a button is clicked.
		Drawer drawer = (this.context instanceof QbookMainActivity) ? ((QbookMainActivity)this.context).getDrawer() : PaintActivity.drawer;
		// The icon flips only when no sub-menu is open, when this button owns the open one, or for
		// BG and PLAY in any case. PAINT is never flipped here, and the broadcast below is sent
		// whether or not the icon flipped.
		if (drawer.getActiveSubMenu().equals("") || 
			name.startsWith(drawer.getActiveSubMenu()) ||
			name.startsWith("BG") || name.startsWith("PLAY")) {
			if(!name.startsWith("PAINT")){
				toggleImageView(imageView);
			}
		}

		if (name.startsWith("PLAY")) {
			intent.putExtra("NAME", "PLAY");
			intent.putExtra("STATUS", status);
			sendBroadcastMessage(intent);

		} else if (name.startsWith("BG")) {
			intent.putExtra("NAME", "BG");
			intent.putExtra("STATUS", status);
			sendBroadcastMessage(intent);

		} else if (name.startsWith("LANGUAGE")) {
			intent.putExtra("NAME", "LANGUAGE");
			intent.putExtra("STATUS", status);
			sendBroadcastMessage(intent);

		} else if (name.startsWith("RECORDING")) {
			intent.putExtra("NAME", "RECORDING");
			intent.putExtra("STATUS", status);
			sendBroadcastMessage(intent);

		} else if (name.startsWith("PAINT")) {
			intent.putExtra("NAME", "PAINT");
			intent.putExtra("STATUS", status);
			sendBroadcastMessage(intent);

		} else if (name.startsWith("GAME")) {
			intent.putExtra("NAME", "GAME");
			intent.putExtra("STATUS", status);
			sendBroadcastMessage(intent);

		} else if (name.startsWith("INFO")) {
			intent.putExtra("NAME", "INFO");
			intent.putExtra("STATUS", status);
			sendBroadcastMessage(intent);
		} else if (name.startsWith("DOWNLOADING")) {
			// The download button copies and opens the PDF directly and sends no broadcast.
			CopyAssets();
		}

	}

	/**
	 * Turns off all menu buttons
	 */
	public void setButtonsOff() {

		Enumeration<String> e = buttons.keys();
		System.out.println("Display result:");
		while (e.hasMoreElements()) {
			String key = e.nextElement();
			ImageView imageView = buttons.get(key);
			// Each button gets its own off icon; DOWNLOADING is left as it is.
			toggleImageView(imageView, false);
		}
	}

	/**
	 * Copies teachernotes.pdf from assets to app-specific external storage under PDFs, then opens
	 * it in a PDF viewer through the FileProvider authority. A failed copy is logged and its file
	 * deleted, so no partial file is opened.
	 */
	private void CopyAssets() {
		AssetManager assetManager = context.getAssets();
		InputStream in = null;
		OutputStream out = null;
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			Toast.makeText(context, "External Storage is not Available", Toast.LENGTH_SHORT).show();
		}
		// The PDFs folder under the app's external files directory is created on first use.
		File file= new File(context.getExternalFilesDir(null)+"/PDFs");
		if(!file.exists()){
			file.mkdir();
		}
		File pdfFile = new File(file+"/teachernotes.pdf");

		try
		{
			in = assetManager.open("teachernotes.pdf");
			out = new BufferedOutputStream(new FileOutputStream(pdfFile));
			copyFile(in, out);
			in.close();
			out.flush();
			out.close();
		}
		catch(Exception e)
		{Log.e("tag", "Failed to copy teachernotes.pdf", e); pdfFile.delete();}
		if(pdfFile.exists()){
			Intent intent=new Intent(Intent.ACTION_VIEW);
			// The authority must match the FileProvider declared for the app; the read grant lets
			// the viewer open the content URI.
			intent.setDataAndType(FileProvider.getUriForFile(context, "com.welbebex.android.qbook.DFS0001.provider", pdfFile), "application/pdf");
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(context, "No app can open PDF files", Toast.LENGTH_SHORT).show();
			}
		}else {
			Toast.makeText(context, "The file not exists! " , Toast.LENGTH_SHORT).show();
		}
	}

	private void copyFile(InputStream in, OutputStream out) throws IOException
	{
		// Copies in 1024-byte chunks until read returns -1 at the end of the stream, writing only
		// the bytes actually read; the caller closes both streams.
		byte[] buffer = new byte[1024];
		int read;
		while((read = in.read(buffer)) != -1)
		{out.write(buffer, 0, read);}
	}

	@Override
	public void toggleImageView(ImageView imageView) {
		// Null means flip: the target state is taken from the OFF or ON part of the tag.
		this.toggleImageView(imageView, null);
	}

	@Override
	public void toggleImageView(ImageView imageView, Boolean isOn) {
		String tag = (String)imageView.getTag();
		// isOn is the target state; with null, e.g. the tag INFO:OFF gives true, so the tag
		// becomes INFO:ON with the info_on icon. Tags that match none of the names below, such as
		// SHARE, are left untouched.
		isOn = (isOn == null) ? isOptionOFF(tag) : isOn;
		if (tag.startsWith("PLAY")) {
			if (isOn) {
				// replace swaps every occurrence, which works because none of the button names
				// contains ON or OFF.
				updateImageView(imageView, tag.replace("OFF", "ON"), R.drawable.stop);
			} else {
				updateImageView(imageView, tag.replace("ON", "OFF"), R.drawable.play);
			}
		} else if (tag.startsWith("BG")) {
			if (isOn) {
				updateImageView(imageView, tag.replace("OFF", "ON"), R.drawable.bg_on);	
				
			} else {
				updateImageView(imageView, tag.replace("ON", "OFF"), R.drawable.bg_off);	
			}
		} else if (tag.startsWith("LANGUAGE")) {
			if (isOn) {
				updateImageView(imageView, tag.replace("OFF", "ON"), R.drawable.language_on);
			} else {
				updateImageView(imageView, tag.replace("ON", "OFF"), R.drawable.language);
			}
		} else if (tag.startsWith("RECORDING")) {
			if (isOn) {
				updateImageView(imageView, tag.replace("OFF", "ON"), R.drawable.recording_on);
			} else {
				updateImageView(imageView, tag.replace("ON", "OFF"), R.drawable.recording);
			}
		} else if (tag.startsWith("PAINT")) {
			if (isOn) {
				updateImageView(imageView, tag.replace("OFF", "ON"), R.drawable.paint_on);
			} else {
				updateImageView(imageView, tag.replace("ON", "OFF"), R.drawable.paint);
			}
		} else if (tag.startsWith("GAME")) {
			if (isOn) {
				updateImageView(imageView, tag.replace("OFF", "ON"), R.drawable.game_on);
			} else {
				updateImageView(imageView, tag.replace("ON", "OFF"), R.drawable.game);
			}
		} else if (tag.startsWith("INFO")) {
			if (isOn) {
				updateImageView(imageView, tag.replace("OFF", "ON"), R.drawable.info_on);
			} else {
				updateImageView(imageView, tag.replace("ON", "OFF"), R.drawable.info);
			}
		}

	}

	@Override
	public boolean isEnabled(int position) {
		// Rows are never enabled, so the list treats them as not clickable, and input reaches the
		// image buttons only through their own listeners.
		return false;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	private void sendBroadcastMessage(Intent intent) {
		// A local broadcast stays within this app's process.
		LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
	}

	private void updateImageView(ImageView imageView, String tag, int resourceId) {
		imageView.setTag(tag);
		imageView.setBackgroundResource(resourceId);
	}

	private boolean isOptionOFF(String btntag) {
		// Every tag this class sets has the NAME:STATE form, so index 1 is the state; e.g. PLAY:ON
		// yields false.
		if (btntag.split(":")[1].equalsIgnoreCase("OFF")) {
			return true;
		}else {
			return false;
		}
	}

}
