package lib.shared.core.runtime.port.system.xml;

import app.forms.runtime.core.system.Convert;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class ExprTokenizer
{
	private String input;
	private int position;
	private char current;
	private String prefix;
	private String tokenValue;
	private CharTypes charTable = CharTypes.getInstance();
	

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
		while ((charTable.flags[current] & 8) != 0) 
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
			yes = (charTable.flags[current] & 1) != 0;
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


	public final boolean nextToken()
	{
		skipWhitespace();
		char tokenType;
		switch(current)
		{
		default:
			if (CharTypes.isDigit(current))
			{
				tokenType = ModeRecord.NUMBER;
				int start = position - 1;
				int len = 0;
				while (CharTypes.isDigit(current))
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
					while (CharTypes.isDigit(current));
				}
				double number = XmlDatatypes.toDouble(StringUtils2.substringRange(input, start, len));
				return true;
			}
			else if (charTable.isNameStart(current))
			{
				tokenType = ModeRecord.NAME;
				prefix = readName();
				tokenValue = StringUtils2.EMPTY;
				if (current == ':')
				{
					advance();
					if (current == ':')
					{
						tokenType = ModeRecord.DOUBLE_COLON;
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
						else if (charTable.isNameStart(current))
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
							tokenType = ModeRecord.DOUBLE_COLON;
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
			tokenType = ModeRecord.UNKNOWN;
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
			int num = Convert.ToInt32(current);
			advance();
			return true;
		case '<':
			tokenType = ModeRecord.LESS;
			advance();
			if (current == '=')
			{
				tokenType = ModeRecord.LESS_EQUAL;
				advance();
				return true;
			}
			else
			{
				return true;
			}
		case '!':
			tokenType = ModeRecord.BANG;
			advance();
			if (current == '=')
			{
				tokenType = ModeRecord.NOT_EQUAL;
				advance();
				return true;
			}
			else
			{
				return true;
			}
		case '>':
			tokenType = ModeRecord.GREATER;
			advance();
			if (current == '=')
			{
				tokenType = ModeRecord.GREATER_EQUAL;
				advance();
				return true;
			}
			else
			{
				return true;
			}
		case '.':
			tokenType = ModeRecord.DOT;
			advance();
			if (current == '.')
			{
				tokenType = ModeRecord.DOUBLE_DOT;
				advance();
				return true;
			}
			else if (CharTypes.isDigit(current))
			{
				tokenType = ModeRecord.NUMBER;
				int start = position - 2;
				int len = 1;
				while (CharTypes.isDigit(current))
				{
					advance();
					len++;
				}
				double number = XmlDatatypes.toDouble(StringUtils2.substringRange(input, start, len));
				return true;
			}
			else
			{
				return true;
			}
		case '"':
			// fall-through
		case '\'':
			tokenType = ModeRecord.QUOTE;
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
			String str = StringUtils2.substringRange(input, start2, len2);
			return true;
		case '/':
			tokenType = ModeRecord.SLASH;
			advance();
			if (current == '/')
			{
				tokenType = ModeRecord.DOUBLE_SLASH;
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
