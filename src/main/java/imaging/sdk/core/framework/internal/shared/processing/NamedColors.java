/*
 * Maps integer color IDs to packed ARGB values and display names through two static lookup tables.
 * The static initializer fills both tables with the same keys, 27 through 167 with none skipped,
 * so each ID in that range has both a value and a name. Both maps are private and written only
 * during class initialization, so lookups always see the full table. An ID outside the range
 * yields 0 from getColorValue and null from getColorName. Neither getter fails on an unknown ID.
 */
package imaging.sdk.core.framework.internal.shared.processing;

import app.forms.core.collections.ObjectMap;

/**
 * 命名颜色工具。
 * <p>
 * 按颜色 ID 查询 ARGB 颜色值和颜色名称。
 */
public final class NamedColors {
	/**
	 * Keyed by the same IDs as values. A name belongs to a value when the two share an ID.
	 */
	private static final ObjectMap<Integer, String> names = new ObjectMap<>();
	/**
	 * Stores colors as signed ints in 0xAARRGGBB order. Hex literals above 0x7FFFFFFF, such as
	 * 0xff000000, are legal int literals in Java and become negative numbers.
	 */
	private static final ObjectMap<Integer, Integer> values = new ObjectMap<>();

	static {
		// ID 27 stores 0x00FFFFFF, whose alpha byte is zero. It is the only entry here with zero
		// alpha, so it differs from ID 164's opaque 0xFFFFFFFF. The difference lies in alpha
		// alone, so code that masks off alpha cannot tell the two apart.
		values.put(27, 0xffffff);
		values.put(28, 0xfff0f8ff);
		values.put(29, 0xfffaebd7);
		values.put(30, 0xff00ffff);
		values.put(31, 0xff7fffd4);
		values.put(32, 0xfff0ffff);
		values.put(33, 0xfff5f5dc);
		values.put(34, 0xffffe4c4);
		// Opaque black is 0xFF000000 rather than 0. This keeps 0, the miss result of
		// getColorValue, distinct from every stored value.
		values.put(35, 0xff000000);
		values.put(36, 0xffffebcd);
		values.put(37, 0xff0000ff);
		values.put(38, 0xff8a2be2);
		values.put(39, 0xffa52a2a);
		values.put(40, 0xffdeb887);
		values.put(41, 0xff5f9ea0);
		values.put(42, 0xff7fff00);
		values.put(43, 0xffd2691e);
		values.put(44, 0xffff7f50);
		values.put(45, 0xff6495ed);
		values.put(46, 0xfffff8dc);
		values.put(47, 0xffdc143c);
		// Same ARGB value as ID 30. Looking up a value does not identify a single ID, because
		// different IDs can share a color.
		values.put(48, 0xff00ffff);
		values.put(49, 0xff00008b);
		values.put(50, 0xff008b8b);
		values.put(51, 0xffb8860b);
		values.put(52, 0xffa9a9a9);
		values.put(53, 0xff006400);
		values.put(54, 0xffbdb76b);
		values.put(55, 0xff8b008b);
		values.put(56, 0xff556b2f);
		values.put(57, 0xffff8c00);
		values.put(58, 0xff9932cc);
		values.put(59, 0xff8b0000);
		values.put(60, 0xffe9967a);
		values.put(61, 0xff8fbc8b);
		values.put(62, 0xff483d8b);
		values.put(63, 0xff2f4f4f);
		values.put(64, 0xff00ced1);
		values.put(65, 0xff9400d3);
		values.put(66, 0xffff1493);
		values.put(67, 0xff00bfff);
		values.put(68, 0xff696969);
		values.put(69, 0xff1e90ff);
		values.put(70, 0xffb22222);
		values.put(71, 0xfffffaf0);
		values.put(72, 0xff228b22);
		values.put(73, 0xffff00ff);
		values.put(74, 0xffdcdcdc);
		values.put(75, 0xfff8f8ff);
		values.put(76, 0xffffd700);
		values.put(77, 0xffdaa520);
		values.put(78, 0xff808080);
		values.put(79, 0xff008000);
		values.put(80, 0xffadff2f);
		values.put(81, 0xfff0fff0);
		values.put(82, 0xffff69b4);
		values.put(83, 0xffcd5c5c);
		values.put(84, 0xff4b0082);
		values.put(85, 0xfffffff0);
		values.put(86, 0xfff0e68c);
		values.put(87, 0xffe6e6fa);
		values.put(88, 0xfffff0f5);
		values.put(89, 0xff7cfc00);
		values.put(90, 0xfffffacd);
		values.put(91, 0xffadd8e6);
		values.put(92, 0xfff08080);
		values.put(93, 0xffe0ffff);
		values.put(94, 0xfffafad2);
		values.put(95, 0xffd3d3d3);
		values.put(96, 0xff90ee90);
		values.put(97, 0xffffb6c1);
		values.put(98, 0xffffa07a);
		values.put(99, 0xff20b2aa);
		values.put(100, 0xff87cefa);
		values.put(101, 0xff778899);
		values.put(102, 0xffb0c4de);
		values.put(103, 0xffffffe0);
		values.put(104, 0xff00ff00);
		values.put(105, 0xff32cd32);
		values.put(106, 0xfffaf0e6);
		// Same value as ID 73. A reverse lookup from color to name would have to choose between
		// the two IDs.
		values.put(107, 0xffff00ff);
		values.put(108, 0xff800000);
		values.put(109, 0xff66cdaa);
		values.put(110, 0xff0000cd);
		values.put(111, 0xffba55d3);
		values.put(112, 0xff9370db);
		values.put(113, 0xff3cb371);
		values.put(114, 0xff7b68ee);
		values.put(115, 0xff00fa9a);
		values.put(116, 0xff48d1cc);
		values.put(117, 0xffc71585);
		values.put(118, 0xff191970);
		values.put(119, 0xfff5fffa);
		values.put(120, 0xffffe4e1);
		values.put(121, 0xffffe4b5);
		values.put(122, 0xffffdead);
		values.put(123, 0xff000080);
		values.put(124, 0xfffdf5e6);
		values.put(125, 0xff808000);
		values.put(126, 0xff6b8e23);
		values.put(127, 0xffffa500);
		values.put(128, 0xffff4500);
		values.put(129, 0xffda70d6);
		values.put(130, 0xffeee8aa);
		values.put(131, 0xff98fb98);
		values.put(132, 0xffafeeee);
		values.put(133, 0xffdb7093);
		values.put(134, 0xffffefd5);
		values.put(135, 0xffffdab9);
		values.put(136, 0xffcd853f);
		values.put(137, 0xffffc0cb);
		values.put(138, 0xffdda0dd);
		values.put(139, 0xffb0e0e6);
		values.put(140, 0xff800080);
		values.put(141, 0xffff0000);
		values.put(142, 0xffbc8f8f);
		values.put(143, 0xff4169e1);
		values.put(144, 0xff8b4513);
		values.put(145, 0xfffa8072);
		values.put(146, 0xfff4a460);
		values.put(147, 0xff2e8b57);
		values.put(148, 0xfffff5ee);
		values.put(149, 0xffa0522d);
		values.put(150, 0xffc0c0c0);
		values.put(151, 0xff87ceeb);
		values.put(152, 0xff6a5acd);
		values.put(153, 0xff708090);
		values.put(154, 0xfffffafa);
		values.put(155, 0xff00ff7f);
		values.put(156, 0xff4682b4);
		values.put(157, 0xffd2b48c);
		values.put(158, 0xff008080);
		values.put(159, 0xffd8bfd8);
		values.put(160, 0xffff6347);
		values.put(161, 0xff40e0d0);
		values.put(162, 0xffee82ee);
		values.put(163, 0xfff5deb3);
		values.put(164, 0xffffffff);
		values.put(165, 0xfff5f5f5);
		values.put(166, 0xffffff00);
		values.put(167, 0xff9acd32);

		// Each name is keyed by the same ID as the value put above with that ID. When adding a
		// color, put both entries with one ID, or one getter will miss it.
		names.put(27, "Transparent");
		names.put(28, "AliceBlue");
		names.put(29, "AntiqueWhite");
		names.put(30, "Aqua");
		names.put(31, "Aquamarine");
		names.put(32, "Azure");
		names.put(33, "Beige");
		names.put(34, "Bisque");
		names.put(35, "Black");
		names.put(36, "BlanchedAlmond");
		names.put(37, "Blue");
		names.put(38, "BlueViolet");
		names.put(39, "Brown");
		names.put(40, "BurlyWood");
		names.put(41, "CadetBlue");
		names.put(42, "Chartreuse");
		names.put(43, "Chocolate");
		names.put(44, "Coral");
		names.put(45, "CornflowerBlue");
		names.put(46, "Cornsilk");
		names.put(47, "Crimson");
		names.put(48, "Cyan");
		names.put(49, "DarkBlue");
		names.put(50, "DarkCyan");
		names.put(51, "DarkGoldenrod");
		names.put(52, "DarkGray");
		names.put(53, "DarkGreen");
		names.put(54, "DarkKhaki");
		names.put(55, "DarkMagenta");
		names.put(56, "DarkOliveGreen");
		names.put(57, "DarkOrange");
		names.put(58, "DarkOrchid");
		names.put(59, "DarkRed");
		names.put(60, "DarkSalmon");
		names.put(61, "DarkSeaGreen");
		names.put(62, "DarkSlateBlue");
		names.put(63, "DarkSlateGray");
		names.put(64, "DarkTurquoise");
		names.put(65, "DarkViolet");
		names.put(66, "DeepPink");
		names.put(67, "DeepSkyBlue");
		names.put(68, "DimGray");
		names.put(69, "DodgerBlue");
		names.put(70, "Firebrick");
		names.put(71, "FloralWhite");
		names.put(72, "ForestGreen");
		names.put(73, "Fuchsia");
		names.put(74, "Gainsboro");
		names.put(75, "GhostWhite");
		names.put(76, "Gold");
		names.put(77, "Goldenrod");
		names.put(78, "Gray");
		names.put(79, "Green");
		names.put(80, "GreenYellow");
		names.put(81, "Honeydew");
		names.put(82, "HotPink");
		names.put(83, "IndianRed");
		names.put(84, "Indigo");
		names.put(85, "Ivory");
		names.put(86, "Khaki");
		names.put(87, "Lavender");
		names.put(88, "LavenderBlush");
		names.put(89, "LawnGreen");
		names.put(90, "LemonChiffon");
		names.put(91, "LightBlue");
		names.put(92, "LightCoral");
		names.put(93, "LightCyan");
		names.put(94, "LightGoldenrodYellow");
		names.put(95, "LightGray");
		names.put(96, "LightGreen");
		names.put(97, "LightPink");
		names.put(98, "LightSalmon");
		names.put(99, "LightSeaGreen");
		names.put(100, "LightSkyBlue");
		names.put(101, "LightSlateGray");
		names.put(102, "LightSteelBlue");
		names.put(103, "LightYellow");
		names.put(104, "Lime");
		names.put(105, "LimeGreen");
		names.put(106, "Linen");
		names.put(107, "Magenta");
		names.put(108, "Maroon");
		names.put(109, "MediumAquamarine");
		names.put(110, "MediumBlue");
		names.put(111, "MediumOrchid");
		names.put(112, "MediumPurple");
		names.put(113, "MediumSeaGreen");
		names.put(114, "MediumSlateBlue");
		names.put(115, "MediumSpringGreen");
		names.put(116, "MediumTurquoise");
		names.put(117, "MediumVioletRed");
		names.put(118, "MidnightBlue");
		names.put(119, "MintCream");
		names.put(120, "MistyRose");
		names.put(121, "Moccasin");
		names.put(122, "NavajoWhite");
		names.put(123, "Navy");
		names.put(124, "OldLace");
		names.put(125, "Olive");
		names.put(126, "OliveDrab");
		names.put(127, "Orange");
		names.put(128, "OrangeRed");
		names.put(129, "Orchid");
		names.put(130, "PaleGoldenrod");
		names.put(131, "PaleGreen");
		names.put(132, "PaleTurquoise");
		names.put(133, "PaleVioletRed");
		names.put(134, "PapayaWhip");
		names.put(135, "PeachPuff");
		names.put(136, "Peru");
		names.put(137, "Pink");
		names.put(138, "Plum");
		names.put(139, "PowderBlue");
		names.put(140, "Purple");
		names.put(141, "Red");
		names.put(142, "RosyBrown");
		names.put(143, "RoyalBlue");
		names.put(144, "SaddleBrown");
		names.put(145, "Salmon");
		names.put(146, "SandyBrown");
		names.put(147, "SeaGreen");
		names.put(148, "SeaShell");
		names.put(149, "Sienna");
		names.put(150, "Silver");
		names.put(151, "SkyBlue");
		names.put(152, "SlateBlue");
		names.put(153, "SlateGray");
		names.put(154, "Snow");
		names.put(155, "SpringGreen");
		names.put(156, "SteelBlue");
		names.put(157, "Tan");
		names.put(158, "Teal");
		names.put(159, "Thistle");
		names.put(160, "Tomato");
		names.put(161, "Turquoise");
		names.put(162, "Violet");
		names.put(163, "Wheat");
		names.put(164, "White");
		names.put(165, "WhiteSmoke");
		names.put(166, "Yellow");
		names.put(167, "YellowGreen");
	}

	/**
	 * Returns the packed ARGB value for colorId, or 0 when the ID has no entry. For example, 141
	 * gives 0xFFFF0000, while 26 and 168 give 0. No stored value is 0, so a 0 result always means
	 * the ID was not found.
	 */
	public static int getColorValue(int colorId) {
		// The one-element array serves as an out-parameter that tryGetValue can fill. It is seeded
		// with 0 so it holds an Integer before the call.
		Integer[] out = new Integer[]{0};
		boolean found = values.tryGetValue(colorId, out);
		// Read before the found check. On a hit the map has placed the stored value here.
		int value = out[0];
		// The found flag, not the contents of out[0], decides the result, so a miss returns the
		// literal 0.
		if (found) return value;
		return 0;
	}

	/**
	 * Returns the display name for colorId, or null when the ID is unknown. For example, 37 gives
	 * "Blue" and 0 gives null. Callers must handle the null case.
	 */
	public static String getColorName(int colorId) {
		String[] out = new String[]{null};
		// The name is taken from out[0] only when tryGetValue reports a hit. Otherwise the method
		// returns null explicitly.
		if (names.tryGetValue(colorId, out)) return out[0];
		return null;
	}
}
