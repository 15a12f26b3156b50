/*
 * Shows the download layout as a plain activity that keeps no state and does nothing beyond
 * setting its content view.
 */
package com.welbebex.android.qbook.activities;

import android.app.Activity;
import android.os.Bundle;

import com.welbebex.android.qbook.DFS0001.R;

public class QBookDownloadActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);

	}
}
