/*
 * Draws a thin black rectangular border around a TextView and then draws the text on top. Each
 * border line is pulled in by the stroke width from the right and bottom edges so that it stays
 * inside the view's bounds.
 */
package com.melvitix.societyinsure.pab.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("DrawAllocation")
public class BorderTextView extends TextView {
	
	/**
	 * 设置线宽
	 */
	private int sroke_width = 1;

	public BorderTextView(Context context) {
		super(context);
	}
	
	public BorderTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);// 设置颜色
		// For a view 100 pixels wide, the top line runs from x 0 to x 99, which is the last column
		// inside the view.
		canvas.drawLine(0, 0, this.getWidth() - sroke_width, 0, paint);//顶部线
		
		canvas.drawLine(0, 0, 0, this.getHeight()-sroke_width, paint);//左侧线
		
		canvas.drawLine(this.getWidth() - sroke_width, 0,
				this.getWidth() - sroke_width,
				this.getHeight() - sroke_width, paint);//右侧线
		
		canvas.drawLine(0, this.getHeight() - sroke_width,
				this.getWidth() - sroke_width,
				this.getHeight() - sroke_width, paint);//底部线
		
		// The parent's onDraw runs last, so the text is painted over the border lines.
		super.onDraw(canvas);
	}

}
