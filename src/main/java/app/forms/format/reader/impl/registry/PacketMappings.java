/*
 * Pairs each node type that can come out of a packet with the handler type that processes it, and
 * turns a node into its handler on request. The static block fills the shared translations map
 * once, when the class is first initialized, so every pair is in place before the first translate
 * call. translate keys the map by what ReferenceUtil.classOf returns for the node, passes the
 * mapped handler type to ReflectionInvoker.invoke and casts the result to RecordHandler. Node
 * types that PacketRegistry can produce but that have no entry here get null back.
 */
package app.forms.format.reader.impl.registry;

import app.forms.core.collections.ObjectMap;
import app.forms.core.document.io.binary.handlers.EmptyLoadHandler;
import app.forms.core.document.io.binary.handlers.CurveDataReader;
import app.forms.core.document.io.binary.handlers.ChunkSectionDecoder;
import app.forms.core.document.io.binary.handlers.ListDataDecoder;
import app.forms.core.document.io.binary.handlers.ActionBlockHandler;
import app.forms.core.document.io.binary.handlers.ShapeHeaderHandler;
import app.forms.core.document.io.binary.handlers.ColorStyleHandler;
import app.forms.core.document.io.binary.handlers.PolygonHandler;
import app.forms.core.document.io.binary.handlers.LayoutRecordHandler;
import app.forms.core.document.io.binary.handlers.SampleBlockHandler;
import app.forms.core.document.io.binary.handlers.PairAppendHandler;
import app.forms.core.document.io.binary.handlers.TransformHandler2;
import app.forms.core.document.io.binary.handlers.PositionHandler;
import app.forms.core.document.io.binary.handlers.FlagCheckHandler;
import app.forms.core.document.io.binary.handlers.VersionHandler;
import app.forms.core.document.io.binary.handlers.ChannelDataReader;
import app.forms.core.document.io.binary.handlers.ContainerDecoder;
import app.forms.core.document.io.binary.handlers.SettingsHandler;
import app.forms.core.document.io.binary.handlers.BitmapRecordHandler;
import app.forms.core.document.io.binary.handlers.CharacterStyleParser;
import app.forms.core.document.io.binary.handlers.TextDataReader;
import app.forms.core.document.io.binary.handlers.GroupInsertHandler;
import app.forms.core.document.io.binary.handlers.BoundingBoxDecoder;
import app.forms.core.document.io.binary.handlers.StreamRecordHandler;
import app.forms.core.document.io.binary.handlers.ObjectRegistrationHandler;
import app.forms.core.document.io.binary.handlers.TransformHandler;
import app.forms.core.document.io.binary.handlers.RecordHandler;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.TypeWrapper;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.ReflectionInvoker;
import app.docs.formats.djvu.parser.core.segments.SegmentSet;
import app.forms.graphics.nodes.Buffer2;
import app.forms.graphics.nodes.Bounds;
import app.forms.graphics.nodes.Leaf;
import app.forms.graphics.nodes.IntLeaf;
import app.forms.graphics.nodes.DoublePair;
import app.forms.graphics.nodes.RefHolder;
import app.forms.graphics.nodes.IntArrayNode;
import app.forms.graphics.nodes.BinaryBlock;
import app.forms.graphics.nodes.ConfigEntry;
import app.forms.graphics.nodes.ByteBlock;
import app.forms.graphics.nodes.Image2;
import app.forms.graphics.nodes.Record;
import app.forms.graphics.nodes.Vector2;
import app.forms.graphics.nodes.EmptyTagE;
import app.forms.graphics.nodes.Brush;
import app.forms.graphics.nodes.Size;
import app.forms.graphics.nodes.Transform;
import app.forms.graphics.nodes.ByteSection;
import app.forms.graphics.nodes.Group;
import app.forms.graphics.nodes.NodeHolder;
import app.forms.graphics.nodes.Tag;
import app.forms.graphics.nodes.IntNode;
import app.forms.graphics.nodes.Section;
import app.forms.graphics.nodes.Raster2;
import app.forms.graphics.nodes.ModelState;
import app.forms.graphics.nodes.Node2;

/**
 * All members are static, so callers use the class directly and no instance is involved in a
 * lookup.
 */
public final class PacketMappings {
    /**
     * Keyed by node type, valued by handler type: the block below registers 26 distinct node
     * types, each with a different handler. Being public, static and mutable, the one map is
     * shared by every caller of translate.
     */
    public static final app.forms.core.collections.ObjectMap<TypeWrapper, TypeWrapper> translations = new app.forms.core.collections.ObjectMap<>();

    static {
        // Every handler type listed here must yield a RecordHandler from ReflectionInvoker.invoke,
        // because translate casts that result; a type that does not would fail at the cast with
        // ClassCastException.
        translations.put(Conversions.getTypeInfo(EmptyTagE.class), Conversions.getTypeInfo(VersionHandler.class));
        translations.put(Conversions.getTypeInfo(DoublePair.class), Conversions.getTypeInfo(PositionHandler.class));
        // PacketRegistry creates Brush for two different packet ids, and this single entry sends
        // both of them to ContainerDecoder.
        translations.put(Conversions.getTypeInfo(Brush.class), Conversions.getTypeInfo(ContainerDecoder.class));
        translations.put(Conversions.getTypeInfo(ConfigEntry.class), Conversions.getTypeInfo(ShapeHeaderHandler.class));
        translations.put(Conversions.getTypeInfo(Record.class), Conversions.getTypeInfo(LayoutRecordHandler.class));
        // IntLeaf is registered under three packet ids in PacketRegistry, and all three reach
        // EmptyLoadHandler through this one entry.
        translations.put(Conversions.getTypeInfo(IntLeaf.class), Conversions.getTypeInfo(EmptyLoadHandler.class));
        translations.put(Conversions.getTypeInfo(Vector2.class), Conversions.getTypeInfo(SettingsHandler.class));
        // Size likewise comes from two packet ids, and both are handled by ActionBlockHandler.
        translations.put(Conversions.getTypeInfo(Size.class), Conversions.getTypeInfo(ActionBlockHandler.class));
        translations.put(Conversions.getTypeInfo(IntArrayNode.class), Conversions.getTypeInfo(PolygonHandler.class));
        translations.put(Conversions.getTypeInfo(RefHolder.class), Conversions.getTypeInfo(CurveDataReader.class));
        translations.put(Conversions.getTypeInfo(Bounds.class), Conversions.getTypeInfo(ColorStyleHandler.class));
        // Transform and ModelState are separate keys with separate handlers: Transform goes to
        // TransformHandler2 here, while ModelState goes to TransformHandler further down.
        translations.put(Conversions.getTypeInfo(Transform.class), Conversions.getTypeInfo(TransformHandler2.class));
        translations.put(Conversions.getTypeInfo(BinaryBlock.class), Conversions.getTypeInfo(SampleBlockHandler.class));
        translations.put(Conversions.getTypeInfo(ByteSection.class), Conversions.getTypeInfo(ChunkSectionDecoder.class));
        translations.put(Conversions.getTypeInfo(ByteBlock.class), Conversions.getTypeInfo(ListDataDecoder.class));
        translations.put(Conversions.getTypeInfo(Image2.class), Conversions.getTypeInfo(BitmapRecordHandler.class));
        // SegmentSet lives in a different package from the other node types but is keyed the same
        // way. PacketRegistry creates it for id 5 at version 400 or above and id 4 below that, and
        // both reach ChannelDataReader.
        translations.put(Conversions.getTypeInfo(SegmentSet.class), Conversions.getTypeInfo(ChannelDataReader.class));
        translations.put(Conversions.getTypeInfo(Group.class), Conversions.getTypeInfo(CharacterStyleParser.class));
        translations.put(Conversions.getTypeInfo(NodeHolder.class), Conversions.getTypeInfo(PairAppendHandler.class));
        translations.put(Conversions.getTypeInfo(Leaf.class), Conversions.getTypeInfo(FlagCheckHandler.class));
        translations.put(Conversions.getTypeInfo(Tag.class), Conversions.getTypeInfo(TextDataReader.class));
        translations.put(Conversions.getTypeInfo(IntNode.class), Conversions.getTypeInfo(GroupInsertHandler.class));
        translations.put(Conversions.getTypeInfo(Section.class), Conversions.getTypeInfo(BoundingBoxDecoder.class));
        translations.put(Conversions.getTypeInfo(Raster2.class), Conversions.getTypeInfo(StreamRecordHandler.class));
        translations.put(Conversions.getTypeInfo(Buffer2.class), Conversions.getTypeInfo(ObjectRegistrationHandler.class));
        // ModelState is the node PacketRegistry creates for id 11000, which keeps the same id
        // whatever version is registered.
        translations.put(Conversions.getTypeInfo(ModelState.class), Conversions.getTypeInfo(TransformHandler.class));
    }

    // Looks up the handler type mapped to the packet's type
    public static RecordHandler translate(Node2 packet) {
        // Unmapped nodes return null rather than throwing. Branch, Layer, ShapeTag, EmptyTagB,
        // EmptyTagC and EmptyTagD can all be created by PacketRegistry but have no entry here, so
        // callers of translate must handle a null handler.
        if (!translations.containsKey(ReferenceUtil.classOf(packet))) return null;
        // classOf is evaluated a second time for the lookup, and the invoke result is cast to
        // RecordHandler before it is returned.
        return (RecordHandler) ReflectionInvoker.invoke(translations.get(ReferenceUtil.classOf(packet)));
    }
}
