/*
 * Wraps MediaPlayer so playback fades in through startNext and fades out through the overridden
 * stop, which then fully stops and resets the player. Both fades run on daemon Timer threads that
 * tick every millisecond and share the iVolume counter, which updateVolume turns into a
 * logarithmic volume. A Uri queued with setNextMediaToPlay is loaded and faded in once a fade-out
 * ends.
 */
package com.welbebex.android.qbook.views;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import com.welbebex.android.qbook.activities.QbookMainActivity;
import com.welbebex.android.qbook.content.Element;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class QMediaPlayer extends MediaPlayer
{
	private static final String TAG = "AudioView";
	private static final float FLOAT_VOLUME_MAX = 1.0f;
	private static final float FLOAT_VOLUME_MIN = 0.0f;
	private static final int INT_VOLUME_MAX = 100;
	private static final int INT_VOLUME_MIN = 0;
	private static final int FADE_DURATION = 10;
	private final QbookMainActivity context;
	private final Element element;
	private int iVolume;
	private boolean isStopping = false;
	private Uri nextMediaToPlay = null;
	
	/**
	 * The context must be a QbookMainActivity, since the cast fails on any other type; element
	 * supplies the looping flag for media loaded after a fade-out.
	 */
	public QMediaPlayer (Context context, Element e)
	{
		super();
		this.context = (QbookMainActivity)context;
		element = e;
	}
	
	/**
	 * True from the call to stop until the fade-out reaches zero volume and the player is stopped.
	 */
	public Boolean getIsStopping() { return isStopping; }
	public void setNextMediaToPlay (Uri u) { nextMediaToPlay = u; }
	public Uri getNextMediaToPlay() { return nextMediaToPlay; }
	
	public void startNext()
	{
		// Starts the counter at the bottom, so updateVolume(0) sets volume 0 and playback fades in.
		iVolume = INT_VOLUME_MIN;
		updateVolume (0);
		// Skipped when already playing, as happens when stop's timer has just started newly loaded
		// media before calling this.
		if (!isPlaying())
		{
			super.start();
		}
		final Timer timer = new Timer(true);
		timer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				Log.d(TAG, "VolumeUp");
				updateVolume (1);
				// The ramp ends when the counter reaches 100, about 100 ticks after the start.
				if (iVolume == INT_VOLUME_MAX)
				{
					timer.cancel();
					timer.purge();
				}
			}
		}, 1, 1);
	}
	
	/**
	 * Calls MediaPlayer's own stop, bypassing the fading override, then reset returns the player
	 * to idle so a new data source can be set.
	 */
	public void realStop()
	{
		super.stop();
		reset();
	}
	
	@Override
	public void stop()
	{
		try
		{
			isStopping = true;
			// Starting at 100 gives full volume, so the fade-out takes 100 one-millisecond ticks
			// down to 0.
			iVolume = INT_VOLUME_MAX;
			updateVolume (0);
			final Timer timer = new Timer(true);
			final QMediaPlayer player = this;
			timer.schedule(new TimerTask()
			{
				@Override
				public void run()
				{
					updateVolume (-1);
					if (iVolume == INT_VOLUME_MIN)
					{
						isStopping = false;
						player.realStop();
						// With no queued Uri the player is left stopped and reset.
						if (nextMediaToPlay != null)
						{
							try
							{
								player.setDataSource(context, nextMediaToPlay);
								player.setLooping(element.isAudioLoop());
								player.prepare();
								player.seekTo(0);
								player.start();
								// Restarts the ramp with the counter back at 0 for the newly
								// loaded media.
								startNext();
								nextMediaToPlay = null;
							}
							catch (IllegalArgumentException e)
							{
								throw new IllegalArgumentException (e);
							}
							catch (IOException e)
							{
								throw new RuntimeException (e);
							}
						}
						timer.cancel();
						timer.purge();
					}
				}
			}, 1, 1);
		}
		catch (Exception e)
		{
			e.fillInStackTrace();
		}
	}

	/**
	 * Adds change to the counter, clamps it to 0..100 and sets volume 1 - ln(100 - iVolume) /
	 * ln(100): 0 gives 0.0, 50 about 0.15, 99 gives 1.0, and 100 gives ln(0), negative infinity,
	 * so the infinite result is clamped to 1.0.
	 */
	private void updateVolume (int change)
	{
		try
		{
			iVolume = iVolume + change;

		    // ensure iVolume within boundaries
		    if (iVolume < INT_VOLUME_MIN)
		    	iVolume = INT_VOLUME_MIN;
		    else if (iVolume > INT_VOLUME_MAX)
		    	iVolume = INT_VOLUME_MAX;

		    // convert to float
		    float fVolume = 1 - ((float) Math.log(INT_VOLUME_MAX - iVolume) / (float) Math.log(INT_VOLUME_MAX));
		    // ensure fVolume within boundaries
		    if (fVolume < FLOAT_VOLUME_MIN)
		    	fVolume = FLOAT_VOLUME_MIN;
		    else if (fVolume > FLOAT_VOLUME_MAX)
		    	fVolume = FLOAT_VOLUME_MAX;

		    setVolume(fVolume, fVolume);
		}
		catch (Exception exc)
		{
			exc.fillInStackTrace();
		}
	}
}
