package app.forms.internal.drawing.impl.xml;

import app.forms.port.system.core.io.TextReader;

import java.util.ArrayList;
import java.util.List;

/**
 * A small non-validating XML reader for font configuration files. It reads a whole document and
 * reports its parts in order to a listener: the start and end of parsing, comments, elements with
 * their attributes, and text. The XML declaration, processing instructions and the document type
 * declaration are skipped; CDATA sections are reported as text; the five predefined entities and
 * numeric character references are decoded.
 */
public class FontConfigHandler
{
	/**
	 * Receives the parts of a document in the order they stand in it.
	 */
	public interface HandlerListener
	{
		void startChild(FontConfigHandler handler);

		void endChild(FontConfigHandler handler);

		void comment(String commentText);

		void startElement(String elementName, HandlerAttributes attributes);

		void endElement(String elementName);

		void characters(String text);

		void attribute(String name, String value);
	}

	/**
	 * The attributes of one start tag, in the order they were written.
	 */
	public static final class HandlerAttributes
	{
		private final List<String> names = new ArrayList<>();
		private final List<String> values = new ArrayList<>();

		void add(String name, String value)
		{
			names.add(name);
			values.add(value);
		}

		public int size()
		{
			return names.size();
		}

		public String getName(int index)
		{
			return names.get(index);
		}

		public String getValue(int index)
		{
			return values.get(index);
		}
	}

	/**
	 * text and pos hold the state of one parse, so one instance cannot run two parses at once.
	 */
	private String text;
	private int pos;

	/**
	 * Reads the whole document from input and reports it to listener. An element left open, a
	 * mismatched end tag or an unterminated construct throws IllegalArgumentException.
	 */
	public void parseDocument(TextReader input, HandlerListener listener)
	{
		this.text = input.readToEnd();
		// Null input is read as an empty document: startChild and endChild are still reported,
		// with nothing between them.
		if (this.text == null)
			this.text = "";
		this.pos = 0;
		// This is a stack of open element names, with the innermost last.
		List<String> open = new ArrayList<>();
		listener.startChild(this);
		while (pos < text.length())
		{
			if (text.charAt(pos) != '<')
			{
				// Text runs to the next '<' or to the end of input.
				int end = text.indexOf('<', pos);
				if (end < 0)
					end = text.length();
				String chars = text.substring(pos, end);
				pos = end;
				// Whitespace between tags is layout, not content.
				if (!chars.trim().isEmpty())
				{
					// Only text that is not blank needs an open element. Blank text before or
					// after the root is allowed.
					if (open.isEmpty())
						throw error("text outside the root element");
					listener.characters(decode(chars));
				}
			}
			else if (text.startsWith("<!--", pos))
			{
				// Comment text is reported as written, without decoding entities.
				int end = indexOrFail("-->", pos + 4);
				listener.comment(text.substring(pos + 4, end));
				pos = end + 3;
			}
			else if (text.startsWith("<![CDATA[", pos))
			{
				int end = indexOrFail("]]>", pos + 9);
				// CDATA text is not decoded, so '&amp;' reaches the listener as written.
				listener.characters(text.substring(pos + 9, end));
				pos = end + 3;
			}
			else if (text.startsWith("<?", pos))
			{
				pos = indexOrFail("?>", pos + 2) + 2;
			}
			else if (text.startsWith("<!", pos))
			{
				// This test must follow the comment and CDATA tests, because both start with '<!'.
				skipDeclaration();
			}
			else if (text.startsWith("</", pos))
			{
				int end = indexOrFail(">", pos + 2);
				// Whitespace is trimmed, so '</a >' closes 'a'. Names compare exactly, case
				// included.
				String name = text.substring(pos + 2, end).trim();
				if (open.isEmpty() || !open.get(open.size() - 1).equals(name))
					throw error("unexpected end tag </" + name + ">");
				open.remove(open.size() - 1);
				listener.endElement(name);
				pos = end + 1;
			}
			else
			{
				// Anything else after '<' is taken as a start tag. For '< a>', readName finds no
				// name and throws.
				readStartTag(listener, open);
			}
		}
		// This is checked only at the end of input, and the innermost open element is the one
		// named.
		if (!open.isEmpty())
			throw error("element <" + open.get(open.size() - 1) + "> is not closed");
		listener.endChild(this);
	}

	private void readStartTag(HandlerListener listener, List<String> open)
	{
		pos++;
		String name = readName();
		HandlerAttributes attributes = new HandlerAttributes();
		while (true)
		{
			skipWhitespace();
			if (pos >= text.length())
				throw error("start tag <" + name + "> is not closed");
			char c = text.charAt(pos);
			if (c == '>')
			{
				pos++;
				// Each attribute was already reported through attribute, so startElement always
				// comes after them.
				listener.startElement(name, attributes);
				open.add(name);
				return;
			}
			if (c == '/')
			{
				if (!text.startsWith("/>", pos))
					throw error("'/' in start tag <" + name + ">");
				pos += 2;
				// A self-closing tag reports start and end together and pushes nothing on the
				// stack.
				listener.startElement(name, attributes);
				listener.endElement(name);
				return;
			}
			String attrName = readName();
			skipWhitespace();
			// Every attribute needs a value, so '<a b>' is refused.
			if (pos >= text.length() || text.charAt(pos) != '=')
				throw error("attribute " + attrName + " has no value");
			pos++;
			skipWhitespace();
			if (pos >= text.length() || (text.charAt(pos) != '"' && text.charAt(pos) != '\''))
				throw error("attribute " + attrName + " value is not quoted");
			char quote = text.charAt(pos);
			// The value ends at the next quote of the same kind, so the other kind may appear
			// inside it.
			int end = indexOrFail(String.valueOf(quote), pos + 1);
			String value = decode(text.substring(pos + 1, end));
			pos = end + 1;
			// Duplicate names are not checked, and each is kept as its own entry.
			attributes.add(attrName, value);
			listener.attribute(attrName, value);
		}
	}

	// Skips <!DOCTYPE ...> and other declarations, including an internal subset in brackets.
	private void skipDeclaration()
	{
		// Brackets are counted so that a '>' inside an internal subset does not end the
		// declaration. Quotes are not tracked.
		int depth = 0;
		for (int i = pos + 2; i < text.length(); i++)
		{
			char c = text.charAt(i);
			if (c == '[')
				depth++;
			else if (c == ']')
				depth--;
			else if (c == '>' && depth <= 0)
			{
				pos = i + 1;
				return;
			}
		}
		throw error("declaration is not closed");
	}

	private String readName()
	{
		int start = pos;
		while (pos < text.length())
		{
			char c = text.charAt(pos);
			// Any character other than these four ends nowhere, quotes included, so 'a"b' reads as
			// one name.
			if (Character.isWhitespace(c) || c == '>' || c == '/' || c == '=')
				break;
			pos++;
		}
		if (start == pos)
			throw error("name expected");
		return text.substring(start, pos);
	}

	private void skipWhitespace()
	{
		while (pos < text.length() && Character.isWhitespace(text.charAt(pos)))
			pos++;
	}

	private int indexOrFail(String token, int from)
	{
		int index = text.indexOf(token, from);
		if (index < 0)
			throw error("'" + token + "' expected");
		return index;
	}

	private static String decode(String s)
	{
		// Text without '&' is returned as is, with no copy.
		if (s.indexOf('&') < 0)
			return s;
		StringBuilder sb = new StringBuilder(s.length());
		int i = 0;
		while (i < s.length())
		{
			char c = s.charAt(i);
			// A reference runs from '&' to the next ';', wherever it is. An '&' with no ';' after
			// it is copied as plain text.
			int semi = c == '&' ? s.indexOf(';', i) : -1;
			if (semi < 0)
			{
				sb.append(c);
				i++;
				continue;
			}
			String entity = s.substring(i + 1, semi);
			switch (entity)
			{
				case "amp": sb.append('&'); break;
				case "lt": sb.append('<'); break;
				case "gt": sb.append('>'); break;
				case "quot": sb.append('"'); break;
				case "apos": sb.append('\''); break;
				default:
					// Both '&#65;' and '&#x41;' give 'A'. A number that fails to parse throws
					// NumberFormatException, an IllegalArgumentException without the offset text.
					if (entity.startsWith("#x") || entity.startsWith("#X"))
						sb.appendCodePoint(Integer.parseInt(entity.substring(2), 16));
					else if (entity.startsWith("#"))
						sb.appendCodePoint(Integer.parseInt(entity.substring(1)));
					else
						sb.append('&').append(entity).append(';');
			}
			i = semi + 1;
		}
		return sb.toString();
	}

	private IllegalArgumentException error(String what)
	{
		// pos is wherever the scan had reached when the error was found, which may be past the
		// start of the bad construct.
		return new IllegalArgumentException("Malformed XML at offset " + pos + ": " + what);
	}
}
