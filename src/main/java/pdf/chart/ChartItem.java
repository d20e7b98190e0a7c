/*
 * Base type for a single drawable in a chart: each subclass supplies its path elements and an
 * optional label rectangle, and every item carries its own style and layout. The static helpers
 * turn fill or stroke alpha into graphics-state dictionaries that are registered in the page's
 * resources and applied by name in the content stream.
 */
package pdf.chart;

import app.forms.ContentElement;
import app.forms.EditableShape;
import app.forms.Color2;
import app.forms.GraphicsState;
import app.forms.Page;
import app.forms.Rect;
import app.pdf.engine.model.nodes.DecimalConverter;
import app.pdf.engine.model.nodes.BeginPathRecord;
import doc.pdf.engine.model.nodes.EmfPlusPathCodec;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import app.forms.core.util.base.Coercions;
import app.forms.core.util.base.StringIndex;
import lib.shared.core.runtime.port.system.xml.NodeList2;
import app.forms.runtime.core.system.GlyphNames;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public abstract class ChartItem {

    static {
        new StringIndex("GraphInfo");
    }

    private EditableShape layout;

    /**
     * When this returns null, ChartGraph renders no label text for the item.
     */
    abstract Rect getBounds();

    public EditableShape getLayout() {
        return layout;
    }

    public GraphicsState getStyle() {
        return style;
    }

    /**
     * Appends the item's path-construction elements to the list. ChartGraph calls it once per draw
     * and adds the result once or twice.
     */
    abstract void emit(NodeList2 container);

    /**
     * Counter shared by every item on every page; it is never reset, so each new state name
     * differs from earlier ones.
     */
    private static int gsCounter = 1;

    private GraphicsState style = new GraphicsState();

    /**
     * type is the dictionary key that receives the color's alpha. The state is stored under a
     * fresh name in the page's ExtGState dictionary, and a SetGraphicsState element naming it is
     * appended.
     */
    private static void addAlphaState(String type, Page page, Color2 color, NodeList2 container) {
        PdfDictionary gsDict = new BeginPathRecord(page.pdPage);
        gsDict.setItem(type, new EmfPlusPathCodec(color.getAlpha()));
        gsDict.setItem("TK", new DecimalConverter(false));
        // This new dictionary is stored only when the page has no ExtGState entry yet. Otherwise
        // the existing dictionary is used and the new one is discarded.
        PdfDictionary extDict = new BeginPathRecord(page.pdPage);
        if (page.getResources().getResourceDict().getItem("ExtGState") == null) {
            page.getResources().getResourceDict().setItem("ExtGState", extDict);
        } else {
            extDict = Coercions.castOrNull(page.getResources().getResourceDict().getItem("ExtGState"), PdfDictionary.class);
        }
        String stateName = StringUtils2.concat("gs", GlyphNames.formatDefault(gsCounter));
        gsCounter++;
        extDict.setItem(stateName, gsDict);
        container.add(new ContentElement.SetGraphicsState(stateName));
    }

    /**
     * Fill and stroke alpha use separate states, keyed ca and CA as in PDF. With a fill alpha of
     * 0.5 and a stroke alpha of 1.0, only the ca state is added.
     */
    static void applyTransparency(Page page, Color2 fillColor, Color2 strokeColor, NodeList2 container) {
        if (Double.compare(fillColor.getAlpha(), 1.0) != 0) {
            addAlphaState("ca", page, fillColor, container);
        }
        if (Double.compare(strokeColor.getAlpha(), 1.0) != 0) {
            addAlphaState("CA", page, strokeColor, container);
        }
    }
}
