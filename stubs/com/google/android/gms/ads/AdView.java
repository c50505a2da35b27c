/*
 * Stand-in for Google Mobile Ads' AdView (an ad service, not served here). A plain, empty view in
 * the ad strip: loadAd fetches nothing and reports a loaded blank ad to the listener, posted to
 * the main thread so that a listener set right after loadAd gets it.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View
{
	private AdSize adSize;
	private String adUnitId;
	private AdListener adListener;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public AdView(Context context)
	{
		super(context);
	}

	/** A blank banner: the full width, 50dp high. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (50 * getResources().getDisplayMetrics().density));
	}

	public void setAdSize(AdSize adSize)
	{
		this.adSize = adSize;
	}

	public void setAdUnitId(String adUnitId)
	{
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener)
	{
		this.adListener = adListener;
	}

	public void loadAd(AdRequest adRequest)
	{
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (adListener != null)
					adListener.onAdLoaded();
			}
		});
	}

	public void pause()
	{
	}

	public void resume()
	{
	}

	public void destroy()
	{
		handler.removeCallbacksAndMessages(null);
	}
}
