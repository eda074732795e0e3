/*
 * Static drawing helpers that multiply source coordinates by scale before drawing onto a Canvas.
 * Each builds its own Paint except drawImage, which takes the caller's.
 */
package yuth.photo.face.makeup.amblem.inc.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;

public class CanvasUtil {
	
	/**
	 * Fills a square of side 2*strokeWidth centred on the scaled point; the Paint stroke width
	 * stays 1.
	 */
	public static void drawPoint(Canvas c, double x, double y, int cor, double scale, int strokeWidth, int alpha) {
		Paint p = new Paint();
		p.setStyle(Style.FILL_AND_STROKE);
		p.setColor(cor);
		p.setStrokeWidth(1);
		p.setAlpha(alpha);
		x *= scale;
		y *= scale;
		c.drawRect((int)x - strokeWidth, (int)y - strokeWidth,	(int)x + strokeWidth, (int)y + strokeWidth,	p);
	}
	
	/**
	 * Centres the bitmap on the scaled point; the bitmap itself is drawn at its own size,
	 * unscaled.
	 */
	public static void drawImage(Canvas c, double cx, double cy, Bitmap bmp, double scale, Paint p) {
		int x = (int)(cx * scale - bmp.getWidth()/2);
		int y = (int)(cy * scale - bmp.getHeight()/2);
	    c.drawBitmap(bmp, x, y, p);
	}
	
	/**
	 * Scales the position and size but not the stroke width, and truncates the corners to whole
	 * pixels.
	 */
	public static void drawRect(Canvas c, double x, double y, double width, double height, int color, double scale, int strokeWidth) {
		Paint p = new Paint();
		p.setStyle(Style.STROKE);
		p.setColor(color);
		p.setStrokeWidth(strokeWidth);
		x *= scale;
		y *= scale;
		c.drawRect((int)x, (int)y, (int)(x + width * scale), (int)(y+height*scale), p);		
	}
}
