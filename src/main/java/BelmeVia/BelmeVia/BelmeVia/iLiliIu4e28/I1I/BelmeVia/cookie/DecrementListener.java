package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

import app.forms.runtime.core.system.EmptyHolder;
import app.forms.runtime.core.system.FormatHandler;

final class DecrementListener extends FormatHandler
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
	@Override public final void onChange(Object settings, EmptyHolder holder) { pool.activeCount--; }
}
