package lib.shared.core.runtime.port.system.xml;

/**
 * Base of the XPath core functions (string(), concat(), sum(), not() ...): each subclass takes
 * its arguments from the ArgumentList in its constructor and checks their number there.
 */
abstract class XPathFunction extends Expression {
    XPathFunction() {
    }

    /**
     * The list is not kept here; each subclass reads and checks it in its own constructor.
     */
    XPathFunction(ArgumentList args) {
    }
}
