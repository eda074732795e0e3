/*
 * Locates outline points for both eyes of a face crop. Two copies of the crop pixels are made. One
 * is median-filtered and adaptively thresholded over a single box spanning both eyes, and the
 * other keeps the pixels as read. EyeDetector.marcarPixels is called for each eye box with both
 * copies. ShapeDetector then fills the face's left and right eye point arrays from the processed
 * copy.
 */
package yuth.photo.face.makeup.amblem.inc.processor;

import android.graphics.Bitmap;

import yuth.photo.face.makeup.amblem.inc.processor.detector.EyeDetector;
import yuth.photo.face.makeup.amblem.inc.processor.detector.ShapeDetector;
import yuth.photo.face.makeup.amblem.inc.processor.faceparts.Olhos;
import yuth.photo.face.makeup.amblem.inc.processor.pixel.MedianFilter;
import yuth.photo.face.makeup.amblem.inc.processor.pixel.Threshold;
import yuth.photo.face.makeup.amblem.inc.view.FaceExtension;

public class EyeProcessor {

	public static void execute(FaceExtension faceExtension) {
		Bitmap crop = faceExtension.getCrop();
		int w = crop.getWidth();
		int h = crop.getHeight();
	    int incopy[] = new int[w * h];
	    int incopy1[] = new int[w * h];

	    crop.getPixels(incopy, 0, w, 0, 0, w, h);
	    crop.getPixels(incopy1, 0, w, 0, 0, w, h);
		 
		 
	    Olhos.ParametroOlhos olhos = Olhos.calcular(faceExtension,1,1);
	    
	    // One box covering both eyes. For example, eyes at x 10..40 and 60..90
	    // give x 10..90.
	    int xInicio=(int) Math.min(olhos.esquerdo.x,olhos.direito.x);
	    int xFim=(int) Math.max(olhos.esquerdo.x+olhos.esquerdo.largura,olhos.direito.x+olhos.direito.largura);
	    int yInicio=(int) Math.min(olhos.esquerdo.y,olhos.direito.y);
	    int yFim=(int) Math.max(olhos.esquerdo.y+olhos.esquerdo.altura,olhos.direito.y+olhos.direito.altura);
	    
	    // Elapsed milliseconds are printed for the filter and threshold steps only.
	    long t = System.currentTimeMillis();
	    MedianFilter.median_filter(xInicio, xFim, yInicio, yFim,  incopy, w, h);
	    System.out.println("EyeProcessor.execute tempo : native median_filter "+(System.currentTimeMillis() - t));
	    
	    t = System.currentTimeMillis();
	   
	    
	    Threshold.adaptiveThreshold_Median(xInicio, xFim, yInicio, yFim, w, h, incopy, 15, 15);
	    
	    System.out.println("EyeProcessor.execute tempo : adaptiveThreshold_Median "+(System.currentTimeMillis() - t));
	    
	    
	    Olhos.Olho olho = olhos.esquerdo;
	    
	    
	    
	    // Each eye is marked over its own box, taken from the same Olhos result that set the
	    // shared box above.
	    EyeDetector.marcarPixels((int)olho.x, (int)(olho.x + olho.largura), (int)olho.y, (int)(olho.y + olho.altura), incopy1, incopy, w);
	    olho = olhos.direito;
	    
	    
	    
	    EyeDetector.marcarPixels((int)olho.x, (int)(olho.x + olho.largura), (int)olho.y, (int)(olho.y + olho.altura), incopy1, incopy, w);
	    
	    
	    
		// Point detection reads incopy, so it must come after the filter, threshold and marking
		// steps have changed it.
		ShapeDetector.detectarPontosolhos(
		 	(int)olhos.esquerdo.x,
			(int)olhos.esquerdo.y,
			(int)olhos.esquerdo.largura,
			(int) olhos.esquerdo.altura,
			incopy, w, h, faceExtension.pontosOlhoEsquerdo);
		ShapeDetector.detectarPontosolhos(
				(int)olhos.direito.x,
				(int)olhos.direito.y,
				(int)olhos.direito.largura,															
				(int)olhos.direito.altura,
				incopy, w, h, faceExtension.pontosOlhoDireito);
	}
}
