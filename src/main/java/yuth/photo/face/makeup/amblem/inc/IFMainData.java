package yuth.photo.face.makeup.amblem.inc;

import android.graphics.Bitmap;
import android.view.View;

import java.util.List;

import yuth.photo.face.makeup.amblem.inc.view.FaceExtension;

/**
 * What the photo fragments read from the editing activity.
 */
public interface IFMainData {

	/**
	 * FaceView is given this very list, not a copy; the tests check it with assertSame.
	 */
	List<FaceExtension> getFacelist();

	Bitmap getBitmap();

	<T extends View> T findViewById(int id);
}
