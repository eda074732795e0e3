package yuth.photo.face.makeup.amblem.inc.processor.detector;

import android.graphics.Color;
import android.graphics.Point;

import yuth.photo.face.makeup.amblem.inc.processor.pixel.ColorUtil;

/**
 * Classe que detecta apenas formas dentro de uma region de cor
 */
public class ShapeDetector {

    //diagrama da sobrancelha
//   .
//  .  .
// . .  .
//..   .
    public static Point[] SOBRANCELHA_PARAMS = new Point[]{new Point(1, 15), new Point(12, 4), new Point(32, 1), new Point(54, 5), new Point(71, 17), new Point(53, 17), new Point(31, 12), new Point(12, 11)};
    /**
     * Template outlines in a small reference box; detectarPontos scales them by
     * largura/larguraShape and altura/alturaShape.
     */
    public static Point[] BOCA_PARAMS = new Point[]{new Point(1,10), new Point(25,1), new Point(47,4), new Point(74,1), new Point(95,10), new Point(72,25), new Point(46,32), new Point(19,27)};
    public static Point[] OLHOS_PARAMS = new Point[]{new Point(1, 11), new Point(6, 6), new Point(12, 2), new Point(19, 1), new Point(28, 3), new Point(35, 7), new Point(40, 13), new Point(35, 15), new Point(27, 17), new Point(19, 18), new Point(12, 17), new Point(5, 15)};

    /**
     * Parâmetros de Shape que determinam qual o tamanho dessa shape e a lista de pontos que a forma
     */
    static class ShapeParams {
        int larguraShape;
        int alturaShape;

        Point[] pontos;
    }

    /**
     * Fits the 12-point eye template, then keeps indices 0, 2, 4, 6, 8 and 10, so pontos must hold
     * at least 6 entries.
     */
    public static void detectarPontosolhos(int x, int y, int largura, int altura, int[] inCopy, int imageWidth, int imageHeight, Point[] pontos) {
        System.out.println("ShapeDetector.detectarPontosolhos()");

        ShapeParams olhosParams = new ShapeParams();
        olhosParams.larguraShape = 40;
        olhosParams.alturaShape = 18;
        olhosParams.pontos = OLHOS_PARAMS;

        Point[] pointsWithHidden = new Point[olhosParams.pontos.length];
        detectarPontos(olhosParams, x, y, largura, altura, inCopy, imageWidth, imageHeight, pointsWithHidden, Color.BLACK);

        //mantém apenas os pontos de índice par
        int index = 0;

        for(int i = 0; i < pointsWithHidden.length; i++){
            if(i == 0 || i == 2 || i == 4 || i == 6 || i == 8 || i == 10){
                Point p = pointsWithHidden[i];
                pontos[index++] = new Point(p.x, p.y);
            }
        }
    }

    /**
     * Método que vai detectar os pontos essenciais para desenhar as sobrancelhas
     *
     * @param x
     * @param y
     * @param largura
     * @param altura
     * @param inCopy
     * @param imageWidth
     * @param imageHeight
     * @param pontos
     */
    public static void detectarPontosSobrancelha(int x, int y, int largura, int altura, int[] inCopy, int imageWidth, int imageHeight, Point[] pontos) {

        System.out.println("ShapeDetector.detectarPontosSobrancelha()");

        // A fresh ShapeParams is required per call, because detectarPontos overwrites pontos with
        // the scaled copy.
        ShapeParams sobrancelhaParams = new ShapeParams();
        sobrancelhaParams.larguraShape = 71;
        sobrancelhaParams.alturaShape = 17;
        sobrancelhaParams.pontos = SOBRANCELHA_PARAMS;

        detectarPontos(sobrancelhaParams, x, y, largura, altura, inCopy, imageWidth, imageHeight, pontos, Color.BLACK);
    }

    /**
     * Método que vai detectar os pontos essenciais para desenhar a boca
     *
     * @param x
     * @param y
     * @param largura
     * @param altura
     * @param inCopy
     * @param imageWidth
     * @param imageHeight
     * @param pontos
     */
    public static void detectarPontosBoca(int x, int y, int largura, int altura, int[] inCopy, int imageWidth, int imageHeight, Point[] pontos) {
        System.out.println("ShapeDetector.detectarPontosBoca()");
        ShapeParams bocaParams = new ShapeParams();
        bocaParams.larguraShape = 95;
        bocaParams.alturaShape = 32;
        bocaParams.pontos = BOCA_PARAMS;

        detectarPontos(bocaParams, x, y, largura, altura, inCopy, imageWidth, imageHeight, pontos, Color.BLUE);
    }

    /**
     * Scales the template to the given box, then tries width and height factors from .85 down to
     * .65 in steps of .05 and shifts of 2 px. The best placement, the one with the most template
     * points on pixels of colour cor, is written into pPontos. The first placement found keeps a
     * tie, since the test is strict.
     */
    public static void detectarPontos(ShapeParams shapeParams, int x, int y, int largura, int altura, int[] inCopy, int imageWidth, int imageHeight, Point[] pPontos, int cor) {

        double sx = ((double) largura / (double) shapeParams.larguraShape);
        double sy = ((double) altura / (double) shapeParams.alturaShape);

        Point[] shapePointsScaled = new Point[shapeParams.pontos.length];

        for (int i = 0; i < shapePointsScaled.length; i++) {
            Point p = shapeParams.pontos[i];
            shapePointsScaled[i] = new Point((int) (p.x * sx), (int) (p.y * sy));
        }

        // Replaces the caller's point array reference with the scaled copy; it is not copied back.
        shapeParams.pontos = shapePointsScaled;

        double finalAltura = altura;
        double finalLargura = largura;

        int maiorContagem = -1;
        double alturaAgoraScaled = (shapeParams.alturaShape * sy);
        double larguraAgoraScaled = (shapeParams.larguraShape * sx);
        int xFinal = 0;
        int yFinal = 0;
        double larguraFinal = 0;
        double alturaFinal = 0;

        int xValueI = 0;
        int yValueI = 0;
        // The factors decrease by repeated subtraction of .05; the bound sits half a step below .65
        // so that rounding does not drop the .65 factor.
        for (double varianciaLarguraFactor = .85d; varianciaLarguraFactor >= .645d; varianciaLarguraFactor -= .05d) {//começa sobrancelha grande e diminui do tamanho

            for (double varianciaAlturaFactor = .85d; varianciaAlturaFactor >= .645d; varianciaAlturaFactor -= .05d) {

                // Vertical search range: half the slack between the scaled template height and the
                // factor-reduced box height.
                int yValueEnd = (int) ((alturaAgoraScaled - (finalAltura * varianciaAlturaFactor)) / 2d);//numero de px para subir ou descer
                int xValueCalculado = (int) ((larguraAgoraScaled - (finalLargura * varianciaLarguraFactor)) / 2d);
                for (; yValueI <= yValueEnd; yValueI++) {

                    for (; xValueI <= xValueCalculado; xValueI++) {

                        //quantos pontos da shape caem na cor procurada
                        int contagem = gerarShape(shapeParams, x + (xValueI * 2), y + (yValueI * 2),
                                varianciaLarguraFactor, varianciaAlturaFactor,
                                inCopy, imageWidth, imageHeight,
                                null, cor
                        );

                        if (contagem > maiorContagem) {
                            maiorContagem = contagem;
                            //Salvar os valores
                            xFinal = x + (xValueI * 2);
                            yFinal = y + (yValueI * 2);
                            larguraFinal = varianciaLarguraFactor;//usar varianci no lugar do finalLaargura, finalAltura
                            alturaFinal = varianciaAlturaFactor;
                        }
                    }

                    // Offsets are reset after each inner loop, since the for headers do not
                    // initialise them.
                    xValueI = 0;
                }

                yValueI = 0;
            }
        }

        // A final pass with the output array fills pPontos with the chosen placement.
        gerarShape(shapeParams, xFinal, yFinal, larguraFinal, alturaFinal, inCopy, imageWidth, imageHeight, pPontos, cor);
    }

    /**
     * Posiciona a shape em (x, y) com a escala dada e conta quantos pontos caem na cor procurada
     *
     * @param shapeParams
     * @param x
     * @param y
     * @param difLargura
     * @param difAltura
     * @param selpixels
     * @param imageWidth
     * @param imageHeight
     * @param gerarShapeResultsList
     * @param cor
     * @return
     */
    public static int gerarShape(
        ShapeParams shapeParams,
        int x,
        int y,
        double difLargura,
        double difAltura,
        int[] selpixels,
        int imageWidth,
        int imageHeight,
        Point[] gerarShapeResultsList,
        int cor) {

        Point[] shapePointsList = shapeParams.pontos;

        int index = 0;
        int contagem = 0;

        for (Point p : shapePointsList) {

            // The template point is scaled by the factor and offset from (x, y), then truncated.
            int xAgora = (int) (x + (p.x * difLargura));
            int yAgora = (int) (y + (p.y * difAltura));

            // Tolerance of one pixel: any of the 3x3 neighbours matching counts.
            Point pontoEncontrado = isPontoCorProcurada(
                xAgora,
                yAgora,
                1,
                selpixels, imageWidth, cor);

            if (pontoEncontrado != null) {
                contagem++;
            }

            if (gerarShapeResultsList != null) {

                // Points past the right or bottom edge are pulled 10 px inside it.
                if (xAgora >= imageWidth) {
                    System.out.println("ShapeDetector.gerarShape() evitando futuro crash");
                    xAgora = imageWidth - 10;//garantir que sobre
                }

                if (yAgora >= imageHeight) {
                    System.out.println("ShapeDetector.gerarShape() evitando futuro crash");
                    yAgora = imageHeight - 10;//garantir que sobre
                }

                gerarShapeResultsList[index++] = new Point(xAgora, yAgora);
            }
        }

        return contagem;
    }

    /**
     * Verifica se o pixel possui uma cor com determinadas definições e espessuras
     *
     * @param xAgora
     * @param yAgora
     * @param spessura
     * @param selpixels
     * @param imageWidth
     * @param cor
     * @return
     */
    public static Point isPontoCorProcurada(int xAgora, int yAgora, int spessura, int[] selpixels, int imageWidth, int cor) {

        // Scans a square of side 2 * spessura + 1 and returns the first matching position. Indices
        // outside the array are skipped, and null means no match.
        for (int sx = -spessura; sx <= spessura; sx++) {
            for (int sy = -spessura; sy <= spessura; sy++) {
                int pos = ColorUtil.getPosition(xAgora + sx, yAgora + sy, imageWidth);
                if (pos < 0 || pos >= selpixels.length) {
                    continue;
                }
                int novaCor = selpixels[pos];
                if (novaCor == cor) {
                    return new Point(xAgora + sx, yAgora + sy);
                }
            }
        }

        return null;
    }
}
