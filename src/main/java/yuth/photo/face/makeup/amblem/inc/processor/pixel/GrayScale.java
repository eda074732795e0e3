/*
 * Converts a pixel array to gray in place. Each pixel becomes an opaque gray whose level is 0.21
 * red + 0.72 green + 0.07 blue, truncated.
 */
package yuth.photo.face.makeup.amblem.inc.processor.pixel;

public class GrayScale {

    public static void luminosity(int imageWidth, int imageHeight, int[] inPixels) {
        for (int i = 0; i < inPixels.length; i++) {
            int rgb = inPixels[i];
            int pixel = pixelLuminosity(ColorUtil.getRed(rgb), ColorUtil.getGreen(rgb), ColorUtil.getBlue(rgb));
            inPixels[i] = pixel;
        }
    }

    public static int pixelLuminosity(double r, double g, double b) {
        int grayValue = (int) (0.21 * r + 0.72 * g + 0.07 * b);
        return ColorUtil.colorFromRGB(grayValue, grayValue, grayValue);
    }

}
