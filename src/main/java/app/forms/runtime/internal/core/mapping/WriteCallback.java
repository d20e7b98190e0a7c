/*
 * Writes an element array into a mapped buffer through the owning MappedArrayStore's codec; the
 * store holds one as its writeCallback.
 */
package app.forms.runtime.internal.core.mapping;

import java.nio.ByteBuffer;

final class WriteCallback
  extends MappedArrayStore.BufferCallback
{
  private MappedArrayStore owner;
  
  WriteCallback(MappedArrayStore paramMappedArrayStore)
  {
    super((byte) 0);
    owner = paramMappedArrayStore;
  }
  
  @Override
  public final void applyToBuffer(Object paramObject, ByteBuffer paramByteBuffer)
  {
    owner.codec.write(paramObject, paramByteBuffer);
  }
}
