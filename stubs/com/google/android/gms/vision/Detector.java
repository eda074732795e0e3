// Stand-in for Play services' vision Detector: finds items of type T in a Frame.
package com.google.android.gms.vision;

import android.util.SparseArray;

public abstract class Detector<T> {

	public abstract SparseArray<T> detect(Frame frame);

	/**
	 * Always true; the real detector can report false.
	 */
	public boolean isOperational() {
		return true;
	}

	public void release() {
	}
}
