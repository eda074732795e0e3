/*
 * Holds one face from the Google Mobile Vision API and the upright, fixed-size crop of it that
 * makeup is painted on. executeCrop must run first: it draws the face into a 300x375 bitmap, maps
 * every landmark into that bitmap's pixels and keeps an unpainted pixel backup. Makeup actions are
 * stored through the setters, and updateFaceMakeup repaints all of them through FaceProcessor onto
 * a fresh copy of that backup, passing this object for its landmarks and point arrays.
 * getFinalCropFace then exports a copy with the sides made transparent and any eyelash overlay
 * drawn at anchors derived from the eye points.
 */
package yuth.photo.face.makeup.amblem.inc.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;

import br.com.jalsavex.util.filters.OverlayAction;

import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.Landmark;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import yuth.photo.face.makeup.amblem.inc.SombraAction;
import yuth.photo.face.makeup.amblem.inc.processor.FaceProcessor;
import yuth.photo.face.makeup.amblem.inc.processor.PNGOverlay;
import yuth.photo.face.makeup.amblem.inc.processor.pixel.ColorUtil;
import yuth.photo.face.makeup.amblem.inc.processor.pixel.PlotShape;
import yuth.photo.face.makeup.amblem.inc.util.GeometryUtil;
import yuth.photo.face.makeup.amblem.inc.util.MathUtil;

public class FaceExtension implements Serializable {

    /**
     * Outline arrays start with null elements; generateCilios reads eye points 1 and 2, and
     * getFinalCropFace reads eye points 0 and 3, so these arrays must be filled before those
     * methods run.
     */
    public Point[] pontosBoca = new Point[8];
    public Point[] pontosOlhoEsquerdo = new Point[6];
    public Point[] pontosOlhoDireito = new Point[6];
    public Point[] sobrancelhaDireita = new Point[6];
    public Point[] sobrancelhaEsquerda = new Point[6];

    /**
     * Set by createOpenMouth and cleared by destroyOpenMouth; null means no open-mouth shape
     * exists.
     */
    public Point openMouthCentroid = null;

    public Point[] pontosBocaInterno = null;

    private Face face;
    private Bitmap cropFace;
    private Point cilioEsquerdo = null;
    private Point cilioDireito = null;

    /**
     * Set by executeCrop: the face box's top-left corner, and the box center after
     * GeometryUtil.rotate, which the crop matrix moves to the crop origin.
     */
    private Point pontoOrigemSemRotacao;
    private Point pontoOrigemComRotacao;


    public Point getPontoOrigemSemRotacao() {
        return pontoOrigemSemRotacao;
    }

    public Point getPontoOrigemComRotacao() {
        return pontoOrigemComRotacao;
    }

    private SombraAction[] sombraAction = null;
    private OverlayAction baseAction = null;
    private OverlayAction batomAction = null;
    private OverlayAction blushAction = null;

    public boolean isFaceChanged() {
        return faceChanged;
    }

    private PNGOverlay cilios = null;
    private LANDMARK_SHOW landMarkShow = LANDMARK_SHOW.NONE;
    /**
     * Pixels of the crop as executeCrop drew it, before any makeup; createCropClone and
     * resetCropPixels both start from it.
     */
    private int[] cropBackup = null;
    /**
     * Landmarks in crop coordinates; executeCrop appends to this list and never clears it, so a
     * second call adds a second set.
     */
    private List<Landmark> adjustedLandMarks = new ArrayList<>();
    /**
     * Set true by updateFaceMakeup; nothing in this class sets it back to false.
     */
    private boolean faceChanged = false;

    /**
     * Computes the left eyelash anchor on first use and caches it, so later edits to
     * pontosOlhoEsquerdo do not move the anchor.
     */
    public Point getCilioEsquerdo()
    {
        if(cilioEsquerdo==null)
        {
           cilioEsquerdo = generateCilios(pontosOlhoEsquerdo);
        }

        return cilioEsquerdo;
    }

    /**
     * Same caching as the left anchor, computed from pontosOlhoDireito.
     */
    public Point getCilioDireito()
    {
        if(cilioDireito==null)
        {
            cilioDireito = generateCilios(pontosOlhoDireito);
        }

        return cilioDireito;
    }


    public LANDMARK_SHOW getLandMarkShow() {
        return landMarkShow;
    }

    public void setLandMarkShow(LANDMARK_SHOW type) {
        this.landMarkShow = type;
    }

    public void setCilios(PNGOverlay cilios) {
        this.cilios = cilios;
    }


    public OverlayAction getBlushAction() {
        return blushAction;
    }

    public void setBlushAction(OverlayAction blush) {
        this.blushAction = blush;
    }

    public SombraAction[] getSombraAction() {
        return sombraAction;
    }

    public void setSombraAction(SombraAction[] sombra) {
        System.out.println("FaceExtension.setSombraAction " + sombra);
        this.sombraAction = sombra;
    }

    public OverlayAction getBatomAction() {
        return batomAction;
    }

    public void setBatomAction(OverlayAction batomAction) {
        this.batomAction = batomAction;
    }

    public OverlayAction getBaseAction() {
        return baseAction;
    }

    public void setBaseAction(OverlayAction baseAction) {
        this.baseAction = baseAction;
    }


    /**
     * The anchor is the integer midpoint of eye points 1 and 2.
     */
    private Point generateCilios(Point[]pontos) {

        int x = (pontos[1].x + pontos[2].x) / 2;
        int y = (pontos[1].y + pontos[2].y) / 2;
        return new Point(x, y);
    }

    /**
     * Works on a mutable ARGB_8888 copy, so vignette clearing and eyelashes never reach cropFace;
     * the pixels are read into an array, edited, and written back before the lashes are drawn on
     * top.
     */
    public Bitmap getFinalCropFace()
    {
        int largura = cropFace.getWidth();
        int altura = cropFace.getHeight();

        Bitmap copy = cropFace.copy(Bitmap.Config.ARGB_8888,true);

        int[]outputTmp = new int[largura*altura];
        copy.getPixels(outputTmp,0,largura,0,0,largura,altura);

        vigneteRemoval(largura, altura, outputTmp);

        copy.setPixels(outputTmp,0,largura,0,0,largura,altura);

        //desenhar cilios no bitmap final ! ! !
        if(getCilios()!=null) {

            Canvas c = new Canvas(copy);

            // Eyelash width is the x span from eye point 0 to eye point 3; the right eye is drawn
            // with false and the left with true, each with its own multiplier from the overlay.
            int larguraItem = pontosOlhoDireito[3].x - (pontosOlhoDireito[0].x);
            getCilios().draw(c,1f,
                    getCilioDireito().x,
                    getCilioDireito().y,larguraItem,false,getCilios().multiplicadorDireita);

            larguraItem = pontosOlhoEsquerdo[3].x - (pontosOlhoEsquerdo[0].x);
            getCilios().draw(c,1f,
                    getCilioEsquerdo().x,
                    getCilioEsquerdo().y,larguraItem,true,getCilios().multiplicadorEsquerda);
        }


        return copy;
    }

    /**
     * Clears the pixels outside two marker curves: each row is scanned inward from the left edge
     * and inward from the right edge, and pixels are set transparent until the first marker pixel.
     */
    private void vigneteRemoval(int w,int h,int[]rgb)
    {
        //remove bordas

        // Draws two curves from top to bottom that bulge past the right and left edges, in a
        // nearly transparent marker colour; the scans below clear pixels outside them.
        int corMarcador = 0x01010101;
        // For the 300x375 crop, the right curve runs from (195,0) through control point (375,187)
        // to (195,375); at mid height a quadratic Bezier is a quarter of each end plus half the
        // control, so x = 285.
        PlotShape.plotQuadBezier(
                (int)(w*0.65),0,(int)(w*1.25),h/2,
                (int)(w*0.65),h,rgb,w,corMarcador);

        // The mirrored left curve has control x = w - 1.25w, which is -75 for w = 300, and reaches
        // x = 15 at mid height, so in that row only columns 0 to 14 are cleared from the left.
        PlotShape.plotQuadBezier(
                (int)(w*0.35),0,(int)(w-w*1.25),h/2,
                (int)(w*0.35),h,rgb,w,corMarcador);

        //preencher vazios com transparente

        for(int y=0;y<h;y++)
        {
            for(int x=0;x<w;x++)
            {
                int pos = ColorUtil.getPosition(x,y,w);
                // The scan stops at the first pixel equal to the marker, and an original pixel of
                // exactly that value stops it too; a row with no marker is cleared completely.
                if( rgb[pos] ==  corMarcador)
                {
                    break;
                }
                else
                {
                    rgb[pos] = Color.TRANSPARENT;
                }
            }
        }

        for(int y=0;y<h;y++)
        {
            // The right-hand scan ends at x = 1, so column 0 is handled by the left-hand scan
            // only.
            for(int x=w-1;x>0;x--)
            {
                int pos = ColorUtil.getPosition(x,y,w);
                if( rgb[pos] ==  corMarcador)
                {
                    break;
                }
                else
                {
                    rgb[pos] = Color.TRANSPARENT;
                }
            }
        }



    }

    /**
     * Recomputes all makeup from scratch, starting from a clone of cropBackup, so an action set to
     * null is gone after the next call instead of staying in the pixels. Actions apply in a fixed
     * order: base, blush, batom, then each sombra in array order. Each one paints over the earlier
     * ones in the same array, which is finally written into cropFace. executeCrop must have run
     * first, because cropBackup is set only there.
     */
    public void updateFaceMakeup() {


        long t = System.currentTimeMillis();
        int[] inPixelsClone = createCropClone();


        if (baseAction != null) {
            FaceProcessor.executeBaseAction(inPixelsClone, this, baseAction);
        }

        if (blushAction != null) {
            FaceProcessor.executeBlushAction(inPixelsClone, this, blushAction);
        }

        if (batomAction != null) {
            System.out.println("FaceExtension.updateFaceMakeup NOVO");
            FaceProcessor.executeBatomAction(inPixelsClone, this, batomAction);
        }

        if (sombraAction != null) {
            System.out.println("FaceExtension.updateFaceMakeup aplicando sombraAction");
            long tempo = System.currentTimeMillis();

            for(SombraAction s:sombraAction) {
                FaceProcessor.executeEyeShadow(inPixelsClone, this, s);
            }
            System.out.println("FaceProcessor.delinearOlhos sombraAction tempo : " + (System.currentTimeMillis() - tempo));
        }


        setCropPixels(inPixelsClone);

        faceChanged = true;

        System.out.println("FaceExtension.updateFaceMakeup tempo : " + (System.currentTimeMillis() - t));
   }



    /**
     * Landmark positions in crop pixels, filled by executeCrop; any type the detector did not
     * report stays null. The cheeks are stored as truncated int Points, the others as PointF.
     */
    private PointF BOTTOM_MOUTH = null;
    private Point LEFT_CHEEK = null;
    private PointF LEFT_EAR_TIP = null;
    private PointF LEFT_EAR = null;
    private PointF LEFT_EYE = null;
    private PointF LEFT_MOUTH = null;
    private PointF NOSE_BASE = null;
    private Point RIGHT_CHEEK = null;
    private PointF RIGHT_EAR_TIP = null;
    private PointF RIGHT_EAR = null;
    private PointF RIGHT_EYE = null;
    private PointF RIGHT_MOUTH = null;


    public FaceExtension(Face face) {

        this.face = face;
    }


    public PointF getBOTTOM_MOUTH() {
        return BOTTOM_MOUTH;
    }

    public Point getLEFT_CHEEK() {
        return LEFT_CHEEK;
    }

    /**
     * Returns the same object as getLEFT_CHEEK.
     */
    public Point getLEFT_CHEEKInt() {
        return LEFT_CHEEK;
    }

    public Point getRIGHT_CHEEKInt()
    {
        return RIGHT_CHEEK;
    }

    public PointF getLEFT_EAR_TIP() {
        return LEFT_EAR_TIP;
    }

    public PointF getLEFT_EAR() {
        return LEFT_EAR;
    }

    public PointF getLEFT_EYE() {
        return LEFT_EYE;
    }

    public PointF getLEFT_MOUTH() {
        return LEFT_MOUTH;
    }

    public PointF getNOSE_BASE() {
        return NOSE_BASE;
    }

    public Point getRIGHT_CHEEK() {
        return RIGHT_CHEEK;
    }

    public PointF getRIGHT_EAR_TIP() {
        return RIGHT_EAR_TIP;
    }

    public PointF getRIGHT_EAR() {
        return RIGHT_EAR;
    }

    public PointF getRIGHT_EYE() {
        return RIGHT_EYE;
    }

    public PointF getRIGHT_MOUTH() {
        return RIGHT_MOUTH;
    }



    public List<Landmark> getAdjustedLandMarks() {
        return adjustedLandMarks;
    }

    public Face getFace() {
        return face;
    }

    public Bitmap getCrop() {
        return cropFace;
    }

    /**
     * Crop height and width as doubles; cropFace is null until executeCrop runs.
     */
    public double getCropHeight() {
        return cropFace.getHeight();
    }

    public double getCropWidth() {
        return cropFace.getWidth();
    }

    /**
     * Independent copy of the unpainted pixels, so the caller can paint on it without touching the
     * backup.
     */
    public int[] createCropClone() {

        int[] data = new int[cropBackup.length];

        System.arraycopy(cropBackup, 0, data, 0, data.length);

        return data;
    }

    /**
     * Writes a full-size pixel array into cropFace with a stride equal to the width; data must
     * hold at least width times height entries.
     */
    public void setCropPixels(int[] data)
    {
        int w =  cropFace.getWidth();
        cropFace.setPixels(data, 0, w, 0, 0,w, cropFace.getHeight());
    }

    /**
     * The face counts as valid when both eye landmarks and at least one of the three mouth
     * landmarks are present; when both groups are missing, the log reports only the eyes.
     */
    public boolean isFaceValida() {
        boolean isOlhoEsquerdo = false, isOlhoDireito = false, isBoca = false;

        for (Landmark l : face.getLandmarks()) {
            if (l.getType() == Landmark.LEFT_EYE) {
                isOlhoEsquerdo = true;
            }
            if (l.getType() == Landmark.RIGHT_EYE) {
                isOlhoDireito = true;
            }

            if (l.getType() == Landmark.BOTTOM_MOUTH ||
                    l.getType() == Landmark.LEFT_MOUTH ||
                    l.getType() == Landmark.RIGHT_MOUTH) {
                isBoca = true;
            }
        }

        boolean isOlhos = isOlhoEsquerdo && isOlhoDireito;

        if (!isOlhos || !isBoca) {

            if (!isOlhos) {
                System.out.println("FaceExtension.isFaceValida NAO TINHA OLHOS");
            } else {
                System.out.println("FaceExtension.isFaceValida NAO TINHA BOCA");
            }

            return false;
        }
        return true;
    }

    /**
     * Crop size: the height is the width plus a quarter, 300 + 75 = 375.
     */
    public static final int BITMAP_WIDTH = 300;
    public static final int BITMAP_HEIGHT = BITMAP_WIDTH + (BITMAP_WIDTH/4);

    /**
     * Draws bitmap into a new 300x375 crop so the face is turned upright and stretched to fill it,
     * maps each landmark with the same steps, then snapshots the result into cropBackup.
     */
    public void executeCrop(Bitmap bitmap) {

        float left = face.getPosition().x;
        float top = face.getPosition().y;

        // Center of the face box: (left + width - left)/2 + left reduces to left + width/2,
        // truncated; y is computed the same way from top.
        int x = (int)((face.getPosition().x + face.getWidth() - left)/2 + left);
        int y = (int)((face.getPosition().y + face.getHeight() - top)/2 + top);

        Point ponto = new Point(x, y);

        float angle = face.getEulerZ();

        float faceW = face.getWidth();
        float faceH = face.getHeight();

        Point rotatedPoint = GeometryUtil.rotate(ponto, new Point((int)left,(int)top), Math.toRadians(angle));

        pontoOrigemComRotacao = rotatedPoint;
        pontoOrigemSemRotacao = new Point((int)left,(int)top);

        // Separate scale factors fill the fixed crop whatever the box shape; a 150x150 face gives
        // 2.0 horizontally and 2.5 vertically.
        float scaleX = BITMAP_WIDTH / faceW;
        float scaleY = BITMAP_HEIGHT / faceH;

        Bitmap cropFace = Bitmap.createBitmap(BITMAP_WIDTH, BITMAP_HEIGHT, Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(cropFace);

        System.out.println("FaceExtension.executeCrop meio anterior : " + ponto.x + " , " + ponto.y + " rotated point : "+rotatedPoint.x + " , " + rotatedPoint.y + " left, top " + left + " , " + top);

        // Post-concatenation applies the steps in the order written: move the rotated center to
        // the origin, rotate by eulerZ degrees around it, then scale. The source point
        // rotatedPoint therefore lands on the crop's top-left corner.
        Matrix m = new Matrix();
        m.postTranslate(-rotatedPoint.x,-rotatedPoint.y);
        m.postRotate(face.getEulerZ(), 0, 0);
        m.postScale(scaleX, scaleY);

        c.drawBitmap(bitmap,m,null);

        System.out.println("FaceView.executeCrop face : " + face.getWidth() + " x " + face.getHeight());


        for (Landmark l : face.getLandmarks()) {

            float px = l.getPosition().x;
            float py = l.getPosition().y;

            // Repeats the rotation that produced rotatedPoint, so each landmark is offset from the
            // same point the matrix moved to the origin.
            Point pontoRotacionado = GeometryUtil.rotate(new Point(x, y), new Point((int)left,(int) top), Math.toRadians(face.getEulerZ()));
            int newX = (int) ((px - pontoRotacionado.x));
            int newY = (int) ((py - pontoRotacionado.y));

            // The offset goes through GeometryUtil.rotate with -eulerZ and is then scaled by the
            // bitmap's factors, which puts the landmark in crop pixels.
            Point pontoDesrotacionado = GeometryUtil.rotate(new Point(0, 0), new Point(newX, newY), Math.toRadians(-face.getEulerZ()));
            PointF pontoNovo = new PointF(pontoDesrotacionado.x * scaleX, pontoDesrotacionado.y * scaleY);

            Landmark landMarkNovo = new Landmark(pontoNovo, l.getType());

            adjustedLandMarks.add(landMarkNovo);


            switch (l.getType()) {
                case Landmark.BOTTOM_MOUTH:
                    BOTTOM_MOUTH = landMarkNovo.getPosition();
                    break;

                case Landmark.LEFT_CHEEK:
                    LEFT_CHEEK = new Point((int)landMarkNovo.getPosition().x, (int)landMarkNovo.getPosition().y);
                    break;

                case Landmark.LEFT_EAR_TIP:
                    LEFT_EAR_TIP = landMarkNovo.getPosition();
                    break;

                case Landmark.LEFT_EAR:
                    LEFT_EAR = landMarkNovo.getPosition();
                    break;

                case Landmark.LEFT_EYE:
                    LEFT_EYE = landMarkNovo.getPosition();
                    break;

                case Landmark.LEFT_MOUTH:
                    LEFT_MOUTH = landMarkNovo.getPosition();

                    System.out.println("FaceExtension.executeCrop LEFT_MOUTH : " + LEFT_MOUTH);

                    break;

                case Landmark.NOSE_BASE:
                    NOSE_BASE = landMarkNovo.getPosition();
                    break;

                case Landmark.RIGHT_CHEEK:
                    RIGHT_CHEEK = new Point((int)landMarkNovo.getPosition().x, (int)landMarkNovo.getPosition().y);
                    break;

                case Landmark.RIGHT_EAR_TIP:
                    RIGHT_EAR_TIP = landMarkNovo.getPosition();
                    break;

                case Landmark.RIGHT_EAR:
                    RIGHT_EAR = landMarkNovo.getPosition();
                    break;

                case Landmark.RIGHT_EYE:
                    RIGHT_EYE = landMarkNovo.getPosition();
                    break;

                case Landmark.RIGHT_MOUTH:
                    RIGHT_MOUTH = landMarkNovo.getPosition();
                    break;
            }
        }

        // The crop is stored only after all landmarks are mapped, and the backup is read from the
        // bitmap as drawn, before any makeup.
        this.cropFace = cropFace;

        int w = cropFace.getWidth();
        int h = cropFace.getHeight();
        cropBackup = new int[w * h];
        cropFace.getPixels(cropBackup, 0, w, 0, 0, w, h);
    }

    /**
     * Straight-line distance between the eye landmarks in crop pixels; both must have been set by
     * executeCrop, and isFaceValida checks the detector output for them.
     */
    public double getEyesDistance() {

        double x1 = RIGHT_EYE.x;
        double y1 = RIGHT_EYE.y;
        double x2 = LEFT_EYE.x;
        double y2 = LEFT_EYE.y;

        return Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
    }

    @Override
    public String toString() {
        return "FaceExtension{" +
                "BOTTOM_MOUTH=" + BOTTOM_MOUTH +
                ", LEFT_CHEEK=" + LEFT_CHEEK +
                ", LEFT_EAR_TIP=" + LEFT_EAR_TIP +
                ", LEFT_EAR=" + LEFT_EAR +
                ", LEFT_EYE=" + LEFT_EYE +
                ", LEFT_MOUTH=" + LEFT_MOUTH +
                ", NOSE_BASE=" + NOSE_BASE +
                ", RIGHT_CHEEK=" + RIGHT_CHEEK +
                ", RIGHT_EAR_TIP=" + RIGHT_EAR_TIP +
                ", RIGHT_EAR=" + RIGHT_EAR +
                ", RIGHT_EYE=" + RIGHT_EYE +
                ", RIGHT_MOUTH=" + RIGHT_MOUTH +
                '}';
    }



    /**
     * Restores the unpainted crop without clearing the stored actions or faceChanged.
     */
    public void resetCropPixels() {

        setCropPixels(cropBackup);
    }

    public PNGOverlay getCilios()
    {
        return this.cilios;
    }

    /**
     * A null reference removes the eyelash overlay; otherwise a new one is loaded through
     * PNGOverlay.create.
     */
    public void setCilios(Resources res, PNGOverlay.CiliosReference ciliosReference)
    {
        if(ciliosReference==null)
        {
            this.cilios = null;
        }
        else
        {
            this.cilios = PNGOverlay.create(res, ciliosReference);
        }
    }

    public void destroyOpenMouth()
    {
        pontosBocaInterno = null;
        openMouthCentroid = null;
    }

    /**
     * Builds an inner mouth ring: take the midpoint of each mouth edge, resample that ring to 6
     * evenly spaced points, then pull each one 10 pixels toward the centroid. The centroid comes
     * from the original pontosBoca rather than the midpoints, and all eight mouth points must be
     * set.
     */
    public void createOpenMouth()
    {
        openMouthCentroid = centroid(pontosBoca);

        pontosBocaInterno = MathUtil.obterPontoMedio(pontosBoca);
        pontosBocaInterno = MathUtil.obterPontosReduzidos(pontosBocaInterno,6);
        MathUtil.moverPontosDirecao(pontosBocaInterno,openMouthCentroid,10);
    }

    /**
     * Sums into the int fields of a Point and divides with integer division, which truncates; e.g.
     * x values 1 and 2 give 1. An empty array divides by zero and throws ArithmeticException.
     */
    public static Point centroid(Point[] points)
    {
        Point centroid = new Point();
        for (int i = 0; i < points.length; i++)
        {
            centroid.x += points[i].x;
            centroid.y += points[i].y;
        }

        centroid.x = centroid.x / points.length;
        centroid.y = centroid.y / points.length;
        return centroid;
    }

}
