/*
 * Validates values of the NCName type: an input that is a valid NCName is returned unchanged, and
 * anything else is rejected.
 */
package lib.shared.core.runtime.port.system.xml;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;

final class NcNameValidator extends NCNameFunction 
{

  @Override
  public final int getTypeCode()
  {
    return 38;
  }

  @Override
  public final int getTokenizedType()
  {
    return 2;
  }

  @Override
  public final Object parseValue(String value1, TextTransform trimmer, NamespaceSupport nsResolver)
  {
    // The error message quotes the rejected value; the trimmer and resolver are not consulted.
    if(!XmlChars.isNCName(value1))
      throw new app.forms.runtime.core.system.ArgumentOutOfRangeException(app.forms.common.runtime.interop.system.core.StringUtils2.concat("'", value1, "' is an invalid NCName."));
    else
      return value1;
  }
}
