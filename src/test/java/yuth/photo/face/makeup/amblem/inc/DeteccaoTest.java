/*
 * Drives the lip, eye and brow detectors and two pixel helpers with tiny hand-made arrays. It
 * covers boxes running past the last row, a mouth mask shifted sideways, an eye at the right
 * border, a filled brow band, and neighbours that must not wrap into the next row.
 */
package yuth.photo.face.makeup.amblem.inc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import yuth.photo.face.makeup.amblem.inc.processor.detector.EyeDetector;
import yuth.photo.face.makeup.amblem.inc.processor.detector.MouthDetector;
import yuth.photo.face.makeup.amblem.inc.processor.detector.ShapeDetector;
import yuth.photo.face.makeup.amblem.inc.processor.detector.SobrancelhaDetector;
import yuth.photo.face.makeup.amblem.inc.processor.pixel.FloodFill;
import yuth.photo.face.makeup.amblem.inc.processor.pixel.MarcadorBordas;

/** The rules that find the lips, eyes and brows in a face crop. */
@RunWith(RobolectricTestRunner.class)
public class DeteccaoTest {

	/**
	 * The colour the brow marking writes and the brow point search reads.
	 */
	private static final int SOBRANCELHA = 0xffff00FF;

	@Test
	public void caixasQuePassamDaUltimaLinhaNaoQuebram() {
		// A 4×4 white image with one black pixel at (1,3) on the bottom row. Box bounds of 5 run
		// past the 4 rows, yet the eye marking must copy that pixel and throw nothing.
		int[] foto = FiltrosTest.cheio(4 * 4, Color.WHITE), marcas = FiltrosTest.cheio(4 * 4, Color.WHITE);
		foto[3 * 4 + 1] = Color.BLACK;
		EyeDetector.marcarPixels(0, 4, 2, 5, foto, marcas, 4);
		assertEquals(Color.BLACK, marcas[3 * 4 + 1]);

		// Passes as long as the mouth marking, with the same overrun box, throws nothing.
		MouthDetector.marcarPixels(0, 4, 2, 5, FiltrosTest.cheio(4 * 4, Color.rgb(180, 40, 60)), 4);
	}

	@Test
	public void aBocaEAchadaDeslocadaParaOLado() {
		// A 200×40 mask that is empty in columns 0–19 and blue elsewhere. Every mouth point must
		// land at x ≥ 19, following the mask rather than the box.
		int[] mascara = new int[200 * 40];
		for (int i = 0; i < mascara.length; i++)
			if (i % 200 >= 20)
				mascara[i] = Color.BLUE;
		Point[] pontos = new Point[8];
		ShapeDetector.detectarPontosBoca(0, 0, 95, 32, mascara, 200, 40, pontos);

		for (Point p : pontos)
			assertTrue(p.toString(), p.x >= 19);
	}

	@Test
	public void olhoNaBordaDireitaTemTodosOsPontosDentroDaImagem() {
		Point[] pontos = new Point[6];
		// The box reaches the right side of a 50-wide empty image. All six eye points must still
		// be set and lie inside the width.
		ShapeDetector.detectarPontosolhos(30, 5, 40, 18, new int[50 * 30], 50, 30, pontos);

		for (Point p : pontos) {
			assertNotNull(p);
			assertTrue(p.x < 50);
		}
	}

	@Test
	public void sobrancelhaVemDaFaixaPreenchida() {
		// Rows 10–14 are fully marked, so the first brow point must be on the band's top row and
		// the last on its bottom row.
		int[] mascara = FiltrosTest.cheio(40 * 30, Color.WHITE);
		for (int y = 10; y <= 14; y++)
			for (int x = 0; x < 40; x++)
				mascara[y * 40 + x] = SOBRANCELHA;
		Point[] pontos = new Point[8];
		assertTrue(SobrancelhaDetector.obterPontos(mascara, 0, 40, 0, 30, 40, 30, pontos));

		assertEquals(10, pontos[0].y);
		assertEquals(14, pontos[7].y);
	}

	@Test
	public void sobrancelhaLargaNoFimDaImagemEAchadaPelosLados() {
		int[] mascara = FiltrosTest.cheio(40 * 12, Color.WHITE);
		// A lone dark pixel at (2,7), low in a 40×12 image, must still be marked as brow.
		mascara[7 * 40 + 2] = Color.BLACK;
		SobrancelhaDetector.marcarApenasSobrancelha(mascara, 0, 40, 2, 12, 40, 12);

		assertEquals(SOBRANCELHA, mascara[7 * 40 + 2]);
	}

	@Test
	public void vizinhosForaDaImagemNaoViramOutraLinha() {
		int b = Color.WHITE, t = Color.BLACK;
		// A 3×2 image. Index 2 ends row 0 and index 3 starts row 1, which are adjacent in the
		// array but not in the image. The fill must leave index 3 untouched.
		int[] px = { b, b, t, t, b, b };
		FloodFill.floodfill8nonrec(px, 3, 2, 2, 0, t, Color.RED, 0, 3, 0, 2);
		assertEquals(t, px[3]);

		int c = Color.BLUE;
		px = new int[] { b, b, c, b, b, c };
		// Each row is b, b, c. Only the pixel beside c inside its own row turns yellow, so indices
		// 0 and 3 stay as they were.
		MarcadorBordas.marcarBordas(px, 0, 3, 0, 2, 3, c, b, Color.YELLOW);
		assertEquals(Arrays.toString(new int[] { b, Color.YELLOW, c, b, Color.YELLOW, c }), Arrays.toString(px));
	}
}
