/*
 * Applies makeup effects in place to an ARGB pixel array of width w: blush on both cheeks, a
 * foundation base limited by a skin mask, a blush disk with a soft edge, and lipstick inside a
 * polygon. Each effect first prepares a helper, such as a colored and blurred copy, a skin mask or
 * a distance map. It then blends action.rgb or that copy into inPixels through Overlay.overlay,
 * using the action's opacity and mode. Positions come from ColorUtil.getPosition(x, y, w), and
 * most loops do no bounds checks, so callers must keep every region inside the image.
 */
package yuth.photo.face.makeup.amblem.inc.processor.pixel;

import android.graphics.Color;
import android.graphics.Point;

import br.com.jalsavex.util.filters.OverlayAction;

import yuth.photo.face.makeup.amblem.inc.util.MathUtil;
import yuth.photo.face.makeup.amblem.inc.view.FaceExtension;

public class PlotMakeup {
	
	/**
	 * Draws one blush shape per cheek in a copy, blurs the copy, then blends it back inside two
	 * circles. For example, eyesDistance 100 gives raioBlush 55 and deslocamentoY 35, so the left
	 * box starts at (cheek.x-22, cheek.y-35), with largura 55 and altura 42, and its filled area
	 * is 88 by 75.
	 */
	public static void plotBlush( Point left_cheek, Point right_cheek, 
			double eyesDistance, int[] inPixels,  int w, int h, OverlayAction action) {
		
		// Shapes and blur go only into this copy, so inPixels stays the unchanged base for the
		// final blend.
		int[] inCopy = new int[w * h];
		System.arraycopy(inPixels, 0, inCopy, 0, inCopy.length);
		
		/*Esquerda*/
		double raioBlush = (eyesDistance* 0.55f);
		double deslocamentoY = (eyesDistance * 0.35f); 
		
		int x1 = left_cheek.x-(int)(raioBlush*0.4f);
		int y1 = (int)(left_cheek.y - deslocamentoY);
		int largura = (int)raioBlush;
		int altura = (int)(deslocamentoY*1.2);
		
		int largura_2 = (int)(largura*1.6f);
		int altura_2 = (int)(altura*1.8f);
		
		// The two quadratic curves share both end points and bend in opposite directions, one
		// toward the top-left and one toward the lower-right, which outlines one lobe.
		PlotShape.plotQuadBezier(x1, y1+altura, x1,   y1, x1+largura, y1, inCopy, w,action.rgb);
		PlotShape.plotQuadBezier(x1, y1+altura, (int)(x1 + largura*1.6f),  (int)(y1 + altura*1.8f), x1+largura, y1, inCopy, w,action.rgb);

		PlotShape.fillScanLine(x1, y1, largura_2, altura_2, inCopy, w,action.rgb);
		PlotShape.marcarRect(x1, y1, largura_2, altura_2, inCopy, w,action.rgb);
		
		int y_start = y1;
		int y_end = y1 + altura_2;
		int x_start_1 = x1;
		int x_end_1 = x1 + largura_2;
		
		/*Direita*/
		int x1_;
		int y1_;
		int x2_;
		
		// The right side repeats the left values but shifts by 0.6 of the radius instead of 0.4,
		// and its curves run mirrored from x1+largura back to x1.
		deslocamentoY = (eyesDistance * 0.35f); 
		x1 = right_cheek.x-(int)(raioBlush*0.6f);
		y1 = (int)(right_cheek.y - deslocamentoY);
		
		
		largura = (int)raioBlush;
		altura = (int)(deslocamentoY*1.2);
		
		PlotShape.plotQuadBezier(x1+largura, y1+altura, 
			x1+largura,   y1, 
			x1, y1, inCopy, w,action.rgb);
		PlotShape.plotQuadBezier(x1+largura, y1+altura, 
			(int)(x1 + largura - largura*1.6f),  (int)(y1+altura*1.8f), 
			x1, y1, inCopy, w,action.rgb);
		
		// The box spans from the far control point to x1+largura inclusive, hence the +1: with
		// largura 55, x1_ = x1-33 and largura_2 = 89.
		x1_ = (int)(x1 + largura - largura*1.6f);
		y1_ = y1;
		x2_ = x1+largura;
		largura_2 = x2_-x1_+1;
		altura_2 = (int)(altura*1.8f);
		PlotShape.fillScanLine(x1_,y1_,largura_2, altura_2, inCopy, w,action.rgb);
		
		// The whole copy is blurred with radius 35, so the drawn shapes spread into soft color
		// before the blend.
		Blur.fastblurOK(w, h, inCopy, 35);
		
		
		int x_start_2 = x1_;
		int x_end_2 = x1_ + largura_2;
		double distancia;
		
		
		// Both circles use the vertical middle and the radius of the left box; raio comes from
		// integer division, so a width of 88 gives 44.
		int meioY = (y_end + y_start)/2;
		int meioX_esquerda = (x_end_1+x_start_1)/2;
		int meioX_direita = (x_end_2+x_start_2)/2;
		double raio = (x_end_1 - x_start_1)/2;
		double opacity;
		double max_opacity = action.opacity;
		// Rows for both sides come from the left box, so the right circle uses the left cheek's
		// vertical range.
		for ( int j = y_start ; j <= y_end ; j++){
			for ( int i =  x_start_1; i <=x_end_1 ; i++) {
				int pos = ColorUtil.getPosition(i, j, w);
				
				distancia  = MathUtil.distance(meioX_esquerda, meioY, i, j);
				if (distancia < raio) {
					// Opacity falls linearly from 1 at the center to 0 at raio; at distance 22
					// with raio 44 it is 0.5, scaled by max_opacity.
					opacity = 1.0 - (distancia/raio);
					if ( opacity < (0.2f * raio)) {
						opacity = opacity * max_opacity;
						inPixels[pos] = Overlay.overlay(inCopy[pos], inPixels[pos],opacity, action.mode);
					}else {
						inPixels[pos] = Overlay.overlay(inCopy[pos], inPixels[pos],max_opacity, action.mode);
					}
				}
				
				
			}
			for ( int i =  x_start_2; i <=x_end_2 ; i++) {
				
				int pos = ColorUtil.getPosition(i, j, w);
				
				distancia  = MathUtil.distance(meioX_direita, meioY, i, j);
				if (distancia < raio) {
					opacity = 1.0 - (distancia/raio);
					if ( opacity < (0.2f * raio)) {
						opacity = opacity * max_opacity;
						inPixels[pos] = Overlay.overlay(inCopy[pos], inPixels[pos],opacity, action.mode);
					}else {
						inPixels[pos] = Overlay.overlay(inCopy[pos], inPixels[pos],max_opacity, action.mode);
					}
				}
			}
		}
		
	}
	
	/**
	 * Copies both cheek points into new Point objects and passes them on with the eye distance.
	 */
	public static void plotBlush( FaceExtension _extension , int[] inPixels,  int w, int h, OverlayAction action) {
		System.out.println("PlotMakeup.plotBlush");
		plotBlush( new Point( _extension.getLEFT_CHEEK().x,_extension.getLEFT_CHEEK().y) , new Point( _extension.getRIGHT_CHEEK().x,  _extension.getRIGHT_CHEEK().y)  , 
			(_extension.getEyesDistance()), 
			inPixels, w, h, action);
		
	}
	
	public static void fillBase(int w , int h , int[] inPixels, OverlayAction baseAction) {
		long tempo = System.currentTimeMillis();
		int[] inCopy = new int[inPixels.length];
		int[] blackWhite = new int[inPixels.length];
		System.arraycopy(inPixels, 0, blackWhite, 0, blackWhite.length);
		System.arraycopy(inPixels, 0, inCopy, 0, inCopy.length);
		System.out.println("PlotMakeup.fillBase copyArray 888 tempo : " +(System.currentTimeMillis()-tempo));
		System.out.println("PlotMakeup.fillBase blackWhite[0] "+blackWhite[0]);
		tempo = System.currentTimeMillis();
		// The mask is blurred afterwards, so its edges turn gray, and skinOverlay treats every
		// pixel that is not exactly black as skin.
		SkinDetector.detect(blackWhite, w, h);
		System.out.println("PlotMakeup.fillBase SkinDetector.detect() 2 tempo : " +(System.currentTimeMillis()-tempo));
		
		tempo = System.currentTimeMillis();
		Blur.fastblurOK(w, h, inCopy , 15);
		System.out.println("PlotMakeup.fillBase Blur.fastblur native 3 tempo : " +(System.currentTimeMillis()-tempo));
		
		
		tempo = System.currentTimeMillis();
		Blur.fastblurOK(w, h,  blackWhite, 15);
		System.out.println("PlotMakeup.fillBase Blur.fastblur native 4 tempo : " +(System.currentTimeMillis()-tempo));
		
		tempo = System.currentTimeMillis();
		skinOverlay(w, h, inPixels, inCopy, blackWhite , baseAction);
		System.out.println("PlotMakeup.fillBase OVERLAY 5 tempo : " +(System.currentTimeMillis()-tempo));
	}
	
	/**
	 * The loops stop at w-1 and h-1, so the last column and the last row stay unchanged. For skin
	 * pixels, the intensity is red/255; with red 200 it is 0.784, which gives 0.431 for the
	 * blurred copy (normal mode) and 0.314 for the base color (soft light). Other pixels get 15
	 * percent of the blurred copy.
	 */
	private static void skinOverlay( int w , int h ,  int[] inPixels ,int[]inCopy , int[] blackWhite , OverlayAction baseAction) {
		double opacity;
		double opacity_blur;
		double intensidade;
		for (int x = 0; x < w-1; x++) {
			for (int y = 0; y < h-1; y++) {
				int pos = ColorUtil.getPosition(x, y, w);
				// pixels que nao sao pretos na mascara de pele
				if ( blackWhite[pos] != Color.BLACK) {
					
					
					
					//colocar a mascara de intensidade ... quanto mais claro mais base ....
					opacity = ColorUtil.getRed(inPixels[pos])/255.0;
					intensidade = opacity;
					opacity = 0.4 * intensidade;
					opacity_blur = 0.55*intensidade;
					inPixels[pos] =Overlay.overlay(baseAction.rgb, 
							Overlay.overlay(inCopy[pos], inPixels[pos],opacity_blur, Overlay.OVERLAY_MODE_NORMAL),
							opacity, Overlay.OVERLAY_MODE_SOFT_LIGHT);
					
				}else {
					opacity = 0.15;
					inPixels[pos] = Overlay.overlay(inCopy[pos], inPixels[pos],opacity, Overlay.OVERLAY_MODE_NORMAL);
				}
			}
		}
	}
	
	/**
	 * Blends a solid disk of radius r1 at action.opacity and a ring out to r1+r2 that fades
	 * linearly: with r1 10 and r2 5, a pixel at distance 12 gets 0.6 of the opacity. A second pass
	 * blurs every pixel of the disk in place, so later pixels read neighbors that were already
	 * blurred.
	 */
	public static void fillBlushCircle(int cx, int cy, int r1, int r2, int[] inPixels, int w, OverlayAction action) {
		int x,y;
		int x1 = cx-r1-r2;
		int y1 = cy-r1-r2;
		int x2 = cx+r1+r2;
		int y2 = cy+r1+r2;
		
		double raio;
		double opacidadeBorda;
		
		for (x = x1; x < x2; x++) {
			for (y = y1 ; y < y2; y++) {
				raio = MathUtil.distance(x, y, cx, cy);
				int pos  = ColorUtil.getPosition(x, y, w);
				if ( raio <= r1 ){
					inPixels[pos] = Overlay.overlay(action.rgb, inPixels[pos], action.opacity, action.mode);
				}else if ( raio <= r1+r2) {
					opacidadeBorda = (1- ((raio - r1)/r2)) * action.opacity;
					inPixels[pos] = Overlay.overlay(action.rgb, inPixels[pos], opacidadeBorda, action.mode);
				}
			}
		}
		
		for (x = x1; x < x2; x++) {
			for (y = y1 ; y < y2; y++) {
				raio = MathUtil.distance(x, y, cx, cy);
				if ( raio <= r1+r2 ){
					int pos  = ColorUtil.getPosition(x, y, w);
					inPixels[pos] = Convolution.OnePixelConvolution(inPixels, w, x, y, Convolution.MATRIX_BLUR);
				}
			}
		}
		
		
	}
	
	/**
	 * Builds a signed distance map indexed by [x-x1][y-y1]. Inside pixels with a 4-neighbor
	 * outside the polygon spread distances up to 3 through aplicarRadius. Inside pixels left
	 * untouched get -100, meaning full strength. The +3 size covers writes up to 3 pixels past
	 * x2-1.
	 */
	public static void fillBatomPoligon( Point[] pontos , int x1 , int y1 , int x2,  int y2, int[] inPixels, int w,OverlayAction action) {
		
		//Mapa de distancias
		double[][] blur  = new double[x2-x1+3][y2-y1+3];
		
		int raio;
		for ( int x = x1;  x < x2; x++) {
			for ( int y = y1; y < y2; y++) {
				if ( PlotShape.IsPointInPolygon(new Point(x,y), pontos)) {
					if ( !PlotShape.IsPointInPolygon(new Point(x+1,y), pontos)) {
						raio=3;
						aplicarRadius(pontos, x1, y1, blur, raio, x, y);
					}
					else if ( !PlotShape.IsPointInPolygon(new Point(x,y+1), pontos)) {
						raio=3;
						aplicarRadius(pontos, x1, y1, blur, raio, x, y);
					}
					else if ( !PlotShape.IsPointInPolygon(new Point(x-1,y), pontos)) {
						raio=3;
						aplicarRadius(pontos, x1, y1, blur, raio, x, y);
					}
					else if ( !PlotShape.IsPointInPolygon(new Point(x,y-1), pontos)) {
						raio=3;
						aplicarRadius(pontos, x1, y1, blur, raio, x, y);
					}else {
						if ( blur[x-x1][y-y1] == 0) {
							blur[x-x1][y-y1] = -100;
						}
					}
				}
			}
		}

		double distanciaPixel;
		for ( int x = x1;  x < x2; x++) {
			for ( int y = y1; y < y2; y++) {
				distanciaPixel = blur[x-x1][y-y1]; 
				int pos  = ColorUtil.getPosition(x, y, w);
				
				if ( distanciaPixel == -100) {
					inPixels[pos] = Overlay.overlay(action.rgb, inPixels[pos], action.opacity, action.mode);
					// Storing the new color makes the cell non-zero, which marks it for the blur
					// pass below.
					blur[x-x1][y-y1] = inPixels[pos];
				}else if ( distanciaPixel > 0) {
					// Opacity is (1-(3+d)/6) times action.opacity: d=-3 gives full, d=0 half, d=3
					// zero, and the -100 marker is handled above.
					inPixels[pos] = Overlay.overlay( action.rgb, inPixels[pos], (1-((3+distanciaPixel)/6)) * action.opacity, action.mode);
					blur[x-x1][y-y1] = inPixels[pos];
				}else if ( distanciaPixel < 0) {
					inPixels[pos] = Overlay.overlay(action.rgb, inPixels[pos], (1-((3+distanciaPixel)/6)) * action.opacity, action.mode);
					blur[x-x1][y-y1] = inPixels[pos];
				}
			}
		}
		
		for ( int x = x1;  x < x2; x++) {
			for ( int y = y1; y < y2; y++) {
				if ( blur[x-x1][y-y1] != 0)  {
					int pos  = ColorUtil.getPosition(x, y, w);
					inPixels[pos] = Convolution.OnePixelConvolution(inPixels, w, x, y, Convolution.MATRIX_BLUR);
				}
			}
		}
		
		
		
	}
	
	/**
	 * Writes signed distances from the edge pixel (x, y) into the disk of radius raio around it:
	 * negative inside the polygon, positive outside. Cells holding 0 or -100 count as empty.
	 * Otherwise the value closest to the edge is kept, so inside pixels at distances 1 and 2 from
	 * two edges keep -1.
	 */
	public static void aplicarRadius(Point[] pontos,int x1, int y1,double[][] blur, int raio,int x, int y){
		for ( int ix = -raio; ix <= raio; ix++) {
			for ( int iy = -raio; iy <= raio; iy++) {
				double distanciaPxl =  MathUtil.distance(x, y, x+ix, y+iy);
				if ( distanciaPxl <= raio) {
					int dx = x+ix-x1;
					int dy = y+iy-y1;
					
					// Only the lower bounds need checking, because the map's extra 3 cells absorb
					// overshoot past x2 and y2.
					if ( dx >= 0 && dy >= 0 ) {
						double valor_anterior = blur[dx][dy];
						if ( PlotShape.IsPointInPolygon(new Point(x+ix,y+iy), pontos)) {
							distanciaPxl *= -1.0;
							if ( valor_anterior == 0 || valor_anterior == -100) {
								blur[x+ix-x1][y+iy-y1] = distanciaPxl;
							}else {
								if ( distanciaPxl > valor_anterior) {
									blur[x+ix-x1][y+iy-y1] = distanciaPxl;
								}
							}
						}else {
							if ( valor_anterior == 0 || valor_anterior == -100) {
								blur[x+ix-x1][y+iy-y1] = distanciaPxl;
							}else {
								if ( distanciaPxl < valor_anterior) {
									blur[x+ix-x1][y+iy-y1] = distanciaPxl;
								}
							}
						}
					}
					
					
				}
			}
		}
		
	}
	
}
