// Stand-in for play-services-ads' AdView, which no registry here serves: no ad ever loads, so the view stays gone.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View
{
	public AdView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setVisibility(GONE);
	}

	public void loadAd(AdRequest request)
	{
	}

	/**
	 * The listener is dropped here, so none of its callbacks ever run; the real AdView calls them
	 * as ads load or fail.
	 */
	public void setAdListener(AdListener listener)
	{
	}
}
