/*
 * Shows a confirmation dialog without a title bar. On OK it deletes every default
 * SharedPreferences entry whose key contains "Textbox-" and then closes; Cancel only closes. The
 * title and both buttons use the lato.ttf font loaded from the activity's assets.
 */
package com.welbebex.android.qbook.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.welbebex.android.qbook.DFS0001.R;

import java.util.Map;

public class OwnerResetDialog extends Dialog implements
        android.view.View.OnClickListener{

	public Activity activity;
	public Dialog dialog;
    public Button btnOkToReset, btnCancel;
    private static final String STORETEXT = "storetext.txt";

	public OwnerResetDialog(Activity a){
		super(a, R.style.ThemeDialogCustom);
		this.activity = a;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.owner_reset);
		TextView txtTitle = (TextView)findViewById(R.id.txtTitle);
		btnOkToReset = (Button) findViewById(R.id.btnOkToReset);
		btnCancel = (Button) findViewById(R.id.btnCancelReset);
		btnOkToReset.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		// The activity passed to the constructor supplies the assets here and, on OK, the
		// preferences.
		Typeface tf = Typeface.createFromAsset(activity.getAssets(), "lato.ttf");
		txtTitle.setTypeface(tf);
		btnOkToReset.setTypeface(tf);
		btnCancel.setTypeface(tf);
	}

	@Override
	public void onClick(View v){
		if(v.getId()==R.id.btnOkToReset){
			try {
				// Remove all stored text box entries from SharedPreferences
				SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
				Map<String, ?> map = mPrefs.getAll();
				SharedPreferences.Editor editor = mPrefs.edit();
				// Keys come from a getAll snapshot and are removed through one editor, so the map
				// is not changed while it is iterated.
				for (final Map.Entry<String, ?> entry: map.entrySet())
				{
					if (entry.getKey().contains("Textbox-"))
					{
						editor.remove(entry.getKey());
					}
				}
				// commit writes synchronously on the calling UI thread; any failure is only
				// logged, and the dialog still dismisses.
				editor.commit();

			} catch (Throwable e){
				Log.d("Error", "Error deleting text from file" + e.getMessage());
			}
		} 
		// Reached for both buttons, after the reset when OK was pressed.
		dismiss();
	}

}
