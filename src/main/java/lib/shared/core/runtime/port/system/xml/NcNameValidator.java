package lib.shared.core.runtime.port.system.xml;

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
    // Rejects with ArgumentOutOfRangeException; a valid name is returned as the same string
    // unchanged.
    if(!XmlChars.isNcName(value1))
      throw new app.forms.runtime.core.system.ArgumentOutOfRangeException(app.forms.runtime.core.system.StringHelper.concat("'", value1, "' is an invalid NCName."));
    else
      return value1;
  }
}
