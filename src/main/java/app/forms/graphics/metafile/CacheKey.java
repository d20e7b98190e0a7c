/*
 * Lets instances act as keys in hashed collections by comparing a text run together with its
 * position, size and style bytes. equals compares all fourteen numeric and byte fields, the text
 * by value and the byte array element by element. hashCode mixes the same values except
 * decoration, which still keeps equal keys hashing alike. The fields can be changed, so a key must
 * not be altered while it is stored in a hashed collection.
 */
package app.forms.graphics.metafile;

final class CacheKey
{

	String text;
	byte[] bytes;
	int left;
	int top;
	int width;
	int fontWeight;
	/** Text decoration: 3 underline, 4 strike-out, 5 overline; 0 when the record gives none. */
	byte decoration;
	int size;
	byte italic;
	byte underline;
	byte shadow;
	byte strike;
	byte kerning;
	byte weight;
	byte align;
	byte flags;

	@Override
	public final boolean equals(final Object o)
	{
		boolean eq = false;
		if (o != null && o instanceof CacheKey)
		{
			final CacheKey other = (CacheKey) o;
			eq = this.top == other.top && this.width == other.width
			&& this.left == other.left && this.size == other.size
			&& this.fontWeight == other.fontWeight && this.align == other.align
			&& this.flags == other.flags && this.weight == other.weight
			&& this.underline == other.underline && this.decoration == other.decoration
			&& this.shadow == other.shadow && this.italic == other.italic
			&& this.strike == other.strike && this.kerning == other.kerning;
			if (eq)
			{
				// Two null texts count as equal; a null text never matches a non-null one.
				eq = this.text == other.text || (this.text != null
				&& other.text != null && this.text.equals(other.text));
				if (eq)
				{
					// Arrays match when they are the same reference, or when both are non-null
					// with the same length and then pass the byte-by-byte check below.
					eq = this.bytes == other.bytes || (this.bytes != null
					&& other.bytes != null
					&& this.bytes.length == other.bytes.length);
					if (eq && this.bytes != other.bytes)
					{
						for (int i = 0; eq && i < this.bytes.length; i++)
						{
							eq = this.bytes[i] == other.bytes[i];
						}
					}
				}
			}
		}
		return eq;
	}

	@Override
	public final int hashCode()
	{
		int val = this.left;
		val *= 11;
		val += this.width;
		val *= 13;
		val += this.top;
		val *= 17;
		val += this.size;
		val *= 19;
		val += this.fontWeight;
		val *= 23;
		val += this.align;
		val *= 29;
		val += this.strike;
		val *= 31;
		val += this.weight;
		val *= 39;
		val += this.underline;
		val *= 41;
		val += this.shadow;
		val *= 43;
		val += this.flags;
		val *= 53;
		val += this.italic;
		val *= 11;
		val += this.kerning;
		// A null text or null bytes add nothing. Example: all numbers zero, no text and bytes {1}
		// give 0 * 31 + 1 = 1.
		if (this.text != null)
		{
			val *= 11;
			val += this.text.hashCode();
		}
		if (this.bytes != null)
		{
			for (int i = 0; i < this.bytes.length; i++)
			{
				val *= 31;
				val += this.bytes[i];
			}
		}
		return val;
	}

}
