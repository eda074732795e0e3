/*
 * Clips the canvas to a centred circle whose diameter is the shorter side, then lets ImageView
 * draw, so the centre-cropped image shows only inside that circle.
 */
package yuth.photo.face.makeup.amblem.inc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.widget.ImageView;

/**
 * ImageView that draws its image inside a circle.
 */
public class RoundImageView extends ImageView {

	public RoundImageView(Context context) {
		super(context);
		setScaleType(ScaleType.CENTER_CROP);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Path circulo = new Path();
		circulo.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		canvas.clipPath(circulo);
		super.onDraw(canvas);
	}
}
