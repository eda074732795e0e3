/*
 * Shows a photo fitted to the view's width with each face's edited crop drawn on top, and can
 * render the same picture into a JPEG file. executeDraw is the single drawing path for both screen
 * and file: it applies the ScaleGesture translate and zoom, draws the base bitmap, then draws
 * every overlay with the factor the bitmap used so overlays stay aligned with the photo. Overlays
 * are painted with animationPaint, whose alpha startCompareTransition animates on the main looper
 * to fade edits out and back in. Touch events go to the ScaleGesture first, and each one triggers
 * a redraw.
 */
package yuth.photo.face.makeup.amblem.inc.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.vision.face.Landmark;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class FaceView extends View {

    /**
     * Replaced by setListaRosto and returned as the same object by getFaceList, so changes made
     * through either show on the next draw; executeDraw skips overlays when it is null.
     */
    private      List<FaceExtension> listaRosto  = new ArrayList<>();
    private      Bitmap    bitmap;
    /**
     * Counts the hold ticks of the compare animation; reset to 0 at each start.
     */
    int contador;
    private      boolean   showLandMarks           = true;
    private      Paint     animationPaint          = new Paint();
    private      boolean   expandLandMarks         = false;
    /**
     * Stays null until the first startCompareTransition.
     */
    private      ANIMATION_STATE stage;
    private      ScaleGesture    scale             = new ScaleGesture();
    private      float           xTouch, yTouch;
    

    /**
     * GOING fades overlays out, STOPED holds them hidden, BACKING fades them back in.
     */
    private enum ANIMATION_STATE {
        GOING,
        BACKING,
        STOPED
    }

    public void updateRostos() {
    }


    /**
     * With steps of 15 every 30 ms, fading out takes 17 ticks (255/15), the hold 10 ticks, and
     * fading in 17 more. The trigger view v stays disabled until alpha is back at 255.
     */
    public void startCompareTransition( final View v ) {
        v.setEnabled( false );
        stage = ANIMATION_STATE.GOING;
        animationPaint.setAlpha( 255 );
        contador = 0;
        // The runnable reposts itself through this, and the main looper keeps paint changes and
        // invalidate on the UI thread.
        final Handler handler = new Handler( Looper.getMainLooper() );
        handler.post( new Runnable() {
            @Override
            public void run() {
                // invalidate only schedules a redraw, so the alpha set below in the same tick is
                // already in place when the frame draws.
                invalidate();
                if( stage == ANIMATION_STATE.GOING ) {
                    // Because 255 is a multiple of 15, alpha lands exactly on 0 and the clamp only
                    // guards the step.
                    int newAlpha = Math.max( animationPaint.getAlpha() - 15, 0 );
                    animationPaint.setAlpha( newAlpha );
                    if( newAlpha <= 0 ) {
                        stage = ANIMATION_STATE.STOPED;
                    }
                    handler.postDelayed( this, 30 );
                    
                } else if( stage == ANIMATION_STATE.STOPED ) {
                    contador++;
                    if( contador >= 10 ) {
                        stage = ANIMATION_STATE.BACKING;
                    }
                    handler.postDelayed( this, 30 );
                    
                } else if( stage == ANIMATION_STATE.BACKING ) {
                    int newAlpha = Math.min( animationPaint.getAlpha() + 15, 255 );
                    animationPaint.setAlpha( newAlpha );
                    // This is the only branch that stops reposting, which ends the loop.
                    if( newAlpha < 255 ) {
                        handler.postDelayed( this, 30 );
                    } else {
                        v.setEnabled( true );
                    }
                }
            }
        } );
    }

    public FaceView( Context context, AttributeSet attrs ) {
        super( context, attrs );
        this.scale.setMinScale(1);
    }

    /**
     * Renders at the source bitmap's size, using the same drawing path as the screen, so the zoom
     * and translate state and the measured view size affect the output. The bitmap must already be
     * set.
     */
    public void saveToFile( String finalFile ) throws Exception {
        // drawBitmap fits to the canvas width, so on this canvas its factor is 1 and photo and
        // overlays come out at source pixel size.
        Bitmap bmp   = Bitmap.createBitmap( bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888 );
        Canvas canvas = new Canvas( bmp );
        executeDraw( canvas );
        FileOutputStream out = new FileOutputStream( new File( finalFile ) );
        // JPEG keeps no alpha channel, so transparent areas are not kept in the file.
        bmp.compress( Bitmap.CompressFormat.JPEG, 100, out );
        out.close();
    }

    /**
     * The transform goes on the canvas before any drawing so photo and overlays zoom and pan
     * together; the middle point is set only after this frame's transform is already applied.
     */
    private void executeDraw( Canvas canvas ) {
        if( this.scale != null ) {
            PointF translate = this.scale.getTranslatePoint();
            canvas.translate( translate.x, translate.y );
            canvas.scale( this.scale.getCurrentScale(), scale.getCurrentScale() );
            this.scale.setMiddlePoint( getMeasuredWidth() / 2, getMeasuredHeight() / 2 );
        }
        // Overlay positions are multiplied by this factor, so face coordinates are treated as
        // source-bitmap pixels.
        double landscale = drawBitmap( canvas, bitmap );
        if( listaRosto != null ) {
            for( FaceExtension rosto : listaRosto ) {
                drawFaceExtensionBitmap( canvas, rosto, (float) landscale );
            }
        }
    }

    @Override
    protected void onDraw( Canvas canvas ) {
        super.onDraw( canvas );
        if( this.animationPaint == null ) {
            this.animationPaint = new Paint();
            this.animationPaint.setAlpha( 255 );
        }
        this.executeDraw( canvas );
    }

    /**
     * Desenha os marcadores do rosto.
     *
     * @param canvas Canvas onde a imagem será desenhada.
     * @param f      Informações deste rosto.
     */
    private void drawLandMark( Canvas canvas, FaceExtension f, double scale ) {
        Paint paint = new Paint();
        paint.setColor( Color.GREEN );
        paint.setStyle( Paint.Style.STROKE );
        paint.setStrokeWidth( 5 );
        for( Landmark landmark : f.getFace().getLandmarks() ) {
            float cx    = landmark.getPosition().x;
            float cy    = landmark.getPosition().y;
            canvas.drawCircle( (int) ( cx * scale ), (int) ( cy * scale ), 10, paint );
        }
    }

    /**
     * Desenha na tela o rosto editado.
     *
     * @param canvas
     * @param faceExtension
     */
    private void drawFaceExtensionBitmap( Canvas canvas, FaceExtension faceExtension, float scale ) {
        Bitmap mBitmap = faceExtension.getFinalCropFace();
        // Overlays are skipped until a rotated origin exists.
        if( faceExtension.getPontoOrigemComRotacao() != null ) {
            //imagem que está sendo editado
            Matrix m = new Matrix();
            // One factor, the face width against the crop width, for both axes, so the overlay scales
            // uniformly. For example, a 600 px wide face gives a factor of 2.
            float faceScale = faceExtension.getFace().getWidth() / FaceExtension.BITMAP_WIDTH;
            // The steps run in order: size the crop to the face, move it to the origin, rotate
            // about that origin against the face's Z tilt, then scale the result into view space.
            // For example, an origin of (100, 200) with a photo factor of 0.5 is drawn at (50,
            // 100).
            m.postScale( faceScale, faceScale );
            m.postTranslate( faceExtension.getPontoOrigemComRotacao().x, faceExtension.getPontoOrigemComRotacao().y );
            m.postRotate( -faceExtension.getFace().getEulerZ(), faceExtension.getPontoOrigemComRotacao().x, faceExtension.getPontoOrigemComRotacao().y );
            m.postScale( scale, scale );
            if( mBitmap != null ) {
                canvas.drawBitmap( mBitmap, m, animationPaint );
            } else {
                System.out.println( "FaceView.drawFaceExtensionBitmap EVITANDO CRASH" );
            }
        } else {
            System.out.println( "FaceView.drawFaceExtensionBitmap sem rosto ainda" );
        }
    }

    /**
     * Desenha a imagem original sem edições.
     *
     * @param canvas
     * @param mBitmap
     */
    private double drawBitmap( Canvas canvas, Bitmap mBitmap ) {
        // With no bitmap the factor stays 1, so overlays are drawn unscaled.
        double scale = 1;
        if( mBitmap != null ) {
            double viewWidth = canvas.getWidth();
            double viewHeight = canvas.getHeight();
            double imageWidth = mBitmap.getWidth();
            double imageHeight = mBitmap.getHeight();
            // Only the width is fitted and the aspect ratio is kept, so the height may run past
            // the canvas. For example, a 4320 px image on a 1080 px canvas gives 0.25.
            scale = (viewWidth/imageWidth);

            Matrix m = new Matrix();
            m.postScale( (float)scale, (float) scale );
            canvas.drawBitmap( mBitmap, m, null );
        }
        return scale;
    }

    private void drawPoint( Canvas c, double x, double y, int color, double scale ) {
        Paint paint = new Paint();
        paint.setStyle( Paint.Style.FILL_AND_STROKE );
        paint.setColor( color );
        paint.setStrokeWidth( 5 );
        // Draws a 4 by 4 px square centred on the scaled point.
        c.drawRect( (int)( x * scale ) - 2, (int)( y * scale ) - 2, (int)( x * scale ) + 2, (int)( y * scale ) + 2, paint );
    }

    /**
     * Verifica se um landmark é de um determinado tipo.
     *
     * @param land  Landmark verificado.
     * @param type Tipo do landmark se enquadra?
     * @return Verdadeiro se o landmark se enquadra no tipo-
     */
    private boolean isLandmarkType( Landmark land, int... type ) {
        // Returns true on the first match; with no types given it stays false.
        boolean result = false;
        for( int tipo : type ) {
            if( tipo == land.getType() ) {
                result = true;
                break;
            }
        }
        return result;
    }

    private static double calcDistance( PointF p1, PointF p2 ) {
        // Straight-line distance between the two points.
        return Math.hypot( p2.x - p1.x, p2.y - p1.y );
    }

    private double calcularDistancia() {
        return 0;
    }

    @Override
    public boolean onTouchEvent( MotionEvent event ) {
        // The gesture sees each event first; while it reports zooming, the stored touch point is
        // left alone.
        ScaleGesture.SCALE_TYPE result = this.scale.onTouchEvent( event );
        if( result == ScaleGesture.SCALE_TYPE.ZOOM_LESS || result == ScaleGesture.SCALE_TYPE.ZOOM_MORE ) {
            // deixar 'em paz...
        } else {
            if( event.getAction() == MotionEvent.ACTION_DOWN ) {
                this.xTouch = event.getX();
                this.yTouch = event.getY();
            }
            // A move updates the touch point only when the gesture reports no scaling.
            if( MotionEvent.ACTION_MOVE == event.getAction() ) {
                if( result.equals( ScaleGesture.SCALE_TYPE.NONE ) ) {
                    this.xTouch = event.getX();
                    this.yTouch = event.getY();
                }
            }
        }
        // Redraws after every event; returning true keeps the later events of the gesture coming
        // to this view.
        invalidate();
        return true;
    }

    public void showLandMarks( boolean b ) {
        showLandMarks = b;
    }

    /**
     * Obter a lista de rostos <i>Wrapper</i> para edição.
     *
     * @return A lista de rostos.
     */
    public List<FaceExtension> getFaceList() {
        return listaRosto;
    }

    /**
     * @param listaRosto Atualiza a lista de rostos dentro da imagem.
     */
    public void setListaRosto( List<FaceExtension> listaRosto ) {
        this.listaRosto = listaRosto;
    }

    public void setBitmap( Bitmap bitmap ) {
        this.bitmap = bitmap;
    }
}
