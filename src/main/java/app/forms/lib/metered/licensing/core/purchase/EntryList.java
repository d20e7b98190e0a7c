/*
 * A named ArrayList of ConfigHolder elements with no added behaviour.
 */
package app.forms.lib.metered.licensing.core.purchase;

import java.util.ArrayList;

final class EntryList extends ArrayList<ConfigHolder>
{
}
