/*
 * A Detector subclass that forwards detect, isOperational and release to the wrapped detector and
 * returns its results unchanged, so it fits wherever a Detector<Face> is expected.
 */
package yuth.photo.face.makeup.amblem.inc.util;

import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;

/**
 * Wraps the face detector and passes every call on to it.
 */
public class SafeFaceDetector extends Detector<Face> {

	private final Detector<Face> delegate;

	public SafeFaceDetector(Detector<Face> delegate) {
		this.delegate = delegate;
	}

	@Override
	public SparseArray<Face> detect(Frame frame) {
		return delegate.detect(frame);
	}

	@Override
	public boolean isOperational() {
		return delegate.isOperational();
	}

	@Override
	public void release() {
		// Releasing the wrapper releases the wrapped detector too.
		delegate.release();
	}
}
