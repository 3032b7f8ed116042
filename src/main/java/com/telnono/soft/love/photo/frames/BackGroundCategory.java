/*
 * Shows every frame in Constant.imageGallery as a thumbnail in a grid and returns the tapped
 * position to the caller, which for BackChangerActivity is request code 4. Thumbnails are decoded
 * at one sixth of full size and kept in an in-memory map keyed by position, so scrolling back
 * reuses them. Cell height is half the screen width, and a banner ad is shown only once it loads.
 */
package com.telnono.soft.love.photo.frames;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.telnono.soft.love.photo.frames.constant.Constant;

import java.util.HashMap;

public class BackGroundCategory extends Activity
{
	private GridView gridView;
 	private ImageAdapter galleryAdapter;
	private int screenWidth;
	private HashMap<Integer, Bitmap> cache = new HashMap<Integer, Bitmap>();
	private AdView mAdView; 
	private InterstitialAd interstitial;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bg_category);
		mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();

		// Start loading the ad in the background.
		mAdView.loadAd(adRequest);

		// Keeps the banner hidden from layout when no ad can be loaded.
		mAdView.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				mAdView.setVisibility(View.VISIBLE);

			}

			@Override
			public void onAdFailedToLoad(int errorCod) {
				mAdView.setVisibility(View.GONE);
			}

		});
     	 
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Half the screen width in pixels becomes each cell's height; e.g. 1080 px wide gives 540
		// px tall cells.
		screenWidth = (metrics.widthPixels) / 2;
		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			int valueInt = extras.getInt("Index");
		}
		gridView = findViewById(R.id.gridView);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3)
			{

				Intent intent = new Intent();
				// The position is sent as a string under "result"; BackChangerActivity parses it
				// back with Integer.valueOf.
				intent.putExtra("result", "" + position);
				setResult(RESULT_OK, intent);
				finish();
			}

		});

		galleryAdapter = new ImageAdapter(this, screenWidth);
		gridView.setAdapter(galleryAdapter);
	}

	public class ImageAdapter extends BaseAdapter
	{
		private Context context;
		private int width;
 		private LayoutInflater layoutInflater;

		public ImageAdapter(Context applicationContext, int screenWidth)
		{
			context = applicationContext;
			width = screenWidth;
		}

		public ImageAdapter(Context bgCategory)
		{
			context = bgCategory;
		}

		@Override
		public int getCount() 
		{
 			// One cell per entry of Constant.imageGallery; the position passed to getView indexes
 			// that array.
 			return Constant.imageGallery.length;
		}

		@Override
		public Object getItem(int arg0) 
		{
 			return null;
		}

		@Override
		public long getItemId(int arg0) 
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView,ViewGroup parent)
		{
 			// Each call inflates a new layout and adds a new ImageView, so convertView is never
 			// reused; FIT_XY stretches the thumbnail to fill the cell.
 			layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.galleryadapter, null);
			RelativeLayout layout = convertView.findViewById(R.id.galleryLayout);
			ImageView imageView = new ImageView(context);
			layout.addView(imageView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, width));
		       imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			layout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, width));
			imageView.setImageBitmap(cacheImage(position));

			return convertView;
		}
	}

	/**
	 * Returns the cached thumbnail for a position, or decodes and scales it down; e.g. a 1200x1800
	 * image becomes 200x300.
	 */
	private Bitmap cacheImage(Integer id)
	{
		Bitmap decodedImage = null;
		try
		{
			if (cache.containsKey(id) == true)
			{
				return cache.get(id);
			} 
			else
			{
				final BitmapFactory.Options options = new BitmapFactory.Options();
				// inPurgeable lets the system reclaim the decoded pixel memory; it has no effect
				// on newer Android versions.
				options.inPurgeable = true;
				decodedImage = BitmapFactory.decodeResource(getResources(),Constant.imageGallery[id], options);

				decodedImage = Bitmap.createScaledBitmap(decodedImage,
						decodedImage.getWidth() / 6,
						decodedImage.getHeight() / 6,
						true);
				cache.put(id, decodedImage);
			}
		}
		catch (OutOfMemoryError e)
		{
			// On OutOfMemoryError all cached thumbnails are dropped; the return is null if
			// decoding failed or the full-size bitmap if only scaling failed, and nothing is
			// cached for this position.
			cache.clear();
		}
		return decodedImage;
	}

	public void displayInterstitial()
	{
		if (interstitial.isLoaded())
		{
			interstitial.show();
		}
	}

	public boolean isOnline()
	{
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();

		// True when an active network exists and is connected or connecting; false when there is
		// no active network.
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

}
