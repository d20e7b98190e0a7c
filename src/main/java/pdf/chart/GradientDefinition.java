package pdf.chart;

import app.pdf.layout.ElementContext;
import app.forms.SizePair;

public class GradientDefinition extends ChartBase {

    /**
     * Start and end points have no default and must be set before the gradient is drawn.
     */
    private ElementContext startColor = ElementContext.getDefault();

    private ElementContext endColor = ElementContext.ofSystem();

    private SizePair startPoint;

    private SizePair endPoint;

    public SizePair getEndPoint() {
        return endPoint;
    }

    public SizePair getStartPoint() {
        return startPoint;
    }

    public ElementContext getEndColor() {
        return endColor;
    }

    public ElementContext getStartColor() {
        return startColor;
    }
}
