/*
 * Holds the start and end colors and points of a linear gradient that ChartGraph paints as an
 * axial shading. Only the first three color components are used.
 */
package pdf.chart;

import app.forms.Color2;
import app.forms.SizePair;

public class GradientDefinition extends ChartBase {

    private Color2 startColor = Color2.getDefault();

    private Color2 endColor = Color2.ofSystem();

    /**
     * Width and height serve as x and y offsets from the chart's lower-left corner.
     */
    private SizePair startPoint;

    private SizePair endPoint;

    public SizePair getEndPoint() {
        return endPoint;
    }

    public SizePair getStartPoint() {
        return startPoint;
    }

    public Color2 getEndColor() {
        return endColor;
    }

    public Color2 getStartColor() {
        return startColor;
    }
}
