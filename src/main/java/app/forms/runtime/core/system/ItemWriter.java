package app.forms.runtime.core.system;

/**
 * @param <T> type of object to be accepted
 */
public abstract class ItemWriter<T> extends TimeSpanFormatter {
	/**
	 * Reports whether this writer handles the given items.
	 */
	public abstract boolean accept(Object items);
	

}
