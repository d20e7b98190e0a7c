package pdf.engine.internal.runtime.subscriptions;

/**
 * One subscription pricing plan of a subscription, as SubscriptionService reads it from the
 * SubscriptionPricingPlans list: it holds the product pricing plan it refers to.
 */
public final class NullArgumentException {
    private DateFieldProvider productPricingPlan;

    public void setProductPricingPlan(DateFieldProvider value) {
        this.productPricingPlan = value;
    }
}
