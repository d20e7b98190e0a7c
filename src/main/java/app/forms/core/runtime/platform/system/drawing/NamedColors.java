/*
 * Registers a FlagRegistry formatter for NamedColors, with Integer as its value type, once during
 * class initialization; it maps each color name to a fixed integer code. The class declares no
 * members, so loading it is what makes the names known to the registry. Names appear in
 * alphabetical order, but the codes form separate blocks. Window and control part names take 1 to
 * 26 and 168 to 174, Transparent takes 27, and the remaining color names take 28 to 167.
 */
package app.forms.core.runtime.platform.system.drawing;

import app.forms.runtime.core.system.FlagRegistry;

/**
 * Named colors
 */
public final class NamedColors {
    static {
        // The anonymous subclass fills itself in its instance initializer, so all entries exist
        // before register receives it.
        FlagRegistry.register(new FlagRegistry.ValueFormatter(NamedColors.class, Integer.class) {
            {
                // Codes are written out rather than derived from list order, so inserting a name
                // in alphabetical place does not shift any other value, and a new name needs a
                // code no other entry uses. Every code from 1 to 174 appears exactly once.
                this.addValue("ActiveBorder", 1L);
                this.addValue("ActiveCaption", 2L);
                this.addValue("ActiveCaptionText", 3L);
                // First of the plain color names; from here to YellowGreen they are numbered 28
                // upward in alphabetical order, while entries of the other blocks are interleaved
                // between them.
                this.addValue("AliceBlue", 28L);
                this.addValue("AntiqueWhite", 29L);
                this.addValue("AppWorkspace", 4L);
                this.addValue("Aqua", 30L);
                this.addValue("Aquamarine", 31L);
                this.addValue("Azure", 32L);
                this.addValue("Beige", 33L);
                this.addValue("Bisque", 34L);
                // Among the plain colors, the code minus 28 is the name's position in their own
                // alphabetical order: AliceBlue is position 0, and Black, at 35, is position 7.
                this.addValue("Black", 35L);
                this.addValue("BlanchedAlmond", 36L);
                this.addValue("Blue", 37L);
                this.addValue("BlueViolet", 38L);
                this.addValue("Brown", 39L);
                this.addValue("BurlyWood", 40L);
                // ButtonFace, ButtonHighlight and ButtonShadow sit in alphabetical place but take
                // 168 to 170, from the block numbered after all plain color names.
                this.addValue("ButtonFace", 168L);
                this.addValue("ButtonHighlight", 169L);
                this.addValue("ButtonShadow", 170L);
                this.addValue("CadetBlue", 41L);
                this.addValue("Chartreuse", 42L);
                this.addValue("Chocolate", 43L);
                // Control through ControlText continue the 1 to 26 block as 5 to 10, after
                // ActiveBorder at 1 through AppWorkspace at 4.
                this.addValue("Control", 5L);
                this.addValue("ControlDark", 6L);
                this.addValue("ControlDarkDark", 7L);
                this.addValue("ControlLight", 8L);
                this.addValue("ControlLightLight", 9L);
                this.addValue("ControlText", 10L);
                this.addValue("Coral", 44L);
                this.addValue("CornflowerBlue", 45L);
                this.addValue("Cornsilk", 46L);
                this.addValue("Crimson", 47L);
                this.addValue("Cyan", 48L);
                this.addValue("DarkBlue", 49L);
                this.addValue("DarkCyan", 50L);
                this.addValue("DarkGoldenrod", 51L);
                this.addValue("DarkGray", 52L);
                this.addValue("DarkGreen", 53L);
                this.addValue("DarkKhaki", 54L);
                this.addValue("DarkMagenta", 55L);
                this.addValue("DarkOliveGreen", 56L);
                this.addValue("DarkOrange", 57L);
                this.addValue("DarkOrchid", 58L);
                this.addValue("DarkRed", 59L);
                this.addValue("DarkSalmon", 60L);
                this.addValue("DarkSeaGreen", 61L);
                this.addValue("DarkSlateBlue", 62L);
                this.addValue("DarkSlateGray", 63L);
                this.addValue("DarkTurquoise", 64L);
                this.addValue("DarkViolet", 65L);
                this.addValue("DeepPink", 66L);
                this.addValue("DeepSkyBlue", 67L);
                // Desktop is 11 even though its neighbours are plain colors numbered in the 60s.
                this.addValue("Desktop", 11L);
                this.addValue("DimGray", 68L);
                this.addValue("DodgerBlue", 69L);
                this.addValue("Firebrick", 70L);
                this.addValue("FloralWhite", 71L);
                this.addValue("ForestGreen", 72L);
                this.addValue("Fuchsia", 73L);
                this.addValue("Gainsboro", 74L);
                this.addValue("GhostWhite", 75L);
                this.addValue("Gold", 76L);
                this.addValue("Goldenrod", 77L);
                // The two gradient caption names take 171 and 172.
                this.addValue("GradientActiveCaption", 171L);
                this.addValue("GradientInactiveCaption", 172L);
                this.addValue("Gray", 78L);
                // GrayText is 12, next in the 1 to 26 block after Desktop, while Gray and Green
                // around it are 78 and 79.
                this.addValue("GrayText", 12L);
                this.addValue("Green", 79L);
                this.addValue("GreenYellow", 80L);
                // Highlight, HighlightText and HotTrack run 13 to 15, and the inactive border and
                // caption names 16 to 18, each interleaved with plain colors such as Honeydew at
                // 81.
                this.addValue("Highlight", 13L);
                this.addValue("HighlightText", 14L);
                this.addValue("Honeydew", 81L);
                this.addValue("HotPink", 82L);
                this.addValue("HotTrack", 15L);
                this.addValue("InactiveBorder", 16L);
                this.addValue("InactiveCaption", 17L);
                this.addValue("InactiveCaptionText", 18L);
                this.addValue("IndianRed", 83L);
                this.addValue("Indigo", 84L);
                // Info and InfoText are 19 and 20.
                this.addValue("Info", 19L);
                this.addValue("InfoText", 20L);
                this.addValue("Ivory", 85L);
                this.addValue("Khaki", 86L);
                this.addValue("Lavender", 87L);
                this.addValue("LavenderBlush", 88L);
                this.addValue("LawnGreen", 89L);
                this.addValue("LemonChiffon", 90L);
                this.addValue("LightBlue", 91L);
                this.addValue("LightCoral", 92L);
                this.addValue("LightCyan", 93L);
                this.addValue("LightGoldenrodYellow", 94L);
                this.addValue("LightGray", 95L);
                this.addValue("LightGreen", 96L);
                this.addValue("LightPink", 97L);
                this.addValue("LightSalmon", 98L);
                this.addValue("LightSeaGreen", 99L);
                this.addValue("LightSkyBlue", 100L);
                this.addValue("LightSlateGray", 101L);
                this.addValue("LightSteelBlue", 102L);
                this.addValue("LightYellow", 103L);
                this.addValue("Lime", 104L);
                this.addValue("LimeGreen", 105L);
                this.addValue("Linen", 106L);
                this.addValue("Magenta", 107L);
                this.addValue("Maroon", 108L);
                this.addValue("MediumAquamarine", 109L);
                this.addValue("MediumBlue", 110L);
                this.addValue("MediumOrchid", 111L);
                this.addValue("MediumPurple", 112L);
                this.addValue("MediumSeaGreen", 113L);
                this.addValue("MediumSlateBlue", 114L);
                this.addValue("MediumSpringGreen", 115L);
                this.addValue("MediumTurquoise", 116L);
                this.addValue("MediumVioletRed", 117L);
                // Menu and MenuText keep 21 and 22, but MenuBar and MenuHighlight, listed between
                // them, take 173 and 174, the highest codes here.
                this.addValue("Menu", 21L);
                this.addValue("MenuBar", 173L);
                this.addValue("MenuHighlight", 174L);
                this.addValue("MenuText", 22L);
                this.addValue("MidnightBlue", 118L);
                this.addValue("MintCream", 119L);
                this.addValue("MistyRose", 120L);
                this.addValue("Moccasin", 121L);
                this.addValue("NavajoWhite", 122L);
                this.addValue("Navy", 123L);
                this.addValue("OldLace", 124L);
                this.addValue("Olive", 125L);
                this.addValue("OliveDrab", 126L);
                this.addValue("Orange", 127L);
                this.addValue("OrangeRed", 128L);
                this.addValue("Orchid", 129L);
                this.addValue("PaleGoldenrod", 130L);
                this.addValue("PaleGreen", 131L);
                this.addValue("PaleTurquoise", 132L);
                this.addValue("PaleVioletRed", 133L);
                this.addValue("PapayaWhip", 134L);
                this.addValue("PeachPuff", 135L);
                this.addValue("Peru", 136L);
                this.addValue("Pink", 137L);
                this.addValue("Plum", 138L);
                this.addValue("PowderBlue", 139L);
                this.addValue("Purple", 140L);
                this.addValue("Red", 141L);
                this.addValue("RosyBrown", 142L);
                this.addValue("RoyalBlue", 143L);
                this.addValue("SaddleBrown", 144L);
                this.addValue("Salmon", 145L);
                this.addValue("SandyBrown", 146L);
                // ScrollBar is 23; the block ends with Window, WindowFrame and WindowText at 24 to
                // 26.
                this.addValue("ScrollBar", 23L);
                this.addValue("SeaGreen", 147L);
                this.addValue("SeaShell", 148L);
                this.addValue("Sienna", 149L);
                this.addValue("Silver", 150L);
                this.addValue("SkyBlue", 151L);
                this.addValue("SlateBlue", 152L);
                this.addValue("SlateGray", 153L);
                this.addValue("Snow", 154L);
                this.addValue("SpringGreen", 155L);
                this.addValue("SteelBlue", 156L);
                this.addValue("Tan", 157L);
                this.addValue("Teal", 158L);
                this.addValue("Thistle", 159L);
                this.addValue("Tomato", 160L);
                // Transparent alone takes 27, between the last window and control part code and
                // AliceBlue at 28.
                this.addValue("Transparent", 27L);
                this.addValue("Turquoise", 161L);
                this.addValue("Violet", 162L);
                this.addValue("Wheat", 163L);
                this.addValue("White", 164L);
                this.addValue("WhiteSmoke", 165L);
                this.addValue("Window", 24L);
                this.addValue("WindowFrame", 25L);
                this.addValue("WindowText", 26L);
                this.addValue("Yellow", 166L);
                // YellowGreen closes the plain color block at 167.
                this.addValue("YellowGreen", 167L);
            }
        });
    }
}
