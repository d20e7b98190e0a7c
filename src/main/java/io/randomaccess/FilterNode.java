/*
 * Base link for a chain of filters that share one byte buffer. A new node is enabled and is its
 * own previous. setNext disables the successor and points it at this node's previous, so a
 * disabled node forwards buffer reads and writes back along previous until they reach an enabled
 * node. dispose tears the chain down through next and previous.
 */
package io.randomaccess;

import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.text.writer.Element;

abstract class FilterNode implements ChainLink {
   private ChainLink next;
   protected byte[] buffer;
   private boolean enabled;
   private ChainLink previous;
   private Element input;

   protected FilterNode(Element accepted) {
      if(accepted == null) {
         throw new ArgumentNullException("serializable");
      } else {
         this.enabled = true;
         this.previous = this;
         this.input = accepted;
      }
   }

   public final ChainLink getNext() {
      return this.next;
   }

   public final boolean isEnabled() {
      return this.enabled;
   }

   public final Element getInput() {
      return this.input;
   }

   /**
    * Returns this rather than the successor, and throws ArgumentNullException on null.
    */
   public final ChainLink setNext(ChainLink chainLink) {
      if(chainLink == null) {
         throw new ArgumentNullException("successor");
      } else {
         this.next = chainLink;
         chainLink.setPrevious(this.previous);
         chainLink.setEnabled(false);
         return this;
      }
   }

   @Override
   public final void setPrevious(ChainLink value) {
      this.previous = value;
   }

   @Override
   public void dispose() {
      if(this.buffer != null) {
         this.buffer = null;
      }

      // Links refer to each other, so each field is cleared before the call.
      Disposable2 prev;
      if((prev = this.next) != null) {
         this.next = null;
         prev.dispose();
      }

      if((prev = this.previous) != null) {
         this.previous = null;
         // A node that is still its own previous skips this call, which would otherwise dispose
         // itself again.
         if(prev != this) {
            prev.dispose();
         }
      }

   }

   @Override
   public byte[] getBuffer() {
      // Example: in a three-link chain joined from the tail, the third link asks the second, which
      // asks the enabled head, so all three return the head's buffer.
      return this.enabled?this.buffer:this.previous.getBuffer();
   }

   @Override
   public final void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   @Override
   public void setBuffer(byte[] buffer) {
      if(this.enabled) {
         this.buffer = buffer;
      } else {
         this.previous.setBuffer(buffer);
      }

   }
}
