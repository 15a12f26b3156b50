/*
 * Builds painting thumbnails for a list, one row per cursor row, from an image blob in column 3 of
 * that row. getView inflates a row through setUpThumbnail, which decodes the blob, scales it to a
 * fixed dp size and falls back to an end-page placeholder when nothing decodes. The cursor is
 * shared by all instances, so getCount and every row read whichever cursor the latest constructor
 * stored. setSelectedItem chooses which row shows the selection marker, and it is read only as
 * rows are built.
 */
package com.welbebex.android.qbook.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welbebex.android.qbook.DFS0001.R;

public class PaintingPageThumbsAdapter extends ArrayAdapter<String>
{
	
	/**
	 * These sizes in dp are public and static, so writes change every instance's later rows. For
	 * example, 100 × 126 dp at 320 dpi is 200 × 252 px.
	 */
	public static int Layout_height =126;
	public static int Layout_inner_height =126;
	public static int Layout_inner_width =100;
	public static int Layout_width =100;

	/**
	 * The cursor is static, so it is shared by every instance. Each constructor that is given
	 * another cursor replaces it, so the newest adapter reads its own cursor.
	 */
	static Cursor					cursor;
	Context							context;
	double							scaleFactor			= -1.0;
	private int						lastWidth			= 0;
	private int						lastHeight			= 0;
	/**
	 * Defaults to 0, so the first row is marked until setSelectedItem is called.
	 */
	private int						selectedItem;
	/**
	 * The cursor column holding the image bytes.
	 */
	private final int				COL_CONTENT_INDEX	= 3;

	public PaintingPageThumbsAdapter(Context context, Cursor cursor)
	{
		super(context, R.layout.drawer_layout);
		
	    Log.d("Gravity:", "***In CONSTRUCTOR of PageThumbadAptor********************* ");

		this.context = context;

		// A null cursor still replaces the shared one and is only logged, while getCount and
		// setUpThumbnail call it directly.
		if (PaintingPageThumbsAdapter.cursor != cursor)
		{
			PaintingPageThumbsAdapter.cursor = cursor;
			if(cursor == null)
			{
				Log.d("Gravity:", "******************Cursor is null in PageThumbadaptor********************* ");
			}
		}
	}

	private Bitmap getBitmap(byte[] byteArray, ViewGroup parent)
	{
		// Returns null both for a null blob and for bytes BitmapFactory cannot decode, so the
		// caller's single null check covers both.
		if (byteArray != null)
		{
			Bitmap bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
			if (bmp != null)
			{
				return bmp;
			}
		}

		return null;

	}

	/**
	 * Builds a new thumbnail unless the recycled view already belongs to
	 * the requested position.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Log.d("Gravity:", "*** GetView() of PageThumbadapter" + position);
		if(position <= 0)
		{
			Log.d("Debug", "This is the last page");
		}
		View innerView;

		if (convertView == null)
		{
			innerView = setUpThumbnail(position, parent);
		} else
		{
			// A row is reused only when the recycled view's own id equals the position; otherwise
			// a new row is inflated.
			if (convertView.getId() != position)
			{
				innerView = setUpThumbnail(position, parent);
			} else
			{
				// The pagePosition did not change. Re-use the ViewHolder
				ViewHolder holder = (ViewHolder) convertView.getTag();
				innerView = convertView;
			}
		}

		return innerView;
	}

	private static class ViewHolder
	{
		public ImageView	imageView;
	}

	/**
	 * Builds a thumbnail from the image blob stored in the cursor row.
	 * 
	 * @param position
	 * @param parent
	 */
	private View setUpThumbnail(int position, ViewGroup parent)
	{
		ViewHolder holder = new ViewHolder();
		View view = ((Activity) context).getLayoutInflater().inflate(R.layout.drawer_layout_painting, null);
	    Log.d("Gravity:", "****Here in Set up Thumbnail of PageThumbadapter:");

		ImageView imageView = (ImageView) view.findViewById(R.id.Drawer_ImageView);
		final ImageView imagSelected = (ImageView) view.findViewById(R.id.SelectedImage);
		imageView.setId(position);

		RelativeLayout outer = (RelativeLayout) view.findViewById(R.id.Drawer_Root_RelativeLayout);

		Bitmap bmp = null;
		// Positions the shared cursor on this row before reading its blob, and leaves the cursor
		// there afterwards.
		cursor.moveToPosition(position);
		
		byte[] imageBytes = cursor.getBlob(COL_CONTENT_INDEX);
		
		bmp = getBitmap(imageBytes, parent);
		
		if (bmp != null)
		{
		    Log.d("Gravity:", "Bitmap != null");
			// The height uses Layout_height, not Layout_inner_height; both are 126 dp here. The
			// source bitmap is recycled once a scaled copy exists; one already at size is shown as is.
			Bitmap scaled = Bitmap.createScaledBitmap(bmp, convertDpToPixel(Layout_inner_width, context), convertDpToPixel(Layout_height, context), false);
			imageView.setImageBitmap(scaled);
			if (scaled != bmp)
				bmp.recycle();
		} else
		{
			// Nothing decoded, so the end-page placeholder for the current orientation is shown.
			int Orientation = context.getResources().getConfiguration().orientation;

			if (Orientation == Configuration.ORIENTATION_PORTRAIT)
			{
			    Log.d("Gravity:", "Bitmap == null");
				imageView.setBackgroundResource(R.drawable.endpage_thumb_portrait);
			} else
			{
				imageView.setBackgroundResource(R.drawable.endpage_thumb_landscape);
			}
		}

		if (position == selectedItem)
		{
			imagSelected.setVisibility(View.VISIBLE);
			imagSelected.bringToFront();
		} else
		{
			// GONE removes the marker from the layout on unselected rows.
			imagSelected.setVisibility(View.GONE);
		}

		view.setTag(holder);

		return view;
	}

	@Override
	public int getCount()
	{
		// Reads the static cursor, so the count follows the cursor stored by the latest
		// constructor.
		return cursor.getCount();
	}

	public void setSelectedItem(int selectedItem)
	{
		this.selectedItem = selectedItem;
	}

	public static int convertDpToPixel(float dp, Context context)
	{
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// DENSITY_DEFAULT is 160, and the cast truncates, so 100 dp at 213 dpi is 133.1, returned
		// as 133.
		float px = dp * (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
		return (int) px;
	}

	public int getDensity()
	{
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// The result is truncated to an int, so 240 dpi gives 1 rather than 1.5.
		return (int) (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);

	}

}
