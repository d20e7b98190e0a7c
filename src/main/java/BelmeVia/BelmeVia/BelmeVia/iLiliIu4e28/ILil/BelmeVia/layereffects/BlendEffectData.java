package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.layereffects;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.ClassId;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.KeyedEntry;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.DoubleNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.ListNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.ObjectNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.StringNode;

/**
 * The contour (shape curve) of a layer effect as a descriptor: an object of class "ShpC" with a
 * name and a "Crv " list of curve points, each of class "CrPt" with "Hrzn" and "Vrtc" from 0 to
 * 255, the form DropShadow reads back into its curve table.
 */
public final class BlendEffectData {
    private BlendEffectData() {
    }

    /**
     * The default linear contour, from (0, 0) to (255, 255), under the given key ("TrnS" for the
     * glow and bevel contours, "MpgS" for the satin one).
     */
    public static KeyedEntry create(String key) {
        // The contour is named "Linear". The name strings carry a trailing \0 as the descriptor
        // stores them.
        return new ObjectNode(new ClassId(key), new ClassId("ShpC"), "\0", new KeyedEntry[] {
                StringNode.create(new ClassId("Nm  "), "Linear\0"),
                ListNode.create(new ClassId("Crv "), new KeyedEntry[] { point(0.0, 0.0), point(255.0, 255.0) }) });
    }

    private static KeyedEntry point(double horizontal, double vertical) {
        // Each point is a "CrPt" object under key "VlLs" holding two doubles from 0 to 255.
        return new ObjectNode(new ClassId("VlLs"), new ClassId("CrPt"), "\0", new KeyedEntry[] {
                DoubleNode.create(new ClassId("Hrzn"), horizontal),
                DoubleNode.create(new ClassId("Vrtc"), vertical) });
    }
}
