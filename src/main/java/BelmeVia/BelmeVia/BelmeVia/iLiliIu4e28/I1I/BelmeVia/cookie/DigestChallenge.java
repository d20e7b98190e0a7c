/*
 * Parses a Digest authentication challenge into its realm, opaque, nonce, algorithm and qop
 * values. The constructor trims the text. parse must run before the getters: it walks
 * comma-separated key=value pairs with pos as a cursor and stores each known key in values at that
 * key's index in PARAM_NAMES. Unknown keys are ignored.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class DigestChallenge
{

	/**
	 * Cursor into header; end holds the header's length.
	 */
	private int pos;

	/**
	 * Parallel to PARAM_NAMES; an entry stays null until that parameter is seen.
	 */
	private String[] values;

	private String header;

	private static String[] PARAM_NAMES =	{
		"realm", "opaque", "nonce", "algorithm", "qop"	};

	private int end;

	public DigestChallenge(final String challenge)
	{
		super();
		this.values = new String [PARAM_NAMES.length];
		this.header = StringUtils2.trimWhitespace(challenge);
	}

	/**
	 * Reads characters until one is not whitespace, then steps back so pos rests on it; e.g.
	 * starting on the space in " realm", pos ends on 'r'.
	 */
	private void skipWhitespace()
	{
		char ch = ' ';
		while (this.pos < this.end && (ch == ' '
				|| ch == '\t'
				|| ch == '\r'
				|| ch == '\n'))
		{
			ch = this.header.charAt(this.pos++);
		}
		--this.pos;
	}

	/**
	 * Returns true only when both realm and nonce are present. A duplicate known key, a missing
	 * '=', an unterminated quote or an empty value at the end return false. E.g. `Digest
	 * realm="r", nonce="n"` fills values[0] and values[2].
	 */
	public final boolean parse()
	{
		// Only a header whose lower-cased text starts with "digest " is accepted.
		if (!StringUtils2.toLowerInvariant(this.header).startsWith(
				"digest "))
		{
			return false;
		}
		// Skip the "digest" scheme name
		this.pos = 6;
		this.end = this.header.length();
		while (this.pos < this.end)
		{
			final String [] arrOut_ = { null };
			final String [] arrOut__ = { null };
			arrOut_[0] =null;
			arrOut__[0] =null;
			this.skipWhitespace();
			final int keyStart = this.pos;
			// The key is everything up to '=', trimmed and lower-cased, so "Realm " matches realm.
			while (this.pos < this.end
					&& this.header.charAt(this.pos) != '=')
			{
				++this.pos;
			}
			final int keyLength = this.pos - keyStart;
			arrOut_[0] =StringUtils2.toLowerInvariant(StringUtils2.trimWhitespace(StringUtils2.substringRange(
					this.header, keyStart, keyLength)));
			boolean assigned = true;
			// The do/while(false) lets any failed step break out with assigned false.
			do
			{
				if (this.pos >= this.end)
				{
					assigned = false;
					break;
				}
				this.skipWhitespace();
				if (this.pos + 1 >= this.end)
				{
					assigned = false;
					break;
				}
				final boolean equalSign = this.header.charAt(this.pos++) == '=';
				if (!equalSign)
				{
					assigned = false;
					break;
				}
				this.skipWhitespace();
				if (this.pos + 1 >= this.end)
				{
					assigned = false;
					break;
				}
				final boolean quote = this.header.charAt(this.pos) == '"';
				if (quote)
				{
					++this.pos;
				}
				final int position = this.pos;
				if (quote)
				{
					this.pos = StringUtils2.indexOfCharFrom(this.header,
							'"', position);
					if (this.pos == -1)
					{
						assigned = false;
						break;
					}
				}
				else
				{
					// An unquoted value ends at a comma, at whitespace or at the end of the
					// header.
					while (this.header.charAt(this.pos) != ','
							&& this.header.charAt(this.pos) != ' '
							&& this.header.charAt(this.pos) != '\t'
							&& this.header.charAt(this.pos) != '\r'
							&& this.header.charAt(this.pos) != '\n')
					{
						if (++this.pos >= this.end)
						{
							break;
						}
					}
					if (this.pos >= this.end && position == this.pos)
					{
						assigned = false;
						break;
					}
				}
				final int valueLength = this.pos - position;
				arrOut__[0] =StringUtils2.substringRange(this.header, position, valueLength);
				// Steps past the closing quote and one more character, or past the single
				// delimiter of an unquoted value.
				this.pos += quote ? 2 : 1;
				assigned = true;
			}
			while (false);
			final String key = arrOut_[0];
			final String value = arrOut__[0];
			if (!assigned)
			{
				return false;
			}
			this.skipWhitespace();
			if (this.pos < this.end && this.header.charAt(this.pos) == ',')
			{
				++this.pos;
			}
			final int match = ArrayBase.indexOfAll(ArrayBase.asArray(DigestChallenge.PARAM_NAMES), key);
			if (match != -1)
			{
				// A repeated known parameter rejects the whole header.
				if (this.values[match] !=  null)
				{
					return false;
				}
				this.values[match] = value;
			}
		}
		return this.values[0] != null&&this.values[2] !=  null;
	}

	public final String getNonce()
	{
		return this.values[2];
	}

	public final String getAlgorithm()
	{
		return this.values[3];
	}
}
