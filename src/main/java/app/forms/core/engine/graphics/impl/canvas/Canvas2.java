/*
 * Abstract drawing surface: subclasses supply the path, text, glyph, style and frame primitives,
 * while this base class keeps the width and height and a registry of Prototype items. indexOf
 * gives each item a dense index in first-seen order and records the subclass's current position in
 * a Slot. optimizeOrder later uses those slots to drive the moveNode and applyOrder hooks. The
 * float moveTo and lineTo convert their coordinates and forward them to the integer variants.
 */
package app.forms.core.engine.graphics.impl.canvas;

import app.forms.core.collections.ObjectMap;
import app.forms.core.collections.ResizableList;
import app.forms.core.records.Texture;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.emf.Prototype;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Path2;
import app.forms.imaging.drawing.Box;
import app.forms.imaging.drawing.Rect2;

import java.util.Comparator;

public abstract class Canvas2 {
    private int width;
    private int height;
    /**
     * Slots in registration order; each slot's index equals its place in this list, which getNode
     * and getNodeRef rely on.
     */
    private ResizableList<Slot> nodes = new ResizableList<Slot>();
    /**
     * Maps each registered Prototype to its slot index, so a repeated item gets back the index it
     * was first given.
     */
    private ObjectMap<Prototype, Integer> nodeIndex = new ObjectMap<Prototype, Integer>();
    /**
     * Counts the new registrations made by indexOf; reset leaves it unchanged.
     */
    private int revision = 0;

    public abstract void moveToFixed(int x, int y);

    private Slot getNode(int i) {
        return nodes.get(i);
    }

    public abstract void setLineWidth(int lineWidth);

    public abstract void addPath(Path2 path);

    public int indexOf(Prototype item) {
        // One-element array used as the out-parameter of tryGetValue; the value read from it is
        // used only when the key was found.
        Integer[] index = new Integer[] { Integer.valueOf(0) };
        boolean hasKey = nodeIndex.tryGetValue(item, index);
        int idx = index[0].intValue();
        if (hasKey) {
            return idx;
        } else {
            // A new item takes the next dense index (the first item 0, the second 1), and its slot
            // stores the subclass's current position, which optimizeOrder later compares against
            // levels.
            idx = nodes.size();
            final Slot slot = new Slot(item, idx);
            slot.setPosition(getCurrentPosition());
            nodes.add(slot);
            nodeIndex.put(item, idx);
            // The subclass is notified only after the list and the map are updated, so getNodeRef
            // already resolves the new index inside setNodeData.
            setNodeData(item, idx);
            revision++;
            return idx;
        }
    }

    public abstract int getCurrentPosition();

    public void moveTo(float x, float y) {
        // Each float coordinate goes through Conversions.toInt with 13 before the integer variant
        // is called; lineTo does the same.
        final int xi = Conversions.toInt(x, 13);
        final int yi = Conversions.toInt(y, 13);
        moveToFixed(xi, yi);
    }

    public int getHeight() {
        return height;
    }

    protected final void applySize(Point2 point) {
        this.width = point.getCoordX();
        this.height = point.getCoordY();
    }

    public abstract void fillPath(Box rect);

    public abstract void drawText(String text, Point2 coord, float rotate);

    protected final Prototype getNodeRef(int i) {
        return nodes.get(i).getItem();
    }

    protected final void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getRevision() {
        return revision;
    }

    public void reset() {
        nodes = new ResizableList<Slot>();
        nodeIndex = new ObjectMap<Prototype, Integer>();
        width = 0;
        height = 0;
    }

    /**
     * Orders slots by ascending level, returning -1, 0 or 1; the byte constructor only delegates
     * to the private one.
     */
    static final class ByLevelComparator implements Comparator {
        private ByLevelComparator() {
        }

        ByLevelComparator(byte b) {
            this();
        }

        public final int compare(Object obj1, Object obj2) {
            final Slot slot1 = (Slot) obj1;
            final Slot slot2 = (Slot) obj2;
            final int level1 = slot1.getLevel();
            final int level2 = slot2.getLevel();
            if (level1 < level2) {
                return -1;
            } else if (level1 == level2) {
                return 0;
            } else {
                return 1;
            }
        }
    }

    // Walks the nodes in insertion order and by level at the same time, giving each
    // node a free slot and releasing slots of nodes whose level has been passed.
    public void optimizeOrder() {
        // Indexed by slot index and holding the free slot each node is given; the extra element
        // and any entry never assigned stay 0.
        final int[] order = new int[nodes.size() + 1];
        final ResizableList sorted = new ResizableList();
        sorted.addAll(nodes);
        sorted.sort(new ByLevelComparator((byte) 0));
        // Table of occupied slots; the main loop searches it from 1, while the two loops after it
        // search from 0.
        final int nodesCount = nodes.size() + 1;
        final Slot[] empty = new Slot[nodesCount];
        int offset = 0;
        int moved = 0;
        int current = 0;
        // Each pass either places the next node in insertion order, when its position is below the
        // level of the next node in level order, or releases that level-ordered node and calls
        // moveNode with its level plus the releases so far. Example: A (index 0, position 0, level
        // 2) and B (index 1, position 5, level 3): A takes slot 1. B's 5 is not below 2, so A is
        // released with moveNode(2, 0). B's 5 is not below 3, but B holds no slot, so only offset
        // advances.
        while (current < nodes.size() && offset < sorted.size()) {
            final Slot n1 = getNode(current);
            final Slot n2 = (Slot) sorted.get(offset);
            final int level1 = n1.getPosition();
            final int level2 = n2.getLevel();
            if (level1 < level2) {
                current++;
                for (int i = 1; i < nodesCount; i++) {
                    if (empty[i] == null) {
                        empty[i] = n1;
                        order[n1.getIndex()] = i;
                        break;
                    }
                }
            } else {
                for (int i = 1; i < nodesCount; i++) {
                    if (empty[i] == n2) {
                        moveNode(n2.getLevel() + moved, n2.getIndex());
                        empty[i] = null;
                        moved++;
                        break;
                    }
                }
                offset++;
            }
        }
        // Nodes left once the level-ordered list is used up take the lowest free slot, starting at
        // 0; in the example B gets slot 0, so applyOrder receives {1, 0, 0}.
        while (current < nodes.size()) {
            final Slot n1 = getNode(current);
            for (int i = 0; i < nodesCount; i++) {
                if (empty[i] == null) {
                    empty[i] = n1;
                    order[n1.getIndex()] = i;
                    break;
                }
            }
            current++;
        }
        // Releases any remaining level-ordered node that still holds a slot, and moved keeps
        // rising.
        while (offset < nodes.size()) {
            final Slot n2 = (Slot) sorted.get(offset);
            for (int i = 0; i < nodesCount; i++) {
                if (empty[i] == n2) {
                    moveNode(n2.getLevel() + moved, n2.getIndex());
                    empty[i] = null;
                    moved++;
                    break;
                }
            }
            offset++;
        }
        applyOrder(order);
    }

    public abstract void drawGlyph(Texture texture, Rect2 texCoord, Rect2 coord);

    protected abstract void applyOrder(int[] order);

    public abstract void setOpacity(int opacity);

    public abstract void flush();

    public abstract void endFrame();

    public abstract void setNodeData(Object data, int index);

    public int getWidth() {
        return width;
    }

    protected abstract void moveNode(int levelIndex, int index);

    public abstract boolean decodeBytes(byte[] src, Rect2 rect);

    public abstract void setCapacity(int i);

    public abstract void invalidate();

    /**
     * Pairs a registered item with its dense index; position and level start at -1 until set.
     */
    static class Slot {
        private Prototype item;
        private int index;
        private int position;
        private int level;

        public Slot(Prototype item, int index) {
            this.item = item;
            this.index = index;
            this.position = -1;
            this.level = -1;
        }

        public final int getPosition() {
            return position;
        }

        public final int getIndex() {
            return index;
        }

        public final void setPosition(int position) {
            this.position = position;
        }

        public final int getLevel() {
            return level;
        }

        public final Prototype getItem() {
            return item;
        }
    }

    protected Canvas2() {
    }

    public abstract void setLineStyle(int capStyle);

    public abstract void setFillRule(int evenOdd);

    public void lineTo(float x, float y) {
        final int xi = Conversions.toInt(x, 13);
        final int yi = Conversions.toInt(y, 13);
        lineToFixed(xi, yi);
    }

    public abstract void lineToFixed(int x, int y);
}
