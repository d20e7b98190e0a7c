/*
 * Accumulates bytes while a parser advances and hands them over as a byte slice. Each advance
 * appends the byte at the matched index. notifyListener copies the list into a fresh array, stores
 * it in the output table with offset 1, disables the collector, then lets the base class notify.
 * reset replaces both the list and the table, and this class assigns them nowhere else, so reset
 * must run before collecting.
 */
package app.forms.fonts.core;

import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;
import app.forms.runtime.compat.system.text.Encoding;

class ByteCollector extends ParserBase {
    private ResizableList<Byte> collectedBytes;
    private ByteSlice2 outputTable;

    public ByteCollector(ParserContext source, ParserBase parent) {
        super(source, parent);
        this.startPatterns = new byte[0][];
        // There are no start patterns, so matchStart below decides where collecting starts; the
        // one end pattern is the ASCII bytes of "for".
        this.endPatterns = new byte[][]{Encoding.getAscii().encodeString("for")};
    }

    @Override
    protected final void onAdvance(int match) {
        this.collectedBytes.add4(this.bytes[match]);
        super.onAdvance(match);
    }

    @Override
    public final void reset() {
        this.outputTable = new ByteSlice2();
        this.collectedBytes = new ResizableList<>();
        super.reset();
    }

    @Override
    protected final boolean matchStart(int srcByte, byte[][] matchBytes, int[] matchLength) {
        matchLength[0] = -1;
        matchBytes[0] = null;
        if (ByteMatcher.containsIndex(this.bytes, srcByte)) {
            matchLength[0] = srcByte;
            matchBytes[0] = new byte[0];
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected final void notifyListener() {
        byte[] collectedData = new byte[this.collectedBytes.size()];
        ArrayBase.copy(ArrayBase.asArray(this.collectedBytes.toArray(new Byte[0])), ArrayBase.asArray(collectedData), this.collectedBytes.size());
        this.outputTable.setData(collectedData);
        this.outputTable.setOffset(1);
        this.setEnabled(false);
        super.notifyListener();
    }

    public final ByteSlice2 getOutputTable() {
        return this.outputTable;
    }
}
