/*
 * Builds culture formatting data on demand. getCultureInfo opens the packed resource patterns.dat,
 * finds the entry named after the numeric id, parses it as XML and turns the root CultureInfo
 * element into a CultureInfo with its date/time and number formats, caching each success by id.
 * The XML helpers below all read by tag name: a container element is found anywhere beneath a
 * given element, and only its direct children with the expected tag are collected, in document
 * order. Calendar handlers and code pages are looked up by id in static maps, so all state is
 * shared by every caller.
 */
package app.forms.internal.system.support.text.globalization;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.net.compat.system.globalization.TaiwanCalendar;
import app.forms.core.net.compat.system.globalization.Calendar2;
import app.forms.core.net.compat.system.globalization.BuddhistCalendar;
import app.forms.core.net.compat.system.globalization.GregorianCalendar2;
import app.forms.internal.system.lang.exceptions.CultureNotFoundException;
import app.forms.core.internal.platform.system.io.AbstractStream;
import lib.vendor.shaded.core.impl.support.pak.PakArchive;
import lib.vendor.shaded.core.impl.support.pak.PakEntry;
import lib.vendor.shaded.core.impl.support.pak.ResourceLoader;

import app.runtime.lib.dotnet.system.core.globalization.CultureInfo;
import app.runtime.lib.dotnet.system.core.globalization.DateTimeFormatInfo;
import app.runtime.lib.dotnet.system.core.globalization.NumberFormatInfo;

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
	 * Parsed cultures keyed by the id passed to getCultureInfo. Only successful parses are stored,
	 * so a failing id is searched and parsed again on every call.
	 */
	private static HashMap<Integer, CultureInfo> cultureCache = new HashMap<Integer, CultureInfo>();
	private static HashMap<Integer, Calendar2> handlersById = new HashMap<Integer, Calendar2>();
	private static HashMap<Integer, Integer> canonicalIds = new HashMap<Integer, Integer>();
	private static HashMap<Integer, Integer> codePages = new HashMap<Integer, Integer>();
	
	/**
	 * For an unregistered id, a new GregorianCalendar2 is built on each call and is not stored in
	 * the map, so two such calls return different instances.
	 */
	public static Calendar2 getLocaleData(int id) {
		if (handlersById.containsKey(id)) {
			return handlersById.get(id);
		}
		// unknown ids fall back to the Gregorian calendar
		return new GregorianCalendar2();
	}
	
	/**
	 * The id must be present in codePages: a missing key gives null, and unboxing that to int
	 * throws a NullPointerException.
	 */
	public static int getCodePage(int id) {
		return codePages.get(id);
	}
	
	/**
	 * The first request for an id reads the entry named id plus ".xml" from patterns.dat, so id 7
	 * reads 7.xml. Later requests return the same cached instance.
	 */
	public static CultureInfo getCultureInfo(int id) {
		if (!cultureCache.containsKey(id)) {
			AbstractStream resource = ResourceLoader.openResource("System.Globalization", "patterns.dat");
			PakEntry entry = PakArchive.findEntry(resource, id + ".xml");
			CultureInfo cultureInfo = entry == null ? null
					:  parseCultureInfo(parseDocument(entry));
			// Null covers both a missing entry and a root element that is not CultureInfo. Both
			// cases report the entry name, such as 7.xml.
			if (cultureInfo == null) {
				throw new CultureNotFoundException(id + ".xml");
			}
			cultureCache.put(id, cultureInfo);
		}
		return cultureCache.get(id);
	}

	/**
	 * getElementsByTagName searches all descendants, not just children, and this takes the first
	 * match in document order. The named element must exist, since a missing one passes null to
	 * getNodeText.
	 */
	private static String getElementText(Element xml, String name) {
		return getNodeText(xml.getElementsByTagName(name).item(0));
	}

	/**
	 * Returns the root element of the entry's XML. External general and parameter entities are
	 * switched off where the parser supports those SAX feature names, and any parse or I/O failure
	 * is rethrown unchecked, with the cause wrapped.
	 */
	private static Element parseDocument(PakEntry entry) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			try {
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException ignored) {
				// parsers without these features keep their defaults
			}
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(AbstractStream.toInputStream(entry.getStream()));
			return doc.getDocumentElement();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Returns null unless the root tag is exactly CultureInfo. LCID must hold an integer, because
	 * a missing attribute reads as an empty string and parseInt then throws. IsNeutralCulture
	 * counts as true only for the text true in any letter case, so an absent attribute makes the
	 * culture non-neutral.
	 */
	private static CultureInfo parseCultureInfo(Element xml) {
		if (xml.getTagName().equals("CultureInfo")) {
			CultureInfo info = new CultureInfo();
			info.name = xml.getAttribute("Name");
			info.lcid = Integer.parseInt(xml.getAttribute("LCID"));
			info.isNeutralCulture = Boolean.parseBoolean(xml.getAttribute("IsNeutralCulture"));
			// Neutral cultures skip both format sections and keep whatever formats a new CultureInfo
			// starts with.
			if (!info.isNeutralCulture) {
				NodeList children = xml.getChildNodes();
				// Only direct children are scanned, so a format section nested deeper is ignored.
				// If a section appears twice, the later one replaces the earlier.
				for (int i = 0; i < children.getLength(); i++) {
					Node n = children.item(i);
					if (n.getNodeType() == Node.ELEMENT_NODE) {
						Element e = (Element) n;
						if (e.getTagName().equals("DateTimeFormat")) {
							// start from the format object of a fresh culture info
							DateTimeFormatInfo dateFormat = new CultureInfo().dateTimeFormat;
							// Every numeric field goes through parseInt, so a missing or
							// non-numeric value aborts the whole culture with an exception instead
							// of skipping that field.
							dateFormat.firstDayOfWeek = Integer.parseInt(getElementText(e, "FirstDayOfWeek"));
							dateFormat.calendarWeekRule = Integer.parseInt(getElementText(e, "CalendarWeekRule"));
							dateFormat.eraNames = getStringArray(e, "EraNames/EraName");
							dateFormat.abbreviatedEraNames = getStringArray(e, "AbbreviatedEraNames/AbbreviatedEraName");
							dateFormat.abbreviatedDayNames = getStringArray(e, "AbbreviatedDayNames/AbbreviatedDayName");
							dateFormat.abbreviatedMonthGenitiveNames = getStringArray(e, "AbbreviatedMonthGenitiveNames/AbbreviatedMonthGenitiveName");
							dateFormat.abbreviatedMonthNames = getStringArray(e, "AbbreviatedMonthNames/AbbreviatedMonthName");
							dateFormat.dayNames = getStringArray(e, "DayNames/DayName");
							dateFormat.monthGenitiveNames = getStringArray(e, "MonthGenitiveNames/MonthGenitiveName");
							dateFormat.monthNames = getStringArray(e, "MonthNames/MonthName");
							dateFormat.shortestDayNames = getStringArray(e, "ShortestDayNames/ShortestDayName");
							dateFormat.amDesignator = getElementText(e, "AMDesignator");
							dateFormat.pmDesignator = getElementText(e, "PMDesignator");
							dateFormat.dateSeparator = getElementText(e, "DateSeparator");
							dateFormat.timeSeparator = getElementText(e, "TimeSeparator");
							dateFormat.fullDateTimePattern = getElementText(e, "FullDateTimePattern");
							dateFormat.longDatePattern = getElementText(e, "LongDatePattern");
							dateFormat.longTimePattern = getElementText(e, "LongTimePattern");
							dateFormat.shortDatePattern = getElementText(e, "ShortDatePattern");
							dateFormat.shortTimePattern = getElementText(e, "ShortTimePattern");
							dateFormat.rfc1123Pattern = getElementText(e, "RFC1123Pattern");
							dateFormat.sortableDateTimePattern = getElementText(e, "SortableDateTimePattern");
							dateFormat.universalSortableDateTimePattern = getElementText(e, "UniversalSortableDateTimePattern");
							dateFormat.monthDayPattern = getElementText(e, "MonthDayPattern");
							dateFormat.yearMonthPattern = getElementText(e, "YearMonthPattern");
							dateFormat.allDateTimePatterns = getStringArray(e, "AllDateTimePatterns/DateTimePattern");
							// Maps the first character of each standard pattern's Format attribute
							// to its pattern texts. For example, Format="d" with one
							// DateTimePattern child M/d/yyyy gives 'd' mapped to {"M/d/yyyy"}.
							HashMap<Character, String[]> decodeMap = new HashMap<Character, String[]>();
								String[] path = StringUtils2.splitByChars("AllStandardDateTimePatterns/StandardDateTimePattern/DateTimePattern", '/');
								// Only the first AllStandardDateTimePatterns element is read. The
								// next two path segments are matched against direct children, one
								// level at a time.
								NodeList nodes = ((Element)e.getElementsByTagName(path[0]).item(0)).getChildNodes();
								for (int j = 0; j < nodes.getLength(); j++) {
									Node m = nodes.item(j);
									if (m.getNodeType() == Node.ELEMENT_NODE) {
										Element k = (Element)m;
										if (k.getTagName().equals(path[1])
												&& k.getAttribute("Format") != null) {
											List<String> tokens = new ArrayList<String>();
											// The key is only the first character of Format, so
											// the attribute must be non-empty. Two entries whose
											// Format starts with the same character leave only the
											// later one's patterns in the map.
											Character key = k.getAttribute("Format").charAt(0);
											NodeList patternNodes = m.getChildNodes();
											for (int l = 0; l < patternNodes.getLength(); l++) {
												Node p = patternNodes.item(l);
												if (p.getNodeType() == Node.ELEMENT_NODE
														&& ((Element)p).getTagName().equals(path[2])) {
													tokens.add(getNodeText(p));
												}
											}
											decodeMap.put(key, tokens.toArray(new String[0]));
										}
									}
								}
							dateFormat.allStandardDateTimePatterns = decodeMap;
							info.dateTimeFormat = dateFormat;
						} else if (e.getTagName().equals("NumberFormat")) {
							// As in the date section, any field not assigned below keeps the value
							// of a freshly constructed culture's number format.
							NumberFormatInfo numberFormat = new CultureInfo().numberFormat;
							numberFormat.currencyDecimalDigits = Integer.parseInt(getElementText(e, "CurrencyDecimalDigits"));
							numberFormat.currencyDecimalSeparator = getElementText(e, "CurrencyDecimalSeparator");
							numberFormat.currencyGroupSeparator = getElementText(e, "CurrencyGroupSeparator");
							numberFormat.currencyNegativePattern = Integer.parseInt(getElementText(e, "CurrencyNegativePattern"));
							numberFormat.currencyPositivePattern = Integer.parseInt(getElementText(e, "CurrencyPositivePattern"));
							numberFormat.currencySymbol = getElementText(e, "CurrencySymbol");
							numberFormat.numberDecimalDigits = Integer.parseInt(getElementText(e, "NumberDecimalDigits"));
							numberFormat.numberDecimalSeparator = getElementText(e, "NumberDecimalSeparator");
							numberFormat.numberGroupSeparator = getElementText(e, "NumberGroupSeparator");
							numberFormat.numberNegativePattern = Integer.parseInt(getElementText(e, "NumberNegativePattern"));
							numberFormat.percentDecimalDigits = Integer.parseInt(getElementText(e, "PercentDecimalDigits"));
							numberFormat.percentDecimalSeparator = getElementText(e, "PercentDecimalSeparator");
							numberFormat.percentGroupSeparator = getElementText(e, "PercentGroupSeparator");
							numberFormat.percentNegativePattern = Integer.parseInt(getElementText(e, "PercentNegativePattern"));
							numberFormat.percentPositivePattern = Integer.parseInt(getElementText(e, "PercentPositivePattern"));
							numberFormat.percentSymbol = getElementText(e, "PercentSymbol");
							numberFormat.nanSymbol = getElementText(e, "NaNSymbol");
							numberFormat.negativeInfinitySymbol = getElementText(e, "NegativeInfinitySymbol");
							numberFormat.positiveInfinitySymbol = getElementText(e, "PositiveInfinitySymbol");
							numberFormat.negativeSign = getElementText(e, "NegativeSign");
							numberFormat.positiveSign = getElementText(e, "PositiveSign");
							numberFormat.perMilleSymbol = getElementText(e, "PerMilleSymbol");
							numberFormat.nativeDigits = getStringArray(e, "NativeDigits/NativeDigit");
							numberFormat.numberGroupSizes = getIntArray(e, "NumberGroupSizes/NumberGroupSize");
							numberFormat.numberGroupSizes = getIntArray(e, "NumberGroupSizes/NumberGroupSize");
							numberFormat.percentGroupSizes = getIntArray(e, "PercentGroupSizes/PercentGroupSize");
							numberFormat.currencyGroupSizes = getIntArray(e, "CurrencyGroupSizes/CurrencyGroupSize");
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

	/**
	 * Only the first two segments of path are used: the first names the container, which must
	 * exist under xml, and the second names the direct children to parse. For example,
	 * NumberGroupSizes holding NumberGroupSize children 3 and 2 gives {3, 2}, and an empty
	 * container gives an empty array.
	 */
	private static int[] getIntArray(Element xml, String path) {
		String[] xpath = StringUtils2.splitByChars(path, '/');
		List<Integer> data = new ArrayList<Integer>();
		int index = 0;
		NodeList nodes = ((Element)xml.getElementsByTagName(xpath[0]).item(0)).getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node n = nodes.item(i);
			if (n.getNodeType() == Node.ELEMENT_NODE && ((Element)n).getTagName().equals(xpath[1])) {
				// Each matching child must hold integer text. An empty element becomes
				// StringUtils2.EMPTY, which parseInt rejects.
				data.add(Integer.parseInt(getNodeText(n)));
			}
		}
		// Unboxes the list into a primitive array of the same length, keeping document order.
		int[] values = new int[data.size()];
		for (int j : data) {
			values[index++] = j;
		}
		return values;
	}

	/**
	 * Same lookup as getIntArray but keeps the raw texts. An empty child contributes
	 * StringUtils2.EMPTY instead of being dropped, so positions stay aligned with the XML.
	 */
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
		return data.toArray(new String[0]);
	}
	
}
