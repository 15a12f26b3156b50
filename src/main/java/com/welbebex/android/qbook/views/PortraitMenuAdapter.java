/*
 * Shows the landscape menu's rows, then one extra row holding the GAME button, which getView
 * builds on demand.
 */
package com.welbebex.android.qbook.views;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welbebex.android.qbook.DFS0001.R;

/**
 * Drawer menu for portrait layout: the rows of the landscape menu and a last row with GAME.
 */
public class PortraitMenuAdapter extends LandscapeMenuAdapter {

	public PortraitMenuAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public int getCount() {
		// Counts one row more than the landscape menu: with 4 rows above, position 4 is the GAME
		// row.
		return super.getCount() + 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position < super.getCount()) {
			return super.getView(position, convertView, parent);
		}
		// A new row is inflated every time, and convertView is not reused.
		View vi = ((Activity) context).getLayoutInflater().inflate(R.layout.drawer_menu_landscape_layout, null);
		ImageView game = (ImageView) vi.findViewById(R.id.Drawer_Menu_Landscape_ImageView1);
		game.setBackgroundResource(R.drawable.game);
		game.setTag("GAME".concat(":").concat("OFF"));
		game.setOnClickListener(this);
		// Each build replaces the map's GAME entry with the newest view.
		this.buttons.put("GAME", game);
		vi.findViewById(R.id.Drawer_Menu_Landscape_ImageView2).setVisibility(View.GONE);
		return vi;
	}
}
