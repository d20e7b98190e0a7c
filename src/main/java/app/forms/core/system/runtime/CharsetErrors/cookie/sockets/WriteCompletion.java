package app.forms.core.system.runtime.CharsetErrors.cookie.sockets;

/**
 * Task that runs the completion runner's execute when it fires.
 */
final class WriteCompletion extends AsyncStream.AsyncTaskBase
{
	private AsyncStream.CompletionRunner callback;
	WriteCompletion(AsyncStream.CompletionRunner callback)
	{
		super();
		this.callback=callback;
	}
	@Override
	public final void execute()
	{
		
		callback.runWriteLoop();
		
	}
}
