/*
 * Builds a 175-slot table of named ARGB colors, filled once when the class loads, and offers two
 * lookups on small integer indices: one returns a color and one returns a name. The static
 * initializer fills slots 1 to 26 and 168 to 174 from java.awt.SystemColor, or from fixed
 * component values when DrawingUnits reports a headless environment. It then bulk-copies fixed
 * colors into slots 27 to 167. getColor returns copy() of table entries rather than the shared
 * objects, and builds a fresh zero-valued color for any index outside 1 to 174. colorName and
 * colorNameOf map the same indices to names through a switch that never reads the table.
 */
package app.core.common.system.drawing.impl.geometry;

import java.awt.Color;
import java.awt.SystemColor;
import app.forms.core.internal.port.system.geometry.Color2;

import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.drawing.internal.core.util.DrawingUnits;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.core.BitFlags;
import app.forms.core.internal.port.system.geometry.AnimationRenderer;

/**
 * Has only static members, so callers use the methods directly and never need an instance.
 */
public final class AbstractElement
{

	/**
	 * Backing table with slots 0 to 174. The static initializer never assigns slot 0, and getColor
	 * never reads it because its bounds test starts at 1. The array is created through
	 * ArrayBase.newArray typed to Color2 and unwrapped with getInnerArray. Its length (175) is the
	 * upper bound getColor tests against.
	 */
	private static Color2[] colors = (Color2[]) ArrayBase.getInnerArray(ArrayBase.newArray(Conversions.getTypeInfo(Color2.class), 175));
	
	/**
	 * Maps an index to the name used for the same slot in the table; any value outside 1 to 174,
	 * including 0 and negatives, yields the empty string. For 1 to 26 and 168 to 174 the names
	 * match those passed to createNamed in the static initializer. Slots 27 to 167 are filled with
	 * createIndexed, which gets no name, so in this file their names come only from this switch.
	 */
	public static String colorName(short i)
	{
		// The case values line up one-to-one with table slots, so colorName(i) names the entry
		// that getColor(i) copies; a new case needs a matching slot below the array length of 175.
		switch(i)
		{
		// Cases 1 to 26 are the slots that the static initializer fills in both of its branches,
		// from the environment or from fixed headless values.
		case 1 : return "ActiveBorder";
		case 2 : return "ActiveCaption";
		case 3 : return "ActiveCaptionText";
		case 4 : return "AppWorkspace";
		case 5 : return "Control";
		case 6 : return "ControlDark";
		case 7 : return "ControlDarkDark";
		case 8 : return "ControlLight";
		case 9 : return "ControlLightLight";
		case 10 : return "ControlText";
		case 11 : return "Desktop";
		case 12 : return "GrayText";
		case 13 : return "Highlight";
		case 14 : return "HighlightText";
		case 15 : return "HotTrack";
		case 16 : return "InactiveBorder";
		case 17 : return "InactiveCaption";
		case 18 : return "InactiveCaptionText";
		case 19 : return "Info";
		case 20 : return "InfoText";
		case 21 : return "Menu";
		case 22 : return "MenuText";
		case 23 : return "ScrollBar";
		case 24 : return "Window";
		case 25 : return "WindowFrame";
		case 26 : return "WindowText";
		// Cases 27 to 167 are the slots filled by the single bulk copy at the end of the static
		// initializer.
		case 27 : return "Transparent";
		case 28 : return "AliceBlue";
		case 29 : return "AntiqueWhite";
		case 30 : return "Aqua";
		case 31 : return "Aquamarine";
		case 32 : return "Azure";
		case 33 : return "Beige";
		case 34 : return "Bisque";
		case 35 : return "Black";
		case 36 : return "BlanchedAlmond";
		case 37 : return "Blue";
		case 38 : return "BlueViolet";
		case 39 : return "Brown";
		case 40 : return "BurlyWood";
		case 41 : return "CadetBlue";
		case 42 : return "Chartreuse";
		case 43 : return "Chocolate";
		case 44 : return "Coral";
		case 45 : return "CornflowerBlue";
		case 46 : return "Cornsilk";
		case 47 : return "Crimson";
		case 48 : return "Cyan";
		case 49 : return "DarkBlue";
		case 50 : return "DarkCyan";
		case 51 : return "DarkGoldenrod";
		case 52 : return "DarkGray";
		case 53 : return "DarkGreen";
		case 54 : return "DarkKhaki";
		case 55 : return "DarkMagenta";
		case 56 : return "DarkOliveGreen";
		case 57 : return "DarkOrange";
		case 58 : return "DarkOrchid";
		case 59 : return "DarkRed";
		case 60 : return "DarkSalmon";
		case 61 : return "DarkSeaGreen";
		case 62 : return "DarkSlateBlue";
		case 63 : return "DarkSlateGray";
		case 64 : return "DarkTurquoise";
		case 65 : return "DarkViolet";
		case 66 : return "DeepPink";
		case 67 : return "DeepSkyBlue";
		case 68 : return "DimGray";
		case 69 : return "DodgerBlue";
		case 70 : return "Firebrick";
		case 71 : return "FloralWhite";
		case 72 : return "ForestGreen";
		case 73 : return "Fuchsia";
		case 74 : return "Gainsboro";
		case 75 : return "GhostWhite";
		case 76 : return "Gold";
		case 77 : return "Goldenrod";
		case 78 : return "Gray";
		case 79 : return "Green";
		case 80 : return "GreenYellow";
		case 81 : return "Honeydew";
		case 82 : return "HotPink";
		case 83 : return "IndianRed";
		case 84 : return "Indigo";
		case 85 : return "Ivory";
		case 86 : return "Khaki";
		case 87 : return "Lavender";
		case 88 : return "LavenderBlush";
		case 89 : return "LawnGreen";
		case 90 : return "LemonChiffon";
		case 91 : return "LightBlue";
		case 92 : return "LightCoral";
		case 93 : return "LightCyan";
		case 94 : return "LightGoldenrodYellow";
		case 95 : return "LightGray";
		case 96 : return "LightGreen";
		case 97 : return "LightPink";
		case 98 : return "LightSalmon";
		case 99 : return "LightSeaGreen";
		case 100 : return "LightSkyBlue";
		case 101 : return "LightSlateGray";
		case 102 : return "LightSteelBlue";
		case 103 : return "LightYellow";
		case 104 : return "Lime";
		case 105 : return "LimeGreen";
		case 106 : return "Linen";
		case 107 : return "Magenta";
		case 108 : return "Maroon";
		case 109 : return "MediumAquamarine";
		case 110 : return "MediumBlue";
		case 111 : return "MediumOrchid";
		case 112 : return "MediumPurple";
		case 113 : return "MediumSeaGreen";
		case 114 : return "MediumSlateBlue";
		case 115 : return "MediumSpringGreen";
		case 116 : return "MediumTurquoise";
		case 117 : return "MediumVioletRed";
		case 118 : return "MidnightBlue";
		case 119 : return "MintCream";
		case 120 : return "MistyRose";
		case 121 : return "Moccasin";
		case 122 : return "NavajoWhite";
		case 123 : return "Navy";
		case 124 : return "OldLace";
		case 125 : return "Olive";
		case 126 : return "OliveDrab";
		case 127 : return "Orange";
		case 128 : return "OrangeRed";
		case 129 : return "Orchid";
		case 130 : return "PaleGoldenrod";
		case 131 : return "PaleGreen";
		case 132 : return "PaleTurquoise";
		case 133 : return "PaleVioletRed";
		case 134 : return "PapayaWhip";
		case 135 : return "PeachPuff";
		case 136 : return "Peru";
		case 137 : return "Pink";
		case 138 : return "Plum";
		case 139 : return "PowderBlue";
		case 140 : return "Purple";
		case 141 : return "Red";
		case 142 : return "RosyBrown";
		case 143 : return "RoyalBlue";
		case 144 : return "SaddleBrown";
		case 145 : return "Salmon";
		case 146 : return "SandyBrown";
		case 147 : return "SeaGreen";
		case 148 : return "SeaShell";
		case 149 : return "Sienna";
		case 150 : return "Silver";
		case 151 : return "SkyBlue";
		case 152 : return "SlateBlue";
		case 153 : return "SlateGray";
		case 154 : return "Snow";
		case 155 : return "SpringGreen";
		case 156 : return "SteelBlue";
		case 157 : return "Tan";
		case 158 : return "Teal";
		case 159 : return "Thistle";
		case 160 : return "Tomato";
		case 161 : return "Turquoise";
		case 162 : return "Violet";
		case 163 : return "Wheat";
		case 164 : return "White";
		case 165 : return "WhiteSmoke";
		case 166 : return "Yellow";
		case 167 : return "YellowGreen";
		// Cases 168 to 174 are environment-derived slots again, separate from 1 to 26. Adding one
		// here also needs a line in both initializer branches, or the slot keeps whatever newArray
		// put there.
		case 168 : return "ButtonFace";
		case 169 : return "ButtonHighlight";
		case 170 : return "ButtonShadow";
		case 171 : return "GradientActiveCaption";
		case 172 : return "GradientInactiveCaption";
		case 173 : return "MenuBar";
		case 174 : return "MenuHighlight";
		// Reached for 0, for negatives and for 175 and above, which all share the empty-string
		// result.
		default : return "";
		}
	}
	
	/**
	 * Returns a copy of table entry i when i is 1 to 174, so callers can modify the result without
	 * going through the shared slot object. For any other i it builds a new color with all four
	 * components 0. That color is named through BitFlags.nameOf for AnimationRenderer with i, has
	 * value 4 set in its flags, and records i as its palette index.
	 */
	public static Color2 getColor(int i)
	{
		// The upper bound is colors.length, so 174 is the last table index served. Index 0 falls
		// through to the fallback even though its slot exists.
		if(i > 0 && i < colors.length) return colors[i].copy();
		Color2 c = Color2.ofArgb(0, 0, 0, 0);
		c.name = BitFlags.nameOf(AnimationRenderer.class, i);
		// The OR keeps whatever bits ofArgb already set and adds only the bit of value 4.
		c.flags |= 4;
		// The narrowing cast keeps only the low 16 bits. getColor(200) stores 200, getColor(-3)
		// stores -3, and getColor(70000) stores 70000 − 65536 = 4464.
		c.paletteIndex = (short)i;
		return c;
	}
	
	/**
	 * Copies alpha, red, green and blue from an AWT color, in that order, into a new named Color2
	 * with the given palette index. The AWT components are read at the moment of the call, so
	 * table entries keep the values seen during class initialization.
	 */
	private static Color2 fromSystemColor(Color color, String n, int i)
	{
		return Color2.createNamed(color.getAlpha(), color.getRed(), color.getGreen(), color.getBlue(), n, i);
	}

	// System colors first, then the fixed colors at indices 27 to 167
	static
	{
		// Picks the source for the system slots once, during class initialization. Later changes
		// to the headless state or to desktop colors do not refill the table.
		if(DrawingUnits.isHeadless())
		{
			// This branch hands each slot's current entry to copyTo instead of assigning a new
			// object to the slot, as the else branch does.
			Color2.createNamed(255, 212, 208, 200, "ActiveBorder", 1).copyTo(colors[1]);
			Color2.createNamed(255, 10, 36, 106, "ActiveCaption", 2).copyTo(colors[2]);
			Color2.createNamed(255, 255, 255, 255, "ActiveCaptionText", 3).copyTo(colors[3]);
			Color2.createNamed(255, 128, 128, 128, "AppWorkspace", 4).copyTo(colors[4]);
			Color2.createNamed(255, 212, 208, 200, "Control", 5).copyTo(colors[5]);
			Color2.createNamed(255, 128, 128, 128, "ControlDark", 6).copyTo(colors[6]);
			Color2.createNamed(255, 64, 64, 64, "ControlDarkDark", 7).copyTo(colors[7]);
			Color2.createNamed(255, 212, 208, 200, "ControlLight", 8).copyTo(colors[8]);
			Color2.createNamed(255, 255, 255, 255, "ControlLightLight", 9).copyTo(colors[9]);
			Color2.createNamed(255, 0, 0, 0, "ControlText", 10).copyTo(colors[10]);
			Color2.createNamed(255, 58, 110, 165, "Desktop", 11).copyTo(colors[11]);
			Color2.createNamed(255, 128, 128, 128, "GrayText", 12).copyTo(colors[12]);
			Color2.createNamed(255, 10, 36, 106, "Highlight", 13).copyTo(colors[13]);
			Color2.createNamed(255, 255, 255, 255, "HighlightText", 14).copyTo(colors[14]);
			Color2.createNamed(255, 0, 0, 128, "HotTrack", 15).copyTo(colors[15]);
			Color2.createNamed(255, 212, 208, 200, "InactiveBorder", 16).copyTo(colors[16]);
			Color2.createNamed(255, 128, 128, 128, "InactiveCaption", 17).copyTo(colors[17]);
			Color2.createNamed(255, 212, 208, 200, "InactiveCaptionText", 18).copyTo(colors[18]);
			Color2.createNamed(255, 255, 255, 225, "Info", 19).copyTo(colors[19]);
			Color2.createNamed(255, 0, 0, 0, "InfoText", 20).copyTo(colors[20]);
			Color2.createNamed(255, 212, 208, 200, "Menu", 21).copyTo(colors[21]);
			Color2.createNamed(255, 0, 0, 0, "MenuText", 22).copyTo(colors[22]);
			Color2.createNamed(255, 212, 208, 200, "ScrollBar", 23).copyTo(colors[23]);
			Color2.createNamed(255, 255, 255, 255, "Window", 24).copyTo(colors[24]);
			Color2.createNamed(255, 0, 0, 0, "WindowFrame", 25).copyTo(colors[25]);
			Color2.createNamed(255, 0, 0, 0, "WindowText", 26).copyTo(colors[26]);
			// Slots 168 to 174 get their own fixed values here rather than repeats of the slots
			// above. ButtonFace is 192, 192, 192, while Control is 212, 208, 200.
			Color2.createNamed(255, 192, 192, 192, "ButtonFace", 168).copyTo(colors[168]);
			Color2.createNamed(255, 255, 255, 255, "ButtonHighlight", 169).copyTo(colors[169]);
			Color2.createNamed(255, 128, 128, 128, "ButtonShadow", 170).copyTo(colors[170]);
			Color2.createNamed(255, 16, 132, 208, "GradientActiveCaption", 171).copyTo(colors[171]);
			Color2.createNamed(255, 181, 181, 181, "GradientInactiveCaption", 172).copyTo(colors[172]);
			Color2.createNamed(255, 192, 192, 192, "MenuBar", 173).copyTo(colors[173]);
			Color2.createNamed(255, 0, 0, 0, "MenuHighlight", 174).copyTo(colors[174]);
		}
		else
		{
			// Each slot reads one SystemColor constant, and some constants feed several slots.
			// SystemColor.desktop fills both 4 and 11, and SystemColor.menu fills 21, 173 and 174,
			// so those slots hold equal components under different names.
			colors[1] = fromSystemColor(SystemColor.activeCaptionBorder, "ActiveBorder", 1);
			colors[2] = fromSystemColor(SystemColor.activeCaption, "ActiveCaption", 2);
			colors[3] = fromSystemColor(SystemColor.activeCaptionText, "ActiveCaptionText", 3);
			colors[4] = fromSystemColor(SystemColor.desktop, "AppWorkspace", 4);
			colors[5] = fromSystemColor(SystemColor.control, "Control", 5);
			colors[6] = fromSystemColor(SystemColor.controlShadow, "ControlDark", 6);
			colors[7] = fromSystemColor(SystemColor.controlDkShadow, "ControlDarkDark", 7);
			colors[8] = fromSystemColor(SystemColor.controlHighlight, "ControlLight", 8);
			colors[9] = fromSystemColor(SystemColor.controlLtHighlight, "ControlLightLight", 9);
			colors[10] = fromSystemColor(SystemColor.controlText, "ControlText", 10);
			colors[11] = fromSystemColor(SystemColor.desktop, "Desktop", 11);
			colors[12] = fromSystemColor(SystemColor.textInactiveText, "GrayText", 12);
			colors[13] = fromSystemColor(SystemColor.textHighlight, "Highlight", 13);
			colors[14] = fromSystemColor(SystemColor.textHighlightText, "HighlightText", 14);
			colors[15] = fromSystemColor(SystemColor.textText, "HotTrack", 15);
			colors[16] = fromSystemColor(SystemColor.inactiveCaptionBorder, "InactiveBorder", 16);
			colors[17] = fromSystemColor(SystemColor.inactiveCaption, "InactiveCaption", 17);
			colors[18] = fromSystemColor(SystemColor.inactiveCaptionText, "InactiveCaptionText", 18);
			colors[19] = fromSystemColor(SystemColor.info, "Info", 19);
			colors[20] = fromSystemColor(SystemColor.infoText, "InfoText", 20);
			colors[21] = fromSystemColor(SystemColor.menu, "Menu", 21);
			colors[22] = fromSystemColor(SystemColor.menuText, "MenuText", 22);
			colors[23] = fromSystemColor(SystemColor.scrollbar, "ScrollBar", 23);
			colors[24] = fromSystemColor(SystemColor.window, "Window", 24);
			colors[25] = fromSystemColor(SystemColor.windowBorder, "WindowFrame", 25);
			colors[26] = fromSystemColor(SystemColor.windowText, "WindowText", 26);
			// These reuse the sources already read for slots 5, 8, 6, 2, 17, 21 and 21, in that
			// order. Each pair therefore carries the same components but its own name and index.
			colors[168] = fromSystemColor(SystemColor.control, "ButtonFace", 168);
			colors[169] = fromSystemColor(SystemColor.controlHighlight, "ButtonHighlight", 169);
			colors[170] = fromSystemColor(SystemColor.controlShadow, "ButtonShadow", 170);
			colors[171] = fromSystemColor(SystemColor.activeCaption, "GradientActiveCaption", 171);
			colors[172] = fromSystemColor(SystemColor.inactiveCaption, "GradientInactiveCaption", 172);
			colors[173] = fromSystemColor(SystemColor.menu, "MenuBar", 173);
			colors[174] = fromSystemColor(SystemColor.menu, "MenuHighlight", 174);
		}
		// Copies 141 entries from offset 0 of the literal array into colors starting at 27, so the
		// last one lands at 27 + 141 − 1 = 167, just below the 168 block. The count, the start
		// index and the literal's length must stay in step, or entries shift into system slots or
		// are dropped. Each entry's last argument repeats its target slot, and the first one, for
		// 27, is the only one with alpha 0. This range and the branches above write disjoint
		// slots, so the order of the two steps does not change the result.
		ArrayBase.copyRaw(new Color2[]
		{
			Color2.createIndexed(0, 255, 255, 255, 27),
			Color2.createIndexed(255, 240, 248, 255, 28),
			Color2.createIndexed(255, 250, 235, 215, 29),
			Color2.createIndexed(255, 0, 255, 255, 30),
			Color2.createIndexed(255, 127, 255, 212, 31),
			Color2.createIndexed(255, 240, 255, 255, 32),
			Color2.createIndexed(255, 245, 245, 220, 33),
			Color2.createIndexed(255, 255, 228, 196, 34),
			Color2.createIndexed(255, 0, 0, 0, 35),
			Color2.createIndexed(255, 255, 235, 205, 36),
			Color2.createIndexed(255, 0, 0, 255, 37),
			Color2.createIndexed(255, 138, 43, 226, 38),
			Color2.createIndexed(255, 165, 42, 42, 39),
			Color2.createIndexed(255, 222, 184, 135, 40),
			Color2.createIndexed(255, 95, 158, 160, 41),
			Color2.createIndexed(255, 127, 255, 0, 42),
			Color2.createIndexed(255, 210, 105, 30, 43),
			Color2.createIndexed(255, 255, 127, 80, 44),
			Color2.createIndexed(255, 100, 149, 237, 45),
			Color2.createIndexed(255, 255, 248, 220, 46),
			Color2.createIndexed(255, 220, 20, 60, 47),
			Color2.createIndexed(255, 0, 255, 255, 48),
			Color2.createIndexed(255, 0, 0, 139, 49),
			Color2.createIndexed(255, 0, 139, 139, 50),
			Color2.createIndexed(255, 184, 134, 11, 51),
			Color2.createIndexed(255, 169, 169, 169, 52),
			Color2.createIndexed(255, 0, 100, 0, 53),
			Color2.createIndexed(255, 189, 183, 107, 54),
			Color2.createIndexed(255, 139, 0, 139, 55),
			Color2.createIndexed(255, 85, 107, 47, 56),
			Color2.createIndexed(255, 255, 140, 0, 57),
			Color2.createIndexed(255, 153, 50, 204, 58),
			Color2.createIndexed(255, 139, 0, 0, 59),
			Color2.createIndexed(255, 233, 150, 122, 60),
			Color2.createIndexed(255, 143, 188, 139, 61),
			Color2.createIndexed(255, 72, 61, 139, 62),
			Color2.createIndexed(255, 47, 79, 79, 63),
			Color2.createIndexed(255, 0, 206, 209, 64),
			Color2.createIndexed(255, 148, 0, 211, 65),
			Color2.createIndexed(255, 255, 20, 147, 66),
			Color2.createIndexed(255, 0, 191, 255, 67),
			Color2.createIndexed(255, 105, 105, 105, 68),
			Color2.createIndexed(255, 30, 144, 255, 69),
			Color2.createIndexed(255, 178, 34, 34, 70),
			Color2.createIndexed(255, 255, 250, 240, 71),
			Color2.createIndexed(255, 34, 139, 34, 72),
			Color2.createIndexed(255, 255, 0, 255, 73),
			Color2.createIndexed(255, 220, 220, 220, 74),
			Color2.createIndexed(255, 248, 248, 255, 75),
			Color2.createIndexed(255, 255, 215, 0, 76),
			Color2.createIndexed(255, 218, 165, 32, 77),
			Color2.createIndexed(255, 128, 128, 128, 78),
			Color2.createIndexed(255, 0, 128, 0, 79),
			Color2.createIndexed(255, 173, 255, 47, 80),
			Color2.createIndexed(255, 240, 255, 240, 81),
			Color2.createIndexed(255, 255, 105, 180, 82),
			Color2.createIndexed(255, 205, 92, 92, 83),
			Color2.createIndexed(255, 75, 0, 130, 84),
			Color2.createIndexed(255, 255, 255, 240, 85),
			Color2.createIndexed(255, 240, 230, 140, 86),
			Color2.createIndexed(255, 230, 230, 250, 87),
			Color2.createIndexed(255, 255, 240, 245, 88),
			Color2.createIndexed(255, 124, 252, 0, 89),
			Color2.createIndexed(255, 255, 250, 205, 90),
			Color2.createIndexed(255, 173, 216, 230, 91),
			Color2.createIndexed(255, 240, 128, 128, 92),
			Color2.createIndexed(255, 224, 255, 255, 93),
			Color2.createIndexed(255, 250, 250, 210, 94),
			Color2.createIndexed(255, 211, 211, 211, 95),
			Color2.createIndexed(255, 144, 238, 144, 96),
			Color2.createIndexed(255, 255, 182, 193, 97),
			Color2.createIndexed(255, 255, 160, 122, 98),
			Color2.createIndexed(255, 32, 178, 170, 99),
			Color2.createIndexed(255, 135, 206, 250, 100),
			Color2.createIndexed(255, 119, 136, 153, 101),
			Color2.createIndexed(255, 176, 196, 222, 102),
			Color2.createIndexed(255, 255, 255, 224, 103),
			Color2.createIndexed(255, 0, 255, 0, 104),
			Color2.createIndexed(255, 50, 205, 50, 105),
			Color2.createIndexed(255, 250, 240, 230, 106),
			Color2.createIndexed(255, 255, 0, 255, 107),
			Color2.createIndexed(255, 128, 0, 0, 108),
			Color2.createIndexed(255, 102, 205, 170, 109),
			Color2.createIndexed(255, 0, 0, 205, 110),
			Color2.createIndexed(255, 186, 85, 211, 111),
			Color2.createIndexed(255, 147, 112, 219, 112),
			Color2.createIndexed(255, 60, 179, 113, 113),
			Color2.createIndexed(255, 123, 104, 238, 114),
			Color2.createIndexed(255, 0, 250, 154, 115),
			Color2.createIndexed(255, 72, 209, 204, 116),
			Color2.createIndexed(255, 199, 21, 133, 117),
			Color2.createIndexed(255, 25, 25, 112, 118),
			Color2.createIndexed(255, 245, 255, 250, 119),
			Color2.createIndexed(255, 255, 228, 225, 120),
			Color2.createIndexed(255, 255, 228, 181, 121),
			Color2.createIndexed(255, 255, 222, 173, 122),
			Color2.createIndexed(255, 0, 0, 128, 123),
			Color2.createIndexed(255, 253, 245, 230, 124),
			Color2.createIndexed(255, 128, 128, 0, 125),
			Color2.createIndexed(255, 107, 142, 35, 126),
			Color2.createIndexed(255, 255, 165, 0, 127),
			Color2.createIndexed(255, 255, 69, 0, 128),
			Color2.createIndexed(255, 218, 112, 214, 129),
			Color2.createIndexed(255, 238, 232, 170, 130),
			Color2.createIndexed(255, 152, 251, 152, 131),
			Color2.createIndexed(255, 175, 238, 238, 132),
			Color2.createIndexed(255, 219, 112, 147, 133),
			Color2.createIndexed(255, 255, 239, 213, 134),
			Color2.createIndexed(255, 255, 218, 185, 135),
			Color2.createIndexed(255, 205, 133, 63, 136),
			Color2.createIndexed(255, 255, 192, 203, 137),
			Color2.createIndexed(255, 221, 160, 221, 138),
			Color2.createIndexed(255, 176, 224, 230, 139),
			Color2.createIndexed(255, 128, 0, 128, 140),
			Color2.createIndexed(255, 255, 0, 0, 141),
			Color2.createIndexed(255, 188, 143, 143, 142),
			Color2.createIndexed(255, 65, 105, 225, 143),
			Color2.createIndexed(255, 139, 69, 19, 144),
			Color2.createIndexed(255, 250, 128, 114, 145),
			Color2.createIndexed(255, 244, 164, 96, 146),
			Color2.createIndexed(255, 46, 139, 87, 147),
			Color2.createIndexed(255, 255, 245, 238, 148),
			Color2.createIndexed(255, 160, 82, 45, 149),
			Color2.createIndexed(255, 192, 192, 192, 150),
			Color2.createIndexed(255, 135, 206, 235, 151),
			Color2.createIndexed(255, 106, 90, 205, 152),
			Color2.createIndexed(255, 112, 128, 144, 153),
			Color2.createIndexed(255, 255, 250, 250, 154),
			Color2.createIndexed(255, 0, 255, 127, 155),
			Color2.createIndexed(255, 70, 130, 180, 156),
			Color2.createIndexed(255, 210, 180, 140, 157),
			Color2.createIndexed(255, 0, 128, 128, 158),
			Color2.createIndexed(255, 216, 191, 216, 159),
			Color2.createIndexed(255, 255, 99, 71, 160),
			Color2.createIndexed(255, 64, 224, 208, 161),
			Color2.createIndexed(255, 238, 130, 238, 162),
			Color2.createIndexed(255, 245, 222, 179, 163),
			Color2.createIndexed(255, 255, 255, 255, 164),
			Color2.createIndexed(255, 245, 245, 245, 165),
			Color2.createIndexed(255, 255, 255, 0, 166),
			Color2.createIndexed(255, 154, 205, 50, 167)
		}, 0, colors, 27, 141);
	}
	
	/**
	 * Takes an int but narrows it to short before the switch, so only the low 16 bits count. 65537
	 * becomes 1 and returns "ActiveBorder", while 175 and -1 both return the empty string.
	 */
	public static String colorNameOf(int i)
	{
		return colorName((short)i);
	}
}
