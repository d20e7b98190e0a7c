/*
 * Chain link that tests input from its reader against its single Element, hands off to the next
 * link when that Element does not accept, and disposes the reader along with the chain.
 */
package io.randomaccess;

import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.text.writer.Element;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ContextProvider;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;

final class ReaderFilter extends FilterNode {
   private TokenReader reader;

   public ReaderFilter(TokenReader reader, Element accepted) {
      super(accepted);
      if(reader == null) {
         throw new ArgumentNullException("reader");
      } else {
         this.reader = reader;
      }
   }

   @Override
   public final void dispose() {
      super.dispose();
      Disposable2 disposable;
      if((disposable = this.reader) != null) {
         disposable.dispose();
         this.reader = null;
      }

   }

   /**
    * Only an enabled link reads a fresh 6-byte window; a disabled link tests the window held by
    * the enabled link it forwards to. The test works as in FilterChain.readNextByte. Returns the
    * getKind of the first link that accepts, or 0 once the chain runs out.
    */
   @Override
   public final int readNextByte() {
      if(this.isEnabled()) {
         this.buffer = this.reader.skipBytes(6);
      }

      boolean byteAware = this.getInput() instanceof ContextProvider || this.getInput() instanceof PdfStringObject;
      byte[] savedBuffer;
      if(byteAware) {
         savedBuffer = this.getBuffer();
         if(this.getInput().canAccept(this.reader)) {
            return this.getInput().getKind();
         }

         this.setBuffer(savedBuffer);
      } else if(this.getInput().matches(this.getBuffer())) {
         return this.getInput().getKind();
      }

      return this.getNext() != null?this.getNext().readNextByte():0;
   }
}
