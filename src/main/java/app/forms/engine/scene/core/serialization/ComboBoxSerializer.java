/*
 * Maps a ChartView node to and from a "ComboBox" element, adding its selected index, item names,
 * size and default font to the shared control attributes. Writing is split across two hooks that
 * the base class calls in turn: writeSubclassAttributes writes Value, and writeExtras writes the
 * rest. Reading gathers all four values in a single readSubclassAttributes pass.
 */
package app.forms.engine.scene.core.serialization;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.graphics.nodes.Size;
import app.forms.core.collections.ResizableList;
import app.forms.core.internal.port.system.geometry.FloatSize;
import app.forms.engine.drawing.model.shapes.BaseElement;
import app.forms.engine.drawing.model.shapes.ChartView;
import app.forms.engine.drawing.model.shapes.SceneNode;
import app.forms.lib.common.graphics.core.drawing.FontMetrics2;

final class ComboBoxSerializer extends ControlSerializer {

    @Override
    protected final String getElementName() {
        return "ComboBox";
    }

    @Override
    public final boolean matches(SceneNode o) {
        return Conversions.isInstance(o, ChartView.class);
    }

    @Override
    protected final void writeSubclassAttributes(BaseElement obj, RenderContext ctx) {
        ChartView cbx = (ChartView) obj;
        // Value holds the selected index, and it is written before the base class emits Origin.
        // The other ComboBox values are written after Origin, in writeExtras.
        ctx.getState().writeInt("Value", cbx.getSelected());
    }

    @Override
    protected final BaseElement createModel() {
        return new ChartView();
    }

    @Override
    protected final void readSubclassAttributes(BaseElement obj, PropertyReader rdr) {
        ChartView cbx = Conversions.castNullable(obj, ChartView.class);
        // Each read uses a one-element array as an out slot, and the reader's boolean says whether
        // the attribute was present. A missing attribute therefore leaves the new ChartView's own
        // default in place.
        int[] val = {0};
        boolean val2 = rdr.readInt("Value", val);
        int intVar = val[0];
        if (val2) {
            cbx.setSelected(intVar);
        }
        ResizableList[] items = {null};
        boolean items2 = rdr.readList("Items", items);
        ResizableList itemsObj = items[0];
        if (items2) {
            cbx.setSeriesNames(itemsObj);
        }
        FloatSize[] sizeObj = {new FloatSize()};
        boolean size = rdr.readSize("Size", sizeObj);
        FloatSize sizeValue = sizeObj[0];
        if (size) {
            cbx.applyCalculator(sizeValue);
        }
        FontMetrics2[] fontMetricsVar = {null};
        boolean font = rdr.readFont("DefaultFont", fontMetricsVar);
        FontMetrics2 fontValue = fontMetricsVar[0];
        if (font) {
            cbx.setFont(fontValue);
        }
    }

    @Override
    protected final void writeExtras(BaseElement obj, RenderContext ctx) {
        ChartView cbx = Conversions.castNullable(obj, ChartView.class);
        ElementWriter state = ctx.getState();
        state.writeFont("DefaultFont", cbx.getFont());
        ResizableList<String> names = cbx.getSeriesNames();
        // The series names are copied into a String array sized to the list, so an empty list
        // gives a zero-length array for Items.
        String[] seriesArr = new String[names.size()];
        names.copyAllTo(seriesArr);
        state.writeStringArray("Items", seriesArr);
        state.writeSize("Size", cbx.getCalculator());
    }
}
