/*
 * Tracks a two-finger pinch and button-driven zoom steps, keeping a current scale and a
 * translation that together hold a focus point fixed on screen. onTouchEvent classifies each
 * MotionEvent into a SCALE_TYPE and updates currentScale. getTranslatePoint then reads
 * lastScaleType, the focus points and lastScale to produce the offset, and sets lastScale to
 * currentScale. These methods share the same fields, so callers should classify an event first and
 * then fetch the translation.
 */
package yuth.photo.face.makeup.amblem.inc.view;

import android.graphics.Point;
import android.graphics.PointF;
import android.view.MotionEvent;

public class ScaleGesture {
	
	public enum SCALE_TYPE {NONE, ZOOM_EQUAL, ZOOM_MORE, ZOOM_LESS};
	private double distBetweenFingers;
	private boolean firstEvent = true;
	private boolean scaleBegin = false;
	private double lastZooming = 1.0;
	private PointF firstFocus = null;
	private PointF secondFocus = null;
	private PointF lastTranslation;
	/**
	 * Fallback focus for zoomMore and zoomLess when no pinch has set firstFocus; it is shared by
	 * reference, so later setMiddlePoint calls move that focus too.
	 */
	private PointF middlePoint = new PointF(0,0);
	private float lastScale = 1.0f;
	private float currentScale = 1.0f;
	private float minScale = 0.2f;//a escala nunca fica abaixo de minScale durante o gesto de pinça
	private float SCALE_STEP = 0.15f;
	private SCALE_TYPE lastScaleType = SCALE_TYPE.NONE;
	private boolean actionDownRequested=false;

	public void setMinScale(float min){
		minScale=min;
	}
	public void setMiddlePoint(int posX, int posY) {
		middlePoint.x = posX;
		middlePoint.y = posY;
	}
	
	public void setAutoZoom(Point p){
		secondFocus=null;
		firstFocus = new PointF(p.x, p.y);
		// Called for its effect of recomputing lastTranslation and lastScale around the new focus.
		getTranslatePoint();
	}
	
	public PointF getFirstFocus(){
		return firstFocus;
	}
	
	public PointF getSecondFocus(){
		return secondFocus;
	}
	
	public float getCurrentScale(){
		return currentScale;
	}
	
	public void zoomMore(){
		lastScale = currentScale;
		currentScale += SCALE_STEP;
		if(firstFocus == null)
			firstFocus = middlePoint;
	}

	public void zoomLess(){
		lastScale = currentScale;
		currentScale -= SCALE_STEP;
		// Dropping below minScale resets to the unzoomed state instead of clamping, e.g. 0.3 -
		// 0.15 = 0.15 < 0.2 jumps back to 1.0.
		if(currentScale < minScale)
			zoomOriginal();
		if(firstFocus == null)
			firstFocus = middlePoint;
	}
	
	public void zoomOriginal(){
		currentScale = 1.0f;
		lastScale = 1.0f;
		lastTranslation = new PointF(0, 0);
	}
	
	public PointF getTranslatePoint(){
		PointF p = null;
		if(firstFocus == null){
			p = new PointF(0,0);
		} else if(lastScaleType == SCALE_TYPE.ZOOM_LESS){
			// reduz a translação proporcionalmente ao quanto a escala se aproximou de minScale
			float proporcao = (lastScale - minScale) / (lastScale - currentScale);
			// With lastScale 1.5, currentScale 1.0 and minScale 0.5, proporcao is 2 and the
			// translation is halved; it reaches zero when the scale reaches minScale.
			float reducao = 1 / proporcao;
			lastTranslation.x = lastTranslation.x - (lastTranslation.x * reducao);
			lastTranslation.y = lastTranslation.y - (lastTranslation.y * reducao);
			// When lastScale, currentScale and minScale are all equal, 0/0 gives NaN.
			if(Float.isNaN(lastTranslation.x) || Float.isNaN(lastTranslation.y)){
				System.out.println("ScaleGesture.getTranslatePoint evitando transformar translate em NAN");
				lastTranslation.x = 0;
				lastTranslation.y = 0;
			}
			lastScale = currentScale;
			p = lastTranslation;
		} else {
			p = new PointF(0,0);
			if(secondFocus != null){
				p.x = lastTranslation.x;
				p.y = lastTranslation.y;
				// d is one plus the scale change since the last call, so the offset grows by
				// secondFocus*(1-d), keeping secondFocus fixed for this step.
				float d = 1f+(currentScale-lastScale);
				float deslocamentoY = (secondFocus.y-secondFocus.y*d);
				float deslocamentoX = (secondFocus.x-secondFocus.x*d);
				p.x += deslocamentoX;
				p.y += deslocamentoY;
			} else {
				// Keeps firstFocus fixed on screen: focus (100, 50) at scale 2 gives translation
				// (-100, -50).
				p.x = firstFocus.x - firstFocus.x * currentScale;
				p.y = firstFocus.y - firstFocus.y * currentScale;
			}
			 lastTranslation = new PointF(p.x, p.y);
			lastScale = currentScale;
		}
    	return p;
    }
	
	private void actionDown(MotionEvent event){
		scaleBegin = true;
		// Midpoint of the first two pointers; getTouchEvent only calls this with more than one
		// pointer.
		float newX = (event.getX(1) + event.getX(0)) / 2f;
		float newY = (event.getY(1) + event.getY(0)) / 2f;
		if(firstFocus == null){
			firstFocus = new PointF(newX, newY);
		} else {
			// The old second focus is promoted before the translation is recomputed, then the
			// midpoint is mapped to content coordinates by subtracting the translation and
			// dividing by currentScale.
			if(secondFocus != null)
				firstFocus = secondFocus;
			PointF ref = getTranslatePoint();
			newX = (newX-ref.x) / currentScale;
			newY = (newY-ref.y) / currentScale;
			secondFocus = new PointF(newX, newY);
		}		
	}
	
	public SCALE_TYPE onTouchEvent(MotionEvent event){
        // Stored so the next getTranslatePoint call knows whether to shrink the translation.
        lastScaleType = getTouchEvent(event);
        return lastScaleType;
	}
	
	private SCALE_TYPE getTouchEvent(MotionEvent event){
		if((event.getAction() == MotionEvent.ACTION_DOWN))
		{
			actionDownRequested = true;
		}
		else
			if( (event.getAction() == MotionEvent.ACTION_MOVE))
			{
				if(!scaleBegin && event.getPointerCount() > 1){
					// Ensures actionDown runs at most once per gesture, and only after an
					// ACTION_DOWN.
					if(actionDownRequested){
						System.out.println("ScaleGesture.onTouchEvent tratando action_dowm");
						actionDown(event);
						actionDownRequested = false;
					}
					return SCALE_TYPE.ZOOM_EQUAL;
				}

				if(scaleBegin && event.getPointerCount() != 2){
					return SCALE_TYPE.ZOOM_EQUAL;
				}
			
				if(scaleBegin && event.getPointerCount() == 2)
				{							
					// The first two-finger move after ACTION_DOWN records the finger distance and
					// returns ZOOM_EQUAL without changing the scale.
					if(firstEvent)
					{
						firstEvent = false;
						distBetweenFingers = spacing(event);
						return SCALE_TYPE.ZOOM_EQUAL;
					}
					else
					{
						double old = distBetweenFingers;
						distBetweenFingers = spacing(event);
						lastZooming = distBetweenFingers/old;
 
						// The ratio of new to old finger distance, e.g. 100 to 105 px, gives 1.05.
						currentScale *= getScaleFactor();
 
						// Reporting NONE sends getTranslatePoint through its general branch rather
						// than the ZOOM_LESS one.
						if(currentScale < minScale){
							currentScale = minScale;
							return SCALE_TYPE.NONE;
						}
 
						if(old < distBetweenFingers)
						{
							return SCALE_TYPE.ZOOM_MORE;
						}
						else
						{
							return SCALE_TYPE.ZOOM_LESS;
						}
					}
				}
			}
			else
				if(event.getAction() == MotionEvent.ACTION_UP && scaleBegin)
				{
					scaleBegin = false;
					// Makes the next gesture re-measure the finger distance before scaling.
					firstEvent = true;
					return SCALE_TYPE.NONE;
				}
		
			return SCALE_TYPE.NONE;
	}
	
	private double spacing(MotionEvent event)
    {
        double x = event.getX(1)-event.getX(0);
        double y = event.getY(1)-event.getY(0);
 
        return Math.sqrt(x * x + y * y);
    }
	
	public double getScaleFactor()
    /*zoom values*/
    {
        // Jumps are ignored: 100 to 150 px gives 1.5, returned as 1.0, so the scale is unchanged.
        if((lastZooming <= 0.9f) || (lastZooming > 1.1f))
            return 1.0f;
        else
            return lastZooming;
    }
	
}
