/*
 * Turns a typed brush property into either a packed ARGB integer or a drawing Brush object,
 * choosing the path by the property's integer type code. getBrushValue returns a color only for
 * codes 0 and 1, returns 0 for codes 2 to 4, and throws for any other code. convertBrush maps code
 * 0 to a SolidBrush, 1 to a RangeSpan, 2 to an EmbeddedFont built from image bytes, 4 to a Border
 * and 3 to a ColorTheme over a region. Codes 3 and 4 share one pattern: an optional matrix, then
 * either color stops built by buildGradientStops or a pair of float arrays, then the matrix
 * applied last. All methods are static and keep no state between calls.
 */
package app.forms.imaging.core.engine.convert;

import app.forms.internal.psd.model.ByteBuffer2;
import app.forms.internal.psd.model.ChannelList;
import app.forms.internal.psd.model.ColorSection;
import app.forms.internal.psd.model.Renderable;
import app.forms.internal.psd.model.FloatBuffer2;
import app.forms.internal.psd.model.FrameState;
import app.forms.internal.psd.model.Handle;
import app.forms.internal.psd.model.ImageHeader;
import app.forms.internal.psd.model.IntBuffer2;
import app.forms.internal.psd.model.IntValueNode;
import app.forms.internal.psd.model.Property;
import app.forms.internal.psd.model.Rect2;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.drawing.internal.impl.helpers.BezierConverter;
import app.forms.core.drawing.internal.impl.helpers.Converters;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.runtime.platform.core.diagnostics.Logger2;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.lib.common.graphics.core.drawing.Border;
import app.forms.lib.common.graphics.core.drawing.Brush;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.lib.common.graphics.core.drawing.ColorStop;
import app.forms.lib.common.graphics.core.drawing.ColorTheme;
import app.forms.lib.common.graphics.core.drawing.EmbeddedFont;
import app.forms.lib.common.graphics.core.drawing.RangeSpan;
import app.forms.lib.common.graphics.core.drawing.SolidBrush;
import app.forms.engine.drawing.model.shapes.GlyphGroup;
import app.forms.engine.drawing.model.shapes.PathBuilder;
import app.forms.engine.graphics.base.convert.VertexConverter;
import app.forms.core.internal.port.system.geometry.FloatPoint;

/**
 * Chuyển đổi đối tượng Brush trong Enhanced Metafile.
 */
public final class BrushConverter {
    /**
     * Gets the color value of the brush.
     * @param property Brush data.
     */
    public static int getBrushValue(final Property property) {
        // Every case either assigns this or throws, so no path returns it unassigned.
        int color;

        // The type code fixes the runtime class of getValue(), so each cast below depends on the
        // code matching the payload.
        switch (property.getType()) {
            case 0: {
                // Màu solid.
                final IntValueNode solid = (IntValueNode) property.getValue();
                color = solid.getValue();
                break;
            }

            case 1: {
                final Rect2 gradient = (Rect2) property.getValue();
                // For code 1 only the start ARGB is reported, and the end color is not used here.
                color = gradient.getArgb();
                break;
            }

            // Image, region and path brushes have no single color, so 0 is returned for them.
            case 2:
            case 3:
            case 4:
                // Không phải màu.
                color = 0;
                break;

            default:
                // Any code outside 0 to 4, for example 5 or -1, is rejected here.
                throw new ArgumentOutOfRangeException("emfPlusBrush");
        }

        return color;
    }

    /**
     * Gets the brush object associated with the brush.
     * @param property Brush data.
     */
    public static Brush convertBrush(final Property property) {
        // This stays null, and null is returned, when case 2 finds a source whose type is not 1.
        Brush brush = null;

        switch (property.getType()) {
            case 0: {
                // Solid.
                final IntValueNode solid = (IntValueNode) property.getValue();
                brush = new SolidBrush(new Color2(solid.getValue()));
                break;
            }

            case 1: {
                final Rect2 gradient = (Rect2) property.getValue();

                // The span is built from the offsets plus the start and end colors of the same
                // Rect2.
                brush = new RangeSpan(gradient.getOffsets(),
                    new Color2(gradient.getArgb()), new Color2(gradient.getEndArgb()));
                break;
            }

            case 2: {
                // Brush lấy ra từ ảnh.
                final Handle texture = (Handle) property.getValue();
                byte[] rawImage = null;

                // Only a source of type 1 produces a brush, and any other source type leaves the
                // brush null.
                if (texture.getBinding().getSource().getType() == 1) {
                    // Kiểm tra xem đối tượng có phải là ảnh không.
                    final ImageHeader header = (ImageHeader) texture.getBinding().getSource().getContent();
                    if (header.getType() == 1) {
                        // Lấy dữ liệu ảnh.
                        final ByteBuffer2 bytes = (ByteBuffer2) header.getPixelFormat();
                        rawImage = bytes.getBytes();
                    }

                    // The brush is still created when the header type is not 1, and it then
                    // receives null image bytes.
                    brush = new EmbeddedFont(rawImage, texture.getSize());
                }

                break;
            }

            case 4: {
                final Border pathBrush;

                final FrameState gradient = (FrameState) property.getValue();

                AffineMatrix matrix = null;

                // Màu chuyển tiếp.
                ColorStop[] gradientStops = null;

                // Giá trị vị trí dựa trên đường cong chuyển tiếp.
                float[] redEndValues = null;
                float[] greenEndValues = null;

                // Without data, the matrix, stops and float arrays all stay null and are passed on
                // to the Border as null.
                if (gradient.getData() != null) {
                    // Đối tượng ma trận.
                    matrix = ParamMapper.convert(gradient.getData().getRoot());

                    // Dữ liệu chuyển tiếp màu.
                    final IntBuffer2 buffer = gradient.getData().getFirstHandle();
                    // Stops take priority, so the float arrays are read only when there is no
                    // handle buffer.
                    if (buffer != null) {
                        // Các điểm dừng.
                        gradientStops = BrushConverter.buildGradientStops(buffer);
                    }
                    else {
                        // Giá trị vị trí dựa trên đường cong chuyển tiếp.
                        final FloatBuffer2 values = gradient.getData().getFirstSlot();
                        if (values != null) {
                            // Both arrays must exist and have equal length, for example three
                            // entries in each.
                            Logger2.check(values.getData() != null && values.getValues() != null &&
                                values.getData().length == values.getValues().length);

                            // The data array feeds setEndValues and the values array feeds
                            // setStartValues below, despite the local names.
                            redEndValues = values.getData();
                            greenEndValues = values.getValues();
                        }
                    }
                }

                // Đối tượng border.
                pathBrush = new Border(Converters.fromRect(gradient.getBounds()), new Color2(gradient.getOffsets()),
                    new Color2(gradient.getCoords()));

                // Cấu hình border.
                pathBrush.setDepth(gradient.getSecond());
                // When neither buffer is present these setters receive null.
                pathBrush.setStops(gradientStops);
                pathBrush.setStartValues(greenEndValues);
                pathBrush.setEndValues(redEndValues);

                // Áp dụng ma trận.
                if (matrix != null) {
                    // The transform is applied after the bounds, colors and values have been set
                    // on the border.
                    Converters.applyTransform(pathBrush, matrix);
                }

                brush = pathBrush;
                break;
            }

            case 3: {
                // Supplies the region section, the color indices, the center point, the accent
                // color and the gradient data.
                final Renderable lineGradient = (Renderable) property.getValue();

                final GlyphGroup region;

                // The region comes either from a color section or from channel vertices, chosen by
                // the runtime class of the section.
                if (Conversions.isInstanceOf(lineGradient.getSection(), ColorSection.class)) {
                    // Lấy thành phần.
                    region = AttributeGrouper.groupFromMethod(((ColorSection) lineGradient.getSection()).getColorData());
                }
                else if (Conversions.isInstanceOf(lineGradient.getSection(), ChannelList.class)) {
                    final FloatPoint[] vertices = VertexConverter.convertVertices(((ChannelList) lineGradient.getSection())
                        .getChannels());

                    // The vertex list is converted to Bezier segments and wrapped as a single path
                    // child of a new group.
                    final PathBuilder path = PathBuilder.fromPoints(BezierConverter.toBeziers(vertices, true, 0.5f));

                    region = new GlyphGroup();
                    region.addChild(path);
                }
                else {
                    // A section of any other class makes the whole conversion return null instead
                    // of throwing.
                    return null;
                }

                // Màu chuyển tiếp.
                Color2[] colors = null;
                final int[] argb = lineGradient.getIndices();
                // A null or empty array leaves colors null, while for example {0xFF0000FF,
                // 0xFF00FF00} yields two Color2 objects in the same order.
                if (argb != null && argb.length > 0) {
                    // Phù hợp màu.
                    colors = new Color2[argb.length];
                    for (int i = 0; i < argb.length; i++) {
                        colors[i] = new Color2(argb[i]);
                    }
                }

                // Ma trận biến đổi.
                AffineMatrix matrix = null;

                // Màu chuyển tiếp.
                ColorStop[] gradientStops = null;

                // Giá trị vị trí dựa trên đường cong chuyển tiếp.
                float[] redEndValues = null;
                float[] greenEndValues = null;

                // This mirrors case 4, but the matrix is read only when the box is present, and
                // the section is tried first as an IntBuffer2 and then as a FloatBuffer2.
                if (lineGradient.getGradient() != null) {
                    // Đối tượng ma trận.
                    if (lineGradient.getGradient().getBox() != null) {
                        matrix = ParamMapper.convert(lineGradient.getGradient().getBox());
                    }

                    // Dữ liệu chuyển tiếp màu.
                    final IntBuffer2 buffer = Conversions.castNullable(lineGradient.getGradient().getSection(), IntBuffer2.class);
                    if (buffer != null) {
                        // Các điểm dừng.
                        gradientStops = BrushConverter.buildGradientStops(buffer);
                    }
                    else {
                        // Giá trị vị trí dựa trên đường cong chuyển tiếp.
                        final FloatBuffer2 values = Conversions.castNullable(lineGradient.getGradient().getSection(), FloatBuffer2.class);

                        if (values != null) {
                            // Same rule as in case 4: both arrays must be present and of equal
                            // length.
                            Logger2.check(values.getData() != null && values.getValues() != null &&
                                values.getData().length == values.getValues().length);

                            redEndValues = values.getData();
                            greenEndValues = values.getValues();
                        }
                    }
                }

                // Mark the center.
                final FloatPoint center = VertexConverter.convertVertex(lineGradient.getPoint());

                // Đối tượng chủ đề.
                final ColorTheme theme = new ColorTheme(region, center);

                // Cấu hình chủ đề.
                theme.setAccent(new Color2(lineGradient.getValue()));
                // Depth comes from getParameter, and the float arrays are cross-assigned as in
                // case 4.
                theme.setDepth(lineGradient.getParameter());
                theme.setColors(colors);
                theme.setStops(gradientStops);
                theme.setStartValues(greenEndValues);
                theme.setEndValues(redEndValues);

                // Áp dụng ma trận.
                if (matrix != null) {
                    // As in case 4, the matrix is applied only after every property is set.
                    Converters.applyTransform(theme, matrix);
                }

                brush = theme;
                break;
            }

            default:
                // Unknown codes throw here just as they do in getBrushValue.
                throw new ArgumentOutOfRangeException("emfPlusBrush");
        }

        // This can be null, from case 2 with a non-image source.
        return brush;
    }

    /**
     * Builds the gradient stops.
     * @param buffer Color and position data.
     */
    private static ColorStop[] buildGradientStops(final IntBuffer2 buffer) {
        // Màu của các điểm dừng.
        final int[] colors = buffer.getData();

        // Vị trí chuyển tiếp màu.
        final float[] positions = buffer.getValues();

        // Xác nhận tính đúng đắn.
        Logger2.check(colors.length == positions.length);

        // Tạo các điểm dừng.
        final int length = positions.length;
        // The array length comes from the positions, and the check above expects the colors to
        // have the same length.
        final ColorStop[] gradientStops = new ColorStop[length];

        for (int i = 0; i < length; i++) {
            // Colors and positions are paired by index, so colors {c0, c1} with positions {0f, 1f}
            // give the stops (c0, 0) and (c1, 1).
            gradientStops[i] = new ColorStop(new Color2(colors[i]), positions[i]);
        }

        // The stop order is exactly the buffer order, and no sorting or clamping of positions is
        // done.
        return gradientStops;
    }
}
