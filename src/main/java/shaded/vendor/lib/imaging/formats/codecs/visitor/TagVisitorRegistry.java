/*
 * Maps each 16-bit record type code to one visitor object that reads that kind of record, and
 * returns a shared no-op visitor for any code with no entry. The static initializer fills the map
 * once when the class loads, before forTag can run, and forTag is its only reader. A caller looks
 * up the visitor for a record's type and then calls its visit method with the descriptor, layer
 * manager and metafile. The registry keeps no per-call state, so the same visitor object serves
 * every record of its type.
 */
package shaded.vendor.lib.imaging.formats.codecs.visitor;

import imaging.common.formats.metafile.drawing.core.handlers.ArrayHandler;
import imaging.common.formats.metafile.drawing.core.handlers.BooleanFlagHandler;
import imaging.common.formats.metafile.drawing.core.handlers.BooleanHandler;
import imaging.common.formats.metafile.drawing.core.handlers.ByteHandler;
import imaging.common.formats.metafile.drawing.core.handlers.ClearHandler;
import imaging.common.formats.metafile.drawing.core.handlers.ContainerCloseHandler;
import imaging.common.formats.metafile.drawing.core.handlers.ContainerOpenHandler;
import imaging.common.formats.metafile.drawing.core.handlers.ContainerSetSlotHandler;
import imaging.common.formats.metafile.drawing.core.handlers.DrawTextOp;
import imaging.common.formats.metafile.drawing.core.handlers.EndPathOp;
import imaging.common.formats.metafile.drawing.core.handlers.EntityEquipmentHandler;
import imaging.common.formats.metafile.drawing.core.handlers.EntityRemoveHandler;
import imaging.common.formats.metafile.drawing.core.handlers.EntityStateHandler;
import imaging.common.formats.metafile.drawing.core.handlers.ExperienceHandler;
import imaging.common.formats.metafile.drawing.core.handlers.FlagHandler;
import imaging.common.formats.metafile.drawing.core.handlers.IndexedHandler;
import imaging.common.formats.metafile.drawing.core.handlers.LayoutHandler;
import imaging.common.formats.metafile.drawing.core.handlers.LengthHandler;
import imaging.common.formats.metafile.drawing.core.handlers.LookupHandler;
import imaging.common.formats.metafile.drawing.core.handlers.ModeHandler;
import imaging.common.formats.metafile.drawing.core.handlers.PairHandler;
import imaging.common.formats.metafile.drawing.core.handlers.PingHandler;
import imaging.common.formats.metafile.drawing.core.handlers.PlayerAbilitiesHandler;
import imaging.common.formats.metafile.drawing.core.handlers.PushByteHandler;
import imaging.common.formats.metafile.drawing.core.handlers.ReadBlocksHandler;
import imaging.common.formats.metafile.drawing.core.handlers.ReadByteHandler;
import imaging.common.formats.metafile.drawing.core.handlers.ReadEntryHandler;
import imaging.common.formats.metafile.drawing.core.handlers.ReadSegmentHandler;
import imaging.common.formats.metafile.drawing.core.handlers.RemoveItemsHandler;
import imaging.common.formats.metafile.drawing.core.handlers.SelectHandler;
import imaging.common.formats.metafile.drawing.core.handlers.SetBoundsHandler;
import imaging.common.formats.metafile.drawing.core.handlers.SetCharSpacingOp;
import imaging.common.formats.metafile.drawing.core.handlers.SetColorOp;
import imaging.common.formats.metafile.drawing.core.handlers.SetFontOp;
import imaging.common.formats.metafile.drawing.core.handlers.SetLabelHandler;
import imaging.common.formats.metafile.drawing.core.handlers.SetLineCapOp;
import imaging.common.formats.metafile.drawing.core.handlers.SetLineOp;
import imaging.common.formats.metafile.drawing.core.handlers.SetPaintHandler;
import imaging.common.formats.metafile.drawing.core.handlers.SetRenderModeOp;
import imaging.common.formats.metafile.drawing.core.handlers.SetSegmentsHandler;
import imaging.common.formats.metafile.drawing.core.handlers.SetStrokeHandler;
import imaging.common.formats.metafile.drawing.core.handlers.ShowTextOp;
import imaging.common.formats.metafile.drawing.core.handlers.SpawnEntityHandler;
import imaging.common.formats.metafile.drawing.core.handlers.SpecialHandler;
import imaging.common.formats.metafile.drawing.core.handlers.StatusHandler;
import imaging.common.formats.metafile.drawing.core.handlers.WindowPropertyHandler;
import imaging.common.formats.metafile.drawing.core.handlers.WriteBlocksHandler;
import imaging.common.formats.metafile.drawing.core.handlers.WriteEntryHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of tag records by tag type. We use the magic number (tag type) to attach the correct visitor to
 * the stream using our visitor pattern implementation.
 */
public class TagVisitorRegistry {
    /**
     * Keyed by boxed Short. The (short) casts in the initializer make every key a Short, so a
     * lookup with the short passed to forTag finds the matching entry; an Integer key would never
     * equal a Short one. Each value is built once in the static block and reused for every lookup.
     */
    private static Map<Short,TagVisitor> visitors = new HashMap<Short, TagVisitor>();

    /**
     * Defaul No-op Implementation of Visitor pattern.
     */
    private static NoOpTagVisitor defaultVisitor = new NoOpTagVisitor();

    // Register the visitors by record type; unregistered types fall back to the no-op visitor
    static {
        // Every registered code lies between 16385 and 16438, inside the positive range of short
        // (up to 32767), so the cast leaves each value unchanged. Each code appears once. A second
        // put for the same code would silently replace the earlier visitor.
        visitors.put((short) 16437, new PairHandler() /* OffsetClip */);
        visitors.put((short) 16433, new PingHandler() /* ResetClip */);
        visitors.put((short) 16435, new IndexedHandler() /* SetClipPath */);
        visitors.put((short) 16434, new SpecialHandler() /* SetClipRect */);
        visitors.put((short) 16436, new ByteHandler() /* SetClipRegion */);
        // 16385 is the only registered code below 16392. Codes 16386 through 16391 have no entry,
        // so they resolve to the no-op visitor, which reads nothing.
        visitors.put((short) 16385, new ClearHandler() /* Header */);
        visitors.put((short) 16393, new SetLineOp() /* Clear */);
        visitors.put((short) 16402, new WriteBlocksHandler() /* DrawArc */);
        visitors.put((short) 16409, new ReadSegmentHandler() /* DrawBeziers */);
        visitors.put((short) 16407, new ArrayHandler() /* DrawClosedCurve */);
        visitors.put((short) 16408, new SetPaintHandler() /* DrawCurve */);
        visitors.put((short) 16438, new ShowTextOp() /* DrawDriverString */);
        visitors.put((short) 16399, new SetStrokeHandler() /* DrawEllipse */);
        visitors.put((short) 16410, new WriteEntryHandler() /* DrawImage */);
        visitors.put((short) 16411, new SetLabelHandler() /* DrawImagePoints */);
        visitors.put((short) 16397, new SetColorOp() /* DrawLines */);
        visitors.put((short) 16405, new EntityEquipmentHandler() /* DrawPath */);
        visitors.put((short) 16401, new WindowPropertyHandler() /* DrawPie */);
        visitors.put((short) 16395, new RemoveItemsHandler() /* DrawRects */);
        visitors.put((short) 16412, new LayoutHandler() /* DrawString */);
        visitors.put((short) 16406, new ReadBlocksHandler() /* FillClosedCurve */);
        visitors.put((short) 16398, new DrawTextOp() /* FillEllipse */);
        visitors.put((short) 16404, new ContainerOpenHandler() /* FillPath */);
        visitors.put((short) 16400, new SpawnEntityHandler() /* FillPie */);
        visitors.put((short) 16396, new ReadEntryHandler() /* FillPolygon */);
        visitors.put((short) 16394, new SetSegmentsHandler() /* FillRects */);
        visitors.put((short) 16403, new ContainerSetSlotHandler() /* FillRegion */);
        // From 16392 upward every code through 16438 has an entry, so apart from the gap just
        // above 16385 the registered codes form one contiguous block.
        visitors.put((short) 16392, new PlayerAbilitiesHandler() /* Object */);
        visitors.put((short) 16414, new SetLineCapOp() /* SetAntiAliasMode */);
        visitors.put((short) 16419, new ContainerCloseHandler() /* SetCompositingMode */);
        visitors.put((short) 16420, new SetRenderModeOp() /* SetCompositingQuality */);
        visitors.put((short) 16417, new ReadByteHandler() /* SetInterpolationMode */);
        visitors.put((short) 16418, new SelectHandler() /* SetPixelOffsetMode */);
        visitors.put((short) 16413, new SetBoundsHandler() /* SetRenderingOrigin */);
        visitors.put((short) 16416, new LookupHandler() /* SetTextContrast */);
        visitors.put((short) 16415, new PushByteHandler() /* SetTextRenderingHint */);
        visitors.put((short) 16423, new SetFontOp() /* BeginContainer */);
        visitors.put((short) 16424, new EntityStateHandler() /* BeginContainerNoParams */);
        visitors.put((short) 16425, new SetCharSpacingOp() /* EndContainer */);
        visitors.put((short) 16422, new EntityRemoveHandler() /* Restore */);
        visitors.put((short) 16421, new LengthHandler() /* Save */);
        visitors.put((short) 16428, new BooleanHandler() /* MultiplyWorldTransform */);
        visitors.put((short) 16427, new EndPathOp() /* ResetWorldTransform */);
        visitors.put((short) 16431, new FlagHandler() /* RotateWorldTransform */);
        visitors.put((short) 16430, new ModeHandler() /* ScaleWorldTransform */);
        visitors.put((short) 16432, new ExperienceHandler() /* SetPageTransform */);
        visitors.put((short) 16426, new StatusHandler() /* SetWorldTransform */);
        // This is the last of the 48 entries. A new record type needs its own put in this block,
        // because nothing else in this class changes the map.
        visitors.put((short) 16429, new BooleanFlagHandler() /* TranslateWorldTransform */);
    }

    /**
     * Returns the appropriate visitor for the tag type (magic code) submitted, falling back to
     * {@code NoOpTagVisitor} if none are registered.
     *
     * @param tagType the tag type
     * @return The TagVisitor matching the header
     */
    public static TagVisitor forTag(short tagType) {
        // get autoboxes tagType to a Short and returns null for any code not put in the static
        // block, for example 16390.
        TagVisitor visitor = visitors.get(tagType);
        // A null result can only mean there is no entry, because every put stores a newly
        // constructed visitor and never null.
        if (visitor != null) {
            // Returns the same registered object on every call for that code, so no visitor is
            // created per record. Any state a visitor kept would be shared across all records of
            // its type.
            return visitor;
        } else {
            // The fallback is one shared instance whose visit does nothing. Callers therefore
            // never receive null and can call visit for any record type without checking first.
            return defaultVisitor;
        }
    }
}
