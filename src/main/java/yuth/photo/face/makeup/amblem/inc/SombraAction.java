package yuth.photo.face.makeup.amblem.inc;

import br.com.jalsavex.util.filters.OverlayAction;

/**
 * One eye shadow layer: a disc radius, an opacity and a colour. The start values are kept so the
 * size and intensity sliders always scale from them.
 */
public class SombraAction extends OverlayAction {

	public int radius;
	public int startRadius;
	public int lastIntensity = 50;
	public int lastHeight = 50;

	/**
	 * Current and start values begin equal, so an unmoved slider leaves the layer as it was made.
	 */
	public SombraAction(int radius, double opacity, int rgb) {
		this.radius = radius;
		this.startRadius = radius;
		this.opacity = opacity;
		this.startOpacity = opacity;
		this.rgb = rgb;
	}
}
