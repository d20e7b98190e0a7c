package app.forms;

import lib.shared.core.runtime.port.system.xml.NodeList2;

import java.util.Locale;

/**
 * A fill paragraph of a flow: a box of the given height (and width, or the row's free width when
 * the width is 0) filled with one RGB colour at the current position. Laying it out writes the
 * fill operators to the page group and moves the position down by the height.
 */
public final class EmfPlusFillCodec extends BaseElement {
    private double width;
    private double height;
    private double[] color = {0.5, 0.5, 0.5};

    public double getWidth() { return width; }

    public void setWidth(double value) { width = value; }

    public double getHeight() { return height; }

    public void setHeight(double value) { height = value; }

    /** The fill colour, red, green and blue from 0 to 1. */
    public void setColor(double red, double green, double blue) { color = new double[]{red, green, blue}; }

    /**
     * Draws the box with its top left corner at (x[0], y[0]) and lowers y[0] by the height.
     * margins: llx left, lly right (only the free width is read from them).
     */
    void layout(double[] x, double[] y, double totalWidth, Rectangle2 margins, Page page, double nextPageY, NodeList2 group) {
        // A width of 0 or less takes the free width, the total width less the left and right
        // margins. For example, 500 wide with margins 40 and 60 gives 400.
        double w = width > 0 ? width : totalWidth - margins.getLlx() - margins.getLly();
        double top = y[0];
        // The colour is set between q and Q, so later content keeps its own colour. re starts at
        // the lower left corner, hence top - height. Locale.ROOT keeps a decimal point whatever
        // the default locale.
        String[] lines = {
                "q",
                String.format(Locale.ROOT, "%.4f %.4f %.4f rg", color[0], color[1], color[2]),
                String.format(Locale.ROOT, "%.4f %.4f %.4f %.4f re", x[0], top - height, w, height),
                "f",
                "Q"};
        for (int i = 0; i < lines.length; i++) {
            // The size is read again on each pass, so the five operators get consecutive numbers
            // after the group's existing items.
            group.add(ContentElement.parse(group.size() + 1, lines[i]));
        }
        y[0] = top - height;
    }

    @Override
    public Object deepClone() {
        EmfPlusFillCodec copy = new EmfPlusFillCodec();
        copy.setMargins(getMargins());
        copy.width = width;
        copy.height = height;
        // The colour array is cloned so the copy and this element never share it.
        copy.color = color.clone();
        return copy;
    }
}
