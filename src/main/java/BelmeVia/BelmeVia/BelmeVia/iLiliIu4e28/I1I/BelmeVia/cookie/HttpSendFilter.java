/*
 * Decides, for one ConnectionState, whether a response future is offered to its stream. A pending
 * body is written and flushed first, unless either state reports status 1, and every body branch
 * returns false. The listed methods, a disallowed body or an ended stream also return false.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

final class HttpSendFilter extends RequestFilter
{
	private ConnectionState owner;


	HttpSendFilter(ConnectionState owner)
	{
		this.owner = owner;
	}

	@Override
	public final boolean accept(TaskFuture response)
	{
		if (this.owner.body != null)
		{
			if (this.owner.writeState.getStatus() == 1 || this.owner.readState.getStatus() == 1)
			{
				return false;
			}
			this.owner.stream.write(this.owner.body, 0, this.owner.bodyLength);
			// Clearing the body after the write sends the next call past this branch.
			this.owner.setBody(null);
			this.owner.stream.flush();
			return false;
		}

		if (
			"HEAD".equals(this.owner.method) ||
			"GET".equals(this.owner.method) ||
			"MKCOL".equals(this.owner.method) ||
			"CONNECT".equals(this.owner.method) ||
			"TRACE".equals(this.owner.method) ||
			(!this.owner.bodyAllowed || this.owner.stream.isEnded())
		)
		{
			return false;
		}

		return this.owner.stream.offer(response);
	}
}
