package lib.vendor.shaded.core.impl.support.xml.parser;

import app.forms.lib.runtime.system.core.xml.XmlElement;
import app.forms.core.internal.platform.system.io.StringSource;

import java.util.Stack;

/**
 * Tree Builder Class to build a tree of XmlElement nodes
 */
public class TreeBuilder extends ParserBase implements ParserBase.Listener
{
    private XmlElement root;
    private XmlElement current;
    private Stack stack;

    public TreeBuilder()
    {
        stack = new Stack();
    }

    @Override
    public void onChildAdded(ParserBase child)
    {
    }

    @Override
    public void startElement(String name, ParserBase.Attributes attr)
    {
        XmlElement elem = new XmlElement(name);
        // The first element becomes the root. Later top-level elements after the root closes would
        // find the stack empty, and peek would throw.
        if (root == null)
        {
            root = elem;       // root of the tree
            current = elem;
        }
        else
        {
            XmlElement e = (XmlElement) stack.peek();
            e.addChild(elem);
        }
        stack.push(elem);
        current = elem;
        int count = attr.getCount();
        for (int i = 0; i < count; i++)
        {
            current.addAttribute(attr.getName(i), XmlElement.escape(attr.getValue(i)));
        }
    }

    @Override
    public void endElement(String name)
    {
        // current becomes the parent of the element just closed, so text following a closing tag
        // is set on that parent. After the root closes, current stays on the root.
        XmlElement closed = (XmlElement) stack.pop();
        current = stack.isEmpty() ? closed : (XmlElement) stack.peek();
    }

    @Override
    public void onChildEnded(ParserBase child)
    {
    }

    @Override
    public void onAttribute(String name, String value)
    {
    }

    @Override
    public void onText(String text)
    {
        // setText replaces earlier text on the element, so only the last text run is kept.
        current.setText(XmlElement.escape(text));
    }

    @Override
    public void onComment(String text)
    {
    }

    /**
     * Parse function - Get tree by parsing a string xml
     *
     * @param text the content to be parsed
     */
    public void parse(String text)
    {
        //Parse XML data containing in text
        root = null;
        stack.clear();
        parseSource(new StringSource(text), this);
    }

    public XmlElement getRoot()
    {
        return root;
    }
}
