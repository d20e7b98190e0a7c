/*
 * Chunk node for ChunkId.SMMR whose payload can't be parsed. readContents throws
 * NotImplementedException, so any read of this chunk's contents fails and the failure reaches
 * whatever started the read.
 */
package app.docs.formats.djvu.parser.core.chunks;

import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import lib.imaging.internal.core.formats.common.djvu.ChunkId;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.tiles.BinaryReader;
import app.forms.imaging.djvu.DjvuDocument;

public class UnsupportedBox extends BaseNode {
   public UnsupportedBox(BinaryReader reader, BaseNode parent, DjvuDocument context) {
      super(reader, parent, context);
   }

   @Override
   protected final void readContents(BinaryReader reader) {
      throw new NotImplementedException();
   }

   @Override
   public int getType() {
      return ChunkId.SMMR;
   }
}
