package yuth.photo.face.makeup.amblem.inc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Test photos and the steps a user takes to open one in the editor.
 */
public class Fotos {

	/**
	 * Screen pixels are compared with this colour.
	 */
	public static final int PELE = Color.rgb(225, 180, 150);
	public static final int LABIOS = Color.rgb(180, 40, 60);

	/**
	 * A 480 x 600 photo with one face per box {left, top, width, height}: a skin oval with dark
	 * eyes and red lips where the face detector puts those landmarks when the box is 4:5.
	 */
	public static File pintar(File pasta, int[]... rostos) throws Exception {
		// 480 x 600 is 4:5, like the face boxes.
		Bitmap bmp = Bitmap.createBitmap(480, 600, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bmp);
		// A blue-grey background, so a photo with no boxes has no face.
		c.drawColor(Color.rgb(60, 90, 140));
		Paint p = new Paint();
		for (int[] r : rostos) {
			float x = r[0], y = r[1], w = r[2], h = r[3];
			p.setColor(PELE);
			c.drawOval(new RectF(x, y, x + w, y + h), p);
			p.setColor(Color.rgb(40, 30, 30));
			// Eyes at 32 % and 68 % of the width and 40 % of the height; for box (90, 100, 300,
			// 375) that is x 186 and 294, y 250.
			c.drawOval(oval(x + .32f * w, y + .40f * h, .08f * w, .03f * h), p);
			c.drawOval(oval(x + .68f * w, y + .40f * h, .08f * w, .03f * h), p);
			p.setColor(LABIOS);
			c.drawOval(oval(x + .50f * w, y + .785f * h, .14f * w, .04f * h), p);
		}
		File f = File.createTempFile("rosto", ".png", pasta);
		FileOutputStream out = new FileOutputStream(f);
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return f;
	}

	public static File umRosto(File pasta) throws Exception {
		// 300 x 375 is exactly 4:5.
		return pintar(pasta, new int[] { 90, 100, 300, 375 });
	}

	private static RectF oval(float cx, float cy, float rx, float ry) {
		return new RectF(cx - rx, cy - ry, cx + rx, cy + ry);
	}

	/**
	 * Runs the main looper, 20 ms of its clock at a time, until the condition holds, letting
	 * background tasks finish.
	 */
	public static void esperar(BooleanSupplier condicao) throws InterruptedException {
		// A wall-clock limit, since background tasks run on real threads while the looper clock
		// moves only 20 ms per turn.
		long fim = System.currentTimeMillis() + 60000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condicao.getAsBoolean())
				return;
			assertTrue("tempo esgotado", System.currentTimeMillis() < fim);
			// Gives background threads real time to run.
			Thread.sleep(20);
		}
	}

	/** The start screen, its gallery button, and the photo given back as the pick. */
	public static FaceMakeup_Acitivy abrirPelaGaleria(File foto) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btnGaleria).performClick();
		ShadowActivity shadow = shadowOf(main);
		Intent pick = shadow.getNextStartedActivityForResult().intent;
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(foto)));
		// The editor intent is the next activity started after the result.
		return abrirEditor(shadow.getNextStartedActivity());
	}

	public static FaceMakeup_Acitivy abrirEditor(Intent intent) throws Exception {
		ActivityController<FaceMakeup_Acitivy> controller = Robolectric.buildActivity(FaceMakeup_Acitivy.class, intent).setup();
		final FaceMakeup_Acitivy ac = controller.get();
		// Stops on any of three outcomes: the editor finishing, the face view shown, or a dialog
		// such as the no-face warning.
		esperar(() -> ac.isFinishing() || ac.findViewById(R.id.faceView) != null || temDialogo());
		return ac;
	}

	static boolean temDialogo() {
		return org.robolectric.shadows.ShadowDialog.getLatestDialog() != null;
	}
}
