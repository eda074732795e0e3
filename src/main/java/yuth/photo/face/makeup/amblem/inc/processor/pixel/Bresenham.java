/*
 * Rasterises a line with an integer error term. Each step moves x, y or both by one toward the end
 * point, so consecutive points always touch, diagonally at most. Equal end points give a single
 * point.
 */
package yuth.photo.face.makeup.amblem.inc.processor.pixel;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * Every pixel of a straight line, both ends included, in order from the first end.
 */
public class Bresenham {

    public static List<Point> BresenhamAlgorithm(Point inicio, Point fim) {
        return BresenhamAlgorithm(inicio.x, inicio.y, fim.x, fim.y);
    }

    public static List<Point> BresenhamAlgorithm(int x0, int y0, int x1, int y1) {
        List<Point> linha = new ArrayList<Point>();
        int dx = Math.abs(x1 - x0), sx = x0 < x1 ? 1 : -1;
        int dy = -Math.abs(y1 - y0), sy = y0 < y1 ? 1 : -1;
        // dy is kept negative, so err starts at dx + dy. For (0,0) to (3,1): dx=3, dy=-1, err=2.
        // This yields (0,0), then (1,0), then (2,1) once e2=2 ≤ dx also steps y, and finally
        // (3,1).
        int err = dx + dy, e2;

        for (;;) {
            linha.add(new Point(x0, y0));
            if (x0 == x1 && y0 == y1) {
                break;
            }
            e2 = 2 * err;
            if (e2 >= dy) {
                err += dy;
                x0 += sx;
            }
            if (e2 <= dx) {
                err += dx;
                y0 += sy;
            }
        }
        return linha;
    }
}
