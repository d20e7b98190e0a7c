/*
 * A record of an int index array and a short tag that starts at zero.
 */
package app.forms.imaging.records;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;

public final class TagIndex extends BoolDecoder {
    private int[] indices;

    private short tag = (short)0;

    public final int[] getIndices() {
      return indices;
    }

    public final void setIndices(int[] value) {
      indices = value;
    }

    public final short getTag() {
      return tag;
    }

    public final void setTag(short value) {
      // Only 768 is accepted; any other value throws ArgumentOutOfRangeException and leaves the
      // field unchanged, so the tag can only be 0 or 768.
      if (value != (short)768) {
        throw new ArgumentOutOfRangeException("value");
      }
      tag = value;
    }
  }
