/*
 * Checks the pinch zoom shared by the editor's views and the photo view, using synthetic
 * MotionEvents. Pinches start at one finger and move two fingers symmetrically about a centre. The
 * tests read back the scale, the translation and the focus mapped into photo coordinates.
 */
package yuth.photo.face.makeup.amblem.inc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import yuth.photo.face.makeup.amblem.inc.view.FaceView;
import yuth.photo.face.makeup.amblem.inc.view.ScaleGesture;

/** The photo view and the pinch zoom that the editor's views share. */
@RunWith(RobolectricTestRunner.class)
public class VistasTest {

	/**
	 * Builds an event with one pointer per x, y pair and ids 0 to n-1; an odd trailing value is
	 * dropped. Precision is 1 and meta state is 0.
	 */
	private static MotionEvent dedos(int acao, float... xy) {
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		return MotionEvent.obtain(0, 0, acao, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/** One pinch centred on (cx, 100), with the fingers these distances apart on each move. */
	private static void pinca(ScaleGesture zoom, float cx, float... distancias) {
		// Down uses one finger at the centre; each move places two fingers d apart at cx ± d/2.
		zoom.onTouchEvent(dedos(MotionEvent.ACTION_DOWN, cx, 100));
		for (float d : distancias)
			zoom.onTouchEvent(dedos(MotionEvent.ACTION_MOVE, cx - d / 2, 100, cx + d / 2, 100));
		zoom.onTouchEvent(dedos(MotionEvent.ACTION_UP, cx, 100));
	}

	@Test
	public void umaNovaPincaComecaDaDistanciaDosSeusDedos() {
		ScaleGesture zoom = new ScaleGesture();
		// The spread goes from 100 to 105, so the scale grows above 1.
		pinca(zoom, 150, 100, 100, 105);
		float escala = zoom.getCurrentScale();
		assertTrue(escala > 1);

		// A second pinch held at 100 apart must leave the scale unchanged. This shows the new
		// pinch measures from its own first spread rather than the previous 105.
		pinca(zoom, 150, 100, 100, 100);
		assertEquals(escala, zoom.getCurrentScale(), 0);
	}

	@Test
	public void pincaAposAfastarMarcaOFocoNaFoto() {
		ScaleGesture zoom = new ScaleGesture();
		// Fingers closing from 100 to 90 about x = 150 give a positive x translation.
		pinca(zoom, 150, 100, 100, 95, 90);
		PointF t = zoom.getTranslatePoint();
		assertTrue(t.x > 0);

		zoom.onTouchEvent(dedos(MotionEvent.ACTION_DOWN, 50, 100));
		zoom.onTouchEvent(dedos(MotionEvent.ACTION_MOVE, 50, 100, 150, 100));
		// The midpoint of 50 and 150 is 100. Undoing the translation and dividing by the scale
		// gives its x in photo coordinates.
		assertEquals((100 - t.x) / zoom.getCurrentScale(), zoom.getSecondFocus().x, 0.01);
	}

	@Test
	public void fotoSemRostosAindaEDesenhada() {
		// A view given a bitmap but no faces must draw without throwing.
		FaceView vista = new FaceView(RuntimeEnvironment.getApplication(), null);
		vista.setBitmap(Bitmap.createBitmap(40, 50, Bitmap.Config.ARGB_8888));
		vista.draw(new Canvas(Bitmap.createBitmap(40, 50, Bitmap.Config.ARGB_8888)));
	}
}
