/*
 * Maps integer packet ids to node types and produces a node for a given id. The constructor fills
 * the table for version 1700. registerForVersion clears the table and rebuilds it, and the version
 * only decides whether the six types from Transform to Leaf use ids 0 to 5 or 1 to 6. getPacket
 * looks up the id, passes the type to ReflectionInvoker.invoke and returns the result as a Node2,
 * or null when the id is unknown.
 */
package app.forms.format.reader.impl.registry;

import app.forms.core.collections.ObjectMap;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.TypeWrapper;
import app.forms.common.runtime.interop.system.core.ReflectionInvoker;
import app.forms.graphics.nodes.NodeHolder;
import app.forms.graphics.nodes.Transform;
import app.forms.graphics.nodes.Tag;
import app.forms.graphics.nodes.Size;
import app.forms.graphics.nodes.Buffer2;
import app.forms.graphics.nodes.Bounds;
import app.forms.graphics.nodes.Branch;
import app.forms.graphics.nodes.Leaf;
import app.forms.graphics.nodes.ByteSection;
import app.forms.graphics.nodes.IntLeaf;
import app.forms.graphics.nodes.DoublePair;
import app.forms.graphics.nodes.RefHolder;
import app.forms.graphics.nodes.ModelState;
import app.forms.graphics.nodes.IntArrayNode;
import app.forms.graphics.nodes.BinaryBlock;
import app.forms.graphics.nodes.ConfigEntry;
import app.forms.graphics.nodes.EmptyTagB;
import app.forms.graphics.nodes.ByteBlock;
import app.forms.graphics.nodes.Image2;
import app.forms.graphics.nodes.EmptyTagC;
import app.forms.graphics.nodes.Raster2;
import app.forms.graphics.nodes.EmptyTagD;
import app.forms.graphics.nodes.Node2;
import app.forms.graphics.nodes.IntNode;
import app.forms.graphics.nodes.Record;
import app.forms.graphics.nodes.Vector2;
import app.forms.graphics.nodes.EmptyTagE;
import app.forms.graphics.nodes.Group;

public class PacketRegistry {
    /**
     * Ids are not one-to-one with types: two ids map to Brush, three to IntLeaf and two to Size.
     * At version 400 or above the table holds 36 ids in total.
     */
    private final app.forms.core.collections.ObjectMap<Integer, TypeWrapper> packets = new app.forms.core.collections.ObjectMap<>();

    public PacketRegistry() {
        // 1700 is at least 400, so a fresh registry uses ids 1 to 6 for Transform through Leaf.
        // Callers reading older data must call registerForVersion with the lower version before
        // calling getPacket.
        registerForVersion(1700);
    }

    public final void registerForVersion(int version) {
        // Clearing first means switching version drops the other scheme's ids entirely. After
        // registerForVersion(399), getPacket(6) returns null and getPacket(0) yields a Transform.
        packets.clear();
        packets.put(1853059702, Conversions.getTypeInfo(EmptyTagE.class));
        packets.put(1734763373, Conversions.getTypeInfo(DoublePair.class));
        packets.put(1684826470, Conversions.getTypeInfo(app.forms.graphics.nodes.Brush.class));
        packets.put(1819044198, Conversions.getTypeInfo(app.forms.graphics.nodes.Brush.class));
        packets.put(1819571567, Conversions.getTypeInfo(ConfigEntry.class));
        packets.put(1953657441, Conversions.getTypeInfo(IntLeaf.class));
        packets.put(2003989089, Conversions.getTypeInfo(IntLeaf.class));
        packets.put(2020766305, Conversions.getTypeInfo(IntLeaf.class));
        packets.put(2020565602, Conversions.getTypeInfo(Vector2.class));
        packets.put(1633972076, Conversions.getTypeInfo(Size.class));
        packets.put(1784835948, Conversions.getTypeInfo(Size.class));
        packets.put(1952739440, Conversions.getTypeInfo(IntArrayNode.class));
        packets.put(1684435572, Conversions.getTypeInfo(RefHolder.class));
        packets.put(544238946, Conversions.getTypeInfo(Image2.class));
        packets.put(1818850406, Conversions.getTypeInfo(app.forms.graphics.nodes.Section.class));
        packets.put(1953394534, Conversions.getTypeInfo(Tag.class));
        packets.put(1684959347, Conversions.getTypeInfo(IntNode.class));
        packets.put(1953264755, Conversions.getTypeInfo(Record.class));
        packets.put(1836284020, Conversions.getTypeInfo(Group.class));
        packets.put(1952542838, Conversions.getTypeInfo(Buffer2.class));
        packets.put(1718644066, Conversions.getTypeInfo(Raster2.class));
        packets.put(11000, Conversions.getTypeInfo(ModelState.class));
        packets.put(1347635524, Conversions.getTypeInfo(EmptyTagD.class));
        packets.put(1936157798, Conversions.getTypeInfo(app.forms.graphics.nodes.Layer.class));
        packets.put(1684235113, Conversions.getTypeInfo(app.forms.graphics.nodes.ShapeTag.class));
        packets.put(1685681267, Conversions.getTypeInfo(EmptyTagC.class));
        packets.put(1635017845, Conversions.getTypeInfo(EmptyTagB.class));
        packets.put(1919183221, Conversions.getTypeInfo(Branch.class));
        // From version 400 on these ids start at 1, before that at 0
        if (version >= 400) {
            // Worked case: id 1 yields Transform at version 400 or above, but Bounds below 400.
            // The same id therefore gives a different type depending on the last version
            // registered.
            packets.put(1, Conversions.getTypeInfo(Transform.class));
            packets.put(2, Conversions.getTypeInfo(Bounds.class));
            packets.put(3, Conversions.getTypeInfo(BinaryBlock.class));
            packets.put(4, Conversions.getTypeInfo(NodeHolder.class));
            packets.put(5, Conversions.getTypeInfo(app.docs.formats.djvu.parser.core.segments.SegmentSet.class));
            packets.put(6, Conversions.getTypeInfo(Leaf.class));
        } else {
            packets.put(0, Conversions.getTypeInfo(Transform.class));
            packets.put(1, Conversions.getTypeInfo(Bounds.class));
            packets.put(2, Conversions.getTypeInfo(BinaryBlock.class));
            packets.put(3, Conversions.getTypeInfo(NodeHolder.class));
            packets.put(4, Conversions.getTypeInfo(app.docs.formats.djvu.parser.core.segments.SegmentSet.class));
            packets.put(5, Conversions.getTypeInfo(Leaf.class));
        }
        // Ids 37, 20 and 11000 lie outside the 0 to 6 range, so they keep the same type under both
        // version branches.
        packets.put(37, Conversions.getTypeInfo(ByteSection.class));
        packets.put(20, Conversions.getTypeInfo(ByteBlock.class));
    }

    public final Node2 getPacket(int id) {
        // Unknown ids, including ids 0 or 6 when the other version scheme is loaded, return null
        // rather than throwing.
        if (!packets.containsKey(id)) return null;
        // The mapped type is passed to ReflectionInvoker.invoke on every lookup, and the result is
        // cast to Node2.
        return (Node2) ReflectionInvoker.invoke(packets.get(id));
    }
}
