/*
 * Finds mouth outline points for a face crop. It reads the crop pixels and tries
 * MouthDetector.desenharBocaMetodo3, which is given the face's mouth point array. When that
 * returns false, ShapeDetector fills the same array from the box given by Boca.calcular.
 */
package yuth.photo.face.makeup.amblem.inc.processor;

import android.graphics.Bitmap;

import yuth.photo.face.makeup.amblem.inc.processor.detector.MouthDetector;
import yuth.photo.face.makeup.amblem.inc.processor.detector.ShapeDetector;
import yuth.photo.face.makeup.amblem.inc.processor.faceparts.Boca;
import yuth.photo.face.makeup.amblem.inc.view.FaceExtension;

public class MouthProcessor {
	
	public static void execute(FaceExtension faceExtension) {
	  
		Bitmap crop = faceExtension.getCrop();
		int w = crop.getWidth();
		int h = crop.getHeight();
	    int incopy[] = new int[w * h];
	    
	    crop.getPixels(incopy, 0, w, 0, 0, w, h);
	  	    
	    // The box is computed up front, but only the fallback uses it.
	    Boca.ParametrosBoca boca =  Boca.calcular(faceExtension);
	    
	    
	    
	    
	    
	    boolean bocaObtida = MouthDetector.desenharBocaMetodo3(faceExtension, faceExtension.pontosBoca, incopy, w, h);
	    
	    System.out.println("MouthProcessor.execute boca obtida : "+bocaObtida);
	    
	    if(!bocaObtida){
			  	ShapeDetector.detectarPontosBoca(
			  			(int)boca.x,
			  			(int)boca.y,
			  			(int)boca.largura,
						(int)boca.altura,
						incopy,	w,	h,faceExtension.pontosBoca);
		  }
	}

}
