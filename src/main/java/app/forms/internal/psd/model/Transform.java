package app.forms.internal.psd.model;

/**
 * An EMF+ string format object: the flags (stamp), language (code), horizontal and vertical
 * alignment (align, block align), digit substitution (id) and digit language (kind), first tab
 * offset (weight), hotkey prefix (level), leading and trailing margins (left and right margin),
 * tracking (offset), trimming (depth), and the tab stop and character range counts (weight and
 * vertex count) of the buffers.
 */
public final class Transform extends TrackedElement
{
  private long stamp;
  private float height;
  private short code;
  private int id;
  private float width;
  private MeshBuffers buffers;
  private float weight;
  private int level;
  private int mode;
  private int itemCount;
  private int index;
  private float count;
  private short kind;
  private int nestingLevel;
  private int depth;

  public final int getVertexCount()
  {
    return this.index;
  }

  public final MeshBuffers getBuffers() {
    return this.buffers;
  }

  public final void setBuffers(MeshBuffers value) {
    this.buffers = value;
  }

  /**
   * This writes the float field count, not itemCount; getWeightCount and setWeightCount use itemCount instead.
   */
  public final void setOffset(float value) {
    this.count = value;
  }

  public final int getId()
  {
    return this.id;
  }

  /**
   * This returns nestingLevel, not the field named level; that field is reached through getBlockAlign
   * and setBlockAlign.
   */
  public final int getLevel() {
    return this.nestingLevel;
  }

  public final void setVertexCount(int value) {
    this.index = value;
  }

  /**
   * This writes the field level, which getLevel does not read.
   */
  public final void setBlockAlign(int value) {
    this.level = value;
  }

  public final float getRightMargin() {
    return this.height;
  }

  public final short getKind() {
    return this.kind;
  }

  public final void setRightMargin(float value) {
    this.height = value;
  }

  public final void setAlign(int value) {
    this.mode = value;
  }

  public final float getLeftMargin() {
    return this.width;
  }

  public final void setDepth(int value) {
    this.depth = value;
  }

  public final int getDepth() {
    return this.depth;
  }

  public final int getBlockAlign() {
    return this.level;
  }

  public final void setLeftMargin(float value) {
    this.width = value;
  }

  public final void setWeight(float value) {
    this.weight = value;
  }

  /**
   * This writes nestingLevel, the field that getLevel returns.
   */
  public final void setLevel(int value) {
    this.nestingLevel = value;
  }

  public final float getWeight() {
    return this.weight;
  }

  /**
   * This writes itemCount, an int separate from the float behind getOffset.
   */
  public final void setWeightCount(int value) {
    this.itemCount = value;
  }

  public final float getOffset() {
    return this.count;
  }

  public final short getCode() {
    return this.code;
  }

  public final int getWeightCount() {
    return this.itemCount;
  }

  public final int getAlign() {
    return this.mode;
  }

  public final long getStamp() {
    return this.stamp;
  }

  public final void setKind(short value) {
    this.kind = value;
  }

  public final void setId(int value) {
    this.id = value;
  }

  public final void setStamp(long value) {
    this.stamp = value;
  }

  public final void setCode(short value) {
    this.code = value;
  }
}
