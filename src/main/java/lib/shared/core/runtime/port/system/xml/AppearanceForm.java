/*
 * Empty final class that implements Cloneable but declares no fields or methods.
 */
package lib.shared.core.runtime.port.system.xml;

public final class AppearanceForm implements Cloneable {
}
