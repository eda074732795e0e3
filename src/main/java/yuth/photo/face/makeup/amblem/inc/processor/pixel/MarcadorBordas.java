package yuth.photo.face.makeup.amblem.inc.processor.pixel;

/**
 * Marcador de bordas simples. Os vizinhos (acima, abaixo, esquerda e direita) de cada pixel
 * da cor procurada que não tenham a cor procurada são marcados com a cor de marcação.
 *
 */
public class MarcadorBordas {

    /**
     * Scans column by column within [xStart, xEnd) x [yStart, yEnd). The marks are written into
     * the same array, so a marked neighbour is seen again later in the scan.
     */
    public static void marcarBordas(int[] inPixels, int xStart, int xEnd, int yStart, int yEnd, int imageWidth, int corProcurada, int corBackground, int corMarcacao) {

        for (int x=xStart;x<xEnd;x++){
            for (int y=yStart;y<yEnd;y++){
                // Evita crash quando a posição calculada sai do array.
                int pos = ColorUtil.getPosition(x, y, imageWidth);
                // The first out-of-range position stops the whole scan, not only this pixel.
                // Pixels already marked stay marked.
                if (pos >= inPixels.length || pos < 0) {
                    System.out.println("MarcadorBordas.marcarBordas() evitando crash");
                    return;
                }

                if (inPixels[pos] == corProcurada) {
                    marcarVizinhanca(inPixels, x, y, corProcurada, corBackground, corMarcacao, imageWidth);
                }
            }
        }
    }

    /**
     * A neighbour that already has corProcurada is never overwritten, so the region itself keeps
     * its colour. Only the boundary pixels change. Neighbours outside the image are skipped.
     */
    private static void marcarVizinhanca(int[] inPixels, int x, int y, int corProcurada, int corBackground, int corMarcacao, int width) {
        if (x + 1 < width && inPixels[ColorUtil.getPosition(x+1, y, width )] != corProcurada) {
            inPixels[ColorUtil.getPosition(x+1, y, width )] = corMarcacao;
        }

        if (y > 0 && inPixels[ColorUtil.getPosition(x, y-1, width )] != corProcurada) {
            inPixels[ColorUtil.getPosition(x, y-1, width)] = corMarcacao;
        }

        if (ColorUtil.getPosition(x, y+1, width ) < inPixels.length && inPixels[ColorUtil.getPosition(x, y+1, width )] != corProcurada) {
            inPixels[ColorUtil.getPosition(x, y+1, width )] = corMarcacao;
        }

        if (x > 0 && inPixels[ColorUtil.getPosition(x-1, y, width )] != corProcurada) {
            inPixels[ColorUtil.getPosition(x-1, y, width )] = corMarcacao;
        }
    }

}
