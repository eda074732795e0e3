/*
 * Drives face makeup over detected faces. execute wraps each valid face, crops it on the calling
 * thread, then runs mouth, eye and eyebrow point detection in an AsyncTask. When that finishes, it
 * releases the detector and tells the activity loading is done. The list is returned before that
 * work ends, so its point arrays fill in later. The execute*Action methods each apply one effect
 * to a crop's pixel array using those points: lipstick with an inner-mouth restore, foundation,
 * blush and eye shadow.
 */
package yuth.photo.face.makeup.amblem.inc.processor;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.AsyncTask;
import android.util.SparseArray;

import br.com.jalsavex.util.filters.NativeFilter;
import br.com.jalsavex.util.filters.OverlayAction;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.face.Face;

import java.util.ArrayList;
import java.util.List;

import yuth.photo.face.makeup.amblem.inc.FaceMakeup_Acitivy;
import yuth.photo.face.makeup.amblem.inc.SombraAction;
import yuth.photo.face.makeup.amblem.inc.processor.faceparts.Boca;
import yuth.photo.face.makeup.amblem.inc.processor.faceparts.Olhos;
import yuth.photo.face.makeup.amblem.inc.processor.pixel.Blur;
import yuth.photo.face.makeup.amblem.inc.processor.pixel.Bresenham;
import yuth.photo.face.makeup.amblem.inc.processor.pixel.ColorUtil;
import yuth.photo.face.makeup.amblem.inc.processor.pixel.Overlay;
import yuth.photo.face.makeup.amblem.inc.processor.pixel.PlotMakeup;
import yuth.photo.face.makeup.amblem.inc.processor.pixel.PlotShape;
import yuth.photo.face.makeup.amblem.inc.view.FaceExtension;

public class FaceProcessor {

	public static List<FaceExtension> execute(final Bitmap mutable, SparseArray<Face> faces,
			final Detector<Face> safeDetector, final FaceMakeup_Acitivy ac
			) {
		
		// Faces failing isFaceValida are dropped, so the list can be shorter than faces, or empty.
		final List<FaceExtension> listaRosto = new ArrayList<FaceExtension>();
		
		for (int i = 0; i < faces.size(); i++) {
			FaceExtension e = new FaceExtension(faces.valueAt(i));
			
			if(e.isFaceValida()){
				listaRosto.add(e);
			}
		}
		
		// Crops are made before the task starts, so every face has a crop when the background
		// processors read it.
		for (FaceExtension e : listaRosto) {
			System.out.println("FaceProcessor.doInBackground executeCrop START");
			long t =System.currentTimeMillis();
			e.executeCrop(mutable);
			  
			System.out.println("FaceProcessor.doInBackground executeCrop END tempo : "+(System.currentTimeMillis() - t));
		}
    	
		// Callers must not read the faces' point arrays until onPostExecute has called
		// doneLodeImage.
		new AsyncTask<Void, Void, Void>() {
        	
        	@Override
        	protected void onPreExecute() {
        		super.onPreExecute();
        	}
        	
        	@Override
        	protected Void doInBackground(Void... params) {
  	  
        		// Per face the order is mouth, eyes, brows; each processor reads the crop pixels
        		// itself and writes its own point arrays.
        		for (FaceExtension e : listaRosto) {
        			long t =System.currentTimeMillis();
        			System.out.println("FaceProcessor.doInBackground MouthProcessor START");
        			
        			long t1 =System.currentTimeMillis();
        			MouthProcessor.execute(e);
        			System.out.println("FaceProcessor.doInBackground MouthProcessor END tempo : "+(System.currentTimeMillis() - t1));
        			  
        			System.out.println("FaceProcessor.doInBackground EyeProcessor START");
        			 t1 =System.currentTimeMillis();
        			EyeProcessor.execute(e);
        			System.out.println("FaceProcessor.doInBackground EyeProcessor END tempo : "+(System.currentTimeMillis() - t1));
        			  
        			System.out.println("FaceProcessor.doInBackground EyeBrownProcessor START");
        			 t1 =System.currentTimeMillis();
  	  			EyeBrownProcessor.execute(e);
        			System.out.println("FaceProcessor.doInBackground EyeBrownProcessor END tempo : "+(System.currentTimeMillis() - t1));
        			
        			System.out.println("FaceProcessor.doInBackground ----- FIM ----- "+(System.currentTimeMillis() - t)); 
          	  } 
        		
        		
				return null;
        	}
        	
        	@Override
        	protected void onPostExecute(Void result) {
        		super.onPostExecute(result);
        		// onPostExecute runs on the main thread after all faces are done, so the detector
        		// is released only once detection has finished.
        		safeDetector.release();
        		ac.doneLodeImage();
        		
        	  }
        	}.execute();
        	
	
		return listaRosto;
	}

	/**
	 * Paints lipstick into inPixels, a row-major w*h copy of the crop. The box covers both Boca's
	 * box and every mouth point, clamped to the crop. When inner-mouth points exist, the pixels
	 * are saved before painting so the inner mouth can be restored afterwards.
	 */
	public static void executeBatomAction(int[] inPixels,
			FaceExtension faceExtension, OverlayAction batomAction) {
		long t = System.currentTimeMillis();
		
	     int w = faceExtension.getCrop().getWidth();
		int h = faceExtension.getCrop().getHeight();
		
		Boca.ParametrosBoca boca = Boca.calcular(faceExtension);
		
		int minX = (int) (boca.x);
		int minY = (int) (boca.y);
		int maxX = (int) (boca.x + boca.largura);
		int maxY = (int) (boca.y + boca.altura);
		
		// Widens the box so no mouth point lies outside it; for example box x 20..60 with a point
		// at x 65 gives maxX 65.
		for (Point p : faceExtension.pontosBoca) {
			minX = Math.min(minX, p.x);
			minY = Math.min(minY, p.y);
			maxX = Math.max(maxX, p.x);
			maxY = Math.max(maxY, p.y);
		}
		
		// Clamping keeps indices inside the crop; maxX and maxY act as exclusive limits of at most
		// w and h in the loops that follow.
		minX = Math.max(0, minX);
		minY = Math.max(0, minY);
        maxX = Math.min(w, maxX);
        maxY = Math.min(h, maxY);
		
		
		int incopyAntes[] = null;
		int incopyDepois[] = null;
		double alphas[][] = null;
		
		// Buffers are allocated only when inner points exist; otherwise they stay null and the
		// restore step below is skipped.
		if(faceExtension.pontosBocaInterno != null){
			incopyAntes = new int[inPixels.length];
			incopyDepois = new int[inPixels.length];
			// Indexed [x][y], unlike the row-major pixel arrays.
			alphas = new double[w][h];
			for(int x=0; x<w;x++){
				for(int y=0; y<h;y++){
					
					// -100 marks pixels without a computed alpha
					alphas[x][y] = -100;
				}
			}
			// The snapshot must be taken before fillBatomPoligon changes inPixels.
			System.arraycopy(inPixels, 0, incopyAntes, 0, inPixels.length);
		}
		
		 PlotMakeup.fillBatomPoligon(faceExtension.pontosBoca, minX,minY,maxX,maxY, inPixels , w, batomAction);
		
		System.out.println("FaceProcessor.executeBatomAction v2 native tempo : "+(System.currentTimeMillis() - t));
		
		if(faceExtension.pontosBocaInterno != null){
			apagarPixelsInternoBoca(inPixels, faceExtension, w, h, minX, minY, maxX,
					maxY, incopyAntes, incopyDepois, alphas);
		}
		
	}

	/**
	 * Undoes lipstick inside the inner-mouth polygon. Snapshot pixels are restored there first.
	 * Then, near the polygon's outline, a blurred copy of the painted image is blended with the
	 * snapshot, using alphas that aplicarRadius sets around each edge pixel. All arrays must be
	 * w*h, alphas w by h, with unset entries at -100.
	 */
	private static void apagarPixelsInternoBoca(int[] inPixels,
			FaceExtension faceExtension, int w, int h, int minX, int minY,
			int maxX, int maxY, int[] incopyAntes, int[] incopyDepois,
			double[][] alphas) {
     	long t = System.currentTimeMillis();
		
		// The blurred copy is taken after painting, so it carries the lipstick colour that the
		// edge blend softens.
		System.arraycopy(inPixels, 0, incopyDepois, 0, inPixels.length);
		
		Blur.fastblurOK(w, h, incopyDepois, 3);
		
		// Restore the original pixels inside the inner mouth
		for (int x = minX ; x < maxX; x++) {
			for (int y = minY; y < maxY; y++) {
				Point p = new Point(x, y);
				if(PlotShape.IsPointInPolygon(p, faceExtension.pontosBocaInterno)){
					int position = ColorUtil.getPosition(x, y, w);
					
					inPixels[position] = incopyAntes[position] ;
					
				}
			}
		}
		
		Point pontosInternos[] = faceExtension.pontosBocaInterno;
		// Walks each polygon edge; the last point wraps back to the first to close the shape.
		for (int index = 0; index < pontosInternos.length; index++) {

			Point vetorInicial = null;
			Point vetorFinal = null;
			
			if(index == pontosInternos.length - 1){
				vetorInicial = pontosInternos[index];
				vetorFinal = pontosInternos[0];
			}else{
				vetorInicial = pontosInternos[index];
				vetorFinal = pontosInternos[index+1];
			}
			
			List<Point> points = Bresenham.BresenhamAlgorithm(vetorInicial, vetorFinal);
			
			for (Point point : points) {
					
				int xi = point.x;
				int yi = point.y;
				
				// Visits the 3x3 neighbourhood of every edge pixel, so the alpha band is about
				// three pixels wide.
				for (int j = -1; j <= 1; j++) {
					for (int k = -1; k <= 1; k++) {

						PlotMakeup.aplicarRadius(pontosInternos, 0, 0, alphas, 1, xi + j, yi + k);
					}	
				} 
			}

			// This blend sits inside the edge loop, so it runs after each edge over the whole box
			// using all alphas set so far.
			for (int x = minX ; x < maxX; x++) {
				for (int y = minY; y < maxY; y++) {
					double alpha = alphas[x][y];
					// -100 means no alpha was set; otherwise, for example, alpha 0.6 gives
					// (0.6+1)/2 = 0.8, then 0.08 after scaling by a tenth.
					if(alpha != -100){	
						alpha = (alpha+1d)/2d;
						alpha = alpha * 0.1d;
						int position = ColorUtil.getPosition(x, y, w);
						inPixels[position] = Overlay.overlay(incopyDepois[position], incopyAntes[position], alpha, Overlay.OVERLAY_MODE_NORMAL);
					}
				}
			}
			
			
		}
		
		
		System.out.println("FaceProcessor.apagarPixelsInternoBoca v2 tempo : "+(System.currentTimeMillis() - t));
	}

	/**
	 * Applies foundation to the whole crop through PlotMakeup.fillBase; inPixels must hold the
	 * crop's w*h pixels.
	 */
	public static void executeBaseAction(int[] inPixels, FaceExtension faceExtension, OverlayAction baseAction) {
		long t = System.currentTimeMillis();
		int w = faceExtension.getCrop().getWidth();
		int h = faceExtension.getCrop().getHeight();

		System.out.println("FaceProcessor.executeBaseAction skin.c pixel[0] entrou "+inPixels[0]);
		PlotMakeup.fillBase(w, h, inPixels, baseAction);
		System.out.println("FaceProcessor.executeBaseAction skin.c pixel[0] saiu "+inPixels[0]);
		
		System.out.println("FaceProcessor.executeBaseAction tempo : "+(System.currentTimeMillis() - t));
	}

	/**
	 * Draws blush into inPixels from the two cheek positions and the eye distance held by the
	 * face.
	 */
	public static void executeBlushAction(int[] inPixels, FaceExtension faceExtension,OverlayAction blushAction) {

		long t = System.currentTimeMillis();
		int w = faceExtension.getCrop().getWidth();
		int h = faceExtension.getCrop().getHeight();
		
		
		System.out.println("FaceProcessor.executeBlushAction "+faceExtension.getLEFT_CHEEKInt() +" ; "+faceExtension.getRIGHT_CHEEKInt() +" face : "+faceExtension.getCropWidth()+" x "+faceExtension.getCropHeight());
		PlotMakeup.plotBlush(faceExtension.getLEFT_CHEEKInt(), faceExtension.getRIGHT_CHEEKInt(),faceExtension.getEyesDistance(),inPixels , w, h, blushAction);

		System.out.println("FaceProcessor.executeBlushAction v2 tempo : "+(System.currentTimeMillis() - t));
	}
	
	
	
	/**
	 * Builds eye shadow. incopyAntes receives the shadow plotted around each eye's points, while
	 * incopyDepois stays unpainted. Both get the same blur. finalizeEyeShadow then merges them
	 * into inPixels with intensidade, over a box from the right eye's top-left minus radius to the
	 * left eye's bottom-right plus radius, clamped to the crop.
	 */
	private static void delinearOlhos(int[] inPixels, FaceExtension faceExtension,int radius, double intensidade,int rgb) {
		int w = faceExtension.getCrop().getWidth();
		int h = faceExtension.getCrop().getHeight();
		
		int incopyAntes[] = new int[w * h];
		int incopyDepois[] = new int[w * h];
	    
	    System.arraycopy(inPixels, 0, incopyAntes, 0, incopyAntes.length);
	    
	    System.arraycopy(inPixels, 0, incopyDepois, 0, incopyAntes.length);
	    
	    
	    
	    Olhos.ParametroOlhos olho = Olhos.calcular(faceExtension,1,1);
	    
	    int olhoEsquerdoX=	(int) olho.esquerdo.x;
	    int olhoEsquerdoY=	(int) olho.esquerdo.y;
	    
	    
	    int olhoEsquerdoFimY	 =	(int) (olhoEsquerdoY+olho.esquerdo.altura);
	    
	    // For example, left eye x 120, width 40 and radius 10 give min(w, 170).
	    int limiteDireito =	Math.min(w,(int) (olhoEsquerdoX+olho.esquerdo.largura)+radius);
		   	
	    int limiteInferior		 =	Math.min( h, olhoEsquerdoFimY+radius);
		    
		    
		    
		NativeFilter.plotLeftEyeShadow(olhoEsquerdoX,olhoEsquerdoY,(int) olho.esquerdo.largura,(int) olho.esquerdo.altura, incopyAntes, w, h, faceExtension.pontosOlhoEsquerdo, radius, rgb);
		
		
	    
	    int olhoDireitoX=(int) olho.direito.x;
	    int olhoDireitoY=(int) olho.direito.y;
	    
	    
	    
	    
	    // The lower bounds come from the right eye and the upper ones from the left eye, so the
	    // box spans both eyes only if the right eye has the smaller coordinates.
	    int limiteEsquerdo		 =	Math.max(0, olhoDireitoX-radius);
	    int limiteSuperior =	Math.max(0, olhoDireitoY-radius);
	   
	    
	    
	    //DIREITA
	    NativeFilter.plotRightEyeShadow(olhoDireitoX,olhoDireitoY,(int) olho.direito.largura,(int) olho.direito.altura, incopyAntes, w, h, faceExtension.pontosOlhoDireito, radius, rgb);
	    
		Blur.fastblurOK(w, h, incopyAntes, 5);
		
		
		Blur.fastblurOK(w, h, incopyDepois, 5);
		
		
		NativeFilter.finalizeEyeShadow(limiteEsquerdo, limiteDireito, limiteSuperior, limiteInferior, intensidade, inPixels, incopyAntes, incopyDepois, w, h, faceExtension.pontosOlhoEsquerdo, faceExtension.pontosOlhoDireito);
		
	}

	/**
	 * Passes the action's radius, its opacity as the intensity, and its colour to the shadow
	 * routine.
	 */
	public static void executeEyeShadow(int[] inPixels, FaceExtension faceExtension,SombraAction sombraAction) {
		
		delinearOlhos(inPixels, faceExtension, sombraAction.radius, sombraAction.opacity, sombraAction.rgb);

	}
	
	

}
