/*
 * Robolectric tests that drive the frame editor, BackChangerActivity, through its buttons,
 * activity results and touches, and judge the outcome by reading pixels that its views draw. Each
 * test gets a fresh editor, built with camera and storage permissions granted and destroyed
 * afterwards. Photos reach the editor by writing an image to CroperinoFileUtil's temp file and
 * calling onActivityResult with request code 3, and stickers come back with request code 60. The
 * touch helpers build multi-finger MotionEvents and send them to canvasLayout, so the layout's own
 * dispatch decides which child gets each touch.
 */
package com.telnono.soft.love.photo.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mikelau.croperino.CropImage;
import com.mikelau.croperino.CroperinoFileUtil;
import com.telnono.soft.love.photo.frames.Sticker.StickerView;
import com.telnono.soft.love.photo.frames.constant.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class BackChangerActivityTest
{
	private ActivityController<BackChangerActivity> controller;
	private BackChangerActivity editor;
	private ViewGroup canvasLayout;
	private ImageView canvasImage;
	private StickerView stickerView;
	/**
	 * The size of canvasImage after setup. pixel draws every view it reads into a bitmap of this
	 * size, and touch coordinates are sent to canvasLayout using the same numbers.
	 */
	private int width, height;

	@Before
	public void startEditor()
	{
		// Granted before the activity is built, so onCreate sees all three;
		// chooserShowsOnlyWithoutThePermissions checks that with them no chooser dialog opens.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		controller = Robolectric.buildActivity(BackChangerActivity.class).setup();
		// Runs anything the editor posted to the main thread during setup before views and their
		// sizes are read.
		shadowOf(Looper.getMainLooper()).idle();
		editor = controller.get();
		canvasLayout = editor.findViewById(R.id.canvasLayout);
		canvasImage = editor.findViewById(R.id.canvasImage);
		stickerView = editor.findViewById(R.id.stickerView);
		width = canvasImage.getWidth();
		height = canvasImage.getHeight();
	}

	@After
	public void closeEditor()
	{
		controller.destroy();
	}

	private static byte[] image(int colour, int w, int h)
	{
		// A bitmap of one colour, so any pixel of the photo shows which photo is being seen; PNG
		// keeps that colour exact.
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(colour);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	private static void writePhoto(byte[] data) throws Exception
	{
		// The temp file is where the editor reads a finished photo from, and also where it asks
		// the camera to write, as photoFromTheCamera checks.
		try (FileOutputStream out = new FileOutputStream(CroperinoFileUtil.getTempFile()))
		{
			out.write(data);
		}
	}

	// a cropped photo comes back to the editor
	private void crop(int colour, int w, int h) throws Exception
	{
		writePhoto(image(colour, w, h));
		// Request code 3 is the crop's. The data is null, so the photo can reach the editor only
		// through the temp file.
		editor.onActivityResult(3, Activity.RESULT_OK, null);
	}

	// the crop that the editor started runs, and its answer goes back to the editor
	private void runCrop()
	{
		// Takes the request the editor started, checks it is the crop (code 3), runs CropImage on
		// that intent, and returns the crop's result code to the editor with no data.
		ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(3, started.requestCode);
		Activity crop = Robolectric.buildActivity(CropImage.class, started.intent).setup().get();
		shadowOf(editor).receiveResult(started.intent, shadowOf(crop).getResultCode(), null);
	}

	private int pixel(View view, float x, float y)
	{
		// A new bitmap starts transparent, so points the view does not paint have alpha 0 and
		// never pass near.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap.getPixel((int) x, (int) y);
	}

	private static boolean near(int colour, int pixel)
	{
		// The sum of the red, green and blue differences must be under 24, with full opacity. For
		// example, red against (250, 5, 0) scores 5 + 5 + 0 = 10 and passes. The margin absorbs
		// the JPEG re-encoding and scaling a photo can go through.
		return Math.abs(Color.red(colour) - Color.red(pixel)) + Math.abs(Color.green(colour) - Color.green(pixel)) + Math.abs(Color.blue(colour) - Color.blue(pixel)) < 24 && Color.alpha(pixel) == 255;
	}

	// a touch on the canvas, one x and y a finger
	private boolean touch(int action, float... xy)
	{
		// Values pair up as x, y for each finger, with pointer ids 0, 1 and so on in order; an odd
		// last value is ignored.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++)
		{
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Sent to canvasLayout rather than to a child, so the layout offers the touch to its
		// children topmost first. The return value tells whether any child consumed it.
		return canvasLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	private void tap(float x, float y)
	{
		touch(MotionEvent.ACTION_DOWN, x, y);
		// An UP with no moves in between, so the touch selects without dragging.
		touch(MotionEvent.ACTION_UP, x, y);
	}

	private void answerClear(int button)
	{
		// Clicks a button of the latest dialog, then idles the main looper so anything the click
		// posted has run before the test reads pixels.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private boolean shows(int frame)
	{
		Bitmap expected = BitmapFactory.decodeResource(editor.getResources(), Constant.imageGallery[frame]);
		// True only when both canvasImage and bgImageView hold a bitmap equal to the decoded
		// frame; sameAs compares size, config and pixels.
		return ((BitmapDrawable) canvasImage.getDrawable()).getBitmap().sameAs(expected) && ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.bgImageView)).getDrawable()).getBitmap().sameAs(expected);
	}

	@Test
	public void chooseFrame()
	{
		// The frame chooser is started for a result with request code 4.
		editor.findViewById(R.id.categoryBtn).performClick();
		ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(4, started.requestCode);
		Activity chooser = Robolectric.buildActivity(BackGroundCategory.class, started.intent).setup().get();
		GridView grid = chooser.findViewById(R.id.gridView);
		// The chooser's grid has one cell for each frame in Constant.imageGallery.
		assertEquals(Constant.imageGallery.length, grid.getAdapter().getCount());
		grid.performItemClick(null, 2, 2);
		// The frame index comes back as the String extra "result", unlike the sticker chooser's
		// int extra.
		assertEquals("2", shadowOf(chooser).getResultIntent().getStringExtra("result"));
		shadowOf(editor).receiveResult(started.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		// Passing the chooser's answer to the editor puts frame 2 in both views.
		assertTrue(shows(2));
		editor.findViewById(R.id.categoryBtn).performClick();
		// A cancelled second choice with no data leaves frame 2 shown.
		shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertTrue(shows(2));
	}

	@Test
	public void saveWritesTheCanvasAsJpeg()
	{
		// Saving shows the success toast and writes an image into the LoveFrames folder under the
		// app's files directory.
		editor.findViewById(R.id.saveBtn).performClick();
		assertEquals("Successfully saved", ShadowToast.getTextOfLatestToast());
		File[] saved = new File(editor.getFilesDir(), "LoveFrames").listFiles();
		// Only the decoded size is checked, and it must equal canvasLayout's size. If the folder
		// is missing, listFiles gives null and the test ends in an exception.
		Bitmap image = BitmapFactory.decodeFile(saved[0].getPath());
		assertEquals(canvasLayout.getWidth(), image.getWidth());
		assertEquals(canvasLayout.getHeight(), image.getHeight());
	}

	@Test
	public void secondPhotoStandsBesideTheFirstAndTheThirdReplacesTheFirst() throws Exception
	{
		// A 10×100 photo fitted centred fills the canvas's height whenever the canvas is less than
		// ten times as tall as it is wide, so the point 2 px below the top centre lies on it.
		crop(Color.RED, 10, 100);
		assertTrue(near(Color.RED, pixel(canvasImage, width / 2, 2)));
		crop(Color.BLUE, 100, 10);
		crop(Color.GREEN, 10, 100);
		assertTrue(near(Color.GREEN, pixel(canvasImage, width / 2, 2)));
		// Blue still shows at the left middle, a point reached only by the wide 100×10 second
		// photo, which fills the canvas's width.
		assertTrue(near(Color.BLUE, pixel(canvasImage, 2, height / 2)));
	}

	@Test
	public void dragAndPinchAPhoto() throws Exception
	{
		// A sticker is added first by handing the editor the sticker chooser's answer (request 60,
		// index 1) directly. The photo added after it takes the touches where both lie.
		editor.onActivityResult(60, Activity.RESULT_OK, new Intent().putExtra("sticker", 1));
		crop(Color.RED, 100, 10);
		// The canvas centre, where both the sticker and the photo are centred. A 100×10 photo
		// fitted into the canvas fills its width as a thin band.
		float x = width / 2, y = height / 2;
		// beside the photo, a touch goes on to the sticker below it
		touch(MotionEvent.ACTION_DOWN, x, y - 25);
		// The 5 px move drags the sticker, whose centre started at the view's centre where
		// addSticker put it, so it ends at height / 2 + 5.
		touch(MotionEvent.ACTION_MOVE, x, y - 20);
		touch(MotionEvent.ACTION_UP, x, y - 20);
		assertEquals(height / 2f + 5, stickerView.getCurrentSticker().getBounds().centerY(), 0.1);
		// A down on the photo is consumed, and while it is held canvasImage is child 2 of
		// canvasLayout.
		assertTrue(touch(MotionEvent.ACTION_DOWN, x, y));
		assertEquals(canvasImage, canvasLayout.getChildAt(2));
		// A one-finger move of 100 px drags the photo down. Its band leaves y and covers y + 100
		// but is too thin to reach 40 px below that.
		touch(MotionEvent.ACTION_MOVE, x, y + 100);
		assertFalse(near(Color.RED, pixel(canvasImage, x, y)));
		assertTrue(near(Color.RED, pixel(canvasImage, x, y + 100)));
		assertFalse(near(Color.RED, pixel(canvasImage, x, y + 140)));
		// ACTION_POINTER_DOWN with index 1 shifted in means finger 1 joins. Both fingers are
		// centred on the previous point, so the photo does not jump, and their spread of 10 + 10 =
		// 20 becomes the baseline.
		touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, x - 10, y + 100, x + 10, y + 100);
		// Spreading the fingers to ±40 makes the spread 80, a scale of 80 / 20 = 4 about (x, y +
		// 100), so the band now reaches y + 140.
		touch(MotionEvent.ACTION_MOVE, x - 40, y + 100, x + 40, y + 100);
		assertTrue(near(Color.RED, pixel(canvasImage, x, y + 140)));
		// Finger 1 lifts and is left out of this event's centroid, so the remaining finger at x -
		// 40 becomes the reference and the final UP there moves nothing.
		touch(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, x - 40, y + 100, x + 40, y + 100);
		touch(MotionEvent.ACTION_UP, x - 40, y + 100);
		// Once the last finger lifts, bgImageView is child 2 again.
		assertEquals(editor.findViewById(R.id.bgImageView), canvasLayout.getChildAt(2));
	}

	@Test
	public void clearRemovesTheSelectedPhoto() throws Exception
	{
		crop(Color.RED, 10, 100);
		crop(Color.BLUE, 100, 10);
		// A tall red photo and a wide blue photo are on the canvas; the tap at the top centre hits
		// only the tall one and selects it.
		tap(width / 2, 2);
		editor.findViewById(R.id.clearBtn).performClick();
		// Clear first asks for confirmation in a dialog titled "Remove Change!".
		assertEquals("Remove Change!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// The negative button keeps the selected photo.
		answerClear(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(near(Color.RED, pixel(canvasImage, width / 2, 2)));
		editor.findViewById(R.id.clearBtn).performClick();
		// The positive button removes the photo.
		answerClear(AlertDialog.BUTTON_POSITIVE);
		assertFalse(near(Color.RED, pixel(canvasImage, width / 2, 2)));
		// Removing the selected photo left none selected, so clear only shows a toast.
		editor.findViewById(R.id.clearBtn).performClick();
		assertEquals("First select image", ShadowToast.getTextOfLatestToast());
		// add, add, remove the first, add: two photos stand
		crop(Color.GREEN, 10, 100);
		assertTrue(near(Color.GREEN, pixel(canvasImage, width / 2, 2)));
		assertTrue(near(Color.BLUE, pixel(canvasImage, 2, height / 2)));
	}

	@Test
	public void addASticker()
	{
		// The sticker chooser is started with request code 60, and a cancelled answer adds and
		// selects nothing.
		editor.findViewById(R.id.stickersBtn).performClick();
		ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(60, started.requestCode);
		shadowOf(editor).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		assertNull(stickerView.getCurrentSticker());
		// The chooser is built from the same intent the editor started, so it runs as it was
		// launched.
		Activity chooser = Robolectric.buildActivity(StickersActivity.class, started.intent).setup().get();
		GridView grid = chooser.findViewById(R.id.gridView);
		assertEquals(Constant.STICKERS_ARRAY.length, grid.getAdapter().getCount());
		// getIntExtra falls back to 0, so a missing extra would read as 0; clicking position 1
		// tells the two cases apart.
		grid.performItemClick(null, 1, 1);
		assertEquals(1, shadowOf(chooser).getResultIntent().getIntExtra("sticker", 0));
		shadowOf(editor).receiveResult(started.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		// addSticker centres the new sticker in the view, so the view's centre pixel must show the
		// colour expected of sticker 1.
		assertTrue(near(0xFF00BCD4, pixel(stickerView, width / 2, height / 2)));
	}

	@Test
	public void editASticker() throws Exception
	{
		// The wide photo crosses the canvas centre, and sticker 2 is added after it at that same
		// centre.
		crop(Color.RED, 100, 10);
		editor.onActivityResult(60, Activity.RESULT_OK, new Intent().putExtra("sticker", 2));
		RectF bounds = stickerView.getCurrentSticker().getBounds();
		float x = bounds.centerX(), y = bounds.centerY();
		// The sticker's centre also lies on the photo's band, yet the sticker view takes this
		// down, as the drag below shows.
		assertTrue(touch(MotionEvent.ACTION_DOWN, x, y));
		touch(MotionEvent.ACTION_MOVE, x + 30, y + 40);
		touch(MotionEvent.ACTION_UP, x + 30, y + 40);
		bounds = stickerView.getCurrentSticker().getBounds();
		// Only x is checked: the centre moved 30 to the right with the finger.
		assertEquals(x + 30, bounds.centerX(), 0.1);
		// the flip icon at the top right mirrors the sticker
		int left = pixel(stickerView, bounds.left + 8, bounds.top + 40);
		// The tap lands on the top-right corner, where an icon of position 1 is centred; on a
		// down, icons are tried before the sticker body.
		tap(bounds.right, bounds.top);
		assertTrue(near(left, pixel(stickerView, bounds.right - 8, bounds.top + 40)));
		assertFalse(near(left, pixel(stickerView, bounds.left + 8, bounds.top + 40)));
		// the zoom icon at the bottom right, dragged outward
		touch(MotionEvent.ACTION_DOWN, bounds.right, bounds.bottom);
		touch(MotionEvent.ACTION_MOVE, bounds.right + 20, bounds.bottom + 20);
		touch(MotionEvent.ACTION_UP, bounds.right + 20, bounds.bottom + 20);
		assertTrue(stickerView.getCurrentSticker().getBounds().width() > bounds.width() + 30);
		// dragged far off, its centre stops at the view's edge
		touch(MotionEvent.ACTION_DOWN, bounds.centerX(), bounds.centerY());
		// A 10000 px drag ends with the centre exactly at the view's width, which StickerView
		// produces only with setConstrained(true), so the test expects the editor to have set it.
		touch(MotionEvent.ACTION_MOVE, bounds.centerX() + 10000, bounds.centerY());
		touch(MotionEvent.ACTION_UP, bounds.centerX() + 10000, bounds.centerY());
		bounds = stickerView.getCurrentSticker().getBounds();
		assertEquals(width, bounds.centerX(), 0.1);
		// the delete icon at the top left: a tap where it stood selects nothing
		tap(bounds.left, bounds.top);
		// A later tap where the sticker stood finds no sticker, so the selection stays empty.
		tap(bounds.left + 10, bounds.centerY());
		assertNull(stickerView.getCurrentSticker());
		// beside every sticker, the touch goes on to the photo below
		assertTrue(touch(MotionEvent.ACTION_DOWN, 10, height / 2));
		assertEquals(canvasImage, canvasLayout.getChildAt(2));
	}

	@Test
	public void photoFromTheCamera() throws Exception
	{
		// The camera button starts ACTION_IMAGE_CAPTURE with request code 1 and asks for the
		// picture to be written at the temp file's path.
		editor.findViewById(R.id.cameraBtn).performClick();
		ShadowActivity.IntentForResult capture = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(1, capture.requestCode);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals(CroperinoFileUtil.getTempFile().getPath(), output.getPath());
		// The camera's picture is faked by writing a 60×30 red image there before returning
		// RESULT_OK with no data.
		writePhoto(image(Color.RED, 60, 30));
		shadowOf(editor).receiveResult(capture.intent, Activity.RESULT_OK, null);
		// The editor must then start the crop. With a 1:1 aspect, width = min(60, 30·1/1) = 30 and
		// height = 30, cut from x = (60 - 30) / 2 = 15.
		runCrop();
		Bitmap cropped = BitmapFactory.decodeFile(CroperinoFileUtil.getTempFile().getPath());
		assertEquals(30, cropped.getWidth());
		assertEquals(30, cropped.getHeight());
		assertTrue(near(Color.RED, pixel(canvasImage, width / 2, height / 2)));
		editor.findViewById(R.id.cameraBtn).performClick();
		// getNextStartedActivityForResult removes what it returns, so once the second camera
		// request is taken, a null here means the cancelled capture started no crop.
		shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(editor).getNextStartedActivityForResult());
	}

	@Test
	public void photoFromTheGallery()
	{
		editor.findViewById(R.id.phonegalleryBtn).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(2, pick.requestCode);
		Uri uri = Uri.parse("content://media/external/images/media/7");
		// The shadow content resolver serves these PNG bytes for the registered URI, which is all
		// the editor can read from it.
		shadowOf(editor.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(image(Color.BLUE, 30, 60)));
		// The picked photo comes back as the result's data URI with request code 2; the editor
		// must then start the crop, and the blue image shows at the canvas centre.
		shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
		runCrop();
		assertTrue(near(Color.BLUE, pixel(canvasImage, width / 2, height / 2)));
	}

	@Test
	public void chooserShowsOnlyWithoutThePermissions()
	{
		// With all permissions granted in startEditor, opening the editor showed no dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// Denying only the camera and building a second editor brings up the chooser dialog at
		// start.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
		editor = Robolectric.buildActivity(BackChangerActivity.class).setup().get();
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Capture photo...", ((TextView) shadowOf(chooser).getCustomTitleView()).getText());
		// Item 0 still starts the camera capture with request code 1 while the camera permission
		// is denied.
		shadowOf(chooser).clickOnItem(0);
		ShadowActivity.IntentForResult capture = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		assertEquals(1, capture.requestCode);
	}

	@Test
	public void cropWithNoImageAddsNothing() throws Exception
	{
		// Three bytes that no decoder reads as an image.
		writePhoto(new byte[] {1, 2, 3});
		editor.onActivityResult(3, Activity.RESULT_OK, null);
		assertEquals("no image selected", ShadowToast.getTextOfLatestToast());
		// The editor showed a toast and added nothing, so clear finds no photo selected.
		editor.findViewById(R.id.clearBtn).performClick();
		assertEquals("First select image", ShadowToast.getTextOfLatestToast());
	}
}
