/*
 * Empty interface with no methods, so implementing it adds no behavior.
 */
package lib.shared.core.runtime.port.system.xml;

public interface Marker {
}
