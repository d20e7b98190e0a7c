/*
 * Keeps a pyramid of GridNode objects in one flat array, leaves first and the single root last,
 * where each parent covers up to two by two nodes below it. create and reshape size and link the
 * levels, and initNodes resets them. clampDistances lowers distances from a leaf upward, and
 * sweepRow writes bits for one leaf, skipping what earlier calls already wrote.
 */
package app.forms.engine.imaging.impl.core.tagtree;

import app.forms.imaging.jpeg2000.codec.model.ByteBitDecoder;
import app.forms.imaging.render.impl.collections.ArrayStack;

public class NodeGrid {
    /**
     * Total node count over all levels, not a row length: 9 for a 3 by 2 leaf grid (6 + 2 + 1).
     */
    private long width;
    /**
     * height is the number of leaves in each row and stride the number of rows, as the linking
     * loops use them.
     */
    private long height;
    private long stride;
    private GridNode[] nodes;

    public static NodeGrid create(long j, long j2) {
        NodeGrid nodeGrid = new NodeGrid();
        nodeGrid.stride = j2;
        nodeGrid.height = j;
        int[] iArr3 = new int[32];
        int[] iArr4 = new int[32];
        iArr3[0] = (int) nodeGrid.height;
        iArr4[0] = (int) nodeGrid.stride;
        nodeGrid.width = 0L;
        int i = 0;
        int i2 = 1;
        // Each level halves both dimensions (rounding up) until one node is left.
        while (true) {
            // The int product is read as unsigned 32 bits; the loop stops after the first level of
            // at most one node, so zero dimensions give width 0, and i2 ends as the level count.
            long j3 = (iArr3[i] * iArr4[i]) & 4294967295L;
            i++;
            iArr3[i] = (iArr3[i - 1] + 1) / 2;
            iArr4[i] = (iArr4[i - 1] + 1) / 2;
            nodeGrid.width += j3;
            if (j3 <= 1) {
                break;
            }
            i2++;
        }
        nodeGrid.nodes = new GridNode[(int) nodeGrid.width];
        for (int i3 = 0; i3 < nodeGrid.width; i3++) {
            nodeGrid.nodes[i3] = new GridNode();
        }
        if (nodeGrid.width > 0) {
            // Link each node to its parent on the next, coarser level.
            int i4 = (int) (nodeGrid.stride * nodeGrid.height);
            // Parents start at index stride * height, just after the leaves; i5 marks where the
            // current parent row begins.
            int i5 = i4;
            int i7 = 0;
            for (int i6 = 0; i6 < i2 - 1; i6++) {
                for (int i8 = 0; i8 < iArr4[i6]; i8++) {
                    int i12 = iArr3[i6];
                    // Two neighbouring nodes share a parent; with an odd row length the last node
                    // has its parent alone.
                    while (--i12 >= 0) {
                        nodeGrid.nodes[i7].setParent(nodeGrid.nodes[i4]);
                        i7++;
                        if (--i12 >= 0) {
                            nodeGrid.nodes[i7].setParent(nodeGrid.nodes[i4]);
                            i7++;
                        }
                        i4++;
                    }
                    // After an even row that is not the last, the parent cursor rewinds so the
                    // next row reuses those parents. For 3 by 2 leaves, leaves 0 to 5 get parents
                    // 6, 6, 7, 6, 6, 7, nodes 6 and 7 get 8, and 8 is the root.
                    if ((i8 & 1) <= 0 && i8 != iArr4[i6] - 1) {
                        int i9 = iArr3[i6] + i5;
                        i4 = i5;
                        i5 = i9;
                    } else {
                        i5 = i4;
                    }
                }
            }
            nodeGrid.nodes[i7].setParent(null);
        }
        initNodes(nodeGrid);
        return nodeGrid;
    }

    public static NodeGrid reshape(NodeGrid nodeGrid, long j, long j2) {
        int[] iArr = new int[32];
        int[] iArr2 = new int[32];
        if (nodeGrid.height != j || nodeGrid.stride != j2) {
            nodeGrid.height = j;
            nodeGrid.stride = j2;
            iArr[0] = (int) j;
            iArr2[0] = (int) j2;
            nodeGrid.width = 0L;
            int i = 0;
            int i2 = 1;
            while (true) {
                long j3 = (iArr[i] * iArr2[i]) & 4294967295L;
                i++;
                iArr[i] = (iArr[i - 1] + 1) / 2;
                iArr2[i] = (iArr2[i - 1] + 1) / 2;
                nodeGrid.width += j3;
                if (j3 <= 1) {
                    break;
                }
                i2++;
            }
            // A larger grid needs more nodes than the current array holds.
            if (nodeGrid.nodes.length < nodeGrid.width) {
                nodeGrid.nodes = new GridNode[(int) nodeGrid.width];
                for (int i3 = 0; i3 < nodeGrid.width; i3++) {
                    nodeGrid.nodes[i3] = new GridNode();
                }
            }
            // Linking runs as in create, overwriting the parents of the first width nodes; in a
            // reused array, nodes past width keep old state and no loop reaches them.
            int i9 = (int) (nodeGrid.stride * nodeGrid.height);
            int i4 = i9;
            int i6 = 0;
            for (int i5 = 0; i5 < i2 - 1; i5++) {
                for (int i7 = 0; i7 < iArr2[i5]; i7++) {
                    int i10 = iArr[i5];
                    while (--i10 >= 0) {
                        nodeGrid.nodes[i6].setParent(nodeGrid.nodes[i9]);
                        i6++;
                        if (--i10 >= 0) {
                            nodeGrid.nodes[i6].setParent(nodeGrid.nodes[i9]);
                            i6++;
                        }
                        i9++;
                    }
                    if ((i7 & 1) <= 0 && i7 != iArr2[i5] - 1) {
                        int i8 = iArr[i5] + i4;
                        i9 = i4;
                        i4 = i8;
                    } else {
                        i4 = i9;
                    }
                }
            }
            nodeGrid.nodes[i6].setParent(null);
        }
        initNodes(nodeGrid);
        return nodeGrid;
    }

    /**
     * Lowers leaf i and its ancestors to i2, stopping at the first node already at or below i2.
     * While distances change only here and in initNodes, no parent exceeds its children, so
     * stopping early suffices; e.g. leaf 999, parent 5, root 2 clamped to 3 gives 3, 3, 2.
     */
    public static void clampDistances(NodeGrid nodeGrid, int i, int i2) {
        for (GridNode gridNode = nodeGrid.nodes[i]; gridNode != null && gridNode.getDistance() > i2; gridNode = gridNode.getParent()) {
            gridNode.setDistance(i2);
        }
    }

    public static void initNodes(NodeGrid nodeGrid) {
        if (nodeGrid == null) {
            return;
        }
        // Every node below width restarts at distance 999, rank 0, unmarked; clampDistances can
        // only lower that distance.
        for (int i = 0; i < nodeGrid.width; i++) {
            nodeGrid.nodes[i].setDistance(999);
            nodeGrid.nodes[i].setRank(0);
            nodeGrid.nodes[i].setMarked(false);
        }
    }

    /**
     * Visits nodes root first; each writes a 0 for every level below its distance and one 1 when
     * the distance is reached, stopping at i2 and starting from the larger of its parent's level
     * and its own rank.
     */
    public static void sweepRow(ByteBitDecoder tagTreeReader, NodeGrid nodeGrid, int i, int i2) {
        ArrayStack arrayStack = new ArrayStack();
        GridNode gridNode = nodeGrid.nodes[i];
        // Walk up to the root, remembering the path to come back down.
        while (gridNode.getParent() != null) {
            arrayStack.push(gridNode);
            gridNode = gridNode.getParent();
        }
        int i3 = 0;
        while (true) {
            // rank records how far a node was already written, so nothing is repeated: root
            // distance 1 and leaf distance 2 with i2 = 3 write 0 1 then 0 1, and repeating the
            // call writes nothing.
            if (i3 > gridNode.getRank()) {
                gridNode.setRank(i3);
            } else {
                i3 = gridNode.getRank();
            }
            while (i3 < i2) {
                if (i3 < gridNode.getDistance()) {
                    ByteBitDecoder.writeBits(tagTreeReader, 0, 1);
                    i3++;
                    continue;
                }
                if (!gridNode.isMarked()) {
                    ByteBitDecoder.writeBits(tagTreeReader, 1, 1);
                    gridNode.setMarked(true);
                }
                break;
            }
            gridNode.setRank(i3);
            if (arrayStack.size() == 0) {
                return;
            }
            gridNode = (GridNode) arrayStack.pop();
        }
    }
}
