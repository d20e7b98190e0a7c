/*
 * Record with three int values, section and binding references, start, count and index data, and
 * one FloatPoint, all read and written through accessors with no checks. indexCount and
 * vertexCount are stored apart from the indices array, so nothing stops them disagreeing with
 * indices.length.
 */
package app.forms.internal.psd.model;

import app.forms.imaging.drawing.FloatPoint;

public final class Renderable extends PsdRecord
{
  // Brush data flags of a path gradient: boundary kind and optional data.
  private int flags;
  // Wrap mode.
  private int parameter;
  // Centre colour, ARGB.
  private int value;
  private SectionBase section;
  private Binding binding;
  private int start;
  private int vertexCount;
  private int indexCount;
  private int[] indices;
  private FloatPoint point;

  public Renderable()
  {
    // The point is created once here and never replaced, so getPoint always returns this same
    // instance and changes made through it alter the record.
    this.point = new FloatPoint();
  }

  public final int getStart()
  {
    return this.start;
  }

  public final int[] getIndices() {
    return this.indices;
  }

  public final void setIndices(int[] value) {
    this.indices = value;
  }

  public final void setBinding(Binding value) {
    this.binding = value;
  }

  public final void setSection(SectionBase value) {
    this.section = value;
  }

  public final int getIndexCount() {
    return this.indexCount;
  }

  public final void setIndexCount(int value) {
    this.indexCount = value;
  }

  public final void setVertexCount(int value) {
    this.vertexCount = value;
  }

  public final SectionBase getSection() {
    return this.section;
  }

  public final int getVertexCount() {
    return this.vertexCount;
  }

  /**
   * Returns the object stored by setBinding; no separate gradient field exists.
   */
  public final Binding getGradient() {
    return this.binding;
  }

  public final void setStart(int value) {
    this.start = value;
  }

  public final void copyPointTo(FloatPoint target)
  {
    // Passes this record's own point to target.copyInto; which way the values move is decided by
    // FloatPoint.
    target.copyInto(this.point);
  }

  public final FloatPoint getPoint()
  {
    return this.point;
  }

  public final int getFlags() {
    return this.flags;
  }

  public final void setFlags(int value) {
    this.flags = value;
  }

  public final int getParameter() {
    return this.parameter;
  }

  public final void setParameter(int value) {
    this.parameter = value;
  }

  public final int getValue() {
    return this.value;
  }

  public final void setValue(int value) {
    this.value = value;
  }
}
