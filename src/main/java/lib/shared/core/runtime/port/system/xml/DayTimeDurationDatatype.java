/*
 * Parses dayTimeDuration text into a duration value reported under type code 54.
 */
package lib.shared.core.runtime.port.system.xml;

import app.forms.runtime.core.system.Producer;

final class DayTimeDurationDatatype extends DurationType {
	
	@Override
	public final int getTypeCode() {
		return 54;
	}
	
	@Override
	final Producer createValue(final String str, final TextTransform transform, final NamespaceSupport namespaces) {
		// The text passes through normalize before reaching the shared duration parser. The
		// transform and namespace arguments play no part.
		return XmlDatatypes.parseDuration(normalize(str));
	}

	@Override
	public final Object parseValue(final String str, final TextTransform transform, final NamespaceSupport namespaces) {
		return createValue(str, transform, namespaces);
	}
	
}
