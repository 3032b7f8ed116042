// Stand-in for the Croperino library: starts the camera, the gallery pick and the crop with the codes that the caller reads.
package com.mikelau.croperino;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import java.io.File;

public class Croperino
{
	public static void prepareCamera(Activity activity)
	{
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(CroperinoFileUtil.getTempFile()));
		activity.startActivityForResult(intent, 1);
	}

	public static void prepareGallery(Activity activity)
	{
		activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 2);
	}

	public static void prepareChooser(final Activity activity, String title, int colour)
	{
		TextView titleView = new TextView(activity);
		titleView.setText(title);
		titleView.setTextColor(Color.WHITE);
		titleView.setBackgroundColor(colour);
		titleView.setPadding(24, 24, 24, 24);
		new AlertDialog.Builder(activity).setCustomTitle(titleView).setItems(new String[] {"Camera", "Gallery"}, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				if (which == 0)
				{
					prepareCamera(activity);
				}
				else
				{
					prepareGallery(activity);
				}
			}
		}).show();
	}

	/**
	 * This stub ignores scalable, colour and bgColour and passes only the path and aspect ratio,
	 * while the library also hands those settings to its crop screen.
	 */
	public static void runCropImage(File file, Activity activity, boolean scalable, int aspectX, int aspectY, int colour, int bgColour)
	{
		Intent intent = new Intent(activity, CropImage.class);
		intent.putExtra("path", file.getPath());
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		activity.startActivityForResult(intent, 3);
	}
}
