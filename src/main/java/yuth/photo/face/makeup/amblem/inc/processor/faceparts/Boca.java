/*
 * Estimates a mouth bounding box from the mouth corner, lower lip and nose base landmarks of a
 * FaceExtension. calcular tries three private estimates in a fixed order, takes the first that has
 * the landmarks it needs, then scales the box. calculoArrojado is a separate estimate with its own
 * factors. Each estimate writes a colour into the result that tells which one produced it. Widths
 * in metodoGREEN and calculoArrojado come from LEFT_MOUTH.x minus RIGHT_MOUTH.x, so they are
 * positive only when LEFT_MOUTH lies at the larger x.
 */
package yuth.photo.face.makeup.amblem.inc.processor.faceparts;

import android.graphics.PointF;

import yuth.photo.face.makeup.amblem.inc.view.FaceExtension;

public class Boca {

    public static ParametrosBoca calcular(FaceExtension faceExtension) {
        // Ratios of 1 return the box in landmark coordinates.
        return calcular(faceExtension, 1, 1);
    }

    /**
     * metodoGREEN needs both corners and the lower lip, metodoYELLOW needs both corners and the
     * nose base, and metodoRED needs the lower lip and one corner; null comes back when none
     * applies. The ratios convert to another image size: x and width scale by ratioX, y and height
     * by ratioY. For example, ratioX 0.5 turns x 94 and width 72 into 47 and 36.
     */
    public static ParametrosBoca calcular(FaceExtension faceExtension, double ratioX, double ratioY) {
        ParametrosBoca retorno = metodoGREEN(faceExtension);

        if (retorno == null)
            retorno = metodoYELLOW(faceExtension);
        if (retorno == null)
            retorno = metodoRED(faceExtension);
        if (retorno == null) {
            System.out.println("Boca.calcular saiu sem boca " + faceExtension);
            return null;
        }

        retorno.x *= ratioX;
        retorno.largura *= ratioX;

        retorno.altura *= ratioY;
        retorno.y *= ratioY;
        return retorno;
    }

    /**
     * Example: corners RIGHT_MOUTH (100, 200) and LEFT_MOUTH (160, 204), lower lip at y 220. The
     * corner gap of 60 gives width 72 and x 94. The larger drop to the lower lip, 20, gives height
     * 28, so the top is 220 − 28 = 192 and the bottom sits on the lower lip. Returns null when any
     * of the three landmarks is missing.
     */
    public static ParametrosBoca calculoArrojado(FaceExtension faceExtension, double ratioX, double ratioY) {
        ParametrosBoca retorno = null;
        if (faceExtension.getRIGHT_MOUTH() != null && faceExtension.getLEFT_MOUTH() != null && faceExtension.getBOTTOM_MOUTH() != null) {
            double largura = ((faceExtension.getLEFT_MOUTH().x - faceExtension.getRIGHT_MOUTH().x) * 1.2f);
            double espacolateral = (faceExtension.getLEFT_MOUTH().x - faceExtension.getRIGHT_MOUTH().x) * 0.100f;
            double altura = Math.max(faceExtension.getBOTTOM_MOUTH().y - faceExtension.getLEFT_MOUTH().y, faceExtension.getBOTTOM_MOUTH().y - faceExtension.getRIGHT_MOUTH().y) * 1.4;

            retorno = new ParametrosBoca();
            retorno.x = faceExtension.getRIGHT_MOUTH().x - espacolateral; // esquerda;
            retorno.y = faceExtension.getBOTTOM_MOUTH().y - altura; // cima
            retorno.largura = largura;
            retorno.altura = altura;
            retorno.color = 0xFF92FF92;

            //ratio
            retorno.x *= ratioX;
            retorno.largura *= ratioX;

            retorno.altura *= ratioY;
            retorno.y *= ratioY;

        }
        return retorno;
    }

    /**
     * The box reaches a quarter of the corner gap beyond each corner (1 + 2 × 0.25 = 1.5 gaps
     * wide). Its height is 2.33 times the larger corner-to-lower-lip drop, and its top starts 30%
     * of that height above the lower corner. Example with the corners and lip above: height about
     * 46.6, top about 204 − 13.98 = 190.02.
     */
    private static ParametrosBoca metodoGREEN(FaceExtension faceExtension) {
        ParametrosBoca retorno = null;
        if (faceExtension.getRIGHT_MOUTH() != null && faceExtension.getLEFT_MOUTH() != null && faceExtension.getBOTTOM_MOUTH() != null) {
            double largura = (faceExtension.getLEFT_MOUTH().x - faceExtension.getRIGHT_MOUTH().x) * 1.5f;
            double espacolateral = (faceExtension.getLEFT_MOUTH().x - faceExtension.getRIGHT_MOUTH().x) * 0.250f;
            double altura = Math.max(faceExtension.getBOTTOM_MOUTH().y - faceExtension.getLEFT_MOUTH().y, faceExtension.getBOTTOM_MOUTH().y - faceExtension.getRIGHT_MOUTH().y) * (double) 2.33f;
            double yMinimo = Math.max(faceExtension.getRIGHT_MOUTH().y, faceExtension.getLEFT_MOUTH().y);

            retorno = new ParametrosBoca();
            retorno.x = faceExtension.getRIGHT_MOUTH().x - espacolateral; // esquerda;
            retorno.y = yMinimo - altura * 0.30f; // cima
            retorno.largura = largura;
            retorno.altura = altura;
            retorno.color = 0xFF92FF92;

            // pegando o ponto do nariz
            if (faceExtension.getNOSE_BASE() != null) {
                double limiteMininoBoca = Math.min(faceExtension.getRIGHT_MOUTH().y, faceExtension.getLEFT_MOUTH().y);
                double limiteMaximoBoca = (faceExtension.getNOSE_BASE().y + limiteMininoBoca) / 2f;

                // The limit lies halfway between the nose base and the higher corner; whenever the
                // top lies below it, the top moves up to it. Example: nose base y 150 and higher
                // corner y 200 give 175, so a top at 190.02 moves to 175 and the height grows by
                // 15.02.
                if (limiteMaximoBoca < retorno.y) { // a boca nao pode avancar sobre o nariz
                    double diferenca = retorno.y - limiteMaximoBoca;
                    retorno.y = limiteMaximoBoca;
                    // The box grows by the difference, so its bottom stays where it was.
                    retorno.altura += diferenca;
                    retorno.color = 0xFF00A200; // verde meio escuro
                }
            }
        }
        return retorno;
    }

    /**
     * The height is twice the vertical distance from the nose base to the lower corner, and the
     * top sits 20% of that height below the nose base. The width is 1.1 times the corner gap,
     * starting 5% of the gap left of the leftmost corner. Example: nose base y 150 and corners
     * (100, 200) and (160, 204) give height 108, top 171.6, width 66 and x 97.
     */
    private static ParametrosBoca metodoYELLOW(FaceExtension faceExtension) {
        ParametrosBoca retorno = null;
        if (faceExtension.getLEFT_MOUTH() != null && faceExtension.getRIGHT_MOUTH() != null && faceExtension.getNOSE_BASE() != null) {
            PointF right = faceExtension.getLEFT_MOUTH(), left = faceExtension.getRIGHT_MOUTH();
            double altura_formula = 0.0;
            if (right.y > left.y) { // escolhe a boca mais para baixo
                altura_formula = Math.abs(faceExtension.getLEFT_MOUTH().y - faceExtension.getNOSE_BASE().y) * 2f;
            } else {
                altura_formula = Math.abs(faceExtension.getRIGHT_MOUTH().y - faceExtension.getNOSE_BASE().y) * 2f;
            }

            double largura = Math.abs(right.x - left.x);
            retorno = new ParametrosBoca();
            retorno.x = Math.min(right.x, left.x) - largura * 0.05f;
            retorno.y = faceExtension.getNOSE_BASE().y + altura_formula * 0.2f;
            retorno.largura = largura * 1.1f;
            retorno.altura = altura_formula;
            retorno.color = 0xFFFFFF00; // amarelo
        }
        return retorno;
    }

    /**
     * Uses LEFT_MOUTH when present, else RIGHT_MOUTH. Height and width are twice the vertical and
     * horizontal distances from that corner to the lower lip, x is the smaller of their x values,
     * and the top is half the height above the corner. Example: LEFT_MOUTH (160, 204) and lower
     * lip (130, 220) give height 32, width 60, x 130 and top 188.
     */
    private static ParametrosBoca metodoRED(FaceExtension faceExtension) {
        ParametrosBoca retorno = null;
        if (faceExtension.getBOTTOM_MOUTH() != null && (faceExtension.getLEFT_MOUTH() != null || faceExtension.getRIGHT_MOUTH() != null)) {
            double largura_formula = 0.0, altura_formula = 0.0;
            double x = 0.0, y = 0.0;
            double yBoca = 0.0;
            if (faceExtension.getLEFT_MOUTH() != null) {
                yBoca = faceExtension.getLEFT_MOUTH().y;
                y = faceExtension.getLEFT_MOUTH().y;

                altura_formula = Math.abs(faceExtension.getLEFT_MOUTH().y - faceExtension.getBOTTOM_MOUTH().y) * 2f;
                largura_formula = Math.abs(faceExtension.getBOTTOM_MOUTH().x - faceExtension.getLEFT_MOUTH().x) * 2f;

                x = Math.min(faceExtension.getBOTTOM_MOUTH().x, faceExtension.getLEFT_MOUTH().x);
            } else if (faceExtension.getRIGHT_MOUTH() != null) {
                yBoca = faceExtension.getRIGHT_MOUTH().y;
                y = faceExtension.getRIGHT_MOUTH().y;

                altura_formula = Math.abs(faceExtension.getRIGHT_MOUTH().y - faceExtension.getBOTTOM_MOUTH().y) * 2f;
                largura_formula = Math.abs(faceExtension.getBOTTOM_MOUTH().x - faceExtension.getRIGHT_MOUTH().x) * 2f;

                x = Math.min(faceExtension.getBOTTOM_MOUTH().x, faceExtension.getRIGHT_MOUTH().x);
            }
            // A corner level with the lower lip gives zero height, so a fixed share of the crop
            // height is used instead, e.g. 28 for a crop 400 tall.
            if (altura_formula <= 0) {
                altura_formula = faceExtension.getCropHeight() * 0.070;// 7%
            }

            retorno = new ParametrosBoca();
            retorno.x = x;
            retorno.y = y - (altura_formula / 2); // diminui o tamanho da altura pra cima
            retorno.largura = largura_formula;
            retorno.altura = altura_formula;
            if ((retorno.y + retorno.altura) < faceExtension.getBOTTOM_MOUTH().y) { // estende a altura pra baixo ate cobrir o ponto bottom
                retorno.altura = Math.abs(faceExtension.getBOTTOM_MOUTH().y - yBoca);
            }

            retorno.color = 0xffff0000; // vermelho
        }
        return retorno;
    }

    /**
     * Holds a box with top-left corner (x, y) and size largura by altura; getXEnd and getYEnd give
     * its right and bottom edges. color is the ARGB tag set by the estimate that built it.
     */
    public static class ParametrosBoca {
        public double x, y, largura, altura;
        public int color;

        public double getXEnd() {
            return x + largura;
        }

        public double getYEnd() {
            return y + altura;
        }

        @Override
        public String toString() {
            return "ParametrosBoca{" +
                    "x=" + x +
                    ", y=" + y +
                    ", largura=" + largura +
                    ", altura=" + altura +
                    ", color=" + color +
                    '}';
        }
    }

}
