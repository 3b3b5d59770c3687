package master.ds.app.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.LineChart;

import app.core.NetStats;

import dev.master.bizli.vpn.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import k1.f_2;
import k1.g_2;
import k1.h_2;

import config.ConfigStrings;

import refresh.Refresher;

public class GraphFragment extends Fragment {
    public static final String lineColor = ConfigStrings.get("", "");
    public static final String axisColor = ConfigStrings.get("", "");
    public static final String secondLineColor = ConfigStrings.get("", "");

    public LineChart chart;
    public DecimalFormat valueFormat;

    public List<Long> rxValues;
    public List<Long> txValues;

    public ArrayList<f_2> rxEntries;
    public ArrayList<f_2> txEntries;

    public boolean chartReady = false;

    public void refreshChart() {
        g_2 mv = (g_2) this.chart.getData();
        toString();
        if (mv != null) {
            this.rxValues = NetStats.rxSamples;
            this.txValues = NetStats.txSamples;
            this.rxEntries = new ArrayList();
            this.txEntries = new ArrayList();
            this.formatTotals();
            float maxx = 0.0F;

            float dp;
            float up;
            for(int i = 0; i < this.rxValues.size(); ++i) {
                dp = (float)(Long)this.rxValues.get(i) / 1024.0F;
                up = (float)(Long)this.txValues.get(i) / 1024.0F;
                float i1 = (float)i;
                this.rxEntries.add(new f_2(i1, dp));
                this.txEntries.add(new f_2(i1, up));
                if (maxx < dp) {
                    maxx = dp;
                }

                if (maxx < up) {
                    maxx = up;
                }
            }

            // Scale the left axis maximum from the peak sample value
            String elost = ConfigStrings.get("", "");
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

            h_2 set2 = new h_2(this.txEntries, ConfigStrings.get("", ""));
            set2.z = 3;
            set2.E = 0.2F;
            set2.y = true;
            set2.j = false;
            set2.v = Color.parseColor(ConfigStrings.get("", ""));
            set2.w = 5000;
            set2.h0(0.5F);
            set2.j0(0.5F);
            set2.j = false;
            set2.e0(Color.parseColor(lineColor));
            set2.i0(0);
            set2.B = 0;
            set2.H = false;

            h_2 set3 = new h_2(this.rxEntries, ConfigStrings.get("", ""));
            set3.z = 3;
            set3.E = 0.2F;
            set3.y = true;
            set3.j = false;
            set3.v = Color.parseColor(ConfigStrings.get("", ""));
            set3.w = 5000;
            set3.h0(0.5F);
            set3.j0(0.5F);
            set3.e0(Color.parseColor(secondLineColor));
            set3.i0(0);
            set3.B = 0;
            set3.r = Color.rgb(0, 102, 0);
            set3.j = false;
            set3.H = false;
            toString();
            String label = String.valueOf(this.valueFormat.format(maxx));
            String unit = elost;
            j1.g_2 llMin = new j1.g_2(maxx, label + unit);
            llMin.b(1.0F);
            llMin.l = new DashPathEffect(new float[]{10.0F, 10.0F}, 0.0F);
            llMin.m = 1;
            llMin.a(6.0F);
            llMin.f = Color.parseColor(axisColor );
            llMin.i = 0;
            llMin.d = Typeface.DEFAULT;
            j1.h_2 xAxis = this.chart.getXAxis();
            xAxis.B = 2;
            xAxis.n = true;
            xAxis.o = true;
            xAxis.h(0, true);
            xAxis.a(6.0F);
            xAxis.g(0.0F);
            xAxis.p = true;
            xAxis.d = Typeface.DEFAULT;
            xAxis.f = Color.parseColor(axisColor);
            xAxis.a = false;
            xAxis.c(5.0F, 5.0F, 1.0F);
            j1.i_2 leftAxis = this.chart.getAxisLeft();
            leftAxis.h(0, true);
            leftAxis.w = true;
            leftAxis.x = elo;
            leftAxis.z = Math.abs(leftAxis.x - leftAxis.y);
            leftAxis.g(0.0F);
            leftAxis.c(5.0F, 5.0F, 1.0F);
            leftAxis.r.clear();
            leftAxis.r.add(llMin);
            if (leftAxis.r.size() > 6) {
                Log.e("MPAndroiChart", "Warning! You have more than 6 LimitLines on your axis, do you really want that?");
            }

            leftAxis.s = true;
            leftAxis.f = Color.parseColor(axisColor);
            leftAxis.a(6.0F);
            leftAxis.a = false;
            j1.i_2 axisRight = this.chart.getAxisRight();
            axisRight.a = true;
            axisRight = this.chart.getAxisRight();
            axisRight.h(10, true);
            up = (elo / 1024.0F);
            axisRight.w = true;
            axisRight.x = up;
            axisRight.z = Math.abs(axisRight.x - axisRight.y);
            axisRight.g(0.0F);
            axisRight.c(5.0F, 5.0F, 1.0F);
            axisRight.n = false;
            axisRight.a(6.0F);
            axisRight.f = Color.parseColor(axisColor);
            mv.i(0);
            mv.i(1);

            List list = mv.i;
            if (list != null) {
                list.clear();
            }

            mv.a();
            mv.b(set3);
            mv.i.add(set3);
            mv.b(set2);
            mv.i.add(set2);
            mv.a();
            j1.e_2 l = this.chart.getLegend();
            l.a(6.0F);
            l.d = Typeface.SERIF;
            l.f = 0;
            l.h = 1;
            l.i = 3;
            l.j = 1;
            l.k = false;
            l.a = false;
            this.chart.getDescription().a = false;
            this.chart.setData(mv);
            this.chart.getViewPortHandler().o(5.0F);
            this.chart.getViewPortHandler().p(5.0F);
            this.chart.h();
            this.chart.invalidate();
        }
    }

   @SuppressLint({"RestrictedApi"})
    public final void setupChart() {
        float min = 0.0F;
        this.valueFormat = new DecimalFormat(ConfigStrings.get("", ""));
        this.rxValues = NetStats.rxSamples;
        this.txValues = NetStats.txSamples;
        this.formatTotals();
        this.rxEntries = new ArrayList();
        this.txEntries = new ArrayList();

        float dp;
        float up;
        for(int i = 0; i < this.rxValues.size(); ++i) {
            toString();
            dp = (float)(Long)this.rxValues.get(i) / 1024.0F;
            up = (float)(Long)this.txValues.get(i) / 1024.0F;
            float i1 = (float)i;
            this.rxEntries.add(new f_2(i1, dp));
            this.txEntries.add(new f_2(i1, up));
            if (min < dp) {
                min = dp;
            }

            if (min < up) {
                min = up;
            }
        }

        h_2 txGraph = new h_2(this.rxEntries, ConfigStrings.get("", ""));
        txGraph.h0(0.0F);
        txGraph.j0(0.0F);
        txGraph.j=false;
        txGraph.e0(-16711936);
        txGraph.i0(0);
        txGraph.B=0;
        h_2 rxGraph = new h_2(this.txEntries, ConfigStrings.get("", ""));
        rxGraph.h0((float)0);
        rxGraph.j0(0.0F);
        rxGraph.j=false;
        rxGraph.e0(-65536);
        rxGraph.i0(0);
        rxGraph.B=0;
        ArrayList<o1.e_2> datasets1 = new ArrayList();
        datasets1.add(rxGraph);
        datasets1.add(txGraph);
        toString();
        valueFormat.format(min);
        ConfigStrings.get("", "");
        Color.rgb(237, 91, 91);
        Paint.Style style1 = Paint.Style.FILL_AND_STROKE;
        r1.f_2.c(1.0F);
        new DashPathEffect(new float[]{10.0F, 10.0F}, 0.0F);
        r1.f_2.c(6.0F);
        Typeface typeface = Typeface.DEFAULT;
        j1.h_2 txAxis = this.chart.getXAxis();
        txAxis.B=2;
        txAxis.h=-16711936;
        this.chart.getAxisLeft().a = false;
        this.chart.getAxisRight().a = false;
        g_2 combinedData = new g_2(datasets1);
        this.chart.setData(combinedData);
        this.chart.setDrawGridBackground(true);
        this.chart.setGridBackgroundColor(0);
        this.chart.setTouchEnabled(false);
        this.chart.getViewPortHandler().o(5.0F);
        this.chart.getViewPortHandler().p(5.0F);
        this.chart.getDescription().a = false;
        j1.e_2 legend = this.chart.getLegend();
        legend.a = false;
    }

 @Override
 public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.graph, parent, false);
        this.chart = (LineChart)view.findViewById(R.id.chart);

        try {
            this.setupChart();
            this.chartReady = true;
            (new Thread(new Refresher(this))).start();
        } catch (Exception e) {
            Log.e("GraphFragment", "Cannot set up the chart", e);
        }

        return view;
    }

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
