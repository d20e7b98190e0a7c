/*
 * Conversions from one implementing value into fifteen target types, each taking a ValueProvider.
 * Three methods return long and two return byte, so they differ only by name. readDateTime returns
 * a BlockCodec, and readDescriptor returns a Decimal.
 */
package app.forms.common.runtime.interop.system.core;

import app.forms.core.internal.compat.lang.system.BlockCodec;
public interface ValueReader {
   byte readByte(ValueProvider provider);

   boolean readBoolean(ValueProvider provider);

   float readFloat(ValueProvider provider);

   BlockCodec readDateTime(ValueProvider provider);

   long readLong(ValueProvider provider);

   char readChar(ValueProvider provider);

   short readShort(ValueProvider provider);

   int readInt(ValueProvider provider);

   byte readSignedByte(ValueProvider provider);

   long readWideLong(ValueProvider provider);

   Decimal readDescriptor(ValueProvider provider);

   int readIndex(ValueProvider provider);

   long readVarLong(ValueProvider provider);

   double readDouble(ValueProvider provider);

   String readString(ValueProvider provider);
}
