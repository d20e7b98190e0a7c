/*
 * Adds one RectData to ExtBlock. It has no setter or getter here, and copyRectTo hands it to
 * target.set.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

public final class RectBlock extends ExtBlock {
   private app.forms.metafile.emf.geom.RectData rect = new app.forms.metafile.emf.geom.RectData();

   public RectBlock(Frame2 callback) {
      super(callback);
   }

   public final void copyRectTo(app.forms.metafile.emf.geom.RectData target) {
      target.set(rect);
   }
}
