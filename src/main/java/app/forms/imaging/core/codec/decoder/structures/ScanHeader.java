/*
 * Record for one scan header, holding timing values, counters, flags, an offset and length, a raw
 * data buffer, and arrays of SampleInfo entries and BandInfo bands. Through it, a ScanComponent's
 * header array leads down to per-band and per-sample detail. All arrays are passed by reference in
 * both directions, and no setter validates its input. Keeping startTime before endTime, or count
 * in line with the array lengths, is left to callers.
 */
package app.forms.imaging.core.codec.decoder.structures;

public class ScanHeader {

    private SampleInfo[] entries;
    private BandInfo[] bandInfo;
    /**
     * Declared before the version field it reads; Java lets a method use a field declared later in
     * the class.
     */
    public int getVersion() {
        return this.version;
    }

    private long startTime;
    private int count;
    private int version;
    private int flags;

    private int interval;
    private byte[] data;
    private long length;
    private long baseOffset;
    private long sequenceNumber;
    private long endTime;

    public long getStartTime() {
        return this.startTime;
    }

    public void setData(byte[] input) {
        this.data=input;
    }

    public void setCount(int count) {
        this.count=count;
    }

    public  void setBaseOffset(long value) {
        this.baseOffset=value;

    }

    public void setStartTime(long millis) {
        this.startTime=millis;

    }

    public  void setLength(long component) {
        this.length=component;

    }


    /**
     * The setter and getter use the name bands while the field is named bandInfo; both refer to
     * the same array.
     */
    public void setBands(BandInfo[] bands) {
        this.bandInfo=bands;

    }

    public void setEntries(SampleInfo[] entries) {
        this.entries=entries;
    }

    public long getSequenceNumber() {
        return this.sequenceNumber;
    }

    public BandInfo[] getBands() {
        return this.bandInfo;
    }

    public int getCount() {
        return this.count;
    }

    public SampleInfo[] getEntries() {
        return this.entries;
    }


    public  long getEndTime() {
        return this.endTime;
    }

    public int getInterval() {
        return this.interval;
    }

    public   void setEndTime(long time) {
        this.endTime=time;
    }

    public long getLength() {
        return this.length;
    }

    public void setVersion(int version) {
        this.version=version;

    }

    public void setSequenceNumber(long index) {
        this.sequenceNumber=index;

    }

    public  long getBaseOffset() {
        return this.baseOffset;
    }

    public  void setFlags(int flags) {
        this.flags=flags;
    }

    public byte[] getData() {
        return  this.data;
    }

    public void setInterval(int interval) {
        this.interval=interval;
    }

    public int getFlags() {
        return this.flags;
    }
}
