/*
 * Finds the inner outline of a mouth by rewriting, in place, a rectangle of an ARGB pixel array.
 * desenharBocaMetodo3 scales the face landmarks to image pixels and takes the box from
 * Boca.calcular. marcarPixels then turns each pixel in the box black or white by colour votes.
 * Next come black lines from the mouth corners to the bottom landmark, flood fills from the
 * landmarks and yellow edge marking. Finally PlotShape derives the expected points from the yellow
 * pixels. Each step reads what the one before wrote, so the order matters.
 */
package yuth.photo.face.makeup.amblem.inc.processor.detector;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;

import yuth.photo.face.makeup.amblem.inc.processor.faceparts.Boca;
import yuth.photo.face.makeup.amblem.inc.processor.pixel.Bresenham;
import yuth.photo.face.makeup.amblem.inc.processor.pixel.ColorUtil;
import yuth.photo.face.makeup.amblem.inc.processor.pixel.FloodFill;
import yuth.photo.face.makeup.amblem.inc.processor.pixel.MarcadorBordas;
import yuth.photo.face.makeup.amblem.inc.processor.pixel.PlotShape;
import yuth.photo.face.makeup.amblem.inc.view.FaceExtension;

/**
 * Classe que detecta os pontos internos da boca
 */
public class MouthDetector {

    /**
     * Red's share of red plus green, from 0 to 1; for example, R=200, G=100 gives 0.667. When both
     * are zero the result is NaN.
     */
    public static double obterH(int rgb){
        //H
        double red = ColorUtil.getRed(rgb);
        return red / (ColorUtil.getGreen(rgb)+red);
    }

    /**
     * Natural log of green over blue, rounded to four decimals. Equal green and blue give 0, and
     * more blue than green gives a negative value.
     */
    public static double obterHI(int rgb){
        //HI
        return Math.round(Math.log( ((double) ColorUtil.getGreen(rgb))/ColorUtil.getBlue(rgb) )*10000d)/10000d;
    }

    /**
     * Twice the green, minus red and half the blue, over 4. For example, R=200, G=100, B=100 gives
     * (200-200-50)/4 = -12.5.
     */
    public static double obterBlue(int rgb){
        //Blue Difference
        return (2d*ColorUtil.getGreen(rgb) - ColorUtil.getRed(rgb) - .5d*ColorUtil.getBlue(rgb))/4d;
    }

    /**
     * Shifts and scales the YIQ Q component by the fixed constants, then truncates the result to
     * an int.
     */
    public static int obterQ(int rgb){
        //Q value
        return (int) ( ( 0.5226d + ColorUtil.RGBtoYIQ(rgb).q) * 243.97f );
    }

    public static boolean desenharBocaMetodo3(FaceExtension faceExtension, Point[] pontosEsperados, int[] inPixels, int imageWidth, int imageHeight) {
        // These factors map landmark coordinates from the crop to the image's pixels; every
        // landmark below is multiplied by them.
        double sx = imageWidth / faceExtension.getCropWidth();
        double sy = imageHeight / faceExtension.getCropHeight();

        System.out.println("MouthDetector.desenharBocaMetodo3() sx " + sx + " , sy " + sy);

        Boca.ParametrosBoca boca = Boca.calcular(faceExtension, sx, sy);
        System.out.println("MouthDetector.desenharBocaMetodo3 boca : " + boca.x +" , " + boca.y);

        // This must run first, because it rewrites each pixel in the box to black or white, which
        // would erase any line or fill drawn before it.
        marcarPixels((int)boca.x, (int)boca.getXEnd(), (int) boca.y, (int)boca.getYEnd(), inPixels, imageWidth);

        //marcar pixels entre os dois lados
        //esquerdo x bottom
        if (faceExtension.getLEFT_MOUTH() != null && faceExtension.getBOTTOM_MOUTH() != null) {

            PointF pStart = faceExtension.getLEFT_MOUTH();
            PointF pEnd = faceExtension.getBOTTOM_MOUTH();

            // Each point on the line from the left corner to the bottom landmark is blackened
            // together with the pixel to its left, giving a two-pixel-wide line.
            for (Point p : Bresenham.BresenhamAlgorithm((int) (pStart.x * sx), (int) (pStart.y * sy), (int) (pEnd.x * sx), (int) (pEnd.y * sy))) {
                inPixels[ColorUtil.getPosition(p.x, p.y, imageWidth)] = Color.BLACK;
                inPixels[ColorUtil.getPosition(p.x - 1, p.y, imageWidth)] = Color.BLACK;
            }
        }

        //bottom x right
        if (faceExtension.getRIGHT_MOUTH() != null && faceExtension.getBOTTOM_MOUTH() != null) {

            PointF pStart = faceExtension.getRIGHT_MOUTH();
            PointF pEnd = faceExtension.getBOTTOM_MOUTH();

            // Same as the left line, but the extra pixel is on the right.
            for (Point p : Bresenham.BresenhamAlgorithm((int) (pStart.x * sx), (int) (pStart.y * sy), (int) (pEnd.x * sx), (int) (pEnd.y * sy))) {
                inPixels[ColorUtil.getPosition(p.x, p.y, imageWidth)] = Color.BLACK;
                inPixels[ColorUtil.getPosition(p.x + 1, p.y, imageWidth)] = Color.BLACK;
            }
        }

        //Floodfill para a esquerda
        if (faceExtension.getLEFT_MOUTH() != null && faceExtension.getRIGHT_MOUTH() != null && faceExtension.getBOTTOM_MOUTH() != null) {

            // Starts at the left corner and passes black and blue to the fill, bounded by the box
            // shrunk by one pixel on each side. This fill needs all three landmarks, while the two
            // below need only their own start point.
            FloodFill.floodfill4nonrec(inPixels, imageWidth, imageHeight,
                    (int) (faceExtension.getLEFT_MOUTH().x * sx), (int) (faceExtension.getLEFT_MOUTH().y * sy),
                    Color.BLACK, Color.BLUE,
                    (int) boca.x + 1, (int) boca.getXEnd() - 1,
                    (int) boca.y + 1, (int) boca.getYEnd() - 1);
        }

        //Floodfill para a direita
        if (faceExtension.getRIGHT_MOUTH() != null) {
            FloodFill.floodfill4nonrec(inPixels, imageWidth, imageHeight,
                    (int) (faceExtension.getRIGHT_MOUTH().x * sx), (int) (faceExtension.getRIGHT_MOUTH().y * sy),
                    Color.BLACK, Color.BLUE,
                    (int) boca.x + 1, (int) boca.getXEnd() - 1,
                    (int) boca.y + 1, (int) boca.getYEnd() - 1);
        }


        //Floodfill a partir de baixo
        if (faceExtension.getBOTTOM_MOUTH() != null) {
            FloodFill.floodfill4nonrec(inPixels, imageWidth, imageHeight,
                    (int) (faceExtension.getBOTTOM_MOUTH().x * sx), (int) (faceExtension.getBOTTOM_MOUTH().y * sy),
                    Color.BLACK, Color.BLUE,
                    (int) boca.x + 1, (int) boca.getXEnd() - 1,
                    (int) boca.y + 1, (int) boca.getYEnd() - 1);
        }

        int xStart = (int) boca.x;
        int yStart = (int) boca.y;
        int xEnd = (int) boca.getXEnd();
        int yEnd = (int) boca.getYEnd();

        // Runs after the fills, because it reads the blue they leave and the white written by
        // marcarPixels.
        MarcadorBordas.marcarBordas(inPixels, xStart, xEnd, yStart, yEnd, imageWidth,
                Color.BLUE, //cor preenchida floodfill
                Color.WHITE, //cor branca procurada
                Color.YELLOW //cor amarela a ser preenchida
        );

        System.out.println("MouthDetector.desenharBocaMetodo3 xStart " + xStart + " , xEnd " + xEnd + " ; yStart " + yStart + " ; yEnd " + yEnd);

        // The method's result is whether PlotShape could fill pontosEsperados from the yellow
        // pixels in the box.
        boolean pontosGerados = PlotShape.gerarPontos(inPixels, xStart, xEnd, yStart, yEnd, imageWidth, pontosEsperados, Color.YELLOW);

        System.out.println("MouthDetector.desenharBocaMetodo3() pontosGerados ? " + pontosGerados);

        return pontosGerados;
    }

    /**
     * Marca determinados pixels
     * @param xStart
     * @param xEnd
     * @param yStart
     * @param yEnd
     * @param inPixels
     * @param width
     */
    public static void marcarPixels(int xStart, int xEnd, int yStart, int yEnd,int[] inPixels, int width){
        double HI, H, Blue,Q;


        // Sum and count per metric, over only the pixels whose value falls inside that metric's
        // fixed band.
        double contadorHi = 0;
        double somatorioHi = 0;

        double contadorH = 0;
        double somatorioH = 0;

        double contadorBlue = 0;
        double somatorioBlue = 0;

        double contadorQ = 0;
        double somatorioQ = 0;

        int i = 0;
        int pixel;


        for (int x = xStart; x < xEnd; x++) {
            for (int y = yStart; y < yEnd; y++) {

                i = ColorUtil.getPosition(x, y, width);

                if(i < inPixels.length) {

                    pixel = inPixels[i];

                    HI = obterHI(pixel);
                    H = obterH(pixel);
                    Blue = obterBlue(pixel);
                    Q = obterQ(pixel);

                    // The bands keep outliers out of the averages: Q above 50, H strictly between
                    // 0.55 and 0.65, HI from -0.15 to 0.05, and Blue strictly between -40 and 5.
                    if(Q > 50) {
                        somatorioQ += Q;
                        contadorQ++;
                    }

                    if ((H > 0.55 && H < 0.65)) {
                        somatorioH += H;
                        contadorH++;
                    }

                    if(HI <= 0.05 && HI >= -0.15) {
                        contadorHi++;
                        somatorioHi += HI;
                    }

                    if(Blue < 5 && Blue > -40){
                        contadorBlue++;
                        somatorioBlue += Blue;
                    }
                }
            }
        }

        // Each average becomes a threshold after a small scale. For a negative average the scale
        // pushes it further down; for example, an HI average of -0.1 gives -0.11. A metric with no
        // pixel in its band gets 0/0 = NaN, and since every comparison with NaN is false, that
        // metric then never votes.
        double mediaFinalH = (somatorioH/contadorH)*1.01d;
        double mediaFinalHi = (somatorioHi/contadorHi)*1.1d;
        double mediaFinalBlue = (somatorioBlue/contadorBlue)*1.15d;
        double mediaFinalQ = (somatorioQ/contadorQ)*1.02d;

        System.out.println("MouthDetector.marcarPixels() media q : " + mediaFinalQ);

        for (int x = xStart; x < xEnd; x++) {
            for (int y = yStart; y < yEnd; y++) {

                i = ColorUtil.getPosition(x, y, width);

                if (i < inPixels.length) {

                    pixel = inPixels[i];

                    HI = obterHI(pixel);
                    H = obterH(pixel);
                    Blue = obterBlue(pixel);
                    Q = obterQ(pixel);

                    boolean passouHi = false;
                    boolean passouH = false;
                    boolean passouBlue = false;
                    boolean passouQ = false;

                    // In the second pass, each metric votes when the pixel lies on the mouth side
                    // of its threshold.
                    if (HI < mediaFinalHi) {
                        passouHi = true;
                    }

                    if (H > mediaFinalH) {
                        passouH = true;
                    }

                    if (Blue < mediaFinalBlue) {
                        passouBlue = true;
                    }

                    if (Q > mediaFinalQ) {
                        passouQ = true;
                    }

                    int contador = 0;

                    if (passouHi) {
                        contador++;
                    }

                    if (passouH) {
                        contador++;
                    }

                    // Blue and Q votes count double, so either one alone reaches the limit of 2,
                    // while HI and H must both pass to reach it.
                    if (passouBlue) {
                        contador += 2;
                    }

                    if (passouQ) {
                        contador += 2;
                    }

                    // Each pixel of the box that lies within the array is overwritten, leaving the
                    // area strictly black or white for the later steps.
                    if (contador >= 2) {
                        inPixels[i] = Color.BLACK;
                    } else {
                        inPixels[i] = Color.WHITE;
                    }
                }
            }
        }
    }
}
