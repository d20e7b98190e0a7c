package app.forms;

import app.forms.core.util.base.Coercions;

/**
 * This class collects the visited operators that match the specific node.
 */
public final class NodeCollector extends ItemListBase implements XmpVisitor
{
    /**
     * The node to match against.
     */
    private ContentElement node;

    /**
     * Initializes a new instance of the NodeCollector class.
     *
     * @param node The node.
     */
    public NodeCollector(final ContentElement node)
    {
        // The node is fixed for the life of the collector; every visit method tests the visited
        // operator against it and never changes it.
        this.node = node;
    }

    /**
     * The Begin Text ({@see ContentElement.BeginText}) visitor method.
     *
     * @param content The operator.
     */
    @Override
    public final void visit(final ContentElement.BeginText content)
    {
        // Matching is by the runtime type of the node alone: any node that is a BeginText,
        // including a subclass, accepts every BeginText operator visited, whatever its operands.
        if (this.node instanceof ContentElement.BeginText)
        {
            // Items are appended in visit order and nothing is removed, so a matching operator
            // visited twice appears twice in the list.
            getItems().add(content);
        }

    }

    /**
     * The Close Path ({@see ContentElement.ClosePath}) visitor method.
     *
     * @param path The operator.
     */
    @Override
    public final void visit(final ContentElement.ClosePath path)
    {
        // Besides a ClosePath node, any node for which isWrapped returns true also collects
        // ClosePath operators, so one such node gathers several path operators at once.
        if (this.node instanceof ContentElement.ClosePath || ContentElement.isWrapped(this.node))
        {
            // This is reached for a ClosePath node or for any node that isWrapped accepts; both
            // add to the same list.
            getItems().add(path);
        }
    }

    /**
     * The Move To ({@see ContentElement.MoveTo}) visitor method.
     *
     * @param path The operator.
     */
    @Override
    public final void visit(final ContentElement.MoveTo path)
    {
        // A MoveTo node matches every MoveTo operator; coordinates are not compared.
        if (this.node instanceof ContentElement.MoveTo)
        {
            getItems().add(path);
        }
    }

    /**
     * The Concat Matrix ({@see ContentElement.ConcatMatrix}) visitor method.
     *
     * @param matrix The operator.
     */
    @Override
    public final void visit(final ContentElement.ConcatMatrix matrix)
    {
        // Only the node's type is checked, so two ConcatMatrix operators with different matrices
        // both match a ConcatMatrix node.
        if (this.node instanceof ContentElement.ConcatMatrix)
        {
            getItems().add(matrix);
        }
    }

    /**
     * The Line To ({@see ContentElement.LineTo}) visitor method.
     *
     * @param path The operator.
     */
    @Override
    public final void visit(final ContentElement.LineTo path)
    {
        if (this.node instanceof ContentElement.LineTo)
        {
            getItems().add(path);
        }
    }

    /**
     * The Curve To ({@see ContentElement.CurveTo}) visitor method.
     *
     * @param path The operator.
     */
    @Override
    public final void visit(final ContentElement.CurveTo path)
    {
        if (this.node instanceof ContentElement.CurveTo)
        {
            getItems().add(path);
        }
    }

    /**
     * The Rectangle ({@see ContentElement.Rectangle}) visitor method.
     *
     * @param path The operator.
     */
    @Override
    public final void visit(final ContentElement.Rectangle path)
    {
        // Rectangle operators are also collected for nodes that isWrapped accepts, the same rule
        // as ClosePath, ClipPath and ImageMask.
        if (this.node instanceof ContentElement.Rectangle || ContentElement.isWrapped(this.node))
        {
            getItems().add(path);
        }
    }

    /**
     * The Show Text ({@see ContentElement.ShowText}) visitor method.
     *
     * @param content The operator.
     */
    @Override
    public final void visit(final ContentElement.ShowText content)
    {
        if (this.node instanceof ContentElement.ShowText)
        {
            getItems().add(content);
        }
    }

    /**
     * The Show Text With Glyph Positioning ({@see ContentElement.ShowTextArray}) visitor method.
     *
     * @param content The operator.
     */
        public final void visit(final ContentElement.ShowTextArray content)
    {
        if (this.node instanceof ContentElement.ShowTextArray)
        {
            getItems().add(content);
        }
    }

    /**
     * The Set Font ({@see ContentElement.SetFont}) visitor method.
     *
     * @param font The operator.
     */
    @Override
    public final void visit(final ContentElement.SetFont font)
    {
        if (this.node instanceof ContentElement.SetFont)
        {
            getItems().add(font);
        }
    }

    /**
     * The Set Dash Pattern ({@see ContentElement.SetDashPattern}) visitor method.
     *
     * @param dash The operator.
     */
    @Override
    public final void visit(final ContentElement.SetDashPattern dash)
    {
        if (this.node instanceof ContentElement.SetDashPattern)
        {
            getItems().add(dash);
        }
    }

    /**
     * The Stroke ({@see ContentElement.Stroke}) visitor method.
     *
     * @param path The operator.
     */
        public final void visit(final ContentElement.Stroke path)
    {
        // A Container node collects Stroke operators as well as a Stroke node does; a Container
        // node also collects InlineImage and Shape operators.
        if (this.node instanceof ContentElement.Container
            || this.node instanceof ContentElement.Stroke)
        {
            getItems().add(path);
        }
    }

    /**
     * The Fill ({@see ContentElement.Fill}) visitor method.
     *
     * @param path The operator.
     */
        public final void visit(final ContentElement.Fill path)
    {
        if (this.node instanceof ContentElement.Fill)
        {
            getItems().add(path);
        }
    }

    /**
     * The Fill Path ({@see ContentElement.FillPath}) visitor method.
     *
     * @param path The operator.
     */
    @Override
    public final void visit(final ContentElement.FillPath path)
    {
        if (this.node instanceof ContentElement.FillPath)
        {
            getItems().add(path);
        }
    }

    /**
     * The Restore State ({@see ContentElement.RestoreState}) visitor method.
     *
     * @param path The operator.
     */
    @Override
    public final void visit(final ContentElement.RestoreState path)
    {
        if (this.node instanceof ContentElement.RestoreState)
        {
            getItems().add(path);
        }
    }

    /**
     * The Clip Path ({@see ContentElement.ClipPath}) visitor method.
     *
     * @param path The operator.
     */
    @Override
    public final void visit(final ContentElement.ClipPath path)
    {
        if (this.node instanceof ContentElement.ClipPath || ContentElement.isWrapped(this.node))
        {
            getItems().add(path);
        }
    }

    /**
     * The Set Line Cap ({@see ContentElement.SetLineCap}) visitor method.
     *
     * @param cap The operator.
     */
    @Override
    public final void visit(final ContentElement.SetLineCap cap)
    {
        if (this.node instanceof ContentElement.SetLineCap)
        {
            getItems().add(cap);
        }
    }

    /**
     * The Set Color Space ({@see ContentElement.SetColorSpace}) visitor method.
     *
     * @param cs The operator.
     */
    @Override
    public final void visit(final ContentElement.SetColorSpace cs)
    {
        // A Composite node collects SetColorSpace operators; the same Composite rule applies to
        // TextLeading, Restore, Group, Opacity, Pattern and Font.
        if (this.node instanceof ContentElement.Composite
            || this.node instanceof ContentElement.SetColorSpace)
        {
            getItems().add(cs);
        }
    }

    /**
     * The Set Fill Color ({@see ContentElement.SetFillColor}) visitor method.
     *
     * @param color The operator.
     */
    @Override
    public final void visit(final ContentElement.SetFillColor color)
    {
        // Only a SetFillColor node gets past this test, so the casts below always yield a
        // SetFillColor and never null.
        if (this.node instanceof ContentElement.SetFillColor)
        {
            // The node's color value acts as a filter: when it is null every SetFillColor operator
            // matches, otherwise only operators whose color value equals the node's. The equals
            // call is made on the node's value, so an operator with a null color value matches
            // only the null-value case.
            if (Coercions.castOrNull(
                    this.node, ContentElement.SetFillColor.class).getColorValue() == null
                || Coercions.castOrNull(this.node, ContentElement.SetFillColor.class).getColorValue().equals(
                    color.getColorValue()))
            {
                // Reached only when the node has no color value or its value equals this
                // operator's.
                getItems().add(color);
            }
        }
    }

    /**
     * The Set Miter Limit ({@see ContentElement.SetMiterLimit}) visitor method.
     *
     * @param limit The operator.
     */
    @Override
    public final void visit(final ContentElement.SetMiterLimit limit)
    {
        if (this.node instanceof ContentElement.SetMiterLimit)
        {
            getItems().add(limit);
        }
    }

    /**
     * The Text Matrix ({@see ContentElement.TextMatrix}) visitor method.
     *
     * @param text The operator.
     */
        public final void visit(final ContentElement.TextMatrix text)
    {
        if (this.node instanceof ContentElement.TextMatrix)
        {
            getItems().add(text);
        }
    }

    /**
     * The Text Leading ({@see ContentElement.TextLeading}) visitor method.
     *
     * @param text The operator.
     */
        public final void visit(final ContentElement.TextLeading text)
    {
        // TextLeading operators are collected for Composite nodes too, not only for TextLeading
        // nodes.
        if (this.node instanceof ContentElement.Composite
            || this.node instanceof ContentElement.TextLeading)
        {
            getItems().add(text);
        }
    }

    /**
     * The Text Rise ({@see ContentElement.TextRise}) visitor method.
     *
     * @param text The operator.
     */
        public final void visit(final ContentElement.TextRise text)
    {
        if (this.node instanceof ContentElement.TextRise)
        {
            getItems().add(text);
        }
    }

    /**
     * The Text Render Mode ({@see ContentElement.TextRenderMode}) visitor method.
     *
     * @param text The operator.
     */
        public final void visit(final ContentElement.TextRenderMode text)
    {
        if (this.node instanceof ContentElement.TextRenderMode)
        {
            getItems().add(text);
        }
    }

    /**
     * The Text Word Spacing ({@see ContentElement.TextWordSpacing}) visitor method.
     *
     * @param text The operator.
     */
        public final void visit(final ContentElement.TextWordSpacing text)
    {
        if (this.node instanceof ContentElement.TextWordSpacing)
        {
            getItems().add(text);
        }
    }

    /**
     * The Text Character Spacing ({@see ContentElement.TextCharSpacing}) visitor method.
     *
     * @param text The operator.
     */
        public final void visit(final ContentElement.TextCharSpacing text)
    {
        if (this.node instanceof ContentElement.TextCharSpacing)
        {
            getItems().add(text);
        }
    }

    /**
     * The Set Stroke Color ({@see ContentElement.SetStrokeColor}) visitor method.
     *
     * @param color The operator.
     */
    @Override
    public final void visit(final ContentElement.SetStrokeColor color)
    {
        if (this.node instanceof ContentElement.SetStrokeColor)
        {
            getItems().add(color);
        }
    }

    /**
     * The Set Character Width ({@see ContentElement.SetCharWidth}) visitor method.
     *
     * @param width The operator.
     */
    @Override
    public final void visit(final ContentElement.SetCharWidth width)
    {
        if (this.node instanceof ContentElement.SetCharWidth)
        {
            getItems().add(width);
        }
    }

    /**
     * The Marker ({@see ContentElement.Marker}) visitor method.
     *
     * @param marker The operator.
     */
    @Override
    public final void visit(final ContentElement.Marker marker)
    {
        // Unlike most visit methods, this compares exact runtime types, not instanceof: a subclass
        // of ShowGlyphs or Marker does not match. A ShowGlyphs node also collects Marker
        // operators.
        if (this.node.getClass() == ContentElement.ShowGlyphs.class
            || this.node.getClass() == ContentElement.Marker.class)
        {
            getItems().add(marker);
        }
    }

    /**
     * The Marked Content ({@see ContentElement.MarkedContent}) visitor method.
     *
     * @param marker The operator.
     */
        public final void visit(final ContentElement.MarkedContent marker)
    {
        // Exact type comparison as for Marker: a ShowGlyphs node or a node whose type is exactly
        // MarkedContent collects MarkedContent operators; subclasses are not matched.
        if (this.node.getClass() == ContentElement.ShowGlyphs.class
            || this.node.getClass() == ContentElement.MarkedContent.class)
        {
            getItems().add(marker);
        }
    }

    /**
     * The Begin Marked ({@see ContentElement.BeginMarked}) visitor method.
     *
     * @param marker The operator.
     */
        public final void visit(final ContentElement.BeginMarked marker)
    {
        if (this.node instanceof ContentElement.BeginMarked)
        {
            getItems().add(marker);
        }
    }

    /**
     * The End Marked ({@see ContentElement.EndMarked}) visitor method.
     *
     * @param marker The operator.
     */
        public final void visit(final ContentElement.EndMarked marker)
    {
        if (this.node instanceof ContentElement.EndMarked)
        {
            getItems().add(marker);
        }
    }

    /**
     * The Image ({@see ContentElement.Image}) visitor method.
     *
     * @param image The operator.
     */
        public final void visit(final ContentElement.Image image)
    {
        if (this.node instanceof ContentElement.Image)
        {
            getItems().add(image);
        }
    }

    /**
     * The Image Mask ({@see ContentElement.ImageMask}) visitor method.
     *
     * @param image The operator.
     */
        public final void visit(final ContentElement.ImageMask image)
    {
        // ImageMask operators are collected for ImageMask nodes and for any node that isWrapped
        // accepts.
        if (this.node instanceof ContentElement.ImageMask || ContentElement.isWrapped(this.node))
        {
            getItems().add(image);
        }
    }

    /**
     * The Inline Image ({@see ContentElement.InlineImage}) visitor method.
     *
     * @param image The operator.
     */
    @Override
    public final void visit(final ContentElement.InlineImage image)
    {
        // A Container node collects InlineImage operators, the same rule as for Stroke and Shape.
        if (this.node instanceof ContentElement.Container
            || this.node instanceof ContentElement.InlineImage)
        {
            getItems().add(image);
        }
    }

    /**
     * The Shading ({@see ContentElement.Shading}) visitor method.
     *
     * @param shading The operator.
     */
        public final void visit(final ContentElement.Shading shading)
    {
        if (this.node instanceof ContentElement.Shading)
        {
            getItems().add(shading);
        }
    }

    /**
     * The Annotation ({@see ContentElement.Annotation}) visitor method.
     *
     * @param annotation The operator.
     */
        public final void visit(final ContentElement.Annotation annotation)
    {
        if (this.node instanceof ContentElement.Annotation)
        {
            getItems().add(annotation);
        }
    }

    /**
     * The Separation ({@see ContentElement.Separation}) visitor method.
     *
     * @param separation The operator.
     */
        public final void visit(final ContentElement.Separation separation)
    {
        if (this.node instanceof ContentElement.Separation)
        {
            getItems().add(separation);
        }
    }

    /**
     * The Text State ({@see ContentElement.TextState}) visitor method.
     *
     * @param state The operator.
     */
        public final void visit(final ContentElement.TextState state)
    {
        // A LayerRef node collects TextState operators as well as LayerRef operators, the latter
        // through its own visit method.
        if (this.node instanceof ContentElement.LayerRef
            || this.node instanceof ContentElement.TextState)
        {
            getItems().add(state);
        }
    }

    /**
     * The Paint Path ({@see ContentElement.PaintPath}) visitor method.
     *
     * @param path The operator.
     */
    @Override
    public final void visit(final ContentElement.PaintPath path)
    {
        if (this.node instanceof ContentElement.PaintPath)
        {
            getItems().add(path);
        }
    }

    /**
     * The Comment ({@see ContentElement.Comment}) visitor method.
     *
     * @param comment The operator.
     */
        public final void visit(final ContentElement.Comment comment)
    {
        if (this.node instanceof ContentElement.Comment)
        {
            getItems().add(comment);
        }
    }

    /**
     * The Invoke XObject ({@see ContentElement.InvokeXObject}) visitor method.
     *
     * @param xObject The operator.
     */
    @Override
    public final void visit(final ContentElement.InvokeXObject xObject)
    {
        if (this.node instanceof ContentElement.InvokeXObject
            && (!(this.node instanceof NameMatcher) || ((NameMatcher) this.node).matches(xObject)))
        {
            getItems().add(xObject);
        }
    }

    /**
     * The Transform ({@see ContentElement.Transform}) visitor method.
     *
     * @param transform The operator.
     */
        public final void visit(final ContentElement.Transform transform)
    {
        if (this.node instanceof ContentElement.Transform)
        {
            getItems().add(transform);
        }
    }

    /**
     * The Restore ({@see ContentElement.Restore}) visitor method.
     *
     * @param state The operator.
     */
        public final void visit(final ContentElement.Restore state)
    {
        // Restore operators match a Composite node or a Restore node.
        if (this.node instanceof ContentElement.Composite || this.node instanceof ContentElement.Restore)
        {
            getItems().add(state);
        }
    }

    /**
     * The Clip ({@see ContentElement.Clip}) visitor method.
     *
     * @param clip The operator.
     */
        public final void visit(final ContentElement.Clip clip)
    {
        if (this.node instanceof ContentElement.Clip)
        {
            getItems().add(clip);
        }
    }

    /**
     * The Dash ({@see ContentElement.Dash}) visitor method.
     *
     * @param dash The operator.
     */
        public final void visit(final ContentElement.Dash dash)
    {
        if (this.node instanceof ContentElement.Dash)
        {
            getItems().add(dash);
        }
    }

    /**
     * The Flatness ({@see ContentElement.Flatness}) visitor method.
     *
     * @param flatness The operator.
     */
        public final void visit(final ContentElement.Flatness flatness)
    {
        if (this.node instanceof ContentElement.Flatness)
        {
            getItems().add(flatness);
        }
    }

    /**
     * The Group ({@see ContentElement.Group}) visitor method.
     *
     * @param group The operator.
     */
        public final void visit(final ContentElement.Group group)
    {
        // Group operators are collected for Composite nodes and for Group nodes.
        if (this.node instanceof ContentElement.Composite || this.node instanceof ContentElement.Group)
        {
            getItems().add(group);
        }
    }

    /**
     * The Skew ({@see ContentElement.Skew}) visitor method.
     *
     * @param skew The operator.
     */
        public final void visit(final ContentElement.Skew skew)
    {
        if (this.node instanceof ContentElement.Skew)
        {
            getItems().add(skew);
        }
    }

    /**
     * The Gradient ({@see ContentElement.Gradient}) visitor method.
     *
     * @param gradient The operator.
     */
        public final void visit(final ContentElement.Gradient gradient)
    {
        if (this.node instanceof ContentElement.Gradient)
        {
            getItems().add(gradient);
        }
    }

    /**
     * The Blend ({@see ContentElement.Blend}) visitor method.
     *
     * @param blend The operator.
     */
        public final void visit(final ContentElement.Blend blend)
    {
        if (this.node instanceof ContentElement.Blend)
        {
            getItems().add(blend);
        }
    }

    /**
     * The Shape ({@see ContentElement.Shape}) visitor method.
     *
     * @param shape The operator.
     */
        public final void visit(final ContentElement.Shape shape)
    {
        // Shape operators are collected for Container nodes and for Shape nodes.
        if (this.node instanceof ContentElement.Container || this.node instanceof ContentElement.Shape)
        {
            getItems().add(shape);
        }
    }

    /**
     * The Save State ({@see ContentElement.SaveState}) visitor method.
     *
     * @param state The operator.
     */
    @Override
    public final void visit(final ContentElement.SaveState state)
    {
        if (this.node instanceof ContentElement.SaveState)
        {
            getItems().add(state);
        }
    }

    /**
     * The Stop ({@see ContentElement.Stop}) visitor method.
     *
     * @param stop The operator.
     */
        public final void visit(final ContentElement.Stop stop)
    {
        if (this.node instanceof ContentElement.Stop)
        {
            getItems().add(stop);
        }
    }

    /**
     * The Opacity ({@see ContentElement.Opacity}) visitor method.
     *
     * @param opacity The operator.
     */
        public final void visit(final ContentElement.Opacity opacity)
    {
        // Opacity operators are collected for Composite nodes and for Opacity nodes.
        if (this.node instanceof ContentElement.Composite
            || this.node instanceof ContentElement.Opacity)
        {
            getItems().add(opacity);
        }
    }

    /**
     * The Translate ({@see ContentElement.Translate}) visitor method.
     *
     * @param translate The operator.
     */
        public final void visit(final ContentElement.Translate translate)
    {
        if (this.node instanceof ContentElement.Translate)
        {
            getItems().add(translate);
        }
    }

    /**
     * The Underline ({@see ContentElement.Underline}) visitor method.
     *
     * @param underline The operator.
     */
        public final void visit(final ContentElement.Underline underline)
    {
        if (this.node instanceof ContentElement.Underline)
        {
            getItems().add(underline);
        }
    }

    /**
     * The Matrix ({@see ContentElement.Matrix}) visitor method.
     *
     * @param matrix The operator.
     */
        public final void visit(final ContentElement.Matrix matrix)
    {
        if (this.node instanceof ContentElement.Matrix)
        {
            getItems().add(matrix);
        }
    }

    /**
     * The Rotate ({@see ContentElement.Rotate}) visitor method.
     *
     * @param rotate The operator.
     */
        public final void visit(final ContentElement.Rotate rotate)
    {
        if (this.node instanceof ContentElement.Rotate)
        {
            getItems().add(rotate);
        }
    }

    /**
     * The Pattern ({@see ContentElement.Pattern}) visitor method.
     *
     * @param pattern The operator.
     */
        public final void visit(final ContentElement.Pattern pattern)
    {
        // Pattern operators are collected for Composite nodes and for Pattern nodes.
        if (this.node instanceof ContentElement.Composite
            || this.node instanceof ContentElement.Pattern)
        {
            getItems().add(pattern);
        }
    }

    /**
     * The Extent ({@see ContentElement.Extent}) visitor method.
     *
     * @param extent The operator.
     */
        public final void visit(final ContentElement.Extent extent)
    {
        if (this.node instanceof ContentElement.Extent)
        {
            getItems().add(extent);
        }
    }

    /**
     * The Set Line Width ({@see ContentElement.SetLineWidth}) visitor method.
     *
     * @param lineWidth The operator.
     */
    @Override
    public final void visit(final ContentElement.SetLineWidth lineWidth)
    {
        if (this.node instanceof ContentElement.SetLineWidth)
        {
            getItems().add(lineWidth);
        }
    }

    /**
     * The Cap ({@see ContentElement.Cap}) visitor method.
     *
     * @param cap The operator.
     */
        public final void visit(final ContentElement.Cap cap)
    {
        if (this.node instanceof ContentElement.Cap)
        {
            getItems().add(cap);
        }
    }

    /**
     * The End Form ({@see ContentElement.EndFormObject}) visitor method.
     *
     * @param form The operator.
     */
    @Override
    public final void visit(final ContentElement.EndFormObject form)
    {
        if (this.node instanceof ContentElement.EndFormObject)
        {
            getItems().add(form);
        }
    }

    /**
     * The Join ({@see ContentElement.Join}) visitor method.
     *
     * @param join The operator.
     */
        public final void visit(final ContentElement.Join join)
    {
        if (this.node instanceof ContentElement.Join)
        {
            getItems().add(join);
        }
    }

    /**
     * The Miter ({@see ContentElement.Miter}) visitor method.
     *
     * @param miter The operator.
     */
        public final void visit(final ContentElement.Miter miter)
    {
        if (this.node instanceof ContentElement.Miter)
        {
            getItems().add(miter);
        }
    }

    /**
     * The Set Graphics State ({@see ContentElement.SetGraphicsState}) visitor method.
     *
     * @param state The operator.
     */
    @Override
    public final void visit(final ContentElement.SetGraphicsState state)
    {
        if (this.node instanceof ContentElement.SetGraphicsState)
        {
            getItems().add(state);
        }
    }

    /**
     * The Content ({@see ContentElement.Dictionary}) visitor method.
     *
     * @param content The operator.
     */
        public final void visit(final ContentElement.Dictionary content)
    {
        if (this.node instanceof ContentElement.Dictionary)
        {
            getItems().add(content);
        }
    }

    /**
     * The Font ({@see ContentElement.Font}) visitor method.
     *
     * @param font The operator.
     */
        public final void visit(final ContentElement.Font font)
    {
        // Font operators are collected for Composite nodes and for Font nodes; SetFont operators
        // are matched separately and only by SetFont nodes.
        if (this.node instanceof ContentElement.Composite || this.node instanceof ContentElement.Font)
        {
            getItems().add(font);
        }
    }

    /**
     * The Layer ({@see ContentElement.LayerRef}) visitor method.
     *
     * @param layer The operator.
     */
        public final void visit(final ContentElement.LayerRef layer)
    {
        // A LayerRef node collects LayerRef operators here and TextState operators in the
        // TextState visit method.
        if (this.node instanceof ContentElement.LayerRef)
        {
            getItems().add(layer);
        }

    }

    /**
     * The Set Line Style ({@see ContentElement.SetLineStyle}) visitor method.
     *
     * @param style The operator.
     */
    @Override
    public final void visit(final ContentElement.SetLineStyle style)
    {
        if (this.node instanceof ContentElement.SetLineStyle)
        {
            getItems().add(style);
        }
    }

    /**
     * The Scale ({@see ContentElement.Scale}) visitor method.
     *
     * @param scale The operator.
     */
        public final void visit(final ContentElement.Scale scale)
    {
        if (this.node instanceof ContentElement.Scale)
        {
            getItems().add(scale);
        }
    }

    /**
     * The Offset ({@see ContentElement.Offset}) visitor method.
     *
     * @param offset The operator.
     */
        public final void visit(final ContentElement.Offset offset)
    {
        if (this.node instanceof ContentElement.Offset)
        {
            getItems().add(offset);
        }
    }

    /**
     * The Rotation ({@see ContentElement.Rotation}) visitor method.
     *
     * @param rotation The operator.
     */
        public final void visit(final ContentElement.Rotation rotation)
    {
        if (this.node instanceof ContentElement.Rotation)
        {
            getItems().add(rotation);
        }
    }

    /** Collects the operator when the node is of the given operator type (as every visit does). */
    private void collect(final Class<?> type, final ContentElement operator)
    {
        if (type.isInstance(this.node))
        {
            getItems().add(operator);
        }
    }

    @Override
    public final void visit(final ContentElement.BeginCompat operator)
    {
        collect(ContentElement.BeginCompat.class, operator);
    }

    @Override
    public final void visit(final ContentElement.BeginMarkedContent operator)
    {
        collect(ContentElement.BeginMarkedContent.class, operator);
    }

    @Override
    public final void visit(final ContentElement.DrawImage operator)
    {
        collect(ContentElement.DrawImage.class, operator);
    }

    @Override
    public final void visit(final ContentElement.EndCompat operator)
    {
        collect(ContentElement.EndCompat.class, operator);
    }

    @Override
    public final void visit(final ContentElement.EndMarkedContent operator)
    {
        collect(ContentElement.EndMarkedContent.class, operator);
    }

    @Override
    public final void visit(final ContentElement.EndPath operator)
    {
        collect(ContentElement.EndPath.class, operator);
    }

    @Override
    public final void visit(final ContentElement.EndText operator)
    {
        collect(ContentElement.EndText.class, operator);
    }

    @Override
    public final void visit(final ContentElement.MoveNextLine operator)
    {
        collect(ContentElement.MoveNextLine.class, operator);
    }

    @Override
    public final void visit(final ContentElement.NextLine operator)
    {
        collect(ContentElement.NextLine.class, operator);
    }

    @Override
    public final void visit(final ContentElement.SetCharScale operator)
    {
        collect(ContentElement.SetCharScale.class, operator);
    }

    @Override
    public final void visit(final ContentElement.SetCharSpacing operator)
    {
        collect(ContentElement.SetCharSpacing.class, operator);
    }

    @Override
    public final void visit(final ContentElement.SetClipPath operator)
    {
        collect(ContentElement.SetClipPath.class, operator);
    }

    @Override
    public final void visit(final ContentElement.SetCmyk operator)
    {
        collect(ContentElement.SetCmyk.class, operator);
    }

    @Override
    public final void visit(final ContentElement.SetCmykFill operator)
    {
        collect(ContentElement.SetCmykFill.class, operator);
    }

    @Override
    public final void visit(final ContentElement.SetDashArray operator)
    {
        collect(ContentElement.SetDashArray.class, operator);
    }

    @Override
    public final void visit(final ContentElement.SetExtGState operator)
    {
        collect(ContentElement.SetExtGState.class, operator);
    }

    @Override
    public final void visit(final ContentElement.SetFlatness operator)
    {
        collect(ContentElement.SetFlatness.class, operator);
    }

    @Override
    public final void visit(final ContentElement.SetFontSize operator)
    {
        collect(ContentElement.SetFontSize.class, operator);
    }

    @Override
    public final void visit(final ContentElement.SetGray operator)
    {
        collect(ContentElement.SetGray.class, operator);
    }

    @Override
    public final void visit(final ContentElement.SetHorizontalScale operator)
    {
        collect(ContentElement.SetHorizontalScale.class, operator);
    }

    @Override
    public final void visit(final ContentElement.SetIntent operator)
    {
        collect(ContentElement.SetIntent.class, operator);
    }

    @Override
    public final void visit(final ContentElement.SetLeading operator)
    {
        collect(ContentElement.SetLeading.class, operator);
    }

    @Override
    public final void visit(final ContentElement.SetLineJoin operator)
    {
        collect(ContentElement.SetLineJoin.class, operator);
    }

    @Override
    public final void visit(final ContentElement.SetMarkedName operator)
    {
        collect(ContentElement.SetMarkedName.class, operator);
    }

    @Override
    public final void visit(final ContentElement.SetMatrixRaw operator)
    {
        collect(ContentElement.SetMatrixRaw.class, operator);
    }

    @Override
    public final void visit(final ContentElement.SetNamedColor operator)
    {
        collect(ContentElement.SetNamedColor.class, operator);
    }

    @Override
    public final void visit(final ContentElement.SetNamedColorSpace operator)
    {
        collect(ContentElement.SetNamedColorSpace.class, operator);
    }

    @Override
    public final void visit(final ContentElement.SetPattern operator)
    {
        collect(ContentElement.SetPattern.class, operator);
    }

    @Override
    public final void visit(final ContentElement.SetRenderIntent operator)
    {
        collect(ContentElement.SetRenderIntent.class, operator);
    }

    @Override
    public final void visit(final ContentElement.SetRenderMode operator)
    {
        collect(ContentElement.SetRenderMode.class, operator);
    }

    @Override
    public final void visit(final ContentElement.SetRgb operator)
    {
        collect(ContentElement.SetRgb.class, operator);
    }

    @Override
    public final void visit(final ContentElement.SetRise operator)
    {
        collect(ContentElement.SetRise.class, operator);
    }

    @Override
    public final void visit(final ContentElement.SetShading operator)
    {
        collect(ContentElement.SetShading.class, operator);
    }

    @Override
    public final void visit(final ContentElement.SetSmoothness operator)
    {
        collect(ContentElement.SetSmoothness.class, operator);
    }

    @Override
    public final void visit(final ContentElement.SetSpaceFill operator)
    {
        collect(ContentElement.SetSpaceFill.class, operator);
    }

    @Override
    public final void visit(final ContentElement.SetTextMatrix operator)
    {
        collect(ContentElement.SetTextMatrix.class, operator);
    }

    @Override
    public final void visit(final ContentElement.SetTextRender operator)
    {
        collect(ContentElement.SetTextRender.class, operator);
    }

    @Override
    public final void visit(final ContentElement.SetWordSpacing operator)
    {
        collect(ContentElement.SetWordSpacing.class, operator);
    }

    @Override
    public final void visit(final ContentElement.ShadingFill operator)
    {
        collect(ContentElement.ShadingFill.class, operator);
    }

    @Override
    public final void visit(final ContentElement.ShowGlyphs operator)
    {
        collect(ContentElement.ShowGlyphs.class, operator);
    }

    @Override
    public final void visit(final ContentElement.ShowGlyphsAdjusted operator)
    {
        collect(ContentElement.ShowGlyphsAdjusted.class, operator);
    }

    @Override
    public final void visit(final ContentElement.StrokePath operator)
    {
        collect(ContentElement.StrokePath.class, operator);
    }

    @Override
    public final void visit(final ContentElement.TextLine operator)
    {
        collect(ContentElement.TextLine.class, operator);
    }

    @Override
    public final void visit(final ContentElement.TextPosition operator)
    {
        collect(ContentElement.TextPosition.class, operator);
    }

    @Override
    public final void visit(final ContentElement.Type3Glyph operator)
    {
        collect(ContentElement.Type3Glyph.class, operator);
    }

    @Override
    public final void visit(final ContentElement.Type3Width operator)
    {
        collect(ContentElement.Type3Width.class, operator);
    }
}
