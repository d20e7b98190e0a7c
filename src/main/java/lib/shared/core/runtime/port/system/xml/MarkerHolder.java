/*
 * Holds an empty nested Marker interface that declares no members.
 */
package lib.shared.core.runtime.port.system.xml;

final class MarkerHolder {

    public static interface Marker {
    }


}
