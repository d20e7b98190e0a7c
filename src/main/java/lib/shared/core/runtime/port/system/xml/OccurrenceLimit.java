/*
 * Datatype built on the normalized string type that sets its own whitespace mode and type codes.
 */
package lib.shared.core.runtime.port.system.xml;

class OccurrenceLimit extends NormalizedStringDatatype {
	OccurrenceLimit() {
		this.whitespaceMode = 2;
	}

	@Override
	public int getTokenizedType() {
		return 0;
	}

	@Override
	public int getTypeCode() {
		return 32;
	}
}
