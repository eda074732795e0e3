/*
 * Connects Android bitmaps and int ARGB pixel arrays to routines in the native Effects library,
 * plus a few makeup painters written in Java. apply(Bitmap, ...) copies the bitmap into one array,
 * picks a native routine from the effect's colour, drawable or id, lets it edit the array in place
 * and writes the array back. The array is row-major, since getPixels fills it with a stride equal
 * to the width. The Java painters index their buffers through ColorUtil.getPosition with the
 * buffer width.
 */
package br.com.jalsavex.util.filters;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import yuth.photo.face.makeup.amblem.inc.processor.pixel.Bresenham;
import yuth.photo.face.makeup.amblem.inc.processor.pixel.ColorUtil;
import yuth.photo.face.makeup.amblem.inc.processor.pixel.Overlay;
import yuth.photo.face.makeup.amblem.inc.processor.pixel.PlotShape;

public class NativeFilter {

	/**
	 * Set only after the library loads; only renderWrap() checks it, so the other native methods
	 * throw when called without it. The plain Java methods below work without it.
	 */
	private static boolean loaded = false;

	static {
		try {
			// Runs once, when the class is first used; a missing library is only logged, leaving
			// loaded false instead of failing class initialisation.
			System.loadLibrary( "Effects" );
			loaded = true;
		} catch ( UnsatisfiedLinkError e ) {
			System.out.println( "NativeFilter biblioteca Effects ausente : " + e.getMessage() );
		}
	}

	/**
	 * Edits bmp in place. efeito must not be null, yet getCurrentEffect may return null; RESET
	 * returns before any pixel is read, so the bitmap is left as is.
	 */
	public static void apply( Bitmap bmp, EFFECT efeito, Resources res ) {
		int larguraBitmap = bmp.getWidth();
		int alturaBitmap = bmp.getHeight();
		if ( efeito == EFFECT.RESET )
			return;
		// One int per pixel, so a 640x480 bitmap needs 307200 ints.
		int[] srcArray = new int[ larguraBitmap * alturaBitmap ];
		bmp.getPixels( srcArray, 0, larguraBitmap, 0, 0, larguraBitmap, alturaBitmap );
		
		// A colour wins over a drawable. Matching is by id, so TOM_COLLIS, which shares
		// COLOR_SUGAR's id, reaches sugarColor with its own colour, and BLUEBERRY reaches vintage
		// with 2201331.
		if ( efeito.getEffectColor() != null ) {

			if ( efeito.getId() == EFFECT.COLOR_SHINE.getId() ) {
				shineColor( larguraBitmap, alturaBitmap, srcArray, efeito.getEffectColor() );
			} else if ( efeito.getId() == EFFECT.COLOR_VINTAGE.getId() ) {
				vintage( larguraBitmap, alturaBitmap, srcArray, efeito.getEffectColor() );
			} else if ( efeito.getId() == EFFECT.COLOR_SUGAR.getId() ) {
				sugarColor( larguraBitmap, alturaBitmap, srcArray, efeito.getEffectColor() );
			} else {
				System.out.println( "NativeFilter.apply ERRO nenhum efeito foi aplicado" );
			}

		} else if ( efeito.getDrawable() != null ) {
			// The pattern is decoded at its own size and passed with its width and height, so it
			// need not match the photo.
			Bitmap origemPattern = BitmapFactory.decodeResource( res, efeito.getDrawable() );
			int[] pixelsPattern = new int[ origemPattern.getWidth() * origemPattern.getHeight() ];
			origemPattern.getPixels( 	pixelsPattern, 	0, origemPattern.getWidth(), 
										0, 0, 
										origemPattern.getWidth(), origemPattern.getHeight() );
			patternFill(
					larguraBitmap, alturaBitmap, 		srcArray, 
					origemPattern.getWidth(), origemPattern.getHeight(),
					pixelsPattern, 						efeito.getId());
		} else {
			// With neither colour nor drawable, the native routine is chosen by id alone and works
			// in place on srcArray.
			apply( srcArray, larguraBitmap, alturaBitmap, srcArray.length, efeito.getId() );	
		}
		
		// Writing back needs a mutable bitmap; Bitmap.setPixels throws IllegalStateException
		// otherwise.
		bmp.setPixels( srcArray, 0, larguraBitmap, 0, 0, larguraBitmap, alturaBitmap );
	}
	
	/**
	 * Array form for callers that already hold the pixels; only the id of efeito is forwarded, and
	 * sizeOfArray is passed on as given.
	 */
	public static void apply( 	int[ ] srcArrayData, 	int larguraBitmap, 
								int alturaBitmap, 		int sizeOfArray, 
								EFFECT efeito) {
		apply( srcArrayData, larguraBitmap, alturaBitmap, sizeOfArray, efeito.getId() );
	}
	
	public static void renderWrap( 	int xClique, 		int yClique, 
		int radius, 		double strength, 
		int x0, 			int x1, 
		int y0, 			int y1, 
		int radius2, 
		int xInicial, 		int yInicial, 
		int altura, 		int largura, 
		int[] srcArray, 
		int[] dstArray, 	int larguraBitmap, 
		int alturaBitmap, 	int sizeOfArray ) throws 
		Exception {

    	// Fails before renderPunch is reached, so the caller gets a checked Exception it must
    	// handle.
    	if ( !loaded ) {
    		throw new Exception( "MountainUtil library not loaded" );
    	}
    	
		// All eighteen arguments pass through unchanged and in the same order.
		renderPunch( 
				xClique, yClique, radius, strength, 
				x0, x1, y0, y1, 
				radius2, xInicial, yInicial, 
		altura, largura, 
		srcArray, dstArray, larguraBitmap, alturaBitmap, sizeOfArray );
	}

	private static native void renderPunch(	int xClique, 	int yClique,
			                                int radius, double strength,
			                                int x0, int x1, int y0, int y1,
		int radius2,
		int xInicial, 		int yInicial,
		int altura, 		int largura,
		int[] srcArray,
		int[] dstArray, 	int larguraBitmap,
		int alturaBitmap, int sizeOfArray );

	public static native void apply(int[ ] srcArray, int larguraBitmap, int alturaBitmap, int sizeOfArray,
			int efeito );

	public static native void vintage( int larguraBitmap, int alturaBitmap, int[ ] srcArray, int vintageColor );
	
	public static native void sugarColor( int larguraBitmap, int alturaBitmap, int[ ] srcArray, int color );
	public static native void shineColor( int larguraBitmap, int alturaBitmap, int[ ] srcArray, int color );
	
	public static native void patternFill(
			int larguraBitmap, int alturaBitmap, int[ ] srcArray, 
			int origemWidth, int origemHeight, 
			int[] origemPattern, int efeito);
	
	/**
	 * Takes alturaBitmap before larguraBitmap, the reverse of the other width-and-height pairs in
	 * this class.
	 */
	public static native void alphaFill( int alturaBitmap, int larguraBitmap, int[ ] srcArray, int additional1, int additional2, int pontoInicialDoBatom, int pontoInicialDoBatom2, int tipoAnimal, int colori );

	public static native void marcarPixelsBoca( int additional1, int additional2, int pontoInicialDoBatom, int pontoInicialDoBatom2, int[ ] pixels, int alturaBitmapDoBatom, int larguraBitmapDoBatom );

	public static native void fastBlur( int largx, int hgt, int[ ] pixel, int radius );
	
	public static native void sprayApply( 
			int largx, int hgtx, int[ ] pixel, int[ ] pixel2, 
			int ax, int ay, int x1, int x2, int x3, double intensidade );
	
	public static native void sprayErase( int largx, int hgtx, int[ ] pixel, int[ ] pixel2, int ax, int ay, int x1, int x2, int x3 );
	
	public static native void sprayReset( int[ ] pixel, int[ ] pixel2, int x1 );

	public static native void medianFilterOffset( int x, int i, int x0, int x1, int[ ] pixels, int range, int minus );
	
	public static native void adaptiveThresholdMedian( 	int x0, 		int x1, 
														int y0, 		int y1, 
														int variacao, 	int c, 
														int[ ] pixels, 	int x2, int x3 );
	
	/**
	 * Paints the shadow colour, opaque, in discs of the given radius along the upper lid of the
	 * right eye (points 0 to 3 as ShapeDetector orders them). Only the x <= 0 half of each disc is
	 * painted, the mirror of the left eye's half, inside the x2 by y2 buffer. The box of the eye
	 * (x0, y0, x1, y1) is not used.
	 */
	public static void plotRightEyeShadow( 
			int x0, 
			int y0, 
			int x1, 
			int y1, 
			int[ ] pixels,     
			int x2, 
			int y2, 
			Point[ ] pontosOlhoDireito, 
			int radius, int rgb ) {
		plotEyeShadow( pixels, x2, y2, pontosOlhoDireito, radius, rgb, -1 );
	}
	
	/**
	 * Same as plotRightEyeShadow for the left eye, painting the x >= 0 half of each disc as
	 * Makeup.modeEyeShadow does.
	 */
	public static void plotLeftEyeShadow( 
			int x0, int y0, 
			int x1, int y1, 
			int[ ] pixels,     
			int x2, int y2, 
			Point[ ] pontosOlhoEsquerdo, 
			int radius, 
			int rgb ) {
		plotEyeShadow( pixels, x2, y2, pontosOlhoEsquerdo, radius, rgb, 1 );
	}
	
	private static void plotEyeShadow( int[ ] pixels, int w, int h, Point[ ] pontos, int radius, int rgb, int lado ) {
		// The alpha byte is forced to 0xFF whatever rgb carries, so 0x80FF0000 and 0xFF0000 both
		// paint 0xFFFF0000.
		int cor = 0xFF000000 | rgb;
		// Three segments join points 0-1, 1-2 and 2-3, so pontos needs at least four points or
		// pontos[i + 1] throws ArrayIndexOutOfBoundsException.
		for ( int i = 0; i < 3; i++ ) {
			for ( Point c : Bresenham.BresenhamAlgorithm( pontos[ i ], pontos[ i + 1 ] ) ) {
				// Draws a half disc around each line point: dx only runs from 0 to radius, and
				// lado, 1 or -1, sets the side. A negative radius leaves both loops empty, and
				// radius 0 paints just the point.
				for ( int dy = -radius; dy <= radius; dy++ ) {
					for ( int dx = 0; dx <= radius; dx++ ) {
						int x = c.x + dx * lado, y = c.y + dy;
						// Clips to the w by h buffer and keeps offsets with dx*dx + dy*dy <=
						// radius*radius. For radius 2, lado -1 and a point at (10, 5): dx 2, dy 0
						// paints (8, 5); dx 2, dy 1 gives 5 > 4 and is skipped.
						if ( x >= 0 && x < w && y >= 0 && y < h && dx * dx + dy * dy <= radius * radius ) {
							pixels[ ColorUtil.getPosition( x, y, w ) ] = cor;
						}
					}
				}
			}
		}
	}
	
	public static native void plotBlush( 
			Point ponto, 
			Point center,
			double faceWidth, 
			int [ ] bitmap, 
			int x0, int y0, 
			OverlayAction action );
	
	public static native void fillBatom( Point[] pontosDoRetangulo, int x0, int y0, int pontoInicialDoBatom, int pontoInicialDoBatom2, 
			int[] pixelsDoBatom, int larguraBitmapDoBatom, int alturaBitmapDoBatom, OverlayAction acao	);

	public static native void fillBatomOld( Point[] pontosDoRetangulo, int x0, int y0, int pontoInicialDoBatom, int pontoInicialDoBatom2, 
			int[] pixelsDoBatom, int larguraBitmapDoBatom, int alturaBitmapDoBatom, OverlayAction acao	);
	
	/**
	 * Every pixel of [x0,x1) x [y0,y1) takes the action's colour, opacity and mode.
	 */
	public static void fullOverlayAction( int x0, int y0, 
													  int x1, int y1, 
													  int[ ] pixels, 
													  int larguraBitmap, 
													  OverlayAction action
											  ) {
		// The box is not clipped, so the caller must keep it inside the buffer; if x1 <= x0 or y1
		// <= y0, nothing changes.
		for ( int y = y0; y < y1; y++ ) {
			for ( int x = x0; x < x1; x++ ) {
				int pos = ColorUtil.getPosition( x, y, larguraBitmap );
				pixels[ pos ] = Overlay.overlay( action.rgb, pixels[ pos ], action.opacity, action.mode );
			}
		}
	}
	
	/**
	 * Inside the box [xInicio, xFim) x [yInicio, yFim) and outside both eyes, blends the painted
	 * copy shadowArray into pixels at the given opacity wherever it differs from the plain copy
	 * mask; everywhere else the photo stays as it was.
	 */
	public static void finalizeEyeShadow( 
			int xInicio, int xFim, 
			int yInicio, int yFim,
			double opacity,
			int[ ] pixels, 
			int[ ] shadowArray, 
			int[ ] mask, 
			int blurWidth, int blurHeight,
			Point[ ] leftEyePoints,
			Point[ ] rightEyePoints
			) {
		// Bounds are clipped to [0, blurWidth) and [0, blurHeight). All three arrays are indexed
		// with blurWidth, so they must share that layout.
		for ( int x = Math.max( 0, xInicio ); x < Math.min( blurWidth, xFim ); x++ ) {
			for ( int y = Math.max( 0, yInicio ); y < Math.min( blurHeight, yFim ); y++ ) {
				int pos = ColorUtil.getPosition( x, y, blurWidth );
				// The cheap equality test comes first, so the polygon tests and the Point
				// allocation run only where shadow was painted.
				if ( shadowArray[ pos ] == mask[ pos ] ) {
					continue;
				}
				Point p = new Point( x, y );
				if ( !PlotShape.IsPointInPolygon( p, leftEyePoints ) && !PlotShape.IsPointInPolygon( p, rightEyePoints ) ) {
					// Always blends in normal mode at the given opacity.
					pixels[ pos ] = Overlay.overlay( shadowArray[ pos ], pixels[ pos ], opacity, Overlay.OVERLAY_MODE_NORMAL );
				}
			}
		}
	}
	
	public native static void skinOverlay( int x0, int y0, 
	 										int[ ] pixels, 
	 										int[ ] skinArray, 
	 										int[ ] skinOnlyPixels,
	 										OverlayAction action
	 			);
	
	public native static void skinDetect( int x0, int y0, int[ ] pixels );
}
