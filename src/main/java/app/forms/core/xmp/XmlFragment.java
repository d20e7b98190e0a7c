/*
 * Common contract for pieces that render themselves as XML text.
 */
package app.forms.core.xmp;

public interface XmlFragment {
    String toXmlString();
}
