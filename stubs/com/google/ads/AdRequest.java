/* Stand-in for the ad service's SDK, which is not rebuilt here: a request for an ad. It asks no network. */
package com.google.ads;

import java.util.HashSet;
import java.util.Set;

public class AdRequest
{
	public enum ErrorCode
	{
		NO_FILL
	}

	private final Set<String> testDevices = new HashSet<String>();

	public AdRequest addTestDevice(String device)
	{
		testDevices.add(device);
		return this;
	}
}
