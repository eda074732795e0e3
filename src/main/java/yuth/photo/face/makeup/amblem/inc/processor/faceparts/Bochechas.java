package yuth.photo.face.makeup.amblem.inc.processor.faceparts;

import yuth.photo.face.makeup.amblem.inc.view.FaceExtension;

public class Bochechas {

    /**
     * Requires LEFT_CHEEK and RIGHT_CHEEK to be non-null. The mouth and eye landmarks are
     * optional.
     */
    public static ParametroBochecha calcular(FaceExtension faceExtension, double ratioX, double ratioY) {
        ParametroBochecha retorno = new ParametroBochecha();

        Bochecha esquerda = new Bochecha();
        esquerda.nome = "bochecha esquerda";
        esquerda.centroX = faceExtension.getLEFT_CHEEK().x;
        esquerda.centroY = faceExtension.getLEFT_CHEEK().y;


        // If the mouth landmark is missing, the distance stays 0 and Math.min keeps it at 0, so
        // the radius becomes 0 whatever the eye distance is.
        double distancia = 0;
        if (faceExtension.getLEFT_MOUTH() != null)
            distancia = Math.abs(faceExtension.getLEFT_MOUTH().y - faceExtension.getLEFT_CHEEK().y);

        if (faceExtension.getLEFT_EYE() != null)
            distancia = Math.min(distancia, Math.abs(faceExtension.getLEFT_EYE().y - faceExtension.getLEFT_CHEEK().y));

        // The left radius uses 0.7 and the right uses 0.5, so the two cheeks are sized differently
        // for the same distances.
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

        if (faceExtension.getRIGHT_EYE() != null)
            distancia = Math.min(distancia, Math.abs(faceExtension.getRIGHT_EYE().y - faceExtension.getRIGHT_CHEEK().y));

        direita.raio = 0.5 * distancia;
        direita.centroX -= direita.raio * 0.1f; // desloca 10% do raio
        retorno.direita = direita;

        //ratio
        retorno.direita.centroX *= ratioX;
        retorno.direita.centroY *= ratioY;
        // The radius is scaled only by ratioX, so circles stay round when the X and Y ratios
        // differ.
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
