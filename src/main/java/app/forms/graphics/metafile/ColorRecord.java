/*
 * Plays back by appending an arc to the context, using the state's arc mode as direction and arc
 * type 0 (Arc2D.OPEN). It reports record type 55.
 */
package app.forms.graphics.metafile;

import lib.graphics.metafile.format.exceptions.MetafileException;

final class ColorRecord extends ArcRecord7 {
   @Override
   public final void playback(RenderContext context, EmfMetafile metafile, int index) throws MetafileException {
      context.appendArc(this.toArc(context.state.arcMode, 0));
      super.playback(context, metafile, index);
   }

   @Override
   public final int getRecordType() {
      return 55;
   }
}
