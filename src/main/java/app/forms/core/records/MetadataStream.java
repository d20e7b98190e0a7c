/*
 * Exposes an int read from an optional IntValue delegate, falling back to a settable local value.
 */
package app.forms.core.records;

public class MetadataStream extends BaseRecord {
	private int fallback;
	private IntValue delegate;

	public MetadataStream() {
	}

	public MetadataStream(IntValue d) {
		delegate = d;
	}

	/**
	 * The delegate wins whenever present: fallback 5 with no delegate gives 5, but a delegate
	 * holding 7 gives 7.
	 */
	public final int getValue() {
		if (delegate != null) {
			return delegate.getValue();
		}
		return fallback;
	}

	public final void setFallback(int i) {
		fallback = i;
	}
}
