/*
 * Holds a fixed table of 175 colors addressed by index, and maps those same indices to color
 * names. A static initializer fills slots 1 to 26 and 168 to 174 one entry at a time, fills slots
 * 27 to 167 with a single bulk copy, and never writes slot 0; no code here writes to the table
 * after that. getColor returns the shared table entry for an index from 1 to 174, and for any
 * other index it builds a fresh color tagged with that index. getColorName and getColorNameAt turn
 * the same indices into names through a switch that never reads the table. The index numbering is
 * the only link between the table and the switch, so a change to one must be matched in the other.
 */
package app.forms.core.runtime.platform.system.drawing;


import app.forms.runtime.core.system.ArrayUtils;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.runtime.core.system.FlagRegistry;

/**
 * Declared final, and every member shown is static, so the class serves as a holder for one shared
 * table rather than as an object with its own state.
 */
public final class SystemColors
{
	// Fields
	private static ArgbColor[] colors;

	/**
	 * Runs once, when the class is first initialized, so the table is complete before any static
	 * method here can read it. The three groups of writes below can run in any order because each
	 * covers its own range of slots: 1 to 26, 168 to 174, and 27 to 167.
	 */
	static
	{

		// The length of 175 is what lets the highest index used, 174, fit. The statements below
		// copy into the existing elements with copyTo instead of assigning new ones, so they rely
		// on this call leaving an object in each slot. Slot 0 is never written here, and getColor
		// never returns it.
		colors = ArrayUtils.createArray(ArgbColor.class, 175);

		// Each entry is built from four channel values, a name and an index. The index must match
		// the slot it is copied into: ActiveBorder is built with 1 and lands in colors[1], and 1
		// is also the case that getColorName maps back to "ActiveBorder".
		ArgbColor.createNamed(255, 212, 208, 200, "ActiveBorder", 1).copyTo(colors[1]);
		ArgbColor.createNamed(255, 10, 36, 106, "ActiveCaption", 2).copyTo(colors[2]);
		ArgbColor.createNamed(255, 255, 255, 255, "ActiveCaptionText", 3).copyTo(colors[3]);
		ArgbColor.createNamed(255, 128, 128, 128, "AppWorkspace", 4).copyTo(colors[4]);
		ArgbColor.createNamed(255, 212, 208, 200, "Control", 5).copyTo(colors[5]);
		ArgbColor.createNamed(255, 128, 128, 128, "ControlDark", 6).copyTo(colors[6]);
		ArgbColor.createNamed(255, 64, 64, 64, "ControlDarkDark", 7).copyTo(colors[7]);
		ArgbColor.createNamed(255, 212, 208, 200, "ControlLight", 8).copyTo(colors[8]);
		ArgbColor.createNamed(255, 255, 255, 255, "ControlLightLight", 9).copyTo(colors[9]);
		ArgbColor.createNamed(255, 0, 0, 0, "ControlText", 10).copyTo(colors[10]);
		ArgbColor.createNamed(255, 58, 110, 165, "Desktop", 11).copyTo(colors[11]);
		ArgbColor.createNamed(255, 128, 128, 128, "GrayText", 12).copyTo(colors[12]);
		ArgbColor.createNamed(255, 10, 36, 106, "Highlight", 13).copyTo(colors[13]);
		ArgbColor.createNamed(255, 255, 255, 255, "HighlightText", 14).copyTo(colors[14]);
		ArgbColor.createNamed(255, 0, 0, 128, "HotTrack", 15).copyTo(colors[15]);
		ArgbColor.createNamed(255, 212, 208, 200, "InactiveBorder", 16).copyTo(colors[16]);
		ArgbColor.createNamed(255, 128, 128, 128, "InactiveCaption", 17).copyTo(colors[17]);
		ArgbColor.createNamed(255, 212, 208, 200, "InactiveCaptionText", 18).copyTo(colors[18]);
		ArgbColor.createNamed(255, 255, 255, 225, "Info", 19).copyTo(colors[19]);
		ArgbColor.createNamed(255, 0, 0, 0, "InfoText", 20).copyTo(colors[20]);
		ArgbColor.createNamed(255, 212, 208, 200, "Menu", 21).copyTo(colors[21]);
		ArgbColor.createNamed(255, 0, 0, 0, "MenuText", 22).copyTo(colors[22]);
		ArgbColor.createNamed(255, 212, 208, 200, "ScrollBar", 23).copyTo(colors[23]);
		ArgbColor.createNamed(255, 255, 255, 255, "Window", 24).copyTo(colors[24]);
		ArgbColor.createNamed(255, 0, 0, 0, "WindowFrame", 25).copyTo(colors[25]);
		ArgbColor.createNamed(255, 0, 0, 0, "WindowText", 26).copyTo(colors[26]);

		// These seven entries sit just after the bulk-copied range, so indices 1 to 167 keep their
		// numbering. They are built the same way as slots 1 to 26, and the bulk copy below does
		// not reach them.
		ArgbColor.createNamed(255, 192, 192, 192, "ButtonFace", 168).copyTo(colors[168]);
		ArgbColor.createNamed(255, 255, 255, 255, "ButtonHighlight", 169).copyTo(colors[169]);
		ArgbColor.createNamed(255, 128, 128, 128, "ButtonShadow", 170).copyTo(colors[170]);
		ArgbColor.createNamed(255, 16, 132, 208, "GradientActiveCaption", 171).copyTo(colors[171]);
		ArgbColor.createNamed(255, 181, 181, 181, "GradientInactiveCaption", 172).copyTo(colors[172]);
		ArgbColor.createNamed(255, 192, 192, 192, "MenuBar", 173).copyTo(colors[173]);
		// The copy after this line moves 141 entries, starting at source position 0, into slots
		// starting at 27. The last one therefore lands at 27 + 141 - 1 = 167, directly below
		// ButtonFace at 168, so a longer source or a larger count would overwrite this block.
		// Those entries are made with createKnown, which takes no name, and slot 27 is the only
		// one whose first value is 0 rather than 255.
		ArgbColor.createNamed(255, 0, 0, 0, "MenuHighlight", 174).copyTo(colors[174]);

		// Indices 27..167 hold the named (non-system) colors
		ArrayBase.copyRange(ArrayBase.asArray(
			new ArgbColor[]{
				ArgbColor.createKnown(0, 255, 255, 255, 27),
				ArgbColor.createKnown(255, 240, 248, 255, 28),
				ArgbColor.createKnown(255, 250, 235, 215, 29),
				ArgbColor.createKnown(255, 0, 255, 255, 30),
				ArgbColor.createKnown(255, 127, 255, 212, 31),
				ArgbColor.createKnown(255, 240, 255, 255, 32),
				ArgbColor.createKnown(255, 245, 245, 220, 33),
				ArgbColor.createKnown(255, 255, 228, 196, 34),
				ArgbColor.createKnown(255, 0, 0, 0, 35),
				ArgbColor.createKnown(255, 255, 235, 205, 36),
				ArgbColor.createKnown(255, 0, 0, 255, 37),
				ArgbColor.createKnown(255, 138, 43, 226, 38),
				ArgbColor.createKnown(255, 165, 42, 42, 39),
				ArgbColor.createKnown(255, 222, 184, 135, 40),
				ArgbColor.createKnown(255, 95, 158, 160, 41),
				ArgbColor.createKnown(255, 127, 255, 0, 42),
				ArgbColor.createKnown(255, 210, 105, 30, 43),
				ArgbColor.createKnown(255, 255, 127, 80, 44),
				ArgbColor.createKnown(255, 100, 149, 237, 45),
				ArgbColor.createKnown(255, 255, 248, 220, 46),
				ArgbColor.createKnown(255, 220, 20, 60, 47),
				ArgbColor.createKnown(255, 0, 255, 255, 48),
				ArgbColor.createKnown(255, 0, 0, 139, 49),
				ArgbColor.createKnown(255, 0, 139, 139, 50),
				ArgbColor.createKnown(255, 184, 134, 11, 51),
				ArgbColor.createKnown(255, 169, 169, 169, 52),
				ArgbColor.createKnown(255, 0, 100, 0, 53),
				ArgbColor.createKnown(255, 189, 183, 107, 54),
				ArgbColor.createKnown(255, 139, 0, 139, 55),
				ArgbColor.createKnown(255, 85, 107, 47, 56),
				ArgbColor.createKnown(255, 255, 140, 0, 57),
				ArgbColor.createKnown(255, 153, 50, 204, 58),
				ArgbColor.createKnown(255, 139, 0, 0, 59),
				ArgbColor.createKnown(255, 233, 150, 122, 60),
				ArgbColor.createKnown(255, 143, 188, 139, 61),
				ArgbColor.createKnown(255, 72, 61, 139, 62),
				ArgbColor.createKnown(255, 47, 79, 79, 63),
				ArgbColor.createKnown(255, 0, 206, 209, 64),
				ArgbColor.createKnown(255, 148, 0, 211, 65),
				ArgbColor.createKnown(255, 255, 20, 147, 66),
				ArgbColor.createKnown(255, 0, 191, 255, 67),
				ArgbColor.createKnown(255, 105, 105, 105, 68),
				ArgbColor.createKnown(255, 30, 144, 255, 69),
				ArgbColor.createKnown(255, 178, 34, 34, 70),
				ArgbColor.createKnown(255, 255, 250, 240, 71),
				ArgbColor.createKnown(255, 34, 139, 34, 72),
				ArgbColor.createKnown(255, 255, 0, 255, 73),
				ArgbColor.createKnown(255, 220, 220, 220, 74),
				ArgbColor.createKnown(255, 248, 248, 255, 75),
				ArgbColor.createKnown(255, 255, 215, 0, 76),
				ArgbColor.createKnown(255, 218, 165, 32, 77),
				ArgbColor.createKnown(255, 128, 128, 128, 78),
				ArgbColor.createKnown(255, 0, 128, 0, 79),
				ArgbColor.createKnown(255, 173, 255, 47, 80),
				ArgbColor.createKnown(255, 240, 255, 240, 81),
				ArgbColor.createKnown(255, 255, 105, 180, 82),
				ArgbColor.createKnown(255, 205, 92, 92, 83),
				ArgbColor.createKnown(255, 75, 0, 130, 84),
				ArgbColor.createKnown(255, 255, 255, 240, 85),
				ArgbColor.createKnown(255, 240, 230, 140, 86),
				ArgbColor.createKnown(255, 230, 230, 250, 87),
				ArgbColor.createKnown(255, 255, 240, 245, 88),
				ArgbColor.createKnown(255, 124, 252, 0, 89),
				ArgbColor.createKnown(255, 255, 250, 205, 90),
				ArgbColor.createKnown(255, 173, 216, 230, 91),
				ArgbColor.createKnown(255, 240, 128, 128, 92),
				ArgbColor.createKnown(255, 224, 255, 255, 93),
				ArgbColor.createKnown(255, 250, 250, 210, 94),
				ArgbColor.createKnown(255, 211, 211, 211, 95),
				ArgbColor.createKnown(255, 144, 238, 144, 96),
				ArgbColor.createKnown(255, 255, 182, 193, 97),
				ArgbColor.createKnown(255, 255, 160, 122, 98),
				ArgbColor.createKnown(255, 32, 178, 170, 99),
				ArgbColor.createKnown(255, 135, 206, 250, 100),
				ArgbColor.createKnown(255, 119, 136, 153, 101),
				ArgbColor.createKnown(255, 176, 196, 222, 102),
				ArgbColor.createKnown(255, 255, 255, 224, 103),
				ArgbColor.createKnown(255, 0, 255, 0, 104),
				ArgbColor.createKnown(255, 50, 205, 50, 105),
				ArgbColor.createKnown(255, 250, 240, 230, 106),
				ArgbColor.createKnown(255, 255, 0, 255, 107),
				ArgbColor.createKnown(255, 128, 0, 0, 108),
				ArgbColor.createKnown(255, 102, 205, 170, 109),
				ArgbColor.createKnown(255, 0, 0, 205, 110),
				ArgbColor.createKnown(255, 186, 85, 211, 111),
				ArgbColor.createKnown(255, 147, 112, 219, 112),
				ArgbColor.createKnown(255, 60, 179, 113, 113),
				ArgbColor.createKnown(255, 123, 104, 238, 114),
				ArgbColor.createKnown(255, 0, 250, 154, 115),
				ArgbColor.createKnown(255, 72, 209, 204, 116),
				ArgbColor.createKnown(255, 199, 21, 133, 117),
				ArgbColor.createKnown(255, 25, 25, 112, 118),
				ArgbColor.createKnown(255, 245, 255, 250, 119),
				ArgbColor.createKnown(255, 255, 228, 225, 120),
				ArgbColor.createKnown(255, 255, 228, 181, 121),
				ArgbColor.createKnown(255, 255, 222, 173, 122),
				ArgbColor.createKnown(255, 0, 0, 128, 123),
				ArgbColor.createKnown(255, 253, 245, 230, 124),
				ArgbColor.createKnown(255, 128, 128, 0, 125),
				ArgbColor.createKnown(255, 107, 142, 35, 126),
				ArgbColor.createKnown(255, 255, 165, 0, 127),
				ArgbColor.createKnown(255, 255, 69, 0, 128),
				ArgbColor.createKnown(255, 218, 112, 214, 129),
				ArgbColor.createKnown(255, 238, 232, 170, 130),
				ArgbColor.createKnown(255, 152, 251, 152, 131),
				ArgbColor.createKnown(255, 175, 238, 238, 132),
				ArgbColor.createKnown(255, 219, 112, 147, 133),
				ArgbColor.createKnown(255, 255, 239, 213, 134),
				ArgbColor.createKnown(255, 255, 218, 185, 135),
				ArgbColor.createKnown(255, 205, 133, 63, 136),
				ArgbColor.createKnown(255, 255, 192, 203, 137),
				ArgbColor.createKnown(255, 221, 160, 221, 138),
				ArgbColor.createKnown(255, 176, 224, 230, 139),
				ArgbColor.createKnown(255, 128, 0, 128, 140),
				ArgbColor.createKnown(255, 255, 0, 0, 141),
				ArgbColor.createKnown(255, 188, 143, 143, 142),
				ArgbColor.createKnown(255, 65, 105, 225, 143),
				ArgbColor.createKnown(255, 139, 69, 19, 144),
				ArgbColor.createKnown(255, 250, 128, 114, 145),
				ArgbColor.createKnown(255, 244, 164, 96, 146),
				ArgbColor.createKnown(255, 46, 139, 87, 147),
				ArgbColor.createKnown(255, 255, 245, 238, 148),
				ArgbColor.createKnown(255, 160, 82, 45, 149),
				ArgbColor.createKnown(255, 192, 192, 192, 150),
				ArgbColor.createKnown(255, 135, 206, 235, 151),
				ArgbColor.createKnown(255, 106, 90, 205, 152),
				ArgbColor.createKnown(255, 112, 128, 144, 153),
				ArgbColor.createKnown(255, 255, 250, 250, 154),
				ArgbColor.createKnown(255, 0, 255, 127, 155),
				ArgbColor.createKnown(255, 70, 130, 180, 156),
				ArgbColor.createKnown(255, 210, 180, 140, 157),
				ArgbColor.createKnown(255, 0, 128, 128, 158),
				ArgbColor.createKnown(255, 216, 191, 216, 159),
				ArgbColor.createKnown(255, 255, 99, 71, 160),
				ArgbColor.createKnown(255, 64, 224, 208, 161),
				ArgbColor.createKnown(255, 238, 130, 238, 162),
				ArgbColor.createKnown(255, 245, 222, 179, 163),
				ArgbColor.createKnown(255, 255, 255, 255, 164),
				ArgbColor.createKnown(255, 245, 245, 245, 165),
				ArgbColor.createKnown(255, 255, 255, 0, 166),
				ArgbColor.createKnown(255, 154, 205, 50, 167)
			}),
			0,
			ArrayBase.asArray(colors),
			27,
			141);
	}

	/// <summary><para>Gets the name of the known color with the specified index.</para></summary>
	/// <param name="colorIndex"><spec>in</spec><para>The index of a known color.</para></param>
	public static String getColorName(short colorIndex)
	{
		// Maps the index straight to a fixed string without reading colors, so the name stays the
		// same even if a caller has changed the channel values in that slot. Values 1 to 174 are
		// covered, and anything else, including 0 and negatives, falls to the default.
		switch (colorIndex)
		{
			// Case order has no effect in a switch: 27 is listed first but still matches only an
			// index of 27, the slot whose entry was built with a leading 0.
			case 27:
				return "Transparent";
			case 1:
				return "ActiveBorder";
			case 2:
				return "ActiveCaption";
			case 3:
				return "ActiveCaptionText";
			case 4:
				return "AppWorkspace";
			case 5:
				return "Control";
			case 6:
				return "ControlDark";
			case 7:
				return "ControlDarkDark";
			case 8:
				return "ControlLight";
			case 9:
				return "ControlLightLight";
			case 10:
				return "ControlText";
			case 11:
				return "Desktop";
			case 12:
				return "GrayText";
			case 13:
				return "Highlight";
			case 14:
				return "HighlightText";
			case 15:
				return "HotTrack";
			case 16:
				return "InactiveBorder";
			case 17:
				return "InactiveCaption";
			case 18:
				return "InactiveCaptionText";
			case 19:
				return "Info";
			case 20:
				return "InfoText";
			case 21:
				return "Menu";
			case 22:
				return "MenuText";
			case 23:
				return "ScrollBar";
			case 24:
				return "Window";
			case 25:
				return "WindowFrame";
			case 26:
				return "WindowText";
			// From here through 167 the names belong to the bulk-copied entries, which were
			// created without names, so this switch is the only place they get one. Slots 30 and
			// 48 both hold 0, 255, 255, and slots 73 and 107 both hold 255, 0, 255, yet each pair
			// gets two different names because the lookup goes by index.
			case 28:
				return "AliceBlue";
			case 29:
				return "AntiqueWhite";
			case 30:
				return "Aqua";
			case 31:
				return "Aquamarine";
			case 32:
				return "Azure";
			case 33:
				return "Beige";
			case 34:
				return "Bisque";
			case 35:
				return "Black";
			case 36:
				return "BlanchedAlmond";
			case 37:
				return "Blue";
			case 38:
				return "BlueViolet";
			case 39:
				return "Brown";
			case 40:
				return "BurlyWood";
			case 41:
				return "CadetBlue";
			case 42:
				return "Chartreuse";
			case 43:
				return "Chocolate";
			case 44:
				return "Coral";
			case 45:
				return "CornflowerBlue";
			case 46:
				return "Cornsilk";
			case 47:
				return "Crimson";
			case 48:
				return "Cyan";
			case 49:
				return "DarkBlue";
			case 50:
				return "DarkCyan";
			case 51:
				return "DarkGoldenrod";
			case 52:
				return "DarkGray";
			case 53:
				return "DarkGreen";
			case 54:
				return "DarkKhaki";
			case 55:
				return "DarkMagenta";
			case 56:
				return "DarkOliveGreen";
			case 57:
				return "DarkOrange";
			case 58:
				return "DarkOrchid";
			case 59:
				return "DarkRed";
			case 60:
				return "DarkSalmon";
			case 61:
				return "DarkSeaGreen";
			case 62:
				return "DarkSlateBlue";
			case 63:
				return "DarkSlateGray";
			case 64:
				return "DarkTurquoise";
			case 65:
				return "DarkViolet";
			case 66:
				return "DeepPink";
			case 67:
				return "DeepSkyBlue";
			case 68:
				return "DimGray";
			case 69:
				return "DodgerBlue";
			case 70:
				return "Firebrick";
			case 71:
				return "FloralWhite";
			case 72:
				return "ForestGreen";
			case 73:
				return "Fuchsia";
			case 74:
				return "Gainsboro";
			case 75:
				return "GhostWhite";
			case 76:
				return "Gold";
			case 77:
				return "Goldenrod";
			case 78:
				return "Gray";
			case 79:
				return "Green";
			case 80:
				return "GreenYellow";
			case 81:
				return "Honeydew";
			case 82:
				return "HotPink";
			case 83:
				return "IndianRed";
			case 84:
				return "Indigo";
			case 85:
				return "Ivory";
			case 86:
				return "Khaki";
			case 87:
				return "Lavender";
			case 88:
				return "LavenderBlush";
			case 89:
				return "LawnGreen";
			case 90:
				return "LemonChiffon";
			case 91:
				return "LightBlue";
			case 92:
				return "LightCoral";
			case 93:
				return "LightCyan";
			case 94:
				return "LightGoldenrodYellow";
			case 95:
				return "LightGray";
			case 96:
				return "LightGreen";
			case 97:
				return "LightPink";
			case 98:
				return "LightSalmon";
			case 99:
				return "LightSeaGreen";
			case 100:
				return "LightSkyBlue";
			case 101:
				return "LightSlateGray";
			case 102:
				return "LightSteelBlue";
			case 103:
				return "LightYellow";
			case 104:
				return "Lime";
			case 105:
				return "LimeGreen";
			case 106:
				return "Linen";
			case 107:
				return "Magenta";
			case 108:
				return "Maroon";
			case 109:
				return "MediumAquamarine";
			case 110:
				return "MediumBlue";
			case 111:
				return "MediumOrchid";
			case 112:
				return "MediumPurple";
			case 113:
				return "MediumSeaGreen";
			case 114:
				return "MediumSlateBlue";
			case 115:
				return "MediumSpringGreen";
			case 116:
				return "MediumTurquoise";
			case 117:
				return "MediumVioletRed";
			case 118:
				return "MidnightBlue";
			case 119:
				return "MintCream";
			case 120:
				return "MistyRose";
			case 121:
				return "Moccasin";
			case 122:
				return "NavajoWhite";
			case 123:
				return "Navy";
			case 124:
				return "OldLace";
			case 125:
				return "Olive";
			case 126:
				return "OliveDrab";
			case 127:
				return "Orange";
			case 128:
				return "OrangeRed";
			case 129:
				return "Orchid";
			case 130:
				return "PaleGoldenrod";
			case 131:
				return "PaleGreen";
			case 132:
				return "PaleTurquoise";
			case 133:
				return "PaleVioletRed";
			case 134:
				return "PapayaWhip";
			case 135:
				return "PeachPuff";
			case 136:
				return "Peru";
			case 137:
				return "Pink";
			case 138:
				return "Plum";
			case 139:
				return "PowderBlue";
			case 140:
				return "Purple";
			case 141:
				return "Red";
			case 142:
				return "RosyBrown";
			case 143:
				return "RoyalBlue";
			case 144:
				return "SaddleBrown";
			case 145:
				return "Salmon";
			case 146:
				return "SandyBrown";
			case 147:
				return "SeaGreen";
			case 148:
				return "SeaShell";
			case 149:
				return "Sienna";
			case 150:
				return "Silver";
			case 151:
				return "SkyBlue";
			case 152:
				return "SlateBlue";
			case 153:
				return "SlateGray";
			case 154:
				return "Snow";
			case 155:
				return "SpringGreen";
			case 156:
				return "SteelBlue";
			case 157:
				return "Tan";
			case 158:
				return "Teal";
			case 159:
				return "Thistle";
			case 160:
				return "Tomato";
			case 161:
				return "Turquoise";
			case 162:
				return "Violet";
			case 163:
				return "Wheat";
			case 164:
				return "White";
			case 165:
				return "WhiteSmoke";
			case 166:
				return "Yellow";
			case 167:
				return "YellowGreen";
			// Slots 168 to 174 pick up the individually built entries again. These strings repeat
			// the names passed to createNamed, so renaming one side without the other makes the
			// two disagree.
			case 168:
				return "ButtonFace";
			case 169:
				return "ButtonHighlight";
			case 170:
				return "ButtonShadow";
			case 171:
				return "GradientActiveCaption";
			case 172:
				return "GradientInactiveCaption";
			case 173:
				return "MenuBar";
			case 174:
				return "MenuHighlight";
			default:
				// An unmatched index yields an empty string instead of throwing, so callers have
				// to check the returned text to detect an unknown index.
				return "";
		}
	}

	/// <summary><para>Gets the known <see cref="ArgbColor"/> with the specified index.</para></summary>
	/// <param name="knownColorIndex"><spec>in</spec><para>The index of a known color.</para></param>
	/// <returns><para>The table entry, or a new <see cref="ArgbColor"/> for an index outside the table.</para></returns>
	public static ArgbColor getColor(int knownColorIndex)
	{
		// Both bounds are strict. 0 is rejected even though the array has a slot 0, and 175, the
		// length, is one past the end. So 1 to 174 read the table, while values such as 0, -3 or
		// 200 take the else branch.
		if (knownColorIndex > 0 && knownColorIndex < getColors().length)
		{
			// Returns the element held in the table itself, not a copy, so every caller asking for
			// the same index gets the same object, and a change made through one caller is seen by
			// all later ones.
			return getColors()[knownColorIndex];
		}
		else
		{
			// An index outside the table gets a new color, made from four zero values, on every
			// call. Nothing is stored back into the table, so repeated calls with the same index
			// return separate objects.
			ArgbColor result = ArgbColor.fromArgb(0, 0, 0, 0).produce();
			// The name set here comes from FlagRegistry.nameOf for NamedColors, looked up with
			// the raw index. This happens even though the index is outside the table.
			result.cachedName = FlagRegistry.nameOf(NamedColors.class, knownColorIndex);
			// The OR sets the bit with value 4 in colorType and leaves any bits already set by
			// fromArgb unchanged.
			result.colorType |= 4;
			// The cast keeps only the low 16 bits: an index of 70000 is stored as 4464 (70000 -
			// 65536), and -1 stays -1. The name on the line above, by contrast, was looked up with
			// the uncut int.
			result.knownColorId = (short)knownColorIndex;
			return result;
		}
	}

	/// <summary><para>Gets the name of the known color with the specified index.</para></summary>
	/// <param name="knownColorIndex"><spec>in</spec><para>The index of a known color.</para></param>
	/// <returns><para>A name of a color.</para></returns>
	public static String getColorNameAt(int knownColorIndex)
	{
		// Narrows to short before the switch, so ints beyond the short range wrap: 65537 becomes 1
		// and returns "ActiveBorder", and 65536 becomes 0 and returns the empty string. Unlike
		// getColor, this makes no bounds test and leaves anything unmatched to the switch's
		// default.
		return getColorName((short)knownColorIndex);
	}

	/// <summary><para>Gets the array of <see cref="ArgbColor"/>s.</para></summary>
	public static ArgbColor[] getColors()
	{
		// Hands out the static array itself rather than a copy, so a caller that writes into it
		// changes what getColor and getColors return for everyone. getColor calls this method for
		// both its bounds test and its lookup.
		return colors;
	}
}
