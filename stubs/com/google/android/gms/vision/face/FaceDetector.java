// Stand-in for the trained face detector of Play services (not rebuilt here). Each separate,
// large enough region of skin-coloured pixels is one upright face. Its box is the region's width
// and 1.25 times that tall (the 4:5 of the app's face crop), centred vertically on the region;
// its landmarks sit at fixed fractions of that box. A frame with no such region has no face.
package com.google.android.gms.vision.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public class FaceDetector extends Detector<Face> {

	public static final int ALL_LANDMARKS = 1;

	/** Landmark type, then x and y as fractions of the face box. */
	private static final float[][] LANDMARKS = {
			{ Landmark.RIGHT_EYE, 0.32f, 0.40f }, { Landmark.LEFT_EYE, 0.68f, 0.40f },
			{ Landmark.NOSE_BASE, 0.50f, 0.60f },
			{ Landmark.RIGHT_CHEEK, 0.27f, 0.62f }, { Landmark.LEFT_CHEEK, 0.73f, 0.62f },
			{ Landmark.RIGHT_MOUTH, 0.40f, 0.76f }, { Landmark.LEFT_MOUTH, 0.60f, 0.76f },
			{ Landmark.BOTTOM_MOUTH, 0.50f, 0.81f },
			{ Landmark.RIGHT_EAR, 0.02f, 0.45f }, { Landmark.LEFT_EAR, 0.98f, 0.45f },
			{ Landmark.RIGHT_EAR_TIP, 0.02f, 0.30f }, { Landmark.LEFT_EAR_TIP, 0.98f, 0.30f } };

	private FaceDetector() {
	}

	private static boolean isSkin(int argb) {
		int r = (argb >> 16) & 0xff, g = (argb >> 8) & 0xff, b = argb & 0xff;
		int max = Math.max(r, Math.max(g, b)), min = Math.min(r, Math.min(g, b));
		return r > 95 && g > 40 && b > 20 && max - min > 15 && r - g > 15 && r > b;
	}

	@Override
	public SparseArray<Face> detect(Frame frame) {
		Bitmap bmp = frame.getBitmap();
		int w = bmp.getWidth(), h = bmp.getHeight();
		int[] pixels = new int[w * h];
		bmp.getPixels(pixels, 0, w, 0, 0, w, h);
		// Regions are found on a grid of one sample every 'passo' pixels.
		int passo = Math.max(1, Math.min(w, h) / 200);
		int gw = w / passo, gh = h / passo;
		int minLado = Math.max(2, Math.min(gw, gh) / 10);
		boolean[] visitado = new boolean[gw * gh];
		SparseArray<Face> faces = new SparseArray<>();
		ArrayDeque<Integer> fila = new ArrayDeque<>();
		for (int inicio = 0; inicio < gw * gh; inicio++) {
			if (visitado[inicio] || !isSkin(pixels[(inicio / gw) * passo * w + (inicio % gw) * passo]))
				continue;
			int x0 = gw, y0 = gh, x1 = -1, y1 = -1, total = 0;
			visitado[inicio] = true;
			fila.add(inicio);
			while (!fila.isEmpty()) {
				int c = fila.poll(), cx = c % gw, cy = c / gw;
				total++;
				x0 = Math.min(x0, cx); x1 = Math.max(x1, cx);
				y0 = Math.min(y0, cy); y1 = Math.max(y1, cy);
				int[] vizinhos = { cx > 0 ? c - 1 : -1, cx < gw - 1 ? c + 1 : -1, cy > 0 ? c - gw : -1, cy < gh - 1 ? c + gw : -1 };
				for (int v : vizinhos) {
					if (v >= 0 && !visitado[v] && isSkin(pixels[(v / gw) * passo * w + (v % gw) * passo])) {
						visitado[v] = true;
						fila.add(v);
					}
				}
			}
			if (x1 - x0 + 1 >= minLado && y1 - y0 + 1 >= minLado && total >= minLado * minLado) {
				float largura = (x1 - x0 + 1) * passo, altura = largura * 1.25f;
				// Keys run 0, 1, 2 in scan order; Play services keys each face by its id.
				faces.put(faces.size(), criarFace(x0 * passo, (y0 + y1 + 1) * passo / 2f - altura / 2, largura, altura));
			}
		}
		return faces;
	}

	private static Face criarFace(float x, float y, float largura, float altura) {
		List<Landmark> landmarks = new ArrayList<>();
		for (float[] l : LANDMARKS) {
			landmarks.add(new Landmark(new PointF(x + l[1] * largura, y + l[2] * altura), (int) l[0]));
		}
		return new Face(new PointF(x, y), largura, altura, landmarks);
	}

	public static class Builder {
		public Builder(Context context) {
		}

		public Builder setTrackingEnabled(boolean tracking) {
			return this;
		}

		/**
		 * Ignored: every face gets all twelve landmarks, whatever type is asked.
		 */
		public Builder setLandmarkType(int type) {
			return this;
		}

		public FaceDetector build() {
			return new FaceDetector();
		}
	}
}
