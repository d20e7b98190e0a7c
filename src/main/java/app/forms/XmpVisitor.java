/*
 * Declares one visit overload per content-stream operator class nested in ContentElement, so a
 * single implementor can handle every operator kind. Java picks an overload from the argument's
 * static type, and no overload takes ContentElement itself, so a caller must pass a value typed as
 * the concrete operator class. There are no default methods, so each implementor has to supply
 * every overload, and adding an operator class here forces all implementors to change.
 */
package app.forms;

public interface XmpVisitor {
    void visit(ContentElement.MoveTo operator);

    void visit(ContentElement.LineTo operator);

    void visit(ContentElement.CurveTo operator);

    void visit(ContentElement.ConcatMatrix operator);

    void visit(ContentElement.SetFontSize operator);

    /**
     * ShowText, ShowGlyphs and ShowGlyphsAdjusted are separate overloads, so an implementor
     * collecting shown text must handle each one to see every string.
     */
    void visit(ContentElement.ShowText operator);

    void visit(ContentElement.SetCharSpacing operator);

    void visit(ContentElement.SetWordSpacing operator);

    void visit(ContentElement.SetHorizontalScale operator);

    void visit(ContentElement.SetLeading operator);

    void visit(ContentElement.SetDashPattern operator);

    void visit(ContentElement.SetRenderMode operator);

    void visit(ContentElement.SetRise operator);

    /**
     * BeginText and EndText arrive as separate calls. An implementor tracking text objects must
     * pair them itself, because the interface keeps no state.
     */
    void visit(ContentElement.BeginText operator);

    void visit(ContentElement.RestoreState operator);

    void visit(ContentElement.EndText operator);

    void visit(ContentElement.SetTextMatrix operator);

    void visit(ContentElement.ClosePath operator);

    void visit(ContentElement.Rectangle operator);

    void visit(ContentElement.SetFont operator);

    void visit(ContentElement.StrokePath operator);

    void visit(ContentElement.FillPath operator);

    void visit(ContentElement.SetFillColor operator);

    void visit(ContentElement.SetStrokeColor operator);

    void visit(ContentElement.SetColorSpace operator);

    void visit(ContentElement.SetPattern operator);

    void visit(ContentElement.SetShading operator);

    /**
     * Marked content, like the compatibility section below, also comes as separate begin and end
     * calls, and matching any nesting is left to the implementor.
     */
    void visit(ContentElement.BeginMarkedContent operator);

    void visit(ContentElement.EndMarkedContent operator);

    void visit(ContentElement.BeginCompat operator);

    void visit(ContentElement.EndCompat operator);

    void visit(ContentElement.DrawImage operator);

    void visit(ContentElement.SetMatrixRaw operator);

    void visit(ContentElement.SetRenderIntent operator);

    void visit(ContentElement.SetFlatness operator);

    void visit(ContentElement.SetLineCap operator);

    void visit(ContentElement.SetLineJoin operator);

    void visit(ContentElement.SetMiterLimit operator);

    void visit(ContentElement.SetExtGState operator);

    void visit(ContentElement.PaintPath operator);

    void visit(ContentElement.SetClipPath operator);

    void visit(ContentElement.InvokeXObject operator);

    void visit(ContentElement.ClipPath operator);

    void visit(ContentElement.SetMarkedName operator);

    void visit(ContentElement.Marker operator);

    void visit(ContentElement.SetTextRender operator);

    void visit(ContentElement.ShadingFill operator);

    void visit(ContentElement.InlineImage operator);

    void visit(ContentElement.SetSmoothness operator);

    void visit(ContentElement.SetIntent operator);

    /**
     * Colour operators are spread through the list (SetFillColor, SetGray, SetRgb, SetCmyk and
     * others), so an implementor tracking colour state must cover each of these overloads rather
     * than one.
     */
    void visit(ContentElement.SetGray operator);

    void visit(ContentElement.SetRgb operator);

    /**
     * SaveState pairs with RestoreState declared above. An implementor keeping a state stack must
     * push here and pop there.
     */
    void visit(ContentElement.SaveState operator);

    void visit(ContentElement.SetCmykFill operator);

    void visit(ContentElement.SetCmyk operator);

    void visit(ContentElement.SetSpaceFill operator);

    void visit(ContentElement.Type3Glyph operator);

    void visit(ContentElement.Type3Width operator);

    void visit(ContentElement.TextPosition operator);

    void visit(ContentElement.NextLine operator);

    void visit(ContentElement.TextLine operator);

    void visit(ContentElement.SetLineWidth operator);

    void visit(ContentElement.ShowGlyphs operator);

    void visit(ContentElement.EndFormObject operator);

    void visit(ContentElement.SetDashArray operator);

    void visit(ContentElement.SetNamedColor operator);

    void visit(ContentElement.SetGraphicsState operator);

    void visit(ContentElement.ShowGlyphsAdjusted operator);

    void visit(ContentElement.MoveNextLine operator);

    void visit(ContentElement.SetCharWidth operator);

    void visit(ContentElement.SetLineStyle operator);

    void visit(ContentElement.SetCharScale operator);

    void visit(ContentElement.SetNamedColorSpace operator);

    /**
     * Every overload returns void, so implementors must keep any results in their own fields
     * rather than return them.
     */
    void visit(ContentElement.EndPath operator);
}
