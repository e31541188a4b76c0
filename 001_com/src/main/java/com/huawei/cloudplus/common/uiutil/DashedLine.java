/*
 * Draws a thin grey dashed horizontal line through the vertical middle of the view, with its
 * thickness and dash pattern scaled by screen density.
 */
package com.huawei.cloudplus.common.uiutil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.view.View;

/**
 * A grey dashed horizontal line across the middle of the view.
 */
public class DashedLine extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DashedLine(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#c8c8c8"));
        // The stroke is one density unit thick, so at density 2 it is 2 px wide.
        paint.setStrokeWidth(density);
        // Each dash is 4 density units long and each gap is 3, so at density 2 that gives 8 px
        // dashes and 6 px gaps; the phase of 0 starts the pattern with a dash at the left edge.
        paint.setPathEffect(new DashPathEffect(new float[] {4 * density, 3 * density}, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on y, so with a height of 10 px the line sits on y = 5 and spreads
        // equally above and below it.
        float y = getHeight() / 2f;
        canvas.drawLine(0, y, getWidth(), y, paint);
    }
}
