// Stand-in for me.ithebk barchart (not served by the registries here): a row of plain bars, one per model,
// each filling value / max of the chart's height in the model's colour and showing its text; a tapped
// bar is reported to the click listener.
package me.ithebk.barchart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class BarChart extends LinearLayout {
    private int barMaxValue;
    private OnBarClickListener onBarClickListener;

    public interface OnBarClickListener {
        void onBarClick(BarChartModel barChartModel);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setBarMaxValue(int barMaxValue) {
        this.barMaxValue = barMaxValue;
    }

    public void setOnBarClickListener(OnBarClickListener onBarClickListener) {
        this.onBarClickListener = onBarClickListener;
    }

    public void addBar(List<BarChartModel> models) {
        for (final BarChartModel model : models) {
            LinearLayout column = new LinearLayout(getContext());
            column.setOrientation(VERTICAL);
            column.setGravity(Gravity.BOTTOM);
            column.setWeightSum(Math.max(barMaxValue, model.barValue));
            TextView bar = new TextView(getContext());
            bar.setBackgroundColor(model.barColor);
            bar.setText(model.barText);
            bar.setGravity(Gravity.CENTER);
            bar.setTag(model.barTag);
            bar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBarClickListener != null) {
                        onBarClickListener.onBarClick(model);
                    }
                }
            });
            column.addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, 0, model.barValue));
            addView(column, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }
}
