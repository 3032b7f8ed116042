/*
 * Shows a frame image from Constant.imageGallery twice, in canvasImage on top and bgImageView
 * behind, and lets the user place up to two cropped photos on canvasImage, add stickers, pick
 * another frame and save the composed canvasLayout as a JPEG. Camera and gallery photos go through
 * Croperino and come back to onActivityResult (codes 1 to 3), where they fill overlay slot 1 or 2
 * by the parity of imageCount, with slot indexes kept in replaceMap. Frames (code 4) come from
 * BackGroundCategory and stickers (code 60) from StickersActivity, sometimes after an interstitial
 * ad. The views and replaceMap are static, so the static show methods and the inner task reach the
 * latest instance's views, and onDestroy resets replaceMap for the next instance.
 */
package com.telnono.soft.love.photo.frames;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.mikelau.croperino.Croperino;
import com.mikelau.croperino.CroperinoConfig;
import com.mikelau.croperino.CroperinoFileUtil;
import com.telnono.soft.love.photo.frames.Sticker.BitmapStickerIcon;
import com.telnono.soft.love.photo.frames.Sticker.DeleteIconEvent;
import com.telnono.soft.love.photo.frames.Sticker.DrawableSticker;
import com.telnono.soft.love.photo.frames.Sticker.FlipHorizontallyEvent;
import com.telnono.soft.love.photo.frames.Sticker.StickerView;
import com.telnono.soft.love.photo.frames.Sticker.ZoomIconEvent;
import com.telnono.soft.love.photo.frames.constant.Constant;
import com.telnono.soft.love.photo.frames.dragView.DraggableBitmap;
import com.telnono.soft.love.photo.frames.dragView.DraggableImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

public class BackChangerActivity extends Activity implements View.OnClickListener
{	
	/**
	 * Static so the static showvisible/showInvisible methods can reorder layers without an
	 * activity reference; each onCreate overwrites them with the newest instance's views.
	 */
	private static DraggableImageView canvasImage;
	private static ImageView bgImageView;
	private static RelativeLayout canvasLayout;

	private InterstitialAd interstitial;
	
	private AdView adView;
	private AdView adview;
	 
	
	
	/**
	 * Maps slot 1 and slot 2 to the index returned by canvasImage.addOverlayBitmap, so at most two
	 * overlays exist and later photos replace the one in their slot instead of adding more.
	 */
	private static HashMap<Integer, Integer> replaceMap = new HashMap<Integer, Integer>();
    private static String newFolder = "/LoveFrames";
	private static String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
	
	private LinearLayout 
	saveBtn,
	cameraBtn,
	phonegalleryBtn,
	stickersBtn,
	categoryBtn,
	clearBtn;
	
	private int 
	CAMERA_CAPTURE = 1,
	LIBRARY_PIC_REQUEST = 2,
	PIC_CROP = 3;
	/**
	 * Counts photos placed and picks the slot by parity: odd uses slot 1, even uses slot 2;
	 * removeImage decrements it.
	 */
	private int
	imageCount = 0;
	
	private StickerView stickerView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
 		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.back_changer);
		
         // Gete the Ad from LayOut
		
		adView = this.findViewById(R.id.adView);
		
		// Banner ad is requested once here; the interstitial below is loaded ahead so it is ready
		// when the category or sticker button is pressed.
		adView.loadAd(new AdRequest.Builder().build());
		
		interstitial = new InterstitialAd(this);
	    
		interstitial.setAdUnitId(getString(R.string.adMobInterstitialId));
	    
	    interstitial.loadAd(new AdRequest.Builder().build());
		
		cameraBtn  = findViewById(R.id.cameraBtn);
		phonegalleryBtn = findViewById(R.id.phonegalleryBtn);
		categoryBtn = findViewById(R.id.categoryBtn);
		stickersBtn = findViewById(R.id.stickersBtn);
		saveBtn  = findViewById(R.id.saveBtn);
		clearBtn = findViewById(R.id.clearBtn);

		
		stickerView = findViewById(R.id.stickerView);
		 
		BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this,R.drawable.sticker_ic_close_white_18dp),0);
		deleteIcon.setIconEvent(new DeleteIconEvent());
		
		BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this,R.drawable.sticker_ic_scale_white_18dp),
				3);
		zoomIcon.setIconEvent(new ZoomIconEvent());
		 
        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this,R.drawable.sticker_ic_flip_white_18dp),
				1);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());
		// Each corner icon is bound to its event, so tapping it deletes, scales or flips the
		// touched sticker.
		stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon));
        
		stickerView.setBackgroundColor(Color.TRANSPARENT);
		stickerView.setLocked(false);
		stickerView.setConstrained(true);
		 
	    canvasImage    =  findViewById(R.id.canvasImage);
		bgImageView    =  findViewById(R.id.bgImageView);
		canvasLayout   =  findViewById(R.id.canvasLayout);
		// The frame index comes from the launching intent's "pos" extra and defaults to 0, the
		// first entry of Constant.imageGallery; both layers get the same frame.
		int position = this.getIntent().getIntExtra("pos", 0);
		canvasImage.setImageBitmap(BitmapFactory.decodeResource(this.getResources(),Constant.imageGallery[position]));
		bgImageView.setImageBitmap(BitmapFactory.decodeResource(this.getResources(),Constant.imageGallery[position]));
		
		// The temp file name carries the current time in milliseconds, so each activity start gets
		// its own capture name.
		CroperinoConfig config = new CroperinoConfig(
				"IMG_" + System.currentTimeMillis() + ".jpg",
				"/MikeLau/Pictures",
				"/sdcard/MikeLau/Pictures");
		
		CroperinoFileUtil.setupDirectory(this);
	    // Runtime permissions exist only from Marshmallow on; if either storage or camera
	    // permission is not yet verified, the Croperino chooser is prepared at once.
	    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
	    {
	    	if (!CroperinoFileUtil.verifyStoragePermissions(this) || !CroperinoFileUtil.verifyCameraPermissions(this))
	    	{
	    		Croperino.prepareChooser(this, "Capture photo...", ContextCompat.getColor(this, android.R.color.background_dark));
	    	}
	    }
        cameraBtn.setOnClickListener(this);
        phonegalleryBtn.setOnClickListener(this);
        categoryBtn.setOnClickListener(this);
        stickersBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        clearBtn.setOnClickListener(this);
 	}
	
	/**
	 * Raises bgImageView above canvasImage; invalidating the parent makes the new order draw.
	 */
	public static void showvisible(Context context)
	{
 		bgImageView .bringToFront();
		canvasLayout.invalidate();
	}

	public static void showInvisible(Context context)
	{
		canvasImage.bringToFront();
		canvasLayout.invalidate();
	}
	
	@Override
	public void onClick(View v) 
	{
		 switch(v.getId())
		 {
		 // Camera start errors are reported in a toast instead of crashing the activity.
		 case R.id.cameraBtn:
				try 
				{					
					Croperino.prepareCamera(this);
				} catch (Exception e) 
				{
					e.printStackTrace();
					Toast.makeText(this, e.toString() + "Error", Toast.LENGTH_LONG).show();
				}
			break;
		 case R.id.phonegalleryBtn:
			 Croperino.prepareGallery(this);
			break;
		case R.id.categoryBtn:
			// When an interstitial is ready, navigation waits for onAdClosed, which also requests
			// the next ad; otherwise BackGroundCategory opens at once. Both paths use request code
			// 4, handled in onActivityResult.
			if(interstitial.isLoaded())
			{
				  interstitial.show();
				  interstitial.setAdListener(new AdListener() 
				  {
					 @Override
					public void onAdClosed() {
						super.onAdClosed();
						interstitial.loadAd(new AdRequest.Builder().build());
						Intent categoryIntent = new Intent(BackChangerActivity.this,BackGroundCategory.class);
						startActivityForResult(categoryIntent, 4); 
					}
					
				  });
			}
		    else
			{		 
		   		Intent categoryIntent = new Intent(BackChangerActivity.this,BackGroundCategory.class);
				startActivityForResult(categoryIntent, 4);			
				}
			 
			break;
		case R.id.stickersBtn:
			 
			// Same ad-then-navigate pattern as the category button, with request code 60 for the
			// sticker picker.
			if(interstitial.isLoaded())
			{
				  interstitial.show();
				  interstitial.setAdListener(new AdListener() 
				  {
					 @Override
					public void onAdClosed() {
						super.onAdClosed();
						interstitial.loadAd(new AdRequest.Builder().build());
						Intent stickersIntent = new Intent(BackChangerActivity.this,StickersActivity.class);
						startActivityForResult(stickersIntent,60);
					 }
					
				  });
			}
		    else
			{
				Intent stickersIntent = new Intent(BackChangerActivity.this,StickersActivity.class);
				startActivityForResult(stickersIntent, 60);
			}
			 
		break;
		case R.id.clearBtn:
		
			// Removal goes ahead only when canvasImage.ActiveBitmap() returns 0; any other value
			// shows a toast asking the user to select an image first.
			if(canvasImage.ActiveBitmap()==0)
			{
					removeImage();
			}
			else
			{
				Toast.makeText(getApplicationContext(), "First select image", Toast.LENGTH_LONG).show();
			}
		break;
		case R.id.saveBtn:
			
			// bgImageView is raised before saveImage so the drawing cache is taken with that layer
			// order; IOException from writing is only logged.
			try 
			{
				bgImageView.bringToFront();
				canvasLayout.invalidate();
				saveImage();
			} catch (IOException e) {
				
				e.printStackTrace();
			}
		break;
		}
		
	}
	public boolean onTouch(View view, MotionEvent event) {
 	    
	  return false;
	}
	
    /**
     * Set by startCamera and read by performCrop, so performCrop needs startCamera to have run
     * first or the crop gets a null Uri.
     */
    private Uri imageUri;
    private void startCamera()
    {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "Camera_Example.jpg");
        values.put(MediaStore.Images.Media.DESCRIPTION,"Image capture by camera");
        // Inserting an empty MediaStore row gives a content Uri the camera app writes the
        // full-size photo into via EXTRA_OUTPUT.
        imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					
	    	Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
	        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
	        startActivityForResult(intent, CAMERA_CAPTURE);
	     
    }
    
	private boolean isSdPresent()
	{
		// True only when external storage is mounted read-write; saveImage falls back to internal
		// storage otherwise.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	} // isSdPresent

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data)
    {
    	Log.i("MakeMachine", "resultCode: " + resultCode);
		// Codes 1, 2 and 3 match CAMERA_CAPTURE, LIBRARY_PIC_REQUEST and PIC_CROP; the first two
		// hand the photo to Croperino's cropper with a 1:1 aspect, and 3 reads the cropped temp
		// file.
		switch (requestCode)
		{
			case 1:
				if (resultCode == RESULT_OK)
				{
					Croperino.runCropImage(CroperinoFileUtil.getTempFile(), this,true, 1, 1, 0, 0);
				}
				break;
			case 2:
				if (resultCode == RESULT_OK)
				{
					// The gallery result is copied into Croperino's temp file first, so the crop
					// below works on the same file as the camera path.
					CroperinoFileUtil.newGalleryFile(data, this);
					Croperino.runCropImage(CroperinoFileUtil.getTempFile(), this,true, 1,1, 0, 0);
				}
				break;
			case 3:
				if (resultCode == RESULT_OK)
				{
				// A null bitmap, meaning the temp file is missing or not decodable, falls through
				// to the "no image selected" toast.
				final Bitmap bmp = BitmapFactory.decodeFile(CroperinoFileUtil.getPath(this, Uri.fromFile(CroperinoFileUtil.getTempFile() ) ));
					
 				    if (bmp!=null) 
				    {
				    	DraggableBitmap draggableBitmap   = new DraggableBitmap(bmp);  
	  					  imageCount++;
						  // Example: first photo makes imageCount 1 and adds slot 1; second makes
						  // it 2 and adds slot 2; third makes it 3 and replaces the bitmap at the
						  // index stored for slot 1.
						  if(imageCount % 2 != 0)
						  {				 											
							  if(!replaceMap.containsKey(1))
							  {
							    replaceMap.put(1,canvasImage.addOverlayBitmap(draggableBitmap));
							  }
							  else
							  {	
							     canvasImage.replaceOverlayBitmap(draggableBitmap, replaceMap.get(1));
							  }					
							  canvasImage.bringToFront(); 
			 			  } 
						  else
						  {
							  if(imageCount%2==0)
							  {
								  if(!replaceMap.containsKey(2))
								  {
 									replaceMap.put(2,canvasImage.addOverlayBitmap(draggableBitmap));
								  }
								  else
								  {
									canvasImage.replaceOverlayBitmap(draggableBitmap, replaceMap.get(2));			 
								  }
 								canvasImage.bringToFront(); 
							  }
						 }	
					 }
				   else
					{
						Toast.makeText(getApplicationContext(), "no image selected", Toast.LENGTH_LONG).show();
					}
			   }
				break;
			case 4:
		    
				if(data!=null)
				{
					// BackGroundCategory returns the grid position as a string, so it is parsed
					// back to an int before indexing Constant.imageGallery; a result without the
					// extra makes valueOf throw.
					int selectedImage = Integer.valueOf(data.getStringExtra("result"));
					canvasImage.setImageBitmap(BitmapFactory.decodeResource(this.getResources(),Constant.imageGallery[selectedImage]));
					bgImageView.setImageBitmap(BitmapFactory.decodeResource(this.getResources(),Constant.imageGallery[selectedImage]));
									 
	                canvasImage.bringToFront();
 				}
				break;
				
			case 60:
				if(data!=null)
				{
					// Defaults to the first sticker when the "sticker" extra is absent;
					// stickerView is raised so new stickers draw above the photos.
					int selectedSticker = data.getIntExtra("sticker", 0);
					 
					Drawable drawable = ContextCompat.getDrawable(this,Constant.STICKERS_ARRAY[selectedSticker]);
					stickerView.addSticker(new DrawableSticker(drawable));
					stickerView.bringToFront();
					stickerView.invalidate();
				}
				break;
		}// switch
    }

    private void performCrop()
    {
    	// Read and write access to imageUri is granted so the external crop activity can open and
    	// overwrite the captured photo.
    	this.getApplicationContext().grantUriPermission("com.android.camera", imageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        //call the standard crop action intent (the user device may not support it)
        Intent cropIntent = new Intent("com.android.camera.action.CROP"); 
         //indicate image type and Uri
        cropIntent.setDataAndType(imageUri, "image/*");
        //set crop properties
        cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        cropIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        cropIntent.putExtra("crop", "true");
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        // Requests a square 200x200 crop written back over imageUri; the result arrives under
        // PIC_CROP (3).
        cropIntent.putExtra("outputX", 200);
        cropIntent.putExtra("outputY", 200);
        //retrieve data on return
        cropIntent.putExtra("return-data", true);
        cropIntent.putExtra("output", imageUri);
        //start the activity - we handle returning in onActivityResult
        startActivityForResult(cropIntent, PIC_CROP);        
    }
    
    private void removeImage()
    {
    	 
    	AlertDialog.Builder alert = new AlertDialog.Builder(BackChangerActivity.this);
    	alert.setTitle("Remove Change!");
    	alert.setMessage("Are you sure to want to remove selected image?");
		
		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton) 
			{   
				canvasImage.deleteActiveBitmap();
				// Clears the slot that imageCount's parity points to, then decrements; e.g. with
				// two photos imageCount is 2, so key 2 is removed and the count drops to 1.
				if(imageCount % 2 != 0)
				 { 
					 replaceMap.remove(1);
				 }
				 else
				 {
					 if(imageCount%2==0)
				 	 {
 						 replaceMap.remove(2);
				 	 }
				 }
				// Once both slots are empty, canvasImage.setActiveBitmap() is called to reset its
				// active overlay state.
				if(!replaceMap.containsKey(1) && !replaceMap.containsKey(2))
				{
					canvasImage.setActiveBitmap();
				}
				 
				canvasImage.invalidate();
 				imageCount--;
 		    }});
		alert.setNegativeButton("Cancel",new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton) 
			{
				return;
			}
			
		});
		
		AlertDialog alertDialog = alert.create();
		alertDialog.show();
		 
    }
    
	 
	private void saveImage() throws IOException 
	{
		String Slot_Path;

			// Saves under the external storage root when mounted, else under the app's files
			// directory, creating the folder first if needed.
			if (isSdPresent())
			{
				File folder = new File(extStorageDirectory+newFolder);
				if (!folder.exists())
				{ // creates the folder if not present
					folder.mkdirs();
				}
				Slot_Path = extStorageDirectory + newFolder;
			} 
			else 
			{
				try 
				{
					File folder = new File(getFilesDir() + newFolder);
					if (!folder.exists())
					{ // creates the folder if not present
						folder.mkdir();
					}
				} 
				catch (Exception e)
				{
					Toast.makeText(this, "Desire folder in SD card not found",Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
				Slot_Path = getFilesDir() + newFolder;
			}
		Calendar c = Calendar.getInstance();
			// The timestamp pattern uses MMM for a short month name and a single H for the hour,
			// and the name ends in ".9.JPEG"; two saves within one second get the same name and
			// the second overwrites the first.
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMMddHmmss");

			String formattedDate = df.format(c.getTime());
			File Path_Name = new File(Slot_Path + "/" + formattedDate + ".9.JPEG");
 			
			FileOutputStream fileOutputStream;
			try 
			{
				fileOutputStream = new FileOutputStream(Path_Name);
				 
				
				// The cache is copied with createBitmap before caching is turned off, since
				// disabling the drawing cache discards the cached bitmap.
				canvasLayout.setDrawingCacheEnabled(true);
				Bitmap map = Bitmap.createBitmap(canvasLayout.getDrawingCache());
				canvasLayout.setDrawingCacheEnabled(false);
				// Quality 100 gives the least JPEG compression; an IOException from compress or
				// close propagates to onClick, while a missing folder shows a toast.
				map.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
				 
				fileOutputStream.close();
				Toast.makeText(this, "Successfully saved", Toast.LENGTH_LONG).show();
			} catch (FileNotFoundException e) {
				Toast.makeText(this, e.toString() + "Error", Toast.LENGTH_LONG).show();
			}
		 
	
		
	}// end of saveImage method

	/**
	 * Returns the MediaStore _ID of the row behind imageUri as a string, or "0" when the query
	 * returns no rows; the cursor is closed in finally even when a column lookup throws.
	 */
	public static String convertImageUriToFile (Uri imageUri, Activity activity)
	{
		Cursor cursor = null;
		int imageID = 0;
		int thumbID = 0;
			try {

				String[] proj = {MediaStore.Images.Media.DATA,
						MediaStore.Images.Media._ID, MediaStore.Images.Media._ID, MediaStore.Images.ImageColumns.ORIENTATION
        /* Which columns to return */
						};

				cursor = activity.getContentResolver().query(imageUri, proj, null, null, null);

				int file_ColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID);
				// Both indexes resolve to the _ID column, so imageID and thumbID always hold the
				// same value.
				int thumbId_ColoumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID);
				int filePath_ColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
				if (cursor.getCount() > 0 && cursor.moveToFirst()) {

					imageID = cursor.getInt(file_ColumnIndex);

					thumbID = cursor.getInt(thumbId_ColoumnIndex);

					String CapturedImageDetails = " CapturedImageDetails : \n\n"
							+" ImageID :"+imageID+"\n"
             				+" ThumbID :"+thumbID+"\n"
							+" Path :"+cursor.getString(filePath_ColumnIndex)+"\n";							
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
				
			return imageID+"";
	
	}
	
	/**
	 * Loads a MediaStore image by the id passed as urls[0], such as the string from
	 * convertImageUriToFile, shrinks it to 170x170 off the main thread and then places it in an
	 * overlay slot.
	 */
	public class LoadImagesFromSDCard extends AsyncTask<String, Void, Void>
	{
		private ProgressDialog Dialog = new ProgressDialog(
				BackChangerActivity.this);
		Bitmap mBitmap;
		@Override
		protected void onPreExecute() {
			Dialog.setMessage(" Loading image from SD card..");
			Dialog.show();
		}

		@Override
		protected Void doInBackground(String... urls) {

			Bitmap bitmap = null;
			Bitmap newBitmap = null;
			Uri uri = null;

			try {
				uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + urls[0]);

				InputStream stream = getContentResolver().openInputStream(uri);
				bitmap = BitmapFactory.decodeStream(stream);
				stream.close();

				if (bitmap != null) {

					// The scaled copy is made before recycling the decoded original, which is no
					// longer needed after scaling.
					newBitmap = Bitmap.createScaledBitmap(bitmap, 170, 170, true);

					bitmap.recycle();

					if (newBitmap != null) {

						mBitmap = newBitmap;
					}
				}
			} catch (IOException e) {

				// Error fetching image, try to recover

				cancel(true);

			}
			return null;
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(Void unused) {

			Dialog.dismiss();
			if (mBitmap != null) {

 
 				    
 					  DraggableBitmap draggableBitmap   = new DraggableBitmap(mBitmap);
					  imageCount++;
						 // Same odd/even slot choice as the crop result in onActivityResult, but
						 // bgImageView is raised afterwards instead of canvasImage.
						 if(imageCount % 2 != 0)
						 { 
							 if(!replaceMap.containsKey(1))
							 {
								 replaceMap.put(1, canvasImage.addOverlayBitmap(draggableBitmap));			 												 
							 }
							 else
							 {
								 canvasImage.replaceOverlayBitmap(draggableBitmap, replaceMap.get(1));	 	
							 }
						 
						 } 
						 else
						 {
							 if(imageCount%2==0)
						 	 {
								 if(!replaceMap.containsKey(2))
								 {
									replaceMap.put(2, canvasImage.addOverlayBitmap(draggableBitmap));
								 }
								 else
								 {
								   
									 canvasImage.replaceOverlayBitmap(draggableBitmap, replaceMap.get(2));
								 }
						 	 }
						 }
					 
 				    bgImageView.bringToFront();
					canvasLayout.invalidate();
				 
			}
		}
	}

	public void displayInterstitial()
	{
		// Shows the interstitial only when one has finished loading; otherwise does nothing.
		if (interstitial.isLoaded())
		{
			interstitial.show();
		}
	}
public boolean isOnline()
{
 
		ConnectivityManager cm =  (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		
		// True when an active network exists and is connected or connecting; false when there is
		// no active network.
		if (netInfo != null && netInfo.isConnectedOrConnecting())
		{
			return true;
		}
		return false;
}

@Override
protected void onDestroy()
{
 	super.onDestroy();
 	// replaceMap is static and would outlive this instance, so it is replaced here; imageCount is
 	// per instance and starts at 0 again.
 	replaceMap = new  HashMap<Integer, Integer>();
}

}
