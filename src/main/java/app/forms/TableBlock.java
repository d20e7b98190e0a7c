/*
 * Lays out and draws one bordered block on a page and deep-copies its settings. drawBlock works in
 * a fixed order. It chooses the position, draws the background, flows the content through a
 * FlowLayout and may render a copy of the page. It then draws the borders and hands the content
 * area to renderTo. currentX and currentY are one-element arrays that act as an in/out cursor.
 * drawBlock may move that cursor to an absolute spot before drawing.
 */
package app.forms;

import lib.shared.core.runtime.port.system.xml.NodeList2;
import app.forms.runtime.core.system.ValueSupplier;
import app.forms.core.util.base.Coercions;

/**
 * A block element with its own border, background and content flow.
 */
public class TableBlock extends BaseElement implements ValueSupplier
{
    /**
     * Passed to drawCellShading in drawBlock as the colour of the block's background.
     */
    private Color2 alignment;

    public PdfArray getLineStyle()
    {
        return lineStyle;
    }

    /**
     * Starts empty for each instance and is reached through getLineStyle. drawBlock hands it to
     * FlowLayout as the content to lay out.
     */
    private PdfArray lineStyle = new PdfArray();

    /**
     * Together with width, this switches drawBlock to absolute placement whenever either is
     * nonzero.
     */
    private double offset;

    public double getOffset()
    {
        return offset;
    }

    public void setAlignment(final Color2 alignment)
    {
        this.alignment = alignment;
    }

    public CellBorderSet getBorder()
    {
        return border;
    }

    private boolean fixedSize;

    /**
     * drawBlock deep-clones this before each use, so changes made to the copy during drawing never
     * persist.
     */
    private Rectangle2 margin = new Rectangle2();

    private boolean adjustable;

    private double width;

    private CellBorderSet border;

    private boolean allowSplit;
    private boolean keepOnPage;
    private double blockHeight;
    private double blockWidth;

    public double getWidth()
    {
        return width;
    }

    /**
     * The content width is layoutWidth minus the margin's llx and lly, so 500 with 20 and 30 gives
     * 450. The content height is the distance from currentY down to nestLevel.
     */
    final void drawBlock(double[] currentX,
                         double[] currentY,
                         double layoutWidth, Rectangle2 layoutMargin,
                         Page applyTo, double nestLevel,
                         lib.shared.core.runtime.port.system.xml.NodeList2 rowResult)
    {
        double layoutWidthInternal = layoutWidth - layoutMargin.getLlx() -
                layoutMargin.getLly();
        double layoutHeight = currentY[0] - nestLevel;

        var borderDistance = Coercions.castOrNull(margin.deepClone(), Rectangle2.class);

        // Absolute placement: width 40 with llx 10 puts x at 50, and y sits offset plus urx below
        // the visible top.
        if (getWidth() != 0 || getOffset() != 0)
        {
            currentX[0] = getWidth() + layoutMargin.getLlx();
            currentY[0] = applyTo.getVisibleRect().getTop() - getOffset() - layoutMargin.getUrx();
        }

        // Only the cloned margin changes, so a block that keeps to the page gets its upper
        // distance tied to the bottom of the block.
        if (adjustable && keepOnPage)
            borderDistance.setUry(currentY[0] - blockHeight);

        TableLayout.drawCellShading(new SizePair(currentX[0], currentY[0]), blockWidth, -blockHeight, getAlignment(), rowResult, 0, 0);

        boolean parsingResult;
        // A fixed size takes blockWidth instead of the computed width. keepOnPage takes
        // blockHeight and uses 0 as the final nesting argument.
        var currentCanvas =
                new FlowLayout(applyTo, getLineStyle(), rowResult,
                        fixedSize ? blockWidth : layoutWidthInternal,
                        keepOnPage ? blockHeight : layoutHeight,
                        borderDistance, currentX[0], currentY[0],
                        true, false,
                        true,
                        false,
                        1,
                        false, 1, keepOnPage?0: nestLevel);

        parsingResult = currentCanvas.layoutItems();


        // When the content did not fully fit and splitting is allowed, a copy of the page is
        // rendered.
        if (!parsingResult && allowSplit)
            Page.copyPage(applyTo).renderAll();


        TableLayout.drawCellBorders(border,
                new SizePair(currentX[0], currentY[0]), new SizePair(currentX[0] + blockWidth,
                        currentY[0] - blockHeight), rowResult, 0);


        renderTo(applyTo,
                new Rect(currentX[0], currentY[0] - layoutHeight, currentX[0] + layoutWidthInternal, currentY[0]));


    }

    public Color2 getAlignment()
    {
        return alignment;
    }

    public boolean isAllowSplit()
    {
        return allowSplit;
    }

    public void setAllowSplit(boolean allowSplit)
    {
        this.allowSplit = allowSplit;
    }


    public void setBorder(CellBorderSet border)
    {
        this.border = border;
    }

    /**
     * Only alignment, a deep copy of the border, and allowSplit carry over; every other field
     * keeps its default.
     */
    @Override
    public Object deepClone()
    {
        var block = new TableBlock();
        block.setAlignment(getAlignment());
        if (getBorder() != null)
            block.setBorder(Coercions.castOrNull(getBorder().deepClone(),
                    CellBorderSet.class));
        block.setAllowSplit(isAllowSplit());
        return block;
    }
}
