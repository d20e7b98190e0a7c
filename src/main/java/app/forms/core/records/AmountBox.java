/*
 * Record carrying one int amount, zero until setAmount is called.
 */
package app.forms.core.records;

public class AmountBox extends BaseRecord {
    private int amount;

    public final int getAmount() {
        return amount;
    }

    public final void setAmount(int amount) {
        this.amount = amount;
    }
}
