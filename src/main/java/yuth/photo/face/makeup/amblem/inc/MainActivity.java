/*
 * Start screen whose two buttons launch either the gallery picker or the camera; separate request
 * codes tell their results apart in onActivityResult. A successful result becomes an intent for
 * the editor activity. A gallery pick passes its content URI as the "uri" extra. A camera shot
 * passes the file path as "filePath", because the camera writes into the file chosen beforehand
 * and returns no data.
 */
package yuth.photo.face.makeup.amblem.inc;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

import yuth.photo.face.makeup.amblem.inc.util.CameraUtil;

/**
 * Start screen: picks a photo from the gallery or takes one with the camera and opens it in the
 * editor.
 */
public class MainActivity extends Activity {

	/**
	 * The running start screen, finished by Activity_Share before it starts a fresh one.
	 */
	public static MainActivity mainactivity;

	private static final int RESULT_LOAD_GALLERY = 1;
	private static final int RESULT_CAMERA = 2;
	/**
	 * Stays null until evtCamera runs, and a camera result arriving while it is null opens
	 * nothing.
	 */
	private File fotoCamera;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainactivity = this;
		setContentView(R.layout.activity_main);
	}

	public void evtGaleria(View view) {
		Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(gallery, RESULT_LOAD_GALLERY);
	}

	public void evtCamera(View view) {
		fotoCamera = new CameraUtil().generateFile();
		Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(fotoCamera));
		startActivityForResult(camera, RESULT_CAMERA);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed pick or capture leaves the start screen as it is.
		if (resultCode != RESULT_OK)
			return;
		Intent editor = new Intent(this, FaceMakeup_Acitivy.class);
		if (requestCode == RESULT_LOAD_GALLERY && data != null && data.getData() != null) {
			editor.putExtra("uri", data.getData());
		} else if (requestCode == RESULT_CAMERA && fotoCamera != null) {
			editor.putExtra("filePath", fotoCamera.getAbsolutePath());
		} else {
			// Reached for an unknown request code or a gallery result without a URI, so no editor
			// starts.
			return;
		}
		startActivity(editor);
	}
}
