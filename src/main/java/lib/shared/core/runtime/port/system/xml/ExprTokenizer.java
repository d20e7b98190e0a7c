package lib.shared.core.runtime.port.system.xml;

import app.forms.common.runtime.interop.system.core.StringUtils2;

final class ExprTokenizer
{
	private String input;
	private int position;
	private char current;
	private String prefix;
	private String tokenValue;
	/**
	 * Token kinds: a punctuation token is its own character; the others are these letters (an
	 * axis name is a name followed by "::").
	 */
	static final char NUMBER = 'd';
	static final char NAME = 'n';
	static final char DOUBLE_COLON = 'a';
	static final char UNKNOWN = 'E';
	static final char LESS = '<';
	static final char LESS_EQUAL = 'L';
	static final char BANG = '!';
	static final char NOT_EQUAL = 'N';
	static final char GREATER = '>';
	static final char GREATER_EQUAL = 'G';
	static final char DOT = '.';
	static final char DOUBLE_DOT = 'D';
	static final char QUOTE = 's';
	static final char SLASH = '/';
	static final char DOUBLE_SLASH = 'S';
	private char tokenType;
	private double numberValue;
	

	public ExprTokenizer(String expression)
	{
		if(expression == null) { throw FunctionArgumentException.create("Xp_ExprExpected"); } 
		input = expression;
		advance();
		nextToken();
	}

	private boolean advance()
	{
		if(position<input.length())
		{
			current = input.charAt(position++);
			return true;
		}
		else
		{
			current = '\u0000';
			return false;
		}
	}

	private String readName()
	{
		int start = position - 1;
		int len = 0;
		while (current != ':' && XmlChars.isNameChar(current)) 
		{
			advance();
			len++;
		}
		return StringUtils2.substringRange(input, start, len);
	}

	private void skipWhitespace()
	{
		boolean yes;
		do
		{
			yes = XmlChars.isWhitespace(current);
			if (yes)
			{
				if (!advance())
				{
					break;
				}
			}
		}
		while (yes);
	}

	public final String getTokenValue() { return tokenValue; }

	/** The kind of the current token (see the constants). */
	public final char getTokenType() { return tokenType; }

	/** The local name of the current name token. */
	public final String getName() { return prefix; }

	/** The value of the current number token. */
	public final double getNumberValue() { return numberValue; }


	public final boolean nextToken()
	{
		skipWhitespace();
		switch(current)
		{
		default:
			if ((current >= '0' && current <= '9'))
			{
				tokenType = NUMBER;
				int start = position - 1;
				int len = 0;
				while ((current >= '0' && current <= '9'))
				{
					advance();
					len++;
				}
				if (current == '.')
				{
					do
					{
						advance();
						len++;
					}
					while ((current >= '0' && current <= '9'));
				}
				numberValue = XmlDatatypes.toDouble(StringUtils2.substringRange(input, start, len));
				return true;
			}
			else if ((current != ':' && XmlChars.isNameStartChar(current)))
			{
				tokenType = NAME;
				prefix = readName();
				tokenValue = StringUtils2.EMPTY;
				if (current == ':')
				{
					advance();
					if (current == ':')
					{
						tokenType = DOUBLE_COLON;
						advance();
						
					}
					else
					{
						tokenValue = prefix;
						if (current == '*')
						{
							prefix = "*";
							advance();
						}
						else if ((current != ':' && XmlChars.isNameStartChar(current)))
						{
							prefix = readName();
						}
						else
						{
							throw FunctionArgumentException.create("Xp_InvalidName");
						}
					}
				}
				else
				{
					skipWhitespace();
					if (current == ':')
					{
						advance();
						if (current == ':')
						{
							tokenType = DOUBLE_COLON;
							advance();
						}
						else
						{
							throw FunctionArgumentException.create("Xp_InvalidName");
						}
					}
				}
				skipWhitespace();
				return true;
			}
			throw FunctionArgumentException.create("Xp_InvalidToken");
		case '\0':
			tokenType = UNKNOWN;
			return false;
		case '@':
			// fall-through
		case '|':
			// fall-through
		case '[':
			// fall-through
		case ']':
			// fall-through
		case '+':
			// fall-through
		case '-':
			// fall-through
		case '#':
			// fall-through
		case '$':
			// fall-through
		case ',':
			// fall-through
		case '(':
			// fall-through
		case ')':
			// fall-through
		case '*':
			// fall-through
		case '=':
			tokenType = current;
			advance();
			return true;
		case '<':
			tokenType = LESS;
			advance();
			if (current == '=')
			{
				tokenType = LESS_EQUAL;
				advance();
				return true;
			}
			else
			{
				return true;
			}
		case '!':
			tokenType = BANG;
			advance();
			if (current == '=')
			{
				tokenType = NOT_EQUAL;
				advance();
				return true;
			}
			else
			{
				return true;
			}
		case '>':
			tokenType = GREATER;
			advance();
			if (current == '=')
			{
				tokenType = GREATER_EQUAL;
				advance();
				return true;
			}
			else
			{
				return true;
			}
		case '.':
			tokenType = DOT;
			advance();
			if (current == '.')
			{
				tokenType = DOUBLE_DOT;
				advance();
				return true;
			}
			else if ((current >= '0' && current <= '9'))
			{
				tokenType = NUMBER;
				int start = position - 2;
				int len = 1;
				while ((current >= '0' && current <= '9'))
				{
					advance();
					len++;
				}
				numberValue = XmlDatatypes.toDouble(StringUtils2.substringRange(input, start, len));
				return true;
			}
			else
			{
				return true;
			}
		case '"':
			// fall-through
		case '\'':
			tokenType = QUOTE;
			char c = current;
			advance();
			int start2 = position - 1;
			int len2 = 0;
			while (current != c)
			{
				if (advance())
				{
					len2++;
				}
				else
				{
					throw FunctionArgumentException.create("Xp_UnclosedString");
				}
			}
			advance();
			tokenValue = StringUtils2.substringRange(input, start2, len2);
			return true;
		case '/':
			tokenType = SLASH;
			advance();
			if (current == '/')
			{
				tokenType = DOUBLE_SLASH;
				advance();
				return true;
			}
			else
			{
				return true;
			}
		}
	}
}
