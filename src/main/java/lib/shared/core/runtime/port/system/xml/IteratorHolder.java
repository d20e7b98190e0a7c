/*
 * Contract for an object that stores a NavigableNode that callers can read and replace.
 */
package lib.shared.core.runtime.port.system.xml;

interface IteratorHolder {
    NavigableNode getIterator();

    void setIterator(NavigableNode navigableNode);
}
