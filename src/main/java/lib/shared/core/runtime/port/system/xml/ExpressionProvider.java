package lib.shared.core.runtime.port.system.xml;

/**
* Common interface for items that can provide an expression
*/

public interface ExpressionProvider {

    /**
     * Implementations return the expression this item provides.
     */
    XmlNode getExpression();

}
