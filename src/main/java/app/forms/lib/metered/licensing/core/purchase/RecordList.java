package app.forms.lib.metered.licensing.core.purchase;

import java.util.ArrayList;

/**
 * A list of product entries.
 */
final class RecordList extends ArrayList<ProductInfo> {
}
