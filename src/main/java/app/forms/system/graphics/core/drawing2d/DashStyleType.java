/*
 * Maps six dash-pattern names to consecutive values, Solid 0 through Custom 5, in a flag table
 * keyed by the given class.
 */
package app.forms.system.graphics.core.drawing2d;

final class DashStyleType extends app.forms.imaging.core.BitFlags.MultiFlags
{
	DashStyleType(@SuppressWarnings("rawtypes") Class clazz, @SuppressWarnings("rawtypes") Class valueClass)
	{
		super(clazz, valueClass);
		addValue("Solid", 0L);
		addValue("Dash", 1L);
		addValue("Dot", 2L);
		addValue("DashDot", 3L);
		addValue("DashDotDot", 4L);
		addValue("Custom", 5L);
	}
}
