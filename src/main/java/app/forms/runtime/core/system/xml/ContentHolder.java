/*
 * Exposes a linked node value that implementers let callers read and replace.
 */
package app.forms.runtime.core.system.xml;

interface ContentHolder {
    LinkedNode getValue();
    void setValue(LinkedNode value);
}
