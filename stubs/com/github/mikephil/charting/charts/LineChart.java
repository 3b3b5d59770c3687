package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Stand-in for the chart library, which no registry serves: only the members GraphFragment uses. A view that draws each data set's points as a line in the set's colour,
 * over the grid background colour when that is on; axes, legend and description are kept, not drawn.
 */
public class LineChart extends View {
    public final XAxis xAxis = new XAxis();
    public final YAxis axisLeft = new YAxis();
    public final YAxis axisRight = new YAxis();
    public final Legend legend = new Legend();
    public final Description description = new Description();
    public final ViewPortHandler viewPortHandler = new ViewPortHandler();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public LineData data;
    public boolean drawGridBackground;
    public int gridBackgroundColor;
    public boolean touchEnabled = true;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Utils.convertDpToPixel(2));
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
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
    public void notifyDataSetChanged() {
        // Only redraws, unlike the library, whose notifyDataSetChanged also recomputes the data's
        // minimum and maximum, the axis ranges and the offsets.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawGridBackground) {
            canvas.drawColor(gridBackgroundColor);
        }
        // With no data the stub draws nothing more, unlike the library, which draws its no-data
        // text.
        if (data == null) {
            return;
        }
        // Both maxima start at 1 and are shared by all sets, and both axes are scaled from zero,
        // ignoring any axis minimum that was set.
        float maxX = 1;
        float maxY = 1;
        for (ILineDataSet set : data.dataSets) {
            for (Entry entry : set.getEntries()) {
                maxX = Math.max(maxX, entry.x);
                maxY = Math.max(maxY, entry.y);
            }
        }
        for (ILineDataSet set : data.dataSets) {
            paint.setColor(set.getColor());
            float lastX = 0;
            float lastY = 0;
            boolean first = true;
            for (Entry entry : set.getEntries()) {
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
