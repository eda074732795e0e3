/*
 * Static 2D geometry helpers on integer android.graphics.Point values and double coordinates:
 * clamping, angles in degrees, distances, stepping one point toward another, and polygon measures.
 * The polygon routines treat an array as a closed ring, with an edge from the last point back to
 * the first. obterPontosReduzidos builds on calcularPerimetroPoligono, distance and
 * obterPontoDistancia to resample such a ring at equal arc-length spacing. No state is kept
 * between calls, and moverPontosDirecao is the only method that writes into the array it is given.
 */
package yuth.photo.face.makeup.amblem.inc.util;

import android.graphics.Point;

public class MathUtil {

    /**
     * Clamps valor to [min, max] by taking the smaller of max and valor, then the larger of that
     * and min; if min exceeds max the result is min.
     */
    public static double limitar(double valor,double min,double max)
    {
        return Math.max(Math.min(max,valor),min);
    }

    /**
     * Angle of the vector from (x1,y1) to (x2,y2) in degrees, shifted from atan2's (-180, 180]
     * range into [0, 360); e.g. from (0,0) to (0,-1) atan2 gives -90, which is returned as 270.
     */
    public static double angleBetween2Points(double x1 , double y1, double x2, double y2) {

        double angle = Math.atan2(y2 - y1, x2 - x1) * (180 / Math.PI);

        return angle<0?angle+360:angle;
    }

    /**
     * Polar offset from base: x grows with the cosine and y with the sine of the angle, each
     * rounded to the nearest int; e.g. base (10,10), 90 degrees and distance 5 give (10,15).
     */
    public static Point getPosition(Point base, double angleInDegrees, double distance) {

        double siny = Math.sin((Math.PI * angleInDegrees) / 180.0);
        double cosy = Math.cos((Math.PI * angleInDegrees) / 180.0);

        int finalAnglePointX = (int) Math.round(cosy * distance + base.x);
        int finalAnglePointY = (int) Math.round(siny * distance + base.y);

        return new Point(finalAnglePointX,finalAnglePointY);
    }

    public static double distance(int x1, int y1, int x2, int y2) {

        double dx = x1 - x2;
        double dy = y1 - y2;
        return Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Perpendicular distance from pt to the infinite line through the two positions, not to the
     * segment between them.
     */
    public static double distanceToLine (double posX1,double posY1,double posX2,double posY2,Point pt)
    {
        // Slope-intercept form; a vertical line (equal x coordinates) has no slope, so the
        // distance is the horizontal one.
        if (posX1 == posX2)
            return Math.abs(pt.x - posX1);
        // With slope m and intercept b the distance is |y - m x - b| / sqrt(m^2 + 1); e.g. the
        // line through (0,0) and (2,2) has m = 1 and b = 0, so pt (0,2) gives 2/sqrt(2), about
        // 1.41.
        double m = (posY1 - posY2) / (posX1 - posX2);
        double b = posY1 - m * posX1;

        return Math.abs(pt.y - m * pt.x - b) / Math.sqrt(Math.pow(m, 2) + 1);
    }

    /**
     * Steps distance units from pOrigem in the direction of pDestino, taking the degree angle and
     * converting it back to radians. The (int) casts truncate toward zero instead of rounding as
     * getPosition does, and the step passes pDestino when distance exceeds their separation. Equal
     * points give atan2(0,0) = 0, so the step then goes along +x.
     */
    public static Point obterPontoDistancia(Point pOrigem,Point pDestino,double distance)
    {
        double angle = angleBetween2Points(pOrigem.x,pOrigem.y,pDestino.x,pDestino.y);
        double radians = GrausParaRadians(angle);
        double x = pOrigem.x + Math.cos(radians) * distance;
        double y = pOrigem.y + Math.sin(radians) * distance;

        return new Point((int)x,(int)y);
    }

    public static double GrausParaRadians(double grau)
    {
        return (grau * Math.PI) / 180;
    }

    /**
     * Sums each edge from point i to i+1, then adds the closing edge between the first and last
     * point; a single point yields 0, and an empty array throws ArrayIndexOutOfBoundsException at
     * pontos[0].
     */
    public static double calcularPerimetroPoligono(Point[] pontos)
    {
        double distanciaTotal = 0;

        for(int i=0;i<pontos.length-1;i++)
        {
            Point pInicio = pontos[i];
            Point pFim = pontos[i+1];

            distanciaTotal += distance(pInicio.x, pInicio.y,pFim.x,pFim.y);
        }

        int ultimo = pontos.length-1;
        Point pInicio = pontos[0];
        Point pFim = pontos[ultimo];
        distanciaTotal += distance(pInicio.x, pInicio.y,pFim.x,pFim.y);

        return distanciaTotal;
    }

    /**
     * Replaces each element in place with that point moved distanciaAMover toward centroid, so the
     * result reaches the caller only through the array passed in.
     */
    public static void moverPontosDirecao(Point[] pontos,Point centroid,double distanciaAMover)
    {
        for(int i=0;i<pontos.length;i++)
        {
            pontos[i] = obterPontoDistancia(pontos[i],centroid,distanciaAMover);
        }
    }

    /**
     * Resamples the closed ring into quantidadePontosDesejados points spaced perimeter/N apart
     * along its edges. Targets sit at step, 2*step, and so on, and an edge that carries the
     * running length past a target places a point on that edge at the leftover offset. Example: a
     * 10x10 square with N = 4 has step 10, and the strict > test skips a target reached exactly at
     * an edge end. The points therefore come out as pontos[1], pontos[2], pontos[3] and, from the
     * fallback below, pontos[0].
     */
    public static Point[] obterPontosReduzidos(Point[] pontos,int quantidadePontosDesejados) {

        // The last slot, if the loop leaves it, is filled after the loop.
        Point[] retorno = new Point[quantidadePontosDesejados];

        double perimetro = calcularPerimetroPoligono(pontos);

        double distanciaAPercorrer = perimetro / quantidadePontosDesejados;
        double distanciaPercorrida = 0;
        double proximoPonto = distanciaAPercorrer;
        int indice = 0;
        double ultimaDistanciaPercorrida = 0;
        for(int i=0;i<pontos.length;i++)
        {
            Point pInicio;
            Point pFim;

            // The last index pairs with pontos[0] so the closing edge is walked too, matching the
            // edges summed by calcularPerimetroPoligono.
            if(i==pontos.length-1)
            {
                pInicio = pontos[i];
                pFim = pontos[0];
            }
            else
            {
                pInicio = pontos[i];
                pFim = pontos[i+1];
            }

            distanciaPercorrida += distance(pInicio.x,pInicio.y,pFim.x,pFim.y);

            System.out.println("MathUtil.obterPontosReduzidos distanciaPercorrida : " + distanciaPercorrida + " ; proximoPonto : " + proximoPonto);

            // Every target that this edge crosses gets a point, so a long edge can yield several.
            while(distanciaPercorrida > proximoPonto)
            {
                System.out.println("MathUtil.obterPontosReduzidos criando ponto " + indice);

                // restante is the way along this edge to the target just crossed.
                double restante = proximoPonto - ultimaDistanciaPercorrida;
                proximoPonto += distanciaAPercorrer;
                retorno[indice] = obterPontoDistancia(pInicio,pFim,restante);
                indice ++;
            }

            // Running length at the start of the next edge, which restante subtracts from the
            // target.
            ultimaDistanciaPercorrida = distanciaPercorrida;
        }

        // The last target lies at the full perimeter, which rounding may leave uncrossed; it is the
        // start point.
        if(indice<retorno.length)
        {
            System.out.println("MathUtil.obterPontosReduzidos PRECISAVA DE MAIS UM PONTO. evitando crash");

            retorno[indice] = pontos[0];
            indice++;
        }

        System.out.println("MathUtil.obterPontosReduzidos tamanho do array : " + indice);

        return retorno;
    }

    /**
     * Integer midpoint; the int division truncates toward zero, e.g. x values 3 and 4 give 3.
     */
    private static Point obterPontoMedio(Point pInicio,Point pFim)
    {
        return new Point((pInicio.x + pFim.x)/2,(pInicio.y + pFim.y)/2);
    }

    /**
     * Horizontal extent: the gap between the smallest and the largest x.
     */
    public static int obterLargura(Point[] array) {

        int xMin = Integer.MAX_VALUE;
        int xMax = Integer.MIN_VALUE;

        for (Point p : array) {
            xMin = Math.min(xMin, p.x);
            xMax = Math.max(xMax, p.x);
        }

        return xMax - xMin;
    }

    /**
     * Concatenates the two arrays with arr1 first; System.arraycopy copies references, so both
     * arrays share the same Point objects.
     */
    public static Point[] mergeArray(Point[] arr1,Point[] arr2)
    {
        Point[] merged = new Point[arr1.length + arr2.length];
        System.arraycopy(arr1, 0, merged, 0, arr1.length);
        System.arraycopy(arr2, 0, merged, arr1.length, arr2.length);

        return merged;
    }

    /**
     * Averages the coordinates in doubles, then truncates with (int); for an empty array 0/0 is
     * NaN, and the cast turns that into (0,0).
     */
    public static Point calculateCentroid(Point[] points) {

        double totalX = 0;
        double totalY = 0;

        for(Point p:points)
        {
            totalX += p.x;
            totalY += p.y;


        }

        int x = (int)(totalX / points.length);
        int y = (int)(totalY / points.length);

        return new Point(x, y);
    }

    /**
     * Midpoint of every edge of the closed ring, so the result has the same length; element i lies
     * between points i and i+1, and the last element lies between the last point and the first.
     */
    public static Point[] obterPontoMedio(Point[] pontosPerimetro)
    {
        Point[] pontosDeMeios = new Point[pontosPerimetro.length];

        for(int i=0;i<pontosPerimetro.length;i++)
        {
            Point pInicio;
            Point pFim;

            if(i==pontosPerimetro.length-1)
            {
                pInicio = pontosPerimetro[i];
                pFim = pontosPerimetro[0];
            }
            else
            {
                pInicio = pontosPerimetro[i];
                pFim = pontosPerimetro[i+1];
            }

            pontosDeMeios[i] = obterPontoMedio(pInicio,pFim);
        }

        return pontosDeMeios;
    }
}
