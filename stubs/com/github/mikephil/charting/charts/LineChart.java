package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.utils.ViewPortHandler;

import k1.f_2;
import k1.g_2;
import o1.e_2;

/**
 * Stand-in for the chart library, which no registry serves: only the members GraphFragment uses. A view that draws each data set's points as a line in the set's colour,
 * over the grid background colour when that is on; axes, legend and description are kept, not drawn.
 */
public class LineChart extends View {
    public final j1.h_2 xAxis = new j1.h_2();
    public final j1.i_2 axisLeft = new j1.i_2();
    public final j1.i_2 axisRight = new j1.i_2();
    public final j1.e_2 legend = new j1.e_2();
    public final Description description = new Description();
    public final ViewPortHandler viewPortHandler = new ViewPortHandler();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public g_2 data;
    public boolean drawGridBackground;
    public int gridBackgroundColor;
    public boolean touchEnabled = true;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(r1.f_2.c(2));
    }

    public g_2 getData() {
        return data;
    }

    public void setData(g_2 data) {
        this.data = data;
        invalidate();
    }

    public j1.h_2 getXAxis() {
        return xAxis;
    }

    public j1.i_2 getAxisLeft() {
        return axisLeft;
    }

    public j1.i_2 getAxisRight() {
        return axisRight;
    }

    public j1.e_2 getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        gridBackgroundColor = color;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /** The data changed. */
    public void h() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawGridBackground) {
            canvas.drawColor(gridBackgroundColor);
        }
        if (data == null) {
            return;
        }
        float maxX = 1;
        float maxY = 1;
        for (e_2 set : data.i) {
            for (f_2 entry : set.getEntries()) {
                maxX = Math.max(maxX, entry.x);
                maxY = Math.max(maxY, entry.y);
            }
        }
        for (e_2 set : data.i) {
            paint.setColor(set.getColor());
            float lastX = 0;
            float lastY = 0;
            boolean first = true;
            for (f_2 entry : set.getEntries()) {
                float x = entry.x / maxX * getWidth();
                float y = getHeight() - entry.y / maxY * getHeight();
                if (!first) {
                    canvas.drawLine(lastX, lastY, x, y, paint);
                }
                lastX = x;
                lastY = y;
                first = false;
            }
        }
    }
}
