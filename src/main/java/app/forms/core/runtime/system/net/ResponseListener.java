/*
 * Reacts to a response for its HttpRequest. A final response hands its payload to onData; any
 * other response marks the request busy and starts a retry through a ResponseListener2 that wraps
 * this listener.
 */
package app.forms.core.runtime.system.net;

final class ResponseListener extends EventHandler
{
	final HttpRequest owner;
	
	ResponseListener(HttpRequest owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public final void handle(RawFilter response)
	{
		if (response.isFinal())
		{
			HttpRequest.onData(this.owner, response.getPayload());
		}
		else
		{
			HttpRequest.setBusy(this.owner, true);
			HttpRequest.startRetry(this.owner, new ResponseListener2(this));
		}
	}
}
