/*
 * Asks for confirmation before deleting recordings: Reset removes the current language's numbered
 * recording files from the app's external files folder, Cancel removes nothing, and both then
 * dismiss the dialog.
 */
package com.welbebex.android.qbook.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.welbebex.android.qbook.DFS0001.R;
import com.welbebex.android.qbook.QBookApplication;

import java.io.File;

public class RecordingResetDialog extends Dialog implements android.view.View.OnClickListener
{
	public Activity activity;
	public Dialog dialog;
	public Button btnReset;
	public Button btnCancel;

	public RecordingResetDialog(Activity activity)
	{
        super(activity, R.style.ThemeDialogCustom);
		this.activity = activity;
	}

	@Override
    protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.recording_reset);
        TextView txt = findViewById(R.id.txtTitle);

        btnReset = findViewById(R.id.btnReset);
        btnCancel = findViewById(R.id.btnCancel);

        btnReset.setOnClickListener(this);
	    btnCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.btnReset)
		{
			String path = getContext().getExternalFilesDir(null).getAbsolutePath() + "/recording/";
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext());
			// The language comes from the Main.CurrentLanguage preference, falling back to the
			// configured default name when that key is unset.
			String lang = pref.getString("Main.CurrentLanguage", QBookApplication.getConfigManager().defaultLanguageName());
			File dir = new File(path);
			// When the recording folder is missing nothing is deleted.
			if (dir.exists())
			{
				// Only numbers 1 to 100 are tried; for a language value de the candidates run from
				// recording_de_1.mp4 to recording_de_100.mp4, and files with other numbers or
				// languages stay.
				for (int i = 1; i<=100; ++i)
				{
					File file = new File(dir, "recording_" + lang + "_" + i + ".mp4");
					if (file.exists())
					{
						file.delete();
					}
				}
			}
		}
		dismiss();
	}
}
