/*
 * Mutable record of a Texture sink, a Box link, a PackedColor handle, a rectangle buffer and ten
 * integer settings. Each has a getter and a setter, except the buffer, which accept fills. Setters
 * store values as given with no checks, and no field depends on another. It is built only from an
 * existing Frame2.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.imaging.drawing.Box;
import app.forms.imaging.drawing.Rect2;

public final class RootBlock extends ExtNode {
   private app.forms.core.records.Texture sink;
   /**
    * Stored by reference in the same way as the link in LinkedBlock, but this class extends
    * ExtNode.
    */
   private app.forms.imaging.drawing.Box link;
   private int mask;
   private int radius;
   private int gain;
   private PackedColor handle;
   private int window;
   private int level;
   private int rank;
   private int phase;
   private int padding;
   private int weight;
   private int lanes;
   private Rect2 buffer = new Rect2();

   public RootBlock(Frame2 frame) {
      super(frame);
   }

   public final void setGain(int gain) {
      this.gain = gain;
   }

   public final app.forms.core.records.Texture getSink() {
      return this.sink;
   }

   public final int getWeight() {
      return this.weight;
   }

   public final int getMask() {
      return this.mask;
   }

   /**
    * Returns the live buffer, not a copy, so edits through it change this record.
    */
   public final Rect2 getBuffer() {
      return this.buffer;
   }

   /**
    * The buffer instance is never replaced, so references obtained from getBuffer see what the
    * incoming rect's copyTo writes.
    */
   public final void accept(Rect2 rect) {
      rect.copyTo(this.buffer);
   }

   public final void setRadius(int radius) {
      this.radius = radius;
   }

   public final void setRank(int rank) {
      this.rank = rank;
   }

   public final int getLevel() {
      return this.level;
   }

   public final Box getLink() {
      return this.link;
   }

   public final int getWindow() {
      return this.window;
   }

   public final int getGain() {
      return this.gain;
   }

   public final void setMask(int mask) {
      this.mask = mask;
   }

   public final int getPadding() {
      return this.padding;
   }

   public final int getLanes() {
      return this.lanes;
   }

   public final PackedColor getHandle() {
      return this.handle;
   }

   public final void setLevel(int level) {
      this.level = level;
   }

   public final int getRadius() {
      return this.radius;
   }

   /**
    * Stores the caller's Box by reference; it is not copied.
    */
   public final void setLink(Box link) {
      this.link = link;
   }

   public final void setPhase(int phase) {
      this.phase = phase;
   }

   public final int getRank() {
      return this.rank;
   }

   /**
    * Kept by reference, like link and sink.
    */
   public final void setHandle(PackedColor handle) {
      this.handle = handle;
   }

   public final int getPhase() {
      return this.phase;
   }

   public final void setSink(app.forms.core.records.Texture sink) {
      this.sink = sink;
   }

   public final void setWeight(int weight) {
      this.weight = weight;
   }

   public final void setLanes(int lanes) {
      this.lanes = lanes;
   }

   public final void setPadding(int padding) {
      this.padding = padding;
   }

   public final void setWindow(int window) {
      this.window = window;
   }
}
