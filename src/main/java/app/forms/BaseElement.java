/*
 * Base for layout elements, holding z-order, margins, column count, an optional link annotation
 * and layout info. renderTo hands that layout info to FlowLayout for the target page.
 */
package app.forms;

import app.forms.core.util.base.StringIndex;
import app.forms.runtime.core.system.ValueSupplier;

public abstract class BaseElement implements ValueSupplier {

    private int zIndex = 1;
    private LinkAnnotation pageAction;
    private Rectangle2 margins;
    private boolean inLine;
    private int columnCount = 1;
    private NodeHolder layoutInfo;

    /**
     * Writes only one output: with invert true, evtX goes to modelX[0] and modelY is untouched;
     * otherwise evtY goes to modelY[0]. Each array needs at least one slot.
     */
    static void assignCoordinate(double[] modelX, double[] modelY, double evtX, double evtY, boolean invert) {
        if (invert) {
            modelX[0] = evtX;
        } else {
            modelY[0] = evtY;
        }
    }

    /**
     * Creates an empty Rectangle2 on the first call, or after setMargins(null), so this never
     * returns null.
     */
    public Rectangle2 getMargins() {
        if (this.margins == null) {
            this.margins = new Rectangle2();
        }

        return this.margins;
    }

    public int getColumnCount() {
        return this.columnCount;
    }

    public void setMargins(Rectangle2 value) {
        this.margins = value;
    }

    final void setPageAction(LinkAnnotation value) {
        this.pageAction = value;
    }

    public void setZIndex(int value) {
        this.zIndex = value;
    }

    final LinkAnnotation getPageAction() {
        return this.pageAction;
    }

    final void renderTo(Page target, Rect mediaBox) {
        NodeHolder info = this.getLayoutInfo();
        // With no layout info set, nothing is drawn.
        if (info == null)
            return;
        FlowLayout.attachWidget(target, mediaBox, info);
    }

    public boolean isInLine() {
        return this.inLine;
    }

    public int getZIndex() {
        return this.zIndex;
    }

    @Override
    public Object deepClone() {
        return null;
    }

    public void setColumnCount(int value) {
        this.columnCount = value;
    }

    static {
        new StringIndex(
            "Id",
            "id",
            "IsInLineParagraph",
            "IsInNewPage",
            "IsKeptWithNext",
            "IsFirstParagraphInColumn",
            "ZIndex",
            "HorizontalAlignment",
            "VerticalAlignment",
            "Margin",
            "Hyperlink");
    }

    public NodeHolder getLayoutInfo() {
        return this.layoutInfo;
    }

}
