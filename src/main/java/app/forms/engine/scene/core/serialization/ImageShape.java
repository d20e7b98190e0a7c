/*
 * Serializes FrameImage nodes as "Image" elements. Writing stores the image bytes through the
 * context's converter, which hands back a resource id, then writes origin, size, an optional
 * hyperlink and optional Crop and ChromaKey sub-elements. Reading goes the other way: it reads the
 * required attributes, fetches the bytes back by id, builds the FrameImage and then applies the
 * hyperlink, and it returns null when a required attribute is missing.
 */
package app.forms.engine.scene.core.serialization;

import app.forms.graphics.nodes.Size;
import app.forms.engine.drawing.model.shapes.SceneNode;
import app.forms.engine.drawing.model.shapes.FrameImage;
import app.forms.engine.drawing.model.shapes.CacheKey;
import app.forms.engine.runtime.internal.common.imaging.DoubleRect;
import app.forms.engine.runtime.internal.common.imaging.ColorPair;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.FloatSize;
import app.forms.core.common.lang.base.types.Conversions;

final class ImageShape extends ElementSerializer {
    @Override
    protected final void writeContent(final SceneNode model, final RenderContext context) {
        final FrameImage image = Conversions.castNullable(model, FrameImage.class);
        // Only this id reaches the element; createElement gets the bytes back with getResource on
        // the same id.
        final int resourceId = context.getConverter().getOrAddId(image.getImageData());
        final ElementWriter writer = context.getState();
        writer.writeInt("ResourceId", resourceId);
        writer.writePoint("Origin", image.getPoint());
        // The "Size" value comes from getAnchor; on reading it becomes the constructor's second
        // argument.
        writer.writeSize("Size", image.getAnchor());
        if (image.getStyle() != null)
            writer.writeHyperlink("Hyperlink", image.getStyle());
        // Crop is written only when present, as four doubles in a nested element; when it is
        // absent on reading, crop stays null.
        if (image.getResult() != null) {
            final DoubleRect crop = image.getResult();
            writer.startElement("Crop");
            writer.writeDouble("CropLeft", crop.getLeft());
            writer.writeDouble("CropRight", crop.getRight());
            writer.writeDouble("CropTop", crop.getTop());
            writer.writeDouble("CropBottom", crop.getBottom());
            writer.endElement();
        }
        // ChromaKey is built from getBounds and holds the high and low colors.
        if (image.getBounds() != null) {
            final ColorPair chromaKey = image.getBounds();
            writer.startElement("ChromaKey");
            writer.writeColor("HighColor", chromaKey.getHighColor());
            writer.writeColor("LowColor", chromaKey.getLowColor());
            writer.endElement();
        }
    }

    @Override
    protected final SceneNode createElement(final PropertyReader state) {
        final FloatPoint location = new FloatPoint();
        final FloatSize size = new FloatSize();
        // The single-slot arrays serve as out-parameters: each read call puts its value in slot 0
        // and returns whether it succeeded.
        FloatPoint[] locationCopy = { location };
        FloatSize[] sizeCopy = { size };
        final int[] resourceId = { 0 };
        // Origin, Size and ResourceId are required; Crop, ChromaKey and Hyperlink are optional.
        final boolean valid = state.readPointList("Origin", locationCopy) && state.readSize("Size", sizeCopy) && state.readInt("ResourceId", resourceId);
        // Copies whatever object the reader left in slot 0 back into location and size; after a
        // failed read the slot still holds the original objects.
        locationCopy[0].copyTo(location);
        sizeCopy[0].copyTo(size);
        final int resourceId1 = resourceId[0];
        // An invalid element yields null without reading Crop, ChromaKey or Hyperlink.
        if (valid) {
            DoubleRect[] gradientStops = { null };
            // The results of these optional reads are ignored, so a missing Crop or ChromaKey
            // simply stays null in its slot.
            state.readGradientStops("Crop", gradientStops);
            final DoubleRect crop = gradientStops[0];
            ColorPair[] colorStops = { null };
            state.readColorStops("ChromaKey", colorStops);
            final ColorPair chromaKey = colorStops[0];
            final byte[] preferred = state.getConverter().getResource(resourceId1);
            final FrameImage image = new FrameImage(location, size, preferred, crop, chromaKey);
            CacheKey[] hyperlink = { null };
            // The constructor takes no hyperlink, so it is set afterwards, and only when
            // readBorder reports success.
            final boolean hyperlinkValid = state.readBorder("Hyperlink", hyperlink);
            final CacheKey hyperlink1 = hyperlink[0];
            if (hyperlinkValid)
                image.setStyle(hyperlink1);
            return image;
        } else
            return null;
    }

    @Override
    protected final String getElementName() {
        return "Image";
    }

    @Override
    public final boolean matches(final SceneNode item) {
        return Conversions.isInstance(item, FrameImage.class);
    }
}
