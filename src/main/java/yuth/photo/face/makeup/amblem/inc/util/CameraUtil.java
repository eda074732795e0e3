/*
 * Builds the picture folder paths and timestamped file names, and renders views into bitmaps. It
 * loads photos from files, content URIs, assets or resources, shrinking each decode toward a
 * target size with inSampleSize and then turning it upright. The two rotation sources are EXIF
 * tags for file paths (getFileOrientation(String), 0 when unknown) and the MediaStore ORIENTATION
 * column for URIs (-1 when unknown). Both feed rotate(), and the caller recycles the unrotated
 * bitmap. getExternalFolder and getFinalPathFolder call getGalleryFolder first, so the Pictures
 * directory exists before their subfolder is made with a single-level mkdir.
 */
package yuth.photo.face.makeup.amblem.inc.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class CameraUtil {
	
	/**
	 * Leading text of every name that generateName builds.
	 */
	private static final String prefix = "FaceMakeup_";
	
	public static final String external_folder = "External";
	public static final String final_folder = "Face Makeup";
	
	/**
	 * App package constants plus per-entry fields; addCustom matches on sourceName. Being a
	 * non-static inner class, an instance needs an enclosing CameraUtil.
	 */
	public class InformacaoApp {
		public static final String INSTAGRAM = "com.instagram.android";
		public static final String WHATSAPP = "com.whatsapp";
		public static final String GOOGLEPLUS = "com.google.android.apps.plus";
		public static final String TWITTER = "com.twitter.android";
		public static final String FACEBOOK = "com.facebook.katana";
		public String sourceName;
		public String appPackage;
		public String appName;
	}

	/**
	 * Returns the path even if mkdir fails; only the last folder level is created here.
	 */
	public String getExternalFolder() {
		File folder = new File(getGalleryFolder()+"/"+external_folder);
		if (!folder.exists()) {
			folder.mkdir();
		}
		return folder.toString();
	}
	
	/**
	 * A null URI gives null; otherwise the DATA column of the first row of the query result is
	 * returned.
	 */
	public String getPicturePath(ContentResolver contentResolver, Uri selectedImage) {
		String picturePath = null;
		if (selectedImage != null) {
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = contentResolver.query(selectedImage, filePathColumn,
					null, null, null);
			cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			picturePath = cursor.getString(columnIndex);
			cursor.close();
		}
		return picturePath;
	}

	/**
	 * Draws the view's drawing cache offset by (-x, -y), so the region starting at (x, y) lands at
	 * the origin. For example, x=50, y=20 puts view pixel (50,20) at bitmap (0,0), and anything
	 * outside largura x altura is cut off.
	 */
	public Bitmap viewToBitmap(View v, int x, int y, int largura, int altura) {
		Bitmap b = Bitmap.createBitmap(largura, altura, Bitmap.Config.ARGB_8888);
		v.setDrawingCacheEnabled(true);
		Canvas c = new Canvas(b);
		c.drawBitmap(v.getDrawingCache(), -x, -y, null);
		v.setDrawingCacheEnabled(false);
		return b;
	}
	
	/**
	 * Full-size snapshot through View.draw; the view must already be laid out, since createBitmap
	 * rejects a zero width or height.
	 */
	public Bitmap viewToBitmap(View v) {
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		v.draw(c);
		return b;
	}
	public void saveView(View v, String finalFile) throws Exception {
		Bitmap b = viewToBitmap(v);
		saveBitmap(b, finalFile);
	}
	
	/**
	 * Writes at JPEG quality 100, so any transparency in b is not kept in the file.
	 */
	public void saveBitmap(Bitmap b, String finalFile) throws Exception {
		FileOutputStream fos = new FileOutputStream(finalFile);
		b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		fos.close();
	}
	
	public String getFinalPathFolder() {
		File folder = new File(getGalleryFolder() + "/" + final_folder + "/");
		if (!folder.exists()) {
			folder.mkdir();
		}
		return folder.toString();
	}
	
	/**
	 * Public shared Pictures directory on external storage; created if missing.
	 */
	public String getGalleryFolder() {
		File gallery = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		if (!gallery.exists()) {
			gallery.mkdir();
		}
		return gallery.toString();
	}
	
	/**
	 * Adds at most one entry from apps to general: the first whose sourceName contains term, or
	 * else apps.get(0). An empty apps list adds nothing.
	 */
	private void addCustom(List<InformacaoApp> general, List<InformacaoApp> apps, String term ) {
		if ( apps.size() > 0) {
			boolean adicionou = false;
			Iterator<InformacaoApp> it = apps.iterator();
			while(it.hasNext()) {
				InformacaoApp app = it.next();
				if ( app.sourceName != null && app.sourceName.contains(term)) {
					adicionou = true;
					System.out.println("CameraUtil.addCustom() encontrou o termo : " + term);
					general.add(app);
					break;
				}
			}
			
			if ( ! adicionou ) {
				System.out.println("CameraUtil.addCustom() adicionando o primeiro app existente");
				general.add(apps.get(0));
			}
		}
	}
	
	/**
	 * Asks the media scanner to index the file so it shows up in gallery apps.
	 */
	public  void notifyGallery(Context contexto, File picture) {
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);		
		Uri contentUri = Uri.fromFile(picture);
		mediaScanIntent.setData(contentUri);
		contexto.sendBroadcast(mediaScanIntent);
	}

	/**
	 * Timestamp down to milliseconds (year-month-day_hour-minute-second-millis) after the prefix,
	 * so two calls within the same millisecond produce the same name.
	 */
	public String generateName() {
		SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd_HH-mm-ss-SSS");
		String dateTime = prefix + sdf.format(new Date());
		return dateTime;
	}
	
	public String generateFileName() {
		return generateName() + ".jpg";
	}
	
	/**
	 * Sits directly in the Pictures folder, not in a subfolder; the file itself is not created.
	 */
	public File generateFile() {
		return new File(getGalleryFolder() + "/" + generateFileName());
	}
	
	/**
	 * rotate is in degrees. createBitmap with the matrix returns a new bitmap sized to the rotated
	 * bounds, filtered, and the original is left for the caller to recycle.
	 */
	public Bitmap rotate(Bitmap original, int rotate) {
		int w = original.getWidth();
		int h = original.getHeight();

		// Setting rotation
		Matrix mtx = new Matrix();
		mtx.postRotate(rotate);

		// Rotating Bitmap
		Bitmap rotatedBMP = Bitmap.createBitmap(original, 0, 0, w, h, mtx, true);

		return rotatedBMP;
	}
	
	public int getOrientation(Context context, Uri photoUri) {
		// -1 means an unknown orientation, which callers do not rotate.
		return getFileOrientation(context.getContentResolver(), photoUri);
	}
	
	/**
	 * Decodes twice, first for bounds only and then for pixels, reopening the stream because the
	 * first pass consumed it.
	 */
	public Bitmap getCorrectlyOrientedImage(Context context, Uri photoUri, float targetW, float targetH) throws IOException {
		InputStream is = context.getContentResolver().openInputStream(photoUri);
        BitmapFactory.Options dbo = new BitmapFactory.Options();
        dbo.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(is, null, dbo);
        is.close();
        
        int orientation = getOrientation(context, photoUri);

        int rotatedWidth, rotatedHeight;
        // For 90 or 270 degrees the sides are swapped, so the target check uses the upright size.
        if (orientation == 90 || orientation == 270) {
            rotatedWidth = dbo.outHeight;
            rotatedHeight = dbo.outWidth;
        } else {
            rotatedWidth = dbo.outWidth;
            rotatedHeight = dbo.outHeight;
        }

        Bitmap srcBitmap;
        is = context.getContentResolver().openInputStream(photoUri);
        // Example: an upright 4000x3000 image with a 1000x1000 target gives ratios 4 and 3, so
        // inSampleSize is 4. The cast truncates, so a ratio of 2.5 gives 2 and the result can stay
        // larger than the target; the decoder may also round down to a power of two.
        if (rotatedWidth > targetW || rotatedHeight > targetH) {
        	float widthRatio = rotatedWidth / targetW;
            float heightRatio = rotatedHeight / targetH;
            float maxRatio = Math.max(widthRatio, heightRatio);

            // Create the bitmap from file
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = (int) maxRatio;
            srcBitmap = BitmapFactory.decodeStream(is, null, options);
        } else {
            srcBitmap = BitmapFactory.decodeStream(is);
        }
        is.close();

        /*
         * if the orientation is not 0 (or -1, which means we don't know), we
         * have to do a rotation.
         */
        if (orientation > 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);

            srcBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(),
                    srcBitmap.getHeight(), matrix, true);
        }

        return srcBitmap;
    }
	
	/**
	 * Swaps the photo sides for 90 or 270 so they match the upright image, and clamps each rate to
	 * at least 1. It returns the ceiling of the larger rate. Example: 4000x3000 at 90 degrees is
	 * compared as 3000x4000 against 1080x1920, giving 2.78 and 2.08, so the result is 3.
	 */
	private int calculateSampleSize(float photoW, float photoH, float targetW, float targetH, int orientation) {
		System.out.println("CameraUtil.calculateSampleSize() orientation : 90");
		if ( orientation == 90 || orientation == 270) {
			float temp = photoH;
			photoH = photoW;
			photoW = temp;
		}
		float wRate = 1;
        float hRate = 1;
        if ( photoW > targetW ) {
        	wRate = photoW / targetW;
        }
        if ( photoH > targetH ) {
        	hRate = photoH / targetH;
        }
        System.out.println("CameraUtil.calculateSampleSize() wRate : " + wRate + " ; hRate : " + hRate);
        return (int) Math.ceil(Math.max(wRate, hRate));
	}
	
	/**
	 * Reads the bounds, picks inSampleSize with calculateSampleSize using the MediaStore rotation,
	 * decodes again from the same or a reopened stream, then rotates if needed.
	 */
	public Bitmap loadStream(ContentResolver contentResolver, Uri stream, float targetW, float targetH) throws IOException, FileNotFoundException {
		InputStream istr = contentResolver.openInputStream(stream);
		Options bmOptions = new BitmapFactory.Options();
		bmOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(istr, null, bmOptions);

		// larguras
		float photoW = bmOptions.outWidth;
		float photoH = bmOptions.outHeight;

		float wRate = 1;
        float hRate = 1;
        if ( photoW > targetW ) {
        	wRate = photoW / targetW;
        }
        if ( photoH > targetH ) {
        	hRate = photoH / targetH;
        }

        double scaleFactor = Math.max(wRate, hRate);

        int rotate = getFileOrientation(contentResolver, stream);

		// calcula a escala
		Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		options.inSampleSize = calculateSampleSize(bmOptions.outWidth, bmOptions.outHeight, targetW, targetH, rotate);
		options.inPurgeable = true;
		System.out.println("CameraUtil.loadStream() tamanho do bitmap original : " + photoW + " x " + photoH + " ; target = " + targetW + "x" + targetH + " ; scaleFactor = " + scaleFactor + " : rotate : " + rotate + " ; inSampleSize : " + options.inSampleSize );
		
		try {
			// The bounds pass consumed the stream; if the content stream cannot reset, it is
			// closed and opened again from the URI.
			istr.reset();
		} catch ( IOException e) {
			istr.close();
			istr = contentResolver.openInputStream(stream);
			e.printStackTrace();
		}

		/*
		 * Load the bitmap from a scaled copy. This should help us avoid
		 * OutOfMemory errors on smaller devices.
		 */

		Bitmap bmp = BitmapFactory.decodeStream(istr, null, options);
		istr.close();
		Bitmap rotateBmp = bmp;
		System.out.println("CameraUtil.loadStream image rotate : " + rotate);
		// -1 means the orientation is unknown
		if ( rotate > 0) {
			// The rotated copy replaces bmp, so the unrotated decode is recycled right away to
			// free its memory.
			rotateBmp = rotate(bmp, rotate);
			bmp.recycle();
			System.gc();
		}
		return rotateBmp;
	}
	
	/**
	 * The same two-pass decode as loadStream, without rotation. inSampleSize is the ceiling of the
	 * larger clamped rate, for example 3000x2000 against 1000x1000 gives rates 3 and 2, so 3.
	 */
	public Bitmap loadScaledDrawable(String strName, InputStream istr, float targetW, float targetH) throws IOException {
		Options bmOptions = new BitmapFactory.Options();
		bmOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(istr, null, bmOptions);

		// larguras
		float photoW = bmOptions.outWidth;
		float photoH = bmOptions.outHeight;

		float wRate = 1;
        float hRate = 1;
        if ( photoW > targetW ) {
        	wRate = photoW / targetW;
        }
        if ( photoH > targetH ) {
        	hRate = photoH / targetH;
        }

        double scaleFactor = Math.max(wRate, hRate);

		// calcula a escala
		bmOptions.inJustDecodeBounds = false;
		bmOptions.inSampleSize = (int) Math.ceil(scaleFactor);
		bmOptions.inPurgeable = true;

		try {
			// A BufferedInputStream that was never marked throws here. In that case strName is
			// reopened as a file path, which is the path the file variant always takes.
			istr.reset();
		} catch ( IOException e) {
			istr.close();
			istr = new BufferedInputStream(new FileInputStream(strName));
			System.out.println("CameraUtil.loadScaledDrawable() recuperando istr");
		}

		/*
		 * Load the bitmap from a scaled copy. This should help us avoid
		 * OutOfMemory errors on smaller devices.
		 */

		Bitmap bmp = BitmapFactory.decodeStream(istr, null, bmOptions);
		istr.close();
		return bmp;
	}
	
	public Bitmap loadScaledAssetDrawable(Resources resourcesSource, Context context, String strName, float targetW, float targetH) throws IOException {
		return loadScaledDrawable(strName, resourcesSource.getAssets().open(strName), targetW, targetH);
	}
	
	public Bitmap loadScaledFileDrawable(Context context, String strName, float targetW, float targetH) throws IOException {
		return loadScaledDrawable(strName, new BufferedInputStream(new FileInputStream(strName)), targetW, targetH);
	}

	
	
	/**
	 * Uses the smaller ratio without clamping. Example: 2000x1000 against 500x500 gives 4 and 2,
	 * so the sample size is 2 and one side stays above target. A ratio below 1 rounds up to 1.
	 */
	public Bitmap loadScaledDrawable(Resources res, int id, float targetW, float targetH) {
		Options bmOptions = new BitmapFactory.Options();
		bmOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, id, bmOptions);

		double scaleFactor = Math.min(bmOptions.outWidth / targetW, bmOptions.outHeight / targetH);

		// calcula a escala
		bmOptions.inJustDecodeBounds = false;
		bmOptions.inSampleSize = (int) Math.ceil(scaleFactor);
		bmOptions.inPurgeable = true;

		/*
		 * Load the bitmap from a scaled copy. This should help us avoid
		 * OutOfMemory errors on smaller devices.
		 */

		return BitmapFactory.decodeResource(res, id, bmOptions);
	}

	/**
	 * Despite the flag name, useMaxFactor=true picks the smaller rate and false the larger.
	 * Example: 4000x2000 against 1000x1000 gives rates 4 and 2, so true gives sample size 2
	 * (2000x1000) and false gives 4 (1000x500).
	 */
	private Bitmap loadBitmap(String mCurrentPhotoPath, float targetW, float targetH, boolean useMaxFactor) {
		System.out.println("CameraUtil.loadBitmap() bitmap solicitado : " + targetW + " x " + targetH);

	    // Get the dimensions of the bitmap
	    BitmapFactory.Options bmOptions = new BitmapFactory.Options();
	    bmOptions.inJustDecodeBounds = true;
	    BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);

	    // larguras
	    float photoW = bmOptions.outWidth;
	    float photoH = bmOptions.outHeight;

	    float wRate = 1;
	    float hRate = 1;
	    if ( photoW > targetW ) {
	    	wRate = photoW / targetW;
	    }
	    if ( photoH > targetH ) {
	    	hRate = photoH / targetH;
	    }

	    double scaleFactor;
	    if ( useMaxFactor ) {
		    scaleFactor = Math.min(wRate, hRate);
	    } else {
		    scaleFactor = Math.max(wRate, hRate);
	    }
	    
	    System.out.println("CameraUtil.loadBitmap() arquivo original: " + photoW + " x " + photoH + "   escala largura : " + wRate + " escala altura : " + hRate + " scaleFator : " + scaleFactor);

	    // Decode the image file into a scaled Bitmap
	    bmOptions.inJustDecodeBounds = false;
	    bmOptions.inSampleSize = (int) Math.ceil(scaleFactor);
	    Bitmap bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
	    
		return bitmap;
	}
	
	/**
	 * Defaults to the smaller rate, which keeps more resolution.
	 */
	private Bitmap loadBitmap(String mCurrentPhotoPath, float targetW, float targetH) {
		return loadBitmap(mCurrentPhotoPath, targetW, targetH, true);
	}
	
	/**
	 * Same lookup as getPicturePath but without a null check on the URI.
	 */
	public String getFilePathFromContentUri(Uri file, ContentResolver contentResolver) {
		String[] filePathColumn = { MediaStore.Images.ImageColumns.DATA };
        Cursor cursor = contentResolver.query(file, filePathColumn, null, null, null);
        cursor.moveToFirst();
        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        String filePath = cursor.getString(columnIndex);
        cursor.close();
		return filePath;
	}
	
	/**
	 * Returns the ORIENTATION column in degrees. It returns -1 when the query gives no cursor or
	 * not exactly one row.
	 */
	public int getFileOrientation(ContentResolver contentResolver, Uri photoUri) {
		Cursor cursor = contentResolver.query(photoUri,
				new String[] { MediaStore.Images.ImageColumns.ORIENTATION },
				null, null, null);

		if (cursor == null || cursor.getCount() != 1) {
			if (cursor != null)
				cursor.close();
			return -1;
		}

		cursor.moveToFirst();
		int orientation = cursor.getInt(0);
		cursor.close();
		return orientation;
	}
	
	private int getFileOrientation(String filePath) {
		int rotate = 0;
		try {
			ExifInterface exif = new ExifInterface(filePath);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

			// The three rotated EXIF orientations map to clockwise angles. Every other value, or any
			// failure to read the file, gives 0.
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				rotate = 90;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				rotate = 180;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				rotate = 270;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rotate;
	}

	/**
	 * The targets are swapped for 90 or 270 because the rotation after decoding swaps the sides.
	 * Decoding uses the larger rate, then the EXIF rotation is applied.
	 */
	public Bitmap loadSample(String file, int width, int height) {
		System.out.println("CameraUtil.loadSample() solicitacao " + width + "x" + height);
		Bitmap bmp = null;
		int rotate = getFileOrientation(file);
		System.out.println("CameraUtil.loadSample image rotate : " + rotate);
		if ( rotate == 90 || rotate == 270) {
			bmp = loadBitmap(file, height, width, false);
		} else {
			bmp = loadBitmap(file, width, height, false);	
		}
		/*
		 * Load the bitmap from a scaled copy. This should help us avoid
		 * OutOfMemory errors on smaller devices.
		 */
		System.out.println("CameraUtil.loadSample() retorno v2 : " + bmp.getWidth() + " x " + bmp.getHeight());
		Bitmap rotateBmp = bmp;
		if ( rotate > 0) {
			rotateBmp = rotate(bmp, rotate);	
			bmp.recycle();
			System.gc();
		}
		return rotateBmp;
	}

	public Bitmap loadThumb(String file, int width, int height) {
		int rotate = getFileOrientation(file);
		Log.d(getClass().toString(), "orientantion : " + rotate);

		// Uses the smaller-rate decode, without swapping the target sides for rotation.
		Bitmap bmp = loadBitmap(file, width, height);
		Log.d(getClass().toString(), "load thumb: " + bmp.getWidth() + " x " + bmp.getHeight());
				
		Bitmap rotateBmp = bmp;
		if ( rotate > 0) {
			// Turned the same way as loadSample. The result is then stretched to exactly
			// width x height, ignoring the aspect ratio.
			rotateBmp = rotate(bmp, rotate);			
		}
		// Stretches the image to exactly width x height without filtering, whatever the aspect
		// ratio.
		Bitmap tempBmp = Bitmap.createScaledBitmap(rotateBmp, width, height, false);
		Log.d(getClass().toString(), "ajustando load thumb: " + tempBmp.getWidth() + " x " + tempBmp.getHeight());
		
		// createScaledBitmap may return the same instance when no scaling is needed
		if ( rotateBmp != tempBmp) {
			rotateBmp.recycle();
		}
		return tempBmp;
	}
	
	/**
	 * Writes the bytes unchanged through a buffer.
	 */
	public void savePicture(File file, byte[] data) throws Exception {
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(file));
		bos.write(data);
		bos.close();
		System.gc();
	}

	/**
	 * Decodes the bytes, mirrors the image horizontally with preScale(-1, 1), then rotates it by
	 * rotate degrees. The result is unfiltered and saved as JPEG quality 100. Example: a 640x480
	 * frame with rotate 90 becomes 480x640.
	 */
	public void rotateAndSavePicture(File file, byte[] data, int rotate) throws Exception {
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		OutputStream os = new FileOutputStream(file);

		Matrix matrix = new Matrix();
		matrix.preScale(-1.0f, 1.0f);
		matrix.postRotate(rotate);

		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
		resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
		os.close();
	}
	
	/**
	 * Both branches return a mutable copy. rosto=true uses RGB_565, which has no alpha and takes
	 * two bytes per pixel; otherwise ARGB_8888.
	 */
	public static Bitmap cloneBitmap( Bitmap input, boolean rosto) {
		if ( rosto) {
			return input.copy(Bitmap.Config.RGB_565, true);
		}
		return input.copy(Bitmap.Config.ARGB_8888, true);
	}
}
