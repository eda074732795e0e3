// Stand-in for Play services' Face: an upright face box (position is its top-left corner) with
// its landmarks.
package com.google.android.gms.vision.face;

import android.graphics.PointF;

import java.util.List;

public class Face {

	private final PointF position;
	private final float width, height;
	private final List<Landmark> landmarks;

	Face(PointF position, float width, float height, List<Landmark> landmarks) {
		this.position = position;
		this.width = width;
		this.height = height;
		this.landmarks = landmarks;
	}

	public PointF getPosition() {
		return position;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	/**
	 * Always 0; Play services gives the head's tilt.
	 */
	public float getEulerZ() {
		return 0;
	}

	public List<Landmark> getLandmarks() {
		return landmarks;
	}
}
