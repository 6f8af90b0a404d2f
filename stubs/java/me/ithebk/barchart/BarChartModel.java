// Stand-in for me.ithebk barchart (not served by the registries here): one bar's value, colour, tag and text.
package me.ithebk.barchart;

public class BarChartModel {
    int barValue;
    int barColor;
    Object barTag;
    String barText;

    public void setBarValue(int barValue) {
        this.barValue = barValue;
    }

    public void setBarColor(int barColor) {
        this.barColor = barColor;
    }

    public void setBarTag(Object barTag) {
        this.barTag = barTag;
    }

    public Object getBarTag() {
        return barTag;
    }

    public void setBarText(String barText) {
        this.barText = barText;
    }
}
