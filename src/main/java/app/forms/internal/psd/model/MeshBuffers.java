/*
 * Stores an Offset array and a float array as given. No check links their lengths, so any pairing
 * between vertexList and weights is the caller's to keep.
 */
package app.forms.internal.psd.model;

public final class MeshBuffers extends PsdNode
{
  private Offset[] vertexList;
  private float[] weights;

  public final void setVertexList(Offset[] value)
  {
    this.vertexList = value;
  }

  public final Offset[] getVertexList()
  {
    return this.vertexList;
  }

  public final float[] getWeights() {
    return this.weights;
  }

  public final void setWeights(float[] value) {
    this.weights = value;
  }
}
