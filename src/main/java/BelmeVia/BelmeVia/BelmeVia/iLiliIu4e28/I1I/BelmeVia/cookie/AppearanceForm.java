package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

import app.forms.compat.runtime.system.threading.WaitCallback;

/**
 * The work item that opens a file request's request stream on a pool thread: the state is the
 * request's ResultHolder, handed to AnimationRenderer.openRequestStream.
 */
final class AppearanceForm extends WaitCallback
{
	@Override
	public final void execute(Object state)
	{
		AnimationRenderer.openRequestStream(state);
	}
}
