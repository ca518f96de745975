// Stand-in for the Google AdMob SDK's AdRequest (the SDK can't be had here): requests nothing.
package com.google.ads;

public class AdRequest {

	public void setTesting(boolean testing) {
	}
}
