/*
 * Supplies the drawer's page thumbnails, one row per page, in one of two modes chosen by the exact
 * class of the context. When hosted by PaintActivity, the rows and the count come from that
 * activity's sketchImages list, and each row shows a scaled bitmap or an end-page placeholder.
 * With any other context they come from the cursor, whose column 0 is a 1-based page number and
 * column 1 a title, and each row is a button that jumps to that page. getView builds a fresh row
 * unless the recycled view's id equals the requested position. selectedItem is read only while a
 * row is built, so a new selection shows only on rows built after setSelectedItem.
 */
package com.welbebex.android.qbook.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welbebex.android.qbook.DFS0001.R;
import com.welbebex.android.qbook.activities.Drawer;
import com.welbebex.android.qbook.activities.PaintActivity;
import com.welbebex.android.qbook.activities.QbookMainActivity;

public class PageThumbsAdapter extends ArrayAdapter<String>
{
	
	public static int Layout_height =55;
	/**
	 * Target size in dp for paint-mode thumbnails. These are public and static, so a write changes
	 * the rows that every instance builds afterwards.
	 */
	public static int Layout_inner_height =126;
	public static int Layout_inner_width =150;
	public static int Layout_width =177;

	private static class ViewHolder
	{
		public ImageView	imageView;
	}

	Context							context;
	private Cursor					cursor;
	double							scaleFactor	= -1.0;
	private int						lastWidth	= 0;
	private int						lastHeight	= 0;
	/**
	 * Defaults to 0, so the first row is marked as selected until setSelectedItem is called.
	 */
	private int						selectedItem;
	private final int				COL_CONTENT_INDEX	= 3;
	public Drawer drawer;
	
	public PageThumbsAdapter(Context context, Cursor cursor, Drawer drawer)
	{
		super(context, R.layout.drawer_layout);
		
		this.drawer = drawer;
		
	    Log.d("Gravity:", "***In CONSTRUCTOR of PageThumbadAptor********************* ");

		this.context = context;

		// A new instance's cursor field is always null here, so the passed cursor is always
		// stored. A null one is only logged, yet cursor mode calls it directly in getCount and
		// setUpThumbnail.
		if (this.cursor == null)
		{
			this.cursor = cursor;
			if(this.cursor == null)
			{
				Log.d("Gravity:", "******************Cursor is null in PageThumbadaptor********************* ");
			}
		}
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
			// The id compared is the recycled view's own id. On any mismatch a whole new row is
			// inflated rather than the recycled one being rebound.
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

	private View setUpThumbnail(int position, ViewGroup parent)
	{
		// This is an exact class match, so a subclass of PaintActivity takes the cursor path.
		if (context.getClass() == PaintActivity.class)
		{
			return setUpPaintThumbnail(position, parent);
		}

		ViewHolder holder = new ViewHolder();
		// The context must be an Activity for this cast and for the casts in the click handler.
		View view = ((Activity) context).getLayoutInflater().inflate(R.layout.drawer_layout, null);
	    Log.d("Gravity:", "****Here in Set up Thumbnail of PageThumbadapter:");

		Button btn = (Button) view.findViewById(R.id.btnTitle);
		final ImageView imagSelected = (ImageView) view.findViewById(R.id.SelectedImage);
		btn.setId(position);

		RelativeLayout outer = (RelativeLayout) view.findViewById(R.id.Drawer_Root_RelativeLayout);

		cursor.moveToPosition(position);
		
		final int pageNumber = cursor.getInt(0);
		String title = cursor.getString(1);
		// A leading "**" marks a bold title. Because replace strips every "**", "**Intro" shows as
		// bold "Intro" and "**A**B" as bold "AB".
		if(title.startsWith("**"))
		{
			title = title.replace("**", "");
			SpannableString s = new SpannableString(title);
			s.setSpan(new StyleSpan(Typeface.BOLD), 0, s.length(), 0);
			btn.setText(s);
		}
		else
		{
			btn.setText(title);
		}

		// Page numbers are 1-based and pager items are 0-based, so page 5 selects item 4. Only the
		// main activity branch also shows or hides the drawer menu.
		btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Kill the Drawer and take us to the selected page
				if (context.getClass() == PaintActivity.class)
				{
					((PaintActivity)context).setCurrentItem(pageNumber-1);
				}
				else
				{
					((QbookMainActivity) context).viewPager.setCurrentItem(pageNumber-1);
					((QbookMainActivity)context).getDrawer().showHideMenu();
				}
			}
		});

		// INVISIBLE keeps the marker's space in the layout, unlike the GONE used in paint mode.
		if (position == selectedItem)
		{
			imagSelected.setVisibility(View.VISIBLE);
			imagSelected.bringToFront();
		} else
		{
			imagSelected.setVisibility(View.INVISIBLE);
		}

		RelativeLayout inner = (RelativeLayout) view.findViewById(R.id.innerRelativeLayout);

		view.setTag(holder);

		return view;
	}

	/**
	 * Builds a thumbnail from the painting at the given position.
	 * 
	 * @param position
	 * @param parent
	 */

	private View setUpPaintThumbnail(int position, ViewGroup parent)
	{
		ViewHolder holder = new ViewHolder();

		View view = ((Activity) context).getLayoutInflater().inflate(R.layout.drawer_layout_painting, null);
	    Log.d("Gravity:", "****Here in Set up Thumbnail of PageThumbadapter:");

		ImageView imageView = (ImageView) view.findViewById(R.id.Drawer_ImageView);
		final ImageView imagSelected = (ImageView) view.findViewById(R.id.SelectedImage);
		imageView.setId(position);

		RelativeLayout outer = (RelativeLayout) view.findViewById(R.id.Drawer_Root_RelativeLayout);

		Bitmap bmp = ((PaintActivity) context).sketchImages.get(position).getBitmap();

		if (bmp != null)
		{
		    Log.d("Gravity:", "Bitmap != null");
			// Scales to Layout_inner_width × Layout_inner_height dp, so 150 × 126 dp at 320 dpi is
			// 300 × 252 px. The source bitmap is recycled straight after and cannot be drawn
			// again.
			imageView.setImageBitmap(Bitmap.createScaledBitmap(bmp, convertDpToPixel(Layout_inner_width, context), convertDpToPixel(Layout_inner_height, context), false));
			bmp.recycle();
		} else
		{
			// When there is no bitmap, an end-page placeholder drawable matching the current
			// orientation is shown instead.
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
			imagSelected.setVisibility(View.GONE);
		}

		view.setTag(holder);

		return view;
	}

	private Bitmap getBitmap(byte[] byteArray, ViewGroup parent)
	{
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

	@Override
	public int getCount()
	{
		// A null sketchImages list counts as zero rows.
		if (context.getClass() == PaintActivity.class)
		{
			if (((PaintActivity) context).sketchImages != null)
			{
				return ((PaintActivity) context).sketchImages.size();
			}

			return 0;
		}
	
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
		// Scales by densityDpi over DENSITY_DEFAULT (160) and truncates, so 126 dp at 213 dpi is
		// 167.7, returned as 167.
		float px = dp * (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
		return (int) px;
	}

	public int getDensity()
	{
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// The result is truncated to an int, so 240 dpi (a ratio of 1.5) gives 1 and only whole
		// ratios survive.
		return (int) (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);

	}

}
