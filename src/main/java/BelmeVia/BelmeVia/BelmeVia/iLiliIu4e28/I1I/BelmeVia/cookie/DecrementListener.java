package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

import app.forms.runtime.core.system.EmptyHolder;
import app.forms.runtime.core.system.FontCacheEntry;

final class DecrementListener extends FontCacheEntry
{
	private ConnectionPool pool;

	/**
	 * Initializes a new instance of the {@link BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie.DecrementListener} class.
	 * @param pool
	 */
	DecrementListener(ConnectionPool pool) { this.pool = pool; }


	/**
	 * Each exit lowers the pool's active count by one, so it must be paired with exactly one
	 * increment.
	 */
	@Override public final void process(Object settings, EmptyHolder holder) { pool.activeCount--; }
}
