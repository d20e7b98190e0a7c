/*
 * Holds one attribute-like syntax node: its datatype, label, owner, position and raw source text,
 * plus child and attribute lists that are created on first access. getUnescapedText builds the
 * value by copying literal runs of the raw text and replacing each ampersand reference. A
 * reference becomes a decimal or hexadecimal character, a predefined entity, or the target of an
 * entry in the context's symbol table. The result is kept in cachedText. The parse context set by
 * the constructor supplies the symbol table and receives an error when a named entity is missing.
 */
package lib.shared.core.runtime.port.system.xml;

import app.forms.common.runtime.interop.system.core.StringUtils2;

import app.forms.lib.core.system.text.TextBuilder;

final class EscapedText extends SyntaxNode
{
	EscapedText(ParseContext ctx)
	{
		setContext(ctx);
	}

	/** The datatype of the attribute (CDATA, ID, IDREF, ENTITY, NMTOKEN, NOTATION ...). */
	public final ViewerPreferences getDatatype()
	{
		return datatype;
	}

	public final void setDatatype(ViewerPreferences value)
	{
		datatype = value;
	}

	public final void setText(String text)
	{
		label = text;
	}

	public final OwnerNode getOwner()
	{
		return owner;
	}

	public final void setOwner(OwnerNode value)
	{
		owner = value;
	}

	public final int getPosition()
	{
		return position;
	}

	/**
	 * Creates the list on the first call and returns that same instance afterwards, so callers can
	 * add to it directly.
	 */
	public final NodeList2 children()
	{
		{
			NodeList2 tempVar = children;
			children = tempVar != null ? tempVar : (children = new NodeList2());
		}
		return children;
	}

	// Resolves character and entity references in the raw text and strips its first and last character.
	public final String getUnescapedText()
	{
		// Only a null cache triggers work; when rawText is null the result stays null, so the scan
		// runs again on later calls.
		if (cachedText == null)
		{
			String result;
			if (this.rawText != null)
			{
				TextBuilder builder = new TextBuilder();
				String rawText = this.rawText;
				int start = 0;
				while (true)
				{
					// Each pass copies text from start up to the next ampersand, then replaces the
					// reference that runs to the following semicolon.
					int amp = StringUtils2.indexOf(rawText, '&', start);
					if (amp < 0)
					{
						break;
					}
					int semicolon = StringUtils2.indexOf(rawText, ';', amp);
					int nameStart = amp + 1;
					if (rawText.charAt(nameStart) == '#')
					{
						builder.appendObject(StringUtils2.substringRange(rawText, start, amp - start));
						int digitsStart = amp + 2;
						char marker = rawText.charAt(digitsStart);
						// For &#65; amp is 0 and semicolon is 4, so digits is "65", parsed in base
						// 10 to 'A'; style 519 marks the hexadecimal form and selects base 16.
						int style = 7;
						String digits;
						if (marker != 'x' && marker != 'X')
						{
							digits = StringUtils2.substringRange(rawText, digitsStart, semicolon - amp - 2);
						}
						else
						{
							// For &#x41; the digits run from amp+3 for semicolon-amp-3 characters,
							// giving "41".
							digits = StringUtils2.substringRange(rawText, amp + 3, semicolon - amp - 3);
							style = 519;
						}
						builder.appendObject((char) Integer.parseInt(digits.trim(), style == 519 ? 16 : 10));
					}
					else
					{
						builder.appendObject(StringUtils2.substringRange(rawText, start, amp - start));
						String entityName = StringUtils2.substringRange(rawText, nameStart, semicolon - nameStart);
						int code = XmlChars.getPredefinedEntity(entityName);
						if (code >= 0)
						{
							builder.appendObject((char) code);
						}
						else
						{
							ParseContext context = getContext();
							SymbolEntry entity = context.getSymbolTable().find(entityName);
							String replacement;
							// A name found in neither the predefined set nor the symbol table is
							// reported to the context and replaced by a single space, so the scan
							// continues.
							if (entity == null)
							{
								context.addDecl(new InvalidOccurrenceException("Required entity was not found.", getLineNumber(),
										getLinePosition(), null, getBaseUri(), null));
								replacement = " ";
							}
							else
							{
								replacement = entity.getTarget();
							}
							builder.appendObject(replacement);
						}
					}
					start = semicolon + 1;
				}
				// Copies whatever follows the last reference, or the whole text when it has no
				// ampersand.
				builder.appendObject(StringUtils2.substringFrom(rawText, start));
				result = builder.substring(1, builder.length() - 2);
				builder.setLength(0);
			}
			else
			{
				result = null;
			}
			cachedText = result;
		}
		return cachedText;
	}

	public final void setRawText(String value)
	{
		rawText = value;
	}

	public final void setPosition(int value)
	{
		position = value;
	}

	public final String getLabel()
	{
		return label;
	}

	public final String getRawText()
	{
		return rawText;
	}

	public final NodeList2 attributes()
	{
		{
			NodeList2 tempVar = attributes;
			attributes = tempVar != null ? tempVar : (attributes = new NodeList2());
		}
		return attributes;
	}

	private ViewerPreferences datatype;
	private OwnerNode owner;
	private String label;
	private NodeList2 attributes;
	private String rawText;
	private NodeList2 children;
	private String cachedText;
	private int position = 0;
}
