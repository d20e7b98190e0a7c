/*
 * Maps LCID numbers to culture data from two sources: fixed tables filled once by the static
 * initializer, and per-LCID XML entries read lazily from a packed resource. getCultureInfo checks
 * a synchronized cache. On a miss it reads the entry "<lcid>.xml", passes it through parseXml to
 * parseCultureInfo, and caches the CultureInfo that comes back. parseCultureInfo fills the
 * date-time and number format objects with getElementText, getStringArray and getIntArray, and all
 * three read node text through getText. getCalendar and getSpecificLcid answer straight from the
 * tables and never touch the resource.
 */
package app.runtime.lib.dotnet.system.core.globalization;

import app.forms.core.net.compat.system.globalization.HebrewCalendar;
import app.forms.core.net.compat.system.globalization.Calendar2;
import app.forms.core.net.compat.system.globalization.TaiwanCalendar;
import app.forms.core.net.compat.system.globalization.HijriCalendar;
import app.forms.core.net.compat.system.globalization.JapaneseCalendar;
import app.forms.core.net.compat.system.globalization.GregorianCalendar2;
import app.forms.core.net.compat.system.globalization.BuddhistCalendar;
import app.forms.core.net.compat.system.globalization.UmAlQuraCalendar;
import app.runtime.lib.dotnet.system.core.base.errors.ResourceNotFoundException;
import app.imaging.sdk.internal.core.shared.pak.PakEntry;
import app.imaging.sdk.internal.core.shared.pak.PakReader;
import app.imaging.sdk.internal.core.shared.pak.ResourceLoader;
import app.forms.common.runtime.interop.system.core.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * All members are static. The four LCID tables are filled once by the static initializer during
 * class initialization, and no method here writes to them after that. cultureCache is the only map
 * that changes at run time, and getCultureInfo writes it only while holding that map's monitor.
 */
public final class CultureData {
    // Parsed cultures, keyed by LCID
    private static final HashMap<Integer, CultureInfo> cultureCache = new HashMap();
    // Default calendar per LCID
    private static final HashMap<Integer, Calendar2> parserRules = new HashMap();
    // Calendars available per LCID
    private static final HashMap<Integer, Calendar2[]> parserChains = new HashMap();
    // LCID of the parent culture per LCID
    private static final HashMap<Integer, Integer> neutralLcids = new HashMap();
    // Default specific LCID per neutral LCID
    private static HashMap<Integer, Integer> specificLcids = new HashMap<>();

    static {
        // These are the default calendars, keyed by LCID. Every LCID here also has a chain in
        // parserChains whose entries include a calendar of the same kind. Most defaults are
        // GregorianCalendar2(1). The exceptions are LCIDs 1, 101, 1025 and 1125, which use
        // HijriCalendar; 30 and 1054, which use BuddhistCalendar; and 41 and 1065, which
        // use GregorianCalendar2(12).
        parserRules.put(1, new HijriCalendar());
        // Keys are autoboxed Integers. A later put with the same key would replace the earlier
        // calendar, so each LCID should appear only once in this list for the value written here
        // to be its default.
        parserRules.put(2, new GregorianCalendar2(1));
        parserRules.put(3, new GregorianCalendar2(1));
        parserRules.put(4, new GregorianCalendar2(1));
        parserRules.put(5, new GregorianCalendar2(1));
        parserRules.put(6, new GregorianCalendar2(1));
        parserRules.put(7, new GregorianCalendar2(1));
        parserRules.put(8, new GregorianCalendar2(1));
        parserRules.put(9, new GregorianCalendar2(1));
        parserRules.put(10, new GregorianCalendar2(1));
        parserRules.put(11, new GregorianCalendar2(1));
        parserRules.put(12, new GregorianCalendar2(1));
        parserRules.put(13, new GregorianCalendar2(1));
        parserRules.put(14, new GregorianCalendar2(1));
        parserRules.put(15, new GregorianCalendar2(1));
        parserRules.put(16, new GregorianCalendar2(1));
        parserRules.put(17, new GregorianCalendar2(1));
        parserRules.put(18, new GregorianCalendar2(1));
        parserRules.put(19, new GregorianCalendar2(1));
        parserRules.put(20, new GregorianCalendar2(1));
        parserRules.put(21, new GregorianCalendar2(1));
        parserRules.put(22, new GregorianCalendar2(1));
        parserRules.put(24, new GregorianCalendar2(1));
        parserRules.put(25, new GregorianCalendar2(1));
        parserRules.put(26, new GregorianCalendar2(1));
        parserRules.put(27, new GregorianCalendar2(1));
        parserRules.put(28, new GregorianCalendar2(1));
        parserRules.put(29, new GregorianCalendar2(1));
        parserRules.put(30, new BuddhistCalendar());
        parserRules.put(31, new GregorianCalendar2(1));
        parserRules.put(32, new GregorianCalendar2(1));
        parserRules.put(33, new GregorianCalendar2(1));
        parserRules.put(34, new GregorianCalendar2(1));
        parserRules.put(35, new GregorianCalendar2(1));
        parserRules.put(36, new GregorianCalendar2(1));
        parserRules.put(37, new GregorianCalendar2(1));
        parserRules.put(38, new GregorianCalendar2(1));
        parserRules.put(39, new GregorianCalendar2(1));
        // LCID 41 and its specific 1065 get GregorianCalendar2(12) rather than (1).
        // getCalendar(1065) returns this exact shared object, so any state a caller changes on it
        // is seen by every later caller.
        parserRules.put(41, new GregorianCalendar2(12));
        parserRules.put(42, new GregorianCalendar2(1));
        parserRules.put(43, new GregorianCalendar2(1));
        parserRules.put(44, new GregorianCalendar2(1));
        parserRules.put(45, new GregorianCalendar2(1));
        parserRules.put(47, new GregorianCalendar2(1));
        parserRules.put(54, new GregorianCalendar2(1));
        parserRules.put(55, new GregorianCalendar2(1));
        parserRules.put(56, new GregorianCalendar2(1));
        parserRules.put(57, new GregorianCalendar2(1));
        parserRules.put(62, new GregorianCalendar2(1));
        parserRules.put(63, new GregorianCalendar2(1));
        parserRules.put(64, new GregorianCalendar2(1));
        parserRules.put(65, new GregorianCalendar2(1));
        parserRules.put(67, new GregorianCalendar2(1));
        parserRules.put(68, new GregorianCalendar2(1));
        parserRules.put(70, new GregorianCalendar2(1));
        parserRules.put(71, new GregorianCalendar2(1));
        parserRules.put(73, new GregorianCalendar2(1));
        parserRules.put(74, new GregorianCalendar2(1));
        parserRules.put(75, new GregorianCalendar2(1));
        parserRules.put(78, new GregorianCalendar2(1));
        parserRules.put(79, new GregorianCalendar2(1));
        parserRules.put(80, new GregorianCalendar2(1));
        parserRules.put(86, new GregorianCalendar2(1));
        parserRules.put(87, new GregorianCalendar2(1));
        parserRules.put(90, new GregorianCalendar2(1));
        // LCID 101 gets a HijriCalendar like 1 does. Its specific 1125, which neutralLcids maps
        // back to 101, is also given a HijriCalendar further down.
        parserRules.put(101, new HijriCalendar());
        parserRules.put(127, new GregorianCalendar2(1));
        parserRules.put(1025, new HijriCalendar());
        parserRules.put(1026, new GregorianCalendar2(1));
        parserRules.put(1027, new GregorianCalendar2(1));
        parserRules.put(1028, new GregorianCalendar2(1));
        parserRules.put(1029, new GregorianCalendar2(1));
        parserRules.put(1030, new GregorianCalendar2(1));
        parserRules.put(1031, new GregorianCalendar2(1));
        parserRules.put(1032, new GregorianCalendar2(1));
        parserRules.put(1033, new GregorianCalendar2(1));
        parserRules.put(1035, new GregorianCalendar2(1));
        parserRules.put(1036, new GregorianCalendar2(1));
        parserRules.put(1037, new GregorianCalendar2(1));
        parserRules.put(1038, new GregorianCalendar2(1));
        parserRules.put(1039, new GregorianCalendar2(1));
        parserRules.put(1040, new GregorianCalendar2(1));
        parserRules.put(1041, new GregorianCalendar2(1));
        parserRules.put(1042, new GregorianCalendar2(1));
        parserRules.put(1043, new GregorianCalendar2(1));
        parserRules.put(1044, new GregorianCalendar2(1));
        parserRules.put(1045, new GregorianCalendar2(1));
        parserRules.put(1046, new GregorianCalendar2(1));
        parserRules.put(1048, new GregorianCalendar2(1));
        parserRules.put(1049, new GregorianCalendar2(1));
        parserRules.put(1050, new GregorianCalendar2(1));
        parserRules.put(1051, new GregorianCalendar2(1));
        parserRules.put(1052, new GregorianCalendar2(1));
        parserRules.put(1053, new GregorianCalendar2(1));
        parserRules.put(1054, new BuddhistCalendar());
        parserRules.put(1055, new GregorianCalendar2(1));
        parserRules.put(1056, new GregorianCalendar2(1));
        parserRules.put(1057, new GregorianCalendar2(1));
        parserRules.put(1058, new GregorianCalendar2(1));
        parserRules.put(1059, new GregorianCalendar2(1));
        parserRules.put(1060, new GregorianCalendar2(1));
        parserRules.put(1061, new GregorianCalendar2(1));
        parserRules.put(1062, new GregorianCalendar2(1));
        parserRules.put(1063, new GregorianCalendar2(1));
        parserRules.put(1065, new GregorianCalendar2(12));
        parserRules.put(1066, new GregorianCalendar2(1));
        parserRules.put(1067, new GregorianCalendar2(1));
        parserRules.put(1068, new GregorianCalendar2(1));
        parserRules.put(1069, new GregorianCalendar2(1));
        parserRules.put(1071, new GregorianCalendar2(1));
        parserRules.put(1078, new GregorianCalendar2(1));
        parserRules.put(1079, new GregorianCalendar2(1));
        parserRules.put(1080, new GregorianCalendar2(1));
        parserRules.put(1081, new GregorianCalendar2(1));
        parserRules.put(1086, new GregorianCalendar2(1));
        parserRules.put(1087, new GregorianCalendar2(1));
        parserRules.put(1088, new GregorianCalendar2(1));
        parserRules.put(1089, new GregorianCalendar2(1));
        parserRules.put(1091, new GregorianCalendar2(1));
        parserRules.put(1092, new GregorianCalendar2(1));
        parserRules.put(1094, new GregorianCalendar2(1));
        parserRules.put(1095, new GregorianCalendar2(1));
        parserRules.put(1097, new GregorianCalendar2(1));
        parserRules.put(1098, new GregorianCalendar2(1));
        parserRules.put(1099, new GregorianCalendar2(1));
        parserRules.put(1102, new GregorianCalendar2(1));
        parserRules.put(1103, new GregorianCalendar2(1));
        parserRules.put(1104, new GregorianCalendar2(1));
        parserRules.put(1110, new GregorianCalendar2(1));
        parserRules.put(1111, new GregorianCalendar2(1));
        parserRules.put(1114, new GregorianCalendar2(1));
        parserRules.put(1125, new HijriCalendar());
        // 2049 and the other specific LCIDs whose parent in neutralLcids is 1 (3073, 4097 and so
        // on) default to GregorianCalendar2(1), while 1 itself and 1025 default to HijriCalendar.
        // getCalendar reads only this map, so getCalendar(2049) yields the Gregorian instance and
        // never inherits its parent's Hijri default.
        parserRules.put(2049, new GregorianCalendar2(1));
        parserRules.put(2052, new GregorianCalendar2(1));
        parserRules.put(2055, new GregorianCalendar2(1));
        parserRules.put(2057, new GregorianCalendar2(1));
        parserRules.put(2058, new GregorianCalendar2(1));
        parserRules.put(2060, new GregorianCalendar2(1));
        parserRules.put(2064, new GregorianCalendar2(1));
        parserRules.put(2067, new GregorianCalendar2(1));
        parserRules.put(2068, new GregorianCalendar2(1));
        parserRules.put(2070, new GregorianCalendar2(1));
        parserRules.put(2074, new GregorianCalendar2(1));
        parserRules.put(2077, new GregorianCalendar2(1));
        parserRules.put(2092, new GregorianCalendar2(1));
        parserRules.put(2110, new GregorianCalendar2(1));
        parserRules.put(2115, new GregorianCalendar2(1));
        parserRules.put(3073, new GregorianCalendar2(1));
        parserRules.put(3076, new GregorianCalendar2(1));
        parserRules.put(3079, new GregorianCalendar2(1));
        parserRules.put(3081, new GregorianCalendar2(1));
        parserRules.put(3082, new GregorianCalendar2(1));
        parserRules.put(3084, new GregorianCalendar2(1));
        parserRules.put(3098, new GregorianCalendar2(1));
        parserRules.put(4097, new GregorianCalendar2(1));
        parserRules.put(4100, new GregorianCalendar2(1));
        parserRules.put(4103, new GregorianCalendar2(1));
        parserRules.put(4105, new GregorianCalendar2(1));
        parserRules.put(4106, new GregorianCalendar2(1));
        parserRules.put(4108, new GregorianCalendar2(1));
        parserRules.put(5121, new GregorianCalendar2(1));
        parserRules.put(5124, new GregorianCalendar2(1));
        parserRules.put(5127, new GregorianCalendar2(1));
        parserRules.put(5129, new GregorianCalendar2(1));
        parserRules.put(5130, new GregorianCalendar2(1));
        parserRules.put(5132, new GregorianCalendar2(1));
        parserRules.put(6145, new GregorianCalendar2(1));
        parserRules.put(6153, new GregorianCalendar2(1));
        parserRules.put(6154, new GregorianCalendar2(1));
        parserRules.put(6156, new GregorianCalendar2(1));
        parserRules.put(7169, new GregorianCalendar2(1));
        parserRules.put(7177, new GregorianCalendar2(1));
        parserRules.put(7178, new GregorianCalendar2(1));
        parserRules.put(8193, new GregorianCalendar2(1));
        parserRules.put(8201, new GregorianCalendar2(1));
        parserRules.put(8202, new GregorianCalendar2(1));
        parserRules.put(9217, new GregorianCalendar2(1));
        parserRules.put(9225, new GregorianCalendar2(1));
        parserRules.put(9226, new GregorianCalendar2(1));
        parserRules.put(10241, new GregorianCalendar2(1));
        parserRules.put(10249, new GregorianCalendar2(1));
        parserRules.put(10250, new GregorianCalendar2(1));
        parserRules.put(11265, new GregorianCalendar2(1));
        parserRules.put(11273, new GregorianCalendar2(1));
        parserRules.put(11274, new GregorianCalendar2(1));
        parserRules.put(12289, new GregorianCalendar2(1));
        parserRules.put(12297, new GregorianCalendar2(1));
        parserRules.put(12298, new GregorianCalendar2(1));
        parserRules.put(13313, new GregorianCalendar2(1));
        parserRules.put(13321, new GregorianCalendar2(1));
        parserRules.put(13322, new GregorianCalendar2(1));
        parserRules.put(14337, new GregorianCalendar2(1));
        parserRules.put(14346, new GregorianCalendar2(1));
        parserRules.put(15361, new GregorianCalendar2(1));
        parserRules.put(15370, new GregorianCalendar2(1));
        parserRules.put(16385, new GregorianCalendar2(1));
        parserRules.put(16394, new GregorianCalendar2(1));
        parserRules.put(17418, new GregorianCalendar2(1));
        parserRules.put(18442, new GregorianCalendar2(1));
        parserRules.put(19466, new GregorianCalendar2(1));
        parserRules.put(20490, new GregorianCalendar2(1));
        // 31748 and 31770 end the numeric run. They are parents in neutralLcids (31748 for 1028,
        // 3076 and 5124; 31770 for 2074 and 3098) and keep their own default here.
        parserRules.put(31748, new GregorianCalendar2(1));
        parserRules.put(31770, new GregorianCalendar2(1));
        // From here the keys are no longer in ascending order. HashMap ignores insertion order, so
        // an entry's position in this list would only matter if a key were repeated, in which case
        // the later put wins.
        parserRules.put(6203, new GregorianCalendar2(1));
        parserRules.put(7194, new GregorianCalendar2(1));
        parserRules.put(1077, new GregorianCalendar2(1));
        parserRules.put(1076, new GregorianCalendar2(1));
        parserRules.put(1122, new GregorianCalendar2(1));
        parserRules.put(1074, new GregorianCalendar2(1));
        parserRules.put(2107, new GregorianCalendar2(1));
        parserRules.put(7227, new GregorianCalendar2(1));
        parserRules.put(4122, new GregorianCalendar2(1));
        parserRules.put(9275, new GregorianCalendar2(1));
        parserRules.put(3179, new GregorianCalendar2(1));
        parserRules.put(3131, new GregorianCalendar2(1));
        parserRules.put(8251, new GregorianCalendar2(1));
        parserRules.put(1106, new GregorianCalendar2(1));
        parserRules.put(5146, new GregorianCalendar2(1));
        parserRules.put(8218, new GregorianCalendar2(1));
        parserRules.put(1124, new GregorianCalendar2(1));
        parserRules.put(4155, new GregorianCalendar2(1));
        parserRules.put(1146, new GregorianCalendar2(1));
        parserRules.put(2141, new GregorianCalendar2(1));
        parserRules.put(1153, new GregorianCalendar2(1));
        parserRules.put(2155, new GregorianCalendar2(1));
        parserRules.put(2108, new GregorianCalendar2(1));
        parserRules.put(6170, new GregorianCalendar2(1));
        parserRules.put(1148, new GregorianCalendar2(1));
        parserRules.put(5179, new GregorianCalendar2(1));
        parserRules.put(1134, new GregorianCalendar2(1));
        parserRules.put(1132, new GregorianCalendar2(1));
        parserRules.put(1131, new GregorianCalendar2(1));
        parserRules.put(1083, new GregorianCalendar2(1));
        parserRules.put(1082, new GregorianCalendar2(1));
        parserRules.put(1047, new GregorianCalendar2(1));
        // These arrays list, per LCID, the calendars that are available. Each is a new instance
        // and is not shared with parserRules. In most chains the first element matches that LCID's
        // default in parserRules. Exceptions include 2049, 3073 and similar LCIDs: their chain
        // starts with GregorianCalendar2(1) while parserRules gives them GregorianCalendar2(1) as well, and
        // the chain's order is kept as it stands.
        parserChains.put(1, new Calendar2[]{new HijriCalendar(), new GregorianCalendar2(2), new GregorianCalendar2(9), new GregorianCalendar2(10), new GregorianCalendar2(1), new GregorianCalendar2(12)});
        // Most neutral LCIDs from 2 upward have a chain holding a single GregorianCalendar2(1). A
        // one-element chain lists only the calendar that is also the LCID's default.
        parserChains.put(2, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(3, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(4, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(5, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(6, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(7, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(8, new Calendar2[]{new GregorianCalendar2(1)});
        // LCID 9 and several specifics that neutralLcids maps to 9 (1033, 2057, 3081, 4105 and
        // others) add GregorianCalendar2(2) after the default (1).
        parserChains.put(9, new Calendar2[]{new GregorianCalendar2(1), new GregorianCalendar2(2)});
        parserChains.put(10, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(11, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(12, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(13, new Calendar2[]{new GregorianCalendar2(1), new HebrewCalendar()});
        parserChains.put(14, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(15, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(16, new Calendar2[]{new GregorianCalendar2(1)});
        // For 17 and 1041 the chain puts GregorianCalendar2(1), their default, first and
        // JapaneseCalendar second. A reader of this array that takes index 0 gets the Gregorian
        // instance, not the Japanese one.
        parserChains.put(17, new Calendar2[]{new GregorianCalendar2(1), new JapaneseCalendar(), new GregorianCalendar2(2)});
        parserChains.put(18, new Calendar2[]{new GregorianCalendar2(1), new KoreanCalendar(), new GregorianCalendar2(2)});
        parserChains.put(19, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(20, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(21, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(22, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(24, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(25, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(26, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(27, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(28, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(29, new Calendar2[]{new GregorianCalendar2(1)});
        // For 30 and 1054, BuddhistCalendar comes first, the same kind as their parserRules
        // default, with GregorianCalendar2(1) as the alternative.
        parserChains.put(30, new Calendar2[]{new BuddhistCalendar(), new GregorianCalendar2(1)});
        parserChains.put(31, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(32, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(33, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(34, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(35, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(36, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(37, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(38, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(39, new Calendar2[]{new GregorianCalendar2(1)});
        // The chain for 41 begins with GregorianCalendar2(12), the same variant as its default,
        // and also offers HijriCalendar and GregorianCalendar2(11). 1065 repeats this exact list.
        parserChains.put(41, new Calendar2[]{new GregorianCalendar2(12), new GregorianCalendar2(2), new GregorianCalendar2(1), new HijriCalendar(), new GregorianCalendar2(11)});
        parserChains.put(42, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(43, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(44, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(45, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(47, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(54, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(55, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(56, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(57, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(62, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(63, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(64, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(65, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(67, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(68, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(70, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(71, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(73, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(74, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(75, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(78, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(79, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(80, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(86, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(87, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(90, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(101, new Calendar2[]{new HijriCalendar(), new GregorianCalendar2(1)});
        parserChains.put(127, new Calendar2[]{new GregorianCalendar2(1)});
        // 1025 is the only chain here that starts with HijriCalendar and also lists
        // UmAlQuraCalendar. Index 0 matches its HijriCalendar default in parserRules.
        parserChains.put(1025, new Calendar2[]{new HijriCalendar(), new UmAlQuraCalendar(), new GregorianCalendar2(2), new GregorianCalendar2(9), new GregorianCalendar2(10), new GregorianCalendar2(1), new GregorianCalendar2(12)});
        parserChains.put(1026, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(1027, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(1028, new Calendar2[]{new GregorianCalendar2(1), new GregorianCalendar2(2), new TaiwanCalendar()});
        parserChains.put(1029, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(1030, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(1031, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(1032, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(1033, new Calendar2[]{new GregorianCalendar2(1), new GregorianCalendar2(2)});
        parserChains.put(1035, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(1036, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(1037, new Calendar2[]{new GregorianCalendar2(1), new HebrewCalendar()});
        parserChains.put(1038, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(1039, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(1040, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(1041, new Calendar2[]{new GregorianCalendar2(1), new JapaneseCalendar(), new GregorianCalendar2(2)});
        parserChains.put(1042, new Calendar2[]{new GregorianCalendar2(1), new KoreanCalendar(), new GregorianCalendar2(2)});
        parserChains.put(1043, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(1044, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(1045, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(1046, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(1048, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(1049, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(1050, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(1051, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(1052, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(1053, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(1054, new Calendar2[]{new BuddhistCalendar(), new GregorianCalendar2(1)});
        parserChains.put(1055, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(1056, new Calendar2[]{new GregorianCalendar2(1), new GregorianCalendar2(2), new HijriCalendar()});
        parserChains.put(1057, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(1058, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(1059, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(1060, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(1061, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(1062, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(1063, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(1065, new Calendar2[]{new GregorianCalendar2(12), new GregorianCalendar2(2), new GregorianCalendar2(1), new HijriCalendar(), new GregorianCalendar2(11)});
        parserChains.put(1066, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(1067, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(1068, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(1069, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(1071, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(1078, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(1079, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(1080, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(1081, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(1086, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(1087, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(1088, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(1089, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(1091, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(1092, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(1094, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(1095, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(1097, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(1098, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(1099, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(1102, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(1103, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(1104, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(1110, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(1111, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(1114, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(1125, new Calendar2[]{new HijriCalendar(), new GregorianCalendar2(1)});
        // The specifics parented by 1 from 2049 onward all start with GregorianCalendar2(1). They
        // differ in the order of UmAlQuraCalendar and HijriCalendar and in which of the variants
        // (10), (11) and (12) they list. For example, 2049 lists (11) and (12), 3073 lists (10)
        // and (12), and 5121 lists (10) and (11).
        parserChains.put(2049, new Calendar2[]{new GregorianCalendar2(1), new UmAlQuraCalendar(), new HijriCalendar(), new GregorianCalendar2(2), new GregorianCalendar2(9), new GregorianCalendar2(11), new GregorianCalendar2(12)});
        parserChains.put(2052, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(2055, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(2057, new Calendar2[]{new GregorianCalendar2(1), new GregorianCalendar2(2)});
        parserChains.put(2058, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(2060, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(2064, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(2067, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(2068, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(2070, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(2074, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(2077, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(2092, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(2110, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(2115, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(3073, new Calendar2[]{new GregorianCalendar2(1), new UmAlQuraCalendar(), new HijriCalendar(), new GregorianCalendar2(2), new GregorianCalendar2(9), new GregorianCalendar2(10), new GregorianCalendar2(12)});
        parserChains.put(3076, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(3079, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(3081, new Calendar2[]{new GregorianCalendar2(1), new GregorianCalendar2(2)});
        parserChains.put(3082, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(3084, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(3098, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(4097, new Calendar2[]{new GregorianCalendar2(1), new HijriCalendar(), new UmAlQuraCalendar(), new GregorianCalendar2(2), new GregorianCalendar2(9), new GregorianCalendar2(10), new GregorianCalendar2(12)});
        parserChains.put(4100, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(4103, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(4105, new Calendar2[]{new GregorianCalendar2(1), new GregorianCalendar2(2)});
        parserChains.put(4106, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(4108, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(5121, new Calendar2[]{new GregorianCalendar2(1), new HijriCalendar(), new UmAlQuraCalendar(), new GregorianCalendar2(2), new GregorianCalendar2(9), new GregorianCalendar2(10), new GregorianCalendar2(11)});
        parserChains.put(5124, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(5127, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(5129, new Calendar2[]{new GregorianCalendar2(1), new GregorianCalendar2(2)});
        parserChains.put(5130, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(5132, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(6145, new Calendar2[]{new GregorianCalendar2(1), new HijriCalendar(), new UmAlQuraCalendar(), new GregorianCalendar2(2), new GregorianCalendar2(9), new GregorianCalendar2(10), new GregorianCalendar2(11)});
        parserChains.put(6153, new Calendar2[]{new GregorianCalendar2(1), new GregorianCalendar2(2)});
        parserChains.put(6154, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(6156, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(7169, new Calendar2[]{new GregorianCalendar2(1), new HijriCalendar(), new UmAlQuraCalendar(), new GregorianCalendar2(2), new GregorianCalendar2(9), new GregorianCalendar2(10), new GregorianCalendar2(11)});
        parserChains.put(7177, new Calendar2[]{new GregorianCalendar2(1), new GregorianCalendar2(2)});
        parserChains.put(7178, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(8193, new Calendar2[]{new GregorianCalendar2(1), new HijriCalendar(), new UmAlQuraCalendar(), new GregorianCalendar2(2), new GregorianCalendar2(9), new GregorianCalendar2(10), new GregorianCalendar2(12)});
        parserChains.put(8201, new Calendar2[]{new GregorianCalendar2(1), new GregorianCalendar2(2)});
        parserChains.put(8202, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(9217, new Calendar2[]{new GregorianCalendar2(1), new UmAlQuraCalendar(), new HijriCalendar(), new GregorianCalendar2(2), new GregorianCalendar2(9), new GregorianCalendar2(10), new GregorianCalendar2(12)});
        parserChains.put(9225, new Calendar2[]{new GregorianCalendar2(1), new GregorianCalendar2(2)});
        parserChains.put(9226, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(10241, new Calendar2[]{new GregorianCalendar2(1), new UmAlQuraCalendar(), new HijriCalendar(), new GregorianCalendar2(2), new GregorianCalendar2(9), new GregorianCalendar2(11), new GregorianCalendar2(12)});
        parserChains.put(10249, new Calendar2[]{new GregorianCalendar2(1), new GregorianCalendar2(2)});
        parserChains.put(10250, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(11265, new Calendar2[]{new GregorianCalendar2(1), new UmAlQuraCalendar(), new HijriCalendar(), new GregorianCalendar2(2), new GregorianCalendar2(9), new GregorianCalendar2(11), new GregorianCalendar2(12)});
        parserChains.put(11273, new Calendar2[]{new GregorianCalendar2(1), new GregorianCalendar2(2)});
        parserChains.put(11274, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(12289, new Calendar2[]{new GregorianCalendar2(1), new UmAlQuraCalendar(), new HijriCalendar(), new GregorianCalendar2(2), new GregorianCalendar2(9), new GregorianCalendar2(11), new GregorianCalendar2(12)});
        parserChains.put(12297, new Calendar2[]{new GregorianCalendar2(1), new GregorianCalendar2(2)});
        parserChains.put(12298, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(13313, new Calendar2[]{new GregorianCalendar2(1), new HijriCalendar(), new UmAlQuraCalendar(), new GregorianCalendar2(2), new GregorianCalendar2(9), new GregorianCalendar2(10), new GregorianCalendar2(12)});
        parserChains.put(13321, new Calendar2[]{new GregorianCalendar2(1), new GregorianCalendar2(2)});
        parserChains.put(13322, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(14337, new Calendar2[]{new GregorianCalendar2(1), new UmAlQuraCalendar(), new HijriCalendar(), new GregorianCalendar2(2), new GregorianCalendar2(9), new GregorianCalendar2(10), new GregorianCalendar2(12)});
        parserChains.put(14346, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(15361, new Calendar2[]{new GregorianCalendar2(1), new UmAlQuraCalendar(), new HijriCalendar(), new GregorianCalendar2(2), new GregorianCalendar2(9), new GregorianCalendar2(10), new GregorianCalendar2(12)});
        parserChains.put(15370, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(16385, new Calendar2[]{new GregorianCalendar2(1), new UmAlQuraCalendar(), new HijriCalendar(), new GregorianCalendar2(2), new GregorianCalendar2(9), new GregorianCalendar2(10), new GregorianCalendar2(12)});
        parserChains.put(16394, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(17418, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(18442, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(19466, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(20490, new Calendar2[]{new GregorianCalendar2(1)});
        // 31748 has a two-element chain like the specifics parented by 9, while 31770 has only
        // GregorianCalendar2(1).
        parserChains.put(31748, new Calendar2[]{new GregorianCalendar2(1), new GregorianCalendar2(2)});
        parserChains.put(31770, new Calendar2[]{new GregorianCalendar2(1)});
        // The trailing LCIDs from 6203 on have chains here and defaults in parserRules. Their
        // neutralLcids entries mostly point straight to 127, but 4122 points to 26.
        parserChains.put(6203, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(7194, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(1077, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(1076, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(1122, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(1074, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(2107, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(7227, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(4122, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(9275, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(3179, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(3131, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(8251, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(1106, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(5146, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(8218, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(1124, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(4155, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(1146, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(2141, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(1153, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(2155, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(2108, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(6170, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(1148, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(5179, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(1134, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(1132, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(1131, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(1083, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(1082, new Calendar2[]{new GregorianCalendar2(1)});
        parserChains.put(1047, new Calendar2[]{new GregorianCalendar2(1)});
        // This table maps each LCID to its parent. Neutral LCIDs point to 127, and 127 points to
        // itself, which ends any walk up the chain. LCIDs 4 and 31748 also map to themselves.
        // Several LCIDs here have no entry in parserRules, so getCalendar falls back to a plain
        // GregorianCalendar2 for them.
        neutralLcids.put(1, 127);
        neutralLcids.put(2, 127);
        neutralLcids.put(3, 127);
        // 4 maps to itself, so a walk from 2052 or 4100 goes to 4 and stops there without reaching
        // 127. Code that walks this table must stop when an LCID equals its own parent, not only
        // when it reaches 127.
        neutralLcids.put(4, 4);
        neutralLcids.put(5, 127);
        neutralLcids.put(6, 127);
        neutralLcids.put(7, 127);
        neutralLcids.put(8, 127);
        neutralLcids.put(9, 127);
        neutralLcids.put(10, 127);
        neutralLcids.put(11, 127);
        neutralLcids.put(12, 127);
        neutralLcids.put(13, 127);
        neutralLcids.put(14, 127);
        neutralLcids.put(15, 127);
        neutralLcids.put(16, 127);
        neutralLcids.put(17, 127);
        neutralLcids.put(18, 127);
        neutralLcids.put(19, 127);
        neutralLcids.put(20, 127);
        neutralLcids.put(21, 127);
        neutralLcids.put(22, 127);
        neutralLcids.put(24, 127);
        neutralLcids.put(25, 127);
        neutralLcids.put(26, 127);
        neutralLcids.put(27, 127);
        neutralLcids.put(28, 127);
        neutralLcids.put(29, 127);
        neutralLcids.put(30, 127);
        neutralLcids.put(31, 127);
        neutralLcids.put(32, 127);
        neutralLcids.put(33, 127);
        neutralLcids.put(34, 127);
        neutralLcids.put(35, 127);
        neutralLcids.put(36, 127);
        neutralLcids.put(37, 127);
        neutralLcids.put(38, 127);
        neutralLcids.put(39, 127);
        neutralLcids.put(41, 127);
        neutralLcids.put(42, 127);
        neutralLcids.put(43, 127);
        neutralLcids.put(44, 127);
        neutralLcids.put(45, 127);
        neutralLcids.put(47, 127);
        neutralLcids.put(54, 127);
        neutralLcids.put(55, 127);
        neutralLcids.put(56, 127);
        neutralLcids.put(57, 127);
        neutralLcids.put(62, 127);
        neutralLcids.put(63, 127);
        neutralLcids.put(64, 127);
        neutralLcids.put(65, 127);
        neutralLcids.put(67, 127);
        neutralLcids.put(68, 127);
        neutralLcids.put(70, 127);
        neutralLcids.put(71, 127);
        neutralLcids.put(73, 127);
        neutralLcids.put(74, 127);
        neutralLcids.put(75, 127);
        neutralLcids.put(78, 127);
        neutralLcids.put(79, 127);
        neutralLcids.put(80, 127);
        neutralLcids.put(86, 127);
        neutralLcids.put(87, 127);
        neutralLcids.put(90, 127);
        neutralLcids.put(101, 127);
        // 127 is its own parent. A walk from any neutral LCID mapped to 127 ends after one step,
        // for example 12 to 127 and then 127 to 127.
        neutralLcids.put(127, 127);

        // From here the keys are mostly specific LCIDs mapped to their neutral parents. For
        // example, 1025 maps to 1 and then 1 maps to 127, so two steps reach the root, and
        // specificLcids maps 1 back to 1025.
        neutralLcids.put(1025, 1);
        neutralLcids.put(1026, 2);
        neutralLcids.put(1027, 3);
        // 1028 goes to 31748, which maps to itself in its own entry further down, so this walk
        // ends at 31748 after one step. 3076 and 5124 share that parent.
        neutralLcids.put(1028, 31748);
        neutralLcids.put(1029, 5);
        neutralLcids.put(1030, 6);
        neutralLcids.put(1031, 7);
        neutralLcids.put(1032, 8);
        // 1033 and 9 round-trip with specificLcids: 1033 maps to 9 here and specificLcids maps 9
        // back to 1033. Other pairs need not: 2057 also maps to 9, yet getSpecificLcid(9) returns
        // 1033.
        neutralLcids.put(1033, 9);
        neutralLcids.put(1035, 11);
        neutralLcids.put(1036, 12);
        neutralLcids.put(1037, 13);
        neutralLcids.put(1038, 14);
        neutralLcids.put(1039, 15);
        neutralLcids.put(1040, 16);
        neutralLcids.put(1041, 17);
        neutralLcids.put(1042, 18);
        neutralLcids.put(1043, 19);
        neutralLcids.put(1044, 20);
        neutralLcids.put(1045, 21);
        neutralLcids.put(1046, 22);
        neutralLcids.put(1048, 24);
        neutralLcids.put(1049, 25);
        neutralLcids.put(1050, 26);
        neutralLcids.put(1051, 27);
        neutralLcids.put(1052, 28);
        neutralLcids.put(1053, 29);
        neutralLcids.put(1054, 30);
        neutralLcids.put(1055, 31);
        neutralLcids.put(1056, 32);
        neutralLcids.put(1057, 33);
        neutralLcids.put(1058, 34);
        neutralLcids.put(1059, 35);
        neutralLcids.put(1060, 36);
        neutralLcids.put(1061, 37);
        neutralLcids.put(1062, 38);
        neutralLcids.put(1063, 39);
        neutralLcids.put(1065, 41);
        neutralLcids.put(1066, 42);
        neutralLcids.put(1067, 43);
        neutralLcids.put(1068, 44);
        neutralLcids.put(1069, 45);
        neutralLcids.put(1071, 47);
        neutralLcids.put(1078, 54);
        neutralLcids.put(1079, 55);
        neutralLcids.put(1080, 56);
        neutralLcids.put(1081, 57);
        neutralLcids.put(1086, 62);
        neutralLcids.put(1087, 63);
        neutralLcids.put(1088, 64);
        neutralLcids.put(1089, 65);
        neutralLcids.put(1091, 67);
        neutralLcids.put(1092, 68);
        neutralLcids.put(1094, 70);
        neutralLcids.put(1095, 71);
        neutralLcids.put(1097, 73);
        neutralLcids.put(1098, 74);
        neutralLcids.put(1099, 75);
        neutralLcids.put(1102, 78);
        neutralLcids.put(1103, 79);
        neutralLcids.put(1104, 80);
        neutralLcids.put(1110, 86);
        neutralLcids.put(1111, 87);
        neutralLcids.put(1114, 90);
        neutralLcids.put(1125, 101);
        neutralLcids.put(2049, 1);
        // 2052 maps to 4 and specificLcids maps 4 back to 2052. For this neutral, the default
        // specific LCID breaks the pattern of 1024 plus the neutral value seen for most others:
        // 1024 + 4 = 1028, which maps to 31748 instead.
        neutralLcids.put(2052, 4);
        neutralLcids.put(2055, 7);
        neutralLcids.put(2057, 9);
        // 2058 and the other specific LCIDs mapped to 10, from 3082 up to 21514, share this
        // parent. specificLcids picks 3082 as the default for 10, and 1034 appears in none of
        // these tables.
        neutralLcids.put(2058, 10);
        neutralLcids.put(2060, 12);
        neutralLcids.put(2064, 16);
        neutralLcids.put(2067, 19);
        neutralLcids.put(2068, 20);
        neutralLcids.put(2070, 22);
        // 2074 and 3098 point to 31770, which points to 127, so their walk takes two steps.
        // specificLcids maps 31770 back to 2074.
        neutralLcids.put(2074, 31770);
        neutralLcids.put(2077, 29);
        neutralLcids.put(2092, 44);
        neutralLcids.put(2110, 62);
        neutralLcids.put(2115, 67);
        neutralLcids.put(3073, 1);
        neutralLcids.put(3076, 31748);
        neutralLcids.put(3079, 7);
        neutralLcids.put(3081, 9);
        neutralLcids.put(3082, 10);
        neutralLcids.put(3084, 12);
        neutralLcids.put(3098, 31770);
        neutralLcids.put(4097, 1);
        neutralLcids.put(4100, 4);
        neutralLcids.put(4103, 7);
        neutralLcids.put(4105, 9);
        neutralLcids.put(4106, 10);
        neutralLcids.put(4108, 12);
        neutralLcids.put(5121, 1);
        neutralLcids.put(5124, 31748);
        neutralLcids.put(5127, 7);
        neutralLcids.put(5129, 9);
        neutralLcids.put(5130, 10);
        neutralLcids.put(5132, 12);
        neutralLcids.put(6145, 1);
        neutralLcids.put(6153, 9);
        neutralLcids.put(6154, 10);
        neutralLcids.put(6156, 12);
        neutralLcids.put(7169, 1);
        neutralLcids.put(7177, 9);
        neutralLcids.put(7178, 10);
        neutralLcids.put(8193, 1);
        neutralLcids.put(8201, 9);
        neutralLcids.put(8202, 10);
        neutralLcids.put(9217, 1);
        neutralLcids.put(9225, 9);
        neutralLcids.put(9226, 10);
        neutralLcids.put(10241, 1);
        neutralLcids.put(10249, 9);
        neutralLcids.put(10250, 10);
        neutralLcids.put(11265, 1);
        neutralLcids.put(11273, 9);
        neutralLcids.put(11274, 10);
        neutralLcids.put(12289, 1);
        neutralLcids.put(12297, 9);
        neutralLcids.put(12298, 10);
        neutralLcids.put(13313, 1);
        neutralLcids.put(13321, 9);
        neutralLcids.put(13322, 10);
        neutralLcids.put(14337, 1);
        neutralLcids.put(14346, 10);
        neutralLcids.put(15361, 1);
        neutralLcids.put(15370, 10);
        neutralLcids.put(16385, 1);
        neutralLcids.put(16394, 10);
        neutralLcids.put(17418, 10);
        neutralLcids.put(18442, 10);
        neutralLcids.put(19466, 10);
        neutralLcids.put(20490, 10);
        // 31748 is its own parent, like 4 and 127. getSpecificLcid(31748) returns 3076, which this
        // table maps back to 31748.
        neutralLcids.put(31748, 31748);
        neutralLcids.put(31770, 127);
        // Most entries from here on are specific LCIDs parented directly by 127 rather than by a
        // neutral LCID. For example, 1118 has no entry in parserRules or parserChains, so
        // getCalendar(1118) returns a new GregorianCalendar2 on each call.
        neutralLcids.put(1118, 127);
        neutralLcids.put(2143, 127);
        neutralLcids.put(2141, 127);
        neutralLcids.put(6203, 127);
        neutralLcids.put(2128, 127);
        neutralLcids.put(1169, 127);
        // 17417, 16393 and 18441 point to 9, and 21514 points to 10. None of them has an entry in
        // parserRules, so getCalendar gives each a new GregorianCalendar2 rather than the default
        // of 9 or 10.
        neutralLcids.put(17417, 9);
        neutralLcids.put(1164, 127);
        neutralLcids.put(2117, 127);
        neutralLcids.put(1160, 127);
        neutralLcids.put(1159, 127);
        neutralLcids.put(1158, 127);
        neutralLcids.put(1157, 127);
        neutralLcids.put(1156, 127);
        neutralLcids.put(1155, 127);
        neutralLcids.put(1154, 127);
        neutralLcids.put(1153, 127);
        neutralLcids.put(2108, 127);
        neutralLcids.put(2107, 127);
        neutralLcids.put(1150, 127);
        neutralLcids.put(9275, 127);
        neutralLcids.put(1148, 127);
        neutralLcids.put(1146, 127);
        neutralLcids.put(1144, 127);
        neutralLcids.put(2094, 127);
        neutralLcids.put(1136, 127);
        neutralLcids.put(1135, 127);
        neutralLcids.put(1134, 127);
        neutralLcids.put(1133, 127);
        neutralLcids.put(1132, 127);
        neutralLcids.put(1131, 127);
        neutralLcids.put(1130, 127);
        neutralLcids.put(1128, 127);
        neutralLcids.put(1124, 127);
        neutralLcids.put(1123, 127);
        neutralLcids.put(1122, 127);
        neutralLcids.put(1121, 127);
        neutralLcids.put(1083, 127);
        neutralLcids.put(1117, 127);
        neutralLcids.put(9242, 127);
        neutralLcids.put(1115, 127);
        neutralLcids.put(10266, 127);
        neutralLcids.put(1108, 127);
        neutralLcids.put(1107, 127);
        neutralLcids.put(1106, 127);
        neutralLcids.put(1105, 127);
        neutralLcids.put(8251, 127);
        neutralLcids.put(1101, 127);
        neutralLcids.put(1100, 127);
        neutralLcids.put(16393, 9);
        neutralLcids.put(1096, 127);
        neutralLcids.put(1093, 127);
        neutralLcids.put(1090, 127);
        neutralLcids.put(5146, 127);
        neutralLcids.put(1082, 127);
        neutralLcids.put(12314, 127);
        neutralLcids.put(3131, 127);
        neutralLcids.put(1077, 127);
        neutralLcids.put(1076, 127);
        neutralLcids.put(1074, 127);
        neutralLcids.put(1070, 127);
        neutralLcids.put(8218, 127);
        neutralLcids.put(1064, 127);
        neutralLcids.put(6170, 127);
        neutralLcids.put(4155, 127);
        neutralLcids.put(1047, 127);
        neutralLcids.put(5179, 127);
        neutralLcids.put(2155, 127);
        neutralLcids.put(3179, 127);
        // 4122 points to 26 rather than 127, so its walk is 4122 to 26 to 127. It still has its
        // own default in parserRules.
        neutralLcids.put(4122, 26);
        neutralLcids.put(11290, 127);
        neutralLcids.put(7227, 127);
        neutralLcids.put(18441, 9);
        neutralLcids.put(1152, 127);
        neutralLcids.put(7194, 127);
        neutralLcids.put(21514, 10);
        // Maps a neutral LCID to one specific LCID. 127 and all the specific LCIDs have no key
        // here, so getSpecificLcid throws for them. 4 maps to 2052 and 10 to 3082, not to 1024
        // plus the neutral value.
        specificLcids.put(1, 1025);
        specificLcids.put(2, 1026);
        specificLcids.put(3, 1027);
        specificLcids.put(4, 2052);
        specificLcids.put(5, 1029);
        specificLcids.put(6, 1030);
        specificLcids.put(7, 1031);
        specificLcids.put(8, 1032);
        specificLcids.put(9, 1033);
        specificLcids.put(10, 3082);
        specificLcids.put(11, 1035);
        specificLcids.put(12, 1036);
        specificLcids.put(13, 1037);
        specificLcids.put(14, 1038);
        specificLcids.put(15, 1039);
        specificLcids.put(16, 1040);
        specificLcids.put(17, 1041);
        specificLcids.put(18, 1042);
        specificLcids.put(19, 1043);
        specificLcids.put(20, 1044);
        specificLcids.put(21, 1045);
        specificLcids.put(22, 1046);
        specificLcids.put(24, 1048);
        specificLcids.put(25, 1049);
        specificLcids.put(26, 1050);
        specificLcids.put(27, 1051);
        specificLcids.put(28, 1052);
        specificLcids.put(29, 1053);
        specificLcids.put(30, 1054);
        specificLcids.put(31, 1055);
        specificLcids.put(32, 1056);
        specificLcids.put(33, 1057);
        specificLcids.put(34, 1058);
        specificLcids.put(35, 1059);
        specificLcids.put(36, 1060);
        specificLcids.put(37, 1061);
        specificLcids.put(38, 1062);
        specificLcids.put(39, 1063);
        specificLcids.put(41, 1065);
        specificLcids.put(42, 1066);
        specificLcids.put(43, 1067);
        specificLcids.put(44, 1068);
        specificLcids.put(45, 1069);
        specificLcids.put(47, 1071);
        specificLcids.put(54, 1078);
        specificLcids.put(55, 1079);
        specificLcids.put(56, 1080);
        specificLcids.put(57, 1081);
        specificLcids.put(62, 1086);
        specificLcids.put(63, 1087);
        specificLcids.put(64, 1088);
        specificLcids.put(65, 1089);
        specificLcids.put(67, 1091);
        specificLcids.put(68, 1092);
        specificLcids.put(70, 1094);
        specificLcids.put(71, 1095);
        specificLcids.put(73, 1097);
        specificLcids.put(74, 1098);
        specificLcids.put(75, 1099);
        specificLcids.put(78, 1102);
        specificLcids.put(79, 1103);
        specificLcids.put(80, 1104);
        specificLcids.put(86, 1110);
        specificLcids.put(87, 1111);
        specificLcids.put(90, 1114);
        specificLcids.put(101, 1125);
        // 31748 maps to 3076 and 31770 to 2074, and neutralLcids maps each of those back to the
        // key used here.
        specificLcids.put(31748, 3076);
        specificLcids.put(31770, 2074);
    }

    /**
     * Looks the neutral LCID up in specificLcids: for example, 9 gives 1033 and 4 gives 2052. For
     * a key with no entry, such as 127 or a specific LCID like 1033, get returns null and intValue
     * throws NullPointerException, so callers must pass a neutral LCID that the table lists.
     */
    public static int getSpecificLcid(int lcid) {
        return specificLcids.get(lcid).intValue();
    }

    /**
     * Turns a CultureInfo root element into a CultureInfo. Name, LCID and IsNeutralCulture come
     * from attributes, and for a specific culture the DateTimeFormat and NumberFormat children
     * fill the two format objects. A non-numeric numeric field makes Integer.parseInt throw
     * NumberFormatException, and a missing tag makes the helpers throw NullPointerException, so
     * one malformed field aborts the whole load.
     */
    private static CultureInfo parseCultureInfo(Element element) {
        // Any other root tag falls through to the null return at the end, which getCultureInfo
        // reports as ResourceNotFoundException.
        if (element.getTagName().equals("CultureInfo")) {
            CultureInfo info = new CultureInfo();
            info.name = element.getAttribute("Name");
            // The stored LCID is the file's own attribute, while getCultureInfo caches the result
            // under the requested LCID. The two agree only if the entry named after the LCID
            // declares the same number.
            info.lcid = Integer.parseInt(element.getAttribute("LCID"));
            // Formats are only read for specific cultures
            if (!(info.isNeutralCulture = Boolean.parseBoolean(element.getAttribute("IsNeutralCulture")))) {
                // Only direct children are scanned, and whitespace text nodes are skipped by the
                // ELEMENT_NODE test. If DateTimeFormat or NumberFormat appears more than once, the
                // last one processed replaces the earlier result in info.
                NodeList childNodes = element.getChildNodes();
                for (int index = 0; index < childNodes.getLength(); index++) {
                    Node node = childNodes.item(index);
                    if (node.getNodeType() == Node.ELEMENT_NODE) {
                        Element child = (Element) node;
                        if (child.getTagName().equals("DateTimeFormat")) {
                            // Takes the dateTimeFormat object of a separate, fresh CultureInfo,
                            // fills it, and at the end assigns it to info.dateTimeFormat,
                            // replacing whatever info held there.
                            DateTimeFormatInfo dateTimeFormat = new CultureInfo().dateTimeFormat;
                            // getElementText searches all descendants of the DateTimeFormat
                            // element and reads the first match in document order, so a tag nested
                            // deeper would still be found. The text must be a plain integer for
                            // parseInt.
                            dateTimeFormat.firstDayOfWeek = Integer.parseInt(getElementText(child, "FirstDayOfWeek"));
                            dateTimeFormat.calendarWeekRule = Integer.parseInt(getElementText(child, "CalendarWeekRule"));
                            // Each array holds the texts of the EraName children of the first
                            // EraNames element, in document order. An EraNames element with no
                            // such children yields a zero-length array, while a missing EraNames
                            // element throws NullPointerException.
                            dateTimeFormat.eraNames = getStringArray(child, "EraNames/EraName");
                            dateTimeFormat.abbreviatedEraNames = getStringArray(child, "AbbreviatedEraNames/AbbreviatedEraName");
                            dateTimeFormat.abbreviatedDayNames = getStringArray(child, "AbbreviatedDayNames/AbbreviatedDayName");
                            dateTimeFormat.abbreviatedMonthGenitiveNames = getStringArray(child,
                                    "AbbreviatedMonthGenitiveNames/AbbreviatedMonthGenitiveName");
                            dateTimeFormat.abbreviatedMonthNames = getStringArray(child, "AbbreviatedMonthNames/AbbreviatedMonthName");
                            dateTimeFormat.dayNames = getStringArray(child, "DayNames/DayName");
                            dateTimeFormat.monthGenitiveNames = getStringArray(child, "MonthGenitiveNames/MonthGenitiveName");
                            dateTimeFormat.monthNames = getStringArray(child, "MonthNames/MonthName");
                            dateTimeFormat.shortestDayNames = getStringArray(child, "ShortestDayNames/ShortestDayName");
                            // Designators, separators and patterns are stored as raw text. An
                            // element with no children gives StringUtils2.EMPTY through getText
                            // rather than null.
                            dateTimeFormat.amDesignator = getElementText(child, "AMDesignator");
                            dateTimeFormat.pmDesignator = getElementText(child, "PMDesignator");
                            dateTimeFormat.dateSeparator = getElementText(child, "DateSeparator");
                            dateTimeFormat.timeSeparator = getElementText(child, "TimeSeparator");
                            dateTimeFormat.fullDateTimePattern = getElementText(child, "FullDateTimePattern");
                            dateTimeFormat.longDatePattern = getElementText(child, "LongDatePattern");
                            dateTimeFormat.longTimePattern = getElementText(child, "LongTimePattern");
                            dateTimeFormat.shortDatePattern = getElementText(child, "ShortDatePattern");
                            dateTimeFormat.shortTimePattern = getElementText(child, "ShortTimePattern");
                            dateTimeFormat.rfc1123Pattern = getElementText(child, "RFC1123Pattern");
                            dateTimeFormat.sortableDateTimePattern = getElementText(child, "SortableDateTimePattern");
                            dateTimeFormat.universalSortableDateTimePattern = getElementText(child, "UniversalSortableDateTimePattern");
                            dateTimeFormat.monthDayPattern = getElementText(child, "MonthDayPattern");
                            dateTimeFormat.yearMonthPattern = getElementText(child, "YearMonthPattern");
                            // allDateTimePatterns is a flat list read from AllDateTimePatterns.
                            // The block below reads a separate AllStandardDateTimePatterns section
                            // into a map keyed by format character.
                            dateTimeFormat.allDateTimePatterns = getStringArray(child, "AllDateTimePatterns/DateTimePattern");
                            // Patterns grouped by their standard format character
                            HashMap patternsByFormat = new HashMap<>();
                            // Splitting this fixed path on '/' yields three tag names: parts[0] is
                            // the container, parts[1] the per-format group and parts[2] the
                            // pattern element. This extends the two-part scheme getStringArray
                            // uses.
                            String[] parts = StringUtils2.splitByChars("AllStandardDateTimePatterns/StandardDateTimePattern/DateTimePattern",
                                    '/');
                            // Only the first AllStandardDateTimePatterns element anywhere under
                            // DateTimeFormat is used, and only its direct children are examined. A
                            // missing container makes item(0) null, and the getChildNodes call
                            // then throws NullPointerException.
                            NodeList standardNodes = ((Element) child.getElementsByTagName(parts[0]).item(0))
                                    .getChildNodes();
                            for (int standardIndex = 0; standardIndex < standardNodes.getLength(); standardIndex++) {
                                Node standardNode = standardNodes.item(standardIndex);
                                if (standardNode.getNodeType() == Node.ELEMENT_NODE) {
                                    Element standardElement = (Element) standardNode;
                                    // Child elements with any tag other than
                                    // StandardDateTimePattern are skipped.
                                    if (standardElement.getTagName().equals(parts[1]) && standardElement.getAttribute("Format") != null) {
                                        List patterns = new ArrayList<>();
                                        // The key is only the first character of the Format
                                        // attribute. For example, Format="d" with two
                                        // DateTimePattern children produces the entry 'd' mapped
                                        // to a two-element array, and a longer value such as "dd"
                                        // would collide with "d".
                                        Character format = standardElement.getAttribute("Format").charAt(0);
                                        NodeList patternNodes = standardNode.getChildNodes();
                                        for (int patternIndex = 0; patternIndex < patternNodes.getLength(); patternIndex++) {
                                            Node patternNode = patternNodes.item(patternIndex);
                                            if (patternNode.getNodeType() == Node.ELEMENT_NODE && ((Element) patternNode).getTagName().equals(parts[2])) {
                                                // Each pattern is the first child node's value of a
                                                // DateTimePattern child, kept in document order.
                                                patterns.add(getText(patternNode));
                                            }
                                        }
                                        // A later group with the same format character replaces
                                        // the earlier array, so duplicates keep only the last
                                        // group's patterns.
                                        patternsByFormat.put(format, patterns.toArray(new String[0]));
                                    }
                                }
                            }
                            // The map is assigned as built, with Character keys and String[]
                            // values.
                            dateTimeFormat.allStandardDateTimePatterns = patternsByFormat;
                            info.dateTimeFormat = dateTimeFormat;
                        } else if (child.getTagName().equals("NumberFormat")) {
                            // This follows the same approach as DateTimeFormat: the numberFormat
                            // object of a fresh CultureInfo is filled and then assigned to
                            // info.numberFormat.
                            NumberFormatInfo numberFormat = new CultureInfo().numberFormat;
                            // Digit counts and negative and positive pattern codes are parsed as
                            // int and stored as given, with no range check in this method.
                            numberFormat.currencyDecimalDigits = Integer.parseInt(getElementText(child, "CurrencyDecimalDigits"));
                            numberFormat.currencyDecimalSeparator = getElementText(child, "CurrencyDecimalSeparator");
                            numberFormat.currencyGroupSeparator = getElementText(child, "CurrencyGroupSeparator");
                            numberFormat.currencyNegativePattern = Integer.parseInt(getElementText(child, "CurrencyNegativePattern"));
                            numberFormat.currencyPositivePattern = Integer.parseInt(getElementText(child, "CurrencyPositivePattern"));
                            numberFormat.currencySymbol = getElementText(child, "CurrencySymbol");
                            numberFormat.numberDecimalDigits = Integer.parseInt(getElementText(child, "NumberDecimalDigits"));
                            numberFormat.numberDecimalSeparator = getElementText(child, "NumberDecimalSeparator");
                            numberFormat.numberGroupSeparator = getElementText(child, "NumberGroupSeparator");
                            numberFormat.numberNegativePattern = Integer.parseInt(getElementText(child, "NumberNegativePattern"));
                            numberFormat.percentDecimalDigits = Integer.parseInt(getElementText(child, "PercentDecimalDigits"));
                            numberFormat.percentDecimalSeparator = getElementText(child, "PercentDecimalSeparator");
                            numberFormat.percentGroupSeparator = getElementText(child, "PercentGroupSeparator");
                            numberFormat.percentNegativePattern = Integer.parseInt(getElementText(child, "PercentNegativePattern"));
                            numberFormat.percentPositivePattern = Integer.parseInt(getElementText(child, "PercentPositivePattern"));
                            numberFormat.percentSymbol = getElementText(child, "PercentSymbol");
                            numberFormat.nanSymbol = getElementText(child, "NaNSymbol");
                            numberFormat.negativeInfinitySymbol = getElementText(child, "NegativeInfinitySymbol");
                            numberFormat.positiveInfinitySymbol = getElementText(child, "PositiveInfinitySymbol");
                            numberFormat.negativeSign = getElementText(child, "NegativeSign");
                            numberFormat.positiveSign = getElementText(child, "PositiveSign");
                            numberFormat.perMilleSymbol = getElementText(child, "PerMilleSymbol");
                            // NativeDigits are kept as strings, one per NativeDigit child, in
                            // document order.
                            numberFormat.nativeDigits = getStringArray(child, "NativeDigits/NativeDigit");
                            numberFormat.numberGroupSizes = getIntArray(child, "NumberGroupSizes/NumberGroupSize");
                            numberFormat.numberGroupSizes = getIntArray(child, "NumberGroupSizes/NumberGroupSize");
                            // Each group-size array holds one int per child element. For example,
                            // PercentGroupSize children holding 3 and 2 give {3, 2}.
                            numberFormat.percentGroupSizes = getIntArray(child, "PercentGroupSizes/PercentGroupSize");
                            numberFormat.currencyGroupSizes = getIntArray(child, "CurrencyGroupSizes/CurrencyGroupSize");
                            info.numberFormat = numberFormat;
                        }
                    }
                }
            }
            // A neutral culture returns here with only name, lcid and isNeutralCulture set by this
            // method. Its format objects are whatever the CultureInfo constructor left there.
            return info;
        }
        // Nothing is read from a document whose root is not CultureInfo.
        return null;
    }

    /**
     * Parses one pak entry as XML and returns its root element. A new DocumentBuilderFactory is
     * created on each call. Any parse or I/O error is rethrown as an unchecked RuntimeException
     * wrapping the cause.
     */
    private static Element parseXml(PakEntry entry) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Keep external entities from being resolved where the parser supports it
            try {
                // Both setFeature calls share one try block, so if the first is rejected the
                // second is not attempted. Parsing then continues with the factory's defaults for
                // whatever was not set.
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException ignored) {
                // Parser does not support these features
            }
            // entry.getStream().asInputStream() supplies the bytes. parse reads the whole document
            // before getDocumentElement returns the root, which parseCultureInfo then checks for
            // the CultureInfo tag.
            return factory.newDocumentBuilder().parse(entry.getStream().asInputStream())
                    .getDocumentElement();
        } catch (Exception e) {
            // Checked exceptions such as SAXException and IOException are wrapped here. The caller
            // of getCultureInfo therefore sees a RuntimeException rather than
            // ResourceNotFoundException for an unparsable entry, and nothing is cached for that
            // LCID.
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the cached CultureInfo for an LCID, loading it on the first request. Every caller
     * gets the same object for that LCID, so a change one caller makes to it is seen by all. A
     * failed load caches nothing, so the next call for that LCID tries the resource again.
     */
    public static CultureInfo getCultureInfo(int lcid) {
        HashMap<Integer, CultureInfo> cache = cultureCache;
        // All lookups and loads run while holding the cache's monitor, so two threads asking for
        // the same LCID never both parse it. It also means a load for one LCID blocks lookups for
        // every other LCID until it finishes.
        synchronized (cache) {
            if (!cache.containsKey(lcid)) {
                // The resource "patterns.dat" in the System.Globalization group is opened on every
                // miss, and the entry is named by the decimal LCID: for example, 1033 reads
                // "1033.xml".
                PakEntry entry = PakReader.readEntry(ResourceLoader.openResource("System.Globalization",
                        "patterns.dat"), lcid + ".xml");
                CultureInfo info;
                // A missing entry and a root with the wrong tag both leave info null and end in
                // the same exception below.
                if (entry == null) {
                    info = null;
                } else {
                    info = parseCultureInfo(parseXml(entry));
                }
                if (info == null) {
                    // The message is the entry name, for example "1033.xml". The exception leaves
                    // the synchronized block, which releases the lock.
                    throw new ResourceNotFoundException(lcid + ".xml");
                }
                // Caching only after a non-null parse means every value in cultureCache is
                // non-null, so cache.get below never returns null.
                cache.put(lcid, info);
            }
            return cache.get(lcid);
        }
    }

    /**
     * Returns the value of the node's first child, which for an element holding only text is that
     * text. An element with no children gives StringUtils2.EMPTY. If the first child is itself an
     * element, getNodeValue returns null, and text split over several child nodes returns only its
     * first piece. A null node throws NullPointerException.
     */
    private static String getText(Node node) {
        Node firstChild = node.getFirstChild();
        if (firstChild == null) {
            return StringUtils2.EMPTY;
        }
        return firstChild.getNodeValue();
    }

    // Path is "Parent/Child": texts of all Child elements under the first Parent
    private static String[] getStringArray(Element element, String path) {
        // parts[0] names the container and parts[1] the item tag. For example, "DayNames/DayName"
        // reads the DayName children of the first DayNames element found anywhere under element.
        String[] parts = StringUtils2.splitByChars(path, '/');
        List values = new ArrayList<>();
        // getElementsByTagName searches all descendants, so the container need not be a direct
        // child; if none exists, item(0) is null and getChildNodes throws NullPointerException.
        // Only the container's direct children are then checked, so items nested deeper are not
        // collected.
        NodeList childNodes = ((Element) element.getElementsByTagName(parts[0]).item(0)).getChildNodes();
        for (int index = 0; index < childNodes.getLength(); index++) {
            Node node = childNodes.item(index);
            if (node.getNodeType() == Node.ELEMENT_NODE && ((Element) node).getTagName().equals(parts[1])) {
                values.add(getText(node));
            }
        }
        // The array follows document order. With no matching children the result is an empty array
        // rather than null.
        return (String[]) values.toArray(new String[0]);
    }

    /**
     * Works like getStringArray but parses each item's text with Integer.parseInt, so a
     * non-numeric or empty item throws NumberFormatException. For example,
     * "NumberGroupSizes/NumberGroupSize" over children holding 3 and 3 gives {3, 3}.
     */
    private static int[] getIntArray(Element element, String path) {
        String[] parts = StringUtils2.splitByChars(path, '/');
        List values = new ArrayList<>();
        int position = 0;
        NodeList childNodes = ((Element) element.getElementsByTagName(parts[0]).item(0)).getChildNodes();
        for (int index = 0; index < childNodes.getLength(); index++) {
            Node node = childNodes.item(index);
            if (node.getNodeType() == Node.ELEMENT_NODE && ((Element) node).getTagName().equals(parts[1])) {
                values.add(Integer.valueOf(Integer.parseInt(getText(node))));
            }
        }
        // The boxed values are copied into a primitive array in list order, with position tracking
        // the next free slot. position ends equal to values.size().
        int[] result = new int[values.size()];
        Iterator iterator = values.iterator();
        while (iterator.hasNext()) {
            result[position] = (Integer) iterator.next();
            position++;
        }
        return result;
    }

    /**
     * Reads the text of the first element with this tag among all descendants, in document order.
     * A missing tag leaves item(0) null, and getText then throws NullPointerException. Because the
     * search is deep, a same-named tag nested under another child would be read if it came first.
     */
    private static String getElementText(Element element, String tagName) {
        return getText(element.getElementsByTagName(tagName).item(0));
    }

    /**
     * Returns the shared default calendar registered for the LCID, so every caller gets the same
     * instance. An LCID with no entry gets a fresh GregorianCalendar2 built with no arguments instead.
     * The parserChains table is not consulted here, so the calendars listed there only matter to
     * code that reads that map directly.
     */
    public static Calendar2 getCalendar(int lcid) {
        HashMap<Integer, Calendar2> calendars = parserRules;
        // Every value put into parserRules is a non-null calendar, so this containsKey test picks
        // the same branch a null check on get would. For example, getCalendar(1025) returns the
        // shared HijriCalendar and getCalendar(2049) the shared GregorianCalendar2(1).
        if (calendars.containsKey(lcid)) {
            return calendars.get(lcid);
        }
        // An unlisted LCID, including one such as 1118 that neutralLcids knows, gets a new
        // GregorianCalendar2 from its no-argument constructor on each call. The parent's default
        // is not looked up, so 17417 gets this fallback even though its parent 9 has an entry.
        return new GregorianCalendar2();
    }
}
