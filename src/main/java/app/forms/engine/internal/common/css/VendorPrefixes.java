/*
 * Recognises vendor-prefixed property names and splits each one into a vendor kind and the
 * unprefixed root. A shared list of matchers is built once, lazily, and scanned in list order, so
 * the first matcher whose prefix fits wins. Results come back through single-element arrays that
 * act as out parameters.
 */
package app.forms.engine.internal.common.css;

import app.forms.core.collections.IndexedList;
import app.forms.core.collections.ResizableList;
import app.forms.common.runtime.interop.system.core.StringUtils2;

import java.util.Iterator;

public class VendorPrefixes
{
	private static IndexedList<PrefixMatcher> prefixList;

	static final class PrefixMatcher
	{
		private ElementKind kind = new ElementKind();
		private String[] prefixes;

		public PrefixMatcher(ElementKind aKind, String... prefixes)
		{
			kind = aKind;
			this.prefixes = prefixes;
		}

		/**
		 * The source must be non-empty, since charAt(0) throws on an empty string. root[0]
		 * receives the text after the first fitting prefix, for example "border-radius" from
		 * "-moz-border-radius" with "-moz-" of length 5, or null when no prefix fits.
		 */
		public final boolean tryMatch(String source, String[] root)
		{
			if (source.charAt(0) != '-')
			{
				root[0] = source;
				kind = ElementKind.NONE;
				return false;
			}

			for (String prefix : prefixes)
			{
				if (StringUtils2.startsWith(source, prefix))
				{
					root[0] = StringUtils2.substringFrom(source, prefix.length());
					return true;
				}
			}

			root[0] = null;
			return false;
		}

		public final ElementKind getKind()
		{
			return kind;
		}
	}

	/**
	 * Synchronized so concurrent first calls build the list only once.
	 */
	private static synchronized IndexedList<PrefixMatcher> getPrefixList()
	{
		if (prefixList == null)
		{
			prefixList = new ResizableList<PrefixMatcher>();
			prefixList.add(new PrefixMatcher(ElementKind.MS, "-ms-", "mso-"));
			prefixList.add(new PrefixMatcher(ElementKind.MOZ,"-moz-"));
			prefixList.add(new PrefixMatcher(ElementKind.O,"-o-","-xv-"));
			prefixList.add(new PrefixMatcher(ElementKind.ATSC,"-atsc-"));
			prefixList.add(new PrefixMatcher(ElementKind.WAP, "-wap-"));
			prefixList.add(new PrefixMatcher(ElementKind.KHTML, "-khtml-"));
			prefixList.add(new PrefixMatcher(ElementKind.WEBKIT, "-webkit-"));
			prefixList.add(new PrefixMatcher(ElementKind.PRINCE, "prince-"));
			prefixList.add(new PrefixMatcher(ElementKind.AH, "-ah-"));
			prefixList.add(new PrefixMatcher(ElementKind.HP, "-hp-"));
			prefixList.add(new PrefixMatcher(ElementKind.RO, "-ro-"));
			prefixList.add(new PrefixMatcher(ElementKind.RIM, "-rim-"));
			prefixList.add(new PrefixMatcher(ElementKind.TC, "-tc-"));
		}

		return prefixList;
	}

	/**
	 * The kind and root arrays need at least one slot. On a match, root[0] holds the stripped name
	 * and kind[0] the matcher's kind; otherwise root[0] is the unchanged source and kind[0] is
	 * NONE.
	 */
	public static boolean matchPrefix(String source, ElementKind[] kind, String[] root)
	{
		if (source.charAt(0) != '-')
		{
			root[0] = source;
			kind[0] = ElementKind.NONE;
			return false;
		}
		Iterator iterator = getPrefixList().iterator();
		while (iterator.hasNext())
		{
			PrefixMatcher matcher = (PrefixMatcher) iterator.next();
			if (matcher.tryMatch(source, root))
			{
				kind[0] = matcher.getKind();
				return true;
			}
		}

		// tryMatch leaves root[0] null when it fails, so the source is restored here.
		root[0] = source;
		kind[0] = ElementKind.NONE;
		return false;
	}
}
