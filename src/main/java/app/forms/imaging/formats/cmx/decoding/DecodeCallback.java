/*
 * Receives decode events: onBegin for mode-1 whole-object reads, onRepeat once per mode-2 tagged
 * chunk, and onComplete afterwards.
 */
package app.forms.imaging.formats.cmx.decoding;

import app.library.core.engine.components.impl.types.TypeContext;

public interface DecodeCallback<TCmxObject>
{
	void onRepeat(TypeContext typeContext, TCmxObject typeEntry, byte entryType, int entryLength);

	void onComplete(TypeContext typeContext, TCmxObject typeEntry, int options);

	void onBegin(TypeContext typeContext, TCmxObject typeEntry);
}
