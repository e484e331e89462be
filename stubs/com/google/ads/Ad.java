/* Stand-in for the ad service's SDK, which is not rebuilt here: an ad that tells an AdListener of it. */
package com.google.ads;

public interface Ad
{
}
