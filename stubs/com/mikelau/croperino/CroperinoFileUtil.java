// Stand-in for the Croperino library's file helpers: the photo file in external storage, and the permissions it needs.
package com.mikelau.croperino;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CroperinoFileUtil
{
	public static File getTempFile()
	{
		return new File(Environment.getExternalStorageDirectory() + CroperinoConfig.directory, CroperinoConfig.imageName);
	}

	public static void setupDirectory(Context context)
	{
		getTempFile().getParentFile().mkdirs();
	}

	public static boolean verifyStoragePermissions(Activity activity)
	{
		return verify(activity, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	public static boolean verifyCameraPermissions(Activity activity)
	{
		return verify(activity, Manifest.permission.CAMERA);
	}

	private static boolean verify(Activity activity, String... permissions)
	{
		for (String permission : permissions)
		{
			if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
			{
				activity.requestPermissions(permissions, 1);
				return false;
			}
		}
		return true;
	}

	public static void newGalleryFile(Intent data, Activity activity)
	{
		try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
			OutputStream out = new FileOutputStream(getTempFile()))
		{
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; )
			{
				out.write(buffer, 0, n);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * This stub returns the URI's own path, while the library looks up content URIs through the
	 * content resolver to find a file path.
	 */
	public static String getPath(Context context, Uri uri)
	{
		return uri.getPath();
	}
}
