/*
 * Holds pricing plans as a list of TimeState entries, adding nothing to ArrayList.
 */
package app.forms.lib.metered.licensing.core.purchase;

import java.util.ArrayList;

final class PricingPlanList extends ArrayList<TimeState>
{

}
