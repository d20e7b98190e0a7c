/*
 * Describes the string datatype: type code 12, tokenized type 0 and the lowSixBits type tag.
 */
package lib.shared.core.runtime.port.system.xml;

class StringDatatype extends DefaultTypeInfo {
	
	@Override
	public int getTokenizedType() {
		return 0;
	}

	@Override
	public int getTypeCode() {
		return 12;
	}
	
	@Override
	final int typeTag() {
		return DefaultTypeInfo.lowSixBits;
	}
	
}
