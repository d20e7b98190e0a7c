/*
 * Disposable filter with a settable byte buffer and an int-valued readNextByte.
 */
package io.randomaccess;

import app.forms.common.runtime.interop.system.core.Disposable2;

public interface StreamFilter extends Disposable2 {
   byte[] getBuffer();

   void setBuffer(byte[] buffer);

   int readNextByte();
}
