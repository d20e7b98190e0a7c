/*
 * Gathers per-tile decoding parameters and read state: progress counters, timing values, data and
 * header bytes, float buffers, the MCT and MCC record lists, packed packet header storage and
 * progression change slots. The constructor allocates the buffers and starts with eof true and
 * version 1. initialize then clears the record and marker fields before a tile's markers are read,
 * reset clears read progress, and resetDecoder swaps in an empty ByteList. copy makes a shallow
 * duplicate, so arrays, lists and the decoder end up shared between the two objects. Nearly every
 * other member is a plain getter or setter.
 */
package app.forms.imaging.codec.core.decoder;

import sdk.core.framework.graphics.internal.common.memory.Allocator;
import sdk.core.framework.graphics.internal.common.memory.AllocatorFactory;
import app.forms.util.data.common.lists.ByteList;
import app.forms.core.imaging.jpeg2000.codestream.DataBuffer2;
import app.forms.core.collections.ResizableList;

public class Packet {
    private long duration;
    private long rate;
    private long mccRecordCount;
    private long sampleCount;
    private long seekTarget;
    private byte[] data;
    /**
     * Null until setDecoder runs, so resetDecoder does nothing on a fresh packet.
     */
    private ByteList decoder;
    private byte[] header;
    private float[] levels;
    private long base;
    private float[] mctDecodingMatrix;
    /**
     * Allocated by the constructor and set to null by reset; there is no getter or setter for it.
     */
    private float[] table;
    private long delay;
    private long length;
    private double[] weights;
    /**
     * The constructor sets this to 1, and reset leaves it alone.
     */
    private long version;
    /**
     * True for a freshly constructed packet and false after reset, so isEof reports true until
     * reset or setEof(false) runs.
     */
    private boolean eof;
    private long priority;
    private long offset;
    private long position;
    private long bytesRead;
    private long capacity;
    private Segment[] frames;
    private String[] comments;
    private int flags;
    private float[] envelope;
    /**
     * The only record list the constructor creates; initialize replaces it with a new empty list.
     */
    private ResizableList<DataBuffer2> mctRecords;
    /**
     * Null on a fresh packet, so getMccRecords returns null until initialize or setMccRecords
     * runs.
     */
    private ResizableList<SegmentTable> mccRecords;
    /**
     * Thirty-two slots from the constructor, exposed only through getProgressionChanges.
     */
    private StreamCounters[] chunks;

    /**
     * Asks the allocator from AllocatorFactory.forType(1) for the envelope and table float
     * buffers, each with a size argument of 100, and for 32 StreamCounters slots. decoder, data,
     * header, frames and mccRecords stay null.
     */
    public Packet() {
        Allocator allocator = AllocatorFactory.forType(1);
        Class floatClass = float.class;
        envelope = (float[]) allocator.allocateObject(floatClass, 100L);
        chunks = AllocatorFactory.forType(1).allocateArray(StreamCounters.class, 32L);
        table = (float[]) AllocatorFactory.forType(1).allocateObject(floatClass, 100L);
        mctRecords = new ResizableList<>();
        version = 1L;
        eof = true;
        comments = null;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public ResizableList<DataBuffer2> getMctRecords() {
        return mctRecords;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public void setPriority(long priority) {
        this.priority = priority;
    }

    /**
     * Builds a new Packet, whose constructor allocates fresh buffers, and then overwrites every
     * field with this object's values, so the new envelope, table and chunks are replaced by this
     * object's references. The result is shallow. Arrays, the ByteList decoder and the record
     * lists are shared, so resetDecoder on one packet empties the list the other still holds.
     * initialize on one packet assigns new lists and leaves the other's lists alone. Callers must
     * cast the Object result back to Packet.
     */
    public Object copy() {
        Packet packet = new Packet();
        packet.offset = offset;
        packet.comments = comments;
        packet.decoder = decoder;
        packet.sampleCount = sampleCount;
        packet.table = table;
        packet.eof = eof;
        packet.seekTarget = seekTarget;
        packet.bytesRead = bytesRead;
        packet.mccRecords = mccRecords;
        packet.mccRecordCount = mccRecordCount;
        packet.levels = levels;
        packet.mctDecodingMatrix = mctDecodingMatrix;
        packet.weights = weights;
        packet.mctRecords = mctRecords;
        packet.base = base;
        packet.priority = priority;
        packet.duration = duration;
        packet.rate = rate;
        packet.delay = delay;
        packet.header = header;
        packet.data = data;
        packet.capacity = capacity;
        packet.length = length;
        packet.version = version;
        packet.flags = flags;
        packet.chunks = chunks;
        packet.envelope = envelope;
        packet.frames = frames;
        packet.position = position;
        packet.codingStyle = codingStyle;
        packet.progressionOrder = progressionOrder;
        packet.layerCount = layerCount;
        packet.layersToDecode = layersToDecode;
        packet.mct = mct;
        packet.tilePartCount = tilePartCount;
        packet.mctRecordCount = mctRecordCount;
        packet.mctRecordCapacity = mctRecordCapacity;
        packet.mccRecordCapacity = mccRecordCapacity;
        packet.pptPresent = pptPresent;
        packet.pptStore = pptStore;
        packet.pptLength = pptLength;
        packet.pptData = pptData;
        packet.pptDataStart = pptDataStart;
        packet.pocPresent = pocPresent;
        packet.pocCount = pocCount;
        return packet;
    }

    public byte[] getData() {
        return data;
    }

    public void setBytesRead(long bytesRead) {
        this.bytesRead = bytesRead;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setBase(long base) {
        this.base = base;
    }

    public void setMctRecords(ResizableList<DataBuffer2> mctRecords) {
        this.mctRecords = mctRecords;
    }

    public void setRate(long rate) {
        this.rate = rate;
    }

    public void setDecoder(ByteList decoder) {
        this.decoder = decoder;
    }

    public void setFrames(Segment[] frames) {
        this.frames = frames;
    }

    /**
     * Clears read progress but leaves data, header, mctRecords, version and timing fields untouched.
     */
    public void reset() {
        // position, length, capacity, flags, decoder and the per-tile marker fields are not
        // touched, so buffer bounds survive while the progress counters restart from zero.
        offset = 0;
        sampleCount = 0;
        // The table buffer is dropped, not zeroed, so this packet no longer refers to the array
        // from the constructor. Copies made earlier still hold it.
        table = null;
        // This is the opposite of a fresh packet, which starts with eof true.
        eof = false;
        seekTarget = 0;
        bytesRead = 0;
        base = 0;
        priority = 0;
    }

    public boolean isEof() {
        return eof;
    }

    public void setMctDecodingMatrix(float[] mctDecodingMatrix) {
        this.mctDecodingMatrix = mctDecodingMatrix;
    }

    public long getVersion() {
        return version;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public void setMccRecordCount(long mccRecordCount) {
        this.mccRecordCount = mccRecordCount;
    }

    public long getDuration() {
        return duration;
    }

    public Segment[] getFrames() {
        return frames;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public long getSampleCount() {
        return sampleCount;
    }

    public void setComments(String[] comments) {
        this.comments = comments;
    }

    public ResizableList<SegmentTable> getMccRecords() {
        return mccRecords;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public long getPriority() {
        return priority;
    }

    public ByteList getDecoder() {
        return decoder;
    }

    public void setSeekTarget(long seekTarget) {
        this.seekTarget = seekTarget;
    }

    public float[] getMctDecodingMatrix() {
        return mctDecodingMatrix;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    /**
     * Returns the chunks array itself rather than a copy. Writes through it change this packet,
     * and they also change any packet made by copy, which shares the array.
     */
    public StreamCounters[] getProgressionChanges() {
        return chunks;
    }

    public String[] getComments() {
        return comments;
    }

    public long getMccRecordCount() {
        return mccRecordCount;
    }

    public byte[] getHeader() {
        return header;
    }

    public long getSeekTarget() {
        return seekTarget;
    }

    public void setSampleCount(long sampleCount) {
        this.sampleCount = sampleCount;
    }

    public long getBase() {
        return base;
    }

    public void setMccRecords(ResizableList<SegmentTable> mccRecords) {
        this.mccRecords = mccRecords;
    }

    public long getPosition() {
        return position;
    }

    public void setEof(boolean eof) {
        this.eof = eof;
    }

    public long getRate() {
        return rate;
    }

    public long getDelay() {
        return delay;
    }

    public int getFlags() {
        return flags;
    }

    public void setCapacity(long capacity) {
        this.capacity = capacity;
    }

    public long getOffset() {
        return offset;
    }

    public void setHeader(byte[] header) {
        this.header = header;
    }

    public long getLength() {
        return length;
    }

    public long getCapacity() {
        return capacity;
    }

    public long getBytesRead() {
        return bytesRead;
    }

    // Clears the current decoder, if any, and replaces it with a fresh one.
    public void resetDecoder() {
        ByteList current = decoder;
        // With no decoder set, the method does nothing at all, and sampleCount keeps its value.
        // sampleCount is zeroed only together with a decoder swap.
        if (current != null) {
            // The old list is emptied before it is dropped, so any other holder of it, such as a
            // packet made by copy, also sees it empty.
            current.clear();
            decoder = null;
            decoder = new ByteList();
            sampleCount = 0;
        }
    }

    /** Coding style flags of the COD marker (bit 0: precincts defined). */
    private long codingStyle;
    /** Progression order code of the COD marker (a ProgressionOrder value). */
    private int progressionOrder;
    /** Number of quality layers. */
    private long layerCount;
    /** Number of quality layers to decode: the layer limit when one is set, else all. */
    private long layersToDecode;
    /** Multiple component transform flag of the COD marker. */
    private long mct;
    /** Number of tile-parts of the tile, 0 while unknown. */
    private long tilePartCount;
    /** Number of MCT records read. */
    private long mctRecordCount;
    /** Number of MCT record slots allocated. */
    private long mctRecordCapacity;
    /** Number of MCC record slots allocated. */
    private long mccRecordCapacity;
    /** 1 once a PPT marker was read for the tile. */
    private long pptPresent;
    /** Number of packed packet header bytes stored so far. */
    private long pptStore;
    /** Length of the packed packet header buffer. */
    private long pptLength;
    /** Packed packet headers gathered from the PPT markers. */
    private byte[] pptData;
    /** Start of the packed packet header buffer. */
    private byte[] pptDataStart;
    /** True once a POC marker was read. */
    private boolean pocPresent;
    /** Index of the last progression order change in use. */
    private long pocCount;

    public long getCodingStyle() {
        return codingStyle;
    }

    public void setCodingStyle(long codingStyle) {
        this.codingStyle = codingStyle;
    }

    public int getProgressionOrder() {
        return progressionOrder;
    }

    public void setProgressionOrder(int progressionOrder) {
        this.progressionOrder = progressionOrder;
    }

    public long getLayerCount() {
        return layerCount;
    }

    public void setLayerCount(long layerCount) {
        this.layerCount = layerCount;
    }

    public long getLayersToDecode() {
        return layersToDecode;
    }

    public void setLayersToDecode(long layersToDecode) {
        this.layersToDecode = layersToDecode;
    }

    public long getMct() {
        return mct;
    }

    public void setMct(long mct) {
        this.mct = mct;
    }

    public long getTilePartCount() {
        return tilePartCount;
    }

    public void setTilePartCount(long tilePartCount) {
        this.tilePartCount = tilePartCount;
    }

    public long getMctRecordCount() {
        return mctRecordCount;
    }

    public void setMctRecordCount(long mctRecordCount) {
        this.mctRecordCount = mctRecordCount;
    }

    public long getMctRecordCapacity() {
        return mctRecordCapacity;
    }

    public void setMctRecordCapacity(long mctRecordCapacity) {
        this.mctRecordCapacity = mctRecordCapacity;
    }

    public long getMccRecordCapacity() {
        return mccRecordCapacity;
    }

    public void setMccRecordCapacity(long mccRecordCapacity) {
        this.mccRecordCapacity = mccRecordCapacity;
    }

    public long getPptPresent() {
        return pptPresent;
    }

    public void setPptPresent(long pptPresent) {
        this.pptPresent = pptPresent;
    }

    public long getPptStore() {
        return pptStore;
    }

    public void setPptStore(long pptStore) {
        this.pptStore = pptStore;
    }

    public long getPptLength() {
        return pptLength;
    }

    public void setPptLength(long pptLength) {
        this.pptLength = pptLength;
    }

    public byte[] getPptData() {
        return pptData;
    }

    public void setPptData(byte[] pptData) {
        this.pptData = pptData;
    }

    public byte[] getPptDataStart() {
        return pptDataStart;
    }

    public void setPptDataStart(byte[] pptDataStart) {
        this.pptDataStart = pptDataStart;
    }

    public boolean isPocPresent() {
        return pocPresent;
    }

    public void setPocPresent(boolean pocPresent) {
        this.pocPresent = pocPresent;
    }

    public long getPocCount() {
        return pocCount;
    }

    public void setPocCount(long pocCount) {
        this.pocCount = pocCount;
    }

    /**
     * Prepares a tile's parameters before its markers are read: empty MCT and MCC record lists
     * with no records counted, and no packed headers or progression changes seen.
     */
    public void initialize() {
        // New list objects are assigned rather than the old ones being cleared, so a packet
        // produced earlier by copy keeps its records. codingStyle, progressionOrder, layerCount,
        // layersToDecode, mct and tilePartCount are not reset here and keep their earlier values.
        mctRecords = new ResizableList<>();
        mccRecords = new ResizableList<>();
        mctRecordCount = 0;
        mctRecordCapacity = 0;
        mccRecordCount = 0;
        mccRecordCapacity = 0;
        pptPresent = 0;
        pptData = null;
        pptDataStart = null;
        pptLength = 0;
        pptStore = 0;
        pocPresent = false;
        pocCount = 0;
    }
}
