/*
 * Builds the normal ("N") and rollover ("R") appearance streams for an annotation from entries in
 * its dictionary: IC, OC, Q, Repeat and OverlayText. beforeRender obtains both XForms, registers
 * the Helv font on the rollover one, and replaces each form's content with the operator list that
 * getOperators returns for that state. Generation runs inside a FontRegistry render scope. The
 * getters fall back to defaults when an entry is missing or has the wrong type.
 */
package app.forms;

import java.util.List;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;
import app.forms.core.collections.ResizableList;

/**
 Class that represents the annotation appearance stream.
 */
public final class TextFieldAppearance2 extends Annotation2
{
    TextFieldAppearance2(final PdfStringObject element, PdfDestination parent)
    {
        super(element, parent);
    }

    /**
     Method that returns the drawing operators that are held within the current appearance stream. This method is
     internal and is meant to be overridden by the logic of each unique annotation type.

     @param st
     appearance state.
     @param ant
     annotation the operators are built for.
     @return List with all the content stream operators used by this appearance stream.
     */
    @Override
    protected final List getOperators(StateValue st, Annotation2 ant)
    {
        // Every list starts with SaveState and ends with EndOperators; a state name other than "R"
        // or "N" yields only those two operators.
        ResizableList operators = new ResizableList();

        operators.add(new ContentElement.SaveState());

        ContentElement operator;
        if ("R".equals(st.stateName))
        {
            // Applies the interior colour through InvokeXObject and SetLineStyle, then a rectangle
            // from the origin covering the whole annotation rect.
            operators.add(new ContentElement.InvokeXObject(getInteriorColor().toColorModel()));
            operators.add(new ContentElement.SetLineStyle(getInteriorColor().toColorModel()));
            operators.add(new ContentElement.ClipRectangle(0, 0, getRect().getWidth(), getRect().getHeight()));
            // The graphics state is restored before any text, so the text part runs outside the
            // saved state.
            operators.add(new ContentElement.RestoreState());

            // Text is drawn only when OverlayText is present as a string.
            if (getOverlayText() != null)
            {
                operators.add(new ContentElement.BeginText());
                operators.add(new ContentElement.InvokeXObject(getColor().toColorModel()));
                operators.add(new ContentElement.SetLineStyle(getColor().toColorModel()));

                // Holds the horizontal start offset of the text, despite the name.
                double width = 0;

                // Starts at the top of the rect; each line first moves down 10 and then shows the
                // text.
                double height = getRect().getHeight();

                ToggleModel font = TileConfig.load("Helvetica");

                // Quadding 1 keeps offset 0. Quadding 2 centres: width 100 with text width 40
                // gives (100-40)/2 = 30. Quadding 3 right-aligns the same text at 100-40 = 60.
                // Text width is measured at size 10, matching the SetFont size below.
                int quadding = this.getQuadding();
                if (quadding == 1)
                {
                    width = 0;
                }
                else if (quadding == 2)
                {
                    double strWidth = font.getPeer().getDouble(getOverlayText(), 10);
                    width = (getWidth() - strWidth) / 2.0;
                }
                else if (quadding == 3)
                {
                    double strWidth = font.getPeer().getDouble(getOverlayText(), 10);
                    width = getWidth() - strWidth;
                }

                // "Helv" is the name registered on the rollover form's font resources in
                // beforeRender.
                operators.add(new ContentElement.SetFont("Helv", 10));
                operators.add(new ContentElement.MoveText(width, height));
                // The body always runs once. With Repeat set, height counts down 10 per line:
                // starting at 25 it emits lines at 15 and 5, and then a third line that brings
                // height to -5 and ends the loop.
                do
                {
                    operators.add(new ContentElement.MoveText(0, -10));
                    operators.add(new ContentElement.ShowText(getOverlayText()));
                    height -= 10;
                }
                while (isRepeating() && height > 0.0);
                operator = new ContentElement.EndText();
                operators.add(operator);
            }

        }
        else if ("N".equals(st.stateName))
        {
            // The normal state strokes an outline-coloured rectangle of line width 5 over the full
            // rect.
            operators.add(new ContentElement.InvokeXObject(getOutlineColor().toColorModel()));
            operators.add(new ContentElement.SetLineStyle(getOutlineColor().toColorModel()));
            operators.add(new ContentElement.SetLineWidth(5));
            operators.add(new ContentElement.ClipRectangle(0, 0, getRect().getWidth(), getRect().getHeight()));
            operator = new ContentElement.StrokePath();
            operators.add(operator);
        }

        operators.add(new ContentElement.EndOperators());

        return operators;
    }

    /**
     * False unless "Repeat" is present and holds a boolean.
     */
    public final boolean isRepeating()
    {
        if (getDictionary().containsKey("Repeat"))
        {
            if (getDictionary().getItem("Repeat").asBoolean() != null)
                return getDictionary().getItem("Repeat").asBoolean().getBooleanValue();
        }

        return false;
    }

    /**
     * Falls back to Color2.ofSystem() when IC is absent, is not an array, or has fewer than three
     * entries. The first three components are used unscaled.
     */
    public final Color2 getInteriorColor()
    {
        Color2 interiorColor = Color2.ofSystem();
        if (getDictionary().containsKey("IC"))
        {
            PdfObject ic = getDictionary().getItem("IC");

            if (ic.asArray() == null)
            {
                return interiorColor;
            }

            if (ic.asArray().getCount() < 3)
            {
                return interiorColor;
            }

            interiorColor =
                new Color2(new double[]{ic.asArray().getNodeAt(0).asNumber().getDoubleValue(), ic.asArray().getNodeAt(1).asNumber().getDoubleValue(), ic.asArray().getNodeAt(2).asNumber().getDoubleValue()});
        }
        return interiorColor;

    }

    /**
     * Same fallbacks as the interior colour, but the components are divided by 255: OC [255, 128,
     * 0] becomes about 1.0, 0.502 and 0.0.
     */
    public final Color2 getOutlineColor()
    {
        Color2 outlineColor = Color2.ofSystem();
        if (getDictionary().containsKey("OC"))
        {
            PdfObject oc = getDictionary().getItem("OC");
            if (oc.asArray() == null)
            {
                return outlineColor;
            }

            if (oc.asArray().getCount() < 3)
            {
                return outlineColor;
            }

            outlineColor = new Color2(new double[]{oc.asArray().getNodeAt(0).asNumber().getDoubleValue() / 255.0, oc.asArray().getNodeAt(1).asNumber().getDoubleValue() / 255.0, oc.asArray().getNodeAt(2).asNumber().getDoubleValue() / 255.0});
        }
        return outlineColor;

    }

    /**
     Initializes all the necessary parameters before the actual rendering of the annotation.

     @param ant
     Annotation being initialized.
     */
    @Override
    final void beforeRender(Annotation2 ant)
    {
        // A hidden annotation keeps whatever appearance it already had.
        if (this.hidden)
        {
            return;
        }

        {
            XForm normal = this.buildAppearance("N", ant);
            XForm rollover = this.buildAppearance("R", ant);
            rollover.getResources().getFont().addType1Font("Helv", "Helvetica");

            // The finally block closes the render scope even if operator generation throws. Each
            // content list is cleared before filling, so rendering again replaces the operators
            // instead of appending to them.
            FontRegistry.beginRenderScope();
            try {
                normal.getContent().clear();
                normal.getContent().addAll(getOperators(new StateValue("N"), ant));
                rollover.getContent().clear();
                rollover.getContent().addAll(getOperators(new StateValue("R"), ant));
            } finally {
                FontRegistry.endRenderScope();
            }
        }
    }

    /**
     * Maps Q to the internal code used by getOperators: Q 1 becomes 2 (centred), Q 2 becomes 3
     * (right), and any other number, such as 0, becomes 1 (left). A missing or non-numeric Q also
     * gives 1.
     */
    public final int getQuadding()
    {
        if (getDictionary().containsKey("Q"))
        {
            if (getDictionary().getItem("Q").asNumber() != null)
            {
                switch (getDictionary().getItem("Q").asNumber().getIntValue())
                {
                    case 1:
                        return 2;
                    case 2:
                        return 3;
                    default:
                        return 1;
                }
            }
        }

        return 1;
    }

    /**
     * Null when OverlayText is absent or is not a string, which suppresses the text block in the
     * rollover state.
     */
    public final String getOverlayText()
    {
        if (getDictionary().containsKey("OverlayText"))
        {
            PdfObject ot = getDictionary().getItem("OverlayText");
            if (ot.asString() != null)
            {
                return ot.asString().getText();
            }
        }

        return null;
    }
}
