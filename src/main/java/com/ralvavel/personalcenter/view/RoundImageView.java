package com.ralvavel.personalcenter.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.priviren.biscuit.R;

/**
 * ImageView that shows its picture cropped to a circle, with an optional
 * outer and inner ring (styleable roundedimageview).
 */
public class RoundImageView extends ImageView {
	/**
	 * Both rings share this width in pixels. A colour of 0 (transparent) means that ring is not
	 * drawn.
	 */
	private int mBorderThickness;
	private int mBorderInsideColor;
	private int mBorderOutsideColor;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.roundedimageview);
		mBorderThickness = a.getDimensionPixelSize(R.styleable.roundedimageview_border_thickness, 0);
		mBorderInsideColor = a.getColor(R.styleable.roundedimageview_border_inside_color, 0);
		mBorderOutsideColor = a.getColor(R.styleable.roundedimageview_border_outside_color, 0);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap bitmap = getBitmap(getDrawable());
		// There is nothing to draw without a picture or before layout has given the view a size.
		if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		if (mBorderOutsideColor != 0) {
			drawRing(canvas, cx, cy, radius, mBorderOutsideColor);
			// Each drawn ring takes its width off the radius, so the inner ring sits inside the
			// outer one and the picture sits inside both.
			radius -= mBorderThickness;
		}
		if (mBorderInsideColor != 0) {
			drawRing(canvas, cx, cy, radius, mBorderInsideColor);
			radius -= mBorderThickness;
		}
		// Rings as thick as half the view or more leave no room for the picture.
		if (radius <= 0) {
			return;
		}
		// The larger scale makes the bitmap cover the whole circle, cropping the overflow. For
		// example, a 100x50 bitmap at radius 50 scales by 2 to 200x100.
		float scale = Math.max(2 * radius / bitmap.getWidth(), 2 * radius / bitmap.getHeight());
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		// This places the scaled bitmap's centre on the view's centre.
		matrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(matrix);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setShader(shader);
		canvas.drawCircle(cx, cy, radius, mPaint);
		// The shared paint drops the shader after use. drawRing clears it too before stroking.
		mPaint.setShader(null);
	}

	private void drawRing(Canvas canvas, float cx, float cy, float radius, int color) {
		mPaint.setShader(null);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(mBorderThickness);
		mPaint.setColor(color);
		// A stroke is centred on its path, so the circle is pulled in by half the width to keep
		// the ring within radius.
		canvas.drawCircle(cx, cy, radius - mBorderThickness / 2f, mPaint);
	}

	private Bitmap getBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables without an intrinsic size are rendered at the view's size. Before layout that
		// size is 0, which gives null.
		int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
		int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
		if (w <= 0 || h <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
