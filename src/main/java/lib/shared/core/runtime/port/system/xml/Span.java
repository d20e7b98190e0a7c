/*
 * A range with start, end and a flag marking it open.
 */
package lib.shared.core.runtime.port.system.xml;

public interface Span {
	int getStart();
	boolean isOpen();
	int getEnd();
}
