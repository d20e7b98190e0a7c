/*
 * Carries two raw bytes, a spec and a cap-and-join value, stored and returned unchanged with no
 * decoding, and printed as a bracketed pair.
 */
package app.forms.imaging.internal.common.records;

import app.forms.common.runtime.interop.system.core.StringUtils2;

public class LineCapJoin {
	private byte spec;
	private byte capAndJoin;
	
	public final byte getCapAndJoin() {
		return capAndJoin;
	}
	
	public final byte getSpec() {
		return spec;
	}
	
	public final void setSpec(byte value) {
		this.spec = value;
	}
	
	public final void setCapAndJoin(byte value) {
		this.capAndJoin = value;
	}
	
	@Override
	public String toString()
	{
		return StringUtils2.format("[Spec: {0}, CapAndJoin: {1}]", spec, capAndJoin);
	}
}
