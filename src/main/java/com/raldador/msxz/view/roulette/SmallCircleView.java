/*
 * Draws a stroked circle centred in the view and sized to its shorter side, in the colour set
 * through setCircleColor.
 */
package com.raldador.msxz.view.roulette;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * The ring drawn round the circle that the roulette has lit.
 */
public class SmallCircleView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SmallCircleView(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.STROKE);
        // Six density-independent pixels, for example 18 px at density 3.
        mPaint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public void setCircleColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the path, so half its width is taken off each side. With a 100
        // px view and an 18 px stroke, the radius is 41 and the outer edge reaches exactly 50.
        float radius = (Math.min(getWidth(), getHeight()) - mPaint.getStrokeWidth()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mPaint);
    }
}
