/*
 * Builds a box around each eye landmark, sized from the horizontal gap between the two eyes: 0.55
 * times the gap wide and 0.33 times it tall. Each box is centred on its landmark, and then all
 * values are scaled by the given ratios.
 */
package yuth.photo.face.makeup.amblem.inc.processor.faceparts;

import yuth.photo.face.makeup.amblem.inc.view.FaceExtension;

public class Olhos {

    /**
     * Both eye landmarks must be present, and both boxes get the same size. Example: eyes at x 120
     * and 220 give a gap of 100, so each box is 55 by 33, and a left eye at (220, 150) gets x
     * 192.5 and y 133.5.
     */
    public static ParametroOlhos calcular(FaceExtension faceExtension, double ratioX, double ratioY) {
        ParametroOlhos retorno = new ParametroOlhos();


        double tamanhoentreolho = Olhos.getDistanciaOlhos(faceExtension);

        double largura = tamanhoentreolho * 0.55f;
        double altura = tamanhoentreolho * 0.33f;


        Olho esquerdo = new Olho();
        esquerdo.nome = "olho esquerdo";
        esquerdo.centroX = faceExtension.getLEFT_EYE().x;
        esquerdo.centroY = faceExtension.getLEFT_EYE().y;
        esquerdo.x = faceExtension.getLEFT_EYE().x - largura / 2;
        esquerdo.y = faceExtension.getLEFT_EYE().y - altura / 2;

        esquerdo.largura = largura;
        esquerdo.altura = altura;

        Olho direito = new Olho();
        direito.nome = "olho direito";
        direito.centroX = faceExtension.getRIGHT_EYE().x;
        direito.centroY = faceExtension.getRIGHT_EYE().y;
        direito.x = faceExtension.getRIGHT_EYE().x - largura / 2;
        direito.y = faceExtension.getRIGHT_EYE().y - altura / 2;

        direito.largura = largura;
        direito.altura = altura;

        //ratio
        esquerdo.centroX *= ratioX;
        esquerdo.centroY *= ratioY;
        esquerdo.x *= ratioX;
        esquerdo.y *= ratioY;

        esquerdo.largura *= ratioX;
        esquerdo.altura *= ratioY;

        direito.centroX *= ratioX;
        direito.centroY *= ratioY;
        direito.x *= ratioX;
        direito.y *= ratioY;

        direito.largura *= ratioX;
        direito.altura *= ratioY;

        retorno.esquerdo = esquerdo;
        retorno.direito = direito;

        return retorno;
    }


    /**
     * The result is signed: LEFT_EYE.x minus RIGHT_EYE.x is negative when LEFT_EYE lies at the
     * smaller x, and then so are the box sizes in calcular.
     */
    public static double getDistanciaOlhos(FaceExtension faceExtension) {
        return faceExtension.getLEFT_EYE().x - faceExtension.getRIGHT_EYE().x;
    }

    public static class ParametroOlhos {
        public Olho direito;
        public Olho esquerdo;
    }

    /**
     * x and y are the box's top-left corner, and centroX/centroY are the landmark it is centred
     * on.
     */
    public static class Olho {
        // centro e altura e largura
        public double centroX, centroY;
        public double x, y, largura, altura;
        public String nome;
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
