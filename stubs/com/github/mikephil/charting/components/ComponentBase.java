package com.github.mikephil.charting.components;

import android.graphics.Typeface;

/** Stand-in for the chart library, which no registry serves: only the members GraphFragment uses; a chart part that is enabled or not, with a text size, typeface and colour. */
public class ComponentBase {
    public boolean enabled = true;
    public Typeface typeface;
    public int textColor;
    public float textSize;

    /**
     * Unlike the library, keeps size as given, with no clamp to 6 to 24 and no dp-to-pixel
     * conversion.
     */
    public void setTextSize(float size) {
        textSize = size;
    }
}
