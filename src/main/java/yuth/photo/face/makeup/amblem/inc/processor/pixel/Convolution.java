/*
 * Applies small square weight matrices to an ARGB pixel array and writes each result into a
 * separate destination array. executar walks a rectangle and calls OnePixelConvolution for each
 * pixel. That method sums weighted red, green and blue over the neighbourhood centred on the pixel
 * and clamps each channel to 0..255.
 */
package yuth.photo.face.makeup.amblem.inc.processor.pixel;

import yuth.photo.face.makeup.amblem.inc.util.MathUtil;

public class Convolution {

    /**
     * A single centre weight of 1.7 scales each channel, clamped at 255, so 100 becomes 170.
     */
    public static double[][] MATRIX_BRILHO = {
            {0.0, 0.0, 0.0},
            {0.0, 1.7, 0.0},
            {0.0, 0.0, 0.0}};


    /**
     * The weights add up to 1 with a zero centre, so each pixel becomes a weighted average of its
     * eight neighbours only.
     */
    public static double[][] MATRIX_BLUR = {
            {0.073235, 0.176765, 0.073235},
            {0.176765, 0.000000, 0.176765},
            {0.073235, 0.176765, 0.073235}};


    /**
     * Row j is the y offset, so the weights sit two rows and one row above the pixel and add up to
     * 1. Each pixel takes most of its colour from two rows up, so the content appears shifted
     * down.
     */
    public static double[][] MATRIX_DESCER = {
            {0.1, 0.1, 0.5, 0.1, 0.1},
            {0.0, 0.0, 0.1, 0.0, 0.0},
            {0.0, 0.0, 0.0, 0.0, 0.0},
            {0.0, 0.0, 0.0, 0.0, 0.0},
            {0.0, 0.0, 0.0, 0.0, 0.0}};






    /**
     * Reading from inPixels while writing to dstPixels keeps already converted pixels out of later
     * neighbourhoods. The rectangle must stay at least half the matrix size inside the image,
     * because neighbours are indexed without bounds checks.
     */
    public static void executar(int[] inPixels, int[] dstPixels, int x1, int x2, int y1, int y2, int imageWidth, double[][] matrix) {
        for (int x = x1; x < x2; x++) {
            for (int y = y1; y < y2; y++) {
                dstPixels[ColorUtil.getPosition(x, y, imageWidth)] = OnePixelConvolution(inPixels, imageWidth, x, y, matrix);
            }
        }
    }



    /**
     * weight is indexed [row][column], with j as the y offset and i as the x offset, and offset =
     * size / 2 centres it. Alpha is dropped and the result is opaque.
     */
    public static int OnePixelConvolution(int[] pixels, int width, int x, int y, double[][] weight) {
        int matrixsize = weight[0].length;
        double rtotal = 0.0;
        double gtotal = 0.0;
        double btotal = 0.0;
        int loc;
        int offset = matrixsize / 2;
        for (int i = 0; i < matrixsize; i++) {
            for (int j = 0; j < matrixsize; j++) {
                loc = ColorUtil.getPosition((x + i - offset), (y + j - offset), width);
                rtotal += ColorUtil.getRed(pixels[loc]) * weight[j][i];
                gtotal += ColorUtil.getGreen(pixels[loc]) * weight[j][i];
                btotal += ColorUtil.getBlue(pixels[loc]) * weight[j][i];
            }
        }
        return ColorUtil.colorFromRGB((int) MathUtil.limitar(rtotal, 0.0, 255.0), (int) MathUtil.limitar(gtotal, 0.0, 255.0), (int) MathUtil.limitar(btotal, 0.0, 255.0));
    }

}
