/*
 * Opens a photo in the editor through the gallery path, then drives each makeup menu (lipstick,
 * foundation, blush, eyeshadow, lashes) by clicking its items and moving its sliders. The first
 * face's crop is compared with its unpainted clone. Helpers poll until the menu is filled and the
 * wait view is GONE before reading pixels. Colour closeness is the sum of absolute R, G and B
 * differences. Each menu's last item must restore the crop exactly.
 */
package yuth.photo.face.makeup.amblem.inc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Consumer;

import yuth.photo.face.makeup.amblem.inc.view.FaceExtension;
import yuth.photo.face.makeup.amblem.inc.view.LANDMARK_SHOW;

/** Each makeup menu on a loaded photo, through the editor's own handlers. */
@RunWith(RobolectricTestRunner.class)
public class MaquiagemTest {

	/**
	 * JUnit deletes this folder after each test, so the generated photo does not outlive it.
	 */
	@Rule
	public TemporaryFolder pasta = new TemporaryFolder();

	private FaceMakeup_Acitivy ac;
	private FaceExtension rosto;

	@Before
	public void abrirFoto() throws Exception {
		ac = Fotos.abrirPelaGaleria(Fotos.umRosto(pasta.getRoot()));
		rosto = ac.getFacelist().get(0);
	}

	/**
	 * The handler is called with a null view, as a button click would pass one. The wait ends when
	 * rootContent exists with exactly 'itens' children, for example 17 for lipstick.
	 */
	private ViewGroup abrirMenu(Consumer<View> evt, int itens) throws Exception {
		evt.accept(null);
		Fotos.esperar(() -> {
			ViewGroup vg = (ViewGroup) ac.findViewById(R.id.rootContent);
			return vg != null && vg.getChildCount() == itens;
		});
		return (ViewGroup) ac.findViewById(R.id.rootContent);
	}

	/**
	 * Rendering counts as finished only once the wait view is GONE; pixels read earlier may still
	 * be unpainted.
	 */
	private void esperarRender() throws Exception {
		Fotos.esperar(() -> ac.findViewById(R.id.mainWait).getVisibility() == View.GONE);
	}

	private void tocar(View item) throws Exception {
		item.performClick();
		esperarRender();
	}

	/**
	 * setProgress fires the bar's change listener even though the change is not from the user, so
	 * the render is awaited the same way as a click.
	 */
	private void deslizar(int seekId, int progresso) throws Exception {
		((SeekBar) ac.findViewById(seekId)).setProgress(progresso);
		esperarRender();
	}

	private int pixel(Point p) {
		return rosto.getCrop().getPixel(p.x, p.y);
	}

	/**
	 * The clone is row-major with the crop width as stride, so (150, 302) on a 300-wide crop is
	 * index 302 * 300 + 150.
	 */
	private int original(Point p) {
		return rosto.createCropClone()[p.y * rosto.getCrop().getWidth() + p.x];
	}

	private int[] pixels() {
		Bitmap crop = rosto.getCrop();
		int[] px = new int[crop.getWidth() * crop.getHeight()];
		crop.getPixels(px, 0, crop.getWidth(), 0, 0, crop.getWidth(), crop.getHeight());
		return px;
	}

	/**
	 * Shifts 0, 8 and 16 cover blue, green and red, and alpha is ignored. For example, 0xFF0000
	 * against 0x800000 gives 127.
	 */
	static int distancia(int c1, int c2) {
		int d = 0;
		for (int s = 0; s < 24; s += 8)
			d += Math.abs(((c1 >> s) & 0xff) - ((c2 >> s) & 0xff));
		return d;
	}

	/** How far the crop moved from the unpainted face, over all pixels. */
	private long mudanca() {
		// The total is a long because each pixel adds up to 765, summed over the whole crop.
		int[] agora = pixels(), antes = rosto.createCropClone();
		long total = 0;
		for (int i = 0; i < agora.length; i++)
			total += distancia(agora[i], antes[i]);
		return total;
	}

	private int mudados() {
		int[] agora = pixels(), antes = rosto.createCropClone();
		int n = 0;
		for (int i = 0; i < agora.length; i++)
			if (agora[i] != antes[i])
				n++;
		return n;
	}

	/**
	 * The forehead point lies outside lips, eyes and cheeks. Eyeshadow must leave it untouched,
	 * while foundation must change it.
	 */
	private final Point testa = new Point(150, 90);
	/** On the drawn lower lip, and on the skin between the nose and the upper lip. */
	private final Point labio = new Point(150, 302), buco = new Point(150, 262);

	@Test
	public void batomPintaOsLabiosComAIntensidadeEAsBocasEResetDevolve() throws Exception {
		ViewGroup itens = abrirMenu(ac::evtShowMenuBatom, 17);
		// The first item is expected to paint the op1 action's colour.
		int cor = ac.getBatomActions().get("op1").rgb;

		tocar(itens.getChildAt(0));
		assertTrue(distancia(pixel(labio), cor) < distancia(original(labio), cor));
		// The skin above the lip keeping its original colour shows the paint stays inside the lip
		// outline.
		assertEquals(original(buco), pixel(buco));
		// This is the change at the default intensity; intensity 100 must exceed it.
		int meio = distancia(pixel(labio), original(labio));

		deslizar(R.id.seekIntesity, 100);
		assertTrue(distancia(pixel(labio), original(labio)) > meio);

		ac.findViewById(R.id.bocaAberta).performClick();
		// The centroid of the mouth opening stays unpainted while the mouth is marked open and
		// gets painted once it is marked closed.
		Point dentro = rosto.openMouthCentroid;
		assertEquals(original(dentro), pixel(dentro));
		ac.findViewById(R.id.bocaFechada).performClick();
		assertNotEquals(original(dentro), pixel(dentro));

		// Item 16, the last of 17, is the reset.
		tocar(itens.getChildAt(16));
		assertArrayEquals(rosto.createCropClone(), pixels());
	}

	@Test
	public void baseCobreAPeleComOTom() throws Exception {
		ViewGroup itens = abrirMenu(ac::evtShowMenuBase, 7);
		int tom = ac.getBaseActions().get("op6").rgb;

		// Item index 5 corresponds to the op6 action, whose tone the forehead must move toward.
		tocar(itens.getChildAt(5));
		assertTrue(distancia(pixel(testa), tom) < distancia(original(testa), tom));

		tocar(itens.getChildAt(6));
		assertArrayEquals(rosto.createCropClone(), pixels());
	}

	@Test
	public void blushColoreAsBochechasMaisComOControleAlto() throws Exception {
		ViewGroup itens = abrirMenu(ac::evtShowMenuBlush, 8);
		int cor = ac.getBlushActions().get("op2").rgb;
		Point bochecha = rosto.getLEFT_CHEEK();

		tocar(itens.getChildAt(1));
		int meio = distancia(pixel(bochecha), cor);
		assertTrue(meio < distancia(original(bochecha), cor));
		deslizar(R.id.seekIntesity, 100);
		// A higher intensity brings the cheek even closer to the blush colour than the default
		// did.
		assertTrue(distancia(pixel(bochecha), cor) < meio);

		tocar(itens.getChildAt(7));
		assertArrayEquals(rosto.createCropClone(), pixels());
	}

	@Test
	public void sombraPintaAsPalpebrasComTamanhoEIntensidade() throws Exception {
		ViewGroup itens = abrirMenu(ac::evtShowMenuSombra, 14);

		tocar(itens.getChildAt(1));
		// This counts changed pixels as area. A taller lid size must widen it, and a lower
		// intensity must shrink the total colour change.
		int area = mudados();
		assertTrue(area > 0);
		assertEquals(original(testa), pixel(testa));

		deslizar(R.id.seekAltura, 100);
		assertTrue(mudados() > area);
		long forte = mudanca();
		deslizar(R.id.seekIntesity, 0);
		assertTrue(mudanca() < forte);

		tocar(itens.getChildAt(13));
		assertArrayEquals(rosto.createCropClone(), pixels());
	}

	/** Pixels of the lash colour within 20 pixels of the lash anchor in the final face image. */
	private int cilios(Bitmap face, Point ancora) {
		int n = 0;
		// Rows are clamped at the top edge. The window reaches only above the anchor: 41 wide and
		// up to 21 tall.
		for (int y = Math.max(0, ancora.y - 20); y <= ancora.y; y++)
			for (int x = ancora.x - 20; x <= ancora.x + 20; x++)
				if (distancia(face.getPixel(x, y), 0x1E0F0F) <= 12)
					n++;
		return n;
	}

	@Test
	public void ciliosSaoDesenhadosNosDoisOlhosEResetTira() throws Exception {
		ac.evtShowMenuCilios(null);
		Fotos.esperar(() -> ac.findViewById(R.id.landmarkView) != null);
		// The lashes menu fills fragmentInferior rather than rootContent. Its items are the first
		// child of that fragment's first child, and item 5 removes the lashes.
		ViewGroup botoes = (ViewGroup) ((ViewGroup) ac.findViewById(R.id.fragmentInferior)).getChildAt(0);
		ViewGroup itens = (ViewGroup) botoes.getChildAt(0);

		itens.getChildAt(0).performClick();
		Bitmap face = rosto.getFinalCropFace();
		assertTrue(cilios(face, rosto.getCilioDireito()) > 0);
		assertTrue(cilios(face, rosto.getCilioEsquerdo()) > 0);

		itens.getChildAt(5).performClick();
		face = rosto.getFinalCropFace();
		assertEquals(0, cilios(face, rosto.getCilioDireito()) + cilios(face, rosto.getCilioEsquerdo()));
	}

	private void toque(View v, int acao, float x, float y) {
		// Down time and event time are the same instant with no meta state, which is enough for
		// the view's touch handling.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, acao, x, y, 0));
	}

	@Test
	public void arrastarUmPontoPintaDeNovoNoLugarNovo() throws Exception {
		ViewGroup itens = abrirMenu(ac::evtShowMenuBatom, 17);
		tocar(itens.getChildAt(0));
		View landmarkView = ac.findViewById(R.id.landmarkView);
		landmarkView.draw(new Canvas(Bitmap.createBitmap(landmarkView.getWidth(), landmarkView.getHeight(), Bitmap.Config.ARGB_8888)));
		// The crop is mapped to the view by the smaller of the two ratios. For example, a 600x900
		// view gives min(2, 2.4) = 2, so crop point (150, 302) is touched at (300, 604).
		double escala = Math.min(landmarkView.getWidth() / 300d, landmarkView.getHeight() / 375d);

		// An empty landmark slot, which drawing skips, is skipped by the touch too.
		rosto.pontosOlhoDireito[5] = null;
		Point ponto = rosto.pontosBoca[6];
		// The point 8 pixels below mouth landmark 6 starts unpainted. The drag moves the landmark
		// 16 pixels down, past it, and the repaint must then cover it.
		Point abaixo = new Point(ponto.x, ponto.y + 8);
		assertEquals(original(abaixo), pixel(abaixo));
		toque(landmarkView, MotionEvent.ACTION_DOWN, (float) (ponto.x * escala), (float) (ponto.y * escala));
		toque(landmarkView, MotionEvent.ACTION_MOVE, (float) (ponto.x * escala), (float) ((ponto.y + 16) * escala));
		toque(landmarkView, MotionEvent.ACTION_UP, (float) (ponto.x * escala), (float) ((ponto.y + 16) * escala));
		esperarRender();

		assertTrue(rosto.pontosBoca[6].y > abaixo.y);
		assertNotEquals(original(abaixo), pixel(abaixo));
	}

	@Test
	public void botaoDeMarcacoesEscondeEMostraOsPontos() throws Exception {
		ac.evtShowFaceDetails(null);
		Fotos.esperar(() -> ac.findViewById(R.id.landmarkView) != null);
		// Starting from ALL, each call toggles: the first hides all points and the second shows
		// them again.
		rosto.setLandMarkShow(LANDMARK_SHOW.ALL);

		ac.evtMostrarMarcacoes(null);
		assertEquals(LANDMARK_SHOW.NONE, rosto.getLandMarkShow());
		ac.evtMostrarMarcacoes(null);
		assertEquals(LANDMARK_SHOW.ALL, rosto.getLandMarkShow());
	}
}
