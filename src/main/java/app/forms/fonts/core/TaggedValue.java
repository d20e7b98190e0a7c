package app.forms.fonts.core;

/**
 * dictionary item
 */
final class TaggedValue
{
  /**
   * the key
   */
  private int code;

  private String name;

  /**
   * the value
   */
  private Object value;

  /**
   * item key
   * @return item key
   */
  public final int getCode()
  {
    return code;
  }

  public final String getName()
  {
    return name;
  }

  /**
   * item value
   * @return item value
   */
  public final Object getValue()
  {
    return value;
  }

  public final void setValue(Object value)
  {
    this.value = value;
  }

  public final void setCode(int code)
  {
    this.code = code;
  }

  public final void setName(String name)
  {
    this.name = name;
  }
}
