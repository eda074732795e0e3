/*
 * Marks a connected region of equal-valued pixels in place, using an explicit Stack of Points
 * instead of recursion. Each fill method seeds the stack with the start point, and for every
 * popped point calls checkPoint on its eight surrounding positions. checkPoint pushes a neighbour
 * only when getpixel returns exactly target, and overwrites it with mask at push time. Marking at
 * push time keeps a pixel from being pushed twice, which requires mask to differ from target;
 * otherwise marked pixels still match and the loop does not end.
 */
package yuth.photo.face.makeup.amblem.inc.processor.pixel;

import android.graphics.Point;

import java.util.Stack;

public class FloodFill {

    /**
     * Sentinel value that getpixel returns for positions outside the image; the start-point checks
     * stop on it.
     */
    private static int OUT_ARRAY = Integer.MIN_VALUE;

    public static void floodfill8nonrec(int pixels[], int width, int height, int x, int y, int target, int mask, int xMin, int xMax, int yMin, int yMax) {

        int loc = ColorUtil.getPosition(x, y, width);

        // The start pixel is never compared with target: unless it is already mask or off the
        // image, it is masked and the fill proceeds from it.
        int currenttarget = getpixel(pixels, x, y, width, height);

        Stack<Point> pontos = new Stack<>();

        // Se o pixel for igual a mascara (já percorrido) ou estiver fora do array
        if (currenttarget == mask || currenttarget == OUT_ARRAY) {
            return;
        }

        pontos.push(new Point(x, y));
        pixels[loc] = mask;


        Point p;
        // The stack gives depth-first order and keeps pending points on the heap, so large regions
        // do not deepen the call stack.
        while (pontos.size() > 0) {
            p = pontos.pop();
            int x1 = p.x;
            int y1 = p.y;

            //check east
            checkPoint(pixels, width, height, target, mask, pontos, new Point(x1 + 1, y1));

            //check west
            checkPoint(pixels, width, height, target, mask, pontos, new Point(x1 - 1, y1));

            //check south
            checkPoint(pixels, width, height, target, mask, pontos, new Point(x1, y1 + 1));

            //check north
            checkPoint(pixels, width, height, target, mask, pontos, new Point(x1, y1 - 1));

            //check se
            checkPoint(pixels, width, height, target, mask, pontos, new Point(x1 + 1, y1 + 1));

            //check nw
            checkPoint(pixels, width, height, target, mask, pontos, new Point(x1 - 1, y1 - 1));

            //check sw
            checkPoint(pixels, width, height, target, mask, pontos, new Point(x1 - 1, y1 + 1));

            //check ne
            checkPoint(pixels, width, height, target, mask, pontos, new Point(x1 + 1, y1 - 1));
        }
    }


    /**
     * Uses the same start checks and marking as floodfill8nonrec. The loop below also tests all
     * eight surrounding positions, with the four diagonals last.
     */
    public static void floodfill4nonrec(int pixels[], int width, int height, int x, int y, int target, int mask, int xMin, int xMax, int yMin, int yMax) {

        int loc = ColorUtil.getPosition(x, y, width);

        Stack<Point> pontos = new Stack<>();
        int currenttarget = getpixel(pixels, x, y, width, height);

        if (currenttarget == mask || currenttarget == OUT_ARRAY) {
            return;
        }

        pontos.push(new Point(x, y));
        pixels[loc] = mask;

        Point p;
        while (pontos.size() > 0) {
            p = pontos.pop();
            int x1 = p.x;
            int y1 = p.y;

            //check east
            checkPoint(pixels, width, height, target, mask, pontos, new Point(x1 + 1, y1));

            //check west
            checkPoint(pixels, width, height, target, mask, pontos, new Point(x1 - 1, y1));

            //check south
            checkPoint(pixels, width, height, target, mask, pontos, new Point(x1, y1 + 1));

            //check north
            checkPoint(pixels, width, height, target, mask, pontos, new Point(x1, y1 - 1));

            checkPoint(pixels, width, height, target, mask, pontos, new Point(x1 - 1, y1 - 1));


            checkPoint(pixels, width, height, target, mask, pontos, new Point(x1 + 1, y1 - 1));
            checkPoint(pixels, width, height, target, mask, pontos, new Point(x1 + 1, y1 + 1));

            checkPoint(pixels, width, height, target, mask, pontos, new Point(x1 - 1, y1 + 1));
        }


    }

    /**
     * Positions outside the w by h image read as OUT_ARRAY, so a fill does not wrap across rows.
     */
    private static int getpixel(int pixels[], int x, int y, int w, int h) {
        int pos = ColorUtil.getPosition(x, y, w);
        if (x >= 0 && x < w && y >= 0 && y < h) {
            return pixels[pos];
        } else {
            //Fora do array
            return OUT_ARRAY;
        }
    }

    /**
     * Marks the neighbour before it is popped, so later checks from other points see mask and skip
     * it.
     */
    private static void checkPoint(int pixels[], int width, int height, int target, int mask, Stack<Point> pontos, Point testPoint) {
        int nextTarget = getpixel(pixels, testPoint.x, testPoint.y, width, height);
        if (nextTarget == target) {
            pontos.push(testPoint);
            pixels[ColorUtil.getPosition(testPoint.x, testPoint.y, width)] = mask;
        }
    }

}
