/*
 * Carries one string value, set only from within this package; the base class reports not special
 * and no suffix.
 */
package app.forms.engine.internal.common.css;

public class PropertyValue
{
	private String value;

	public String getValue()
	{
		return value;
	}
	final void setValue(String value)
	{
		this.value = value;
	}

	public boolean isSpecial()
	{
		return false;
	}

	public String getSuffix()
	{
		return null;
	}
}
