/*
 * Builds a MappedFile of pageSize * pageCount bytes and chooses the page store for the element
 * type, exposing both through getters.
 */
package app.forms.runtime.internal.core.mapping;

import app.forms.imaging.internal.common.options.ClassRegistry;
import app.forms.imaging.internal.common.options.TrackConfig;
import graphics.library.internal.core.annotations.ValueStruct;
import app.forms.core.common.lang.base.types.Conversions;

public final class StoreFactory
{
  private final Class elementType;
  private final TrackConfig config;
  private final int pageSize;
  private final int pageCount;
  private MappedFile memory;
  private AbstractPageStore store;
  
  public StoreFactory(Class paramClass, TrackConfig paramTrackConfig, int paramInt1, int paramInt2)
  {
    elementType = paramClass;
    config = paramTrackConfig;
    pageSize = paramInt1;
    pageCount = paramInt2;
    // The multiplication is done as long so that large page sizes and counts do not overflow int.
    memory = new MappedFile(paramTrackConfig.getHandlerType(), (long) paramInt1 * paramInt2);
    // types without a fixed binary layout, or any type when enabled in the config, get the serializing accessor
    if (((!paramClass.isPrimitive()) && (!((Number.class.isAssignableFrom(paramClass)) || (paramClass == Boolean.class) || (paramClass == Character.class))) && (!Conversions.getTypeInfo(paramClass).isValueType()) && (paramClass.getAnnotation(ValueStruct.class) == null)) || (paramTrackConfig.isEnabled()))
    {
      ClassRegistry localSettings = paramTrackConfig.getProps();
      // The reserve is getMaxSamples() shifted left by 20, e.g. 4 gives 4194304 bytes; missing
      // config props fall back to ClassRegistry.createDefault().
      store = memory.createAccessor(paramClass, localSettings == null ? ClassRegistry.createDefault() : localSettings, paramTrackConfig.getMaxSamples() << 10 << 10);
    }
    else
    {
      // Primitives, boxed numbers, Boolean, Character, value types and ValueStruct-annotated
      // classes get the fixed-layout accessor, sized by pageSize.
      store = memory.createIntAccessor(paramClass, paramInt1);
    }
  }
  
  public final AbstractPageStore getStore()
  {
    return store;
  }
  
  public final MappedFile getMemory()
  {
    return memory;
  }
}
