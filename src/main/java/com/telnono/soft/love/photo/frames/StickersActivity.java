/*
 * A sticker chooser: a grid of the Constant.STICKERS_ARRAY drawables under a banner ad. Tapping a
 * cell ends the activity with RESULT_OK and the cell's position as the int extra "sticker".
 * Leaving any other way gives the caller Activity's default, RESULT_CANCELED with no data.
 */
package com.telnono.soft.love.photo.frames;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.telnono.soft.love.photo.frames.constant.Constant;

public class StickersActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because requesting a window feature after content
		// is added throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bg_category);
		((AdView) findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());
		GridView gridView = findViewById(R.id.gridView);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Intent intent = new Intent();
				// Grid positions follow the array's order, so this position is also the sticker's
				// index in STICKERS_ARRAY.
				intent.putExtra("sticker", position);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		gridView.setAdapter(new BaseAdapter()
		{
			@Override
			public int getCount()
			{
				return Constant.STICKERS_ARRAY.length;
			}

			@Override
			public Object getItem(int position)
			{
				// The click listener works from positions alone, so the adapter needs no item
				// objects.
				return null;
			}

			@Override
			public long getItemId(int position)
			{
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				// Each call builds a new ImageView showing the drawable at that position;
				// convertView is not reused.
				ImageView imageView = new ImageView(StickersActivity.this);
				imageView.setImageResource(Constant.STICKERS_ARRAY[position]);
				return imageView;
			}
		});
	}
}
