/*
 * Abstract XPathValue subtype that adds only a public no-argument constructor.
 */
package app.forms.runtime.core.system.xml;

abstract class AbstractExpressionBase extends XPathValue
{
    public AbstractExpressionBase()
    {
    }
}
