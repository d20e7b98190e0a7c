/*
 * Contract for a match result that reports whether it matched, an ordering integer and an
 * associated value.
 */
package lib.shared.core.runtime.port.system.xml;

interface NodeMatcher {
	
	boolean isMatch();

	int getOrder();

	Object value();
	
}
