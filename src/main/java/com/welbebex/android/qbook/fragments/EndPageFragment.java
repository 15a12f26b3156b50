/*
 * Builds the book's closing page as a fragment, choosing a portrait or landscape layout from the
 * current screen orientation. newInstance stores a scale factor in the arguments, and onCreateView
 * reads it back to size the store buttons from fixed pixel values. Each store button opens the
 * configured store entry at its own index. In chapter mode the plain layout is returned without
 * sizing or click handlers, and onActivityCreated then asks the host activity for its languages.
 */
package com.welbebex.android.qbook.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.welbebex.android.qbook.DFS0001.R;
import com.welbebex.android.qbook.QBookApplication;
import com.welbebex.android.qbook.activities.QbookMainActivity;

public class EndPageFragment extends Fragment {
	/**
	 * Multiplier for the fixed pixel sizes below; for example 0.5 turns the portrait width of 539
	 * into 269, since the int cast truncates.
	 */
	private double scaleFactor;

    /**
     * scaleFactor also goes into the arguments, so a fragment recreated by the system reads it
     * back in onCreateView.
     */
    public static EndPageFragment newInstance(double scaleFactor) {
        EndPageFragment f = new EndPageFragment();
        f.scaleFactor = scaleFactor;
        Bundle args = new Bundle();
        args.putDouble("scaleFactor", scaleFactor);
        f.setArguments(args);

        return f;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        boolean useChapterInstead = QBookApplication.getConfigManager().useChapterInsteadOfLanguage();
        // Overwrites the field from the arguments, so the value set in newInstance survives
        // recreation; this needs the fragment to have been built through newInstance, otherwise
        // getArguments() has no bundle.
        scaleFactor = getArguments().getDouble("scaleFactor");

		int orientation = this.getResources().getConfiguration().orientation;
		boolean isPortrait = orientation == Configuration.ORIENTATION_PORTRAIT;

        // Chapter mode shows the plain layout without resizing or store links
        if(useChapterInstead)
            return inflater.inflate(isPortrait ? R.layout.endpage_portrait_layout : R.layout.endpage_landscape_layout, container, false);

		View v;
		// btn2, btn3 and the link button stay null in portrait, and the null checks further down
		// skip their setup.
		ImageButton btn = null;
		ImageButton btn2 = null;
		ImageButton btn3 = null;

        Button buttonKiwaLink = null;

        if (isPortrait) {
			v = inflater.inflate(R.layout.endpage_portrait_layout, container, false);
			btn = (ImageButton) v.findViewById(R.id.btnPlayStore);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)btn.getLayoutParams();
			// With scaleFactor 1.5 this gives width 808 (808.5 truncated), height 259 and
			// topMargin 975.
			lp.width = (int) (539 * scaleFactor);
			lp.height = (int) (173 * scaleFactor);
			lp.topMargin = (int) (650 * scaleFactor);
		} else {
			v = inflater.inflate(R.layout.endpage_landscape_layout, container, false);
			btn = (ImageButton) v.findViewById(R.id.btnPlayStore);
			btn2 = (ImageButton) v.findViewById(R.id.btnPlayStore2);
			btn3 = (ImageButton) v.findViewById(R.id.btnPlayStore3);
            buttonKiwaLink = (Button) v.findViewById(R.id.btnKiwaLink);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)btn.getLayoutParams();
			lp.width = (int) (300 * scaleFactor);
			lp.height = (int) (351 * scaleFactor);
			lp.topMargin = (int) (165 * scaleFactor);
		}

        // Read once and captured by every listener below; button N opens entry N-1, so the array
        // order must match the button order.
        final String[] playStoreItems = QBookApplication.getConfigManager().playStoreItems();
        // Store links are wired up in both orientations; each tries the Play Store app, then the web URL
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // With no entries the click does nothing instead of throwing an index error.
                if(playStoreItems.length > 0)
                    try {
                        String mPlayStore = playStoreItems[0].replace("http://play.google.com/store/apps/", "market://");
                        mPlayStore = mPlayStore.replace("http://play.google.com/store/" , "market://");
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mPlayStore)));
                    } catch (ActivityNotFoundException anfe) {
                        // Reached when no installed app handles the market scheme, so the original
                        // web URL is opened instead.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(playStoreItems[0])));
                    }

			}
		});

		if (btn2 != null) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)btn2.getLayoutParams();
			lp.width = (int) (300 * scaleFactor);
			lp.height = (int) (351 * scaleFactor);
			lp.topMargin = (int) (165 * scaleFactor);
			// Only the second button gets side margins, 48 scaled pixels on each side.
			lp.leftMargin = (int) (48 * scaleFactor);
			lp.rightMargin = (int) (48 * scaleFactor);

			btn2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                    // Needs at least two configured entries; otherwise the click is ignored.
                    if(playStoreItems.length > 1)
                        try {
                            String mPlayStore = playStoreItems[1].replace("http://play.google.com/store/apps/", "market://");
                            mPlayStore = mPlayStore.replace("http://play.google.com/store/" , "market://");
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mPlayStore)));
                    } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(playStoreItems[1])));
                    }
				}
			});
		}

		if (btn3 != null) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)btn3.getLayoutParams();
			lp.width = (int) (300 * scaleFactor);
			lp.height = (int) (351 * scaleFactor);
			lp.topMargin = (int) (165 * scaleFactor);

			btn3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                    // Needs at least three configured entries; otherwise the click is ignored.
                    if(playStoreItems.length > 2)
                        try {
    						String mPlayStore = playStoreItems[2].replace("http://play.google.com/store/apps/" , "market://");
                            mPlayStore = mPlayStore.replace("http://play.google.com/store/" , "market://");
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mPlayStore)));
                        }catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(playStoreItems[2])));
                        }
				}
			});
		}

        if(buttonKiwaLink != null){
            buttonKiwaLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens a fixed web address, unrelated to the configured store entries.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.publisher.example"));
                    getActivity().startActivity(i);
                }
            });
        }

		return v;


	}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        boolean useChapterInstead = QBookApplication.getConfigManager().useChapterInsteadOfLanguage();
        // Runs only in chapter mode, after the activity exists; it relies on the same config flag
        // that made onCreateView skip the store setup.
        if(useChapterInstead){
            // The cast requires the host to be QbookMainActivity whenever chapter mode is on; any
            // other host throws ClassCastException here.
            QbookMainActivity activity = (QbookMainActivity) getActivity();
            activity.getLanguages();
        }

    }
}
