/*
 * Holds one colour blend setting (colour, opacity and mode) in public mutable fields, which
 * NativeFilter's overlay helpers read directly.
 */
package br.com.jalsavex.util.filters;

public class OverlayAction {

    public int mode;
    /**
     * Set to the constructor's opacity; setOpacity leaves it unchanged.
     */
    public double startOpacity;
    public double opacity;
    public int rgb;
    public int lastProgress = 50;

    public int getRgb() {
        return rgb;
    }
    public void setRgb(int rgb) {
        this.rgb = rgb;
    }
    public int getMode() {
        return mode;
    }
    public void setMode(int mode) {
        this.mode = mode;
    }
    public double getOpacity() {
        return opacity;
    }
    public void setOpacity(double opacity) {
        this.opacity = opacity;
    }
    
    public OverlayAction() {
    }
    
	public OverlayAction(String hexColor, int mode, double opacity) {
    	this.opacity = opacity;
    	this.startOpacity = opacity;
		// Parses hex with no prefix: "FF8800" gives 0xFF8800, and alpha is then forced to 255,
		// giving 0xFFFF8800. A leading # throws NumberFormatException, and so does any eight-digit
		// value above 7FFFFFFF.
		rgb = Integer.parseInt( hexColor, 16 );
		rgb = colorFromARGB( 255, getRed( rgb ), getGreen( rgb ), getBlue( rgb ) );
		this.mode  = mode;
	}

    int colorFromARGB(int a, int r, int g, int b) {
        return ((a&0xFF)<<24) | ((r&0xFF)<<16) | ((g&0xFF)<<8) | (b&0xFF);
    }
    int getGreen(int rgb) {
        return (0xff00 & rgb)>>8;
    }
    int getBlue(int rgb) {
        return 0xff & rgb;
    }
    int getRed(int rgb) {
        return (0xff0000 & rgb)>>16;
    }
	
}
