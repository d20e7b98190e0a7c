/*
 * Fills a four-slot int table once, when the class loads, just after calling
 * MixedCharsetEncoder.ShiftMode.copyModes(); slots 1, 2 and 3 hold their own index and slot 0
 * stays zero.
 */
package app.forms.compat.runtime.encoding.charsets.codepages;

// Switch lookup table over the shift mode ordinals
 final class OrdinalMapHolder
{
	static final int[] ordinalSwitchMap;
	static
	{
		MixedCharsetEncoder.ShiftMode.copyModes();
		ordinalSwitchMap = new int[4];
		try
		{
			OrdinalMapHolder.ordinalSwitchMap[1] = 1;
		}
		catch (NoSuchFieldError ex2)
		{
		}
		try
		{
			OrdinalMapHolder.ordinalSwitchMap[2] = 2;
		}
		catch (NoSuchFieldError ex3)
		{
		}
		try
		{
			OrdinalMapHolder.ordinalSwitchMap[3] = 3;
		}
		catch (NoSuchFieldError ex4)
		{
		}
	}
}
