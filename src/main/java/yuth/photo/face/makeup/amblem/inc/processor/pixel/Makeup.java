/*
 * Paints circular brush strokes into a row-major ARGB pixel array in place. Each mode scans the
 * square of offsets from -radius to radius around (cx, cy) and keeps those whose MathUtil.distance
 * from the centre is at most radius. It blends the pixel at each kept offset through
 * Overlay.overlay in OVERLAY_MODE_NORMAL. The modes differ in the colour used, the weight passed
 * and the argument order. Indices outside the array are skipped, so strokes near the top or bottom
 * edge are cut off.
 */
package yuth.photo.face.makeup.amblem.inc.processor.pixel;

import yuth.photo.face.makeup.amblem.inc.util.MathUtil;

public class Makeup {


    /**
     * Only the right half of the disc (x >= 0) is painted.
     */
    public static void modeEyeShadow(int cx, int cy, int[] inPixels, int imgWidth, int radius, int shadowColor) {
            // Example: radius 2 scans 5 by 5 offsets, and the x >= 0 test keeps the 3 columns from
            // 0 to 2 before the distance test. shadowColor goes in as the first overlay argument
            // with weight 1e-09.
            for (int y = -radius; y <= radius; y++) {
                for (int x = -radius; x <= radius; x++) {
                    if(x >= 0) {
                        double distancia = MathUtil.distance(cx, cy, cx + x, cy + y);

                        if (Math.abs(distancia) <= radius) {
                            int pos = ColorUtil.getPosition(cx + x, cy + y, imgWidth);
                            if (pos >= 0 && pos < inPixels.length) {
                                inPixels[pos] = Overlay.overlay(shadowColor, inPixels[pos], 1e-09d, Overlay.OVERLAY_MODE_NORMAL);
                            }
                        }
                    }
                }
            }
    }

    /**
     * The colour is the median from MedianFilter.medianPixel at the centre (cx, cy), blended with
     * weight 0.90005. It is recomputed for each painted point from inPixels while this loop
     * rewrites that array.
     */
    public static void modeBase(int cx, int cy, int radius, int imgWidth, int imgHeight, int[] inPixels) {
        int halfWidth = radius;
        int halfHeight = radius;

        for (int y = -halfHeight; y <= halfHeight; y++) {
            for (int x = -halfWidth; x <= halfWidth; x++) {
                double distancia = MathUtil.distance(cx, cy, cx + x, cy + y);
                if (Math.abs(distancia) <= halfHeight) {
                    int pos = ColorUtil.getPosition(cx + x, cy + y, imgWidth);
                    if (pos >= 0 && pos < inPixels.length) {
                        int medianPixel = MedianFilter.medianPixel(cx, cy, inPixels, imgWidth, imgHeight);
                        inPixels[pos] = Overlay.overlay(medianPixel, inPixels[pos], 0.90005d, Overlay.OVERLAY_MODE_NORMAL);
                    }
                }
            }
        }
    }


    /**
     * Paints the same disc as modeBase, but the fixed color goes in as the first overlay argument
     * with weight 0.02.
     */
    public static void modeSobrancelhaEraser(int cx, int cy, int radius, int imgWidth, int imgHeight, int[] inPixels, int color) {
        int halfWidth = radius;
        int halfHeight = radius;


        for (int y = -halfHeight; y <= halfHeight; y ++) {
            for (int x = -halfWidth; x <= halfWidth; x ++) {
                double distancia = MathUtil.distance(cx, cy, cx + x, cy + y);
                if (Math.abs(distancia) <= halfHeight) {
                    int pos = ColorUtil.getPosition(cx + x, cy + y, imgWidth);
                    if(pos >= 0 && pos < inPixels.length){
                        inPixels[pos] = Overlay.overlay(color, inPixels[pos], 0.02d, Overlay.OVERLAY_MODE_NORMAL);
                    }
                }
            }
        }
    }


    /**
     * Unlike the other modes, the current pixel is the first overlay argument and color the
     * second, with weight 0.99.
     */
    public static void modeEraser(int cx, int cy, int radius, int imgWidth, int imgHeight, int[] inPixels, int color) {
        int halfWidth = radius;
        int halfHeight = radius;

        for (int y = -halfHeight; y <= halfHeight; y ++) {
            for (int x = -halfWidth; x <= halfWidth; x ++) {

                double distancia = MathUtil.distance(cx, cy, cx + x, cy + y);
                if (Math.abs(distancia) <= halfHeight) {
                    int pos = ColorUtil.getPosition(cx + x, cy + y, imgWidth);
                    if(pos >= 0 && pos < inPixels.length){
                        inPixels[pos] = Overlay.overlay(inPixels[pos], color, 0.99d, Overlay.OVERLAY_MODE_NORMAL);
                    }
                }
            }
        }
    }

    /**
     * Paints the full disc with a fixed blend weight.
     */
    public static void modeBlush(int cx, int cy, int[] inPixels, int imageWidth, int radius, int shadowColor) {
        for (int y = -radius; y <= radius; y++) {
            for (int x = -radius; x <= radius; x++) {

                double distancia = MathUtil.distance(cx, cy, cx + x, cy + y);

                if (Math.abs(distancia) <= radius) {

                    int pos = ColorUtil.getPosition(cx + x, cy + y, imageWidth);

                    if(pos >= 0 && pos < inPixels.length){
                        // shadowColor is the first overlay argument, blended with weight 0.001.
                        inPixels[pos] = Overlay.overlay(shadowColor, inPixels[pos], 0.001d, Overlay.OVERLAY_MODE_NORMAL);
                    }


                }
            }
        }
    }

}
