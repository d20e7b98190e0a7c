/*
 * Holds a single short code, zero until setCode is called.
 */
package app.forms.core.records;

public class ShortValue extends BaseRecord {
	private short code;

	public final void setCode(short s) {
		code = s;
	}

	public final short getCode() {
		return code;
	}
}
