/*
 * Writes the document's XML through one indented XmlWriter that encodes text as UTF-8 directly
 * into the output stream. Typed helpers turn fonts, pens, brushes, matrices, colors, geometry and
 * numbers into elements. Composite helpers open an element with startElement, write their fields
 * through the attribute-based scalar helpers, and close it with writeEndElement, so each helper
 * leaves the nesting balanced. Numbers are formatted with the context's locale, and font and image
 * bytes are replaced by ids from the context's converter. Callers must pair their own startElement
 * and endElement calls around nested output.
 */
package app.forms.engine.scene.core.serialization;

import app.forms.lib.common.graphics.core.drawing.SolidBrush;
import app.forms.system.drawing.impl.util.NumberTextFormat;
import app.forms.system.graphics.core.drawing2d.JoinStyle;
import app.forms.system.graphics.core.drawing2d.DashStyle;
import app.forms.system.graphics.core.drawing2d.LineCap;
import app.forms.system.graphics.core.drawing2d.LineJoin;
import app.forms.runtime.core.system.BoolConverter;
import app.forms.common.runtime.interop.system.core.DoubleUtils;
import app.forms.common.runtime.interop.system.core.FloatUtils;
import app.forms.common.runtime.interop.system.core.IntConversions;
import app.forms.core.internal.port.system.geometry.FontStyleRegistry;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.core.internal.port.system.geometry.FloatSize;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import lib.shared.core.runtime.port.system.xml.XmlWriter;
import lib.shared.core.runtime.port.system.xml.WriterSettings;
import app.forms.core.internal.platform.system.io.ElementContext;
import app.forms.runtime.compat.system.text.Encoding;
import java.nio.charset.StandardCharsets;
import app.forms.lib.common.graphics.core.drawing.Brush;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.lib.common.graphics.core.drawing.FontMetrics2;
import app.forms.lib.common.graphics.core.drawing.TextCaps;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.lib.common.graphics.core.drawing.Pen;
import app.forms.lib.common.graphics.core.drawing.TextAlign;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.engine.drawing.model.shapes.CacheKey;
import app.forms.engine.drawing.model.shapes.JumpType;
import app.forms.engine.drawing.model.shapes.SceneNode;
import app.forms.lib.core.system.text.TextBuilder;
import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.runtime.platform.io.AbstractStream;

final class ElementWriter {
    private XmlWriter xmlWriter;
    private RenderContext resources;

    /**
     * Indentation is turned on, and XmlWriter output goes to a StreamTextSink that encodes it into
     * the given stream.
     */
    public ElementWriter(RenderContext state, AbstractStream str) {
        WriterSettings settings = new WriterSettings();
        settings.setIndent(true);
        this.xmlWriter = XmlWriter.create(new StreamTextSink(str), settings);
        this.resources = state;
    }

    /**
     * Every scalar helper ends here. The name is opened through openStartElement, the value is
     * written as text, and writeEndTag closes it, so each value appears as a small named child of
     * whatever element is currently open.
     */
    public final void attribute(String str, String val) {
        this.xmlWriter.openStartElement(null, str, null);
        this.xmlWriter.writeText(val);
        this.xmlWriter.writeEndTag();
    }

    /**
     * Size, style, family name and capitals are always written. The font bytes are added as a
     * ResourceId only when the context reports inline mode.
     */
    public final void writeFont(String name, FontMetrics2 font) {
        startElement(name);
        writeFloat("SizePoints", font.getSize());
        writeEnum("Style", FontStyleRegistry.class, font.getStyle());
        attribute("FamilyName", font.getFontName());
        writeEnum("Capitals", TextCaps.class, font.getMode());
        if (this.resources.isInline()) {
            AbstractStream str = font.getFont().getSource().getTable();
            try {
                // The stream is rewound before copying so that earlier reads do not cut off the
                // start of the font data. A ByteArraySource is used as it is; any other stream is
                // copied through its input stream.
                str.seek(0L, 0);
                ByteArraySource data = Conversions.castNullable(str, ByteArraySource.class);
                byte[] byteData = (data != null ? data : ByteArraySource.fromStream(str.asInputStream())).toByteArray();
                // The id is written through the context's getState writer, and the finally block
                // disposes the stream even if copying fails.
                this.resources.getState().writeInt("ResourceId", this.resources.getConverter().getOrAddId(byteData));
            } finally {
                str.dispose();
            }
        }
        this.xmlWriter.writeEndElement();
    }

    public final void writeDouble(String name, double value) {
        attribute(name, DoubleUtils.formatDoubleWithPattern(value, "r", this.resources.locale));
    }

    public final void endElement() {
        this.xmlWriter.writeEndElement();
    }

    public final void writePoint(String name, FloatPoint point) {
        startElement(name);
        // X is written before Y, each as its own float child of the point element.
        writeFloat("X", point.getX());
        writeFloat("Y", point.getY());
        this.xmlWriter.writeEndElement();
    }

    public final void writeBoolean(String name, boolean value) {
        attribute(name, BoolConverter.formatBoolean(value));
    }

    public final void writeFloat(String name, float value) {
        attribute(name, FloatUtils.formatFloatWithPatternOptions(value, "r", this.resources.locale));
    }

    public final void writeContent(String name, SceneNode node) {
        startElement(name);
        // The node is written by the writer that openContent returns, nested inside this element.
        this.resources.openContent().writeElement(node);
        this.xmlWriter.writeEndElement();
    }

    public final void writeImageResource(String name, byte[] data) {
        startElement(name);
        int imageIndex = this.resources.getConverter().getOrAddId(data);
        this.resources.getState().writeInt("ResourceId", imageIndex);
        this.xmlWriter.writeEndElement();
    }

    public final void writeStringArray(String name, String[] items) {
        startElement(name);
        // A null items array fails here with a NullPointerException. Each string becomes its own
        // Item child, so two strings give two Item elements.
        for (String value : items) {
            writeItem("Item", value);
        }
        this.xmlWriter.writeEndElement();
    }

    public final void writeEnum(String name, Class enumType, int value) {
        attribute(name, EnumHelper.nameOf(enumType, value));
    }

    public final void writeHyperlink(String name, CacheKey link) {
        startElement(name);
        writeEnum("JumpType", JumpType.class, link.getRank());
        // A page of -1 means none and writes no Page value. Target is skipped for null or empty
        // text, while JumpType and ActiveRect are always written.
        if (link.getOrder() != -1) {
            writeInt("Page", link.getOrder());
        }
        if (!StringUtils2.isNullOrEmpty(link.getText())) {
            attribute("Target", link.getText());
        }
        writeRectangle("ActiveRect", link.getBounds());
        this.xmlWriter.writeEndElement();
    }

    public final void writeInt(String name, int value) {
        attribute(name, IntConversions.formatIntWithCallback(value, this.resources.locale));
    }

    public final void writeMatrix(String name, AffineMatrix matrix) {
        // The six components go out in the order ScaleX, ShearY, ShearX, ScaleY, TranslateX,
        // TranslateY, separated by spaces. Each is formatted with the same pattern and locale as
        // writeFloat.
        attribute(name, StringUtils2.format("{0} {1} {2} {3} {4} {5}", FloatUtils.formatFloatWithPatternOptions(matrix.getScaleX(), "r", this.resources.locale), FloatUtils.formatFloatWithPatternOptions(matrix.getShearY(), "r", this.resources.locale), FloatUtils.formatFloatWithPatternOptions(matrix.getShearX(), "r", this.resources.locale), FloatUtils.formatFloatWithPatternOptions(matrix.getScaleY(), "r", this.resources.locale), FloatUtils.formatFloatWithPatternOptions(matrix.getTranslateX(), "r", this.resources.locale), FloatUtils.formatFloatWithPatternOptions(matrix.getTranslateY(), "r", this.resources.locale)));
    }

    public final void writeColor(String name, Color2 color) {
        // The color value is rendered with toHex8 and prefixed with a hash sign.
        attribute(name, StringUtils2.format("#{0}", NumberTextFormat.toHex8(color.getValue())));
    }

    public final void writeItem(String name, String value) {
        startElement(name);
        writeText(value);
        this.xmlWriter.writeEndElement();
    }

    public final void writeStartTag(String name) {
        this.xmlWriter.writeStartElement(name);
    }

    public final void writeText(String text) {
        this.xmlWriter.writeCharacters(text);
    }

    public final void flushWriter() {
        this.xmlWriter.flush();
    }

    public final void writeBrushElement(String name, Brush brush) {
        startElement(name);
        // A new BrushWriter is built for each call and writes through resources.getState(), so the
        // brush lands inside this element only when that call returns this same writer.
        new BrushWriter(this.resources).writeBrush(brush);
        this.xmlWriter.writeEndElement();
    }

    public final void writeRectangle(String name, FloatRectangle rect) {
        startElement(name);
        writeFloat("X", rect.getX());
        writeFloat("Y", rect.getY());
        writeFloat("Width", rect.getWidth());
        writeFloat("Height", rect.getHeight());
        this.xmlWriter.writeEndElement();
    }

    public final void writeSize(String name, FloatSize cUnits) {
        startElement(name);
        writeFloat("Width", cUnits.getWidth());
        writeFloat("Height", cUnits.getHeight());
        this.xmlWriter.writeEndElement();
    }

    public final void writeFloatArray(String name, float[] values) {
        // Values are joined with single spaces and no trailing separator, so three values give two
        // spaces and an empty array gives an empty value. Unlike writeFloat, this uses
        // formatFloatWithOptions without the pattern argument.
        TextBuilder stringBuilder = new TextBuilder();
        int i = 0;
        while (i < values.length) {
            stringBuilder.appendString(FloatUtils.formatFloatWithOptions(values[i], this.resources.locale));
            if (i != values.length - 1) {
                stringBuilder.appendString(" ");
            }
            i++;
        }
        attribute(name, stringBuilder.toString());
    }

    public final void startElement(String name) {
        this.xmlWriter.writeStartElement(name);
    }

    public final void writePen(String name, Pen pen) {
        startElement(name);
        writeEnum("Alignment", TextAlign.class, pen.getCap());
        // CompoundArray and DashPattern are written only for non-null, non-empty arrays. Every
        // enum and float field is always written, and the pen's brush is nested last as a Brush
        // element.
        if (!(pen.getDashPattern() == null || pen.getDashPattern().length == 0)) {
            writeFloatArray("CompoundArray", pen.getDashPattern());
        }
        writeEnum("DashCap", DashStyle.class, pen.getDashIndex());
        writeFloat("DashOffset", pen.getDashPhase());
        if (!(pen.getDashArray() == null || pen.getDashArray().length == 0)) {
            writeFloatArray("DashPattern", pen.getDashArray());
        }
        writeEnum("DashStyle", JoinStyle.class, pen.getDashStyle());
        writeEnum("EndCap", LineCap.class, pen.getJoin());
        writeEnum("LineJoin", LineJoin.class, pen.getPhaseIndex());
        writeFloat("MiterLimit", pen.getMiterLimit());
        writeEnum("StartCap", LineCap.class, pen.getCompoundStyle());
        writeFloat("Width", pen.getWidth());
        writeBrushElement("Brush", pen.getBrush());
        this.xmlWriter.writeEndElement();
    }

    /**
     * Text sink of the XML writer: encodes the characters as UTF-8 and writes the bytes straight
     * to the document stream.
     */
    private static final class StreamTextSink extends ElementContext {
        private final AbstractStream stream;

        StreamTextSink(AbstractStream stream) {
            this.stream = stream;
        }

        @Override
        public void write(char c) {
            write(String.valueOf(c));
        }

        @Override
        public void write(char[] chars, int offset, int count) {
            write(new String(chars, offset, count));
        }

        @Override
        public void write(String text) {
            // Null or empty text returns early, so no zero-length write reaches the stream. Both
            // char overloads route through this method, so all encoding happens in one place.
            if (text == null || text.isEmpty()) {
                return;
            }
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            this.stream.write(bytes, 0, bytes.length);
        }

        @Override
        public Encoding getEncoding() {
            // Reports UTF-8 without a byte order mark, which matches the bytes write produces,
            // since this sink never writes a mark.
            return Encoding.getUtf8NoBomEncoding();
        }

        @Override
        public void flush() {
            this.stream.flush();
        }
    }
}
