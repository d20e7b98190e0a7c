/*
 * Collects the drawing output for one PDF page: a content stream, helper writers that append path,
 * text and image operators to it, and a lazily created list of annotation references. Drawing
 * methods bracket their operators between clipPath, which saves the graphics state and installs
 * the drawable's matrix and clip, and flushPath, which restores that state. The two must be
 * reached with the same visibility result so that saves and restores stay balanced. Links, outline
 * entries and destinations are registered with document-wide collections while drawing proceeds,
 * and write emits the page dictionary followed by its content stream.
 */
package app.forms.engine.pdf.core.writer;

import app.forms.lib.core.system.text.TextBuilder;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.lib.common.graphics.core.drawing.Pen;
import app.drawing.core.render.output.base.actions.Action;
import app.forms.engine.drawing.model.shapes.BezierCurve;
import app.forms.engine.drawing.model.shapes.CacheKey;
import app.forms.engine.drawing.model.shapes.ChartLink;
import app.forms.engine.drawing.model.shapes.Drawable2;
import app.forms.engine.drawing.model.shapes.DrawableUtils;
import app.forms.engine.drawing.model.shapes.FrameImage;
import app.forms.engine.drawing.model.shapes.GlyphGroup;
import app.forms.engine.drawing.model.shapes.ImageRenderer;
import app.forms.engine.drawing.model.shapes.PathBuilder;
import app.forms.engine.drawing.model.shapes.PathLabel;
import app.forms.engine.drawing.model.shapes.DrawContext;
import app.forms.engine.drawing.model.shapes.PointLabel;
import app.forms.engine.drawing.model.shapes.ShapeElement;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.engine.runtime.internal.common.imaging.DoubleRect;

public class PdfPage extends PdfObject
{
    private final float width;
    private final float height;
    /**
     * Every operator for this page is appended to this stream, which is written right after the
     * page dictionary.
     */
    private final PdfStreamObject contents;
    private final PathOperatorWriter pageOps;
    private final PdfTextRenderer graphicsState;
    private final StrokeWriter imageWriter;
    /**
     * Stays null until a link or form field is added, and that is what leaves out the /Annots
     * entry.
     */
    private PdfArray annotations;

    public PdfPage(final PdfDocumentContext document, final float width, final float height)
    {
        super(document);

        this.width = width;
        this.height = height;

        this.contents = new PdfStreamObject(document);
        this.pageOps = new PathOperatorWriter(this.contents);
        this.graphicsState = new PdfTextRenderer(document, this.contents);
        this.imageWriter = new StrokeWriter(document, document.getDocumentInfo(), this.contents);

        // reset graphics state and modify transform matrix to render PDF in top left angle
        document.getRegistry().resetState();
        // The matrix flips the y axis and shifts it by the height, so y maps to height - y; with
        // height 800, y = 100 lands at 700.
        document.getRegistry().applyMatrix(new AffineMatrix(1, 0, 0, -1, 0, this.height), this.contents);

        // A destination at the page origin is stored under index getKidCount() + 1, one past the
        // number of pages already counted.
        final XyzDestination destination = colorSpaceFor(FloatPoint.EMPTY);
        final ResourceMap trailer = document.getSecurityHandler();
        trailer.putIndexed(getDocument().getPages().getKidCount() + 1, destination);
    }

    private PdfArray getAnnotations()
    {
        if (this.annotations == null)
        {
            this.annotations = new PdfArray();
        }
        return this.annotations;
    }

    private void flushPath(final Drawable2 drawable, final boolean forced)
    {
        // forced lets callers restore even for a drawable that DrawableUtils reports as invisible;
        // clipPath must make the same decision, or the save and restore no longer pair up.
        final boolean visible = forced || DrawableUtils.isVisible(drawable);

        if (visible)
        {
            // reset last state of internal properties
            graphicsState.endText();
            // restore graphics state
            document.getRegistry().restoreState(contents);
        }
    }

    private void clipPath(final Drawable2 drawable, final boolean forced)
    {
        final boolean visible = forced || DrawableUtils.isVisible(drawable);

        if (visible)
        {
            // reset last state of internal properties
            graphicsState.endText();
            // save current graphics state
            document.getRegistry().saveState(contents);

            if (DrawableUtils.hasImage(drawable))
            {
                // apply the transformation of the drawable
                document.getRegistry().applyMatrix(drawable.getImage(), contents);
            }

            if (DrawableUtils.hasText(drawable))
            {
                // write the clip path and make it the current clipping region
                final PathOperatorWriter ops = new PathOperatorWriter(contents);
                drawable.getShape().accept(ops);

                // W makes the path just written the new clipping region, and n ends the path
                // without painting it.
                contents.writeText("W n");
            }
        }
    }

    private void addLinkAnnotation(final CacheKey style)
    {
        // The bounds pass through the registry's transformBounds, the same registry that received
        // the page flip and the drawable matrices.
        final LinkAnnotation annotation = new LinkAnnotation(document,
                document.getRegistry().transformBounds(style.getBounds()),
                Action.createAction(style));

        // The reference goes into this page's /Annots array, while the annotation object itself is
        // added to the document-level collection.
        getAnnotations().add(annotation.getReference());
        document.getSecurityHandler().add(annotation);
    }

    private XyzDestination colorSpaceFor(final FloatPoint point)
    {
        // A destination pairs this page's reference with the point mapped by the registry's
        // transformPoint.
        return new XyzDestination(
                getReference(), document.getRegistry().transformPoint(point));
    }

    public void setColor(final ChartLink link)
    {
        final XyzDestination destination = colorSpaceFor(link.getChart());
        final int maxIndex = document.getSettings().getMaxIndex();

        // An outline entry is added only for indexes below the configured maximum; the destination
        // is built either way.
        if (link.getIndex() < maxIndex)
        {
            document.getPdfEnvironment().addOutline(link.getLabel(), link.getIndex(), destination);
        }
    }

    public void showText(final PathLabel drawable)
    {
        // showText is a full bracket: clip and save, draw the text, register any link, then
        // restore.
        this.clipPath(drawable, false);

        this.graphicsState.showText(drawable);

        if (drawable.getLabelStyle() != null)
        {
            addLinkAnnotation(drawable.getLabelStyle());
        }

        flushPath(drawable, false);
    }

    @Override
    public void write(final PdfWriter writer)
    {
        writer.beginObject(this);

        writer.writeDictStart();
        writer.writeEntry("/Type", "/Page");
        writer.writeEntry("/Parent", document.getPages().getReference());
        writer.writeEntry("/Contents", this.contents.getReference());

        // set the custom size of page
        final FloatRectangle bounds = new FloatRectangle(0, 0, this.width, this.height);
        writer.writeRectangle("/MediaBox", bounds);
        // attach transparency group
        if (!document.isEnabled())
        {
            writer.writeEntry("/Group", "<</Type/Group/S/Transparency/CS/DeviceRGB>>");
        }

        // write the list of annotations
        if (this.annotations != null)
        {
            writer.writeString("/Annots");
            this.annotations.writeAll(writer);
        }

        writer.writeDictEnd();
        writer.endObject();

        // write the contents of the stream object to PDF
        this.contents.write(writer);
    }

    final void addResource(final FormField field)
    {
        // Form fields share the /Annots array with link annotations.
        getAnnotations().add(field.getReference());
    }

    public void addFont(final DrawContext segment)
    {
        this.pageOps.visitDocument(segment);
    }

    public float getHeight()
    {
        return this.height;
    }

    public void drawImage(final FrameImage drawable)
    {
        // reset last state of internal properties
        this.graphicsState.endText();

        final FloatRectangle clipBounds = drawable.getSize();
        // With a non-empty result transform, the clip rectangle is overwritten by its mapped
        // bounds; otherwise the size is used as is.
        if (!DoubleRect.isNullOrZero(drawable.getResult()))
        {
            drawable.getResult().mapFloatRect(clipBounds).copyTo(clipBounds);
        }

        this.imageWriter.drawXObject(drawable.getImageData(), drawable.getResult(),
                clipBounds, drawable.getBounds(), true, drawable);

        if (drawable.getStyle() != null)
        {
            addLinkAnnotation(drawable.getStyle());
        }
    }

    /**
     * strokePath opens a saved state through clipPath and does not restore it, leaving the restore
     * to a later flushPath from another method.
     */
    public void strokePath(final Drawable2 drawable)
    {
        // reset last state of internal properties
        this.graphicsState.endText();
        // setup clipping area
        clipPath(drawable, false);
    }

    public void paintShape(final GlyphGroup drawable)
    {
        // reset last state of internal properties
        this.graphicsState.endText();

        if (drawable.getFill() != null)
        {
            getDocument().getTrailer();

            final Pen pen = drawable.getFill();
            boolean errorHandled = true;
            ImageRenderer error = null;

            // A non-empty dash pattern counts as an error, but it is thrown only when object
            // settings exist and do not accept it; with no settings it is ignored.
            if (pen.getDashPattern() != null && pen.getDashPattern().length != 0)
            {
                error = new ImageRenderer("The property DrPen.CompoundArray is not supported during rendering to the PDF document.");
                errorHandled = getDocument().getSettings().getObjectSettings() == null
                        || getDocument().getSettings().getObjectSettings().accepts(error);
            }
            else
            {
                // no compound lines, so there is no error to raise
                error = null;
            }

            // the error is raised only when an error handler exists and does not handle it
            if (!errorHandled)
            {
                throw error;
            }
        }

        // hasContent can force the save here even for an invisible drawable, and paintPath uses
        // the same value to force its restore.
        final boolean forced = DrawableUtils.hasContent(drawable);
        clipPath(drawable, forced);

        // set styles for fill and stroke operators
        if (drawable.getStyle() != null)
        {
            imageWriter.setColor(drawable.getStyle(), false, drawable.getImage());
        }
        if (drawable.getFill() != null)
        {
            try
            {
                this.imageWriter.applyStrokeStyle(drawable.getFill());
            }
            catch (ImageRenderer e)
            {
                // Unlike the dash check above, missing object settings count as unhandled here, so
                // the error is rethrown.
                final boolean errorHandled =  getDocument().getSettings().getObjectSettings() != null
                        && getDocument().getSettings().getObjectSettings().accepts(e);

                // only one case when we can avoid raising the error - when error has been successfully handled
                if (!errorHandled)
                {
                    throw e;
                }
            }
        }
    }

    public void drawPath(final PointLabel element)
    {
        final XyzDestination destination = colorSpaceFor(element.getOrigin());

        // add associated destination for the label
        final ResourceMap trailer = document.getSecurityHandler();
        // Each label gets a named destination keyed by its text, at its origin mapped to page
        // coordinates.
        trailer.putNamed(element.getText(), destination);

        // also add the label to the environment
        final int maxLength = document.getSettings().getMaxLength();
        // ignoreLabels already requires maxLength > 0, so an outline entry is added exactly when
        // maxLength is positive and the label is not a placeholder. maxLength is also passed as
        // the second addOutline argument, where setColor passes the link index instead.
        final boolean ignoreLabels = maxLength > 0 && element.isPlaceholder();

        if (maxLength > 0 && !ignoreLabels)
        {
            document.getPdfEnvironment().addOutline(element.getText(), maxLength, destination);
        }
    }

    public void clipShape(final ShapeElement drawable)
    {
        // clipShape only restores state and adds a link; it writes no drawing operators itself.
        flushPath(drawable, false);

        if (drawable.getStyle() != null)
        {
            addLinkAnnotation(drawable.getStyle());
        }
    }

    public void setGraphicsState(final PathBuilder element)
    {
        this.pageOps.visitBreak(element);
    }

    public float getWidth()
    {
        return this.width;
    }

    public void setFillColor(final BezierCurve bezierCurve)
    {
        this.pageOps.visitBezierCurve(bezierCurve);
    }

    public void flushGraphics()
    {
        // reset last state of internal properties
        this.graphicsState.endText();
    }

    public void paintPath(final GlyphGroup drawable)
    {
        final PdfStreamObject contents = this.contents;
        final TextBuilder alphaOps = new TextBuilder();

        // write the fill and stroke operators to PDF document
        if (drawable.getStyle() != null && drawable.getFill() != null)
        {
            alphaOps.appendString(drawable.isLastFlagSet() ? "b" : "B");
            if (drawable.getIndex() == 0)
            {
                alphaOps.appendString("*");
            }
        }
        else if (drawable.getStyle() == null)
        {
            if (drawable.getFill() != null)
            {
                // apply only stroke operator to the document
                alphaOps.appendString(drawable.isLastFlagSet() ? "s" : "S");
            }
        }
        else
        {
            alphaOps.appendString("f");
            if (drawable.getIndex() == 0)
            {
                alphaOps.appendString("*");
            }
        }

        // When neither is set, an empty string is written.
        contents.writeText(alphaOps.toString());

        // add link annotation when defined
        if (drawable.getOwner() != null)
        {
            addLinkAnnotation(drawable.getOwner());
        }

        boolean forced = DrawableUtils.hasContent(drawable);
        // The forced restore mirrors the forced save made in paintShape.
        flushPath(drawable, forced);
    }

    public void addColorSpace(final PathBuilder element)
    {
        this.pageOps.visitPathEnd(element);
    }
}
