/* Stand-in for Facebook's sharer: the result of a completed share. */
package com.facebook.share;

public interface Sharer {
	class Result {
	}
}
