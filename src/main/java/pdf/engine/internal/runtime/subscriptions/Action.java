package pdf.engine.internal.runtime.subscriptions;

import java.util.ArrayList;
import java.util.List;

/**
 * One subscription as SubscriptionService.getSubscriptions reads it: its id, its filtered status
 * and its subscription pricing plans, in document order.
 */
public final class Action {
    private int id;
    private String filteredStatus;
    private final List<NullArgumentException> pricingPlans = new ArrayList<NullArgumentException>();

    public void setId(int value) {
        this.id = value;
    }

    public void setFilteredStatus(String value) {
        this.filteredStatus = value;
    }

    public List<NullArgumentException> getPricingPlans() {
        return this.pricingPlans;
    }
}
