package yuth.photo.face.makeup.amblem.inc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import yuth.photo.face.makeup.amblem.inc.view.FaceView;

@RunWith(RobolectricTestRunner.class)
public class CarregarFotoTest {

	@Rule
	public TemporaryFolder pasta = new TemporaryFolder();

	@Test
	public void galeriaMostraAFotoNoEditor() throws Exception {
		FaceMakeup_Acitivy ac = Fotos.abrirPelaGaleria(Fotos.umRosto(pasta.getRoot()));

		assertEquals(1, ac.getFacelist().size());
		FaceView faceView = (FaceView) ac.findViewById(R.id.faceView);
		assertSame(ac.getFacelist(), faceView.getFaceList());
		assertNotNull(ac.findViewById(R.id.btnSaveImage));
		Bitmap tela = Bitmap.createBitmap(faceView.getWidth(), faceView.getHeight(), Bitmap.Config.ARGB_8888);
		faceView.draw(new Canvas(tela));
		double escala = (double) faceView.getWidth() / ac.getBitmap().getWidth();
		assertEquals(Fotos.PELE, tela.getPixel((int) (240 / 2 * escala), (int) (200 / 2 * escala)) | 0xFF000000);
	}
}
