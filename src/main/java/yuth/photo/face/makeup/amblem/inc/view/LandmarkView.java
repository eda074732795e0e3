/*
 * Draws a face crop scaled to fit the view, under the pan and zoom kept by ScaleGesture, and
 * overlays the facial landmarks chosen by the face's LANDMARK_SHOW mode, which the user can then
 * drag. onDraw fits the bitmap, stores that fit factor in lastBmpScale, and draws eyelashes and
 * markers in bitmap coordinates multiplied by it. onTouchEvent uses lastBmpScale together with the
 * gesture's translation and zoom to map touches back into bitmap coordinates. It picks the nearest
 * landmark on ACTION_DOWN, moves that Point in place on ACTION_MOVE, then clamps it and asks the
 * hosting activity to recompute on ACTION_UP. setFace must be called before the first ACTION_DOWN,
 * because the touch search reads faceExtension directly.
 */
package yuth.photo.face.makeup.amblem.inc.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import yuth.photo.face.makeup.amblem.inc.FaceMakeup_Acitivy;
import yuth.photo.face.makeup.amblem.inc.R;
import yuth.photo.face.makeup.amblem.inc.processor.faceparts.Boca;
import yuth.photo.face.makeup.amblem.inc.processor.faceparts.Olhos;
import yuth.photo.face.makeup.amblem.inc.util.CanvasUtil;
import yuth.photo.face.makeup.amblem.inc.util.MathUtil;

public class LandmarkView extends View {
	private FaceExtension faceExtension;
	
	
	/**
	 * Fit factor from the most recent onDraw; computeCanvasScale and the drag math divide by it,
	 * so touch mapping always uses the scale of the frame last shown.
	 */
	private double lastBmpScale;
	
	/**
	 * Static, so these icons are shared by every instance; drawLandMarks decodes them lazily on
	 * first need.
	 */
	private static Bitmap bmpMaior;
	private static Bitmap bmpMedio;
	private static Bitmap bmpMenor;
	
	/**
	 * Scratch fields overwritten by drawLandMarks; they carry no state between frames.
	 */
	Point p;
	PointF p2;
	
	//drag and drop de pontos
	private Point pontoMovido = null;
	/**
	 * Set only once a drag has really shifted the selected point; ACTION_UP clamps and recomputes
	 * only when it is true.
	 */
	private boolean pontoAlterado = false;
	/**
	 * Screen position of the last applied movement; each axis is reset only when that axis
	 * actually moved the point.
	 */
	private Point touchPoint = null;
	
	/**
	 * Margin in bitmap pixels that a released point is clamped inside.
	 */
	private final int LIMITE_MOVIMENTACAO = 10;
	
	private ScaleGesture canvasScale;
	
	public LandmarkView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		canvasScale = new ScaleGesture();
		// A minimum of 1 keeps zoom-out from shrinking the picture below its fitted size.
		canvasScale.setMinScale(1f);
	}
	
	public void zoomMore() {
		canvasScale.zoomMore();
	}
	
	public void zoomLess() {
		canvasScale.zoomLess();
	}
	
	public void zoomOriginal(){
		canvasScale.zoomOriginal();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (faceExtension != null) {
			
			Bitmap mBitmap = faceExtension.getCrop();
			Boca.calcular(faceExtension);
			Olhos.calcular(faceExtension, 1.0, 1.0);
			
			PointF translate = canvasScale.getTranslatePoint();
			// Translation is applied before scaling, so a bitmap point b lands at translate + zoom
			// * lastBmpScale * b; computeCanvasScale inverts exactly this order.
			canvas.translate(translate.x, translate.y);
			
			canvas.scale(canvasScale.getCurrentScale(),
					canvasScale.getCurrentScale());
			
			//translada o metodo ScaleFactor na escala do CANVAS
			canvasScale.setMiddlePoint(getMeasuredWidth() / 2, getMeasuredHeight() / 2);
			
			// Returns 1 when there is no crop, so overlays are then drawn at raw coordinates.
			lastBmpScale = drawBitmap(canvas, mBitmap);
			
			// draw cilios
			if(faceExtension.getCilios() != null){
				Point[] pontos = faceExtension.pontosOlhoDireito;
				final int middleX = faceExtension.getCilioDireito().x;
				final int middleY = faceExtension.getCilioDireito().y;
				// Eye width is taken from entry 3 minus entry 0 of the eye array, so each eye
				// array needs at least four points.
				final int larguraItem = pontos[3].x - pontos[0].x;
				// The boolean and the per-side multiplier let the same cilios object draw the
				// right and left lash differently.
				faceExtension.getCilios().draw(canvas, (float) lastBmpScale, middleX, middleY, larguraItem, false, faceExtension.getCilios().multiplicadorDireita);
				
				
				pontos = faceExtension.pontosOlhoEsquerdo;
				final int middleXEsquerda = faceExtension.getCilioEsquerdo().x;
				final int middleYEsquerda = faceExtension.getCilioEsquerdo().y;
				final int larguraItemEsquerdo = pontos[3].x - pontos[0].x;
				faceExtension.getCilios().draw(canvas, (float) lastBmpScale, middleXEsquerda, middleYEsquerda, larguraItemEsquerdo, true, faceExtension.getCilios().multiplicadorEsquerda);
			}

			// Landmarks are drawn last so they sit on top of the photo and lashes.
			drawLandMarks(faceExtension, canvas, lastBmpScale);

		}
	}
	
	

	private void drawLandMarks(FaceExtension faceExtension, Canvas canvas, final double bmpScale) {
		
		final Paint paint = new Paint();
		// If any one of the three icons is missing, all three are decoded again.
		if(bmpMaior == null || bmpMedio == null || bmpMenor == null){
			System.out.println("LandmarkView.drawLandMarks criando bitmaps");
			bmpMaior = BitmapFactory.decodeResource(getResources(), R.drawable.ic_adjust_white_48dp);
			bmpMedio = BitmapFactory.decodeResource(getResources(), R.drawable.ic_adjust_white_24dp);
			bmpMenor = BitmapFactory.decodeResource(getResources(), R.drawable.ic_adjust_white_12dp);
		}

		final LANDMARK_SHOW landMarkShow = faceExtension.getLandMarkShow();
		// ALL shows coloured dots for every group; each other mode shows icons only for the part
		// its makeup tool edits.
		switch (landMarkShow) {
		case ALL:
			drawPoints(faceExtension.pontosBoca, canvas, bmpScale, Color.CYAN, "boca", 255);
			
			drawPoints(faceExtension.sobrancelhaDireita, canvas, bmpScale, Color.YELLOW, "sobrancelha direita", 255);
			drawPoints(faceExtension.sobrancelhaEsquerda, canvas, bmpScale, Color.YELLOW, "sobrancelha esquerda", 255);
			
			drawPoints(faceExtension.pontosOlhoDireito, canvas, bmpScale, Color.RED, "olho direito", 255);
			drawPoints(faceExtension.pontosOlhoEsquerdo, canvas, bmpScale, Color.RED, "olho esquerdo", 255);
			
			if (faceExtension.getLEFT_CHEEK() != null) {
				p = faceExtension.getLEFT_CHEEK();
				CanvasUtil.drawPoint(canvas, p.x, p.y, Color.GREEN, bmpScale, 5, 255);
			}

			if (faceExtension.getLEFT_EYE() != null) {
				p2 = faceExtension.getLEFT_EYE();
				CanvasUtil.drawPoint(canvas, p2.x, p2.y, Color.GREEN, bmpScale, 5, 255);
			}

			if (faceExtension.getRIGHT_EYE() != null) {
				p2 = faceExtension.getRIGHT_EYE();
				CanvasUtil.drawPoint(canvas, p2.x, p2.y, Color.GREEN, bmpScale, 5, 255);
			}

			if (faceExtension.getRIGHT_CHEEK() != null) {
				p = faceExtension.getRIGHT_CHEEK();
				CanvasUtil.drawPoint(canvas, p.x, p.y, Color.GREEN, bmpScale, 5, 255);
			}
			
			if(faceExtension.pontosBocaInterno != null){
				drawPoints(faceExtension.pontosBocaInterno, canvas, bmpScale, Color.YELLOW, "pontos interno da boca", 255);
			}
			
			break;
		case BLUSH:

			if (faceExtension.getLEFT_CHEEK() != null) {
				p = faceExtension.getLEFT_CHEEK();
				CanvasUtil.drawImage(canvas, p.x, p.y, bmpMaior, bmpScale, paint);
			}

			if (faceExtension.getRIGHT_CHEEK() != null) {
				p = faceExtension.getRIGHT_CHEEK();
				CanvasUtil.drawImage(canvas, p.x, p.y, bmpMaior, bmpScale, paint);
			}

			break;
		case BATOM:
			drawImagePoints(faceExtension.pontosBoca, canvas, bmpScale, bmpMedio, paint);

			if(faceExtension.pontosBocaInterno != null){
				// Half alpha keeps the inner lip dots visible without hiding the translucent fill
				// drawn over them.
				drawPoints(faceExtension.pontosBocaInterno, canvas, bmpScale, Color.YELLOW, "pontos interno da boca", 127);
				
				drawPoly(canvas, Color.WHITE, faceExtension.pontosBocaInterno, bmpScale);
			}
			break;
		case SOMBRA:
			drawImagePoints(faceExtension.pontosOlhoDireito, canvas, bmpScale, bmpMenor, paint);
			drawImagePoints(faceExtension.pontosOlhoEsquerdo, canvas, bmpScale, bmpMenor, paint);
			break;
		case CILIOS:
			CanvasUtil.drawImage(canvas, faceExtension.getCilioDireito().x, faceExtension.getCilioDireito().y, bmpMenor, bmpScale, paint);
			CanvasUtil.drawImage(canvas, faceExtension.getCilioEsquerdo().x, faceExtension.getCilioEsquerdo().y, bmpMenor, bmpScale, paint);
			break;
		default:
			break;
		}

	}
	
	
	
	private void drawPoly(Canvas canvas, int color, Point[] pontosBocaInterno, final double scaleBitmap) {
		// With fewer than two points there is no outline to fill.
		if(pontosBocaInterno.length < 2){return;}
		
		final Paint p = new Paint();
		p.setStyle(Paint.Style.FILL);
		p.setColor(color);
		// Alpha is set after setColor because setColor replaces the alpha channel too.
		p.setAlpha(30);
		System.out.println("LandmarkView.drawPoly com alpha " + p.getAlpha());
		
		
		Path path = new Path();
		// Points are in bitmap coordinates and the canvas carries only the zoom, so each one is
		// multiplied by the fit factor and truncated to int.
		path.moveTo((int) (pontosBocaInterno[0].x * scaleBitmap), (int) (pontosBocaInterno[0].y *  scaleBitmap));
		int len = pontosBocaInterno.length;
		for(int i = 0; i < len; i++){
			path.lineTo((int) (pontosBocaInterno[i].x * scaleBitmap), (int) (pontosBocaInterno[i].y *  scaleBitmap));
		}
		// Returning to the first point closes the outline; the loop's first lineTo repeats the
		// start and adds a zero-length segment.
		path.lineTo((int) (pontosBocaInterno[0].x * scaleBitmap), (int) (pontosBocaInterno[0].y *  scaleBitmap));

		
		canvas.drawPath(path, p);
	}

	private void drawPoints(Point[] pontos, Canvas canvas, final double bmpScale, final int color, final String nome, final int alpha) {
		for (Point p : pontos) {
			// Null entries are skipped, so partially detected arrays still draw.
			if (p != null) {
				CanvasUtil.drawPoint(canvas, p.x, p.y, color, bmpScale, 5, alpha);
			}
		}
	}

	private void drawImagePoints(Point[] pontos, Canvas canvas, final double bmpScale, Bitmap bmp, final Paint paint) {
		for (Point p : pontos) {
			if (p != null) {
				CanvasUtil.drawImage(canvas, p.x, p.y, bmp, bmpScale, paint);
			}else {
				// Null entries are only logged and skipped.
				System.out.println("LandmarkView.drawPoints EVITANDO CRASH");
			}
		}
	}

	private double getBitmapScale(Bitmap mBitmap) {
		// Taking the smaller ratio fits the whole bitmap while keeping its aspect; for example a
		// 1080x1920 view and a 540x1200 bitmap give min(2.0, 1.6) = 1.6.
		return Math.min((double) getMeasuredWidth() / (double) mBitmap.getWidth(), (double) getMeasuredHeight() / (double) mBitmap.getHeight());
	}

	private double drawBitmap(Canvas canvas, Bitmap mBitmap) {

		// A missing crop yields scale 1, matching the identity used by the overlays.
		if (mBitmap == null) return 1d;

		final double scaleBitmap = getBitmapScale(mBitmap);

		final Matrix m = new Matrix();
		m.postScale((float) scaleBitmap, (float) scaleBitmap);

		canvas.drawBitmap(mBitmap, m, null);

		return scaleBitmap;
	}
	
	/**
	 * convert touch point to bitmap point
	 * @param x
	 * @param y
	 * @return
	 */
	private Point computeCanvasScale(float x, float y){
		float sprayScale = (float) lastBmpScale;
		
		PointF translate = canvasScale.getTranslatePoint();
		
		// Reverses the onDraw transform; for instance a touch at (420,370) with translate
		// (100,50), bmpScale 1.6 and zoom 2 gives ((420-100)/1.6)/2 = 100 and likewise 100.
		float sprayCenterX = ((x - translate.x) / sprayScale) / canvasScale.getCurrentScale();
		float sprayCenterY = ((y - translate.y) / sprayScale) / canvasScale.getCurrentScale();
		
		System.out.println("LandmarkView.computeCanvasScale scaleFactor : " + canvasScale.getCurrentScale() + " ; lastBmpScale : " + lastBmpScale);
		
		// Casting to int truncates toward zero.
		return new Point((int) sprayCenterX, (int) sprayCenterY);
	}

	

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// The scale gesture sees every event first, and its result decides whether points may
		// move.
		final ScaleGesture.SCALE_TYPE scaleType = canvasScale.onTouchEvent(event);
		if(scaleType == ScaleGesture.SCALE_TYPE.ZOOM_LESS || scaleType == ScaleGesture.SCALE_TYPE.ZOOM_MORE){
			//tratado em drag and drop
		}else{
			//drag/drop de pontos
			
			if (MotionEvent.ACTION_UP == event.getAction()) {
				// soltou o dedo final da interacao
				if (pontoAlterado) {
					// soh recalcula alguma coisa se teve alteracao no ponto
	
					// aplicar limites para o movimento do ponto
					if (pontoMovido.x <= LIMITE_MOVIMENTACAO) {
						// The clamp keeps x within [10, cropWidth-10]; with a crop width of 500,
						// x=495 becomes 490 and x=3 becomes 10.
						pontoMovido.x = LIMITE_MOVIMENTACAO;
					} else {
						if (pontoMovido.x >= faceExtension.getCropWidth() - LIMITE_MOVIMENTACAO) {
							pontoMovido.x = (int) (faceExtension.getCropWidth() - LIMITE_MOVIMENTACAO);
						}
					}
	
					if (pontoMovido.y <= LIMITE_MOVIMENTACAO) {
						pontoMovido.y = LIMITE_MOVIMENTACAO;
					} else {
						if (pontoMovido.y >= faceExtension.getCropHeight() - LIMITE_MOVIMENTACAO) {
							pontoMovido.y = (int) (faceExtension.getCropHeight() - LIMITE_MOVIMENTACAO);
						}
					}
					
					// recalcular os pontos para atualizar o canvas com a nova marcacao
					System.out.println("LandmarkView.onTouchEvent novo : " + faceExtension.getLandMarkShow());
					// The context must be a FaceMakeup_Acitivy; any other context makes this cast
					// throw.
					FaceMakeup_Acitivy ac = ((FaceMakeup_Acitivy) getContext());
					
					// Eyelash anchors are drawn straight from their Points, so in CILIOS mode
					// invalidate alone shows the change and no async update is started.
					if(ac != null && faceExtension.getLandMarkShow() != LANDMARK_SHOW.CILIOS) ac.executeAsyncFaceUpate();
					
				}
			} else {
	
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// inicio de drag e drop
					pontoMovido = null;
					// Each new press clears the previous selection before searching.
					pontoAlterado = false;
					touchPoint = new Point((int) event.getX(), (int) event.getY());
	
					// encontra na lista o ponto + proximo
					
					Point p = computeCanvasScale(event.getX(), event.getY());
					
					double menorDistancia = Double.MAX_VALUE;
					
					// 15dp is converted to pixels for the display density and then compared with
					// distances in bitmap coordinates.
					int LIMITE_DISTANCIA = getDpInt(15f);
					
					System.out.println("LandmarkView.onTouchEvent definindo touchpoint : " + touchPoint + " limite de movimentacao : " + LIMITE_DISTANCIA);
					
					// A candidate replaces the selection only when it is within the limit and
					// strictly nearer, so on ties the group searched earlier wins, mouth before
					// eyes, cheeks, inner mouth and lashes.
					for (Point pBoca : faceExtension.pontosBoca) {
						if (pBoca == null) continue;
						double distancia = MathUtil.distance(pBoca.x, pBoca.y, p.x, p.y);
						if (distancia < LIMITE_DISTANCIA && distancia < menorDistancia) {
							menorDistancia = distancia;
							pontoMovido = pBoca;
						}
					}
	
					for (Point pBoca : faceExtension.pontosOlhoDireito) {
						if (pBoca == null) continue;
						double distancia = MathUtil.distance(pBoca.x, pBoca.y, p.x, p.y);
						if (distancia < LIMITE_DISTANCIA && distancia < menorDistancia) {
							menorDistancia = distancia;
							pontoMovido = pBoca;
						}
					}
	
					for (Point pBoca : faceExtension.pontosOlhoEsquerdo) {
						if (pBoca == null) continue;
						double distancia = MathUtil.distance(pBoca.x, pBoca.y, p.x, p.y);
						if (distancia < LIMITE_DISTANCIA && distancia < menorDistancia) {
							menorDistancia = distancia;
							pontoMovido = pBoca;
						}
					}
	
					Point pBoca = faceExtension.getLEFT_CHEEK();
					if (pBoca != null) {
						double distancia = MathUtil.distance(pBoca.x, pBoca.y, p.x, p.y);
						if (distancia < LIMITE_DISTANCIA && distancia < menorDistancia) {
							menorDistancia = distancia;
							pontoMovido = pBoca;
						}
					}
	
					pBoca = faceExtension.getRIGHT_CHEEK();
					if (pBoca != null) {
						double distancia = MathUtil.distance(pBoca.x, pBoca.y, p.x, p.y);
						if (distancia < LIMITE_DISTANCIA && distancia < menorDistancia) {
							menorDistancia = distancia;
							pontoMovido = pBoca;
						}
					}
	
					//drag nos pontos internos da boca
					if (faceExtension.pontosBocaInterno != null) {
						for (Point pBocaInterno : faceExtension.pontosBocaInterno) {
							double distancia = MathUtil.distance(pBocaInterno.x, pBocaInterno.y, p.x, p.y);
							if (distancia < LIMITE_DISTANCIA && distancia < menorDistancia) {
								menorDistancia = distancia;
								pontoMovido = pBocaInterno;
							}
						}
					}
					
					
					//drag and drop nos cilios
					pBoca = faceExtension.getCilioDireito();
					double distancia = MathUtil.distance(pBoca.x, pBoca.y, p.x, p.y);
					if (distancia < LIMITE_DISTANCIA && distancia < menorDistancia) {
						menorDistancia = distancia;
						pontoMovido = pBoca;
					}
					
					pBoca = faceExtension.getCilioEsquerdo();
					distancia = MathUtil.distance(pBoca.x, pBoca.y, p.x, p.y);
					if (distancia < LIMITE_DISTANCIA && distancia < menorDistancia) {
						menorDistancia = distancia;
						pontoMovido = pBoca;
					}
	
					System.out.println("LandmarkView.onTouchEvent pontoMovido final : " + pontoMovido);
	
				} else {
					// Points are dragged only when ScaleGesture reports no zoom for this event.
					if (MotionEvent.ACTION_MOVE == event.getAction()) {
						// movimento do ponto selecionado, marca pontoAlterado
						if (scaleType.equals(ScaleGesture.SCALE_TYPE.NONE)) {
	
							// A press that found no point within the limit leaves pontoMovido
							// null, and later moves do nothing.
							if (pontoMovido != null) {
	
								// calcular a distancia em x e y
								int movX = (int) (((event.getX() - touchPoint.x) / lastBmpScale) / canvasScale.getCurrentScale());
								int movY = (int) (((event.getY() - touchPoint.y) / lastBmpScale) / canvasScale.getCurrentScale());
	
								// touchPoint is updated only when the delta is non-zero, so slow
								// moves build up until they reach a whole bitmap pixel instead of
								// being lost.
								if (movX != 0) {
									pontoAlterado = true;
									// The Point inside faceExtension's arrays is changed in place,
									// so the next draw and later recomputation see it without
									// copying.
									pontoMovido.x += movX;
									touchPoint.x = (int) event.getX();
								}
								if (movY != 0) {
									pontoAlterado = true;
									pontoMovido.y += movY;
									touchPoint.y = (int) event.getY();
								}
	
							}
						}
					}
				}
	
			}
		}
		
		// efetua o DESENHO
		invalidate();
		
		
		// Returning true keeps the view receiving the rest of the gesture, since a redraw is
		// requested for every event.
		return true;
	}

	public void setFace(final FaceExtension faceExtension) {
		// No redraw is requested here; the new face appears on the next draw.
		this.faceExtension = faceExtension;
	}



	public int getDpInt(float valor) {
		// Converts dp to pixels using the display density; for example 15dp at density 2.0 gives
		// 30.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valor, getResources().getDisplayMetrics());
	}

}
