package lib.shared.core.runtime.port.system.xml;

import app.forms.runtime.core.system.xml.QName;

/**
 * The context an XPath expression is evaluated in when it may call extension functions: besides
 * the namespace bindings it finds the function a call names, by its argument types (XPath result
 * types, see Expression). FunctionCall asks it when the name is not a core function.
 */
public interface ResolverContext extends NamespaceSupport {
    /** The function of the already resolved name, or null when there is none. */
    EncodingSourceBase resolveFunction(QName name, int[] argTypes);

    /** The function of namespace URI ns and local name, or null when there is none. */
    EncodingSourceBase resolveFunctionByName(String ns, String name, int[] argTypes);
}
