/*
 * Queues BandProcessor entries and later runs each one, in insertion order, against the single
 * ShortBitWriter given at construction. addBlock and addBlockList both queue the same prefix: an
 * info segment when the component has a handler, then a scan header numbered by a shared running
 * position. They then queue a TileTask or a PlaneProcessor that does the actual writing.
 */
package app.forms.core.imaging.internal.common.jpeg;

import app.forms.core.collections.ResizableList;
import app.lib.core.base.data.array.flat.FlatArray;

public class BlockWriter {

    private final ResizableList<BandProcessor> entries;
    private int position;

    private final ShortBitWriter sink;

    public BlockWriter(ShortBitWriter sink) {
        this.sink = sink;

        entries = new ResizableList<>();
    }

    public void addEntry(BandProcessor entry) {
        entries.addItem(entry);
    }

    public void writeEntries() {
        for (int i = 0; i < entries.size(); i++) {
            ((BandProcessor) entries.getAt(i)).process(sink);
        }
    }

    public void addBlock(int chan, FlatArray<Byte> chan2, int k, ColorComponent c) {
        if (c.getHandler() != null) {
            addEntry(MarkerSegment.createInfoSegment(c.getHandler()));
        }

        // The counter is incremented before the header is built, so the first scan header gets
        // position 1 and each later block or block list gets the next number.
        position++;

        // A component of width 0 reports a count of 1 in its scan header, whatever getCount
        // returns.
        int i = (c.getWidth() != 0) ? c.getCount() : 1;

        addEntry(MarkerSegment.createScanHeader(position, i, c.getHeight(), c.getWidth()));
        addEntry(new TileTask(chan, chan2, k, c));
    }

    public void addBlockList(FlatArray<Byte>[] chan2, int[] lm, ColorComponent component) {
        if (component.getHandler() != null) {
            addEntry(MarkerSegment.createInfoSegment(component.getHandler()));
        }

        position++;

        int j = (component.getWidth() != 0) ? component.getCount() : 1;

        addEntry(MarkerSegment.createScanHeader(position, j, component.getHeight(), component.getWidth()));
        addEntry(new PlaneProcessor(chan2, lm, component));
    }
}
