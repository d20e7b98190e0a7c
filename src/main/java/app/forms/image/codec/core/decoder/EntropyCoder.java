/*
 * Abstract base that holds the state shared by entropy decoders and leaves the decoding steps
 * themselves to subclasses. It keeps a mode flag fixed at construction, settable level, bits and
 * offset values, a ready flag, zeroed byte buffers, and many integer holders. Subclasses reach
 * these through protected getters that hand out the live objects, so every method of one decoder
 * works on the same counters and buffers. The abstract methods cover sample allocation, decoding
 * and reading, bit, delta and code-length reads, decoding against a reference bitmap, a dictionary
 * check over an ImageNode tree, and a text description. Construction only seeds the shared lists
 * and sets the level to 1.
 */
package app.forms.image.codec.core.decoder;

import app.forms.core.runtime.common.compression.ComparableHolder;
import app.forms.util.data.common.lists.IntList;
import app.imaging.engine.image.raster.base.bitmap.SampleSet;
import app.forms.imaging.codec.core.decoder.Insets;
import app.forms.imaging.drawing.Rect2;
import app.forms.core.collections.ResizableList;

public abstract class EntropyCoder {
  protected boolean finished;
  protected int lastLevel, cursor;
  private int level;
  protected int tableSize;
  protected int symbolCount;
  /**
   * Starts false and is set only by setStarted; no method here clears it.
   */
  private boolean ready;
  protected int codeLength;
  private int offset;
  protected int depth;
  private int bits;
  /**
   * getContexts returns this list itself, not a copy, so callers add to or change the coder's own
   * contexts.
   */
  private ResizableList<ComparableHolder<Integer>> contexts = new ResizableList<ComparableHolder<Integer>>(2);
  protected final ResizableList<Insets> states = new ResizableList<Insets>(2);
  /**
   * These holder references are final, so a subclass always sees the same holder objects for the
   * life of the coder.
   */
  protected final ComparableHolder<Byte> lastByte = new ComparableHolder<Byte>((byte) 0);
  protected final ComparableHolder<Integer> bitCount = new ComparableHolder<Integer>(0);
  protected final ComparableHolder<Integer> lineStep = new ComparableHolder<Integer>(0);
  protected final ComparableHolder<Integer> matchLength = new ComparableHolder<Integer>(0);
  private ResizableList<ComparableHolder<Integer>> queue = new ResizableList<ComparableHolder<Integer>>(2);
  protected final IntList bitBuffer = new IntList(2);
  /**
   * A fixed three-slot window; Java creates it filled with zeros.
   */
  protected final int[] window = new int[3];
  private ResizableList<ComparableHolder<Byte>> byteQueue = new ResizableList<ComparableHolder<Byte>>(2);
  protected final ComparableHolder<Byte> inputByte = new ComparableHolder<Byte>((byte) 0);
  protected final ComparableHolder<Integer> symbol = new ComparableHolder<Integer>(0);
  private ComparableHolder<Integer> nextCount = new ComparableHolder<Integer>(0);
  private ComparableHolder<Integer> codeCount = new ComparableHolder<Integer>(0);
  private ComparableHolder<Integer> prevCount = new ComparableHolder<Integer>(0);
  private ComparableHolder<Integer> altCount = new ComparableHolder<Integer>(0);
  /**
   * Both buffers are returned by their getters as the same arrays, so subclass reads and writes
   * land in this coder's storage (1024 bytes out, 2048 bytes in).
   */
  private byte[] outBuf = new byte[1024];
  private byte[] inBuf = new byte[2048];
  private ComparableHolder<Integer> distance = new ComparableHolder<Integer>(0);
  private ComparableHolder<Integer> matchIndex = new ComparableHolder<Integer>(0);
  private ComparableHolder<Integer> refCount = new ComparableHolder<Integer>(0);
  private ComparableHolder<Integer> dictCount = new ComparableHolder<Integer>(0);
  private ComparableHolder<Integer> headCount = new ComparableHolder<Integer>(0);
  private ComparableHolder<Integer> tailCount = new ComparableHolder<Integer>(0);
  private IntList decoderBits = new IntList(2);
  /**
   * Set once from the constructor argument; no setter exists, so the mode cannot change later.
   */
  private boolean decoding;
  private ComparableHolder<Integer> runCount = new ComparableHolder<Integer>(0);
  private ComparableHolder<Integer> extraCount = new ComparableHolder<Integer>(0);

  public ResizableList<ComparableHolder<Integer>> getContexts() {
    return contexts;
  }

  protected EntropyCoder(boolean decodingMode) {
    decoding = decodingMode;
    // Both loops set every byte of the two buffers to zero before the shared lists are seeded.
    int i = 0;
    for (; i < outBuf.length; i++) {
      outBuf[i] = 0;
    }
    i = 0;
    for (; i < inBuf.length; i++) {
      inBuf[i] = 0;
    }
    // After this step, byteQueue, contexts and queue each hold exactly one holder whose value is
    // zero.
    byteQueue.addItem(new ComparableHolder<Byte>((byte) 0));
    contexts.addItem(new ComparableHolder<Integer>(0));
    queue.addItem(new ComparableHolder<Integer>(0));
    // The level starts at 1 rather than Java's default 0.
    setLevel(1);
  }

  protected abstract void allocateSamples(SampleSet bitmap, int i, int i2, int i3);

  public final int getLevel() {
    return level;
  }

  public final void setLevel(int value) {
    level = value;
  }

  protected final int getBits() {
    return bits;
  }

  protected abstract void decodeSamples(SampleSet bitmap, int i, int i2, int i3, int i4, int i5);

  protected final boolean isReady() {
    return ready;
  }

  protected abstract void advanceCursor(PixelCursor pixelCursor, int i);

  protected final int getOffset() {
    return offset;
  }

  protected final void setBits(int value) {
    bits = value;
  }

  protected abstract void readSamples(SampleSet bitmap, int i);

  public abstract boolean decodeBit(boolean flag, ComparableHolder<Byte> result);

  protected abstract void decodeAgainstReference(SampleSet bitmap, SampleSet other, Rect2 region, Rect2 otherRegion, int i);

  protected abstract int readDelta(ComparableHolder<Integer> value);

  protected abstract int readCodeLength();

  protected abstract int readBits();

  public boolean isDecoding() {
    return decoding;
  }

  public ResizableList<ComparableHolder<Byte>> getByteQueue() {
    return byteQueue;
  }

  protected final void setOffset(int value) {
    offset = value;
  }

  protected abstract void checkDictionary(ImageNode tree);

  // The flag argument is ignored; the coder is always marked ready.
  protected final void setStarted(boolean value) {
    ready = true;
  }

  protected final byte[] getInBuf() {
    return inBuf;
  }

  protected abstract String describe();

  public ResizableList<ComparableHolder<Integer>> getQueue() {
    return queue;
  }

  protected final byte[] getOutBuf() {
    return outBuf;
  }

  /**
   * This getter and the ones after it return the live holder, not its value, so one subclass
   * method can write a count that another reads later.
   */
  protected final ComparableHolder<Integer> getHeadCount() {
    return headCount;
  }

  protected final ComparableHolder<Integer> getPrevCount() {
    return prevCount;
  }

  protected final ComparableHolder<Integer> getNextCount() {
    return nextCount;
  }

  protected final ComparableHolder<Integer> getTailCount() {
    return tailCount;
  }

  protected final ComparableHolder<Integer> getRefCount() {
    return refCount;
  }

  protected final ComparableHolder<Integer> getDictCount() {
    return dictCount;
  }

  protected final ComparableHolder<Integer> getExtraCount() {
    return extraCount;
  }

  protected final ComparableHolder<Integer> getAltCount() {
    return altCount;
  }

  protected final ComparableHolder<Integer> getCodeCount() {
    return codeCount;
  }

  protected final ComparableHolder<Integer> getDistance() {
    return distance;
  }

  protected final ComparableHolder<Integer> getRunCount() {
    return runCount;
  }

  /**
   * Returns the coder's own list, not a copy.
   */
  protected final IntList getDecoderBits() {
    return decoderBits;
  }

  protected final ComparableHolder<Integer> getMatchIndex() {
    return matchIndex;
  }

}
