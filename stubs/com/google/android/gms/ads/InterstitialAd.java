// Stand-in for play-services-ads' InterstitialAd: no ad ever loads, so isLoaded() answers false.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd
{
	public InterstitialAd(Context context)
	{
	}

	public void setAdUnitId(String adUnitId)
	{
	}

	public void loadAd(AdRequest request)
	{
	}

	public boolean isLoaded()
	{
		return false;
	}

	/**
	 * This shows nothing, while the real method opens a full-screen ad.
	 */
	public void show()
	{
	}

	public void setAdListener(AdListener listener)
	{
	}
}
