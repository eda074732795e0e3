package yuth.photo.face.makeup.amblem.inc;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app as a phone runs it: the launcher screen, its gallery button, the photo given with
 * -Dfoto=FILE as the pick, then the editor's screen written to target/tela.png.
 * Run it with: mvn test -Dtest=Iniciar -Dfoto=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class Iniciar {

	@Test
	public void iniciar() throws Exception {
		// Without -Dfoto the property is null and new File throws NullPointerException.
		FaceMakeup_Acitivy ac = Fotos.abrirPelaGaleria(new File(System.getProperty("foto")));
		View tela = ac.getWindow().getDecorView();
		// The decor view must already be laid out, as a zero width or height makes createBitmap
		// throw.
		Bitmap bmp = Bitmap.createBitmap(tela.getWidth(), tela.getHeight(), Bitmap.Config.ARGB_8888);
		tela.draw(new Canvas(bmp));
		File png = new File("target/tela.png");
		FileOutputStream out = new FileOutputStream(png);
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Iniciar tela do editor em " + png.getAbsolutePath());
	}
}
