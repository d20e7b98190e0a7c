/*
 * Turns SVG markup into a NodeInfo tree of SvgNode objects by walking events from a
 * BufferedXmlReader. A stack tracks the current parent: its top is the node that receives new
 * children. For each start element the attributes are gathered into a fresh table, and any inline
 * style declarations are then merged over them by parseStyle. Text events become rawText children,
 * element starts are appended and pushed unless empty, and matching end tags pop the stack. Each
 * svg element raises the hierarchy level by one, and its namespace declaration is checked when
 * throwException is set.
 */
package app.forms.graphics.engine.core.svg;

import lib.runtime.core.internal.compat.system.collections.ArrayStack;
import app.forms.port.system.core.io.StringInput;
import app.forms.runtime.core.system.xml.BufferedXmlReader;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.util.base.StringIndex;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.Disposable2;
import lib.runtime.core.internal.compat.system.collections.Hashtable2;
import lib.runtime.core.internal.compat.system.collections.MapEntry;
import lib.graphics.core.runtime.drawing.base.svg.NodeInfo;
import lib.graphics.core.runtime.drawing.base.svg.SvgNode;
import app.forms.graphics.engine.core.shapes.PlainNode;
import app.forms.core.runtime.system.common.interop.HttpProxyHandler;

import java.util.Iterator;

public final class StyleParser {

    /**
     * Splits the text on semicolons, carriage returns, newlines and tabs, then splits each piece
     * on a colon; pieces that yield fewer than two parts are skipped. Given attributes fill=blue
     * and style "fill:red; stroke:none", the table ends with fill=red and stroke=none.
     */
    public static void parseStyle(Hashtable2<Object, Object> element, String key) {
        String[] tmp = StringUtils2.splitAnyCount(key, new String[]{";", "\r", "\n", "\t"}, 1);
        String[] tmp2;
        for (String str : tmp) {
            tmp2 = StringUtils2.splitAnyCount(str, new String[]{":"}, 1);
            if (tmp2.length >= 2) {
                String str2 = tmp2[0];
                str2 = StringUtils2.trimWhitespace(str2);
                str = tmp2[1];
                str = StringUtils2.trimWhitespace(str);

                // Removing first makes the new value win over any value already stored under this
                // name, whether from an attribute or an earlier declaration.
                if (element.containsKey(str2))
                    element.remove(str2);
                element.put(str2, str);
            }
        }
    }

    /**
     * Lenient form: errors are swallowed and whatever tree was built so far is returned.
     */
    public static NodeInfo parse(String data) {
        return parse(data, false);
    }

    public static NodeInfo parse(String data, boolean throwException) {
        NodeInfo hierachy = new NodeInfo();
        // The href attribute is renamed before reading, matched as xlinkhref below, and stored
        // back under the key xlink:href.
        data = StringUtils2.replace(data, "xlink:href", "xlinkhref");

        try {
            // A synthetic root sits at the bottom of the stack, so the first real element has a
            // parent.
            SvgNode root = hierachy.node = new SvgNode("root", new Hashtable2<Object, Object>(), null);
            // Keeps the text from the first <svg onward and drops anything before it; the length
            // argument covers the rest of the string from that index.
            String substr = StringUtils2.substringRange(data, StringUtils2.indexOfCulture(data, "<svg"), data.length() - StringUtils2.indexOfCulture(data, "<svg"));
            BufferedXmlReader reader = new BufferedXmlReader("", new StringInput(substr), 0, null);
            ArrayStack<SvgNode> levels = new ArrayStack<SvgNode>();

            levels.push(root);
            SvgNode child;
            while (reader.next()) {
                // A new table is made for every event, so text events get an empty one.
                Hashtable2<Object, Object> attributes = new Hashtable2<Object, Object>();

                if (reader.isStartElement()) {
                    String style = StringUtils2.EMPTY;
                    int attr_count = reader.getAttributeCount();
                    for (int i = 0; i < attr_count; i++) {
                        String name;
                        reader.moveToAttribute(i);

                        if ("xlinkhref".equals(reader.getQualifiedName())) {
                            name = "xlink:href";
                            // Each entry stores reader.getNamespaceUri() as its value, here and in
                            // the general branch.
                            attributes.put(name, reader.getNamespaceUri());
                        } else if ("style".equals(reader.getQualifiedName())) {
                            style = reader.getAttributeValue("style");
                        } else {
                            attributes.put(reader.getQualifiedName(), reader.getNamespaceUri());
                        }
                    }
                    // Back from the attributes to the start element, which the checks below handle.
                    reader.moveToContent();

                    // Style is merged last, so its declarations override plain attributes of the
                    // same name.
                    if (!StringUtils2.isNullOrEmpty(style))
                        StyleParser.parseStyle(attributes, style);
                }

                // text content becomes a rawText child of the current node
                if (reader.getEventType() == 3 || reader.getEventType() == 13 || reader.getEventType() == 4) {
                    // The child's index is the parent's current child count, so it lands at the
                    // end.
                    child = new SvgNode("rawText", attributes, levels.peek(), levels.peek().children.size());
                    child.prefix = reader.getNamespaceUri();

                    // Text is kept only when the reader reports a qualified name other than svg;
                    // otherwise the node is built and then dropped.
                    if (reader.getQualifiedName() != null && !StringUtils2.equalsSafe(reader.getQualifiedName(), "svg")) {

                        if (levels.peek() != null) {
                            levels.peek().children.add(levels.peek().children.size(), child);
                        }
                    }
                }

                // element start: attach to the current node and descend unless it is empty
                if (reader.getEventType() == 1) {
                    SvgNode newNode;

                    // Names for which rectTag.indexOf returns 0 become a PlainNode, which takes
                    // prefix and name in the opposite order and no child index. All other names
                    // become a regular SvgNode.
                    if (StyleParser.rectTag.indexOf(reader.getQualifiedName()) != 0) {
                        newNode = new SvgNode(reader.getQualifiedName(), reader.getPrefix(), attributes, levels.peek(), levels.peek().children.size());
                    } else {
                        newNode = new PlainNode(reader.getPrefix(), reader.getQualifiedName(), attributes, levels.peek());
                    }


                    // The label check ignores case, so SVG also counts. Only the first xmlns or
                    // xmlns:svg entry is examined, and the loop breaks after it whether or not it
                    // matched.
                    if ("svg".equals(StringUtils2.toLower(newNode.label))) {
                        Iterator<MapEntry> it = newNode.attributes.iterator();
                        try {
                            while (it.hasNext()) {
                                MapEntry entry = it.next();

                                String key = entry.getKey().toString();
                                if ("xmlns".equals(key) || "xmlns:svg".equals(key)) {
                                    String value = newNode.attributes.get(key).toString();
                                    // With throwException false, a different namespace is accepted
                                    // without error.
                                    if (!"http://www.w3.org/2000/svg".equals(value) && throwException)
                                        throw new HttpProxyHandler(StringUtils2.format("Svg node has an invalid attribute: {0}:{1}", key, value));

                                    break;
                                }
                            }
                        } finally {
                            // Disposes the iterator only when it implements Disposable2, and does
                            // so even if the check above throws.
                            if (Conversions.isTypedIterator(it, Disposable2.class)) {
                                ((Disposable2) (Object) it).dispose();
                            }
                        }
                        // Counts every svg element, nested ones included.
                        hierachy.setLevel(hierachy.getLevel() + 1);
                    }

                    levels.peek().children.add(levels.peek().children.size(), newNode);

                    // Empty elements are appended but not pushed, so the next sibling attaches to
                    // the same parent.
                    if (!reader.isEmptyElement())
                        levels.push(newNode);
                }


                // closing tag of the current node
                if (reader.getEventType() == 15) {
                    // An end tag matching neither the top node's label nor its namespace leaves
                    // the stack unchanged, so it cannot pop an unrelated parent.
                    if (StringUtils2.equalsSafe(reader.getQualifiedName(), levels.peek().label) || StringUtils2.equalsSafe(reader.getQualifiedName(), levels.peek().namespace)) {
                        levels.pop();
                    }
                }
            }

        } catch (RuntimeException e) {
            // In lenient mode a RuntimeException ends the walk, and the partly built hierarchy is
            // returned.
            if (throwException) {
                throw e;
            }
        }

        return hierachy;
    }
    /**
     * Compared against each element's qualified name to choose between PlainNode and SvgNode.
     */
    private static final StringIndex rectTag = new StringIndex("rect");
}
