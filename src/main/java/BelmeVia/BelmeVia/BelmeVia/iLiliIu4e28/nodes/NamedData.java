/*
 * Carries a name, a StreamState kind and two byte arrays on a Frame2, but only name and kind have
 * accessors.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.imaging.records.StreamState;

public class NamedData extends Frame2 {

	private String name;

	private byte[] payload;

	private StreamState kind;

	private byte[] payloadCopy;

	public NamedData() {
		super(1);
	}

	/**
	 * Copies every field by reference, so the two byte arrays are shared with the source rather
	 * than cloned.
	 */
	public NamedData(NamedData namedData)	{
		super(namedData);
		this.name = namedData.name;
		this.payload = namedData.payload;
		this.kind = namedData.kind;
		this.payloadCopy = namedData.payloadCopy;
	}

	public NamedData(Frame2 frame) {
		super(frame);
	}

	public final void setKind(StreamState kind) {
		this.kind = kind;
	}

	public final String getName() {
		return this.name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final StreamState getKind() {
		return this.kind;
	}
}
