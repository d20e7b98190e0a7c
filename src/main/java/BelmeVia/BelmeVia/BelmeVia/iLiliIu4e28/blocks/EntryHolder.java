package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks;

import app.forms.common.runtime.interop.system.core.ValueHandler;
import app.forms.imaging.core.NamedItemList;

/** Update event of an entry, keeping a reference to that entry. */
final class EntryHolder extends NamedItemList<ValueHandler> {
	EntryHolder(ChannelEntry entry) {
		this.entry = entry;
		new ForwardingListener(this);
	}

	private ChannelEntry entry;
}
