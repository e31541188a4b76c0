/*
 * Wraps a VideoView that loads the packaged splash clip and forwards two events, a tap and the end
 * of playback, to one optional listener. The caller starts playback, may lift the view above the
 * GL surface, and stops it.
 */
package com.im82.famoushero;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

/**
 * Plays the splash video (R.raw.splash) over the game view. A tap or the end of the video is
 * passed on to the listener.
 */
public class SplVideoView extends VideoView {
	private SplVideoViewListener m_listener = null;

	public SplVideoView(Context context) {
		super(context);
		setBackgroundResource(R.drawable.splash_bg);
		// An android.resource URI built from the package name and the raw resource's numeric id
		// lets the player read the clip straight from the APK.
		setVideoURI(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.splash));
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps that arrive before setVideoViewListener, or after it was given null, are
				// dropped.
				if (m_listener != null) {
					m_listener.onVideoClicked();
				}
			}
		});
		setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// The end of playback is checked the same way, so a missing listener makes it a
				// no-op.
				if (m_listener != null) {
					m_listener.onVideoFinished();
				}
			}
		});
	}

	public void setVideoViewListener(SplVideoViewListener listener) {
		m_listener = listener;
	}

	/**
	 * Puts the video's surface above the game's surface.
	 */
	public void setAbove() {
		setZOrderOnTop(true);
	}

	public void stop() {
		stopPlayback();
	}
}
