/*
 * Plots two series of network samples from NetStats, receive and transmit, as lines in an
 * MPAndroidChart LineChart. onCreateView inflates the layout, finds the chart and runs setupChart
 * to create the first LineData. Only if that succeeds does it set chartReady and start a Refresher
 * thread that is handed this fragment. refreshChart rebuilds both series from the current sample
 * lists, picks an axis ceiling from the peak value and swaps the new sets into the chart's
 * existing LineData. setupChart has to run first, because it creates valueFormat and the LineData
 * that refreshChart edits.
 */
package master.ds.app.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import app.core.NetStats;

import dev.master.bizli.vpn.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import config.ConfigStrings;

import refresh.Refresher;

public class GraphFragment extends Fragment {
    /**
     * These colour strings go through Color.parseColor on every refresh, which throws
     * IllegalArgumentException if a string is not a valid colour.
     */
    public static final String lineColor = ConfigStrings.get("", "");
    public static final String axisColor = ConfigStrings.get("", "");
    public static final String secondLineColor = ConfigStrings.get("", "");

    public LineChart chart;
    public DecimalFormat valueFormat;

    public List<Long> rxValues;
    public List<Long> txValues;

    /**
     * Each entry's x value is the sample's index and its y value is the sample divided by 1024;
     * both lists are rebuilt on every setup or refresh.
     */
    public ArrayList<Entry> rxEntries;
    public ArrayList<Entry> txEntries;

    /**
     * Set to true only after setupChart returns without throwing.
     */
    public boolean chartReady = false;

    public void refreshChart() {
        LineData data = this.chart.getData();
        // With no data, as before setupChart has assigned a LineData, the refresh does nothing.
        if (data != null) {
            this.rxValues = NetStats.rxSamples;
            this.txValues = NetStats.txSamples;
            this.rxEntries = new ArrayList();
            this.txEntries = new ArrayList();
            this.formatTotals();
            // Starting at zero means that with no samples the peak stays 0 and the ceiling falls
            // to 256.
            float maxx = 0.0F;

            float dp;
            float up;
            // The loop runs over the receive list's length, so the transmit list must hold at
            // least as many samples or get throws IndexOutOfBoundsException.
            for(int i = 0; i < this.rxValues.size(); ++i) {
                dp = this.rxValues.get(i) / 1024.0F;
                up = this.txValues.get(i) / 1024.0F;
                this.rxEntries.add(new Entry(i, dp));
                this.txEntries.add(new Entry(i, up));
                if (maxx < dp) {
                    maxx = dp;
                }

                if (maxx < up) {
                    maxx = up;
                }
            }

            // Scale the left axis maximum from the peak sample value
            String elost = ConfigStrings.get("", "");
            // The peak picks the ceiling: up to 224 gives 256, up to 256 gives 512, up to 896
            // gives 1024, and below 1024 gives 2048. From 1024 up, the ceilings are 2048 below
            // 1792, 4096 below 3584, 8192 below 7168 and 16384 below 14336, with 32768 above that.
            // For example, a peak of 300 gives 1024 and a peak of 5000 gives 8192.
            float elo;
            if (maxx > 224.0F) {
                if (maxx > 256.0F) {
                    if (maxx > 896.0F) {
                        if (maxx < 1024.0F) {
                            elo = 2048.0F;
                        } else {
                            if (maxx < 1792.0F) {
                                elo = 2048.0F;
                            } else if (maxx < 3584.0F) {
                                elo = 4096.0F;
                            } else if (maxx < 7168.0F) {
                                elo = 8192.0F;
                            } else if (maxx < 14336.0F) {
                                elo = 16384.0F;
                            } else {
                                elo = 32768.0F;
                            }

                            // Only peaks of 1024 or more swap in this other suffix for the peak
                            // line's label.
                            elost = ConfigStrings.get("", "");
                        }
                    } else {
                        elo = 1024.0F;
                    }
                } else {
                    elo = 512.0F;
                }
            } else {
                elo = 256.0F;
            }

            LineDataSet txSet = new LineDataSet(this.txEntries, ConfigStrings.get("", ""));
            txSet.mode = 3;
            txSet.cubicIntensity = 0.2F;
            txSet.drawFilled = true;
            txSet.drawValues = false;
            txSet.fillColor = Color.parseColor(ConfigStrings.get("", ""));
            txSet.fillAlpha = 5000;
            txSet.setLineWidth(0.5F);
            txSet.setCircleRadius(0.5F);
            txSet.drawValues = false;
            txSet.setColor(Color.parseColor(lineColor));
            txSet.setCircleColor(0);
            txSet.circleHoleColor = 0;
            txSet.drawCircles = false;

            LineDataSet rxSet = new LineDataSet(this.rxEntries, ConfigStrings.get("", ""));
            rxSet.mode = 3;
            rxSet.cubicIntensity = 0.2F;
            rxSet.drawFilled = true;
            rxSet.drawValues = false;
            rxSet.fillColor = Color.parseColor(ConfigStrings.get("", ""));
            rxSet.fillAlpha = 5000;
            rxSet.setLineWidth(0.5F);
            rxSet.setCircleRadius(0.5F);
            rxSet.setColor(Color.parseColor(secondLineColor));
            rxSet.setCircleColor(0);
            rxSet.circleHoleColor = 0;
            rxSet.highLightColor = Color.rgb(0, 102, 0);
            rxSet.drawValues = false;
            rxSet.drawCircles = false;
            // The dashed limit line sits at the peak value, labelled with that value in
            // valueFormat followed by the suffix chosen above.
            String label = this.valueFormat.format(maxx);
            LimitLine peakLine = new LimitLine(maxx, label + elost);
            peakLine.setLineWidth(1.0F);
            peakLine.dashPathEffect = new DashPathEffect(new float[]{10.0F, 10.0F}, 0.0F);
            peakLine.labelPosition = 1;
            peakLine.setTextSize(6.0F);
            peakLine.textColor = Color.parseColor(axisColor);
            peakLine.lineColor = 0;
            peakLine.typeface = Typeface.DEFAULT;
            XAxis xAxis = this.chart.getXAxis();
            xAxis.position = 2;
            xAxis.drawGridLines = true;
            xAxis.drawAxisLine = true;
            xAxis.setLabelCount(0, true);
            xAxis.setTextSize(6.0F);
            xAxis.setAxisMinimum(0.0F);
            xAxis.drawLabels = true;
            xAxis.typeface = Typeface.DEFAULT;
            xAxis.textColor = Color.parseColor(axisColor);
            xAxis.enabled = false;
            xAxis.enableGridDashedLine(5.0F, 5.0F, 1.0F);
            // The left axis stays disabled, but its maximum still sets the vertical scale against
            // which the lines and the peak line are drawn.
            YAxis leftAxis = this.chart.getAxisLeft();
            leftAxis.setLabelCount(0, true);
            leftAxis.customAxisMax = true;
            leftAxis.axisMaximum = elo;
            // Only the maximum field was assigned, so the range is recomputed by hand from the new
            // maximum and the current minimum.
            leftAxis.axisRange = Math.abs(leftAxis.axisMaximum - leftAxis.axisMinimum);
            leftAxis.setAxisMinimum(0.0F);
            leftAxis.enableGridDashedLine(5.0F, 5.0F, 1.0F);
            leftAxis.limitLines.clear();
            leftAxis.limitLines.add(peakLine);
            if (leftAxis.limitLines.size() > 6) {
                Log.e("MPAndroiChart", "Warning! You have more than 6 LimitLines on your axis, do you really want that?");
            }

            leftAxis.drawLimitLinesBehindData = true;
            leftAxis.textColor = Color.parseColor(axisColor);
            leftAxis.setTextSize(6.0F);
            leftAxis.enabled = false;
            // The right axis is the visible scale: it shows the same ceiling divided by 1024 with
            // 10 forced labels, so a ceiling of 4096 reads 0 to 4.0.
            YAxis axisRight = this.chart.getAxisRight();
            axisRight.enabled = true;
            axisRight.setLabelCount(10, true);
            axisRight.customAxisMax = true;
            axisRight.axisMaximum = elo / 1024.0F;
            axisRight.axisRange = Math.abs(axisRight.axisMaximum - axisRight.axisMinimum);
            axisRight.setAxisMinimum(0.0F);
            axisRight.enableGridDashedLine(5.0F, 5.0F, 1.0F);
            axisRight.drawGridLines = false;
            axisRight.setTextSize(6.0F);
            axisRight.textColor = Color.parseColor(axisColor);
            data.removeDataSet(0);
            data.removeDataSet(1);

            // Clearing the list afterwards drops anything the index-based removals left behind, so
            // only the two new sets follow.
            List list = data.dataSets;
            if (list != null) {
                list.clear();
            }

            data.notifyDataChanged();
            // Each new set is folded into the data's min and max before it is appended, and the
            // second notifyDataChanged recomputes them from the final list.
            data.calcMinMax(rxSet);
            data.dataSets.add(rxSet);
            data.calcMinMax(txSet);
            data.dataSets.add(txSet);
            data.notifyDataChanged();
            Legend legend = this.chart.getLegend();
            legend.setTextSize(6.0F);
            legend.typeface = Typeface.SERIF;
            legend.textColor = 0;
            legend.horizontalAlignment = 1;
            legend.verticalAlignment = 3;
            legend.orientation = 1;
            legend.drawInside = false;
            legend.enabled = false;
            this.chart.getDescription().enabled = false;
            // Setting the same LineData again, then notifying and invalidating the chart, makes it
            // redraw with the new sets and axis settings.
            this.chart.setData(data);
            this.chart.getViewPortHandler().setDragOffsetX(5.0F);
            this.chart.getViewPortHandler().setDragOffsetY(5.0F);
            this.chart.notifyDataSetChanged();
            this.chart.invalidate();
        }
    }

   @SuppressLint({"RestrictedApi"})
    public final void setupChart() {
        // valueFormat is created before formatTotals runs, because formatTotals uses it once a
        // total reaches 1024.
        this.valueFormat = new DecimalFormat(ConfigStrings.get("", ""));
        this.rxValues = NetStats.rxSamples;
        this.txValues = NetStats.txSamples;
        this.formatTotals();
        this.rxEntries = new ArrayList();
        this.txEntries = new ArrayList();

        float dp;
        float up;
        for(int i = 0; i < this.rxValues.size(); ++i) {
            dp = this.rxValues.get(i) / 1024.0F;
            up = this.txValues.get(i) / 1024.0F;
            this.rxEntries.add(new Entry(i, dp));
            this.txEntries.add(new Entry(i, up));
        }

        LineDataSet rxGraph = new LineDataSet(this.rxEntries, ConfigStrings.get("", ""));
        rxGraph.setLineWidth(0.0F);
        rxGraph.setCircleRadius(0.0F);
        rxGraph.drawValues = false;
        rxGraph.setColor(Color.GREEN);
        rxGraph.setCircleColor(0);
        rxGraph.circleHoleColor = 0;
        LineDataSet txGraph = new LineDataSet(this.txEntries, ConfigStrings.get("", ""));
        txGraph.setLineWidth(0.0F);
        txGraph.setCircleRadius(0.0F);
        txGraph.drawValues = false;
        txGraph.setColor(Color.RED);
        txGraph.setCircleColor(0);
        txGraph.circleHoleColor = 0;
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(txGraph);
        dataSets.add(rxGraph);
        XAxis xAxis = this.chart.getXAxis();
        xAxis.position = 2;
        xAxis.gridColor = Color.GREEN;
        this.chart.getAxisLeft().enabled = false;
        this.chart.getAxisRight().enabled = false;
        LineData data = new LineData(dataSets);
        this.chart.setData(data);
        this.chart.setDrawGridBackground(true);
        this.chart.setGridBackgroundColor(0);
        this.chart.setTouchEnabled(false);
        this.chart.getViewPortHandler().setDragOffsetX(5.0F);
        this.chart.getViewPortHandler().setDragOffsetY(5.0F);
        this.chart.getDescription().enabled = false;
        Legend legend = this.chart.getLegend();
        legend.enabled = false;
    }

 @Override
 public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.graph, parent, false);
        this.chart = view.findViewById(R.id.chart);

        // If setup throws, the error is only logged: chartReady stays false, no Refresher thread
        // starts and the inflated view is still returned.
        try {
            this.setupChart();
            this.chartReady = true;
            (new Thread(new Refresher(this))).start();
        } catch (Exception e) {
            Log.e("GraphFragment", "Cannot set up the chart", e);
        }

        return view;
    }

    /**
     * Picks a branch for each total by size: below 1024, below 1048576 with integer division by
     * 1024 (5000 gives 4), or otherwise floating division by 1048576 (3145728 gives 3.0). The Long
     * totals are unboxed, so they must be non-null.
     */
    public void formatTotals() {
        Long rxt = NetStats.rxTotal;
        Long txt = NetStats.txTotal;
        if (rxt < 1024L) {
            ConfigStrings.get("", "");
        } else if (rxt < 1048576L) {
            valueFormat.format(rxt/ 1024L );
        } else if (rxt >= 1048576L) {
            valueFormat.format((double) rxt / 1048576.0);
        }

        if (txt < 1024L) {
            ConfigStrings.get("", "" );
        } else if (txt < 1048576L) {
            valueFormat.format(txt/ 1024L );
        } else if (txt >= 1048576L) {
            valueFormat.format((double) txt / 1048576.0);
        }
    }
}
