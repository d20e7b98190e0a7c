/*
 * Keeps an integer count beside the wrapped Descriptor; updateCount writes it and getCount reads
 * it, with no checks.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records;

public class CounterAttribute extends BaseGauge {
private int count;

public CounterAttribute(Descriptor d) {
super(d);
}

public final void updateCount(int value) {
count = value;
}

public final int getCount() {
return count;
}
}
