/*
 * Package-private, non-extendable ArrayList typed to hold UsageStats elements.
 */
package app.forms.lib.metered.licensing.core.purchase;

import java.util.ArrayList;

final class ReceiptList extends ArrayList<UsageStats>
{
	ReceiptList()
	{
		super();
	}
}
