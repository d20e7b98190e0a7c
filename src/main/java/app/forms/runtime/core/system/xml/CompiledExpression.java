package app.forms.runtime.core.system.xml;

/**
 * An XPath expression compiled from its text: the parsed expression tree plus the namespace
 * context its prefixes are resolved in.
 */
final class CompiledExpression extends XmlDocumentFactory
{
    private final String text;
    private final XPathValue expression;
    private ValidationContext context;

    CompiledExpression(String text, XPathValue expression)
    {
        this.text = text;
        // The tree is simplified once, here, so every evaluate runs on the simplified form, while
        // text keeps the source for toString.
        this.expression = expression.simplify();
    }

    /** The namespace resolver used when select is given none; null until one is set. */
    public ValidationContext getContext()
    {
        return context;
    }

    public void setErrorSink(ValidationContext context)
    {
        this.context = context;
    }

    @Override
    public void accept(NamespaceContext namespaces)
    {
        // accept and setErrorSink write the same field, so whichever runs later wins.
        this.context = namespaces;
    }

    /** Evaluates the expression from the given context; the result must be a node set. */
    public ItemIterable evaluate(EvalContext start)
    {
        return expression.asNodeSet(start);
    }

    @Override
    public String toString()
    {
        return text;
    }
}
