package app.forms.imaging.core.engine.convert;

import app.forms.core.drawing.internal.impl.helpers.Converters;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.core.internal.port.system.geometry.Annotation2;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.engine.drawing.model.shapes.GlyphGroup;
import app.forms.internal.psd.model.Holder;
import app.forms.internal.psd.model.Link;
import app.forms.internal.psd.model.LinkArray;
import app.forms.internal.psd.model.BoundsWrapper;

/**
 * Xây dựng một vùng từ các dữ liệu chuyển đổi.
 */
public final class BrushFactory {
    /**
     * Gets the region described by the conversion data.
     * @param region Conversion data.
     * @param matrix Transform applied to the region, may be null.
     */
    public static Annotation2 createBrush(final LinkArray region, final AffineMatrix matrix) {
        // A null region is rejected outright, unlike a null matrix, which only means no transform
        // is applied.
        if (region == null) {
            throw new ArgumentNullException("region");
        }

        final Link[] nodes = region.getLinks();

        // No links gives null rather than an empty Annotation2, so callers must handle a null
        // result here.
        if (nodes.length == 0) {
            return null;
        }

        // The identity check lets an identity matrix take the untransformed loop below, skipping
        // needless mapping.
        if (matrix != null && !matrix.isIdentity()) {
            // Tìm kiếm thành phần.
            for (int i = 0; i < nodes.length; i++) {
                // Only the first link with a recognised type decides the result; links with other
                // types are skipped.
                switch (nodes[i].getType()) {
                    case 268435456: {
                        // Hình chữ nhật.
                        final BoundsWrapper node = (BoundsWrapper) nodes[i].getNode();
                        final FloatRectangle rectangle = Converters.fromRect(node.getBounds());
                        // The rectangle is mapped through the matrix before the region is built.
                        return new Annotation2(matrix.mapRect(rectangle));
                    }

                    case 268435457: {
                        // Lấy thành phần và tạo đường dẫn.
                        final Holder value = (Holder) nodes[i].getNode();
                        final GlyphGroup region2 = AttributeGrouper.groupFromMethod(value.getSection());
                        // The transform is pushed into the grouped children before unwrapping, so
                        // the returned region is already transformed.
                        region2.applyToChildren(matrix);

                        return Converters.unwrap(region2);
                    }

                    case 268435458: {
                        // Vùng rỗng.
                        final Annotation2 brush = new Annotation2();
                        brush.setEmpty();
                        return brush;
                    }

                    // Empty and unbounded regions are unchanged by a transform, so these cases
                    // match the untransformed loop.
                    case 268435459:
                        // Một đối tượng vùng vô hạn.
                        final Annotation2 brush = new Annotation2();
                        brush.setUnbounded();
                        return brush;
                }
            }

            // Dự phòng
            return new Annotation2();
        }

        // Tìm kiếm thành phần.
        for (int i = 0; i < nodes.length; i++) {
            // Same type dispatch as above, without any transform applied.
            switch (nodes[i].getType()) {
                case 268435456: {
                    // Hình chữ nhật.
                    final BoundsWrapper node = (BoundsWrapper) nodes[i].getNode();
                    return new Annotation2(Converters.fromRect(node.getBounds()));
                }

                case 268435457: {
                    // Đường dẫn.
                    final Holder value = (Holder) nodes[i].getNode();
                    return Converters.unwrap(AttributeGrouper.groupFromMethod(value.getSection()));
                }

                case 268435458: {
                    // Vùng rỗng.
                    final Annotation2 brush = new Annotation2();
                    brush.setEmpty();
                    return brush;
                }

                case 268435459:
                    // Một thành phần vô hạn.
                    final Annotation2 brush = new Annotation2();
                    brush.setUnbounded();
                    return brush;
            }
        }

        // Dự phòng
        return new Annotation2();
    }
}
