/*
 * Shows a title-less dialog for a paused recording whose Resume, Restart and Finish buttons call
 * the matching RecordActivity methods; the dialog itself listens to all three buttons and
 * dismisses itself after any click.
 */
package com.welbebex.android.qbook.views;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.welbebex.android.qbook.DFS0001.R;
import com.welbebex.android.qbook.activities.RecordActivity;

public class RecordingPausedDialog extends Dialog implements android.view.View.OnClickListener
{
	public RecordActivity activity;
	public Dialog dialog;
	public Button btnResume;
	public Button btnRestart;
	public Button btnFinish;
		
	public RecordingPausedDialog(RecordActivity activity)
	{
        super(activity, R.style.ThemeDialogCustom);
		this.activity = activity;
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, because Android rejects feature
		// requests once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.recording_paused);
        TextView txt = findViewById(R.id.txtTitle);
       
        btnResume = findViewById(R.id.btnResume);
        btnRestart = findViewById(R.id.btnRestart);
        btnFinish = findViewById(R.id.btnFinish);
        
        btnResume.setOnClickListener(this);
	    btnRestart.setOnClickListener(this);
	    btnFinish.setOnClickListener(this);	    
	   
	}

	@Override
	public void onClick(View v)
	{
		// The three ids differ, so at most one branch runs for a click, and a click on any other
		// view only dismisses.
		if (v.getId() == R.id.btnResume)
		{
			activity.resumeRecording();
		}
		if (v.getId() == R.id.btnRestart)
		{
			activity.restartRecording();
		}
		if (v.getId() == R.id.btnFinish)
		{
			activity.startFinishRecording(null);
		}
		
		dismiss();
	}
}
