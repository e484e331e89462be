/* Stand-in for the ad service's SDK, which is not rebuilt here: a request for an ad. It asks no network. */
package com.google.ads;

public class AdRequest
{
	public enum ErrorCode
	{
		NO_FILL
	}

	/** The stand-in serves every device alike, so a test device changes nothing. */
	public AdRequest addTestDevice(String device)
	{
		return this;
	}
}
