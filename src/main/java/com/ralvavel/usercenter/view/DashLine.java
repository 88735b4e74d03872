package com.ralvavel.usercenter.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class DashLine extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public DashLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.GRAY);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		// An 8 px dash, a 6 px gap, phase 0.
		paint.setPathEffect(new DashPathEffect(new float[] { 8, 6 }, 0));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Drawn through the vertical middle, so the height only adds space around the line.
		float y = getHeight() / 2f;
		canvas.drawLine(0, y, getWidth(), y, paint);
	}
}
