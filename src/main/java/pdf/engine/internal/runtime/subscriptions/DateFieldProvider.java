package pdf.engine.internal.runtime.subscriptions;

import java.util.ArrayList;
import java.util.List;

/**
 * A product pricing plan as SubscriptionService reads it: its id, the product id and the
 * product items it covers, in document order.
 */
public final class DateFieldProvider {
    private int id;
    private int productId;
    private final List<DocumentCatalog> productItems = new ArrayList<DocumentCatalog>();

    public void setId(int value) {
        this.id = value;
    }

    public void setProductId(int value) {
        this.productId = value;
    }

    public List<DocumentCatalog> getProductItems() {
        return this.productItems;
    }
}
