package app.forms.internal.psd.model;

import app.forms.imaging.drawing.Box;
import app.forms.core.common.lang.base.types.Conversions;

public final class ResourceHolder extends PsdNode
{
  private Box root;
  private FloatSectionBase[] nodes;

  /**
   * Stores the caller's array itself, so later changes to its elements show through getFirstHandle
   * and getFirstSlot.
   */
  public final void setNodes(FloatSectionBase[] value) {
    this.nodes = value;
  }

  public final Box getRoot() {
    return this.root;
  }

  public final void setRoot(Box value) {
    this.root = value;
  }

  // The first node as an IntBuffer2, or null when there are no nodes or it is of another type.
  public final IntBuffer2 getFirstHandle() {
    if (this.nodes != null && this.nodes.length > 0)
    {
      // Only index 0 is inspected; any other entries never affect the result.
      return Conversions.castNullable(this.nodes[0], IntBuffer2.class );
    }

    return null;
  }

  // The first node as a FloatBuffer2, or null when there are no nodes or it is of another type.
  public final FloatBuffer2 getFirstSlot()
  {
    if (this.nodes != null && this.nodes.length > 0)
    {
      return Conversions.castNullable(this.nodes[0], FloatBuffer2.class );
    }

    return null;
  }

  public final FloatSectionBase[] getNodes() {
    return this.nodes;
  }
}
