/*
 * Parses a container chunk into an ordered array of child nodes. When the length is positive,
 * readContents walks the reader up to the chunk's end, aligns each child to an even offset, peeks
 * its four-byte id and hands the reader to create, which builds the child. Non-null children are
 * kept in file order. setChildren replaces that array but drops ContainerBox entries, and
 * getStringChildren returns only the StringBox children.
 */
package app.docs.formats.djvu.parser.core.chunks;

import app.forms.core.collections.ResizableList;
import lib.imaging.internal.core.formats.common.djvu.ChunkId;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.tiles.BinaryReader;
import imaging.sdk.core.framework.internal.shared.processing.ArrayUtils;
import app.forms.imaging.djvu.DjvuDocument;

public class ContainerBox extends BaseNode {
   private BaseNode[] children;

   public ContainerBox() {
   }

   public ContainerBox(BinaryReader reader, BaseNode parent, DjvuDocument context) {
      super(reader, parent, context);
      // Children is non-null here only if the superclass constructor already filled it, for
      // example through readContents. Otherwise an empty array is installed, so getChildren does
      // not return null after this constructor.
      if (this.children == null) {
         this.children = new BaseNode[0];
      }

   }

   // nested containers are left out
   public void setChildren(BaseNode[] value) {
      ResizableList list = new ResizableList();

      for (BaseNode node : value) {
         if (!Conversions.isInstance(node, ContainerBox.class)) {
            list.add(node);
         }
      }

      this.children = (BaseNode[])list.toArray(new BaseNode[0]);
   }

   public BaseNode[] getChildren() {
      return this.children;
   }

   public StringBox[] getStringChildren() {
      return (StringBox[])ArrayUtils.filter(this.getChildren(), new TypeMatcher(this), StringBox.class);
   }

   @Override
   protected void readContents(BinaryReader reader) {
      // A zero or negative length skips parsing and leaves the current children unchanged.
      if (this.getLength() > 0) {
         ResizableList list = new ResizableList();

         // the 8 bytes cover the container's own header
         while(reader.getPosition() < this.getStart() + this.getLength() + 8L) {
            // child chunks start on even offsets
            if (reader.getPosition() % 2L == 1L) {
               // For example, after an odd-sized child ends at 113, one padding byte is skipped so
               // the next id is read at 114.
               reader.seek(reader.getPosition() + 1L);
            }

            // peek at the 4-byte chunk id, then rewind so the child reads its own header
            int type = findType(reader.readString(4));
            reader.seek(reader.getPosition() - 4L);
            // A null result from create is dropped, so the child array holds only built nodes.
            BaseNode node = create(reader, this.getContext(), this, type);
            if (node != null) {
               list.add(node);
            }
         }

         BaseNode[] newChildren = (BaseNode[])list.toArray(new BaseNode[0]);
         if (this.getChildren() != newChildren) {
            this.children = newChildren;
         }
      }

   }

   @Override
   public int getType() {
      return ChunkId.FORM;
   }

   @Override
   public String toString() {
      // Prints the name from describe, the length, the start offset and the child count.
      return StringUtils2.format("N:{0}; L:{1}; O:{2}; C:{3}", this.describe(), this.getLength(), this.getStart(), this.getChildren().length);
   }
}
