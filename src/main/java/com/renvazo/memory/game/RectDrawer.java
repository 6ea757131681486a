/*
 * Custom View that paints an ix by iy grid of black squares, sized from the tighter axis and
 * centred in the canvas.
 */
package com.renvazo.memory.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class RectDrawer extends View {

	Paint paint;
	public RectDrawer(Context context) {
		super(context);
		init();
	}

	public RectDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RectDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init() {
		paint = new Paint();
		paint.setColor(Color.BLACK);	
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		float W = canvas.getWidth();
		float H = canvas.getHeight();
		// Cells are square, using the smaller per-axis size left after a 15-pixel margin: a
		// 215x115 canvas at 2x2 gives w = 100 and h = 50, so 50 is used.
		float w = (W-15) / ix;
		float h = (H-15) / iy;
		float s;
		if (w > h) {
			w = h;
		}
		// Squares fill 80% of a cell, and rs is the gap between them. Subtracting it once drops
		// the trailing gap, so the drawn squares are centred exactly.
		s = w * 0.8f;
		float rs = (w-s);
		float Wuse = ix*w - rs;
		float Huse = iy*w - rs;
		canvas.translate((W-Wuse)/2,(H-Huse)/2);
		for (int i = 0; i < ix; i ++)
			for (int j = 0; j < iy; j ++) {
				float lx = i*w;
				float rx = lx + s;
				float ty = j*w;
				float by = ty + s;
				canvas.drawRect(lx, ty, rx, by, paint);
			}
		
	}

	int ix=2, iy=2;
	/**
	 * The view is not invalidated here, so new counts show on the next draw.
	 */
	public void setRectsLayout(int ix, int iy) {
		this.ix = ix;
		this.iy = iy;
	}

}
