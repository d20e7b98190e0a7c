package io.randomaccess;

import pdf.toolkit.core.common.system.CharsetErrors.Disposable2;

/**
 * One stage that examines a byte window; readNextByte returns a kind code, 0 when nothing matched.
 */
public interface StreamFilter extends Disposable2 {
   byte[] getBuffer();

   void setBuffer(byte[] buffer);

   int readNextByte();
}
