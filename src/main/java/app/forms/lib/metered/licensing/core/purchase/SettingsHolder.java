/*
 * Holds one PricingPlanList, created together with the holder.
 */
package app.forms.lib.metered.licensing.core.purchase;

final class SettingsHolder
{
	private PricingPlanList settings = new PricingPlanList();

	public SettingsHolder()
	{
	}

	/**
	 * @return the settings
	 */
	public final PricingPlanList getSettings()
	{
		// Returns the held list itself, so callers' edits change it.
		return settings;
	}
}
