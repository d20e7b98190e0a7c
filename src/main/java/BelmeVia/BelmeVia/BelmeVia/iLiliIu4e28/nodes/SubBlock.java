package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

/**
 * Adds nothing to BaseFrame beyond the copying constructor.
 */
public final class SubBlock extends BaseFrame {
   public SubBlock(Frame2 frame) {
      super(frame);
   }
}
