/*
 * Derives two eyebrow boxes from the eye positions of a FaceExtension. calcular sizes both boxes
 * from the horizontal gap between the eyes and places each one above its eye. It then scales both
 * boxes into the caller's coordinate space. Sobrancelha holds one box as a top-left corner plus
 * extents, and ParametroSobrancelhas pairs the left and right results.
 */
package yuth.photo.face.makeup.amblem.inc.processor.faceparts;

import yuth.photo.face.makeup.amblem.inc.view.FaceExtension;

public class Sobrancelhas {


    /**
     * x and y are the top-left corner, and getXEnd and getYEnd give the opposite corner. calcular
     * leaves color at its default of 0.
     */
    public static class Sobrancelha {
        public String nome;

        public double x;
        public double y;
        public double largura;
        public double altura;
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

    public static class ParametroSobrancelhas{
        public Sobrancelha esquerda;
        public Sobrancelha direita;

    }


    /**
     * Example: LEFT_EYE at (200, 150) with RIGHT_EYE 100 to its left gives width 75 and height
     * about 33. The left box then starts at x 162.5 and y 150 - 16.5 - 33 = 100.5, and ends at y
     * 133.5, half a box height above the eye centre.
     */
    public static ParametroSobrancelhas calcular(FaceExtension faceExtension, double scala_x, double scala_y){
        ParametroSobrancelhas retorno = new ParametroSobrancelhas();
        double distanciaOlhos = getDistanciaOlhos(faceExtension);
        double larguraOlho = distanciaOlhos*0.75;
        double alturaOlho = distanciaOlhos*0.33f;

        Sobrancelha esquerdo = new Sobrancelha();
        esquerdo.nome = "Sobrancelha esquerda";
        esquerdo.x =  faceExtension.getLEFT_EYE().x - (larguraOlho/2);
        esquerdo.y =  faceExtension.getLEFT_EYE().y - (alturaOlho/2) - alturaOlho;
        esquerdo.largura = larguraOlho;
        esquerdo.altura = alturaOlho;

        Sobrancelha direito = new Sobrancelha();
        direito.nome = "Sobrancelha direita";
        direito.x =  faceExtension.getRIGHT_EYE().x - (larguraOlho/2);
        direito.y =  faceExtension.getRIGHT_EYE().y - (alturaOlho/2) - alturaOlho;
        direito.largura = larguraOlho;
        direito.altura = alturaOlho;

        // Scaling comes after placement, so the eye coordinates are read unscaled and scala_x,
        // scala_y map the finished boxes to the target size.
        esquerdo.x *= scala_x;
        esquerdo.y *= scala_y;
        esquerdo.largura *= scala_x;
        esquerdo.altura *= scala_y;

        direito.x *= scala_x;
        direito.y *= scala_y;
        direito.largura *= scala_x;
        direito.altura *= scala_y;


        retorno.esquerda = esquerdo;
        retorno.direita = direito;

        return retorno;
    }

    public static double getDistanciaOlhos(FaceExtension faceExtension) {
        return (faceExtension.getLEFT_EYE().x - faceExtension.getRIGHT_EYE().x);
    }


}
