/*
 * Assigns compact integer slot numbers to records walked in order, then rewrites slot fields of
 * frame records through a mapping table. A record carrying an IntValue receives either the
 * smallest slot freed so far or the next fresh number, while a record carrying a DelegatingValue
 * puts its value on the free list for reuse. remapList runs this over a whole list starting from
 * slot 0. prepare does one step at a time, with a RemapState holding the free list and counter
 * between calls, so records must be fed in their intended order. The two max helpers return one
 * more than the largest IntValue seen, and remapLocals sends one slot-like field per recognized
 * frame type through shiftSlot.
 */
package app.core.base.engine.util.common.slots;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.DelegatingValue;
import app.forms.core.records.IntValue;
import lib.runtime.core.internal.compat.system.collections.IndexedList;
import app.forms.util.data.common.lists.IntList;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.emf.Prototype;
import app.forms.imaging.emf.RenderList;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.EmfPlusFlagsRecord;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Grid2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.ItemNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.ItemNode2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.LabelNode2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.ParamNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Shaft;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.TagNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.TrackNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.IincInsnRef;

import java.util.Iterator;

/**
 * Compacts and remaps slot indices.
 */
public final class SlotRemapper {

    /**
     * Carries the free-slot list and the next fresh slot number between prepare calls; keep one
     * instance for a whole pass, since a new one restarts numbering at 0 with nothing free.
     */
    public static class RemapState {
        IntList insns = new IntList();
        int index = 0;
    }

    /**
     * Returns one more than the largest IntValue value, skipping other elements. An empty array,
     * or one holding only negative or non-IntValue entries, yields 1; values 2 and 7 give 8.
     */
    public static <T> int maxLabelOfArray(final T[] list) {
        int max = 0;
        for (final T candidate : list) {
            if (candidate instanceof IntValue) {
                final IntValue labeled = (IntValue) candidate;
                if (labeled.getValue() > max) {
                    max = labeled.getValue();
                }
            }
        }
        return max + 1;
    }

    /**
     * Returns the counter to use for the next record, so callers must feed each result back in.
     */
    private static int remapInsn(final BaseRecord labeled, int index,
            final IntList insns) {
        final IntValue asLabeled = Conversions.castNullable(labeled, IntValue.class);
        if (asLabeled != null) {
            // Reuse the smallest freed slot, if any
            final int[] reuseSlot = new int[] {-1};
            final int count = insns.size();
            for (int i = 0; i < count; i++) {
                final int operand = insns.get(i);
                // The -1 sentinel means no freed slot has been seen yet, so the first operand is
                // taken and afterwards only smaller ones replace it; freed slots {5, 2} pick 2.
                if (operand < reuseSlot[0] || reuseSlot[0] == -1) {
                    reuseSlot[0] = operand;
                }
            }
            insns.removeValue(reuseSlot[0]);
            final int newIndex;
            final int assignment;
            // With nothing freed, the fresh counter is assigned and advanced: index 3 assigns 3
            // and returns 4. Otherwise the reused slot is assigned and the counter stays at 3.
            if (reuseSlot[0] == -1) {
                newIndex = index + 1;
                assignment = index;
            } else {
                newIndex = index;
                assignment = reuseSlot[0];
            }
            reuseSlot[0] = assignment;
            asLabeled.setValue(reuseSlot[0]);
            index = newIndex;
        } else {
            // Not labeled, but might have a delegating value
            final DelegatingValue maybeDelegating =
                    Conversions.castNullable(labeled, DelegatingValue.class);
            // A delegating record releases its value into the free list, so a later IntValue
            // record can take that slot instead of a fresh one.
            if (maybeDelegating != null) {
                insns.add(maybeDelegating.getValue());
            }
        }
        return index;
    }

    /**
     * Slots inside the table map to their entry plus one, and anything outside it, negatives
     * included, passes through unchanged. With table {4, 0}, slot 0 becomes 5, slot 1 becomes 1
     * and slot 2 stays 2.
     */
    private static int shiftSlot(int[] remapped, int slot) {
        if (slot >= 0 && slot < remapped.length) {
            return remapped[slot] + 1;
        }
        return slot;
    }

    /**
     * Processes a single record and writes the advanced counter back into state, so successive
     * calls number slots as one continuous pass.
     */
    public static void prepare(final Prototype insn,
            final RemapState state) {
        state.index = remapInsn((BaseRecord) insn, state.index, state.insns);
    }

    /**
     * Starts with an empty free list and counter 0 on each call. The final counter is discarded,
     * because the result is the values written into the records themselves.
     */
    public static void remapList(final IndexedList list) {
        IntList insns = new IntList();
        /*
         * we grab labels in instruction order
         */
        Iterator iterator = list.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            index = remapInsn((BaseRecord) (Prototype) iterator.next(), index, insns);
        }
    }


    /**
     * Works like maxLabelOfArray but reads the indexed list by position; an empty list yields 1.
     */
    public static int maxLabelInList(final IndexedList list) {
        int max = 0;
        for (int i = 0, sz = list.size(); i < sz; ++i) {
            final IntValue lablish = Conversions.castNullable(list.get(i),
                    IntValue.class);
            if (lablish != null) {
                if (lablish.getValue() > max) {
                    max = lablish.getValue();
                }
            }
        }
        return max + 1;
    }

    public static void remapLocals(final RenderList frameList,
            final int[] remapped) {
        for (final Frame2 maybeTaggedFrame : (Iterable<Frame2>) frameList) {
            // Each recognized type code selects the record class and the one int field to remap.
            // Any other code leaves the frame unchanged.
            switch (maybeTaggedFrame.getType()) {
            case 37:
                TrackNode cast37 = Conversions.castNullable(
                        maybeTaggedFrame, TrackNode.class);
                cast37.setDepth(shiftSlot(remapped, cast37.getDepth()));
                break;
            case 38:
                Grid2 cast38 = Conversions
                        .castNullable(maybeTaggedFrame, Grid2.class);
                cast38.setWidth(shiftSlot(remapped, cast38.getWidth()));
                break;
            case 39:
                ItemNode cast39 = Conversions
                        .castNullable(maybeTaggedFrame, ItemNode.class);
                cast39.setLevel(shiftSlot(remapped, cast39.getLevel()));
                break;
            case 40:
                ParamNode cast40 = Conversions.castNullable(
                        maybeTaggedFrame, ParamNode.class);
                cast40.setCount(shiftSlot(remapped, cast40.getCount()));
                break;
            case 49:
                TagNode cast49 = Conversions.castNullable(
                        maybeTaggedFrame, TagNode.class);
                cast49.setTagNumber(shiftSlot(remapped, cast49.getTagNumber()));
                break;
            case 50:
                LabelNode2 cast50 = Conversions.castNullable(
                        maybeTaggedFrame, LabelNode2.class);
                cast50.setFlags(shiftSlot(remapped, cast50.getFlags()));
                break;
            case 71:
                ItemNode2 cast71 = Conversions.castNullable(
                        maybeTaggedFrame, ItemNode2.class);
                cast71.setTagNumber(shiftSlot(remapped, cast71.getTagNumber()));
                break;
            case 82:
                EmfPlusFlagsRecord cast82 = Conversions
                        .castNullable(maybeTaggedFrame, EmfPlusFlagsRecord.class);
                cast82.setFlags(shiftSlot(remapped, cast82.getFlags()));
                break;
            case 94:
                IincInsnRef cast94 = Conversions.castNullable(
                        maybeTaggedFrame, IincInsnRef.class);
                cast94.setLevel(shiftSlot(remapped, cast94.getLevel()));
                break;
            case 95:
                Shaft cast95 = Conversions.castNullable(
                        maybeTaggedFrame, Shaft.class);
                cast95.setLength(shiftSlot(remapped, cast95.getLength()));
                break;
            default:
                break;
            }
        }
    }

}
