/*
 * Callback pair through which SplVideoView reports a skip by the user and the natural end of the
 * video.
 */
package com.im82.famoushero;

/**
 * Told by SplVideoView when the splash video is tapped or has played to its end.
 */
public interface SplVideoViewListener {
	public void onVideoClicked();
	public void onVideoFinished();
}
