/*
 * Draws one of a pair of PNG overlays, one per side, onto a Canvas at a point given in image
 * coordinates. create decodes both drawable resources once. It stores each bitmap with its anchor
 * offset and multiplier, taken from explicit arguments or from a CiliosReference. draw picks the
 * left or right bitmap by a flag. It places the bitmap with one Matrix, so the anchor pixel lands
 * on the target point at the requested width.
 */
package yuth.photo.face.makeup.amblem.inc.processor;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * Classe para sobrepor imagens em PNG em lugares especificos do Bitmap original
 * para gerar o efeito desejado.
 */
public class PNGOverlay {

    private Bitmap lado_direito;
    private int offsetXDireita;
    private int offsetYDireita;
    /**
     * draw uses its multiplicador argument, not this field or multiplicadorEsquerda.
     */
    public double multiplicadorDireita;

    private Bitmap lado_esquerdo;
    private int offsetXEsquerda;
    private int offsetYEsquerda;
    public double multiplicadorEsquerda;

    /**
     * Private, so instances only come from create, which sets both sides.
     */
    private PNGOverlay() {

    }

    /**
     * Desenha o seu bitmap no Canvas passado
     *
     * @param canvas
     * @param canvasScale
     * @param cx
     * @param cy
     * @param larguraOlhos
     * @param esquerda
     * @param multiplicador
     */
    public void draw(Canvas canvas, float canvasScale, int cx, int cy, double larguraOlhos, boolean esquerda, double multiplicador) {

        Bitmap img;
        int offsetX;
        int offsetY;

        if (esquerda) {
            img = lado_esquerdo;
            offsetX = offsetXEsquerda;
            offsetY = offsetYEsquerda;
        } else {
            img = lado_direito;
            offsetX = offsetXDireita;
            offsetY = offsetYDireita;
        }

        // This scale makes the bitmap canvasScale*larguraOlhos wide, times multiplicador. For
        // example, a 200 px wide bitmap with canvasScale 2, larguraOlhos 50 and multiplicador 1
        // gives 100/200 = 0.5.
        float bmpScale = (float) ((canvasScale * larguraOlhos) / img.getWidth() * multiplicador);
        Matrix m = new Matrix();
        m.postScale(bmpScale, bmpScale);
        m.postTranslate(cx * canvasScale, cy * canvasScale);
        // The pre-translate runs before the scale, so the offset is in bitmap pixels and shrinks
        // with the image. Continuing the example with offset (40, 20) and cx, cy = 100, 60: the
        // shift becomes (20, 10), and the top-left is drawn at (200-20, 120-10) = (180, 110).
        m.preTranslate(-offsetX, -offsetY);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // Filtering smooths the bitmap when the matrix resizes it.
        paint.setFilterBitmap(true);

        canvas.drawBitmap(img, m, paint);
    }

    public static PNGOverlay create(Resources res, CiliosReference ciliosRef) {
        return create(res, ciliosRef.lado_direito, ciliosRef.offsetXDireita, ciliosRef.offsetYDireita, ciliosRef.multiplicadorDireita,
                ciliosRef.lado_esquerdo, ciliosRef.offsetXEsquerda, ciliosRef.offsetYEsquerda, ciliosRef.multiplicadorEsquerda);
    }

    /**
     * Decodes both drawable resources now, so draw does no I/O.
     */
    public static PNGOverlay create(Resources res,
                                    int idDireita,
                                    int offsetXDireita,
                                    int offsetYDireita,
                                    double multiplicadorDireita,

                                    int idEsquerda,
                                    int offsetXEsquerda,
                                    int offsetYEsquerda,
                                    double multiplicadorEsquerda) {

        PNGOverlay png = new PNGOverlay();

        Bitmap img;

        img = BitmapFactory.decodeResource(res, idDireita);

        png.offsetXDireita = offsetXDireita;
        png.offsetYDireita = offsetYDireita;
        png.multiplicadorDireita = multiplicadorDireita;
        png.lado_direito = img;

        img = BitmapFactory.decodeResource(res, idEsquerda);

        png.offsetXEsquerda = offsetXEsquerda;
        png.offsetYEsquerda = offsetYEsquerda;
        png.multiplicadorEsquerda = multiplicadorEsquerda;
        png.lado_esquerdo = img;

        return png;
    }

    /**
     * Cria uma borda nas imagens PNG
     * @param bmp
     * @param borderSize
     * @param color
     * @return
     */
    private static Bitmap addWhiteBorder(Bitmap bmp, int borderSize, int color) {
        // The result is borderSize pixels larger on every side, in the source's config. The whole
        // canvas is filled with color first, and the source is drawn on top at (borderSize,
        // borderSize). The frame, and any transparent source pixels, therefore take the color
        // argument.
        Bitmap bmpWithBorder = Bitmap.createBitmap(bmp.getWidth() + borderSize * 2, bmp.getHeight() + borderSize * 2, bmp.getConfig());
        Canvas canvas = new Canvas(bmpWithBorder);
        canvas.drawColor(color);
        canvas.drawBitmap(bmp, borderSize, borderSize, null);
        return bmpWithBorder;
    }

    /**
     * Holds the drawable resource ids, anchor offsets and multipliers for both sides;
     * create(Resources, CiliosReference) unpacks it.
     */
    public static class CiliosReference {

        public int lado_direito;
        public double multiplicadorDireita;

        public int lado_esquerdo;

        public int offsetXDireita;
        public int offsetYDireita;

        public int offsetXEsquerda;
        public int offsetYEsquerda;
        public double multiplicadorEsquerda;

        public CiliosReference(int lado_direito, int offsetXDireita, int offsetYDireita, double multiplicadorDireita,
                               int lado_esquerdo, int offsetXEsquerda, int offsetYEsquerda, double multiplicadorEsquerda) {
            this.lado_direito = lado_direito;
            this.multiplicadorDireita = multiplicadorDireita;

            this.lado_esquerdo = lado_esquerdo;

            this.offsetXDireita = offsetXDireita;
            this.offsetYDireita = offsetYDireita;

            this.offsetXEsquerda = offsetXEsquerda;
            this.offsetYEsquerda = offsetYEsquerda;
            this.multiplicadorEsquerda = multiplicadorEsquerda;
        }
    }
}
