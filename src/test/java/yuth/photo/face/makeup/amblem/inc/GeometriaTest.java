/*
 * Tests the geometry that draws and simplifies the mouth outlines: plotting a quadratic Bezier
 * into a pixel array, sampling points along a drawn contour, Reumann line simplification and
 * reducing a closed polygon to evenly spaced points. Each test builds a small pixel grid or point
 * list and checks the result against a formula or an expected list.
 */
package yuth.photo.face.makeup.amblem.inc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import yuth.photo.face.makeup.amblem.inc.processor.pixel.PlotShape;
import yuth.photo.face.makeup.amblem.inc.util.MathUtil;

/** Curves, paths and point lists that outline the lips and the open mouth. */
@RunWith(RobolectricTestRunner.class)
public class GeometriaTest {

	@Test
	public void curvaQueVoltaEmXSegueABezier() {
		int[] px = new int[30 * 30];
		// The array is a 30-wide grid, so pixel (x, y) sits at index y * 30 + x.
		PlotShape.plotQuadBezier(0, 0, 20, 10, 0, 20, px, 30, Color.RED);

		for (int i = 0; i < px.length; i++)
			if (px[i] == Color.RED) {
				// With control points (0,0), (20,10), (0,20) the curve is x = 40t(1 - t), y = 20t,
				// so x = 2y - y²/10. At row 10 that gives x = 10, the turning point, and the 1.5
				// tolerance allows for rasterising.
				double y = i / 30, x = 2 * y - y * y / 10;
				assertTrue(i % 30 + "," + y, Math.abs(i % 30 - x) <= 1.5);
			}
	}

	@Test
	public void pontosDoContornoSuperiorSeEspalhamPeloCaminho() {
		int cor = Color.YELLOW;
		int[] px = new int[40 * 30];
		for (int x = 5; x <= 35; x++)
			px[15 * 40 + x] = cor;
		Point[] pontos = new Point[5];
		PlotShape.gerarPontosSuperior(px, 0, 40, 0, 30, 20, 15, 40, cor, pontos);

		for (int i = 1; i < pontos.length; i++)
			assertTrue(Arrays.toString(pontos), pontos[i].x > pontos[i - 1].x);
	}

	@Test
	public void reumannTiraOsPontosDeCadaReta() {
		Point[] pontos = { new Point(0, 0), new Point(1, 0), new Point(2, 0), new Point(3, 0), new Point(4, 0),
				new Point(5, 0), new Point(6, 5), new Point(7, 10), new Point(8, 15), new Point(9, 20) };

		// With tolerance 1 the flat run collapses to its ends. (5,0) is kept where the slope
		// changes to 5, and the last point always ends the list.
		assertEquals(Arrays.asList(new Point(0, 0), new Point(5, 0), new Point(9, 20)), PlotShape.reumann(pontos, 1));
	}

	@Test
	public void contornoReduzidoTemCadaPontoNoSeuPasso() {
		Point[] quadrado = { new Point(0, 0), new Point(100, 0), new Point(100, 100), new Point(0, 100) };
		Point[] esperado = { new Point(50, 0), new Point(100, 0), new Point(100, 50), new Point(100, 100),
				new Point(50, 100), new Point(0, 100), new Point(0, 50), new Point(0, 0) };
		// The square's perimeter is 400, so 8 points are 50 apart. The list starts one step past
		// the first vertex and ends on it.
		Point[] reduzido = MathUtil.obterPontosReduzidos(quadrado, 8);

		for (int i = 0; i < esperado.length; i++)
			assertTrue(Arrays.toString(reduzido), MathUtil.distance(esperado[i].x, esperado[i].y, reduzido[i].x, reduzido[i].y) <= 1);
		// The line through (5,0) and (5,10) is x = 5, so (8,3) lies 3 away.
		assertEquals(3, MathUtil.distanceToLine(5, 0, 5, 10, new Point(8, 3)), 0);
	}
}
