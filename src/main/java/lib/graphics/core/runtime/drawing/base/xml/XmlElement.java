package lib.graphics.core.runtime.drawing.base.xml;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.lib.core.system.text.TextBuilder;
import lib.runtime.core.internal.compat.system.collections.ObjectArrayList;
import app.forms.common.runtime.interop.system.core.FolderLocator;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.core.Annotation2;

import java.util.Iterator;

/**
 * Attributes and children are created lazily. Both stay null until the first add, and getChildren
 * may return null.
 */
@Annotation2
public final class XmlElement
{
    // <editor-fold defaultstate="collapsed" desc=" Main Variables ">
    
    /** Punctuation that can not occur in an XML name, content, token, or attribute value. */
	private static final char[] NAME_ILLEGAL_CHARS = {' ', '<', '>'},
			CONTENT_ILLEGAL_CHARS = {'<', '>'}, TOKEN_ILLEGAL_CHARS = {' ', '<', '>'},
			ATTR_VALUE_ILLEGAL_CHARS = {'"', '<', '>'}, ESCAPE_ILLEGAL_CHARS = {'<', '>', '"', '\'', '&'};

	/** The attributes and its values for this xml element. */
	private ObjectArrayList attributes;
	/** The children of this xml element. */
	private ObjectArrayList children;
	/** The text content of this xml element. */
	private String text;
	/** The tag name of this xml element. */
	private String tagName;

    // </editor-fold>
    
    // <editor-fold defaultstate="collapsed" desc=" Main Methods ">
    /**
	 * Creates a new instance of the XmlElement class with the specified tag name.
	 * Empty element is created; text is set to <code>null</code>, and children
	 * are not added.
	 * 
	 * @param tag Tag name.
	 */
	public XmlElement(String tag)
	{
		this(tag, null);
	}

	/**
	 * Creates a new instance of the XmlElement class with the specified tag name
	 * and text.
	 * 
	 * @param tag Tag name.
	 * @param text The element's text value. Null is considered empty string.
	 */
	public XmlElement(String tag, String text)
	{
		// The tag is checked for null first so a null tag gets ArgumentNullException rather than
		// the ArgumentException that isValidName would produce.
		if (tag == null)
			throw new ArgumentNullException("tag");
		if (!isValidName(tag))
			throw new ArgumentException("Invalid XML string: " + tag);
		tagName = tag;
		// setText runs after tagName is set, so an invalid text throws only after the name has
		// been accepted. The exception still leaves no object.
		setText(text);
	}

	/**
	 * Appends the elements to the text buffer.
	 * 
	 * @param buffer The text buffer.
	 */
	private void appendTo(TextBuilder[] buffer, int numSpaces)
	{
		// The separator written between attributes and after tags is taken from
		// FolderLocator.osName. numSpaces is increased per level but never written, so nesting
		// adds no indentation.
		String nl = FolderLocator.osName;
		buffer[0].appendString("<");
		buffer[0].appendString(tagName);

		int i, count;
		if (attributes != null)
		{
			// This space is written once, before the first attribute. Later attributes are
			// separated by the nl value instead of a space.
			buffer[0].appendString(" ");
			count = attributes.size();
			for (i = 0; i < count; i++)
			{
				XmlAttribute attr = (XmlAttribute)attributes.get(i);
				buffer[0].appendString(attr.getName()).appendString("=\"").appendString(escape(attr.getValue())).appendString("\"");
				if (i != count - 1)
					buffer[0].appendString(nl);
			}
		}

		// An element with null or empty text and no children is written self-closing as "<tag/>".
		if ((text == null || StringUtils2.equalsSafe(text, StringUtils2.EMPTY)) &&
			(children == null || children.size() == 0))
		{
			buffer[0].appendString("/>").appendString(nl);
		}
		else
		{
			// escape(null) returns null, so an element with children but null text passes null to
			// appendString here.
			buffer[0].appendString(">").appendString(escape(text));
			String indent = nl;
			// Even an empty but non-null children list causes a separator here, since the
			// self-closing test above treats size 0 as no children.
			if (children != null)
			{
				buffer[0].appendString(nl);
				Iterator itr = children.iterator();
				while (itr.hasNext())
				{
					((XmlElement)itr.next()).appendTo(buffer, numSpaces + 1);
				}
			}
			buffer[0].appendString("</").appendString(tagName).appendString(">").appendString(indent);
		}
	}

	/**
	 * Finds the attribute with the specified name.
	 * 
	 * @param name The name of the attribute.
	 * @return The attribute if found, null otherwise.
	 */
	private XmlAttribute findAttribute(String name)
	{
		// This is a linear scan, so checking duplicates in addAttribute costs O(n) per add.
		if (attributes != null) 
			for (Iterator itr = attributes.iterator(); itr.hasNext(); ) 
			{ 
				XmlAttribute a = (XmlAttribute) itr.next();
				if (StringUtils2.equalsSafe(a.getName(), name)) 
					return a;
			}
		return null;
	}
    // </editor-fold>
    
    // <editor-fold defaultstate="collapsed" desc=" Helper Methods ">
	/**
	 * Determines whether a specified string is a valid name for an XML element.
	 * 
	 * @param val The value to check.
	 * @return <code>true</code> if the value is valid; otherwise, <code>false</code>
	 * .
	 */
	public static boolean isValidName(String val)
	{
		// This is not a full XML name check: only space, '<' and '>' are rejected. An empty string
		// passes.
		if (val == null || StringUtils2.indexOfAny(val, NAME_ILLEGAL_CHARS) != -1)
			return false;
		return true;
	}

	/**
	 * Determines whether a specified string is a valid text for an XML element.
	 * 
	 * @param val The value to check.
	 * @return <code>true</code> if the value is valid; otherwise, <code>false</code>
	 * .
	 */
	public static boolean isValidText(String val)
	{
		// '&' is allowed in text because setText unescapes entities right after this check.
		if (val == null || StringUtils2.indexOfAny(val, CONTENT_ILLEGAL_CHARS) != -1)
			return false;
		return true;
	}

	/**
	 * Determines whether a specified string is a valid attribute name.
	 * 
	 * @param val The value to check.
	 * @return <code>true</code> if the value is valid; otherwise, <code>false</code>
	 * .
	 */
	public static boolean isValidToken(String val)
	{
		if (val == null || StringUtils2.indexOfAny(val, TOKEN_ILLEGAL_CHARS) != -1)
			return false;
		return true;
	}

	/**
	 * Determines whether a specified string is a valid attribute value.
	 * 
	 * @param val The value to check.
	 * @return <code>true</code> if the value is valid; otherwise, <code>false</code>
	 * .
	 */
	public static boolean isValidAttributeValue(String val)
	{
		if (val == null || StringUtils2.indexOfAny(val, ATTR_VALUE_ILLEGAL_CHARS) != -1)
			return false;
		return true;
	}

	/**
	 * Unescapes the specified xml string.
	 * 
	 * @param val The xml string.
	 * @return The xml string with special characters unescaped.
	 */
	private static String unescape(String val)
	{
		// The replacements run in this order. "&amp;" is decoded before "&quot;" and "&apos;", so
		// "&amp;quot;" ends as a double quote rather than as "&quot;".
		if (val == null)
			return null;
		TextBuilder buffer = new TextBuilder(val);
		buffer.replace("&lt;", "<");
		buffer.replace("&gt;", ">");
		buffer.replace("&amp;", "&");
		buffer.replace("&quot;", "\"");
		buffer.replace("&apos;", "'");
		return buffer.toString();
	}

	/**
	 * Escapes the specified xml string.
	 * 
	 * @param val The xml string.
	 * @return The xml string with special characters escaped.
	 */
	public static String escape(String val)
	{
		if (val == null)
			return null;
		// When there is nothing to escape, the same string instance is returned without building a
		// buffer.
		if (StringUtils2.indexOfAny(val, ESCAPE_ILLEGAL_CHARS) == -1)
			return val;
		TextBuilder buffer = new TextBuilder();
		for (int i = 0, len = val.length(); i < len; i++)
		{
			char ch = val.charAt(i);
			switch (ch)
			{
				case '<':
					buffer.appendString("&lt;");
					break;
				case '>':
					buffer.appendString("&gt;");
					break;
				case '&':
					buffer.appendString("&amp;");
					break;
				case '"':
					buffer.appendString("&quot;");
					break;
				case '\'':
					buffer.appendString("&apos;");
					break;
				default:
					buffer.appendObject(ch);
					break;
			}
		}
		return buffer.toString();
	}
    // </editor-fold>
    
    // <editor-fold defaultstate="collapsed" desc=" Main Added Methods ">
    /**
	 * Adds the specified child.
	 * 
	 * @param child The child.
	 * @exception ArgumentNullException <code>child</code> is <code>null</code> .
	 */
	public final void addChild(XmlElement child)
	{
		// A null child is rejected before the list is created, so a failed call never allocates
		// children.
		if (child == null)
			throw new ArgumentNullException("child");
		if (children == null)
			children = new ObjectArrayList();
		children.add(child);
	}

	/**
	 * Adds the specified attribute.
	 * 
	 * @param name The name of the attribute.
	 * @param value The value of the attribute.
	 * @exception ArgumentNullException Any of the arguments is <code>null</code> .
	 * @exception ArgumentException An invalid argument was specified.
	 */
	public final void addAttribute(String name, String value)
	{
		if (name == null)
			throw new ArgumentNullException("name");
		if (value == null)
			throw new ArgumentNullException("value");
		// The duplicate check runs before XmlAttribute validates the name and value, so a
		// duplicate invalid name reports as a duplicate.
		if (findAttribute(name) != null)
			throw new ArgumentException(StringUtils2.concatAll("Duplicate attribute : ", name));
		if (attributes == null)
			attributes = new ObjectArrayList();
		attributes.add(new XmlAttribute(name, value));
	}

	/**
	 * Gets the child with the specified tag name. Returns <code>null</code> if
	 * this element does not have a child with the specified name.
	 * 
	 * @param tag The tag name.
	 * @return The child with the specified tag name.
	 */
	public final XmlElement getChild(String tag)
	{
		if (tag == null)
			throw new ArgumentNullException("tag");
		if (children == null)
			return null;
		for (int i = 0, count = children.size(); i < count; i++)
		{
			XmlElement child = (XmlElement)children.get(i);
			if (StringUtils2.equalsSafe(child.tagName, tag))
				return child;
		}
		return null;
	}

	/**
	 * Sets the text.
	 * 
	 * @param val The value to set.
	 * @exception ArgumentException An invalid argument was specified.
	 */
	public final void setText(String val)
	{
		if (val != null)
		{
			if (!isValidText(val))
				throw new ArgumentException("Invalid XML string: " + val);
		}
		// Null is stored as null, not as an empty string. Stored text is held unescaped and is
		// escaped again only on output.
		text = unescape(val);
	}
    
    // </editor-fold>
    
    // <editor-fold defaultstate="collapsed" desc=" Main Properties ">
    /**
	 * Gets the tag name.
	 * 
	 * @return The tag name.
	 */
	public final String getTagName()
	{
		return tagName;
	}

	/**
	 * Gets the children.
	 * 
	 * @return Collection of child elements.
	 */
	public final ObjectArrayList getChildren()
	{
		return children;
	}

	/**
	 * Retrieves a string representation of this node in the XML format.
	 * 
	 * @return String representing this element.
	 */
	@Override
	public final String toString()
	{
		// A one-element array is used so every recursive appendTo call writes into the same
		// buffer.
		TextBuilder[] buffer = {new TextBuilder()};
		appendTo(buffer, 0);
		return buffer[0].toString();
	}
    // </editor-fold>
    
    // <editor-fold defaultstate="collapsed" desc=" XmlAttribute class ">
    static final class XmlAttribute
	{
		/** The name of this attribute. */
		private String name;
		/** The value of this attribute. */
		private String value;

		/**
		 * Constructs a new XmlAttribute instance.
		 * 
		 * @param name The name of the attribute.
		 * @param value The value of the attribute.
		 * @exception ArgumentException The specified name or value is invalid.
		 */
		public XmlAttribute(String name, String value)
		{
			// The name is stored as given, but the value is unescaped. isValidAttributeValue
			// rejects '"', so a quote can enter only as "&quot;".
			if (!isValidToken(name))
				throw new ArgumentException("Invalid XML attribute name: " + name);
			if (!isValidAttributeValue(value))
				throw new ArgumentException("Invalid XML attribute value: " + value);
			this.name = name;
			this.value = unescape(value);
		}

		/**
		 * Gets the name of the the attribute.
		 * 
		 * @return the name of this attribute.
		 */
		public final String getName()
		{
			return name;
		}

		/**
		 * Gets the value of this attribute.
		 * 
		 * @return the value of this attribute.
		 */
		public final String getValue()
		{
			return value;
		}
	}
    // </editor-fold>
}
