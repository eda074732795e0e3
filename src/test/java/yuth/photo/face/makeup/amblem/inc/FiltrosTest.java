/*
 * Checks the pixel routines on small packed ARGB arrays with exact expected values. cheio, which
 * builds an array filled with one colour, is also used by DeteccaoTest.
 */
package yuth.photo.face.makeup.amblem.inc;

import static org.junit.Assert.assertEquals;

import android.graphics.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import br.com.jalsavex.util.filters.NativeFilter;
import br.com.jalsavex.util.filters.OverlayAction;
import yuth.photo.face.makeup.amblem.inc.processor.pixel.Blur;
import yuth.photo.face.makeup.amblem.inc.processor.pixel.ColorUtil;
import yuth.photo.face.makeup.amblem.inc.processor.pixel.Overlay;

/** The pixel rules under the swatches and the eye shadow. */
@RunWith(RobolectricTestRunner.class)
public class FiltrosTest {

	private static final int CINZA = 0xFF808080, VERMELHO = 0xFFFF0000;

	static int[] cheio(int n, int cor) {
		int[] px = new int[n];
		Arrays.fill(px, cor);
		return px;
	}

	@Test
	public void fullOverlayActionPintaSoAFaixaPedida() {
		int[] px = cheio(4 * 3, CINZA);
		// A 4×3 grey image. The band from (1,1) to (3,2) in opaque red must change only indices 5
		// and 6, columns 1 and 2 of row 1, so both end bounds are exclusive.
		NativeFilter.fullOverlayAction(1, 1, 3, 2, px, 4, new OverlayAction("ff0000", Overlay.OVERLAY_MODE_NORMAL, 1));

		int[] esperado = cheio(4 * 3, CINZA);
		esperado[5] = esperado[6] = VERMELHO;
		assertEquals(Arrays.toString(esperado), Arrays.toString(px));
	}

	@Test
	public void sombraDoOlhoEsquerdoVaiParaADireitaEADoDireitoParaAEsquerda() {
		Point[] palpebra = { new Point(10, 10), new Point(13, 8), new Point(17, 8), new Point(20, 10), new Point(15, 12), new Point(12, 12) };
		int[] esquerdo = cheio(30 * 20, CINZA), direito = cheio(30 * 20, CINZA);
		// The same eyelid points, 4 px shadow. The left eye's shadow must reach (24,10) past its
		// right corner and leave (7,10) grey; the right eye's does the opposite. Nothing may land
		// far below at (15,17).
		NativeFilter.plotLeftEyeShadow(0, 0, 0, 0, esquerdo, 30, 20, palpebra, 4, 0xFF0000);
		NativeFilter.plotRightEyeShadow(0, 0, 0, 0, direito, 30, 20, palpebra, 4, 0xFF0000);

		assertEquals(VERMELHO, esquerdo[10 * 30 + 24]);
		assertEquals(CINZA, esquerdo[10 * 30 + 7]);
		assertEquals(VERMELHO, direito[10 * 30 + 7]);
		assertEquals(CINZA, direito[10 * 30 + 24]);
		assertEquals(CINZA, esquerdo[17 * 30 + 15]);
	}

	@Test
	public void finalizeEyeShadowMisturaSoNaCaixaForaDosOlhosOndeHaSombra() {
		int[] foto = cheio(10 * 10, CINZA), sombra = cheio(10 * 10, VERMELHO), mascara = cheio(10 * 10, CINZA);
		sombra[2 * 10 + 6] = CINZA;
		Point[] olho = { new Point(1, 1), new Point(3, 1), new Point(3, 3), new Point(1, 3) };
		Point[] outroOlho = { new Point(7, 7), new Point(8, 7), new Point(8, 8), new Point(7, 8) };
		// Blends at 0.5 where the shadow is red, outside both eyes and inside the box. (2,2) lies
		// in the first eye, (6,2) has no shadow, and (9,2) and (4,6) sit on the end bounds 9 and
		// 6, so all four must stay grey.
		NativeFilter.finalizeEyeShadow(0, 9, 0, 6, 0.5, foto, sombra, mascara, 10, 10, olho, outroOlho);

		assertEquals(Overlay.overlay(VERMELHO, CINZA, 0.5, Overlay.OVERLAY_MODE_NORMAL), foto[5 * 10 + 8]);
		assertEquals(CINZA, foto[2 * 10 + 2]);
		assertEquals(CINZA, foto[2 * 10 + 6]);
		assertEquals(CINZA, foto[2 * 10 + 9]);
		assertEquals(CINZA, foto[6 * 10 + 4]);
	}

	@Test
	public void blurEspalhaACorEMantemOAlfaDeCadaPixel() {
		int[] px = cheio(5 * 5, 0xFF000000);
		px[12] = 0xFFFFFFFF;
		px[0] = 0x40000000;
		// Radius 1 gives a 3-pixel window. The white centre (2,2) first spreads 255/3=85 across
		// row 2, columns 1–3. The vertical pass then gives (1,1) (0+0+85)/3=28, that is 0x1C. The
		// alpha 0x40 at index 0 must survive, and (0,2) stays black because its clamped window
		// never reaches column 2.
		Blur.fastblurOK(5, 5, px, 1);

		assertEquals(0xFF1C1C1C, px[6]);
		assertEquals(0x40000000, px[0]);
		assertEquals(0xFF000000, px[10]);
	}

	@Test
	public void misturasPoemACamadaSobreABase() {
		int[] base = { CINZA };
		// Normal mode at opacity 1 must replace the base with the layer.
		Overlay.overlay(base, new int[] { VERMELHO }, 1, Overlay.OVERLAY_MODE_NORMAL);
		assertEquals(VERMELHO, base[0]);

		// Soft light with explicit opacity 1 must equal the two-argument form. Hard light of 0x40
		// under 0xC8 must give red 100. Inversion flips each colour channel, 0x10 to 0xEF, and
		// keeps alpha.
		assertEquals(Overlay.completeSoftLight(CINZA, VERMELHO), Overlay.completeSoftLight(CINZA, VERMELHO, 1));
		assertEquals(100, ColorUtil.getRed(Overlay.overlay(0xFF404040, 0xFFC8C8C8, 1, Overlay.OVERLAY_MODE_HARD_LIGHT)));
		assertEquals(0xFFEFDFCF, ColorUtil.invert(0xFF102030));
	}
}
