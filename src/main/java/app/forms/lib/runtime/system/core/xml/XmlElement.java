package app.forms.lib.runtime.system.core.xml;

import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.runtime.core.system.OperatingSystem;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.lib.core.system.text.TextBuilder;
import lib.shared.core.runtime.port.system.xml.NodeList2;

/**
 * Basic support for managing XML node tree
 */
public final class XmlElement {

    /**
     * Each table lists the chars a string may not contain in that position. A tag and an attribute
     * name also reject a space, and an attribute value rejects the double quote that delimits it.
     */
    private static final char[] tagForbiddenChars = {' ', '<', '>'};
    private static final char[] textForbiddenChars = {'<', '>'};
    private static final char[] attributeNameForbiddenChars = {' ', '<', '>'};
    private static final char[] attributeValueForbiddenChars = {'"', '<', '>'};
    private static final char[] escapeChars = {'<', '>', '"', '\'', '&'};
    private NodeList2 attributes;
    private NodeList2 children;
    private String text;
    private String tagName;

    /**
     * Initializes the instance.
     *
     * @param tagName the element tag
     */
    public XmlElement(String tagName) {
        this(tagName, null);
    }

    /**
     * Initializes the instance.
     *
     * @param tagName the element tag
     * @param text    the text displayed inside tags
     */
    public XmlElement(String tagName, String text) {
        // The tag is checked once here and never changed afterwards, so write can emit it without
        // escaping.
        if (tagName == null) {
            throw new ArgumentNullException("tag");
        }
        if (!isValidTag(tagName)) {
            throw new ArgumentOutOfRangeException("Invalid XML string: " + tagName);
        }
        this.tagName = tagName;
        setText(text);
    }

    /**
     * Escapes special characters and quotes in the value.
     *
     * @param value the value
     * @return escaped text
     */
    public static String escape(String value) {
        if (value == null) {
            return null;
        }
        // Returns the same instance when nothing needs escaping, which avoids a builder for the
        // usual case.
        if (StringUtils2.indexOfAny(value, escapeChars) == -1) {
            return value;
        }

        TextBuilder text = new TextBuilder();
        String toReplace;
        for (int i = 0, ub = value.length(); i < ub; ++i) {
            char c = value.charAt(i);
            switch (c) {
                // Because each char is replaced exactly once in a single pass, an existing "&amp;"
                // becomes "&amp;amp;" rather than being left as it is.
                case '&':
                    toReplace = "&amp;";
                    break;

                case '<':
                    toReplace = "&lt;";
                    break;

                case '>':
                    toReplace = "&gt;";
                    break;

                case '"':
                    toReplace = "&quot;";
                    break;

                case '\'':
                    toReplace = "&apos;";
                    break;

                default:
                    toReplace = null;
                    break;
            }

            if (toReplace != null) {
                text.appendString(toReplace);
            } else {
                text.append(c);
            }
        }

        return text.toString();
    }

    /**
     * Determines whether or not the value is a valid tag string.
     *
     * @param value the value to test
     * @return true, if is valid tag
     * @see #isValidText(String) #isValidText
     * @see #isValidAttributeValue(String) #isValidAttributeValue
     * @see #isValidAttributeName(String) #isValidAttributeName
     */
    public static boolean isValidTag(String value) {
        return value != null && StringUtils2.indexOfAny(value, tagForbiddenChars) == -1;
    }

    /**
     * Replaces escaped sequences with actual values.
     *
     * @param value the value
     * @return unescaped text
     */
    private static String unescape(String value) {
        if (value == null) {
            return null;
        }

        // Replacements run in sequence over the whole text, and "&amp;" is handled after "&lt;"
        // and "&gt;". So "&amp;lt;" ends as "&lt;" here, not "<".
        TextBuilder text = new TextBuilder(value);
        text.replace("&lt;", "<");
        text.replace("&gt;", ">");
        text.replace("&amp;", "&");
        text.replace("&quot;", "\"");
        text.replace("&apos;", "'");

        return text.toString();
    }

    /**
     * Determines whether or not the value is a valid string displayed inside tags.
     *
     * @param value the value to test
     * @return true, if is valid text
     * @see #isValidTag(String) #isValidTag
     */
    public static boolean isValidText(String value) {
        return value != null && StringUtils2.indexOfAny(value, textForbiddenChars) == -1;
    }

    /**
     * Determines whether or not the value is a valid string displayed in quotes.
     *
     * @param value the value to test
     * @return true, if is valid attribute value
     * @see #isValidTag(String) #isValidTag
     */
    public static boolean isValidAttributeValue(String value) {
        return value != null && StringUtils2.indexOfAny(value, attributeValueForbiddenChars) == -1;
    }

    /**
     * Searches for the attribute with the specified name.
     *
     * @param name the attribute name
     * @return the resulting attribute or null
     */
    private XmlAttribute findAttribute(String name) {

        Iterable list = attributes;
        if (list != null) {
            for (XmlAttribute ia : (Iterable<XmlAttribute>) list) {
                if (StringUtils2.equalsSafe(ia.getName(), name)) {
                    return ia;
                }
            }
        }
        return null;
    }

    /**
     * Determines whether or not the value is a valid identifier string.
     *
     * @param value the value to test
     * @return true, if is valid attribute name
     * @see #isValidTag(String) #isValidTag
     */
    public static boolean isValidAttributeName(String value) {
        return value != null && StringUtils2.indexOfAny(value, attributeNameForbiddenChars) == -1;
    }

    /**
     * Writes the element and its children as XML.
     *
     * @param txt         the text
     * @param indentation the indentation
     */
    private void write(TextBuilder[] txt, int indentation) {

        txt[0].appendString("<");
        txt[0].appendString(tagName);
        // Writes a space after the tag and then name="value" pairs. Between pairs it appends
        // OperatingSystem.osName, not a space.
        if (attributes != null) {
            txt[0].appendString(" ");
            for (int i = 0; i < attributes.size(); ++i) {
                XmlAttribute ia = (XmlAttribute) attributes.getAt(i);
                txt[0].appendString(ia.getName()).appendString("=\"").appendString(escape(ia.getValue())).appendString("\"");
                if (i != attributes.size() - 1) {
                    txt[0].appendString(OperatingSystem.osName);
                }
            }
        }
        // Uses a self-closing tag only when there is no text (null or empty) and no children.
        // Otherwise it writes an open and close pair.
        if ((text == null || StringUtils2.equalsSafe(text, StringUtils2.EMPTY)) && (children == null || children.size() == 0)) {
            txt[0].appendString("/>").appendString(OperatingSystem.osName);
        } else {
            // The text was unescaped on set and is escaped again here, so entity forms in the
            // input round-trip.
            txt[0].appendString(">").appendString(escape(text));
            if (children != null) {
                txt[0].appendString(OperatingSystem.osName);
                // The indentation depth is passed down, but no indentation characters are written.
                for (Object elem : children) {
                    ((XmlElement) elem).write(txt, indentation + 1);
                }
            }
            txt[0].appendString("</").appendString(tagName).appendString(">").appendString(OperatingSystem.osName);
        }
    }

    /**
     * Adds attribute to the element.
     *
     * @param name  the name
     * @param value the value
     */
    public final void addAttribute(String name, String value) {
        if (name == null) {
            throw new ArgumentNullException("name");
        }
        if (value == null) {
            throw new ArgumentNullException("value");
        }

        // Names are unique per element, and the lookup matches names exactly.
        if (findAttribute(name) != null) {
            throw new ArgumentOutOfRangeException(StringUtils2.concat("Duplicate attribute : ", name));
        }

        // The list is created lazily, so an element without attributes keeps it null and write
        // skips the attribute section.
        if (attributes == null) {
            attributes = new NodeList2();
        }
        attributes.addValue(new XmlAttribute(name, value));
    }

    /**
     * Adds child element.
     *
     * @param child the child
     */
    public final void addChild(XmlElement child) {
        if (child == null) {
            throw new ArgumentNullException("child");
        }
        if (children == null) {
            children = new NodeList2();
        }
        children.addValue(child);
    }

    /**
     * Searches for the child with the specified tag.
     *
     * @param tag the child tag name
     * @return the resulting tag or null
     */
    public final XmlElement getChild(String tag) {
        if (tag == null) {
            throw new ArgumentNullException("tag");
        }
        if (children == null) {
            return null;
        }

        // Returns the first child with a matching tag, in insertion order.
        for (int i = 0; i < children.size(); ++i) {
            XmlElement child = (XmlElement) children.getAt(i);
            if (StringUtils2.equalsSafe(child.tagName, tag)) {
                return child;
            }
        }

        return null;
    }

    /**
     * Gets the tag name.
     *
     * @return the tag name
     */
    public final String getTagName() {
        return tagName;
    }

    /**
     * Gets the children.
     *
     * @return the children
     */
    public final NodeList2 getChildren() {
        return children;
    }

    /**
     * Sets the text.
     *
     * @param text the text
     */
    public final void setText(String text) {
        // Null is accepted and stored as null. Text containing < or > is rejected before
        // unescaping, so only entity forms can put those chars into the stored text.
        if (text != null && !isValidText(text)) {
            throw new ArgumentOutOfRangeException("Invalid XML string: " + text);
        }
        this.text = unescape(text);
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public final String toString() {

        // The builder sits in a one-slot array because write takes TextBuilder[]. Every recursive
        // call appends to the same txt[0].
        final TextBuilder[] txt = new TextBuilder[1];
        txt[0] = new TextBuilder();
        write(txt, 0);
        return txt[0].toString();
    }

    /**
     * The xml attribute.
     */
    final static class XmlAttribute {
        private String name;
        private String value;

        /**
         * Initializes the instance.
         *
         * @param name  the name
         * @param value the value
         */
        public XmlAttribute(String name, String value) {

            // Both checks run before unescaping, so a raw quote is rejected while "&quot;" is
            // accepted and stored as a quote.
            if (!isValidAttributeName(name)) {
                throw new ArgumentOutOfRangeException("Invalid XML attribute name: " + name);
            }
            if (!isValidAttributeValue(value)) {
                throw new ArgumentOutOfRangeException("Invalid XML attribute value: " + value);
            }

            this.name = name;
            this.value = unescape(value);
        }

        /**
         * Gets the name.
         *
         * @return the name
         */
        public final String getName() {
            return name;
        }

        /**
         * Gets the value.
         *
         * @return the value
         */
        public final String getValue() {
            return value;
        }
    }
}
