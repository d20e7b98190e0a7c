/*
 * Cannot be instantiated; loading the class registers with BitFlags a ConvertibleValue pairing
 * this class with Integer.
 */
package imaging.sdk.core.framework.internal.shared.processing;

import app.forms.imaging.core.BitFlags;

public final class IntegerTypeRegistrar extends BitFlags
{
  private IntegerTypeRegistrar()
  {
  }

  static
  {
    BitFlags.register(new ConvertibleValue(IntegerTypeRegistrar.class, Integer.class));
  }
}
