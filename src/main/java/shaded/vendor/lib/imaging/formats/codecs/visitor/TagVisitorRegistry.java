package shaded.vendor.lib.imaging.formats.codecs.visitor;

import shaded.vendor.lib.imaging.formats.codecs.handlers.BeginContainerNoParamsVisitor;
import shaded.vendor.lib.imaging.formats.codecs.handlers.BeginContainerVisitor;
import shaded.vendor.lib.imaging.formats.codecs.handlers.ClearVisitor;
import shaded.vendor.lib.imaging.formats.codecs.handlers.DrawArcVisitor;
import shaded.vendor.lib.imaging.formats.codecs.handlers.DrawBeziersVisitor;
import shaded.vendor.lib.imaging.formats.codecs.handlers.DrawClosedCurveVisitor;
import shaded.vendor.lib.imaging.formats.codecs.handlers.DrawCurveVisitor;
import shaded.vendor.lib.imaging.formats.codecs.handlers.DrawDriverStringVisitor;
import shaded.vendor.lib.imaging.formats.codecs.handlers.DrawEllipseVisitor;
import shaded.vendor.lib.imaging.formats.codecs.handlers.DrawImagePointsVisitor;
import shaded.vendor.lib.imaging.formats.codecs.handlers.DrawImageVisitor;
import shaded.vendor.lib.imaging.formats.codecs.handlers.DrawLinesVisitor;
import shaded.vendor.lib.imaging.formats.codecs.handlers.DrawPathVisitor;
import shaded.vendor.lib.imaging.formats.codecs.handlers.DrawPieVisitor;
import shaded.vendor.lib.imaging.formats.codecs.handlers.DrawRectsVisitor;
import shaded.vendor.lib.imaging.formats.codecs.handlers.DrawStringVisitor;
import shaded.vendor.lib.imaging.formats.codecs.handlers.EndContainerVisitor;
import shaded.vendor.lib.imaging.formats.codecs.handlers.FillClosedCurveVisitor;
import shaded.vendor.lib.imaging.formats.codecs.handlers.FillEllipseVisitor;
import shaded.vendor.lib.imaging.formats.codecs.handlers.FillPathVisitor;
import shaded.vendor.lib.imaging.formats.codecs.handlers.FillPieVisitor;
import shaded.vendor.lib.imaging.formats.codecs.handlers.FillPolygonVisitor;
import shaded.vendor.lib.imaging.formats.codecs.handlers.FillRectsVisitor;
import shaded.vendor.lib.imaging.formats.codecs.handlers.FillRegionVisitor;
import shaded.vendor.lib.imaging.formats.codecs.handlers.HeaderVisitor;
import shaded.vendor.lib.imaging.formats.codecs.handlers.MultiplyWorldTransformVisitor;
import shaded.vendor.lib.imaging.formats.codecs.handlers.ObjectVisitor;
import shaded.vendor.lib.imaging.formats.codecs.handlers.OffsetClipVisitor;
import shaded.vendor.lib.imaging.formats.codecs.handlers.ResetClipVisitor;
import shaded.vendor.lib.imaging.formats.codecs.handlers.ResetWorldTransformVisitor;
import shaded.vendor.lib.imaging.formats.codecs.handlers.RestoreVisitor;
import shaded.vendor.lib.imaging.formats.codecs.handlers.RotateWorldTransformVisitor;
import shaded.vendor.lib.imaging.formats.codecs.handlers.SaveVisitor;
import shaded.vendor.lib.imaging.formats.codecs.handlers.ScaleWorldTransformVisitor;
import shaded.vendor.lib.imaging.formats.codecs.handlers.SetAntiAliasModeVisitor;
import shaded.vendor.lib.imaging.formats.codecs.handlers.SetClipPathVisitor;
import shaded.vendor.lib.imaging.formats.codecs.handlers.SetClipRectVisitor;
import shaded.vendor.lib.imaging.formats.codecs.handlers.SetClipRegionVisitor;
import shaded.vendor.lib.imaging.formats.codecs.handlers.SetCompositingModeVisitor;
import shaded.vendor.lib.imaging.formats.codecs.handlers.SetCompositingQualityVisitor;
import shaded.vendor.lib.imaging.formats.codecs.handlers.SetInterpolationModeVisitor;
import shaded.vendor.lib.imaging.formats.codecs.handlers.SetPageTransformVisitor;
import shaded.vendor.lib.imaging.formats.codecs.handlers.SetPixelOffsetModeVisitor;
import shaded.vendor.lib.imaging.formats.codecs.handlers.SetRenderingOriginVisitor;
import shaded.vendor.lib.imaging.formats.codecs.handlers.SetTextContrastVisitor;
import shaded.vendor.lib.imaging.formats.codecs.handlers.SetTextRenderingHintVisitor;
import shaded.vendor.lib.imaging.formats.codecs.handlers.SetWorldTransformVisitor;
import shaded.vendor.lib.imaging.formats.codecs.handlers.TranslateWorldTransformVisitor;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of tag records by tag type. We use the magic number (tag type) to attach the correct visitor to
 * the stream using our visitor pattern implementation.
 */
public class TagVisitorRegistry {
    /**
     * This map is filled only by the static block and is never changed afterwards. Lookups share
     * the same visitor instances, so every registered visitor is used by all callers.
     */
    private static Map<Short,TagVisitor> visitors = new HashMap<Short, TagVisitor>();

    /**
     * Defaul No-op Implementation of Visitor pattern.
     */
    private static NoOpTagVisitor defaultVisitor = new NoOpTagVisitor();

    // Register the visitors by record type; unregistered types fall back to the no-op visitor
    static {
        // The keys are boxed Short values, so a lookup must pass a short. An int key with the same
        // number would box to Integer and never match.
        visitors.put((short) 16437, new OffsetClipVisitor());
        visitors.put((short) 16433, new ResetClipVisitor());
        visitors.put((short) 16435, new SetClipPathVisitor());
        visitors.put((short) 16434, new SetClipRectVisitor());
        visitors.put((short) 16436, new SetClipRegionVisitor());
        // Each key must appear only once. A second put with the same key silently replaces the
        // earlier visitor, and no error is raised.
        visitors.put((short) 16385, new HeaderVisitor());
        // The registration order does not matter because the map is keyed by value. Entries are
        // grouped by the kind of operation they handle, not by their numeric key.
        visitors.put((short) 16393, new ClearVisitor());
        visitors.put((short) 16402, new DrawArcVisitor());
        visitors.put((short) 16409, new DrawBeziersVisitor());
        visitors.put((short) 16407, new DrawClosedCurveVisitor());
        visitors.put((short) 16408, new DrawCurveVisitor());
        visitors.put((short) 16438, new DrawDriverStringVisitor());
        visitors.put((short) 16399, new DrawEllipseVisitor());
        visitors.put((short) 16410, new DrawImageVisitor());
        visitors.put((short) 16411, new DrawImagePointsVisitor());
        visitors.put((short) 16397, new DrawLinesVisitor());
        visitors.put((short) 16405, new DrawPathVisitor());
        visitors.put((short) 16401, new DrawPieVisitor());
        visitors.put((short) 16395, new DrawRectsVisitor());
        visitors.put((short) 16412, new DrawStringVisitor());
        visitors.put((short) 16406, new FillClosedCurveVisitor());
        visitors.put((short) 16398, new FillEllipseVisitor());
        visitors.put((short) 16404, new FillPathVisitor());
        visitors.put((short) 16400, new FillPieVisitor());
        visitors.put((short) 16396, new FillPolygonVisitor());
        visitors.put((short) 16394, new FillRectsVisitor());
        visitors.put((short) 16403, new FillRegionVisitor());
        visitors.put((short) 16392, new ObjectVisitor());
        visitors.put((short) 16414, new SetAntiAliasModeVisitor());
        visitors.put((short) 16419, new SetCompositingModeVisitor());
        visitors.put((short) 16420, new SetCompositingQualityVisitor());
        visitors.put((short) 16417, new SetInterpolationModeVisitor());
        visitors.put((short) 16418, new SetPixelOffsetModeVisitor());
        visitors.put((short) 16413, new SetRenderingOriginVisitor());
        visitors.put((short) 16416, new SetTextContrastVisitor());
        visitors.put((short) 16415, new SetTextRenderingHintVisitor());
        // The container visitors and the save and restore visitors are registered separately. Both
        // kinds only need a key here to be dispatched.
        visitors.put((short) 16423, new BeginContainerVisitor());
        visitors.put((short) 16424, new BeginContainerNoParamsVisitor());
        visitors.put((short) 16425, new EndContainerVisitor());
        visitors.put((short) 16422, new RestoreVisitor());
        visitors.put((short) 16421, new SaveVisitor());
        visitors.put((short) 16428, new MultiplyWorldTransformVisitor());
        visitors.put((short) 16427, new ResetWorldTransformVisitor());
        visitors.put((short) 16431, new RotateWorldTransformVisitor());
        visitors.put((short) 16430, new ScaleWorldTransformVisitor());
        visitors.put((short) 16432, new SetPageTransformVisitor());
        visitors.put((short) 16426, new SetWorldTransformVisitor());
        visitors.put((short) 16429, new TranslateWorldTransformVisitor());
    }

    /**
     * Returns the appropriate visitor for the tag type (magic code) submitted, falling back to
     * {@code NoOpTagVisitor} if none are registered.
     *
     * @param tagType the tag type
     * @return The TagVisitor matching the header
     */
    public static TagVisitor forTag(short tagType) {
        // A null return here means the tag type is not registered. No visitor instance stored in
        // the map is ever null.
        TagVisitor visitor = visitors.get(tagType);
        if (visitor != null) {
            return visitor;
        } else {
            // Unknown tag types get the shared no-op visitor, which reads nothing from the record.
            // Callers therefore never receive null, and an unknown record type is not treated as
            // an error.
            return defaultVisitor;
        }
    }
}
