package yuth.photo.face.makeup.amblem.inc.processor.detector;

import android.graphics.Color;

import yuth.photo.face.makeup.amblem.inc.processor.faceparts.Olhos;
import yuth.photo.face.makeup.amblem.inc.processor.pixel.ColorUtil;
import yuth.photo.face.makeup.amblem.inc.processor.pixel.GrayScale;

/**
 * Classe que detecta e marca pixels que determinam olhos
 */
public class EyeDetector {


    /**
     * Red share of red plus green, in 0..1; it is NaN when both channels are 0.
     */
    public static double obterH(int rgb){
        //H
        double red = ColorUtil.getRed(rgb);
        return red / (ColorUtil.getGreen(rgb)+red);
    }

    /**
     * Natural log of green over blue, rounded to 4 decimals; a zero blue channel gives an infinite
     * or NaN result.
     */
    public static double obterHI(int rgb){
        //HI
        return Math.round(Math.log( ((double) ColorUtil.getGreen(rgb))/ColorUtil.getBlue(rgb) )*10000d)/10000d;
    }

    public static double obterBlue(int rgb){
        //Blue Difference
        return (2d*ColorUtil.getGreen(rgb) - ColorUtil.getRed(rgb) - .5d*ColorUtil.getBlue(rgb))/4d;
    }

    /**
     * Shifts the YIQ q component up and scales it. For example, q = 0 gives (int) 127.5 = 127.
     */
    public static int obterQ(int rgb){
        //Q value
        return (int) ( ( 0.5226d + ColorUtil.RGBtoYIQ(rgb).q) * 243.97f );
    }

    /**
     * Marca, substitui pixels com preto (Color.BLACK) nas regiões determinadas pelo Olho
     * @param olho
     * @param inPixels
     * @param dstData
     * @param width
     */
    public static void marcarPixels(Olhos.Olho olho, int[] inPixels, int[] dstData, int width){
        marcarPixels((int) olho.x, (int) (olho.x + olho.largura), (int) olho.y, (int) (olho.y + olho.altura), inPixels, dstData, width);
    }

    /**
     * Faz o mesmo que marcarPixels porém passando parâmetros X e Y de início e fim, de forma com que
     * seja possível definir outros tipos de região
     * @param xStart
     * @param xEnd
     * @param yStart
     * @param yEnd
     * @param inPixels
     * @param dstData
     * @param width
     */
    public static void marcarPixels(int xStart, int xEnd, int yStart, int yEnd, int[] inPixels, int[] dstData, int width){

        int pixel;

        /**
         * Somatório da luminosidade dos pixels e a contagem de pixels
         */
        double somatorioPixel = 0;
        double contadorPixels = 0;

        for (int x = xStart; x < xEnd; x++) {
            for (int y = yStart; y < yEnd; y++) {

                // Index into a row-major buffer whose rows are width pixels long.
                int i = ColorUtil.getPosition(x, y, width);

                if (i < inPixels.length) {

                    pixel = inPixels[i];

                    somatorioPixel += ColorUtil.getRed(GrayScale.pixelLuminosity(ColorUtil.getRed(pixel), ColorUtil.getGreen(pixel), ColorUtil.getBlue(pixel)));
                    contadorPixels++;
                }
            }
        }

        // For example, a mean luminosity of 120 gives a threshold of 78. If no pixel was counted
        // the mean is NaN, the comparison below is always false, and nothing is marked.
        double mediaPixel = (somatorioPixel / contadorPixels)*.65d;

        for (int x = xStart; x < xEnd; x++) {
            for (int y = yStart; y < yEnd; y++) {

                int i = ColorUtil.getPosition(x, y, width);

                if (i < inPixels.length) {
                    pixel = inPixels[i];

                    if (ColorUtil.getRed(pixel) < mediaPixel) {
                        dstData[i] = Color.BLACK;
                    }
                }
            }
        }
    }
}
