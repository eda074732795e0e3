/*
 * Rotates integer points about an origin by an angle in radians, truncating the results to whole
 * pixels.
 */
package yuth.photo.face.makeup.amblem.inc.util;

import android.graphics.Point;
import android.graphics.PointF;

public class GeometryUtil {
	
	private static Point rotate(Point origin, PointF ponto, double rotate) {
		// The float point is truncated to integers before rotating.
		return rotate(origin, new Point((int)ponto.x, (int)ponto.y), rotate);
	}
	
	public static PointF rotatef(Point origin, PointF ponto, double rotate) {
		Point p = rotate(origin, ponto, rotate);
		return new PointF(p.x, p.y);
	}
	
	public static Point rotate(Point origin, Point ponto, double rotate) {
		int x = ponto.x;
		int y = ponto.y;
		int cx = origin.x;
		int cy = origin.y;

		double cost = Math.cos(rotate);
		double sint = Math.sin(rotate);

		// Example: origin (0,0), point (10,0), rotate π/2 gives xl≈0 and yl=-10, so the result is
		// (0,-10), which is upward in screen coordinates.
		double xl = ((x - cx) * cost) + ((y - cy) * sint) + cx;
		double yl = ((y - cy) * cost) - ((x - cx) * sint) + cy;
		return new Point((int)xl, (int)yl);
	}
}
