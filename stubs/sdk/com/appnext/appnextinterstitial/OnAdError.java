/* Stand-in for Appnext's ad-error callback. */
package com.appnext.appnextinterstitial;

public interface OnAdError {
	void adError(String error);
}
