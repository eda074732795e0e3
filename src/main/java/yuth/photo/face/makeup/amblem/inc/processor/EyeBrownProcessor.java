/*
 * Finds six points on each eyebrow of a face crop and writes them into the face's eyebrow point
 * arrays. The crop pixels are read once into incopy and copied into a working array incopy1. For
 * each brow, a brightness convolution runs over the brow box from Sobrancelhas.calcular, pixels
 * there are marked, and SobrancelhaDetector is asked for eight points. When it returns false,
 * ShapeDetector fills the same array. The right brow is processed first, then the left, both in
 * the same working array.
 */
package yuth.photo.face.makeup.amblem.inc.processor;

import android.graphics.Bitmap;
import android.graphics.Point;

import yuth.photo.face.makeup.amblem.inc.processor.detector.ShapeDetector;
import yuth.photo.face.makeup.amblem.inc.processor.detector.SobrancelhaDetector;
import yuth.photo.face.makeup.amblem.inc.processor.faceparts.Sobrancelhas;
import yuth.photo.face.makeup.amblem.inc.processor.pixel.Convolution;
import yuth.photo.face.makeup.amblem.inc.view.FaceExtension;

public class EyeBrownProcessor {

	public static void execute(FaceExtension faceExtension) {

		Sobrancelhas.ParametroSobrancelhas sobrancelhas = Sobrancelhas.calcular(faceExtension, 1, 1);
		
		Bitmap crop = faceExtension.getCrop();
		int w = crop.getWidth();
		int h = crop.getHeight();
	    int incopy[] = new int[w * h];
	    crop.getPixels(incopy, 0, w, 0, 0, w, h);
	    
	    // incopy1 starts as an exact copy, so pixels outside the brow boxes keep their crop values
	    // in the array the detectors read.
	    int incopy1[] = new int[incopy.length];
	    System.arraycopy(incopy, 0, incopy1, 0, incopy.length);
	    
	    {
	    	Sobrancelhas.Sobrancelha sobrancelhaDireita = sobrancelhas.direita;
		    Point pontosSobrancelhaDireita[] = faceExtension.sobrancelhaDireita;
		    // Eight slots are filled by whichever detector succeeds, but only six are kept below.
		    Point pontos[] = new Point[8];
		    Convolution.executar(incopy, incopy1, (int)sobrancelhaDireita.x, (int)(sobrancelhaDireita.x + sobrancelhaDireita.largura), (int)sobrancelhaDireita.y, (int)(sobrancelhaDireita.y + sobrancelhaDireita.altura), w,
		    		Convolution.MATRIX_BRILHO);
		    
		     SobrancelhaDetector.marcarPixels((int)sobrancelhaDireita.x, (int)(sobrancelhaDireita.x + sobrancelhaDireita.largura), (int)sobrancelhaDireita.y, (int)(sobrancelhaDireita.y + sobrancelhaDireita.altura), incopy1, w, h);
		     SobrancelhaDetector.marcarApenasSobrancelha(incopy1,(int)sobrancelhaDireita.x, (int)(sobrancelhaDireita.x + sobrancelhaDireita.largura), (int)sobrancelhaDireita.y, (int)(sobrancelhaDireita.y + sobrancelhaDireita.altura), w, h);
		    
		    boolean obterPontos = SobrancelhaDetector.obterPontos(incopy1, (int)sobrancelhaDireita.x, (int)(sobrancelhaDireita.x + sobrancelhaDireita.largura), (int)sobrancelhaDireita.y, (int)(sobrancelhaDireita.y + sobrancelhaDireita.altura), w, h, pontos);
		    // Fallback when the marked-pixel detector reports failure; it writes into the same
		    // pontos array, so the copy loop below runs on either result.
		    if(!obterPontos){
		    	ShapeDetector.detectarPontosSobrancelha(
		    		(int)sobrancelhaDireita.x,
		    		(int)sobrancelhaDireita.y,
		    		(int)sobrancelhaDireita.largura,
					(int)sobrancelhaDireita.altura,
					incopy1, w, h, pontos);
		    }
		    
		    // Copies points 1, 2, 4, 5, 6 and 7 in order into slots 0 to 5 of the face's array and
		    // drops points 0 and 3; for example pontos[4] lands in slot 2. The face's array must
		    // hold at least six entries.
		    int count=0;
		    for(int i=0;i<pontos.length ; i++){
		    	if(i ==1 || i == 2 || i == 4 || i ==5 || i == 6 || i == 7){
		    		pontosSobrancelhaDireita[count] = pontos[i];
		    		count++;
		    	}
		    }
	    }
	    
	    {
	    	// Same steps for the left brow; incopy1 still holds the right brow's filtered and
	    	// marked pixels, which only matters if the two boxes overlap.
	    	Sobrancelhas.Sobrancelha sobrancelhaEsquerda = sobrancelhas.esquerda;
	    	Point pontosSobrancelhaEsquerda[] = faceExtension.sobrancelhaEsquerda;
	    	
	    	Point pontos[] = new Point[8];
		    Convolution.executar(incopy, incopy1, (int)sobrancelhaEsquerda.x, (int)(sobrancelhaEsquerda.x + sobrancelhaEsquerda.largura), (int)sobrancelhaEsquerda.y, (int)(sobrancelhaEsquerda.y + sobrancelhaEsquerda.altura), w,
		    		Convolution.MATRIX_BRILHO);
		    
		    SobrancelhaDetector.marcarPixels((int)sobrancelhaEsquerda.x, (int)(sobrancelhaEsquerda.x + sobrancelhaEsquerda.largura), (int)sobrancelhaEsquerda.y, (int)(sobrancelhaEsquerda.y + sobrancelhaEsquerda.altura), incopy1, w, h);
		    SobrancelhaDetector.marcarApenasSobrancelha(incopy1, (int)sobrancelhaEsquerda.x, (int)(sobrancelhaEsquerda.x + sobrancelhaEsquerda.largura), (int)sobrancelhaEsquerda.y, (int)(sobrancelhaEsquerda.y + sobrancelhaEsquerda.altura), w, h);
		    
		    boolean obterPontos = SobrancelhaDetector.obterPontos(incopy1, (int)sobrancelhaEsquerda.x, (int)(sobrancelhaEsquerda.x + sobrancelhaEsquerda.largura), (int)sobrancelhaEsquerda.y, (int)(sobrancelhaEsquerda.y + sobrancelhaEsquerda.altura), w, h, pontos);
		    if(!obterPontos){
		    	ShapeDetector.detectarPontosSobrancelha(
		    		(int)sobrancelhaEsquerda.x,
		    		(int)sobrancelhaEsquerda.y,
		    		(int)sobrancelhaEsquerda.largura,
					(int)sobrancelhaEsquerda.altura,
					incopy1, w, h, pontos);
		    }
		    
		    int count=0;
		    for(int i=0;i<pontos.length ; i++){
		    	if(i ==1 || i == 2 || i == 4 || i ==5 || i == 6 || i == 7){
		    		pontosSobrancelhaEsquerda[count] = pontos[i];
		    		count++;
		    	}
		    }
	    }
	}
	
}
