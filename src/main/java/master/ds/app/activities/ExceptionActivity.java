/*
 * Shows the string extra from the launching intent as scrollable plain text on a white screen,
 * building its views in code with no layout resource.
 */
package master.ds.app.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import config.ConfigStrings;

public class ExceptionActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setLayoutParams(lp);
        setContentView(root);
        ScrollView scroller = new ScrollView(this);
        TextView tv = new TextView(this);
        scroller.addView(tv);
        root.addView(scroller);
        // If the intent has no such extra, getStringExtra returns null and the text view stays
        // empty.
        tv.setText(getIntent().getStringExtra(ConfigStrings.get("", "")));
    }
}
