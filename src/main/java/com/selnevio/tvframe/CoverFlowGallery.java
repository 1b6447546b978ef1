/*
 * Gives each child of a Gallery a static matrix that turns it about its own vertical centre line.
 * The angle comes from how far the child's centre sits from the gallery's centre, counted in child
 * widths.
 */
package com.selnevio.tvframe;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * Gallery that tilts each child about its vertical axis by its distance from the centre, up to
 * 60 degrees at one child width away.
 */
public class CoverFlowGallery extends Gallery {
	private final Camera camera = new Camera();

	public CoverFlowGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Without this the Gallery never calls getChildStaticTransformation, so no child would be
		// tilted.
		setStaticTransformationsEnabled(true);
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		int childCenter = child.getLeft() + child.getWidth() / 2;
		// Example: a 200 px child centred 100 px right of the middle gives offset 0.5 and angle
		// -30. max(1, …) keeps a zero-width child from dividing by zero.
		float offset = (childCenter - getWidth() / 2f) / Math.max(1, child.getWidth());
		float angle = -60f * Math.max(-1f, Math.min(1f, offset));
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		Matrix matrix = t.getMatrix();
		// One Camera serves every child; save and restore keep one child's rotation from adding to
		// the next.
		camera.save();
		camera.rotateY(angle);
		camera.getMatrix(matrix);
		camera.restore();
		// The camera turns about the origin, so the child's centre is moved there first and back
		// afterwards, making it turn about its middle.
		matrix.preTranslate(-child.getWidth() / 2f, -child.getHeight() / 2f);
		matrix.postTranslate(child.getWidth() / 2f, child.getHeight() / 2f);
		return true;
	}
}
