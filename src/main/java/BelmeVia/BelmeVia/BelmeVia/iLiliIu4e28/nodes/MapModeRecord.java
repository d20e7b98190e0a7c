/*
 * Adds no state of its own; it only forwards a callback to SizedFrame.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

public final class MapModeRecord extends SizedFrame {
   public MapModeRecord(Frame2 callback) {
      super(callback);
   }
}
