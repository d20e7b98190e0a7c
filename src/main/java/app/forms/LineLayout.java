/*
 * Lays out one entry line and, on numbered pages, adds dot leaders and a go-to link. layoutLine
 * branches on whether the page carries a HierarchicalNumber. With one, it fills the available
 * width with text, label, dots and page number, then stretches the style's horizontal scale over
 * the remainder. Without one, a wrapped entry records the page and the x, y position and joins the
 * last line's annotations. The numbered branch reads parent, anchorX and width to build the link's
 * target.
 */
package app.forms;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.lib.core.system.text.TextBuilder;
public final class LineLayout extends EditableShape {
    /**
     * Created on first use by getShared, and numbers entries when the page has no numbering of its
     * own.
     */
    private static HierarchicalNumber sharedStyle;

    private Page parent;
    private int lineCount;
    /**
     * Set from layoutLine's y and passed as the second coordinate of the go-to target.
     */
    private double width;
    private boolean wrapped;
    private Page lastLine;
    private double anchorX;
    private boolean justified;
    private String text;

    static HierarchicalNumber getShared() {
        if (sharedStyle == null) {
            sharedStyle = new HierarchicalNumber();
        }
        return sharedStyle;
    }

    public final Page getParent() {
        return parent;
    }

    public final int getLineCount() {
        return lineCount;
    }

    public final void setWidth(double value) {
        width = value;
    }

    final void layoutLine(double x, double y, Rect bounds, Rectangle2 margin, double maxX,
                            double availableWidth, Page page, TextLayout2 flow) {
        if (flow.getLines().size() == 0) {
            return;
        }
        OutlineStyleBinding style = getHelper();
        // An empty justified entry takes its text from the next number for lineCount, from the
        // page's numbering or the shared one.
        if ("".equals(text) && isJustifiedValue()) {
            text = app.forms.common.runtime.interop.system.core.StringUtils2.replace((page.getGraphicsState() == null ? getShared()
                    : page.getGraphicsState()).nextNumber(getLineCount()), " ", " ");
        }
        HierarchicalNumber numbering = page.getGraphicsState();
        double borderH = 0.0;
        String line;
        ShapeStyle state;
        if (numbering != null) {
            HierarchicalNumber pageNumbering = page.getGraphicsState();
            state = new ShapeStyle();
            state.copyFrom(getHelper());
            if (pageNumbering.getChildren() != null) {
                int levelIndex = pageNumbering.getDepth();
                if (levelIndex < pageNumbering.getChildCount()) {
                    NodeHolder level = pageNumbering.getChildren()[levelIndex];
                    throw null;
                }
            }
            double textWidth = state.measureMetric(text);
            double dotWidth = state.measureMetric(".");
            Page parentLayout = getParent();
            String zero = "0";
            // Space left for dot leaders between the entry text and its number
            double space = availableWidth - (parentLayout != null
                    ? state.measureMetric(app.forms.runtime.core.system.IntFormatter.formatDefault(getParent()
                    .getPageNumber())) : state.measureMetric("0")) - state.measureMetric(getLabel()) - textWidth - 0.0 - 0.0;
            // Example: space 50 and dotWidth 5 give 10 - 1 = 9 dots, leaving 5 units; a negative
            // space gives a negative count and no dots.
            int dotCount = app.forms.runtime.core.system.Convert.ToInt32((Double) (space / dotWidth)) - 1;
            app.forms.lib.core.system.text.TextBuilder dots = new app.forms.lib.core.system.text.TextBuilder();
            for (int i = 0; i < dotCount; i++) {
                dots.appendObject(".");
            }
            line = app.forms.common.runtime.interop.system.core.StringUtils2.concatAll(text, getLabel(), dots.toString(),
                    getParent() != null
                    ? app.forms.runtime.core.system.IntFormatter.formatDefault(getParent().getPageNumber()) : zero);
            bounds.setLeft(bounds.getLeft() + 0.0);
            double lineWidth = state.measureMetric(line);
            // Stretches the line over the leftover space: with lineWidth 200 and leftover 50 - 9*5
            // = 5, the scale is 205 / 200 * 100 = 102.5.
            state.setScale((float) ((lineWidth + (space - dotCount * dotWidth)) / lineWidth) * 100.0F);
            bounds.setRight(bounds.getRight() + 1.0);
        } else {
            // setLayoutMode stores page as parent, y becomes width and x becomes anchorX.
            if (getLastLine() != null && isWrapped()) {
                getLastLine().getAnnotations().addLast(this);
                setLayoutMode(page);
                setWidth(y);
                anchorX = x;
            }
            line = app.forms.common.runtime.interop.system.core.StringUtils2.concat(text, getLabel());
            state = style;
        }
        flow.setFrame(bounds);
        flow.getLines().truncate(flow.getLines().size());
        EditableShape fragLayoutLine = new EditableShape(line);
        fragLayoutLine.getHelper().copyFrom(state);
        fragLayoutLine.setMargins(getMargins());
        if (page.getGraphicsState() != null && isWrapped()) {
            // The link area starts below the entry's top margin (urx holds the top margin).
            if (getMargins() != null) {
                borderH = getMargins().getUrx();
            }
            LinkAnnotation highlight = new LinkAnnotation(page,
                    new Rect(x, y - borderH, maxX - margin.getLly(),
                            y - getHelper().getAbsoluteStrokeWidth() - borderH));
            highlight.setBorder(new AnnotationBorder(highlight));
            highlight.getBorder().setWidth(0);
            // Without a target page no action is built, and the link is not added to the page.
            if (getParent() != null) {
                highlight.setAction(new GoToAction(new XyzColor(getParent(), anchorX, getWidth(), 0.0)));
                page.getAnnotations().addLast(highlight);
            }
        }
    }

    public final boolean isWrapped() {
        return wrapped;
    }

    public final Page getLastLine() {
        return lastLine;
    }

    public final void setLayoutMode(Page value) {
        parent = value;
    }

    public final double getWidth() {
        return width;
    }

    public final boolean isJustifiedValue() {
        return justified;
    }
}
