/*
 * Shows a fixed five-row menu for the paint screen. Each row is an ImageView whose tag
 * "NAME:STATE" both names its action and holds an on/off state. The adapter is also the click
 * listener for every image: onClick reads the tag, toggles PAINT and calls the matching
 * PaintActivity method. Rows are disabled as list items, so taps reach only the images' own
 * listener.
 */
package com.welbebex.android.qbook.views;

import android.content.BroadcastReceiver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welbebex.android.qbook.DFS0001.R;
import com.welbebex.android.qbook.QBookUtils;
import com.welbebex.android.qbook.activities.PaintActivity;
import com.welbebex.android.qbook.interfaces.IMenuAdapter;

import java.util.Hashtable;

public class PaintMenuAdapter extends MenuAdapter implements View.OnClickListener, IMenuAdapter
{
	
	private static class ViewHolder
	{
		public ImageView	imageView;
	}
	
	BroadcastReceiver broadcastReceiver; 
	
	Hashtable<String, ImageView> buttons;
	
	private int						selectedItem;
	PaintActivity context;
	
	public PaintMenuAdapter(PaintActivity context)
	{
		super(context, R.layout.drawer_menu_landscape_layout);
		this.context = context;
		buttons = new Hashtable<String, ImageView>();
	}
	
	@Override
	public Hashtable<String, ImageView> getButtons()
	{
		return buttons;
	}

	@Override
	public int getCount()
	{
		// Matches switch cases 0 to 4 in setUpThumbnail. A larger count would give rows with no
		// icon and no tag.
		return 5;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{	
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
				// Position did not change
				ViewHolder holder = (ViewHolder) convertView.getTag();
				innerView = convertView;
			}
		}

		return innerView;
	}
	
	@Override
	public boolean areAllItemsEnabled()
	{
		// Every row reports disabled, so the list handles no item clicks or selection, while the
		// images' own listeners still fire.
		return false;
	}

	@Override
	public boolean isEnabled(int position)
	{
		return false;
	}
	
	private View setUpThumbnail(int position, ViewGroup parent)
	{
		ViewHolder holder = new ViewHolder();
		View view = context.getLayoutInflater().inflate(R.layout.drawer_menu_paint, null);


		ImageView button = (ImageView) view.findViewById(R.id.Drawer_Menu_Landscape_ImageView1);
		button.setOnClickListener(this);
		
		// BACK starts as ON and is pushed 100 dp down. SHARE is built but hidden with GONE. PAINT,
		// UNDO and DELETE start OFF.
		switch(position)
		{
		case 0:
			((RelativeLayout.LayoutParams)button.getLayoutParams()).topMargin = QBookUtils.dpToPx(context, 100);
			button.setBackgroundResource(R.drawable.hamburger);
			button.setTag("BACK".concat(":").concat("ON"));
			break;
		case 1:
			button.setBackgroundResource(R.drawable.paint);
			button.setTag(new String("PAINT".concat(":").concat("OFF")));
			break;
		case 2:
			button.setBackgroundResource(R.drawable.undo);
			button.setTag(new String("UNDO".concat(":").concat("OFF")));
			break;
		case 3:
			button.setBackgroundResource(R.drawable.share);
			button.setTag(new String("SHARE".concat(":").concat("OFF")));
			button.setVisibility(View.GONE);
			break;
		case 4:
			button.setBackgroundResource(R.drawable.trash);
			button.setTag(new String("DELETE".concat(":").concat("OFF")));
			break;
		}
		
		view.setTag(holder);

		return view;
	}
	
	public void setSelectedItem(int selectedItem)
	{
		this.selectedItem = selectedItem;
	}

	@Override
	public void onClick(View v)
	{
		ImageView imageViewClicked = (ImageView)v;
		
		String tag = (String)v.getTag();
		
		// The state is read before toggling. For "PAINT:OFF" this is true, the tag becomes
		// "PAINT:ON" and showHidePaintPanel receives true.
		boolean OnOffValue = isOptionOFF(tag);
		
		// The checks test prefixes of distinct names, so each of the five tags triggers exactly
		// one action.
		if(tag.startsWith("PAINT"))
		{
			toggleImageView(imageViewClicked);
			context.showHidePaintPanel(OnOffValue);
		}

		if(tag.startsWith("BACK"))
		{
			context.returnToMainActivity();
		}
		
		if(tag.startsWith("DELETE"))
		{
			context.deletePaintings();
		}
		
		if(tag.startsWith("SHARE"))
		{
			context.sharePaint();
		}
		
		if(tag.startsWith("UNDO"))
		{
			context.undo();
		}	
	}

	@Override
	public void toggleImageView(ImageView imageView)
	{
		toggleImageView(imageView, null);
	}
	
	/**
	 * Swap Out the OFF for the ON and vice versa.
	 * Change the background image to match.
	 * 
	 * @param imageView
	 * @param OnOffValue
	 */
	@Override
	public void toggleImageView(ImageView imageView, Boolean OnOffValue)
	{
		String tag = (String)imageView.getTag();
		
		// A null value means the state is derived from the tag, so the call flips the current
		// state.
		if(OnOffValue == null)
			OnOffValue = isOptionOFF(tag);
		
		// Only PAINT changes; other tags are left as they are. An explicit true on a tag that is
		// already ON keeps the text but still sets paint_on.
		if(tag.startsWith("PAINT"))
		{
			if(OnOffValue)
			{
				updateImageView(imageView, tag.replace("OFF", "ON"), R.drawable.paint_on); 
			}
			else
			{
				updateImageView(imageView, tag.replace("ON", "OFF"), R.drawable.paint); 
			}
		}
	}

	private void updateImageView(ImageView imageView, String newTag, int resourceId)
	{
		imageView.setTag(newTag);
		imageView.setBackgroundResource(resourceId);
	}

	private boolean isOptionOFF(String tag)
	{
		boolean isOptionOff = false;
		
		// The tag must contain a colon, or index 1 throws ArrayIndexOutOfBoundsException. The
		// state compare ignores case, so "off" counts as OFF.
		String splitTag[] = tag.split(":");
		
		if(splitTag[1].equalsIgnoreCase("OFF"))
		{
			isOptionOff = true;
		}
		
		return isOptionOff;
	}
}
