// Stand-in for the Google AdMob SDK's AdSize (the SDK can't be had here).
package com.google.ads;

public class AdSize {

	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
