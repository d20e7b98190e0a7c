package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

/**
 * Adds nothing to TileConfig beyond the copying constructor.
 */
public final class SubBlock extends TileConfig {
   public SubBlock(Frame2 frame) {
      super(frame);
   }
}
