/*
 * Places a circle on each cheek landmark. The radius is 0.7 times the vertical distance from the
 * cheek to the nearer same-side mouth corner or eye, and each centre shifts by a tenth of the
 * radius: the left one toward larger x, the right one toward smaller x.
 */
package yuth.photo.face.makeup.amblem.inc.processor.faceparts;

import yuth.photo.face.makeup.amblem.inc.view.FaceExtension;

public class Bochechas {

    /**
     * Both cheek landmarks must be present, as they are read without a null check. Example: cheek
     * y 180, mouth corner y 204 and eye y 120 give distances 24 and 60, so the radius is 16.8 and
     * the centre moves 1.68.
     */
    public static ParametroBochecha calcular(FaceExtension faceExtension, double ratioX, double ratioY) {
        ParametroBochecha retorno = new ParametroBochecha();

        Bochecha esquerda = new Bochecha();
        esquerda.nome = "bochecha esquerda";
        esquerda.centroX = faceExtension.getLEFT_CHEEK().x;
        esquerda.centroY = faceExtension.getLEFT_CHEEK().y;


        // The radius comes from the nearer of the mouth and eye landmarks that are present, and is
        // 0 when both are missing.
        double distancia = 0;
        if (faceExtension.getLEFT_MOUTH() != null)
            distancia = Math.abs(faceExtension.getLEFT_MOUTH().y - faceExtension.getLEFT_CHEEK().y);

        if (faceExtension.getLEFT_EYE() != null) {
            double olho = Math.abs(faceExtension.getLEFT_EYE().y - faceExtension.getLEFT_CHEEK().y);
            distancia = faceExtension.getLEFT_MOUTH() == null ? olho : Math.min(distancia, olho);
        }

        esquerda.raio = 0.7f * distancia;
        esquerda.centroX += esquerda.raio * 0.1f; // desloca 10% do raio
        retorno.esquerda = esquerda;


        Bochecha direita = new Bochecha();
        direita.nome = "bochecha direita";
        direita.centroX = faceExtension.getRIGHT_CHEEK().x;
        direita.centroY = faceExtension.getRIGHT_CHEEK().y;

        distancia = 0;
        if (faceExtension.getRIGHT_MOUTH() != null)
            distancia = Math.abs(faceExtension.getRIGHT_MOUTH().y - faceExtension.getRIGHT_CHEEK().y);

        if (faceExtension.getRIGHT_EYE() != null) {
            double olho = Math.abs(faceExtension.getRIGHT_EYE().y - faceExtension.getRIGHT_CHEEK().y);
            distancia = faceExtension.getRIGHT_MOUTH() == null ? olho : Math.min(distancia, olho);
        }

        direita.raio = 0.7f * distancia;
        direita.centroX -= direita.raio * 0.1f; // desloca 10% do raio
        retorno.direita = direita;

        //ratio
        retorno.direita.centroX *= ratioX;
        retorno.direita.centroY *= ratioY;
        // The radius scales by ratioX only, so with unequal ratios it follows the horizontal
        // scale.
        retorno.direita.raio *= ratioX;

        retorno.esquerda.centroX *= ratioX;
        retorno.esquerda.centroY *= ratioY;
        retorno.esquerda.raio *= ratioX;

        return retorno;
    }

    public static class ParametroBochecha {
        public Bochecha direita, esquerda;
    }

    public static class Bochecha {
        public double centroX, centroY, raio;
        public String nome;
    }

}
