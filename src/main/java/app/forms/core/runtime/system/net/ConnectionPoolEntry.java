/*
 * List of ValueHandler objects tied to an Authenticator; besides storing the owner, its
 * constructor builds a ChainedHandler on this list.
 */
package app.forms.core.runtime.system.net;

import app.forms.common.runtime.interop.system.core.ValueHandler;
import app.forms.imaging.core.NamedItemList;

final class ConnectionPoolEntry extends NamedItemList<ValueHandler>
{
	private Authenticator owner;
	ConnectionPoolEntry(Authenticator owner)
	{
		super();
		this.owner = owner;
		new ChainedHandler(this);
	}
}
