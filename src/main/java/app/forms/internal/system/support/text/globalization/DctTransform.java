package app.forms.internal.system.support.text.globalization;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.net.compat.system.globalization.TaiwanCalendar;
import app.forms.core.net.compat.system.globalization.Calendar2;
import app.forms.core.net.compat.system.globalization.BuddhistCalendar;
import app.forms.core.net.compat.system.globalization.GregorianCalendar2;
import app.forms.internal.system.lang.exceptions.CultureNotFoundException;
import lib.vendor.shaded.core.impl.support.pak.PakArchive;
import lib.vendor.shaded.core.impl.support.pak.PakEntry;
import lib.vendor.shaded.core.impl.support.pak.ResourceLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class DctTransform {
	/**
	 * Keyed by the requested id rather than the LCID attribute read from the file, so two ids that
	 * point to the same data each get their own entry.
	 */
	private static HashMap<Integer, ByteSink> cultureCache = new HashMap<Integer, ByteSink>();
	private static HashMap<Integer, Calendar2> handlersById = new HashMap<Integer, Calendar2>();
	private static HashMap<Integer, Integer> canonicalIds = new HashMap<Integer, Integer>();
	private static HashMap<Integer, Integer> codePages = new HashMap<Integer, Integer>();
	
	public static Calendar2 getLocaleData(int id) {
		if (handlersById.containsKey(id)) {
			return handlersById.get(id);
		}
		// unknown ids fall back to the Gregorian calendar
		return new GregorianCalendar2();
	}
	
	public static int getCodePage(int id) {
		// Unboxing the map result throws NullPointerException for an id that was never stored.
		return codePages.get(id);
	}
	
	/**
	 * The archive is opened and parsed only when the cache misses. A missing entry, or a root that
	 * is not CultureInfo, throws CultureNotFoundException and nothing is cached, so the next call
	 * retries the lookup.
	 */
	public static ByteSink getCultureInfo(int id) {
		if (!cultureCache.containsKey(id)) {
			PakEntry resource = ResourceLoader.openResource("System.Globalization", "patterns.dat");
			PakEntry entry = PakArchive.findEntry(resource, id + ".xml");
			ByteSink cultureInfo = entry == null ? null
					:  parseCultureInfo(parseDocument(entry));
			if (cultureInfo == null) {
				throw new CultureNotFoundException(id + ".xml");
			}
			cultureCache.put(id, cultureInfo);
		}
		return cultureCache.get(id);
	}

	private static String getElementText(Element xml, String name) {
		// The first matching descendant at any depth is used, not only a direct child, so a
		// same-named tag nested earlier in another group would be picked instead.
		return getNodeText(xml.getElementsByTagName(name).item(0));
	}

	private static Element parseDocument(PakEntry entry) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			try {
				// External general and parameter entities are turned off, so entity references
				// cannot pull in content from outside the entry.
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException ignored) {
				// parsers without these features keep their defaults
			}
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(entry.getStream().toInputStream());
			return doc.getDocumentElement();
		} catch (Exception e) {
			// Parse and I/O failures surface as an unchecked RuntimeException wrapping the cause,
			// not as CultureNotFoundException.
			throw new RuntimeException(e);
		}
	}
	
	private static ByteSink parseCultureInfo(Element xml) {
		if (xml.getTagName().equals("CultureInfo")) {
			ByteSink info = new ByteSink();
			info.name = xml.getAttribute("Name");
			// LCID must be a decimal integer; a missing attribute reads as an empty string and
			// parseInt throws NumberFormatException.
			info.lcid = Integer.parseInt(xml.getAttribute("LCID"));
			info.neutralCulture = Boolean.parseBoolean(xml.getAttribute("IsNeutralCulture"));
			// Neutral cultures skip both format sections and keep whatever formats a new ByteSink
			// starts with.
			if (!info.neutralCulture) {
				NodeList children = xml.getChildNodes();
				for (int i = 0; i < children.getLength(); i++) {
					Node n = children.item(i);
					if (n.getNodeType() == Node.ELEMENT_NODE) {
						Element e = (Element) n;
						if (e.getTagName().equals("DateTimeFormat")) {
							// start from the format object of a fresh culture info
							CodecTables dateFormat = new ByteSink().dateTimeFormat;
							// Every integer element in this section must be present and numeric,
							// or parsing the whole culture fails.
							dateFormat.bitsPerChar = Integer.parseInt(getElementText(e, "FirstDayOfWeek"));
							dateFormat.blockLength = Integer.parseInt(getElementText(e, "CalendarWeekRule"));
							dateFormat.encodeTable = getStringArray(e, "EraNames/EraName");
							dateFormat.urlSafeVariants = getStringArray(e, "AbbreviatedEraNames/AbbreviatedEraName");
							dateFormat.abbreviatedDayNames = getStringArray(e, "AbbreviatedDayNames/AbbreviatedDayName");
							dateFormat.groupTokens = getStringArray(e, "AbbreviatedMonthGenitiveNames/AbbreviatedMonthGenitiveName");
							dateFormat.fallbacks = getStringArray(e, "AbbreviatedMonthNames/AbbreviatedMonthName");
							dateFormat.literalPrefixes = getStringArray(e, "DayNames/DayName");
							dateFormat.aliasTable = getStringArray(e, "MonthGenitiveNames/MonthGenitiveName");
							dateFormat.headerTokens = getStringArray(e, "MonthNames/MonthName");
							dateFormat.decodeTable = getStringArray(e, "ShortestDayNames/ShortestDayName");
							dateFormat.pairSeparator = getElementText(e, "AMDesignator");
							dateFormat.ellipsis = getElementText(e, "PMDesignator");
							dateFormat.lineSeparator = getElementText(e, "DateSeparator");
							dateFormat.encodingName = getElementText(e, "TimeSeparator");
							dateFormat.escapeSequence = getElementText(e, "FullDateTimePattern");
							dateFormat.trailerText = getElementText(e, "LongDatePattern");
							dateFormat.lineEnding = getElementText(e, "LongTimePattern");
							dateFormat.version = getElementText(e, "ShortDatePattern");
							dateFormat.commentText = getElementText(e, "ShortTimePattern");
							dateFormat.paddingChar = getElementText(e, "RFC1123Pattern");
							dateFormat.paddingLength = getElementText(e, "SortableDateTimePattern");
							dateFormat.alphabet = getElementText(e, "UniversalSortableDateTimePattern");
							dateFormat.unitName = getElementText(e, "MonthDayPattern");
							dateFormat.endMarker = getElementText(e, "YearMonthPattern");
							dateFormat.extras = getStringArray(e, "AllDateTimePatterns/DateTimePattern");
							HashMap<Character, String[]> decodeMap = new HashMap<Character, String[]>();
								// The three names are the container tag, the per-format group tag
								// and the pattern tag; groups and patterns are matched only as
								// direct children, not deeper descendants.
								String[] path = StringUtils2.splitByChars("AllStandardDateTimePatterns/StandardDateTimePattern/DateTimePattern", '/');
								// getElementsByTagName searches all descendants and the first
								// match in document order wins; the container must exist, since
								// item(0) is null otherwise and getChildNodes then throws.
								NodeList nodes = ((Element)e.getElementsByTagName(path[0]).item(0)).getChildNodes();
								for (int j = 0; j < nodes.getLength(); j++) {
									Node m = nodes.item(j);
									if (m.getNodeType() == Node.ELEMENT_NODE) {
										Element k = (Element)m;
										if (k.getTagName().equals(path[1])
												&& k.getAttribute("Format") != null) {
											List<String> tokens = new ArrayList<String>();
											// Only the first character of the Format attribute is
											// the key, so a later pattern group whose Format
											// starts with the same character replaces the earlier
											// one.
											Character key = k.getAttribute("Format").charAt(0);
											NodeList patternNodes = m.getChildNodes();
											for (int l = 0; l < patternNodes.getLength(); l++) {
												Node p = patternNodes.item(l);
												if (p.getNodeType() == Node.ELEMENT_NODE
														&& ((Element)p).getTagName().equals(path[2])) {
													tokens.add(getNodeText(p));
												}
											}
											// A group with no matching pattern children still gets
											// an entry, mapped to an empty array.
											decodeMap.put(key, tokens.toArray(new String[0]));
										}
									}
								}
							dateFormat.decodeMap = decodeMap;
							info.dateTimeFormat = dateFormat;
						} else if (e.getTagName().equals("NumberFormat")) {
							CodecConfig numberFormat = new ByteSink().numberFormat;
							// As with the date section, numeric elements must parse as integers or
							// the culture is rejected.
							numberFormat.blockSize = Integer.parseInt(getElementText(e, "CurrencyDecimalDigits"));
							numberFormat.separator = getElementText(e, "CurrencyDecimalSeparator");
							numberFormat.prefix = getElementText(e, "CurrencyGroupSeparator");
							numberFormat.currencyNegativePattern = Integer.parseInt(getElementText(e, "CurrencyNegativePattern"));
							numberFormat.offset = Integer.parseInt(getElementText(e, "CurrencyPositivePattern"));
							numberFormat.charset = getElementText(e, "CurrencySymbol");
							numberFormat.minLength = Integer.parseInt(getElementText(e, "NumberDecimalDigits"));
							numberFormat.errorMessage = getElementText(e, "NumberDecimalSeparator");
							numberFormat.terminator = getElementText(e, "NumberGroupSeparator");
							numberFormat.maxLength = Integer.parseInt(getElementText(e, "NumberNegativePattern"));
							numberFormat.flags = Integer.parseInt(getElementText(e, "PercentDecimalDigits"));
							numberFormat.defaultValue = getElementText(e, "PercentDecimalSeparator");
							numberFormat.encoding = getElementText(e, "PercentGroupSeparator");
							numberFormat.labelCount = Integer.parseInt(getElementText(e, "PercentNegativePattern"));
							numberFormat.padding = Integer.parseInt(getElementText(e, "PercentPositivePattern"));
							numberFormat.label = getElementText(e, "PercentSymbol");
							numberFormat.pattern = getElementText(e, "NaNSymbol");
							numberFormat.header = getElementText(e, "NegativeInfinitySymbol");
							numberFormat.footer = getElementText(e, "PositiveInfinitySymbol");
							numberFormat.suffix = getElementText(e, "NegativeSign");
							numberFormat.trailer = getElementText(e, "PositiveSign");
							numberFormat.description = getElementText(e, "PerMilleSymbol");
							numberFormat.aliases = getStringArray(e, "NativeDigits/NativeDigit");
							numberFormat.lengthTable = getIntArray(e, "NumberGroupSizes/NumberGroupSize");
							numberFormat.lengthTable = getIntArray(e, "NumberGroupSizes/NumberGroupSize");
							numberFormat.shiftTable = getIntArray(e, "PercentGroupSizes/PercentGroupSize");
							numberFormat.indexTable = getIntArray(e, "CurrencyGroupSizes/CurrencyGroupSize");
							info.numberFormat = numberFormat;
						}
					}
				}
			}
			return info;
		} else {
			return null;
		}
	}

	private static String getNodeText(Node node) {
		// Only the first child node is read, so text split across several children (text plus
		// CDATA or a comment) yields just its first piece; an empty element yields
		// StringUtils2.EMPTY.
		Node child = node.getFirstChild();
		return child == null ? StringUtils2.EMPTY : child.getNodeValue();
	}

	private static int[] getIntArray(Element xml, String path) {
		String[] xpath = StringUtils2.splitByChars(path, '/');
		List<Integer> data = new ArrayList<Integer>();
		int index = 0;
		// Values keep document order; one non-numeric entry fails the whole array.
		NodeList nodes = ((Element)xml.getElementsByTagName(xpath[0]).item(0)).getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node n = nodes.item(i);
			if (n.getNodeType() == Node.ELEMENT_NODE && ((Element)n).getTagName().equals(xpath[1])) {
				data.add(Integer.parseInt(getNodeText(n)));
			}
		}
		int[] values = new int[data.size()];
		for (int j : data) {
			values[index++] = j;
		}
		return values;
	}

	private static String[] getStringArray(Element xml, String path) {
		String[] xpath = StringUtils2.splitByChars(path, '/');
		List<String> data = new ArrayList<String>();
		NodeList nodes = ((Element)xml.getElementsByTagName(xpath[0]).item(0)).getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node n = nodes.item(i);
			if (n.getNodeType() == Node.ELEMENT_NODE && ((Element)n).getTagName().equals(xpath[1])) {
				data.add(getNodeText(n));
			}
		}
		// An existing container with no matching children gives an empty array rather than null.
		return data.toArray(new String[0]);
	}
	
}
