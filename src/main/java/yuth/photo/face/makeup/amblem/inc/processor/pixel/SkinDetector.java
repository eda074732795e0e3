package yuth.photo.face.makeup.amblem.inc.processor.pixel;

import android.graphics.Color;

/**
 * Marks skin pixels white and all others opaque black, in place.
 */
public class SkinDetector {
	
	public static void detect(int []inPixels, int w ,int h) {
		int rgb , r , g, b;
		int cont;
		for ( int i = 0; i < inPixels.length; i++) {
			rgb = inPixels[i];
			r = ColorUtil.getRed(rgb);
			g = ColorUtil.getGreen(rgb);
			b = ColorUtil.getBlue(rgb);
			cont=0;
			inPixels[i] = Color.BLACK;
			
			if( ColorUtil.YCbCrFromRGB(rgb).isSkin()) {
				cont++;
			}
			if ( isSkinHSV(rgb)) {
				cont++;
			}
			if ( isSkinHSI(r,g,b)) {
				cont++;
			}
			if ( isSkinRGB(r,g,b)) {
				cont++;
			}
			// A pixel passing any one of the four colour tests counts as skin, so the tests widen
			// detection instead of narrowing it.
			if ( cont >= 1) {
				inPixels[i] = Color.WHITE;
			}else {
				inPixels[i] = Color.BLACK;
			}
			
			
		}
		
	}

	
	
	
	public static boolean checkColor(int x, int y, int[] inPixels, int w , int color ) {
		return inPixels[ColorUtil.getPosition(x, y, w)] == color;
	}
	
	/**
	 * True only if the pixel and all eight neighbours match the colour; x and y must be at least
	 * one pixel away from each border.
	 */
	public static boolean checkVizinhosColor(int x, int y, int[] inPixels, int w , int color ) {
		boolean isCheck = false;
		if ( inPixels[ColorUtil.getPosition(x, y, w)] == color) {
			int pos1 = ColorUtil.getPosition(x+1, y, w);
			int pos2 = ColorUtil.getPosition(x-1, y, w);
			int pos3 = ColorUtil.getPosition(x, y+1, w);
			int pos4 = ColorUtil.getPosition(x, y-1, w);
			
			int pos5 = ColorUtil.getPosition(x-1, y-1, w);
			int pos6 = ColorUtil.getPosition(x+1, y-1, w);
			int pos7 = ColorUtil.getPosition(x+1, y+1, w);
			int pos8 = ColorUtil.getPosition(x-1, y+1, w);
			
			if ( inPixels[pos1] == color && inPixels[pos2] == color && inPixels[pos3] == color && inPixels[pos4] == color  &&
				 inPixels[pos5] == color && inPixels[pos6] == color && inPixels[pos7] == color && inPixels[pos8] == color ) {
				isCheck = true;
			}
		}
		
		return isCheck;
	}
	
	
	
	
	

	/**
	 * Método que decide se a cor atual é uma cor candidata à pele ou não
	 * Faz uma transformação até o espaço de cor HSV 
	 */
	
	public static boolean isSkinHSV(int rgb){
		boolean isHSVSkin = false;
		
		ColorUtil.HSV hsv = new ColorUtil.HSV(rgb);
		
		int h = hsv.H;
		
		// Hue 0 itself falls outside both ranges and is never skin, which also covers grey pixels
		// if HSV gives them hue 0.
		if (h >= 224 && h < 360) {
			isHSVSkin=true;
		}else if ( h > 0 && h < 32) {
			isHSVSkin=true;
		}else {
			isHSVSkin=false;
		}
		
		return isHSVSkin;
	}
	
	
	/**
	 * Método que decide se a cor atual é uma cor candidata à pele ou não
	 * Faz uma transformação até o espaço de cor HSI 
	 */
	public static boolean isSkinHSI(int R , int G, int B) {
		// Grey pixels get hue 255, so they never pass this test.
		return HSI.getHue(R, G, B) < 25;
	}
	
	/**
	 * Método que decide se a cor atual é uma cor candidata à pele ou não
	 * Baseado em certas desigualdades do quanto uma pele deve conter de verde azul etc
	 */
	public static boolean isSkinRGB(int r , int g, int b) {
		boolean isRGBSkin = false;
		//Método Rule-based RGB
		
			// Skin here must be reddish: red at least 95, above green and blue, and at least 15
			// away from green.
			if (r < 95 || g < 40 || b < 20 || r < g ||r < b || Math.abs(r - g) < 15){
				isRGBSkin = false;
			}
			else {
				isRGBSkin = Math.max(Math.max(r, g), b) - Math.min(Math.min(r, g), b) >= 15;
			}			
		
		
		return isRGBSkin;
		
		
	}
	
	
	 static class HSI
	    {
	        double hue = 0;
	        double saturation = 0;
	        double intensity = 0;
	        
	        public static double getHue(int R, int G, int B)        {
	            double r = getNormalizedRed(R, G, B);
	            double g = getNormalizedGreen(R, G, B);
	            double b = getNormalizedBlue(R, G, B);

	            double hue;

	            if ((r == g) && (r == b))
	            {
	                // If r == b == g then the angle is undefined, so 255 is stored instead.
	                hue = 255;
	            }
	            else
	            {
	                // Calculate the angle
	                double theta = Math.acos((r - g + r - b) / (2 * Math.sqrt(((r - g) * (r - g) + ((r - b) * (g - b))))));

	                // Make sure we don't have any angles less than 0.
	                if (theta < 0)
	                {
	                    theta += 2 * Math.PI;
	                }

	                // If b > g then hue is in the lower half of the chromacity circle
	                if (b > g)
	                {
	                    theta = 2 * Math.PI - theta;
	                }
	                
	                hue = theta * (180 / Math.PI); // radians to degrees
	            }
	            return hue;
	        }

	        private static double getNormalizedRed(int r, int g, int b)        {
	            // Black input makes r+g+b zero, so every normalized value becomes NaN and the
	            // later comparisons with it are false.
	            return (double) r / (r + g + b);
	        }

	        private static double getNormalizedGreen(int r, int g, int b)        {
	            return (double) g / (r + g + b);
	        }

	        private static double getNormalizedBlue(int r, int g, int b)        {
	            return (double) b / (r + g + b);
	        }
	        
	        public int toRGB(){
	        	int r,g,b;
	        	if (hue >= 0 && hue <= 120) {
					b = (int) ((1.0 / 3.0) * (1 - saturation));
					r = (int) ((1.0 / 3.0) * (saturation * Math.cos(hue) / Math.cos(60 - hue))); 
					g = (int) (1.0 - (b + r));
				} else if (!(hue <= 120) && !(hue > 240)) {
					hue -= 120;
					r = (int) ((1.0 / 3.0) * (1 - saturation));
					g = (int) ((1.0 / 3.0) * (saturation * Math.cos(hue) / Math.cos(60 - hue))); 
					b = (int) (1.0 - (g + r));
					
				} else {
					hue -= 240;
					g = (int) ((1.0 / 3.0) * (1 - saturation));
					b = (int) ((1.0 / 3.0) * (saturation * Math.cos(hue) / Math.cos(60 - hue))); 
					r = (int) (1.0 - (g + b));
				}
	        	return ColorUtil.colorFromRGB(r, g, b);
	        }

	        /// Convert from an RGB color to the HSI color space.
	        public HSI(int R, int G, int B){

	            
	        	double r = R / 255.0;
				double g = G / 255.0;
				double b = B / 255.0;
				// Calculate the minumum and maximum values.
				double m = Math.min(Math.min(r, g), b), M = Math.max(Math.max(r, g), b), C = M - m;
				// Calculate the intensity.
				intensity = (1.0 / 3.0) * (r + g + b);
				// Calculate the hue and saturation components.
				if (C == 0) {
					hue = 0;
					saturation = 0;
				} else {
					if (M == r)
						this.hue = ((g - b) / C) % 6;
					else if (M == g)
						hue = (b - r) / C + 2;
					else if (M == b)
						hue = (r - g) / C + 4;
					hue *= 60;
					this.saturation = 1 - (m / intensity);
				}
	        }
	    }
}
