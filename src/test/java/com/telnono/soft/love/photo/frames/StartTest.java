/*
 * Checks that whichever activity the manifest marks as the launcher opens with frame 0 of
 * Constant.imageGallery shown in both canvasImage and bgImageView.
 */
package com.telnono.soft.love.photo.frames;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.telnono.soft.love.photo.frames.constant.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	@Test
	public void launcherShowsFrameZero() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Builds the launcher class by name from the launch intent, so the test follows the
		// manifest; a class that is not an Activity fails in asSubclass with ClassCastException.
		Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		Bitmap frame = BitmapFactory.decodeResource(activity.getResources(), Constant.imageGallery[0]);
		for (int id : new int[] {R.id.canvasImage, R.id.bgImageView})
		{
			// sameAs needs equal size, config and pixels; a view showing anything other than a
			// BitmapDrawable fails with ClassCastException instead.
			assertTrue(((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap().sameAs(frame));
		}
	}
}
