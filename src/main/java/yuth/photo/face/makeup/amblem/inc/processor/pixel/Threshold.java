/*
 * Binarizes a rectangle of pixels: a pixel becomes white when its blue channel is at least the
 * mean blue of its mask-by-mask window minus c. The result goes to a new array that is copied over
 * all of inPixels, so pixels outside the rectangle become 0.
 */
package yuth.photo.face.makeup.amblem.inc.processor.pixel;

import android.graphics.Color;

public class Threshold {
	
	public static void adaptiveThreshold_Median( int xStart, int xEnd, int yStart, int yEnd, int width, int height, int []inPixels, int mask, int c) {
		
		int[] output = new int[width * height];
		int sum, count;
		for ( int y = yStart ; y < yEnd ; y++) {
			for (int x = xStart; x < xEnd; x++) {
				count = 0;
				sum = 0;
				int pos = 0;
				for (int my = y - (mask/2); my <= y + ( mask/2); my++) {
					for (int mx = x - (mask/2); mx <= x + ( mask/2); mx++) {
						if ( my >= 0  && my < height  &&  mx >= 0 && mx < width ){
							pos = ColorUtil.getPosition(mx, my, width);
							sum += ColorUtil.getBlue(inPixels[pos]);
							count++;
						}
					}
				}
				// The mean uses integer division over in-bounds pixels only: with a mean of 100
				// and c 10, blue 90 is white and 89 is black.
				if ( ColorUtil.getBlue(inPixels[ColorUtil.getPosition(x, y, width)]) >= (sum/count)-c) {
					output[y * width + x] = Color.WHITE;
				}else {
					output[y * width + x] = Color.BLACK;
				}
			}
		}
		System.arraycopy(output, 0, inPixels, 0, inPixels.length);
	}
	
	public static void adaptiveThreshold_Median( int width, int height, int []inPixels, int mask,  int c) {
		adaptiveThreshold_Median(0,width,0,height,width,height,inPixels,mask,c);
	}

}
