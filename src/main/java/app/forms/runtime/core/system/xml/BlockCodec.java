/*
 * Parses XPath location-path text into a tree of step and path expressions, and defines the
 * expression and context types that evaluate that tree. createSource trims the text and picks the
 * leading form ("//", "/" or none). relativePath and step then consume the text left to right
 * through the shared text and pos cursor, and any text left over is an error. Evaluating a
 * PathStep runs its right side from each node of its left side and gathers the unique nodes into a
 * NodeListContext.
 */
package app.forms.runtime.core.system.xml;

import app.forms.core.internal.platform.compat.system.schema.EmptySchemaException;

import java.util.ArrayList;
import java.util.List;

/**
 * XPath parser for location paths: absolute ("/a/b", "//b") and relative ("a/b", "./a", "..")
 * paths of steps with an optional axis ("child::", "descendant::", "@" ...) and a name test
 * ("name", "prefix:name", "*", "prefix:*"). createSource parses a text into its expression tree.
 */
final class BlockCodec
{
    private static final String[] AXES = StepAxis.AXIS_NAMES;

    private final PrefixResolver resolver;
    /**
     * This is parser state: createSource overwrites text and pos on each call, so calls on one
     * instance must not overlap.
     */
    private String text;
    private int pos;

    BlockCodec(PrefixResolver resolver)
    {
        this.resolver = resolver;
    }

    public XPathValue createSource(String xpath)
    {
        text = xpath.trim();
        pos = 0;
        XPathValue result;
        if (text.startsWith("//"))
        {
            pos = 2;
            // "//b" becomes PathStep(RootStep, a name test for b on axis 4), because relativePath
            // hands axis 4 to its first step.
            result = new PathStep(new RootStep(), relativePath(4));
        }
        else if (text.startsWith("/"))
        {
            pos = 1;
            skipSpaces();
            // A lone "/", or "/" followed only by spaces, parses to just the root.
            result = pos >= text.length() ? new RootStep() : new PathStep(new RootStep(), relativePath(3));
        }
        else
        {
            result = relativePath(3);
        }
        skipSpaces();
        // Rejects whatever the grammar does not cover. For "a[1]" the step reads only "a", since
        // '[' is not a name character, and the leftover "[1]" throws.
        if (pos < text.length())
            throw new EmptySchemaException("Invalid XPath expression: " + xpath);
        return result;
    }

    /** Steps joined by "/" or "//"; a step right after "//" uses the descendant axis. */
    private XPathValue relativePath(int firstAxis)
    {
        XPathValue path = step(firstAxis);
        while (true)
        {
            skipSpaces();
            if (text.startsWith("//", pos))
            {
                pos += 2;
                path = new PathStep(path, step(4));
            }
            else if (text.startsWith("/", pos))
            {
                pos += 1;
                path = new PathStep(path, step(3));
            }
            else
            {
                return path;
            }
        }
    }

    private XPathValue step(int defaultAxis)
    {
        skipSpaces();
        if (text.startsWith("..", pos))
        {
            pos += 2;
            return new AnyNodeTest(9, false);
        }
        if (text.startsWith(".", pos))
        {
            pos += 1;
            return new AnyNodeTest(12, false);
        }
        int axis = defaultAxis;
        if (text.startsWith("@", pos))
        {
            // "@" sets axis 2 whatever the default is, so "//@id" does not take axis 4.
            pos++;
            axis = 2;
        }
        else
        {
            // The search runs to the end of the text, so in "a/child::b" it finds the later "::".
            // The text before it, "a/child", names no axis, so pos stays put and the step reads
            // just "a".
            int colons = text.indexOf("::", pos);
            if (colons > 0)
            {
                String name = text.substring(pos, colons).trim();
                for (int i = 0; i < AXES.length; i++)
                {
                    if (AXES[i].equals(name))
                    {
                        // "a//descendant::b" keeps the named axis
                        axis = i;
                        pos = colons + 2;
                        break;
                    }
                }
            }
        }
        skipSpaces();
        int start = pos;
        // ':' and '*' count as name characters, so "p:name", "*" and "p:*" each arrive as one
        // token and are split below.
        while (pos < text.length() && isNameChar(text.charAt(pos)))
            pos++;
        String name = text.substring(start, pos);
        if (name.isEmpty())
            throw new EmptySchemaException("Invalid XPath expression: " + text);
        String prefix = "";
        String local = name;
        int colon = name.indexOf(':');
        if (colon >= 0)
        {
            prefix = name.substring(0, colon);
            local = name.substring(colon + 1);
        }
        if ("*".equals(name))
            return new AnyNodeTest(axis, true);
        // Prefix resolution is left to the test through the resolver; for "p:*" the local name
        // passed is empty.
        return new QualifiedNameTest(axis, new QName("*".equals(local) ? "" : local, prefix), resolver);
    }

    private static boolean isNameChar(char c)
    {
        // Every character above ASCII is accepted, and so is '.', so "a.b" reads as a single name.
        return Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.' || c == ':' || c == '*'
                || c > 0x7f;
    }

    private void skipSpaces()
    {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos)))
            pos++;
    }

    /** node() (any node of the axis) or "*" (any node of the axis' principal kind). */
    static final class AnyNodeTest extends AbstractStepExpression
    {
        private final boolean principalOnly;

        AnyNodeTest(int axis, boolean principalOnly)
        {
            super(axis);
            this.principalOnly = principalOnly;
        }

        @Override
        public boolean matchesNode(NamespaceContext context, NodeValue node)
        {
            // A test without principalOnly accepts every node, while "*" accepts only nodes of the
            // kind that stateMachine reports.
            return !principalOnly || node.nodeKind() == stateMachine.nodeKind();
        }

        @Override
        public String toString()
        {
            return stateMachine + (principalOnly ? "::*" : "::node()");
        }
    }

    /** The root node of the context node's document. */
    static final class RootStep extends BooleanExpression
    {
        @Override
        public Object evaluate(EvalContext context)
        {
            // Position 0 means the context has not moved yet, so it is copied before moveNext and
            // the caller's context stays unmoved.
            if (context.getPosition() == 0)
                context = (EvalContext) context.copy();
            if (context.getPosition() == 0)
                context.moveNext();
            // The current node is copied before moveToEnd, so the context's own node is not moved.
            NodeValue node = context.getCurrent().copy();
            node.moveToEnd();
            return new NodeTypeStep(node, context.getNamespaceContext());
        }

        @Override
        boolean isSingleNode()
        {
            return true;
        }

        @Override
        boolean count()
        {
            return true;
        }

        @Override
        public String toString()
        {
            return "/";
        }
    }

    /** left/right: the right step evaluated from each node of the left set, first seen first. */
    static final class PathStep extends BooleanExpression
    {
        private XPathValue left;
        private XPathValue right;

        PathStep(XPathValue left, XPathValue right)
        {
            this.left = left;
            this.right = right;
        }

        @Override
        public Object evaluate(EvalContext context)
        {
            EvalContext lefts = left.asNodeSet(context);
            List<NodeValue> nodes = new ArrayList<>();
            while (lefts.moveNext())
            {
                // Each left node is wrapped, as a copy, in a fresh context from which the right
                // step is evaluated.
                EvalContext from = new FilterStepExpression(lefts.getCurrent().copy(), context.getNamespaceContext());
                EvalContext rights = right.asNodeSet(from);
                while (rights.moveNext())
                {
                    NodeValue found = rights.getCurrent();
                    // Duplicates are found by a linear scan with matches, so a result of n nodes
                    // costs on the order of n squared comparisons. The first occurrence of a node
                    // keeps its place.
                    boolean seen = false;
                    for (NodeValue n : nodes)
                    {
                        if (n.matches(found))
                        {
                            seen = true;
                            break;
                        }
                    }
                    if (!seen)
                        nodes.add(found.copy());
                }
            }
            // Index 0 leaves the result before its first node, so callers must call moveNext
            // before reading.
            return new NodeListContext(nodes, context.getNamespaceContext(), 0);
        }

        @Override
        boolean isSingleNode()
        {
            return false;
        }

        @Override
        public XPathValue simplify()
        {
            // Simplifies both operands in place and keeps this node as the result.
            left = left.simplify();
            right = right.simplify();
            return this;
        }

        @Override
        public String toString()
        {
            return left + "/" + right;
        }
    }

    /** The nodes of a list, in list order. */
    static final class NodeListContext extends EvalContext
    {
        private final List<NodeValue> nodes;
        /**
         * The index is 0 before the first node, and otherwise the 1-based position of the current
         * node. With two nodes, moveNext succeeds twice, reaching 2, and then fails.
         */
        private int index;

        NodeListContext(List<NodeValue> nodes, NamespaceContext context, int index)
        {
            super(context);
            this.nodes = nodes;
            this.index = index;
        }

        private NodeListContext(NodeListContext other)
        {
            // The copy shares the node list but gets its own index, so moving one does not move
            // the other.
            super(other);
            this.nodes = other.nodes;
            this.index = other.index;
        }

        @Override
        public boolean moveNextCore()
        {
            if (index >= nodes.size())
                return false;
            index++;
            return true;
        }

        @Override
        public NodeValue getCurrent()
        {
            // Returns null until the first moveNext.
            return index == 0 ? null : nodes.get(index - 1);
        }

        @Override
        public ItemIterable copy()
        {
            return new NodeListContext(this);
        }
    }
}
