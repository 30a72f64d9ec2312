/*
 * Draws a square 3x3 grid. Touch events append cells to an ordered list, onDraw renders that list
 * as lines and filled dots, and lifting the finger turns the list into a digit string for the
 * listener. The listener then calls clear() or showError(). showError keeps the drawing red and
 * posts clearTask; clear() cancels that task, so a new touch is not wiped later.
 */
package com.melvitix.societyinsure.pab.activity.functionsetting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码的 3x3 点阵：手指依次划过的点连成图案，抬起时把点号（0-8，按行排列）
 * 拼成的字符串交给监听者。手势只以 hash() 的摘要保存。
 */
public class PatternView extends View {

	public interface OnPatternListener {
		void onPattern(String pattern);
	}

	/**
	 * Selected cells in drawing order. The contains() check keeps each cell at most once, so a
	 * pattern has at most 9 digits.
	 */
	private final List<Integer> cells = new ArrayList<Integer>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnPatternListener listener;
	/**
	 * An fingerX of -1 means no finger is down, which hides the trailing line in onDraw.
	 */
	private float fingerX = -1, fingerY;
	private boolean error;
	private final Runnable clearTask = new Runnable() {
		@Override
		public void run() {
			clear();
		}
	};

	public PatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPatternListener(OnPatternListener listener) {
		this.listener = listener;
	}

	public void clear() {
		removeCallbacks(clearTask);
		cells.clear();
		error = false;
		invalidate();
	}

	/** 以红色显示当前图案片刻，然后清除 */
	public void showError() {
		error = true;
		invalidate();
		postDelayed(clearTask, 800);
	}

	/** 手势的 SHA-256 摘要（十六进制） */
	static String hash(String pattern) {
		try {
			StringBuilder sb = new StringBuilder();
			// Formatter prints a negative byte as unsigned (-1 becomes ff), so every byte yields
			// exactly two hex digits, 64 characters in all.
			for (byte b : MessageDigest.getInstance("SHA-256").digest(pattern.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			// SHA-256 and UTF-8 are required on every Java platform, so this only wraps checked
			// exceptions that are not expected to occur.
			throw new IllegalStateException(e);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		// Forces a square sized from the width, so step() gives equal rows and columns.
		setMeasuredDimension(size, size);
	}

	private float step() {
		return getWidth() / 3f;
	}

	private float cx(int cell) {
		// Centres sit in the middle of each third. With width 300, step is 100, and cell 5 (row 1,
		// column 2) is centred at (250, 150).
		return (cell % 3 + 0.5f) * step();
	}

	private float cy(int cell) {
		return (cell / 3 + 0.5f) * step();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// DOWN clears the old drawing and then falls through, so the touch point is also
				// tested as the first cell.
				clear();
				// fall through
			case MotionEvent.ACTION_MOVE:
				fingerX = event.getX();
				fingerY = event.getY();
				int col = (int) (fingerX / step()), row = (int) (fingerY / step());
				if (col >= 0 && col < 3 && row >= 0 && row < 3) {
					int cell = row * 3 + col;
					// A cell counts only within 0.3 step of its centre, so crossing the gap
					// between dots selects nothing. With step 100 the finger must come within 30
					// px.
					if (!cells.contains(cell) && Math.hypot(fingerX - cx(cell), fingerY - cy(cell)) < step() * 0.3) {
						cells.add(cell);
					}
				}
				invalidate();
				return true;
			case MotionEvent.ACTION_UP:
				fingerX = -1;
				invalidate();
				// A tap that hits no dot reports nothing. Without a listener, the drawing simply
				// stays on screen.
				if (!cells.isEmpty() && listener != null) {
					StringBuilder sb = new StringBuilder();
					for (int cell : cells) {
						sb.append(cell);
					}
					listener.onPattern(sb.toString());
				}
				return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int on = error ? Color.RED : Color.parseColor("#1E6FB8");
		paint.setStrokeWidth(step() * 0.05f);
		paint.setColor(on);
		// Lines join consecutive cells; with fewer than two cells the loop body never runs.
		for (int i = 1; i < cells.size(); i++) {
			canvas.drawLine(cx(cells.get(i - 1)), cy(cells.get(i - 1)), cx(cells.get(i)), cy(cells.get(i)), paint);
		}
		// While the finger is down, a line trails from the last selected cell to the finger.
		if (fingerX >= 0 && !cells.isEmpty()) {
			int last = cells.get(cells.size() - 1);
			canvas.drawLine(cx(last), cy(last), fingerX, fingerY, paint);
		}
		// Circles are drawn after the lines so they cover the line ends. Selected dots take the
		// line colour and the rest are gray.
		for (int cell = 0; cell < 9; cell++) {
			paint.setColor(cells.contains(cell) ? on : Color.GRAY);
			canvas.drawCircle(cx(cell), cy(cell), step() * 0.12f, paint);
		}
	}
}
