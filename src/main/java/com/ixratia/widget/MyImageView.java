/*
 * An ImageView that reacts to touch by recording where the finger landed relative to the image
 * center and posting numbered messages to two handlers. onTouchEvent classifies a press as
 * horizontal or vertical and as inside or outside the center area, and flags moves that leave the
 * image. applyRotation and applyScale turn those offsets into a Camera tilt or a scale about the
 * center, set as the image matrix. Bounds come from the first draw, so touches before then use
 * zero sizes.
 */
package com.ixratia.widget;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class MyImageView extends ImageView {

	public interface OnImageResetListener {
		public void onImageReset();
	}
	
	private Camera camera;
	private final PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
	private int flipDegree = 10;
	private int imageWidth;
	private int imageHeight;
	private boolean needsInit = true;
	private boolean touchEnabled = true;
	
	float scaleFactor = 0.95f;
	boolean centerTouch = true;
	boolean outOfBounds = false;
	private boolean inCenterArea = false;
	boolean horizontalSwipe = false;
	float touchOffsetX = 0.0f;
	float touchOffsetY = 0.0f;
	
	OnImageResetListener imageResetListener = null;
	Handler resetHandler = new ImageResetHandler(this);
	
	Handler touchHandler = new ImageTouchHandler(this);

	public MyImageView(Context context, AttributeSet as) {
		super(context, as);		
		camera = new Camera();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.setDrawFilter(drawFilter); // improve the effect
		super.onDraw(canvas);
		if (needsInit) {
			needsInit = false;
			updateBounds();
		}
	}
	
	public void updateBounds() {		
		imageWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		imageHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		
		// Requires a BitmapDrawable; any other drawable type fails this cast.
		BitmapDrawable bd = (BitmapDrawable) getDrawable();
		bd.setAntiAlias(true);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		if (touchEnabled) {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				float currentX = event.getX();
				float currentY = event.getY();
				
				// Offsets are positive when the touch is left of or above the center. On a 300 ×
				// 300 image, a press at (150, 100) gives offsets 0 and 50, so it is vertical, and
				// it is outside the center area because 100 is not above 100.
				touchOffsetX = imageWidth / 2 - currentX;
				touchOffsetY = imageHeight / 2 - currentY;
				// detection of horizontal or vertical
				horizontalSwipe = Math.abs(touchOffsetX) > Math.abs(touchOffsetY) ? true : false;
				// whether the touch is in the center area of the image view
				inCenterArea = (currentX > (imageWidth / 3) && currentX < (2 * imageWidth / 3) && currentY > (imageHeight / 3) && currentY < (2 * imageHeight / 3)) ? true : false;
				
				outOfBounds = false;
				touchHandler.sendEmptyMessage(1);
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				if (inCenterArea) {
					touchHandler.sendEmptyMessage(6);
				} else { // 非中心区域
					resetHandler.sendEmptyMessage(6);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				float x = event.getX();
				float y = event.getY();
				if (x > imageWidth || y > imageHeight || x < 0 || y < 0) { // moved out of the image bounds
					outOfBounds = true;
				} else {
					outOfBounds = false;
				}
				break;
			default:
				break;
			}
		}
		// Events reach the base class first and are always consumed, even while touch is disabled.
		return true;
	}
	
	final synchronized void applyRotation(Matrix matrix, float rotateX, float rotateY) {
		// center point
		int fromX = (int) (imageWidth * 0.5f);
		int fromY = (int) (imageHeight * 0.5f);
		
		camera.save();
		camera.rotateX(touchOffsetY > 0 ? rotateY : -rotateY);
		camera.rotateY(touchOffsetX < 0 ? rotateX : -rotateX);
		camera.getMatrix(matrix);
		camera.restore();
		
		// The rotation pivots on the edge opposite the touch: left of center pivots on the right
		// edge, above on the bottom edge, right on the left edge, and below on the top edge. The
		// checks run in that order, so the first match wins.
		if (touchOffsetX > 0 && rotateX != 0) {
			matrix.preTranslate(-imageWidth, -fromY);
			matrix.postTranslate(imageWidth, fromY);
		} else if (touchOffsetY > 0 && rotateY != 0){
			matrix.preTranslate(-fromX, -imageHeight);
			matrix.postTranslate(fromX, imageHeight);
		} else if (touchOffsetX < 0 && rotateX != 0){
			matrix.preTranslate(0, -fromY);
			matrix.postTranslate(0, fromY);
		} else if (touchOffsetY < 0 && rotateY != 0){
			matrix.preTranslate(-fromX, 0);
			matrix.postTranslate(fromX, 0);
		}
		
		setImageMatrix(matrix);
	}
	
	final synchronized void applyScale(Matrix matrix, float factor) {
		// Scales about the image center, on top of the matrix's existing transform.
		matrix.postScale(factor, factor, (int) (imageWidth * 0.5f), (int) (imageHeight * 0.5f));
		setImageMatrix(matrix);
	}
	
	public int getFlipDegree() {
		return flipDegree;
	}
	
}
