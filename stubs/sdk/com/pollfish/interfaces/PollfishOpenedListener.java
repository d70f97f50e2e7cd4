/* Stand-in for Pollfish's listener of the same name. */
package com.pollfish.interfaces;

public interface PollfishOpenedListener {
	void onPollfishOpened();
}
