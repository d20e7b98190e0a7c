/*
 * Serializes a brush into one XML element whose tag and children depend on the brush's numeric
 * type code, writing through the ElementWriter that the shared RenderContext returns from
 * getState. writeBrush picks one of five cases and casts the brush to the matching class. It then
 * opens the element, writes the required values, writes optional values only when they are
 * non-null, and closes the element. Texture image bytes are not written inline; they are replaced
 * by the integer id the context's converter hands out, so the output depends on the resource table
 * the context keeps.
 */
package app.forms.engine.scene.core.serialization;

import app.forms.lib.common.graphics.core.drawing.SolidBrush;
import app.forms.lib.common.graphics.core.drawing.Border;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.lib.common.graphics.core.drawing.ColorStop;
import app.forms.lib.common.graphics.core.drawing.ColorTheme;
import app.forms.lib.common.graphics.core.drawing.EmbeddedFont;
import app.forms.lib.common.graphics.core.drawing.RangeSpan;
import app.forms.system.graphics.core.drawing2d.LineJoinStyle;
final class BrushWriter {
    /**
     * Shared render context. Every case asks it for the current writer through getState instead of
     * caching one, and the texture case also uses its converter for resource ids.
     */
    private RenderContext context;

    public BrushWriter(RenderContext renderDocument) {
        this.context = renderDocument;
    }

    /**
     * Type codes 0 to 4 map to the SolidBrush, HatchBrush, TextureBrush, LinearGradientBrush and
     * PathGradientBrush elements. Any other code throws NotSupportedException before anything is
     * written. The cast in each case relies on getType agreeing with the runtime class; otherwise
     * a ClassCastException is raised.
     */
    public final void writeBrush(app.forms.lib.common.graphics.core.drawing.Brush brush) {
        ElementWriter writer;
        switch (brush.getType()) {
            case 0:
                app.forms.lib.common.graphics.core.drawing.SolidBrush solidBrush = (app.forms.lib.common.graphics.core.drawing.SolidBrush) brush;
                writer = this.context.getState();
                writer.startElement("SolidBrush");
                writer.writeColor("Color", solidBrush.getColor());
                writer.endElement();
                return;
            case 1:
                RangeSpan hatchBrush = (RangeSpan) brush;
                writer = this.context.getState();
                writer.startElement("HatchBrush");
                // Background comes from getEnd and foreground from getStart. The HatchStyle text
                // is the constant name that EnumHelper.nameOf finds for getLevel within
                // LineJoinStyle.
                writer.writeColor("BackgroundColor", hatchBrush.getEnd());
                writer.writeColor("ForegroundColor", hatchBrush.getStart());
                writer.attribute("HatchStyle", EnumHelper.nameOf(LineJoinStyle.class, hatchBrush.getLevel()));
                writer.endElement();
                return;
            case 2:
                EmbeddedFont textureBrush = (EmbeddedFont) brush;
                writer = this.context.getState();
                writer.startElement("TextureBrush");
                // The texture data is written only as the ResourceId integer from getOrAddId, so
                // the image bytes never appear in the element itself.
                writer.writeInt("ResourceId", this.context.getConverter().getOrAddId(textureBrush.getData()));
                // Transform is optional: a null style writes no Transform value at all.
                if (textureBrush.getStyle() != null) {
                    writer.writeMatrix("Transform", textureBrush.getStyle());
                }
                writer.attribute("WrapMode", EnumHelper.nameOf(app.forms.system.graphics.core.drawing2d.WrapMode.class, textureBrush.getDepth()));
                writer.writeFloat("Opacity", textureBrush.getLowestY());
                writer.writeRectangle("ImageArea", textureBrush.getDefaultStyle());
                // ColorMap is written only when getGlyphs is non-null. An empty array still yields
                // an empty ColorMap element, and each entry becomes a Color child with one Value.
                if (textureBrush.getGlyphs() != null) {
                    writer.startElement("ColorMap");
                    for (Color2 color : textureBrush.getGlyphs()) {
                        writer.startElement("Color");
                        writer.writeColor("Value", color);
                        writer.endElement();
                    }
                    writer.endElement();
                }
                writer.endElement();
                return;
            case 3:
                Border linearBrush = (Border) brush;
                writer = this.context.getState();
                writer.startElement("LinearGradientBrush");
                // Angle is taken from getWidth and written as a double. IsScaled comes from
                // isDashed and, unlike the colors and arrays around it, is always written.
                writer.writeDouble("Angle", linearBrush.getWidth());
                if (linearBrush.getStartValues() != null) {
                    writer.writeFloatArray("BlendFactors", linearBrush.getStartValues());
                }
                if (linearBrush.getEndValues() != null) {
                    writer.writeFloatArray("BlendPositions", linearBrush.getEndValues());
                }
                if (linearBrush.getEndColor() != null) {
                    writer.writeColor("EndColor", linearBrush.getEndColor());
                }
                writer.writeBoolean("IsScaled", linearBrush.isDashed());
                if (linearBrush.getStartColor() != null) {
                    writer.writeColor("StartColor", linearBrush.getStartColor());
                }
                if (linearBrush.getStyle() != null) {
                    writer.writeMatrix("Transform", linearBrush.getStyle());
                }
                writer.attribute("WrapMode", EnumHelper.nameOf(app.forms.system.graphics.core.drawing2d.WrapMode.class, linearBrush.getDepth()));
                writer.writeRectangle("Rectangle", linearBrush.getDefaultStyle());
                // Each ColorStop becomes a Color child carrying both its color and its position,
                // in array order, so three stops produce three children inside
                // InterpolationColors.
                if (linearBrush.getStops() != null) {
                    writer.startElement("InterpolationColors");
                    for (ColorStop colorBlend : linearBrush.getStops()) {
                        writer.startElement("Color");
                        writer.writeColor("Color", colorBlend.getColor());
                        writer.writeFloat("Position", colorBlend.getPosition());
                        writer.endElement();
                    }
                    writer.endElement();
                }
                writer.endElement();
                return;
            case 4:
                ColorTheme pathBrush = (ColorTheme) brush;
                writer = this.context.getState();
                writer.startElement("PathGradientBrush");
                if (pathBrush.getStartValues() != null) {
                    writer.writeFloatArray("BlendFactors", pathBrush.getStartValues());
                }
                if (pathBrush.getEndValues() != null) {
                    writer.writeFloatArray("BlendPositions", pathBrush.getEndValues());
                }
                if (pathBrush.getStyle() != null) {
                    writer.writeMatrix("Transform", pathBrush.getStyle());
                }
                writer.attribute("WrapMode", EnumHelper.nameOf(app.forms.system.graphics.core.drawing2d.WrapMode.class, pathBrush.getDepth()));
                if (pathBrush.getAccent() != null) {
                    writer.writeColor("CenterColor", pathBrush.getAccent());
                }
                // CenterPoint and FocusScales are always written and are not null-checked, so
                // getPrimaryPalette and getSecondaryPalette must return points; every other
                // path-brush part here is optional.
                writer.writePoint("CenterPoint", pathBrush.getPrimaryPalette());
                writer.writePoint("FocusScales", pathBrush.getSecondaryPalette());
                if (pathBrush.getStops() != null) {
                    writer.startElement("InterpolationColors");
                    for (ColorStop colorBlend : pathBrush.getStops()) {
                        writer.startElement("Color");
                        writer.writeColor("Color", colorBlend.getColor());
                        writer.writeFloat("Position", colorBlend.getPosition());
                        writer.endElement();
                    }
                    writer.endElement();
                }
                if (pathBrush.getColors() != null) {
                    writer.startElement("SurroundColors");
                    for (Color2 color2 : pathBrush.getColors()) {
                        writer.startElement("Color");
                        writer.writeColor("Value", color2);
                        writer.endElement();
                    }
                    writer.endElement();
                }
                // The owner node is serialized in full as nested content under a Path element
                // through writeContent.
                if (pathBrush.getOwner() != null) {
                    writer.writeContent("Path", pathBrush.getOwner());
                }
                writer.endElement();
                return;
            default:
                throw new app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException("Unsupported brush type.");
        }
    }
}
