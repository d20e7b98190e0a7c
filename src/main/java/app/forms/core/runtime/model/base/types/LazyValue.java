package app.forms.core.runtime.model.base.types;

/**
 * Holds the most recent result of its producer.
 */
public class LazyValue<T> {
    private Object cached;

    private Producer<T> producer;

    public LazyValue(Producer<T> producer) {
        this.producer = producer;
    }

    // Asks the producer on every call and remembers the latest result.
    public Object get() {
        // The cache is never read back, so the producer runs on every call.
        return this.cached = producer.produce();
    }
}
