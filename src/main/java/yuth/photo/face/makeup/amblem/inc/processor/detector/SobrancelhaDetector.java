/*
 * Finds an eyebrow inside a rectangular region of a packed pixel array whose rows are width pixels
 * long, in three passes over the same array. marcarPixels turns the region gray and then pure
 * black or white against a threshold just under its mean brightness. marcarApenasSobrancelha picks
 * one black blob near the region centre and recolours it magenta with a flood fill. obterPontos
 * reads the magenta blob column by column and returns eight outline points. Each pass depends on
 * the colours the one before wrote, so they must run in that order on the same array, and all
 * index it through ColorUtil.getPosition.
 */
package yuth.photo.face.makeup.amblem.inc.processor.detector;

import android.graphics.Color;
import android.graphics.Point;

import yuth.photo.face.makeup.amblem.inc.processor.pixel.ColorUtil;
import yuth.photo.face.makeup.amblem.inc.processor.pixel.FloodFill;
import yuth.photo.face.makeup.amblem.inc.processor.pixel.GrayScale;

public class SobrancelhaDetector {

    /**
     * Works in two passes over the region. The first replaces each pixel with its gray luminosity
     * value and sums the brightness. The second compares each stored brightness with the threshold
     * and writes Color.BLACK or Color.WHITE. The second pass reads what the first wrote, so their
     * order cannot change.
     */
    public static void marcarPixels(int inicioX, int fimX, int inicioY, int fimY, int[] pixels, int width, int height) {
        int r, g, b;

        double somatorioPixel = 0;
        double contadorPixels = 0;


        double[][] mediaMatriz = new double[2][2];
        int[][] quantidadeMatriz = new int[2][2];
        double pedacoLargura = Math.ceil((fimX - inicioX) / 2.0);
        double pedacoAltura = Math.ceil((fimY - inicioY) / 2.0);

        for (int x = inicioX; x < fimX; x++)
            for (int y = inicioY; y < fimY; y++) {
                int at = ColorUtil.getPosition(x, y, width);

                // Encontrando a posicao da matriz
                int posicaoX = (int) ((x - inicioX) / pedacoLargura);
                int posicaoy = (int) ((y - inicioY) / pedacoAltura);

                // Positions at or past the end of the array are skipped, so a region that runs
                // past the bottom of the image is cut short instead of throwing.
                if (at >= pixels.length)
                    continue;

                // Obtendo a luminosidade
                r = ColorUtil.getRed(pixels[at]);
                g = ColorUtil.getGreen(pixels[at]);
                b = ColorUtil.getBlue(pixels[at]);
                int luminosidade = GrayScale.pixelLuminosity(r, g, b);
                pixels[at] = luminosidade;

                // The red channel of the gray value is used as the brightness level for the sums.
                luminosidade = ColorUtil.getRed(luminosidade);

                mediaMatriz[posicaoX][posicaoy] += luminosidade;
                quantidadeMatriz[posicaoX][posicaoy]++;

                somatorioPixel += luminosidade;
                contadorPixels++;
            }
        // If no pixel in the region was visited this is 0/0, giving NaN, but then the second pass
        // visits no pixel either.
        double mediaPixel = somatorioPixel / contadorPixels;
        // Threshold example: a mean brightness of 120 gives 114, so a pixel of 113 turns black and
        // one of 114 turns white.
        mediaPixel *= 0.95; // diminuindo em 5%

        for (int i = 0; i < mediaMatriz.length; i++) {
            for (int j = 0; j < mediaMatriz[0].length; j++) {
                mediaMatriz[i][j] = mediaMatriz[i][j] / quantidadeMatriz[i][j];
            }
        }

        for (int x = inicioX; x < fimX; x++) {
            for (int y = inicioY; y < fimY; y++) {
                // pixels abaixo da media ficam pretos, o resto fica branco
                int at = ColorUtil.getPosition(x, y, width);

                if (at >= pixels.length)
                    continue;

                // Reads back the gray value stored by the first pass, again taking its red
                // channel.
                int luminosidade = ColorUtil.getRed(pixels[at]);
                if (luminosidade < mediaPixel) {
                    pixels[at] = Color.BLACK;
                } else {
                    pixels[at] = Color.WHITE;
                }
            }
        }
    }

    /**
     * Searches outward from the region centre for the first black pixel and flood-fills its
     * 8-connected component, limited to the region, with Color.MAGENTA. obterPontos later treats that
     * colour as the eyebrow. At most one component is filled.
     */
    public static void marcarApenasSobrancelha(int[] mask, int inicioX, int fimX, int inicioY, int fimY, int w, int h) {
        int pxInicio = (inicioX + fimX) / 2;
        int pyInicio = (inicioY + fimY) / 2;
        // Example: a region with x from 100 to 200 and y from 50 to 90 starts at centre (150, 70).
        // If that pixel is already black, its blob is filled and the outward search is skipped.
        if (mask[ColorUtil.getPosition(pxInicio, pyInicio, w)] == Color.BLACK) {
            // The fill turns connected black pixels magenta and is limited to the region bounds
            // passed last, so a blob that leaves the region is only coloured inside it.
            FloodFill.floodfill8nonrec(mask, w, h, pxInicio, pyInicio, Color.BLACK, Color.MAGENTA, inicioX, fimX, inicioY, fimY);
            System.out.println("SobrancelhaDetector.obterPontos() saiu na iteracao 000");
            return;
        }
        // The checks at each distance run in a fixed order: right, left, up, down, then the four
        // diagonals. The first hit wins, so this order decides which component is chosen when
        // several are equally close. Probes above or below the region are skipped. The search stops
        // at half the width, so on regions taller than they are wide it may never reach the top or
        // bottom rows.
        for (int i = 1 /* partiu do meio*/; i < pxInicio - inicioX; i++) {

            // Because i stays below half the width, the horizontal probes stay inside the region
            // columns. With x from 100 to 200, i goes up to 49, so the probes reach columns 101 to
            // 199.
            if (mask[ColorUtil.getPosition(pxInicio + i, pyInicio, w)] == Color.BLACK) {
                FloodFill.floodfill8nonrec(mask, w, h, pxInicio + i, pyInicio, Color.BLACK, Color.MAGENTA, inicioX, fimX, inicioY, fimY);
                System.out.println("SobrancelhaDetector.obterPontos() saiu na iteracao (direita) : " + i);
                break;
            }

            if (mask[ColorUtil.getPosition(pxInicio - i, pyInicio, w)] == Color.BLACK) {
                FloodFill.floodfill8nonrec(mask, w, h, pxInicio - i, pyInicio, Color.BLACK, Color.MAGENTA, inicioX, fimX, inicioY, fimY);
                System.out.println("SobrancelhaDetector.obterPontos() saiu na iteracao (esquerda): " + i);
                break;
            }

            if (pyInicio + i < fimY && mask[ColorUtil.getPosition(pxInicio, pyInicio + i, w)] == Color.BLACK) {
                FloodFill.floodfill8nonrec(mask, w, h, pxInicio, pyInicio + i, Color.BLACK, Color.MAGENTA, inicioX, fimX, inicioY, fimY);
                System.out.println("SobrancelhaDetector.obterPontos() saiu na iteracao (em cima): " + i);
                break;
            }

            if (pyInicio - i >= inicioY && mask[ColorUtil.getPosition(pxInicio, pyInicio - i, w)] == Color.BLACK) {
                FloodFill.floodfill8nonrec(mask, w, h, pxInicio, pyInicio - i, Color.BLACK, Color.MAGENTA, inicioX, fimX, inicioY, fimY);
                System.out.println("SobrancelhaDetector.obterPontos() saiu na iteracao (em baixo): " + i);
                break;
            }

            if (pyInicio - i >= inicioY && mask[ColorUtil.getPosition(pxInicio - i, pyInicio - i, w)] == Color.BLACK) {
                FloodFill.floodfill8nonrec(mask, w, h, pxInicio - i, pyInicio - i, Color.BLACK, Color.MAGENTA, inicioX, fimX, inicioY, fimY);
                System.out.println("SobrancelhaDetector.obterPontos() saiu na iteracao (diagonal superior esquerda): " + i);
                break;
            }

            if (pyInicio - i >= inicioY && mask[ColorUtil.getPosition(pxInicio + i, pyInicio - i, w)] == Color.BLACK) {
                FloodFill.floodfill8nonrec(mask, w, h, pxInicio + i, pyInicio - i, Color.BLACK, Color.MAGENTA, inicioX, fimX, inicioY, fimY);
                System.out.println("SobrancelhaDetector.obterPontos() saiu na iteracao (diagonal superior direita): " + i);
                break;
            }

            if (pyInicio + i < fimY && mask[ColorUtil.getPosition(pxInicio - i, pyInicio + i, w)] == Color.BLACK) {
                FloodFill.floodfill8nonrec(mask, w, h, pxInicio - i, pyInicio + i, Color.BLACK, Color.MAGENTA, inicioX, fimX, inicioY, fimY);
                System.out.println("SobrancelhaDetector.obterPontos() saiu na iteracao (diagonal inferior esquerda): " + i);
                break;
            }

            if (pyInicio + i < fimY && mask[ColorUtil.getPosition(pxInicio + i, pyInicio + i, w)] == Color.BLACK) {
                FloodFill.floodfill8nonrec(mask, w, h, pxInicio + i, pyInicio + i, Color.BLACK, Color.MAGENTA, inicioX, fimX, inicioY, fimY);
                System.out.println("SobrancelhaDetector.obterPontos() saiu na iteracao (diagonal inferior direita): " + i);
                break;
            }
        }

    }

    /**
     * Needs marcarApenasSobrancelha to have coloured the blob magenta first. For each column it
     * finds the first and last magenta row, keeps only columns with a hit, and from them fills
     * pontos[0..7], so pontos must hold at least eight entries. It also paints the mask: blue at
     * each kept column's middle row and red at its top and bottom rows. Returns false, leaving
     * pontos untouched, when fewer than 20 columns hold magenta.
     */
    public static boolean obterPontos(int[] mask, int inicioX, int fimX, int inicioY, int fimY, int w, int h, Point[] pontos) {
        int meioDaRegiao = (inicioY + fimY) / 2;
        // These arrays are filled per kept column, not per x: entry i of minY, maxY and valoresX
        // all belong to the i-th column that had magenta, and contadorX counts them.
        int[] maxY = new int[fimX - inicioX];
        int[] minY = new int[fimX - inicioX];
        int[] valoresX = new int[fimX - inicioX];

        int pixel = 0;
        int menorY;
        int maiorY;
        int contadorX = 0;
        for (int x = inicioX; x < fimX; x++) {
            menorY = Integer.MAX_VALUE;
            maiorY = Integer.MIN_VALUE;
            for (int y = inicioY; y < fimY; y++) {
                pixel = ColorUtil.getPosition(x, y, w);
                // Once a magenta pixel has been seen in this column, a non-magenta pixel below the
                // middle row ends the column, while gaps at or above the middle are stepped over.
                // Example with y from 50 to 90 (middle 70): magenta at 58 to 62 and 66 to 68 gives
                // an extent of 58 to 68, because the gap at 63 to 65 lies above the middle.
                // Magenta below the first non-magenta row past 70 is never reached.
                if (mask[pixel] != Color.MAGENTA && menorY != Integer.MAX_VALUE) {
                    // se ja encontrou uma vez, soh entra na regiao da sobrancelha, pulando o bigode
                    if (y > meioDaRegiao) {
                        break;
                    }
                }
                // Only eyebrow-coloured rows update the extent.
                if (mask[pixel] != Color.MAGENTA)
                    continue;
                if (y < menorY) {
                    menorY = y;
                    minY[contadorX] = menorY;
                }
                if (y > maiorY) {
                    maiorY = y;
                    maxY[contadorX] = maiorY;
                }
            }

            if (menorY != Integer.MAX_VALUE) {    // pelo menos um ponto foi achado
                mask[ColorUtil.getPosition(x, (menorY + maiorY) / 2, w)] = Color.BLUE;
            }
            // Any magenta hit sets both extremes at once, so this keeps exactly the columns with
            // at least one hit and records their x.
            if (menorY != Integer.MAX_VALUE && maiorY != Integer.MIN_VALUE) {
                valoresX[contadorX] = x;
                contadorX++;
            }
        }
        // The 20-column minimum also keeps the picks below within the kept columns. Example: 30
        // kept columns give intermediario 10, so the points come from columns 0, 10, 20 and 29.
        if (contadorX < 20) {
            // se nao tiver pelo menos 20 pontos no extremo, não acha a sobrancelha
            return false;
        }

        for (int i = 0; i < contadorX; i++) {
            int x = valoresX[i];
            int posMin = ColorUtil.getPosition(x, minY[i], w);
            int posMax = ColorUtil.getPosition(x, maxY[i], w);
            // Index 0 is also left unpainted, since the check needs a position above 0.
            if (posMin > 0 && posMin < mask.length)
                mask[posMin] = Color.RED;
            if (posMax > 0 && posMax < mask.length)
                mask[posMax] = Color.RED;
        }

        // capturando os 8 pontos da sobrancelha (4 em cima e 4 em baixo)
        int intermediario = contadorX / 3;
        // The points run along the top edge from the first to the last kept column, then back
        // along the bottom edge, so read in order they trace the blob outline.
        pontos[0] = new Point(valoresX[0], minY[0]);
        pontos[1] = new Point(valoresX[intermediario], minY[intermediario]);
        pontos[2] = new Point(valoresX[intermediario * 2], minY[intermediario * 2]);
        pontos[3] = new Point(valoresX[contadorX - 1], minY[contadorX - 1]);
        pontos[4] = new Point(valoresX[contadorX - 1], maxY[contadorX - 1]);
        pontos[5] = new Point(valoresX[intermediario * 2], maxY[intermediario * 2]);
        pontos[6] = new Point(valoresX[intermediario], maxY[intermediario]);
        pontos[7] = new Point(valoresX[0], maxY[0]);

        return true;
    }

}
