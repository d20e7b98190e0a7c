/*
 * Builds a fixed table that maps color names to integers for AnimationRenderer, whose static
 * initializer constructs it with AnimationRenderer.class and Integer.class and passes it to
 * register. Every entry is added inside the constructor, so the table is complete before register
 * receives it. The 174 names map one-to-one onto the integers 0x01 through 0xAE, with no gaps and
 * no repeats. The lines run alphabetically by name, which is why the values appear out of numeric
 * order.
 */
package app.forms.core.internal.port.system.geometry;

import app.forms.imaging.core.BitFlags.MultiFlags;

/**
 * The class is package-private and final, so the only instance in the shown code is the one
 * AnimationRenderer registers.
 */
final class SystemColorTable extends MultiFlags
{
    /**
     * Both class arguments go to MultiFlags unchanged. AnimationRenderer passes its own class as
     * typeRef and Integer.class as strType.
     */
    SystemColorTable(Class typeRef, Class strType)
    {
        // Java requires this call to come first, so every addValue below runs only after
        // MultiFlags construction has finished.
        super(typeRef, strType);

        // The values fall into four blocks. 0x01 to 0x1A go to names such as ActiveBorder, Control
        // and WindowText, and 0x1B goes to Transparent. 0x1C to 0xA7 go to AliceBlue through
        // YellowGreen in name order. 0xA8 to 0xAE go to ButtonFace, ButtonHighlight, ButtonShadow,
        // the two gradient captions, MenuBar and MenuHighlight. A new entry that takes 0xAF keeps
        // every value unique.
        addValue("ActiveBorder", 0x00000001);
        addValue("ActiveCaption", 0x00000002);
        // The values are consecutive integers rather than single bits. ActiveCaptionText's 0x03
        // has the same bits as ActiveBorder 0x01 and ActiveCaption 0x02 set together.
        addValue("ActiveCaptionText", 0x00000003);
        // This starts the run that climbs by one per name in alphabetical order: AliceBlue 0x1C,
        // AntiqueWhite 0x1D, and so on up to YellowGreen 0xA7, skipping the names that belong to
        // the other blocks.
        addValue("AliceBlue", 0x0000001C);
        addValue("AntiqueWhite", 0x0000001D);
        addValue("AppWorkspace", 0x00000004);
        addValue("Aqua", 0x0000001E);
        addValue("Aquamarine", 0x0000001F);
        addValue("Azure", 0x00000020);
        addValue("Beige", 0x00000021);
        addValue("Bisque", 0x00000022);
        addValue("Black", 0x00000023);
        addValue("BlanchedAlmond", 0x00000024);
        addValue("Blue", 0x00000025);
        addValue("BlueViolet", 0x00000026);
        addValue("Brown", 0x00000027);
        addValue("BurlyWood", 0x00000028);
        // ButtonFace sits here by name, but it takes 0xA8 from the last block, one past
        // YellowGreen's 0xA7, rather than the next number in the surrounding run.
        addValue("ButtonFace", 0x000000A8);
        addValue("ButtonHighlight", 0x000000A9);
        addValue("ButtonShadow", 0x000000AA);
        addValue("CadetBlue", 0x00000029);
        addValue("Chartreuse", 0x0000002A);
        addValue("Chocolate", 0x0000002B);
        addValue("Control", 0x00000005);
        addValue("ControlDark", 0x00000006);
        addValue("ControlDarkDark", 0x00000007);
        addValue("ControlLight", 0x00000008);
        addValue("ControlLightLight", 0x00000009);
        addValue("ControlText", 0x0000000A);
        addValue("Coral", 0x0000002C);
        addValue("CornflowerBlue", 0x0000002D);
        addValue("Cornsilk", 0x0000002E);
        addValue("Crimson", 0x0000002F);
        addValue("Cyan", 0x00000030);
        addValue("DarkBlue", 0x00000031);
        addValue("DarkCyan", 0x00000032);
        addValue("DarkGoldenrod", 0x00000033);
        addValue("DarkGray", 0x00000034);
        addValue("DarkGreen", 0x00000035);
        addValue("DarkKhaki", 0x00000036);
        addValue("DarkMagenta", 0x00000037);
        addValue("DarkOliveGreen", 0x00000038);
        addValue("DarkOrange", 0x00000039);
        addValue("DarkOrchid", 0x0000003A);
        addValue("DarkRed", 0x0000003B);
        addValue("DarkSalmon", 0x0000003C);
        addValue("DarkSeaGreen", 0x0000003D);
        addValue("DarkSlateBlue", 0x0000003E);
        addValue("DarkSlateGray", 0x0000003F);
        addValue("DarkTurquoise", 0x00000040);
        addValue("DarkViolet", 0x00000041);
        addValue("DeepPink", 0x00000042);
        addValue("DeepSkyBlue", 0x00000043);
        addValue("Desktop", 0x0000000B);
        addValue("DimGray", 0x00000044);
        addValue("DodgerBlue", 0x00000045);
        addValue("Firebrick", 0x00000046);
        addValue("FloralWhite", 0x00000047);
        addValue("ForestGreen", 0x00000048);
        addValue("Fuchsia", 0x00000049);
        addValue("Gainsboro", 0x0000004A);
        addValue("GhostWhite", 0x0000004B);
        addValue("Gold", 0x0000004C);
        addValue("Goldenrod", 0x0000004D);
        // Like ButtonFace, GradientActiveCaption and GradientInactiveCaption take 0xAB and 0xAC
        // from the final block, so Goldenrod 0x4D is followed directly by Gray 0x4E.
        addValue("GradientActiveCaption", 0x000000AB);
        addValue("GradientInactiveCaption", 0x000000AC);
        addValue("Gray", 0x0000004E);
        addValue("GrayText", 0x0000000C);
        addValue("Green", 0x0000004F);
        addValue("GreenYellow", 0x00000050);
        addValue("Highlight", 0x0000000D);
        addValue("HighlightText", 0x0000000E);
        addValue("Honeydew", 0x00000051);
        addValue("HotPink", 0x00000052);
        addValue("HotTrack", 0x0000000F);
        addValue("InactiveBorder", 0x00000010);
        addValue("InactiveCaption", 0x00000011);
        addValue("InactiveCaptionText", 0x00000012);
        addValue("IndianRed", 0x00000053);
        addValue("Indigo", 0x00000054);
        addValue("Info", 0x00000013);
        addValue("InfoText", 0x00000014);
        addValue("Ivory", 0x00000055);
        addValue("Khaki", 0x00000056);
        addValue("Lavender", 0x00000057);
        addValue("LavenderBlush", 0x00000058);
        addValue("LawnGreen", 0x00000059);
        addValue("LemonChiffon", 0x0000005A);
        addValue("LightBlue", 0x0000005B);
        addValue("LightCoral", 0x0000005C);
        addValue("LightCyan", 0x0000005D);
        addValue("LightGoldenrodYellow", 0x0000005E);
        addValue("LightGray", 0x0000005F);
        addValue("LightGreen", 0x00000060);
        addValue("LightPink", 0x00000061);
        addValue("LightSalmon", 0x00000062);
        addValue("LightSeaGreen", 0x00000063);
        addValue("LightSkyBlue", 0x00000064);
        addValue("LightSlateGray", 0x00000065);
        addValue("LightSteelBlue", 0x00000066);
        addValue("LightYellow", 0x00000067);
        addValue("Lime", 0x00000068);
        addValue("LimeGreen", 0x00000069);
        addValue("Linen", 0x0000006A);
        addValue("Magenta", 0x0000006B);
        addValue("Maroon", 0x0000006C);
        addValue("MediumAquamarine", 0x0000006D);
        addValue("MediumBlue", 0x0000006E);
        addValue("MediumOrchid", 0x0000006F);
        addValue("MediumPurple", 0x00000070);
        addValue("MediumSeaGreen", 0x00000071);
        addValue("MediumSlateBlue", 0x00000072);
        addValue("MediumSpringGreen", 0x00000073);
        addValue("MediumTurquoise", 0x00000074);
        addValue("MediumVioletRed", 0x00000075);
        addValue("Menu", 0x00000015);
        // MenuBar 0xAD and MenuHighlight 0xAE are the highest values in the table, while Menu 0x15
        // and MenuText 0x16 come from the first block.
        addValue("MenuBar", 0x000000AD);
        addValue("MenuHighlight", 0x000000AE);
        addValue("MenuText", 0x00000016);
        addValue("MidnightBlue", 0x00000076);
        addValue("MintCream", 0x00000077);
        addValue("MistyRose", 0x00000078);
        addValue("Moccasin", 0x00000079);
        addValue("NavajoWhite", 0x0000007A);
        addValue("Navy", 0x0000007B);
        addValue("OldLace", 0x0000007C);
        addValue("Olive", 0x0000007D);
        addValue("OliveDrab", 0x0000007E);
        addValue("Orange", 0x0000007F);
        addValue("OrangeRed", 0x00000080);
        addValue("Orchid", 0x00000081);
        addValue("PaleGoldenrod", 0x00000082);
        addValue("PaleGreen", 0x00000083);
        addValue("PaleTurquoise", 0x00000084);
        addValue("PaleVioletRed", 0x00000085);
        addValue("PapayaWhip", 0x00000086);
        addValue("PeachPuff", 0x00000087);
        addValue("Peru", 0x00000088);
        addValue("Pink", 0x00000089);
        addValue("Plum", 0x0000008A);
        addValue("PowderBlue", 0x0000008B);
        addValue("Purple", 0x0000008C);
        addValue("Red", 0x0000008D);
        addValue("RosyBrown", 0x0000008E);
        addValue("RoyalBlue", 0x0000008F);
        addValue("SaddleBrown", 0x00000090);
        addValue("Salmon", 0x00000091);
        addValue("SandyBrown", 0x00000092);
        addValue("ScrollBar", 0x00000017);
        addValue("SeaGreen", 0x00000093);
        addValue("SeaShell", 0x00000094);
        addValue("Sienna", 0x00000095);
        addValue("Silver", 0x00000096);
        addValue("SkyBlue", 0x00000097);
        addValue("SlateBlue", 0x00000098);
        addValue("SlateGray", 0x00000099);
        addValue("Snow", 0x0000009A);
        addValue("SpringGreen", 0x0000009B);
        addValue("SteelBlue", 0x0000009C);
        addValue("Tan", 0x0000009D);
        addValue("Teal", 0x0000009E);
        addValue("Thistle", 0x0000009F);
        addValue("Tomato", 0x000000A0);
        // Transparent alone holds 0x1B, the value between WindowText 0x1A and AliceBlue 0x1C.
        addValue("Transparent", 0x0000001B);
        addValue("Turquoise", 0x000000A1);
        addValue("Violet", 0x000000A2);
        addValue("Wheat", 0x000000A3);
        addValue("White", 0x000000A4);
        addValue("WhiteSmoke", 0x000000A5);
        addValue("Window", 0x00000018);
        addValue("WindowFrame", 0x00000019);
        addValue("WindowText", 0x0000001A);
        addValue("Yellow", 0x000000A6);
        // YellowGreen closes the alphabetical run at 0xA7. Its 140 names from 0x1C to 0xA7, the 26
        // names in the first block, Transparent and the 7 names in the last block make up the 174
        // entries.
        addValue("YellowGreen", 0x000000A7);
    }
}
