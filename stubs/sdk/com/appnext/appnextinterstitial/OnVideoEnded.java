/* Stand-in for Appnext's video-ended callback. */
package com.appnext.appnextinterstitial;

public interface OnVideoEnded {
	void videoEnded();
}
