package app.forms.lib.metered.licensing.core.purchase;

import java.math.BigDecimal;

/**
 * Usage statistics.
 */
final class UsageStats {

    /**
     * Total amount
     */
    private BigDecimal amount;

    /**
     * Used count
     */
    private long usedCount;

    /**
     * Pending count
     */
    private long pendingCount;

    /**
     * 'true' if the limit is exceeded
     */
    private boolean exceeded;

    /**
     * Plan name
     */
    private String planName;

    /**
     * Period name
     */
    private String periodName;

    /**
     * Measure unit
     */
    private String unitName;

    /**
     * Initializes a new instance of the UsageStats class.
     */
    public UsageStats() {
        // The amount starts at zero rather than null, so it can be read before any setter call.
        // usedCount and pendingCount start at 0, and the three names start at null.
        amount = BigDecimal.ZERO;
    }

    /**
     * Gets the total amount
     */
    public final BigDecimal getAmount() {
        return amount;
    }

    /**
     * Sets the total amount
     */
    public final void setAmount(BigDecimal value) {
        // Any value is accepted here, including null.
        amount = value;
    }

    /**
     * Gets the used count
     */
    public final long getUsedCount() {
        return usedCount;
    }

    /**
     * Sets the used count
     */
    public final void setUsedCount(long value) {
        usedCount = value;
    }

    /**
     * Gets the pending count
     */
    public final long getPendingCount() {
        return pendingCount;
    }

    /**
     * Sets the pending count
     */
    public final void setPendingCount(long value) {
        pendingCount = value;
    }

    /**
     * Gets a value indicating whether the limit is exceeded
     */
    public final boolean isExceeded() {
        return exceeded;
    }

    /**
     * Sets a value indicating whether the limit is exceeded
     */
    public final void setExceeded(boolean value) {
        exceeded = value;
    }

    /**
     * Gets the plan name
     */
    public final String getPlanName() {
        // planName, periodName and unitName have no setter in this class. They stay null unless
        // something else assigns them.
        return planName;
    }

    /**
     * Gets the period name
     */
    public final String getPeriodName() {
        return periodName;
    }

    /**
     * Gets measure unit
     */
    public final String getUnitName() {
        return unitName;
    }
}
