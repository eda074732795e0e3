/*
 * Draws onto a flat int pixel buffer, indexed through ColorUtil.getPosition with the caller's row
 * width, and extracts ordered outline points from pixels of a marker color. Curves are split at
 * their x and y turning points and rasterized segment by segment, and anything the curve stepper
 * cannot finish falls back to a Bresenham line. The point extraction scans a box for marker
 * pixels, takes the leftmost and rightmost as ends, joins them with BufferedGridRecursivo shortest
 * paths, repaints those paths, and samples evenly spaced points into a caller-supplied array.
 * There are no fields, so every call works only on the buffer it is given, which is changed in
 * place.
 */
package yuth.photo.face.makeup.amblem.inc.processor.pixel;

import android.graphics.Color;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import yuth.photo.face.makeup.amblem.inc.processor.faceparts.Olhos;
import yuth.photo.face.makeup.amblem.inc.processor.pixel.astar.BufferedGridRecursivo;
import yuth.photo.face.makeup.amblem.inc.util.MathUtil;

/**
 * Holds no fields; the drawing methods take the pixel buffer and its row width, which must match
 * the width the buffer was laid out with.
 */
public class PlotShape {

    /**
     * Per row of the box, finds the first and last pixel already equal to color and fills
     * everything between them, so a closed outline drawn in that color becomes solid; positions
     * are not bounds-checked.
     */
    public static void fillScanLine(int xStart, int yStart, int width, int height, int[] inPixels, int imageWitdh, int color) {
        for (int y = yStart; y < yStart + height; y++) {
            int xStartColor = -1;
            int xEndColor = -1;

            for (int x = xStart; x < xStart + width; x++) {

                int pos = ColorUtil.getPosition(x, y, imageWitdh);
                if (inPixels[pos] == color) {
                    if (xStartColor == -1) {
                        xStartColor = pos;
                    } else {
                        xEndColor = pos;
                    }
                }
            }

            // With zero or one match xEndColor stays -1 and nothing is filled; with matches at
            // positions 103 and 109 the loop writes 103..108, and 109 already holds the color.
            for (int i = xStartColor; i < xEndColor; i++) {
                inPixels[i] = color;
            }

        }
    }

    /**
     * Splits the curve where x or y reverses direction, so each piece handed to plotQuadBezierSeg
     * moves one way in both axes.
     */
    public static void plotQuadBezier(int x0, int y0, int x1, int y1, int x2, int y2, int[] inPixels, int width, int color) { /* plot any quadratic Bezier curve */
        int x = x0-x1, y = y0-y1;
        double t = x0-2*x1+x2, r;
        // Both ends lying on the same side of the control point in x means x turns back inside the
        // curve; e.g. x0=0, x1=10, x2=4 gives -10*-6=60>0. The long cast keeps the product from
        // overflowing.
        if ((long)x*(x2-x1) > 0) { /* horizontal cut at P4? */
            if ((long)y*(y2-y1) > 0) /* vertical cut at P6 too? */
                if (Math.abs((y0-2*y1+y2)/t*x) > Math.abs(y)) { /* which first? */
                    x0 = x2; x2 = x+x1; y0 = y2; y2 = y+y1; /* swap points */
                } /* now horizontal cut at P4 comes first */
            // Curve parameter of the x turn, (x0-x1)/(x0-2*x1+x2); for 0,10,4 that is
            // -10/-16=0.625.
            t = (x0-x1)/t;
            r = (1-t)*((1-t)*y0+2.0*t*y1)+t*t*y2; /* By(t=P4) */
            // Turns t into the x coordinate of the turn, (x0*x2-x1*x1)/(x0-2*x1+x2); for 0,10,4
            // that is -100/-16=6.25, equal to Bx(0.625).
            t = (x0*x2-x1*x1)*t/(x0-x1); /* gradient dP4/dx=0 */
            x = (int) Math.floor(t+0.5); y = (int) Math.floor(r+0.5);
            // The sub-curve's control point is where the line P0-P1 reaches the turn's x, so the
            // piece keeps the original start tangent and ends on the vertical tangent.
            plotQuadBezierSeg(x0, y0, x, (int) Math.floor(y0+(y1-y0)*(t-x0)/(x1-x0)+0.5), x, y, inPixels, width, color);
            // The rest now starts at the turn, with its control on line P1-P2 at the same x, so x0
            // and x1 coincide.
            y1 = (int) Math.floor(y2+(y1-y2)*(t-x2)/(x1-x2)+0.5); x0 = x1 = x; y0 = y; /* P0 = P4, P1 = P8 */
        }
        // Same split for a y turn, on the possibly shortened curve left after the x split.
        if ((long)(y0-y1)*(y2-y1) > 0) { /* vertical cut at P6? */
            t = y0-2*y1+y2; t = (y0-y1)/t;
            r = (1-t)*((1-t)*x0+2.0*t*x1)+t*t*x2; /* Bx(t=P6) */
            t = (y0*y2-y1*y1)*t/(y0-y1); /* gradient dP6/dy=0 */
            x = (int) Math.floor(r+0.5); y = (int) Math.floor(t+0.5);
            plotQuadBezierSeg(x0, y0, (int) Math.floor(x0+(x1-x0)*(t-y0)/(y1-y0)+0.5), y, x, y, inPixels, width, color);
            x0 = x; x1 = (int) Math.floor(x2+(x1-x2)*(t-y2)/(y1-y2)+0.5); y0 = y; y1 = y; /* P0 = P6, P1 = P7 */
        }
        // Whatever remains is monotonic in both axes, or is the whole curve if no turn was found.
        plotQuadBezierSeg(x0, y0, x1, y1, x2, y2, inPixels, width, color); /* remaining part */
    }

    /**
     * Incremental error stepping along one monotonic quadratic piece; cur is the cross product of
     * the two legs, so zero means the three points are collinear and only a line is drawn.
     */
    private static void plotQuadBezierSeg(int x0, int y0, int x1, int y1, int x2, int y2, int[] inPixels, int width, int color) { /* plot a limited quadratic Bezier segment */
        int sx = x2-x1, sy = y2-y1;
        long xx = x0-x1, yy = y0-y1;
        double cur = xx*sy-yy*sx;
        // Starts from the end farther from the control point; swapping ends flips orientation, so
        // the sign of cur flips too.
        if ((long)sx*sx+(long)sy*sy > xx*xx+yy*yy) {/* begin with longer part */
            x2 = x0; x0 = sx + x1; y2 = y0; y0 = sy + y1; cur = -cur; /* swap P0 P2 */
        }
        if (cur != 0) { /* no straight line */
            // xx+sx equals x0-2*x1+x2 whether or not the ends were swapped; it is then signed by
            // the step direction.
            xx += sx; xx *= sx = x0 < x2 ? 1 : -1; /* x step direction */
            yy += sy; yy *= sy = y0 < y2 ? 1 : -1; /* y step direction */
            // Second-order differences of the implicit curve equation, used to update dx and dy
            // per step.
            long xy = 2*xx*yy; xx *= xx; yy *= yy; /* differences 2nd degree */
            // Normalizes signs so the stepping below always works with one curvature direction.
            if (cur*sx*sy < 0) { /* negated curvature? */
                xx = -xx; yy = -yy; xy = -xy; cur = -cur;
            }
            double dx = 4.0*sy*cur*(x1-x0)+xx-xy; /* differences 1st degree */
            double dy = 4.0*sx*cur*(y0-y1)+yy-xy;
            xx += xx; yy += yy; double err = dx+dy+xy; /* error 1st step */
            do {
                marcarPonto(x0,y0, inPixels, width, color); /* plot curve */
                if (x0 == x2 && y0 == y2) return; /* last pixel -> curve finished */
                // y1 is reused as a flag because the y decision must use dx from before the x step
                // changes it.
                y1 = 2*err < dx ? 0 : 1; /* save value for test of y step */
                if (2*err > dy) { x0 += sx; dx -= xy; err += dy += yy; } /* x step */
                if (y1 == 0) { y0 += sy; dy -= xy; err += dx += xx; } /* y step */
            } while (dy < 0 && dx > 0); /* gradient negates -> algorithm fails */
        }
        // Reached for collinear points or after an early loop exit; it also covers the final
        // pixel.
        plotLine(inPixels, width,new Point(x0, y0), new Point(x2, y2), color); /* plot remaining part to end */
    }

    /**
     * Finds the path ends in a 16-row band around cy, draws two closing curves between them,
     * traces the shortest path and samples it into pontosRetorno; the band must contain at least
     * one COR_PATH pixel, since both ends are dereferenced.
     */
    public static void gerarPontosSuperior(int[] inPixels, int xStart, int xEnd, int yStart, int yEnd, int cx, int cy, int imageWitdh, int COR_PATH, Point[] pontosRetorno) {
        System.out.println("GeradorShape.gerarPontosSuperior() xStart " + xStart + " , xEnd " + xEnd + " , yStart " + yStart + " , yEnd " + yEnd);
        int qtdPontos;
        Point pontoExtremaEsquerda;
        Point pontoExtremaDireita;
        pontoExtremaEsquerda = null;
        pontoExtremaDireita = null;
        qtdPontos = 0;
        int menorX = Integer.MAX_VALUE;
        int maiorX = Integer.MIN_VALUE;

        // The band covers rows cy-8 through cy+7; yStart and yEnd are used only as curve control
        // points and the search box.
        int forStartY = cy - 8;
        int forEndY = cy + 8;
        for (int x = xStart; x < xEnd; x++) {
            for (int y = forStartY; y < forEndY; y++) {
                boolean isPathColor = inPixels[ColorUtil.getPosition(x, y, imageWitdh)] == COR_PATH;
                if (isPathColor) {
                    Point point = new Point(x, y);
                    // Columns are scanned left to right with rows inside, and both tests are
                    // strict, so each end is the topmost matching pixel of its extreme column.
                    if (point.x < menorX) {
                        pontoExtremaEsquerda = point;
                        menorX = point.x;
                    }

                    if (point.x > maiorX) {
                        pontoExtremaDireita = point;
                        maiorX = point.x;
                    }
                    qtdPontos++;
                }
            }
        }

        System.out.println("GeradorShape.gerarPontosSuperior() extrema esquerda : " + pontoExtremaEsquerda + " ");

        // Both curves share the two ends, with controls at (xStart,yStart) and (xEnd,yEnd), and
        // are drawn in COR_PATH so the path search can follow them.
        plotQuadBezier(pontoExtremaEsquerda.x, pontoExtremaEsquerda.y, xStart, yStart, pontoExtremaDireita.x, pontoExtremaDireita.y, inPixels, imageWitdh, COR_PATH);
        plotQuadBezier(pontoExtremaEsquerda.x, pontoExtremaEsquerda.y, xEnd, yEnd, pontoExtremaDireita.x, pontoExtremaDireita.y, inPixels, imageWitdh, COR_PATH);

        System.out.println("GeradorShape.gerarPontosSuperior() quantidade de pontos : " + qtdPontos + " start : " + pontoExtremaEsquerda + " ; end " + pontoExtremaDireita);

        //Criando lista onde os pontos de path serão adicionados em ordem
        List<Point> pontosOrdenas = new ArrayList<>();

        BufferedGridRecursivo gridRecursivo = new BufferedGridRecursivo(inPixels, xStart, xEnd, yStart, yEnd, imageWitdh);
        gridRecursivo.setStart(pontoExtremaEsquerda);
        gridRecursivo.setEnd(pontoExtremaDireita);
        gridRecursivo.setPathColor(COR_PATH);
        List<Point> primeiraLista = gridRecursivo.calcShortestPath(1);

        // A failed search returns with pontosRetorno left as passed in.
        if (primeiraLista == null) {
            System.out.println("GeradorShape.gerarPontosSuperior() evitando crash. primeiraLista == null");
            return;
        }

        //Pintando o path com a cor lilás
        for (Point point : primeiraLista) {
            // Repaints the found path; these pixels no longer carry COR_PATH unless that color is
            // magenta.
            marcarPonto(point, imageWitdh, Color.MAGENTA, inPixels);
        }

        //Marcando os pontos em amarelo
        marcarPonto(primeiraLista.get(0), imageWitdh, Color.YELLOW, inPixels);
        marcarPonto(primeiraLista.get(primeiraLista.size() - 1), imageWitdh, Color.YELLOW, inPixels);

        // The first and last entries are dropped and the two ends are added back explicitly around
        // the rest; an empty list would already throw at get(0).
        primeiraLista.remove(0);
        primeiraLista.remove(primeiraLista.size() - 1);

        pontosOrdenas.add(pontoExtremaEsquerda);
        pontosOrdenas.addAll(primeiraLista);
        pontosOrdenas.add(pontoExtremaDireita);

        Point[] ordenados = new Point[pontosOrdenas.size()];
        pontosOrdenas.toArray(ordenados);

        int ordenadosLenght = pontosOrdenas.size();
        //Recuperar a posição do ponto extremo superior encontrado
        int posicaoExtremaDireita = primeiraLista.size() + 1;
        int qtdPontosOrdenados = ordenadosLenght;

        System.out.println("GeradorShape.gerarPontosSuperior() ordenados : " + ordenadosLenght);

        // Arrays of length two or less are left unfilled.
        if (pontosRetorno.length > 2) {

            int indiceRetornoSuperior = 0;

            int distribuicaoSuperior;

            int pontosAlemSuperior = (pontosRetorno.length - 2);

            indiceRetornoSuperior++;
            pontosRetorno[indiceRetornoSuperior - 1] = pontoExtremaEsquerda;

            // The upper path runs up to the right extreme's index; e.g. right at 19 with 3 inner
            // samples gives a step of 4, so indices 4, 8 and 12 are used.
            distribuicaoSuperior = (posicaoExtremaDireita) / (pontosAlemSuperior + 1);

            for (int i = 1; i <= pontosAlemSuperior; i++) {
                // i*step never reaches the right end's index, since step*n <= pos*n/(n+1); if the
                // path has fewer points than samples, step is 0 and the left end is repeated.
                Point p = ordenados[i * distribuicaoSuperior];
                System.out.println("GeradorShape.gerarPontosSuperior() distribuicaoSuperior : armazendando ponto " + indiceRetornoSuperior + " obtendo do indice " + i * distribuicaoSuperior);
                pontosRetorno[indiceRetornoSuperior++] = p;
            }

            pontosRetorno[indiceRetornoSuperior++] = pontoExtremaDireita;
            System.out.println("GeradorShape.gerarPontosSuperior() indice retorno : " + indiceRetornoSuperior);
        }

        for (int i = 0; i < pontosRetorno.length; i++) {
            System.out.println("GeradorShape.gerarPontosSuperior() " + i + " = " + pontosRetorno[i]);
        }
    }

    /**
     * Like gerarPontosSuperior over the whole box, but traces a second path back from right to
     * left, so the samples go around a closed ring; returns false on an out-of-range pixel or a
     * failed search.
     */
    public static boolean gerarPontos(int[] inPixels, int xStart, int xEnd, int yStart, int yEnd, int imageWitdh, Point[] pontosRetorno, int COR_PATH) {

        int qtdPontos;
        Point pontoExtremaEsquerda;
        Point pontoExtremaDireita;

        pontoExtremaEsquerda = null;
        pontoExtremaDireita = null;
        qtdPontos = 0;
        int menorX = Integer.MAX_VALUE;
        int maiorX = Integer.MIN_VALUE;
        for (int x = xStart; x < xEnd; x++) {
            for (int y = yStart; y < yEnd; y++) {

                int pos = ColorUtil.getPosition(x, y, imageWitdh);
                // Aborts before any pixel is written, since no drawing happens until the scan
                // completes.
                if (pos >= inPixels.length || pos < 0) {
                    System.out.println("MarcadorBordas.marcarBordas() evitando crash");
                    return false;
                }


                boolean isPathColor = inPixels[pos] == COR_PATH;
                if (isPathColor) {
                    Point point = new Point(x, y);
                    if (point.x < menorX) {
                        pontoExtremaEsquerda = point;
                        menorX = point.x;
                    }

                    if (point.x > maiorX) {
                        pontoExtremaDireita = point;
                        maiorX = point.x;
                    }

                    qtdPontos++;
                }


            }
        }

        //Criando lista onde os pontos de path serão adicionados em ordem
        List<Point> pontosOrdenas = new ArrayList<>();

        BufferedGridRecursivo gridRecursivo = new BufferedGridRecursivo(inPixels, xStart, xEnd, yStart, yEnd, imageWitdh);
        gridRecursivo.setStart(pontoExtremaEsquerda);
        gridRecursivo.setEnd(pontoExtremaDireita);
        gridRecursivo.setPathColor(COR_PATH);
        List<Point> primeiraLista = gridRecursivo.calcShortestPath(1);

        if (primeiraLista == null) {
            System.out.println("GeradorShape.gerarPontos() evitando crash. primeiraLista == null");
            return false;
        }
        //Pintando o path com a cor lilás
        for (Point point : primeiraLista) {
            marcarPonto(point, imageWitdh, Color.MAGENTA, inPixels);
        }

        //Marcando os pontos em amarelo
        marcarPonto(primeiraLista.get(0), imageWitdh, Color.YELLOW, inPixels);
        marcarPonto(primeiraLista.get(primeiraLista.size() - 1), imageWitdh, Color.YELLOW, inPixels);

        primeiraLista.remove(0);
        primeiraLista.remove(primeiraLista.size() - 1);

        // This second search runs on the buffer after the first path was repainted magenta with
        // yellow ends, and with yellow as its path color.
        BufferedGridRecursivo gridRecursivo2 = new BufferedGridRecursivo(inPixels, xStart, xEnd, yStart, yEnd, imageWitdh);
        gridRecursivo2.setStart(pontoExtremaDireita);
        gridRecursivo2.setEnd(pontoExtremaEsquerda);
        gridRecursivo2.setPathColor(Color.YELLOW);
        List<Point> segundaLista = gridRecursivo2.calcShortestPath(1);

        if (segundaLista == null) {
            System.out.println("GeradorShape.gerarPontos() evitando crash. segundalista == null");
            return false;
        }
        //Pintando o path com a cor cinza claro
        for (Point point : segundaLista) {
            marcarPonto(point, imageWitdh, Color.LTGRAY, inPixels);
        }

        //Segunda lista já esta em ordem inversa
        segundaLista.remove(0);
        segundaLista.remove(segundaLista.size() - 1);


        // Ring order: left end, first path, right end, then the second path, which already runs
        // from right back to left.
        pontosOrdenas.add(pontoExtremaEsquerda);
        pontosOrdenas.addAll(primeiraLista);
        pontosOrdenas.add(pontoExtremaDireita);
        pontosOrdenas.addAll(segundaLista);

        Point[] ordenados = new Point[pontosOrdenas.size()];
        pontosOrdenas.toArray(ordenados);

        int ordenadosLenght = pontosOrdenas.size();
        //Recuperar a posição do ponto extremo superior encontrado
        int posicaoExtremaDireita = primeiraLista.size() + 1;
        int qtdPontosOrdenados = ordenadosLenght;


        if (pontosRetorno.length > 2) {

            int indiceRetornoSuperior = 0;

            int distribuicaoInferior;
            int distribuicaoSuperior;

            //A principio sera disponibilizado o mesmo numero de pontos a mais que no inferior, mas caso o numero for impar,
            //sera feita uma exceção de acordo com a logica abaixo
            int pontosAlemSuperior = (pontosRetorno.length - 2) / 2;
            int pontosAlemInferior = (pontosRetorno.length - 2) / 2;

            // An odd array leaves one sample over; it goes to the second path when the first path
            // is shorter than half the ring, e.g. 7 slots with the right end at 15 of 40 gives the
            // second path 3 samples and the first 2.
            if (pontosRetorno.length % 2 != 0) {

                //Se a distancia até o ponto mais extremo do superior for maior que a do inferior
                if (posicaoExtremaDireita < ordenadosLenght / 2) {
                    pontosAlemInferior += 1;
                } else {
                    pontosAlemSuperior += 1;
                }
            }

            indiceRetornoSuperior++;
            pontosRetorno[indiceRetornoSuperior - 1] = pontoExtremaEsquerda;

            // Continuing that example: 15/3=5 picks indices 5 and 10; (40-15)/4=6 with the offset
            // of 15 picks 21, 27 and 33.
            distribuicaoSuperior = (posicaoExtremaDireita) / (pontosAlemSuperior + 1);
            distribuicaoInferior = ((qtdPontosOrdenados - posicaoExtremaDireita)) / (pontosAlemInferior + 1);

            for (int i = 1; i <= pontosAlemSuperior; i++) {
                pontosRetorno[indiceRetornoSuperior++] = ordenados[i * distribuicaoSuperior];
            }

            pontosRetorno[indiceRetornoSuperior++] = pontoExtremaDireita;

            for (int i = 1; i <= pontosAlemInferior; i++) {
                // Offsetting by the right end's index keeps these samples on the second path and
                // below the ring's length.
                Point p = ordenados[i * distribuicaoInferior + posicaoExtremaDireita];
                pontosRetorno[indiceRetornoSuperior++] = p;
            }

        }


        // Returns true even when pontosRetorno was too short to be filled.
        return true;

    }

    /**
     * Writes without a bounds check, unlike the private overloads below.
     */
    public static void marcarPonto(Point pontoSelecionado, int imageWitdh, int cor, int[] inPixels) {
        inPixels[ColorUtil.getPosition(pontoSelecionado.x, pontoSelecionado.y, imageWitdh)] = cor;
    }

    /**
     * Out-of-range positions are skipped silently, which the curve stepper relies on when curves
     * leave the image.
     */
    private static void marcarPonto(int x, int y, int[] inPixels, int imageWitdh, int color) {
        int pos = ColorUtil.getPosition(x, y, imageWitdh);
        if (pos < 0 || pos >= inPixels.length) {
            return;
        }

        inPixels[pos] = color;
    }

    private static void marcarPonto(int[] inPixels, Point p, int imageWitdh, int color) {

        marcarPonto(p.x, p.y, inPixels, imageWitdh, color);

    }

    /**
     * Outlines the eye with two curves sharing ends 5 px outside its span at centroY, controls
     * above and below by 0.8 of the width; for a width of 50 the control is 40 px off, and the
     * curve peaks half that, 20 px, from centroY.
     */
    public static void marcarOlho(Olhos.Olho olho, int[] inCopy, int width, int color) {

        int xEnd = (int)(olho.x + olho.largura);

        int alturaParabola = (int)(olho.largura*0.8f);

        plotQuadBezier((int)olho.x-5, (int)olho.centroY, (int)olho.centroX, (int)olho.centroY - alturaParabola,  xEnd + 5, (int)olho.centroY , inCopy, width, color);
        plotQuadBezier((int)olho.x-5, (int)olho.centroY, (int)olho.centroX, (int)olho.centroY + alturaParabola,  xEnd + 5, (int)olho.centroY , inCopy, width, color);
    }

    /**
     * Null entries are skipped, so a partly filled pontosRetorno array can be passed directly.
     */
    public static void marcarPontos(Point[] pontosEsperados, int color, int[] inPixels, int w) {

        for (Point point : pontosEsperados) {
            if (point == null) {
                continue;
            }

            marcarPontoGrosso(point.x, point.y, inPixels, w, color);
        }
    }

    /**
     * Paints a 3x3 block; only pixels whose flat index falls outside the buffer are skipped.
     */
    public static void marcarPontoGrosso(int x, int y, int[] inPixels, int imageWidth, int color) {
        for (int i = -1; i <= 1; i++) {
            for (int j = -1; j <= 1; j++) {
                int pos = ColorUtil.getPosition(x + i, y + j, imageWidth);
                if (pos >= inPixels.length || pos < 0) {
                    continue;
                }

                inPixels[pos] = color;
            }
        }
    }

    /**
     * Both edges are inclusive, so x=10 and width=4 paints columns 10 to 14; corners are written
     * twice and positions are not bounds-checked.
     */
    public static void marcarRect(int x, int y, int width, int height, int[] inPixels, int imageWidth, int color) {

        for (int i = x; i <= x + width; i++) {
            for (int j = y; j <= y + height; j++) {

                if (i == x || i == x + width) {
                    inPixels[ColorUtil.getPosition(i, j, imageWidth)] = color;
                }

                if (j == y || j == y + height) {
                    inPixels[ColorUtil.getPosition(i, j, imageWidth)] = color;
                }
            }
        }
    }

    private static int getColor(int x, int y, int[] inPixels, int imageWidth) {
        return inPixels[ColorUtil.getPosition(x, y, imageWidth)];
    }

    public static List<Point> ordenar(Point[] pontos, int quantidade) {

        int prox = pontos.length / quantidade;
        List<Point> retorno = new ArrayList<>();
        for (Point point : pontos) {

        }

        return retorno;
    }

    /**
     * Works on a list copy, so the input array is not changed; for each key, the line through
     * points key and key+1 is the reference.
     */
    public static List<Point> reumann(Point[] pontos, double Tolerance) {
        List<Point> lp = new ArrayList<>(Arrays.asList(pontos));

        // Keeping key below size-3 guarantees that key+2 exists for the first distance test.
        for (int key = 0; key < lp.size() - 3; key++) {
            Point l1 = lp.get(key);
            Point l2 = lp.get(key + 1);
            double LastBestDistance = Tolerance;

            //Distancia do ponto key + 2 até a reta definida por l1 e l2
            double d = MathUtil.distanceToLine(l1.x, l1.y, l2.x, l2.y, lp.get(key + 2));
            int firstOut = key + 2;
            // firstOut stops at the first point farther than the tolerance from that line.
            while (firstOut < lp.size() && d < LastBestDistance) {
                firstOut++;
                if (firstOut < lp.size())
                    d = MathUtil.distanceToLine(l1.x, l1.y, l2.x, l2.y, lp.get(firstOut));
            }


            // Removing from the end of the range backwards keeps the lower indices in place.
            for (int i = firstOut - 2; i > key; i--) {
                System.out.println("GeradorShape.reumann() size: " + lp.size() + " ; removendo indice : " + i);
                lp.remove(i);
            }
        }

        return lp;
    }


    /**
     * Rejects points outside the bounding box, then counts edge crossings of a horizontal ray; an
     * odd count means inside. The polygon must be non-empty.
     */
    public static boolean IsPointInPolygon(Point p, Point[] polygon) {
        double minX = polygon[0].x;
        double maxX = polygon[0].x;

        double minY = polygon[0].y;
        double maxY = polygon[0].y;

        int i;

        for (i = 1; i < polygon.length; i++) {
            Point q = polygon[i];
            minX = Math.min(q.x, minX);
            maxX = Math.max(q.x, maxX);
            minY = Math.min(q.y, minY);
            maxY = Math.max(q.y, maxY);
        }

        if (p.x < minX || p.x > maxX || p.y < minY || p.y > maxY) {
            return false;
        }

        boolean inside = false;
        int j = polygon.length - 1;
        // j trails i, so each vertex is paired with the previous one, and the last vertex closes
        // the ring with the first.
        for (i = 0; i < polygon.length; j = i++) {
            // The crossing test guarantees the two y values differ, so the division cannot be by
            // zero; it is integer arithmetic, so the intercept is truncated toward zero.
            if ((polygon[i].y > p.y) != (polygon[j].y > p.y) && p.x < (polygon[j].x - polygon[i].x) * (p.y - polygon[i].y) / (polygon[j].y - polygon[i].y) + polygon[i].x) {
                inside = !inside;
            }
        }

        return inside;
    }

    /**
     * Tests every pixel of the half-open box against the whole polygon, so cost grows with box
     * area times vertex count.
     */
    public static void fillPoligon(Point[] pontos, int xStart, int yStart, int xEnd, int yEnd, int[] inPixels, int width, int RGB) {

        int argb = 0;

        for (int x = xStart; x < xEnd; x++) {
            for (int y = yStart; y < yEnd; y++) {

                if (IsPointInPolygon(new Point(x, y), pontos)) {

                    int pos = ColorUtil.getPosition(x, y, width);
                    int bottom = RGB;
                    int top = inPixels[pos];
                    // The fill color is the bottom layer and the current pixel the top, blended at
                    // 0.3; the blend result is what gets stored.
                    int result = Overlay.overlay(bottom, top, 0.3, Overlay.OVERLAY_MODE_VIVID_LIGHT);
                    int a = 0xFF, r = ColorUtil.getRed(result), g = ColorUtil.getGreen(result), b = ColorUtil.getBlue(result);
                    argb = ColorUtil.colorFromARGB(a, r, g, b);

                    inPixels[pos] = result;
                }
            }
        }

    }

    /**
     * Reads and writes the same buffer, so later calls on neighbours see this already blurred
     * value.
     */
    private static void aplicarBlur(int[] inPixels, int width, int x, int y) {
        inPixels[ColorUtil.getPosition(x, y, width)] = Convolution.OnePixelConvolution(inPixels, width, x, y, Convolution.MATRIX_BLUR);

    }

    public static void plotShadow(Point[] pontosEsperados, int[] inPixels, int width, int color, int radius) {

        // Starts at 1 to pair each point with the previous one; fewer than two points draw
        // nothing.
        for (int i = 1; i < pontosEsperados.length; i++) {
            plotShadow(inPixels, width, pontosEsperados[i - 1], pontosEsperados[i], color, radius);
        }
    }

    public static void plotCircle(int x0, int y0, int radius, int[] inPixels, int imageWidth, int color) {

        // Midpoint circle stepping over one octant, mirrored eight ways; nothing is
        // bounds-checked.
        int x = 0, y = radius;
        int dp = 1 - radius;

        do {

            // A negative decision value means the midpoint is inside the circle, so only x steps;
            // for r=3, dp goes -2 to 3 at (1,3), then to 8 at (2,2), and the loop ends.
            if (dp < 0)
                dp = dp + (++x) * 2 + 3;
            else
                dp = dp + (++x) * 2 - (--y) * 2 + 5;

            inPixels[ColorUtil.getPosition(x0 + x, y0 + y, imageWidth)] = color; // Octant 1
            inPixels[ColorUtil.getPosition(x0 - x, y0 + y, imageWidth)] = color; // Octant 2
            inPixels[ColorUtil.getPosition(x0 + x, y0 - y, imageWidth)] = color; // Octant 8
            inPixels[ColorUtil.getPosition(x0 - x, y0 - y, imageWidth)] = color; // Octant 7

            inPixels[ColorUtil.getPosition(x0 + y, y0 + x, imageWidth)] = color; // Octant 3
            inPixels[ColorUtil.getPosition(x0 - y, y0 + x, imageWidth)] = color; // Octant 4
            inPixels[ColorUtil.getPosition(x0 + y, y0 - x, imageWidth)] = color; //Octant 6
            inPixels[ColorUtil.getPosition(x0 - y, y0 - x, imageWidth)] = color; // Octant 5

        } while (x < y);
    }

    /**
     * Stamps the eye-shadow effect along the Bresenham line, skipping the first point so a vertex
     * shared by consecutive segments is not stamped twice.
     */
    private static void plotShadow(int[] inPixels, int width, Point ultimoPonto, Point point, int color, int radius) {
        List<Point> linha = Bresenham.BresenhamAlgorithm(ultimoPonto.x, ultimoPonto.y, point.x, point.y);

        for (int i = 0; i < linha.size(); i++) {
            if (i == 0) {
                continue;
            }
            Point point2 = linha.get(i);
            int pos = ColorUtil.getPosition(point2.x, point2.y, width);

            if (pos < 0 || pos >= inPixels.length) {
                System.out.println("GeradorShape.gerarLinha evitando crash " + point2.x + " , " + point2.y);
            }

            Makeup.modeEyeShadow(point2.x, point2.y, inPixels, width, radius, color);

        }
    }

    /**
     * Joins consecutive points with lines in green; the overload below takes the color.
     */
    public static void desenharPontosMarcados(Point[] pontosEsperados, int[] inPixels, int width) {
        for (int i = 1; i < pontosEsperados.length; i++) {
            plotLine(inPixels, width, pontosEsperados[i - 1], pontosEsperados[i], Color.GREEN);
        }
    }

    public static void desenharPontosMarcados(Point[] pontosEsperados, int[] inPixels, int width, int color) {
        for (int i = 1; i < pontosEsperados.length; i++) {
            plotLine(inPixels, width, pontosEsperados[i - 1], pontosEsperados[i], color);
        }
    }


    /**
     * Out-of-range points are logged and skipped, so lines may run partly off the image.
     */
    private static void plotLine(int[] inPixels, int width, Point ultimoPonto, Point point, int color) {
        List<Point> linha = Bresenham.BresenhamAlgorithm(ultimoPonto.x, ultimoPonto.y, point.x, point.y);

        for (Point point2 : linha) {
            int pos = ColorUtil.getPosition(point2.x, point2.y, width);

            if (pos < 0 || pos >= inPixels.length) {
                System.out.println("GeradorShape.gerarLinha evitando crash " + point2.x + " , " + point2.y);
                continue;
            }

            inPixels[pos] = color;
        }
    }

    /**
     * The casts truncate toward zero before delegating to the int version.
     */
    public static void marcarRect(double x, double y, double largura, double altura, int[] inPixels, int w, int color) {
        marcarRect((int) x, (int) y, (int) largura, (int) altura, inPixels, w, color);
    }
}
