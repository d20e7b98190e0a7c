/*
 * Converts one parsed CSS component value into a color Code. Keywords become predefined codes, the
 * rgb form becomes an opaque RgbColor, and the rgba, hsl and hsla functions are decoded channel by
 * channel. Two static tables built once in the static initializer share the same keys: namedColors
 * decides whether an identifier is known and is what getKeywords exposes, while systemColors
 * supplies the Code that is actually returned. Numeric channels pass through clampChannel, and hsl
 * values pass through hslToColor and hueToChannel before being repacked as RgbColor. Unknown
 * identifiers, unknown functions and other value types raise errors from ErrorFactory instead of
 * producing a value.
 */
package app.forms.core.graphics.styling.css.resolvers;

import app.forms.layout.style.css.values.RgbColor;
import app.forms.core.runtime.model.base.types.AttributeKind;
import app.forms.core.runtime.model.base.types.Code;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.util.base.StringIndex;
import app.forms.core.internal.port.system.geometry.Color2;
import app.forms.core.engine.impl.store.StringCache;
import app.forms.engine.style.css.parser.ComponentValue;
import app.forms.engine.style.css.parser.ErrorFactory;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.engine.html.css.rules.Stylesheet;

/**
 * CSS Color Parser.
 */
public abstract class CssColorParser extends CssPropertyBase {
    
    /**
     * Keyword table keyed by lowercase names. parseValue uses it only as a membership test and
     * never returns its values, and getKeywords hands out this same instance. Every key here must
     * also exist in systemColors, because a hit in this table returns systemColors.get for the
     * same key.
     */
    private static StringCache<Code> namedColors = new StringCache<Code>();
    /**
     * Holds the same keys as namedColors, mapped to the COLOR_ codes. This is the table parseValue
     * returns from. It is created and filled in the static block right after namedColors.
     */
    private static StringCache<Code> systemColors;
    
    static {
        // Keys are all lowercase because parseValue lowercases the identifier before lookup. A
        // mixed-case key added here could never match.
        namedColors.put("aliceblue",AttributeKind.ALICEBLUE);
        namedColors.put("antiquewhite",AttributeKind.ANTIQUEWHITE);
        namedColors.put("aqua",AttributeKind.AQUA);
        namedColors.put("aquamarine",AttributeKind.AQUAMARINE);
        namedColors.put("azure",AttributeKind.AZURE);
        namedColors.put("beige",AttributeKind.BEIGE);
        namedColors.put("bisque",AttributeKind.BISQUE);
        namedColors.put("black",AttributeKind.BLACK);
        namedColors.put("blanchedalmond",AttributeKind.BLANCHEDALMOND);
        namedColors.put("blue",AttributeKind.BLUE);
        namedColors.put("blueviolet",AttributeKind.BLUEVIOLET);
        namedColors.put("brown",AttributeKind.BROWN);
        namedColors.put("burlywood",AttributeKind.BURLYWOOD);
        namedColors.put("cadetblue",AttributeKind.CADETBLUE);
        namedColors.put("chartreuse",AttributeKind.CHARTREUSE);
        namedColors.put("chocolate",AttributeKind.CHOCOLATE);
        namedColors.put("coral",AttributeKind.CORAL);
        namedColors.put("cornflowerblue",AttributeKind.CORNFLOWERBLUE);
        namedColors.put("cornsilk",AttributeKind.CORNSILK);
        namedColors.put("crimson",AttributeKind.CRIMSON);
        namedColors.put("cyan",AttributeKind.CYAN);
        namedColors.put("darkblue",AttributeKind.DARKBLUE);
        namedColors.put("darkcyan",AttributeKind.DARKCYAN);
        namedColors.put("darkgoldenrod",AttributeKind.DARKGOLDENROD);
        namedColors.put("darkgray",AttributeKind.DARKGRAY);
        namedColors.put("darkgreen",AttributeKind.DARKGREEN);
        namedColors.put("darkgrey",AttributeKind.DARKGREY);
        namedColors.put("darkkhaki",AttributeKind.DARKKHAKI);
        namedColors.put("darkmagenta",AttributeKind.DARKMAGENTA);
        namedColors.put("darkolivegreen",AttributeKind.DARKOLIVEGREEN);
        namedColors.put("darkorange",AttributeKind.DARKORANGE);
        namedColors.put("darkorchid",AttributeKind.DARKORCHID);
        namedColors.put("darkred",AttributeKind.DARKRED);
        namedColors.put("darksalmon",AttributeKind.DARKSALMON);
        namedColors.put("darkseagreen",AttributeKind.DARKSEAGREEN);
        namedColors.put("darkslateblue",AttributeKind.DARKSLATEBLUE);
        namedColors.put("darkslategray",AttributeKind.DARKSLATEGRAY);
        namedColors.put("darkslategrey",AttributeKind.DARKSLATEGREY);
        namedColors.put("darkturquoise",AttributeKind.DARKTURQUOISE);
        namedColors.put("darkviolet",AttributeKind.DARKVIOLET);
        namedColors.put("deeppink",AttributeKind.DEEPPINK);
        namedColors.put("deepskyblue",AttributeKind.DEEPSKYBLUE);
        namedColors.put("dimgray",AttributeKind.DIMGRAY);
        namedColors.put("dimgrey",AttributeKind.DIMGREY);
        namedColors.put("dodgerblue",AttributeKind.DODGERBLUE);
        namedColors.put("firebrick",AttributeKind.FIREBRICK);
        namedColors.put("floralwhite",AttributeKind.FLORALWHITE);
        namedColors.put("forestgreen",AttributeKind.FORESTGREEN);
        namedColors.put("fuchsia",AttributeKind.FUCHSIA);
        namedColors.put("gainsboro",AttributeKind.GAINSBORO);
        namedColors.put("ghostwhite",AttributeKind.GHOSTWHITE);
        namedColors.put("gold",AttributeKind.GOLD);
        namedColors.put("goldenrod",AttributeKind.GOLDENROD);
        namedColors.put("gray",AttributeKind.GRAY);
        namedColors.put("green",AttributeKind.GREEN);
        namedColors.put("greenyellow",AttributeKind.GREENYELLOW);
        namedColors.put("grey",AttributeKind.GREY);
        namedColors.put("honeydew",AttributeKind.HONEYDEW);
        namedColors.put("hotpink",AttributeKind.HOTPINK);
        namedColors.put("indianred",AttributeKind.INDIANRED);
        namedColors.put("indigo",AttributeKind.INDIGO);
        namedColors.put("ivory",AttributeKind.IVORY);
        namedColors.put("khaki",AttributeKind.KHAKI);
        namedColors.put("lavender",AttributeKind.LAVENDER);
        namedColors.put("lavenderblush",AttributeKind.LAVENDERBLUSH);
        namedColors.put("lawngreen",AttributeKind.LAWNGREEN);
        namedColors.put("lemonchiffon",AttributeKind.LEMONCHIFFON);
        namedColors.put("lightblue",AttributeKind.LIGHTBLUE);
        namedColors.put("lightcoral",AttributeKind.LIGHTCORAL);
        namedColors.put("lightcyan",AttributeKind.LIGHTCYAN);
        namedColors.put("lightgoldenrodyellow",AttributeKind.LIGHTGOLDENRODYELLOW);
        namedColors.put("lightgray",AttributeKind.LIGHTGRAY);
        namedColors.put("lightgreen",AttributeKind.LIGHTGREEN);
        namedColors.put("lightgrey",AttributeKind.LIGHTGREY);
        namedColors.put("lightpink",AttributeKind.LIGHTPINK);
        namedColors.put("lightsalmon",AttributeKind.LIGHTSALMON);
        namedColors.put("lightseagreen",AttributeKind.LIGHTSEAGREEN);
        namedColors.put("lightskyblue",AttributeKind.LIGHTSKYBLUE);
        namedColors.put("lightslategray",AttributeKind.LIGHTSLATEGRAY);
        namedColors.put("lightslategrey",AttributeKind.LIGHTSLATEGREY);
        namedColors.put("lightsteelblue",AttributeKind.LIGHTSTEELBLUE);
        namedColors.put("lightyellow",AttributeKind.LIGHTYELLOW);
        namedColors.put("lime",AttributeKind.LIME);
        namedColors.put("limegreen",AttributeKind.LIMEGREEN);
        namedColors.put("linen",AttributeKind.LINEN);
        namedColors.put("magenta",AttributeKind.MAGENTA);
        namedColors.put("maroon",AttributeKind.MAROON);
        namedColors.put("mediumaquamarine",AttributeKind.MEDIUMAQUAMARINE);
        namedColors.put("mediumblue",AttributeKind.MEDIUMBLUE);
        namedColors.put("mediumorchid",AttributeKind.MEDIUMORCHID);
        namedColors.put("mediumpurple",AttributeKind.MEDIUMPURPLE);
        namedColors.put("mediumseagreen",AttributeKind.MEDIUMSEAGREEN);
        namedColors.put("mediumslateblue",AttributeKind.MEDIUMSLATEBLUE);
        namedColors.put("mediumspringgreen",AttributeKind.MEDIUMSPRINGGREEN);
        namedColors.put("mediumturquoise",AttributeKind.MEDIUMTURQUOISE);
        namedColors.put("mediumvioletred",AttributeKind.MEDIUMVIOLETRED);
        namedColors.put("midnightblue",AttributeKind.MIDNIGHTBLUE);
        namedColors.put("mintcream",AttributeKind.MINTCREAM);
        namedColors.put("mistyrose",AttributeKind.MISTYROSE);
        namedColors.put("moccasin",AttributeKind.MOCCASIN);
        namedColors.put("navajowhite",AttributeKind.NAVAJOWHITE);
        namedColors.put("navy",AttributeKind.NAVY);
        namedColors.put("oldlace",AttributeKind.OLDLACE);
        namedColors.put("olive",AttributeKind.OLIVE);
        namedColors.put("olivedrab",AttributeKind.OLIVEDRAB);
        namedColors.put("orange",AttributeKind.ORANGE);
        namedColors.put("orangered",AttributeKind.ORANGERED);
        namedColors.put("orchid",AttributeKind.ORCHID);
        namedColors.put("palegoldenrod",AttributeKind.PALEGOLDENROD);
        namedColors.put("palegreen",AttributeKind.PALEGREEN);
        namedColors.put("paleturquoise",AttributeKind.PALETURQUOISE);
        namedColors.put("palevioletred",AttributeKind.PALEVIOLETRED);
        namedColors.put("papayawhip",AttributeKind.PAPAYAWHIP);
        namedColors.put("peachpuff",AttributeKind.PEACHPUFF);
        namedColors.put("peru",AttributeKind.PERU);
        namedColors.put("pink",AttributeKind.PINK);
        namedColors.put("plum",AttributeKind.PLUM);
        namedColors.put("powderblue",AttributeKind.POWDERBLUE);
        namedColors.put("purple",AttributeKind.PURPLE);
        namedColors.put("red",AttributeKind.RED);
        namedColors.put("rosybrown",AttributeKind.ROSYBROWN);
        namedColors.put("royalblue",AttributeKind.ROYALBLUE);
        namedColors.put("saddlebrown",AttributeKind.SADDLEBROWN);
        namedColors.put("salmon",AttributeKind.SALMON);
        namedColors.put("sandybrown",AttributeKind.SANDYBROWN);
        namedColors.put("seagreen",AttributeKind.SEAGREEN);
        namedColors.put("seashell",AttributeKind.SEASHELL);
        namedColors.put("sienna",AttributeKind.SIENNA);
        namedColors.put("silver",AttributeKind.SILVER);
        namedColors.put("skyblue",AttributeKind.SKYBLUE);
        namedColors.put("slateblue",AttributeKind.SLATEBLUE);
        namedColors.put("slategray",AttributeKind.SLATEGRAY);
        namedColors.put("slategrey",AttributeKind.SLATEGREY);
        namedColors.put("snow",AttributeKind.SNOW);
        namedColors.put("springgreen",AttributeKind.SPRINGGREEN);
        namedColors.put("steelblue",AttributeKind.STEELBLUE);
        namedColors.put("tan",AttributeKind.TAN);
        namedColors.put("teal",AttributeKind.TEAL);
        namedColors.put("thistle",AttributeKind.THISTLE);
        namedColors.put("tomato",AttributeKind.TOMATO);
        namedColors.put("turquoise",AttributeKind.TURQUOISE);
        namedColors.put("violet",AttributeKind.VIOLET);
        namedColors.put("wheat",AttributeKind.WHEAT);
        namedColors.put("white",AttributeKind.WHITE);
        namedColors.put("whitesmoke",AttributeKind.WHITESMOKE);
        namedColors.put("yellow",AttributeKind.YELLOW);
        namedColors.put("yellowgreen",AttributeKind.YELLOWGREEN);
        // transparent sits among the ordinary names, so it goes through the same table lookup
        // rather than a special case in parseValue.
        namedColors.put("transparent",AttributeKind.TRANSPARENT);
        // The system UI color names map to SYSTEM_ codes in this table. Because this table is only
        // tested for membership, parseValue still returns the matching COLOR_ code from
        // systemColors for these names.
        namedColors.put("activeborder",AttributeKind.SYSTEM_ACTIVEBORDER);
        namedColors.put("activecaption",AttributeKind.SYSTEM_ACTIVECAPTION);
        namedColors.put("appworkspace",AttributeKind.SYSTEM_APPWORKSPACE);
        namedColors.put("background",AttributeKind.SYSTEM_BACKGROUND);
        namedColors.put("buttonface",AttributeKind.SYSTEM_BUTTONFACE);
        namedColors.put("buttonhighlight",AttributeKind.SYSTEM_BUTTONHIGHLIGHT);
        namedColors.put("buttonshadow",AttributeKind.SYSTEM_BUTTONSHADOW);
        namedColors.put("buttontext",AttributeKind.SYSTEM_BUTTONTEXT);
        namedColors.put("captiontext",AttributeKind.SYSTEM_CAPTIONTEXT);
        namedColors.put("graytext",AttributeKind.SYSTEM_GRAYTEXT);
        namedColors.put("highlight",AttributeKind.SYSTEM_HIGHLIGHT);
        namedColors.put("highlighttext",AttributeKind.SYSTEM_HIGHLIGHTTEXT);
        namedColors.put("inactiveborder",AttributeKind.SYSTEM_INACTIVEBORDER);
        namedColors.put("inactivecaption",AttributeKind.SYSTEM_INACTIVECAPTION);
        namedColors.put("inactivecaptiontext",AttributeKind.SYSTEM_INACTIVECAPTIONTEXT);
        namedColors.put("infobackground",AttributeKind.SYSTEM_INFOBACKGROUND);
        namedColors.put("infotext",AttributeKind.SYSTEM_INFOTEXT);
        namedColors.put("menu",AttributeKind.SYSTEM_MENU);
        namedColors.put("menutext",AttributeKind.SYSTEM_MENUTEXT);
        namedColors.put("scrollbar",AttributeKind.SYSTEM_SCROLLBAR);
        namedColors.put("threeddarkshadow",AttributeKind.SYSTEM_THREEDDARKSHADOW);
        namedColors.put("threedface",AttributeKind.SYSTEM_THREEDFACE);
        namedColors.put("threedhighlight",AttributeKind.SYSTEM_THREEDHIGHLIGHT);
        namedColors.put("threedlightshadow",AttributeKind.SYSTEM_THREEDLIGHTSHADOW);
        namedColors.put("threedshadow",AttributeKind.SYSTEM_THREEDSHADOW);
        namedColors.put("window",AttributeKind.SYSTEM_WINDOW);
        namedColors.put("windowframe",AttributeKind.SYSTEM_WINDOWFRAME);
        namedColors.put("windowtext",AttributeKind.SYSTEM_WINDOWTEXT);
        

        // Must mirror the key set of namedColors. When a keyword is added or removed, both tables
        // need the change; otherwise the membership test and the returned value disagree for that
        // key.
        systemColors = new StringCache<Code>();
        systemColors.put("aliceblue",AttributeKind.COLOR_ALICEBLUE);
        systemColors.put("antiquewhite",AttributeKind.COLOR_ANTIQUEWHITE);
        systemColors.put("aqua",AttributeKind.COLOR_AQUA);
        systemColors.put("aquamarine",AttributeKind.COLOR_AQUAMARINE);
        systemColors.put("azure",AttributeKind.COLOR_AZURE);
        systemColors.put("beige",AttributeKind.COLOR_BEIGE);
        systemColors.put("bisque",AttributeKind.COLOR_BISQUE);
        systemColors.put("black",AttributeKind.COLOR_BLACK);
        systemColors.put("blanchedalmond",AttributeKind.COLOR_BLANCHEDALMOND);
        systemColors.put("blue",AttributeKind.COLOR_BLUE);
        systemColors.put("blueviolet",AttributeKind.COLOR_BLUEVIOLET);
        systemColors.put("brown",AttributeKind.COLOR_BROWN);
        systemColors.put("burlywood",AttributeKind.COLOR_BURLYWOOD);
        systemColors.put("cadetblue",AttributeKind.COLOR_CADETBLUE);
        systemColors.put("chartreuse",AttributeKind.COLOR_CHARTREUSE);
        systemColors.put("chocolate",AttributeKind.COLOR_CHOCOLATE);
        systemColors.put("coral",AttributeKind.COLOR_CORAL);
        systemColors.put("cornflowerblue",AttributeKind.COLOR_CORNFLOWERBLUE);
        systemColors.put("cornsilk",AttributeKind.COLOR_CORNSILK);
        systemColors.put("crimson",AttributeKind.COLOR_CRIMSON);
        systemColors.put("cyan",AttributeKind.COLOR_CYAN);
        systemColors.put("darkblue",AttributeKind.COLOR_DARKBLUE);
        systemColors.put("darkcyan",AttributeKind.COLOR_DARKCYAN);
        systemColors.put("darkgoldenrod",AttributeKind.COLOR_DARKGOLDENROD);
        systemColors.put("darkgray",AttributeKind.COLOR_DARKGRAY);
        systemColors.put("darkgreen",AttributeKind.COLOR_DARKGREEN);
        systemColors.put("darkgrey",AttributeKind.COLOR_DARKGREY);
        systemColors.put("darkkhaki",AttributeKind.COLOR_DARKKHAKI);
        systemColors.put("darkmagenta",AttributeKind.COLOR_DARKMAGENTA);
        systemColors.put("darkolivegreen",AttributeKind.COLOR_DARKOLIVEGREEN);
        systemColors.put("darkorange",AttributeKind.COLOR_DARKORANGE);
        systemColors.put("darkorchid",AttributeKind.COLOR_DARKORCHID);
        systemColors.put("darkred",AttributeKind.COLOR_DARKRED);
        systemColors.put("darksalmon",AttributeKind.COLOR_DARKSALMON);
        systemColors.put("darkseagreen",AttributeKind.COLOR_DARKSEAGREEN);
        systemColors.put("darkslateblue",AttributeKind.COLOR_DARKSLATEBLUE);
        systemColors.put("darkslategray",AttributeKind.COLOR_DARKSLATEGRAY);
        systemColors.put("darkslategrey",AttributeKind.COLOR_DARKSLATEGREY);
        systemColors.put("darkturquoise",AttributeKind.COLOR_DARKTURQUOISE);
        systemColors.put("darkviolet",AttributeKind.COLOR_DARKVIOLET);
        systemColors.put("deeppink",AttributeKind.COLOR_DEEPPINK);
        systemColors.put("deepskyblue",AttributeKind.COLOR_DEEPSKYBLUE);
        systemColors.put("dimgray",AttributeKind.COLOR_DIMGRAY);
        systemColors.put("dimgrey",AttributeKind.COLOR_DIMGREY);
        systemColors.put("dodgerblue",AttributeKind.COLOR_DODGERBLUE);
        systemColors.put("firebrick",AttributeKind.COLOR_FIREBRICK);
        systemColors.put("floralwhite",AttributeKind.COLOR_FLORALWHITE);
        systemColors.put("forestgreen",AttributeKind.COLOR_FORESTGREEN);
        systemColors.put("fuchsia",AttributeKind.COLOR_FUCHSIA);
        systemColors.put("gainsboro",AttributeKind.COLOR_GAINSBORO);
        systemColors.put("ghostwhite",AttributeKind.COLOR_GHOSTWHITE);
        systemColors.put("gold",AttributeKind.COLOR_GOLD);
        systemColors.put("goldenrod",AttributeKind.COLOR_GOLDENROD);
        systemColors.put("gray",AttributeKind.COLOR_GRAY);
        systemColors.put("green",AttributeKind.COLOR_GREEN);
        systemColors.put("greenyellow",AttributeKind.COLOR_GREENYELLOW);
        systemColors.put("grey",AttributeKind.COLOR_GREY);
        systemColors.put("honeydew",AttributeKind.COLOR_HONEYDEW);
        systemColors.put("hotpink",AttributeKind.COLOR_HOTPINK);
        systemColors.put("indianred",AttributeKind.COLOR_INDIANRED);
        systemColors.put("indigo",AttributeKind.COLOR_INDIGO);
        systemColors.put("ivory",AttributeKind.COLOR_IVORY);
        systemColors.put("khaki",AttributeKind.COLOR_KHAKI);
        systemColors.put("lavender",AttributeKind.COLOR_LAVENDER);
        systemColors.put("lavenderblush",AttributeKind.COLOR_LAVENDERBLUSH);
        systemColors.put("lawngreen",AttributeKind.COLOR_LAWNGREEN);
        systemColors.put("lemonchiffon",AttributeKind.COLOR_LEMONCHIFFON);
        systemColors.put("lightblue",AttributeKind.COLOR_LIGHTBLUE);
        systemColors.put("lightcoral",AttributeKind.COLOR_LIGHTCORAL);
        systemColors.put("lightcyan",AttributeKind.COLOR_LIGHTCYAN);
        systemColors.put("lightgoldenrodyellow",AttributeKind.COLOR_LIGHTGOLDENRODYELLOW);
        systemColors.put("lightgray",AttributeKind.COLOR_LIGHTGRAY);
        systemColors.put("lightgreen",AttributeKind.COLOR_LIGHTGREEN);
        systemColors.put("lightgrey",AttributeKind.COLOR_LIGHTGREY);
        systemColors.put("lightpink",AttributeKind.COLOR_LIGHTPINK);
        systemColors.put("lightsalmon",AttributeKind.COLOR_LIGHTSALMON);
        systemColors.put("lightseagreen",AttributeKind.COLOR_LIGHTSEAGREEN);
        systemColors.put("lightskyblue",AttributeKind.COLOR_LIGHTSKYBLUE);
        systemColors.put("lightslategray",AttributeKind.COLOR_LIGHTSLATEGRAY);
        systemColors.put("lightslategrey",AttributeKind.COLOR_LIGHTSLATEGREY);
        systemColors.put("lightsteelblue",AttributeKind.COLOR_LIGHTSTEELBLUE);
        systemColors.put("lightyellow",AttributeKind.COLOR_LIGHTYELLOW);
        systemColors.put("lime",AttributeKind.COLOR_LIME);
        systemColors.put("limegreen",AttributeKind.COLOR_LIMEGREEN);
        systemColors.put("linen",AttributeKind.COLOR_LINEN);
        systemColors.put("magenta",AttributeKind.COLOR_MAGENTA);
        systemColors.put("maroon",AttributeKind.COLOR_MAROON);
        systemColors.put("mediumaquamarine",AttributeKind.COLOR_MEDIUMAQUAMARINE);
        systemColors.put("mediumblue",AttributeKind.COLOR_MEDIUMBLUE);
        systemColors.put("mediumorchid",AttributeKind.COLOR_MEDIUMORCHID);
        systemColors.put("mediumpurple",AttributeKind.COLOR_MEDIUMPURPLE);
        systemColors.put("mediumseagreen",AttributeKind.COLOR_MEDIUMSEAGREEN);
        systemColors.put("mediumslateblue",AttributeKind.COLOR_MEDIUMSLATEBLUE);
        systemColors.put("mediumspringgreen",AttributeKind.COLOR_MEDIUMSPRINGGREEN);
        systemColors.put("mediumturquoise",AttributeKind.COLOR_MEDIUMTURQUOISE);
        systemColors.put("mediumvioletred",AttributeKind.COLOR_MEDIUMVIOLETRED);
        systemColors.put("midnightblue",AttributeKind.COLOR_MIDNIGHTBLUE);
        systemColors.put("mintcream",AttributeKind.COLOR_MINTCREAM);
        systemColors.put("mistyrose",AttributeKind.COLOR_MISTYROSE);
        systemColors.put("moccasin",AttributeKind.COLOR_MOCCASIN);
        systemColors.put("navajowhite",AttributeKind.COLOR_NAVAJOWHITE);
        systemColors.put("navy",AttributeKind.COLOR_NAVY);
        systemColors.put("oldlace",AttributeKind.COLOR_OLDLACE);
        systemColors.put("olive",AttributeKind.COLOR_OLIVE);
        systemColors.put("olivedrab",AttributeKind.COLOR_OLIVEDRAB);
        systemColors.put("orange",AttributeKind.COLOR_ORANGE);
        systemColors.put("orangered",AttributeKind.COLOR_ORANGERED);
        systemColors.put("orchid",AttributeKind.COLOR_ORCHID);
        systemColors.put("palegoldenrod",AttributeKind.COLOR_PALEGOLDENROD);
        systemColors.put("palegreen",AttributeKind.COLOR_PALEGREEN);
        systemColors.put("paleturquoise",AttributeKind.COLOR_PALETURQUOISE);
        systemColors.put("palevioletred",AttributeKind.COLOR_PALEVIOLETRED);
        systemColors.put("papayawhip",AttributeKind.COLOR_PAPAYAWHIP);
        systemColors.put("peachpuff",AttributeKind.COLOR_PEACHPUFF);
        systemColors.put("peru",AttributeKind.COLOR_PERU);
        systemColors.put("pink",AttributeKind.COLOR_PINK);
        systemColors.put("plum",AttributeKind.COLOR_PLUM);
        systemColors.put("powderblue",AttributeKind.COLOR_POWDERBLUE);
        systemColors.put("purple",AttributeKind.COLOR_PURPLE);
        systemColors.put("red",AttributeKind.COLOR_RED);
        systemColors.put("rosybrown",AttributeKind.COLOR_ROSYBROWN);
        systemColors.put("royalblue",AttributeKind.COLOR_ROYALBLUE);
        systemColors.put("saddlebrown",AttributeKind.COLOR_SADDLEBROWN);
        systemColors.put("salmon",AttributeKind.COLOR_SALMON);
        systemColors.put("sandybrown",AttributeKind.COLOR_SANDYBROWN);
        systemColors.put("seagreen",AttributeKind.COLOR_SEAGREEN);
        systemColors.put("seashell",AttributeKind.COLOR_SEASHELL);
        systemColors.put("sienna",AttributeKind.COLOR_SIENNA);
        systemColors.put("silver",AttributeKind.COLOR_SILVER);
        systemColors.put("skyblue",AttributeKind.COLOR_SKYBLUE);
        systemColors.put("slateblue",AttributeKind.COLOR_SLATEBLUE);
        systemColors.put("slategray",AttributeKind.COLOR_SLATEGRAY);
        systemColors.put("slategrey",AttributeKind.COLOR_SLATEGREY);
        systemColors.put("snow",AttributeKind.COLOR_SNOW);
        systemColors.put("springgreen",AttributeKind.COLOR_SPRINGGREEN);
        systemColors.put("steelblue",AttributeKind.COLOR_STEELBLUE);
        systemColors.put("tan",AttributeKind.COLOR_TAN);
        systemColors.put("teal",AttributeKind.COLOR_TEAL);
        systemColors.put("thistle",AttributeKind.COLOR_THISTLE);
        systemColors.put("tomato",AttributeKind.COLOR_TOMATO);
        systemColors.put("turquoise",AttributeKind.COLOR_TURQUOISE);
        systemColors.put("violet",AttributeKind.COLOR_VIOLET);
        systemColors.put("wheat",AttributeKind.COLOR_WHEAT);
        systemColors.put("white",AttributeKind.COLOR_WHITE);
        systemColors.put("whitesmoke",AttributeKind.COLOR_WHITESMOKE);
        systemColors.put("yellow",AttributeKind.COLOR_YELLOW);
        systemColors.put("yellowgreen",AttributeKind.COLOR_YELLOWGREEN);
        systemColors.put("transparent",AttributeKind.COLOR_TRANSPARENT);
        // The system color names again, here mapped to COLOR_ codes, so identifiers such as "menu"
        // or "window" resolve the same way as ordinary named colors.
        systemColors.put("activeborder",AttributeKind.COLOR_ACTIVEBORDER);
        systemColors.put("activecaption",AttributeKind.COLOR_ACTIVECAPTION);
        systemColors.put("appworkspace",AttributeKind.COLOR_APPWORKSPACE);
        systemColors.put("background",AttributeKind.COLOR_BACKGROUND);
        systemColors.put("buttonface",AttributeKind.COLOR_BUTTONFACE);
        systemColors.put("buttonhighlight",AttributeKind.COLOR_BUTTONHIGHLIGHT);
        systemColors.put("buttonshadow",AttributeKind.COLOR_BUTTONSHADOW);
        systemColors.put("buttontext",AttributeKind.COLOR_BUTTONTEXT);
        systemColors.put("captiontext",AttributeKind.COLOR_CAPTIONTEXT);
        systemColors.put("graytext",AttributeKind.COLOR_GRAYTEXT);
        systemColors.put("highlight",AttributeKind.COLOR_HIGHLIGHT);
        systemColors.put("highlighttext",AttributeKind.COLOR_HIGHLIGHTTEXT);
        systemColors.put("inactiveborder",AttributeKind.COLOR_INACTIVEBORDER);
        systemColors.put("inactivecaption",AttributeKind.COLOR_INACTIVECAPTION);
        systemColors.put("inactivecaptiontext",AttributeKind.COLOR_INACTIVECAPTIONTEXT);
        systemColors.put("infobackground",AttributeKind.COLOR_INFOBACKGROUND);
        systemColors.put("infotext",AttributeKind.COLOR_INFOTEXT);
        systemColors.put("menu",AttributeKind.COLOR_MENU);
        systemColors.put("menutext",AttributeKind.COLOR_MENUTEXT);
        systemColors.put("scrollbar",AttributeKind.COLOR_SCROLLBAR);
        systemColors.put("threeddarkshadow",AttributeKind.COLOR_THREEDDARKSHADOW);
        systemColors.put("threedface",AttributeKind.COLOR_THREEDFACE);
        systemColors.put("threedhighlight",AttributeKind.COLOR_THREEDHIGHLIGHT);
        systemColors.put("threedlightshadow",AttributeKind.COLOR_THREEDLIGHTSHADOW);
        systemColors.put("threedshadow",AttributeKind.COLOR_THREEDSHADOW);
        systemColors.put("window",AttributeKind.COLOR_WINDOW);
        systemColors.put("windowframe",AttributeKind.COLOR_WINDOWFRAME);
        systemColors.put("windowtext",AttributeKind.COLOR_WINDOWTEXT);
    }
    
    /**
     * Maps one rgb channel to the 0..255 range. Plain numbers are clamped to [0,255], and
     * out-of-range values return 0 or 255 at once; for example, 300 gives 255 and -4 gives 0.
     * Percentages are first clamped to [0,100] and then scaled by 255/100; for example, 50%
     * becomes 127.5 before conversion, and 140% becomes 100% and then 255.0.
     */
    private static int clampChannel(float v, boolean percentage) {
        if (!percentage) {
            if (v < 0.0f) return 0;
            if (v > 255.0f) return 255;
        } else {
            if (v < 0.0f) v = 0.0f;
            if (v > 100.0f) v = 100.0f;
            v = v * 255.0f / 100.0f;
        }
        // Both in-range plain numbers and scaled percentages reach this conversion. The early
        // clamped returns for plain numbers skip it.
        return Conversions.toInt(v, 13);
    }
    
    /**
     * Converts HSL with all four inputs as fractions (h, s, l and a in 0..1, as parseValue
     * prepares them) into an ARGB Color2. q and p are the highest and lowest channel levels for
     * this saturation and lightness. Red, green and blue sample hueToChannel at hue offsets +1/3,
     * 0 and -1/3. Example h=0, s=1, l=0.5: q=1 and p=0; red at t=1/3 gives q=1, green at t=0 gives
     * p=0, and blue wraps to about 2/3 and gives about p=0, so the result is opaque 255,0,0.
     */
    private static Color2 hslToColor(float h, float s, float l, float a) {
        // The lightness split keeps q within 0..1. Below half lightness q = l*(1+s); for example,
        // l=0.25, s=1 gives 0.5. Otherwise q = l+s-l*s; for example, l=0.75, s=1 gives 1.
        float q = (l < 0.5) ? l * (1 + s) : l + s - (l * s);
        // p mirrors q around l, so that p+q = 2l and the channels average out to the requested
        // lightness.
        float p = (2 * l) - q;
        float lr = hueToChannel(p,q,h+(1/3f));
        float lg = hueToChannel(p,q,h);
        float lb = hueToChannel(p,q,h-(1/3f));
        // Channels go through Conversions.toByte and are later masked with 0xff. A byte that reads
        // as negative is therefore used as 128..255, and a full channel of 255 survives the trip
        // through a signed byte.
        byte r = Conversions.toByte(255 * lr, 13);
        byte g = Conversions.toByte(255 * lg, 13);
        byte b = Conversions.toByte(255 * lb, 13);
        // Alpha is scaled by 255, so a=1 gives 255 (opaque) and a=0.5 gives 127.5 before
        // conversion. parseValue checks this alpha to choose between the opaque and the alpha
        // RgbColor.
        return Color2.ofArgb(Conversions.toInt(255 * a, 13), r&0xff, g&0xff, b&0xff);
    }
    
    /**
     * Returns one channel level for hue position t along a piecewise-linear profile. t is wrapped
     * by a single +1 or -1, which covers the offsets of ±1/3 applied to hues in 0..1. The four
     * segments are: a ramp from p up to q for t below 1/6, a plateau at q below 1/2, a ramp back
     * down to p below 2/3, and p for the rest.
     */
    private static float hueToChannel(float p, float q, float t) {
        if (t < 0) t += 1;
        if (t > 1) t -= 1;
        // Rising ramp. For example, t=1/12 with p=0 and q=1 gives 0.5, halfway up.
        if (t * 6 < 1) return p + ((q-p)*t*6);
        if (t * 2 < 1) return q;
        // Falling ramp mirrored around the plateau. For example, t=7/12 with p=0 and q=1 gives
        // (2/3-7/12)*6 = 0.5.
        if (t * 3 < 2) return p + ((q-p) * ((2/3f) - t) * 6);
        return p;
    }
    
    /**
     * Dispatches on the component type code: 12 for inherit, 35 for identifier, 27 for the rgb
     * form and 41 for named functions. Any other type code, an unknown identifier or an unknown
     * function name throws rather than returning. Components of the rgb and function forms are
     * reached through value.getEnd() and walked with getNext().
     */
    @Override
    public Code parseValue(ComponentValue value, Stylesheet ss) {
        switch (value.getType()) {
            // Type 12 (inherit) maps straight to INHERIT without reading the value.
            case 12:
                return AttributeKind.INHERIT;
            case 35: // identifier
                // Lowercased with invariant rules so that "Red" and "RED" match the lowercase
                // keys. The error below still reports the text as written.
                String key = StringUtils2.toLowerInvariant(value.getStringValue());
                // namedColors only decides whether the name is known; the Code returned comes from
                // systemColors. For example, "red" yields COLOR_RED, not RED.
                if (namedColors.get(key) != null) {
                    return systemColors.get(key);
                } else if ("currentcolor".equals(key)) {
                    return AttributeKind.CURRENT_COLOR;
                } else if ("initial".equals(key)) {
                    return AttributeKind.INITIAL;
                } else {
                    // Every other identifier is rejected, and the original, un-lowercased string
                    // is passed along.
                    throw ErrorFactory.invalidIdentifier(value.getStringValue());
                }
            // The three components are walked from value.getEnd(). A type-0 separator node between
            // components is skipped when present, so forms with and without separators both parse.
            // Each channel decides on its own whether it is a percentage (type 23), so mixed forms
            // such as 100%, 0, 0 are read channel by channel.
            case 27: // rgb(...), separators are optional
            {
                int r,g;
                // parse r (type 23 is a percentage):
                ComponentValue sv = value.getEnd();
                // The first component is read directly; no separator check is made before it.
                r = clampChannel(sv.getFloatValue(), sv.getType() == 23);
                // parse g (type 0 is a separator):
                sv = sv.getNext();
                // Skips at most one separator node between red and green.
                if (sv.getType() == 0) sv = sv.getNext();
                g = clampChannel(sv.getFloatValue(), sv.getType() == 23);
                // parse b:
                sv = sv.getNext();
                if (sv.getType() == 0) sv = sv.getNext();
                // The rgb form carries no alpha, so the result is built with RgbColor.of as an
                // opaque color.
                return RgbColor.of(r, g, clampChannel(sv.getFloatValue(), sv.getType() == 23));
            }
            // The function name comes from getUnit, is lowercased, and is looked up in
            // functionNames. The entries there include the opening parenthesis, so the name must
            // too. An unknown name gives an index that matches no case and reaches the default
            // branch below.
            case 41: // function
                String fname = StringUtils2.toLowerInvariant(value.getUnit());
                int fidx = functionNames.indexOf(fname);
                switch (fidx) {
                    // Unlike the rgb form, rgba always steps exactly two nodes between components.
                    // It therefore expects one separator node between each pair, with no optional
                    // skip.
                    case 0: // rgba(...)
                    {
                        int r,g,b,a;
                        // parse r:
                        ComponentValue sv = value.getEnd();
                        r = clampChannel(sv.getFloatValue(), sv.getType() == 23);
                        // parse g:
                        sv = sv.getNext().getNext();
                        g = clampChannel(sv.getFloatValue(), sv.getType() == 23);
                        // parse b:
                        sv = sv.getNext().getNext();
                        b = clampChannel(sv.getFloatValue(), sv.getType() == 23);
                        // parse a:
                        sv = sv.getNext().getNext();
                        // Alpha is read as a fraction and scaled to 0..255 before clamping. For
                        // example, 0.5 becomes 127.5 and is passed to Conversions.toInt.
                        a = Conversions.toInt(255f * sv.getFloatValue(), 13);
                        // The integer alpha is widened back to float for clampChannel, which caps
                        // values from inputs above 1 at 255 and values from negative inputs at 0.
                        a = clampChannel(a, sv.getType() == 23);
                        // create color
                        return RgbColor.ofAlpha(a, r, g, b);
                    }
                    // hsl and hsla share this block. Hue in degrees is divided by 360, and
                    // saturation and lightness are divided by 100. For example, 120, 100%, 50%
                    // becomes h=1/3, s=1, l=0.5, which hslToColor turns into pure green.
                    // Components are two nodes apart, as in rgba.
                    case 1: // hsl(...) / hsla(...)
                    case 2:
                    {
                        ComponentValue sv = value.getEnd();
                        float h = sv.getFloatValue() / 360f;
                        sv = sv.getNext().getNext();
                        float s = sv.getFloatValue() / 100f;
                        sv = sv.getNext().getNext();
                        float l = sv.getFloatValue() / 100f;
                        // hsl is opaque by default. Only hsla (index 2) reads a fourth component,
                        // two nodes after lightness, taken as a 0..1 fraction without clamping
                        // here.
                        float a = 1.0f;
                        if (fidx == 2) {
                            a = sv.getNext().getNext().getFloatValue();
                        }
                        Color2 rgb = hslToColor(h,s,l,a);
                        // A fully opaque result uses RgbColor.of, so hsl output has the same shape
                        // as the rgb path. Any lower alpha keeps the alpha channel through
                        // ofAlpha.
                        if ((rgb.getAlpha() & 0xFF)==0xFF) {
                            return RgbColor.of(rgb.getRed()&0xFF, rgb.getGreen()&0xFF, rgb.getBlue()&0xFF);
                        }
                        return RgbColor.ofAlpha(rgb.getAlpha()&0xFF, rgb.getRed()&0xFF, rgb.getGreen()&0xFF, rgb.getBlue()&0xFF);
                    }
                    // Reached for an index outside 0..2, including a name not found in
                    // functionNames. The error reports the component's type code rather than the
                    // name.
                    default:
                        throw ErrorFactory.unexpectedToken(value.getType());
                }
            // Any component type other than the four handled above is rejected.
            default:
                throw ErrorFactory.unexpectedToken(value.getType());    
        }
    }
    
    /**
     * Returns namedColors itself, not a copy. The listed keywords are exactly the identifiers the
     * table lookup accepts; currentcolor and initial are handled separately and are not included.
     */
    @Override
    public StringCache<Code> getKeywords() {
        return namedColors;
    }

    /**
     * The indices must match the case labels in the function switch (0 for rgba, 1 for hsl, 2 for
     * hsla), so reordering the entries changes which branch runs. The rgb form is absent because
     * it arrives as its own component type, 27, and never reaches the function branch.
     */
    private final static StringIndex functionNames = new StringIndex(
        "rgba(",  // 0
        "hsl(",   // 1
        "hsla(")  // 2
    ;
}
