package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

import app.forms.compat.runtime.system.threading.WaitCallback;

/**
 * The work item that gets a file request's response on a pool thread: the state is the request's
 * ResultHolder, handed to AnimationRenderer.openConnection.
 */
final class FormattableValue extends WaitCallback
{
	@Override
	public final void execute(Object state)
	{
		AnimationRenderer.openConnection(state);
	}
}
