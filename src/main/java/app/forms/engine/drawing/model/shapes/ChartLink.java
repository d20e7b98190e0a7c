/*
 * A scene node that keeps a chart point together with a fixed index and label, and reports itself
 * to a visitor only while visible.
 */
package app.forms.engine.drawing.model.shapes;

import app.lib.base.core.annotation.ClassMarker;
import app.forms.core.internal.port.system.geometry.FloatPoint;

@ClassMarker
public class ChartLink extends SceneNode {
    private final int index;
    private final String label;
    private FloatPoint chart;

    public ChartLink(FloatPoint chart, int index, String label) {
        // The node owns its point; setChart copies values into it, so a reference returned by
        // getChart sees later updates.
        this.chart = FloatPoint.EMPTY.copy();
        chart.copyTo(this.chart);
        this.index = index;
        this.label = label;
    }

    @Override
    public void accept(VisitorAdapter v) {
        if (this.isVisible()) {
            v.visitChartLink(this);
        }

    }

    public int getIndex() {
        return this.index;
    }

    public String getLabel() {
        return this.label;
    }

    public FloatPoint getChart() {
        return this.chart;
    }

    public void setChart(FloatPoint value) {
        value.copyTo(this.chart);
    }
}
