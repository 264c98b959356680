/*
 * Supplies a drawing Surface and receives connection, error and play-start events from an RTMP
 * stream.
 */
package com.gardaria.core.presentation.rtmpview;

import android.view.Surface;

public interface RTMPSink {
	Surface surface();

	void onConnected();

	void onError(Exception exception);

	void onPlayStart();
}
