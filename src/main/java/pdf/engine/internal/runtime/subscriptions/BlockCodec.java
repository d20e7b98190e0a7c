package pdf.engine.internal.runtime.subscriptions;

import java.util.ArrayList;
import java.util.List;

/**
 * A product as SubscriptionService.getProduct reads it: its pricing plans, in document order.
 */
public final class BlockCodec {
    private final List<DateFieldProvider> pricingPlans = new ArrayList<DateFieldProvider>();

    public List<DateFieldProvider> getPricingPlans() {
        return this.pricingPlans;
    }
}
