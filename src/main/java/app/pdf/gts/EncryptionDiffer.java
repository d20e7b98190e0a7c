/*
 * Compares two fonts by name and by font-descriptor metrics, allowing a 0.1 tolerance on measured
 * values. compareNodes only inspects nodes that are both non-composite ChainedFonts, not valid,
 * and carrying a named ObjectType2. It uses bothNullOrEqual for the optional numeric entries. The
 * constructor keeps neither argument.
 */
package app.pdf.gts;

import app.forms.core.graphics.engine.numerics.MathHelper;
import app.pdf.engine.document.geometry.Rectangle;
import app.pdf.engine.document.objects.NumberObject;
import app.pdf.engine.internal.fonts.ChainedFont;
import app.pdf.engine.internal.fonts.CompositeFont;
import app.pdf.engine.internal.fonts.FontBase;
import app.pdf.engine.internal.fonts.FontDescriptor;
import app.forms.core.util.base.Coercions;
import app.forms.common.runtime.interop.system.core.StringUtils2;

class EncryptionDiffer {
    public EncryptionDiffer(Object sink, Object entry) {}

    /**
     * Every exit returns the byte 1: a name mismatch, a descriptor mismatch, the loop condition
     * failing, or a missing descriptor ending the loop.
     */
    public static byte compareNodes(FontBase first, FontBase second) {
        FontBase node1 = first;
        FontBase node2 = second;
        // Every condition must hold for both nodes. If either node is null, composite, not
        // chained, valid, or lacks a non-empty ObjectType2 name, the loop ends without comparing
        // anything.
        for (; (node1 != null && node2 != null) && (!Coercions.isInstanceOf(node1, CompositeFont.class) && !Coercions.isInstanceOf(node2, CompositeFont.class)) && (Coercions.isInstanceOf(node1, ChainedFont.class) && Coercions.isInstanceOf(node2, ChainedFont.class)) && (!node1.isValid() && !node2.isValid()) && (node1.getObjectType2() != null && node2.getObjectType2() != null) && (!StringUtils2.isNullOrEmpty(node1.getObjectType2().getName()) && !StringUtils2.isNullOrEmpty(node2.getObjectType2().getName())); node1 = Coercions.castOrNull(node1, ChainedFont.class), node2 = Coercions.castOrNull(node2, ChainedFont.class)) {
            if (StringUtils2.compareNullable(node1.getObjectType2().getName(), node2.getObjectType2().getName()) != 0) {
                return (byte) (1);
            }
            // A descriptor missing on either side ends the loop instead of being treated as a
            // mismatch.
            if (node1.getDescriptor() == null || node2.getDescriptor() == null) {
                break;
            }
            FontDescriptor descriptor1 = node1.getDescriptor();
            FontDescriptor descriptor2 = node2.getDescriptor();
            boolean matches = false;
            // Flags must match exactly, while the two scalar descriptor values only need to be
            // within the 0.1 tolerance passed to MathHelper.isWithinTolerance.
            if ((descriptor1.getFlags() == descriptor2.getFlags()) && MathHelper.isWithinTolerance(descriptor1.getLeftValue().toDouble(), descriptor2.getLeftValue().toDouble(), 0.1) && MathHelper.isWithinTolerance(descriptor1.getBoundsValue().toDouble(), descriptor2.getBoundsValue().toDouble(), 0.1)) {
                Rectangle box1 = descriptor1.getBox();
                Rectangle box2 = descriptor2.getBox();
                // Each box edge uses the same tolerance. The bounding box, FontFile2 and the
                // optional StemV, Ascender, Descender and CID entries must match exactly after
                // conversion, so an optional entry missing on just one side fails the match.
                if ((MathHelper.isWithinTolerance(box1.getLeft(), box2.getLeft(), 0.1) && MathHelper.isWithinTolerance(box1.getBottom(), box2.getBottom(), 0.1) && MathHelper.isWithinTolerance(box1.getTop(), box2.getTop(), 0.1) && MathHelper.isWithinTolerance(box1.getRight(), box2.getRight(), 0.1)) && (descriptor1.getBoundingBox().toIntSafe() == descriptor2.getBoundingBox().toIntSafe()) && (bothNullOrEqual(descriptor1.getStemV(), descriptor2.getStemV())) && (bothNullOrEqual(descriptor1.getAscender(), descriptor2.getAscender())) && (bothNullOrEqual(descriptor1.getDescender(), descriptor2.getDescender())) && (Coercions.toUnsignedLong(Long.valueOf(descriptor1.getFontFile2().getLongValue()), 10) == Coercions.toUnsignedLong(Long.valueOf(descriptor2.getFontFile2().getLongValue()), 10)) && (bothNullOrEqual(descriptor1.getCidFont(), descriptor2.getCidFont()))) {
                    matches = true;
                }
            }
            if (!matches) {
                return (byte) (1);
            }
        }
        return (byte) (1);
    }

    // Two missing values count as equal; a single missing value never matches.
    private static boolean bothNullOrEqual(NumberObject first, NumberObject second) {
        boolean bothNull = false;
        boolean comparable;
        if (first == null && second == null) {
            bothNull = true;
            comparable = true;
        }
        else {
            bothNull = false;
            comparable = first != null && second != null;
        }
        if (!comparable) {
            return false;
        }
        // The bothNull short-circuit keeps null operands from being dereferenced. With values 12
        // and 12 both sides convert the same way and the result is true; 12 against null has
        // already returned false above.
        return bothNull || Coercions.toUnsignedLong(Long.valueOf(first.getLongValue()), 10) == Coercions.toUnsignedLong(Long.valueOf(second.getLongValue()), 10);
    }
}
