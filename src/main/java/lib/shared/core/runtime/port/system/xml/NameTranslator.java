package lib.shared.core.runtime.port.system.xml;

import app.forms.runtime.core.system.xml.QName;

/**
 * The static context an XPath expression is compiled in: turns a name as written (prefix:local)
 * into its qualified name, so FunctionCall can later resolve the function by it.
 */
public interface NameTranslator {
    /**
     * Called while the expression is compiled, so prefixes resolve in the compile context.
     */
    QName translate(String name);
}
