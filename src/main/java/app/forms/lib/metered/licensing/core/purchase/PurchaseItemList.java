/*
 * Package-private, non-extendable ArrayList typed to hold ServiceState elements.
 */
package app.forms.lib.metered.licensing.core.purchase;

import java.util.ArrayList;

final class PurchaseItemList extends ArrayList<ServiceState>
{
	PurchaseItemList()
	{
		super();
	}
}
