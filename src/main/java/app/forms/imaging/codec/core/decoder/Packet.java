package app.forms.imaging.codec.core.decoder;

import sdk.core.framework.graphics.internal.common.memory.Allocator;
import sdk.core.framework.graphics.internal.common.memory.AllocatorFactory;
import app.forms.util.data.common.lists.ByteList;
import app.forms.core.imaging.jpeg2000.codestream.DataBuffer2;
import app.forms.core.collections.ResizableList;

public class Packet {
    private long duration;
    private long rate;
    private long timestamp;
    private long sampleCount;
    private long seekTarget;
    private byte[] data;
    private ByteList decoder;
    private byte[] header;
    private float[] levels;
    private long base;
    private float[] volumes;
    private float[] table;
    private long delay;
    private long length;
    private double[] weights;
    private long version;
    private boolean eof;
    private long priority;
    private long offset;
    private long position;
    private long bytesRead;
    private long capacity;
    private Segment[] frames;
    private String[] names;
    private int flags;
    private float[] envelope;
    private ResizableList<DataBuffer2> entries;
    private ResizableList<SegmentTable> pending;
    private StreamCounters[] chunks;

    /**
     * Constructor preallocates envelope and table with 100 floats and chunks with 32 entries, and
     * starts with version 1 and eof true.
     */
    public Packet() {
        Allocator allocator = AllocatorFactory.forType(1);
        Class floatClass = float.class;
        envelope = (float[]) allocator.allocateObject(floatClass, 100L);
        // Chunks comes from the allocator sized 32; its entries are whatever the allocator fills
        // in.
        chunks = AllocatorFactory.forType(1).allocateArray(StreamCounters.class, 32L);
        table = (float[]) AllocatorFactory.forType(1).allocateObject(floatClass, 100L);
        entries = new ResizableList<>();
        version = 1L;
        // A new packet reports end of stream until something clears eof, so readers must not treat
        // a fresh packet as having data.
        eof = true;
        names = null;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public ResizableList<DataBuffer2> getEntries() {
        return entries;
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
     * Shallow copy: arrays, lists and the decoder are shared with the source, so changing one
     * through either packet changes both.
     */
    public Object copy() {
        // The new packet's own allocations are overwritten below, except where a field is not
        // copied.
        Packet packet = new Packet();
        packet.offset = offset;
        packet.names = names;
        packet.decoder = decoder;
        packet.sampleCount = sampleCount;
        packet.table = table;
        // Eof and version are copied, so the copy does not keep the constructor's true and 1.
        packet.eof = eof;
        packet.seekTarget = seekTarget;
        packet.bytesRead = bytesRead;
        packet.pending = pending;
        packet.timestamp = timestamp;
        packet.levels = levels;
        packet.volumes = volumes;
        packet.weights = weights;
        packet.entries = entries;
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

    public void setEntries(ResizableList<DataBuffer2> entries) {
        this.entries = entries;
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
     * Clears read progress but leaves data, header, entries, version and timing fields untouched.
     */
    public void reset() {
        offset = 0;
        sampleCount = 0;
        // Table becomes null, so after reset the array made by the constructor is gone and readers
        // must check for null.
        table = null;
        // Eof becomes false here, unlike a new packet which starts at true.
        eof = false;
        seekTarget = 0;
        bytesRead = 0;
        base = 0;
        priority = 0;
    }

    public boolean isEof() {
        return eof;
    }

    public void setVolumes(float[] volumes) {
        this.volumes = volumes;
    }

    public long getVersion() {
        return version;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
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

    public void setNames(String[] names) {
        this.names = names;
    }

    public ResizableList<SegmentTable> getPending() {
        return pending;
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

    public float[] getVolumes() {
        return volumes;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public StreamCounters[] getChunks() {
        return chunks;
    }

    public String[] getNames() {
        return names;
    }

    public long getTimestamp() {
        return timestamp;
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

    public void setPending(ResizableList<SegmentTable> pending) {
        this.pending = pending;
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
        // Does nothing when no decoder is set, so it never creates the first one and sampleCount
        // stays unchanged in that case.
        ByteList current = decoder;
        if (current != null) {
            // The old list is cleared before being dropped, which also empties it for any copy
            // that shares it.
            current.clear();
            decoder = null;
            decoder = new ByteList();
            // Sample count is tied to decoder contents, so it restarts at zero with the new list.
            sampleCount = 0;
        }
    }
}
