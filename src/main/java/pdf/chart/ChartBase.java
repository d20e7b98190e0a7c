/*
 * Abstract base for chart model classes; its constructor builds a Vector4f and keeps no reference
 * to it.
 */
package pdf.chart;

import app.forms.core.runtime.platform.system.drawing.Vector4f;

public abstract class ChartBase {

    public ChartBase() {
        new Vector4f();
    }

}
