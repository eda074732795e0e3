/*
 * Robolectric tests of getting a photo into the editor: the gallery and camera paths from the
 * start screen, a photo with no face, a photo with two faces, and how CameraUtil applies the EXIF
 * orientation. Fotos paints each photo into the temporary folder. Fotos.abrirPelaGaleria clicks
 * the gallery button, hands the file back as the pick, and waits until the editor shows its face
 * view, shows a dialog or finishes.
 */
package yuth.photo.face.makeup.amblem.inc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import yuth.photo.face.makeup.amblem.inc.fragment.FragmentMenuInferiorOpcoes;
import yuth.photo.face.makeup.amblem.inc.fragment.FragmentPhotoLandmark;
import yuth.photo.face.makeup.amblem.inc.util.CameraUtil;

import yuth.photo.face.makeup.amblem.inc.view.FaceView;

@RunWith(RobolectricTestRunner.class)
public class CarregarFotoTest {

	/** The phone's media store, which indexes a file:// camera output before the camera runs. */
	public static class MediaDoAparelho extends ProvedorVazio {
		/**
		 * Answers any provider call with a bundle holding a file URI built from arg under
		 * EXTRA_STREAM. The camera test registers it under the MediaStore authority before the
		 * start screen runs.
		 */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}
	}

	/**
	 * JUnit gives each test a new folder and deletes it afterwards, so painted photos never leak
	 * between tests.
	 */
	@Rule
	public TemporaryFolder pasta = new TemporaryFolder();

	/**
	 * One painted face must give exactly one detected face. The FaceView must hold the very same
	 * list as the activity, and the save button and bottom options menu must be in place.
	 */
	@Test
	public void galeriaMostraAFotoNoEditorComORostoIntacto() throws Exception {
		// A face oval taller than the 4:5 of the editor's face crop.
		File foto = Fotos.pintar(pasta.getRoot(), new int[] { 90, 100, 300, 400 });
		FaceMakeup_Acitivy ac = Fotos.abrirPelaGaleria(foto);

		assertEquals(1, ac.getFacelist().size());
		FaceView faceView = (FaceView) ac.findViewById(R.id.faceView);
		assertSame(ac.getFacelist(), faceView.getFaceList());
		assertNotNull(ac.findViewById(R.id.btnSaveImage));
		assertTrue(ac.getSupportFragmentManager().findFragmentById(R.id.fragmentInferior) instanceof FragmentMenuInferiorOpcoes);
		Bitmap tela = Bitmap.createBitmap(faceView.getWidth(), faceView.getHeight(), Bitmap.Config.ARGB_8888);
		faceView.draw(new Canvas(tela));
		// Well inside the oval, from below the lips to the chin, the screen shows the photo's skin.
		double escala = (double) faceView.getWidth() / 480;
		for (int y = 440; y < 500; y += 4)
			for (int x = 90; x < 390; x += 4)
				if (Math.pow((x - 240) / 150d, 2) + Math.pow((y - 300) / 200d, 2) < 0.85)
					assertTrue(x + "," + y, MaquiagemTest.distancia(Fotos.PELE, tela.getPixel((int) (x * escala), (int) (y * escala))) < 12);
	}

	@Test
	public void cameraAbreNoEditorOArquivoTirado() throws Exception {
		// Registered before the camera button is clicked, so the provider is already there when
		// CameraUtil prepares the output file.
		Robolectric.setupContentProvider(MediaDoAparelho.class, MediaStore.AUTHORITY);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btnCamera).performClick();
		ShadowActivity shadow = shadowOf(main);
		Intent camera = shadow.getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The file the camera was told to write. Copying a painted face there does the camera's
		// part.
		File saida = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		Files.copy(Fotos.umRosto(pasta.getRoot()).toPath(), saida.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// Null data, as a capture with EXTRA_OUTPUT returns nothing; MainActivity must rely on its
		// own saved file.
		shadow.receiveResult(camera, Activity.RESULT_OK, null);

		Intent editor = shadow.getNextStartedActivity();
		assertEquals(saida.getAbsolutePath(), editor.getStringExtra("filePath"));
		FaceMakeup_Acitivy ac = Fotos.abrirEditor(editor);
		assertEquals(1, ac.getFacelist().size());
		assertNotNull(ac.findViewById(R.id.faceView));
	}

	@Test
	public void fotoSemRostoAvisaEOkFechaOEditor() throws Exception {
		// pintar with no boxes paints only the background, so no face is found and the editor must
		// show no_face_detected.
		FaceMakeup_Acitivy ac = Fotos.abrirPelaGaleria(Fotos.pintar(pasta.getRoot()));

		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(ac.getString(R.string.no_face_detected), shadowOf(dialogo).getMessage().toString());
		dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The positive button's handler only finishes the editor once the main looper has run what
		// the click posted.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ac.isFinishing());
	}

	@Test
	public void doisRostosMostramOSeletorEOSegundoAbreSuasMarcacoes() throws Exception {
		// Two 200×250 boxes side by side, each in the 4:5 shape pintar's eyes and lips are placed
		// for.
		FaceMakeup_Acitivy ac = Fotos.abrirPelaGaleria(Fotos.pintar(pasta.getRoot(),
				new int[] { 20, 150, 200, 250 }, new int[] { 260, 150, 200, 250 }));

		ViewGroup rostos = (ViewGroup) ac.findViewById(R.id.rostos);
		assertEquals(2, rostos.getChildCount());
		// Clicking the second thumbnail must select face index 1 and open the landmark fragment
		// with that index in its arguments. esperar waits until the landmark view exists.
		rostos.getChildAt(1).performClick();
		Fotos.esperar(() -> ac.findViewById(R.id.landmarkView) != null);

		assertEquals(1, ac.getCurrentFaceIndex());
		FragmentPhotoLandmark landmark = (FragmentPhotoLandmark) ac.getSupportFragmentManager().findFragmentById(R.id.fragmentEdicao);
		assertEquals(1, landmark.getArguments().getInt("faceIndex"));
	}

	/** A 20 x 10 JPEG, red on the left half and blue on the right, with this EXIF orientation. */
	private File listrada(String orientacao) throws Exception {
		Bitmap bmp = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(Color.BLUE);
		for (int x = 0; x < 10; x++)
			for (int y = 0; y < 10; y++)
				bmp.setPixel(x, y, Color.RED);
		File f = pasta.newFile(orientacao + ".jpg");
		FileOutputStream out = new FileOutputStream(f);
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.close();
		ExifInterface exif = new ExifInterface(f.getAbsolutePath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientacao);
		exif.saveAttributes();
		return f;
	}

	@Test
	public void fotosGiradasNoExifSaemDePe() throws Exception {
		CameraUtil cam = new CameraUtil();
		// Orientation 3 is a 180° turn, so the red left half ends on the right and (2,5) must be
		// blue. The tolerance of 60 absorbs JPEG colour loss.
		Bitmap deCabecaParaBaixo = cam.loadSample(listrada("3").getAbsolutePath(), 20, 10);
		assertTrue(MaquiagemTest.distancia(Color.BLUE, deCabecaParaBaixo.getPixel(2, 5)) < 60);

		// Orientation 6 is a 90° clockwise turn, so the 20×10 stripe becomes 10×20 with red on
		// top, and (5,2) must be red.
		Bitmap deLado = cam.loadThumb(listrada("6").getAbsolutePath(), 10, 20);
		assertTrue(MaquiagemTest.distancia(Color.RED, deLado.getPixel(5, 2)) < 60);

		File png = Fotos.umRosto(pasta.getRoot());
		// A PNG with no EXIF and a 1000×1000 limit above its size keeps its 480 width.
		assertEquals(480, cam.getCorrectlyOrientedImage(RuntimeEnvironment.getApplication(), Uri.fromFile(png), 1000, 1000).getWidth());
	}
}
