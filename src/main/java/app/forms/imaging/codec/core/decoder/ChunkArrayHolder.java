/*
 * Holds a single TileBuffer array, set and returned as the same reference.
 */
package app.forms.imaging.codec.core.decoder;

public class ChunkArrayHolder {
   private TileBuffer[] tiles;

   public void setTiles(TileBuffer[] tiles) {
      this.tiles = tiles;
   }

   public TileBuffer[] getTiles() {
      return this.tiles;
   }
}
