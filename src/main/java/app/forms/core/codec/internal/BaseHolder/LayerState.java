package app.forms.core.codec.internal.BaseHolder;

import app.forms.core.imaging.media.image.buffers.FixedByteBuffer;
import app.forms.core.collections.ObjectMap;
import app.forms.internal.psd.model.TrackedElement;

/**
 * Holds per-key regions and buffers plus a level for one state.
 */
public class LayerState {

  public LayerState() {}
  /**
   * A mapping of integer keys to <tt>TrackedElement</tt> instances.
   */
  private final app.forms.core.collections.ObjectMap<Integer, app.forms.internal.psd.model.TrackedElement> regions = new app.forms.core.collections.ObjectMap<Integer, app.forms.internal.psd.model.TrackedElement>();
  
  /**
   * A mapping of integer keys to <tt>FixedByteBuffer</tt> instances.
   */
  private final app.forms.core.collections.ObjectMap<Integer, app.forms.core.imaging.media.image.buffers.FixedByteBuffer> sizes = new app.forms.core.collections.ObjectMap<Integer, app.forms.core.imaging.media.image.buffers.FixedByteBuffer>();
  
    /**
     * The map is returned as is, so callers change this state's own entries.
     */
    public ObjectMap<Integer, FixedByteBuffer> getSizes() {
		return sizes;
	}

	public ObjectMap<Integer, TrackedElement> getRegions() {
		return regions;
	}

    /**
     * The level corresponding to this state.
     */
    private short level = (short) -1;


    /**
     * Sets the level corresponding to this state.
     *
     * @param value The level corresponding to this state.
     */
    public void setLevel(short value) {
        this.level = value;
    }

    /**
     * Gets the level corresponding to this state.
     */
    public short getLevel() {
        return this.level;
    }

}
