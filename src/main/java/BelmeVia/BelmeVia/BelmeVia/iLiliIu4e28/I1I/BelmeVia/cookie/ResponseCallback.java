/*
 * Finishes an asynchronous write: invoke ends the write on the stream of the ReadHandler's outer,
 * stores the result in done, then reports completion to sink, or passes a BaseException to
 * sink.fail.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

import app.forms.runtime.core.system.Awaiter;
import app.forms.runtime.core.system.BaseException;
import app.forms.runtime.core.system.ProxyBase;

final class ResponseCallback extends ProxyBase
{

	private ReadHandler outer;

	ResponseCallback(final ReadHandler outer)
	{
		super();
		this.outer = outer;
	}

	@Override
	public final void invoke(Awaiter yield)
	{
		try
		{
			StringUtil me = this.outer.outer;
			me.done=me.session.endWrite(me.stream, false, yield);
			this.outer.sink.complete(false);
		}
		catch (final BaseException exception)
		{
			this.outer.sink.fail(false, exception);
		}
	}
}
