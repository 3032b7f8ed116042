// Stand-in for Croperino's crop screen: crops the photo file to aspectX:aspectY about its centre, with no screen of its own.
package com.mikelau.croperino;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;

public class CropImage extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		String path = getIntent().getStringExtra("path");
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		setResult(RESULT_CANCELED);
		if (bitmap != null)
		{
			int aspectX = getIntent().getIntExtra("aspectX", 1);
			int aspectY = getIntent().getIntExtra("aspectY", 1);
			int width = Math.min(bitmap.getWidth(), bitmap.getHeight() * aspectX / aspectY);
			int height = width * aspectY / aspectX;
			Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
			try (FileOutputStream out = new FileOutputStream(path))
			{
				cropped.compress(Bitmap.CompressFormat.JPEG, 100, out);
				setResult(RESULT_OK);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		finish();
	}
}
