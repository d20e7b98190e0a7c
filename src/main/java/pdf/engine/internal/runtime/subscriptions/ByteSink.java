/*
 * Holds the values of one subscription item; every field is final and set only by the constructor,
 * so each getter returns exactly what the constructor was given.
 */
package pdf.engine.internal.runtime.subscriptions;

import app.forms.common.runtime.interop.system.core.Decimal;

/**
 * One subscription item as SubscriptionService.updateSubscriptions sends it; the optional texts
 * (update description, name, unit name) may be null and are then left out.
 */
public final class ByteSink {
    private final int subscriptionId;
    private final int productItemId;
    /**
     * The Decimal is stored as passed, with no null check, so a null quantity comes back as null
     * from getQuantity.
     */
    private final Decimal quantity;
    private final boolean quantityAccumulated;
    private final String name;
    private final String unitName;
    private final String updateDescription;

    /**
     * The last three parameters are all Strings (name, unit name, update description), so passing
     * two of them in the wrong order still compiles.
     */
    public ByteSink(int subscriptionId, int productItemId, Decimal quantity, boolean quantityAccumulated,
            String name, String unitName, String updateDescription) {
        this.subscriptionId = subscriptionId;
        this.productItemId = productItemId;
        this.quantity = quantity;
        this.quantityAccumulated = quantityAccumulated;
        this.name = name;
        this.unitName = unitName;
        this.updateDescription = updateDescription;
    }

    public int getSubscriptionId() {
        return this.subscriptionId;
    }

    public int getProductItemId() {
        return this.productItemId;
    }

    public Decimal getQuantity() {
        return this.quantity;
    }

    public boolean isQuantityAccumulated() {
        return this.quantityAccumulated;
    }

    public String getName() {
        return this.name;
    }

    public String getUnitName() {
        return this.unitName;
    }

    public String getUpdateDescription() {
        return this.updateDescription;
    }
}
