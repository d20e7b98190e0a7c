package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks;

import app.forms.common.runtime.interop.system.core.DefaultInstance;
import app.forms.common.runtime.interop.system.core.ValueHandler;

/** We need to combine our changes to the individual entries into our table. */
final class ItemUpdateListener extends ValueHandler<DefaultInstance> {
	ItemUpdateListener(ChannelTable value) { this.table = value; }

	@Override public final void handle(Object sender, DefaultInstance eventArgs) {
		updateRawData((ChannelEntry)sender);
	}

	/** Update the raw data of the entry in the ChannelTable. */
	private void updateRawData(ChannelEntry theEntry) {
		int index = this.table.indexByEntry.getItem(theEntry);
		byte[] entryData = theEntry.getBytes();
		System.arraycopy(entryData, 0, this.table.getData(), index * 10 + 2, 10);
	}

	private ChannelTable table;
}
