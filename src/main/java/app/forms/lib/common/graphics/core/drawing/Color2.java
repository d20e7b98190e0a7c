package app.forms.lib.common.graphics.core.drawing;

import app.forms.system.drawing.impl.util.NumberTextFormat;
import app.forms.system.drawing.impl.util.PaintConversions;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * 表示ARGB 32位颜色。
 */
public class Color2 {

    /**
     * Each constant packs alpha, red, green and blue into one int as 0xAARRGGBB. With alpha 255
     * shifted left by 24 the sign bit is set, so the int value of every opaque constant is
     * negative.
     */
    public static final Color2 ALICE_BLUE = new Color2(255 << 24 | 240 << 16 | 248 << 8 | 255);
    public static final Color2 ANTIQUE_WHITE = new Color2(255 << 24 | 250 << 16 | 235 << 8 | 215);
    public static final Color2 AQUA = new Color2(255 << 24 | 0 << 16 | 255 << 8 | 255);
    public static final Color2 AQUAMARINE = new Color2(255 << 24 | 127 << 16 | 255 << 8 | 212);
    public static final Color2 AZURE = new Color2(255 << 24 | 240 << 16 | 255 << 8 | 255);
    public static final Color2 BEIGE = new Color2(255 << 24 | 245 << 16 | 245 << 8 | 220);
    public static final Color2 BISQUE = new Color2(255 << 24 | 255 << 16 | 228 << 8 | 196);
    public static final Color2 BLACK = new Color2(255 << 24 | 0 << 16 | 0 << 8 | 0);
    public static final Color2 BLANCHED_ALMOND = new Color2(255 << 24 | 255 << 16 | 235 << 8 | 205);
    public static final Color2 BLUE = new Color2(255 << 24 | 0 << 16 | 0 << 8 | 255);
    public static final Color2 BLUE_VIOLET = new Color2(255 << 24 | 138 << 16 | 43 << 8 | 226);
    public static final Color2 BROWN = new Color2(255 << 24 | 165 << 16 | 42 << 8 | 42);
    public static final Color2 BURLY_WOOD = new Color2(255 << 24 | 222 << 16 | 184 << 8 | 135);
    public static final Color2 CADET_BLUE = new Color2(255 << 24 | 95 << 16 | 158 << 8 | 160);
    public static final Color2 CHARTREUSE = new Color2(255 << 24 | 127 << 16 | 255 << 8 | 0);
    public static final Color2 CHOCOLATE = new Color2(255 << 24 | 210 << 16 | 105 << 8 | 30);
    public static final Color2 CORAL = new Color2(255 << 24 | 255 << 16 | 127 << 8 | 80);
    public static final Color2 CORNFLOWER_BLUE = new Color2(255 << 24 | 100 << 16 | 149 << 8 | 237);
    public static final Color2 CORNSILK = new Color2(255 << 24 | 255 << 16 | 248 << 8 | 220);
    public static final Color2 CRIMSON = new Color2(255 << 24 | 220 << 16 | 20 << 8 | 60);
    public static final Color2 CYAN = new Color2(255 << 24 | 0 << 16 | 255 << 8 | 255);
    public static final Color2 DARK_BLUE = new Color2(255 << 24 | 0 << 16 | 0 << 8 | 139);
    public static final Color2 DARK_CYAN = new Color2(255 << 24 | 0 << 16 | 139 << 8 | 139);
    public static final Color2 DARK_GOLDENROD = new Color2(255 << 24 | 184 << 16 | 134 << 8 | 11);
    public static final Color2 DARK_GRAY = new Color2(255 << 24 | 169 << 16 | 169 << 8 | 169);
    public static final Color2 DARK_GREEN = new Color2(255 << 24 | 0 << 16 | 100 << 8 | 0);
    public static final Color2 DARK_KHAKI = new Color2(255 << 24 | 189 << 16 | 183 << 8 | 107);
    public static final Color2 DARK_MAGENTA = new Color2(255 << 24 | 139 << 16 | 0 << 8 | 139);
    public static final Color2 DARK_OLIVE_GREEN = new Color2(255 << 24 | 85 << 16 | 107 << 8 | 47);
    public static final Color2 DARK_ORANGE = new Color2(255 << 24 | 255 << 16 | 140 << 8 | 0);
    public static final Color2 DARK_ORCHID = new Color2(255 << 24 | 153 << 16 | 50 << 8 | 204);
    public static final Color2 DARK_RED = new Color2(255 << 24 | 139 << 16 | 0 << 8 | 0);
    public static final Color2 DARK_SALMON = new Color2(255 << 24 | 233 << 16 | 150 << 8 | 122);
    public static final Color2 DARK_SEA_GREEN = new Color2(255 << 24 | 143 << 16 | 188 << 8 | 139);
    public static final Color2 DARK_SLATE_BLUE = new Color2(255 << 24 | 72 << 16 | 61 << 8 | 139);
    public static final Color2 DARK_SLATE_GRAY = new Color2(255 << 24 | 47 << 16 | 79 << 8 | 79);
    public static final Color2 DARK_TURQUOISE = new Color2(255 << 24 | 0 << 16 | 206 << 8 | 209);
    public static final Color2 DARK_VIOLET = new Color2(255 << 24 | 148 << 16 | 0 << 8 | 211);
    public static final Color2 DEEP_PINK = new Color2(255 << 24 | 255 << 16 | 20 << 8 | 147);
    public static final Color2 DEEP_SKY_BLUE = new Color2(255 << 24 | 0 << 16 | 191 << 8 | 255);
    public static final Color2 DIM_GRAY = new Color2(255 << 24 | 105 << 16 | 105 << 8 | 105);
    public static final Color2 DODGER_BLUE = new Color2(255 << 24 | 30 << 16 | 144 << 8 | 255);
    public static final Color2 FIREBRICK = new Color2(255 << 24 | 178 << 16 | 34 << 8 | 34);
    public static final Color2 FLORAL_WHITE = new Color2(255 << 24 | 255 << 16 | 250 << 8 | 240);
    public static final Color2 FOREST_GREEN = new Color2(255 << 24 | 34 << 16 | 139 << 8 | 34);
    public static final Color2 FUCHSIA = new Color2(255 << 24 | 255 << 16 | 0 << 8 | 255);
    public static final Color2 GAINSBORO = new Color2(255 << 24 | 220 << 16 | 220 << 8 | 220);
    public static final Color2 GHOST_WHITE = new Color2(255 << 24 | 248 << 16 | 248 << 8 | 255);
    public static final Color2 GOLD = new Color2(255 << 24 | 255 << 16 | 215 << 8 | 0);
    public static final Color2 GRAY = new Color2(255 << 24 | 128 << 16 | 128 << 8 | 128);
    public static final Color2 GREEN = new Color2(255 << 24 | 0 << 16 | 128 << 8 | 0);
    public static final Color2 GREEN_YELLOW = new Color2(255 << 24 | 173 << 16 | 255 << 8 | 47);
    public static final Color2 GOLDENROD = new Color2(255 << 24 | 218 << 16 | 165 << 8 | 32);
    public static final Color2 HONEYDEW = new Color2(255 << 24 | 240 << 16 | 255 << 8 | 240);
    public static final Color2 HOT_PINK = new Color2(255 << 24 | 255 << 16 | 105 << 8 | 180);
    public static final Color2 INDIAN_RED = new Color2(255 << 24 | 205 << 16 | 92 << 8 | 92);
    public static final Color2 INDIGO = new Color2(255 << 24 | 75 << 16 | 0 << 8 | 130);
    public static final Color2 IVORY = new Color2(255 << 24 | 255 << 16 | 255 << 8 | 240);
    public static final Color2 KHAKI = new Color2(255 << 24 | 240 << 16 | 230 << 8 | 140);
    public static final Color2 LAVENDER = new Color2(255 << 24 | 230 << 16 | 230 << 8 | 250);
    public static final Color2 LAVENDER_BLUSH = new Color2(255 << 24 | 255 << 16 | 240 << 8 | 245);
    public static final Color2 LAWN_GREEN = new Color2(255 << 24 | 124 << 16 | 252 << 8 | 0);
    public static final Color2 LEMON_CHIFFON = new Color2(255 << 24 | 255 << 16 | 250 << 8 | 205);
    public static final Color2 LIGHT_BLUE = new Color2(255 << 24 | 173 << 16 | 216 << 8 | 230);
    public static final Color2 LIGHT_CORAL = new Color2(255 << 24 | 240 << 16 | 128 << 8 | 128);
    public static final Color2 LIGHT_CYAN = new Color2(255 << 24 | 224 << 16 | 255 << 8 | 255);
    public static final Color2 LIGHT_GOLDENROD_YELLOW = new Color2(255 << 24 | 250 << 16 | 250 << 8 | 210);
    public static final Color2 LIGHT_GRAY = new Color2(255 << 24 | 211 << 16 | 211 << 8 | 211);
    public static final Color2 LIGHT_GREEN = new Color2(255 << 24 | 144 << 16 | 238 << 8 | 144);
    public static final Color2 LIGHT_PINK = new Color2(255 << 24 | 255 << 16 | 182 << 8 | 193);
    public static final Color2 LIGHT_SALMON = new Color2(255 << 24 | 255 << 16 | 160 << 8 | 122);
    public static final Color2 LIGHT_SEA_GREEN = new Color2(255 << 24 | 32 << 16 | 178 << 8 | 170);
    public static final Color2 LIGHT_SKY_BLUE = new Color2(255 << 24 | 135 << 16 | 206 << 8 | 250);
    public static final Color2 LIGHT_SLATE_GRAY = new Color2(255 << 24 | 119 << 16 | 136 << 8 | 153);
    public static final Color2 LIGHT_STEEL_BLUE = new Color2(255 << 24 | 176 << 16 | 196 << 8 | 222);
    public static final Color2 LIGHT_YELLOW = new Color2(255 << 24 | 255 << 16 | 255 << 8 | 224);
    public static final Color2 LIME = new Color2(255 << 24 | 0 << 16 | 255 << 8 | 0);
    public static final Color2 LIME_GREEN = new Color2(255 << 24 | 50 << 16 | 205 << 8 | 50);
    public static final Color2 LINEN = new Color2(255 << 24 | 250 << 16 | 240 << 8 | 230);
    public static final Color2 MAGENTA = new Color2(255 << 24 | 255 << 16 | 0 << 8 | 255);
    public static final Color2 MAROON = new Color2(255 << 24 | 128 << 16 | 0 << 8 | 0);
    public static final Color2 MEDIUM_AQUAMARINE = new Color2(255 << 24 | 102 << 16 | 205 << 8 | 170);
    public static final Color2 MEDIUM_BLUE = new Color2(255 << 24 | 0 << 16 | 0 << 8 | 205);
    public static final Color2 MEDIUM_ORCHID = new Color2(255 << 24 | 186 << 16 | 85 << 8 | 211);
    public static final Color2 MEDIUM_PURPLE = new Color2(255 << 24 | 147 << 16 | 112 << 8 | 219);
    public static final Color2 MEDIUM_SEA_GREEN = new Color2(255 << 24 | 60 << 16 | 179 << 8 | 113);
    public static final Color2 MEDIUM_SLATE_BLUE = new Color2(255 << 24 | 123 << 16 | 104 << 8 | 238);
    public static final Color2 MEDIUM_SPRING_GREEN = new Color2(255 << 24 | 0 << 16 | 250 << 8 | 154);
    public static final Color2 MEDIUM_TURQUOISE = new Color2(255 << 24 | 72 << 16 | 209 << 8 | 204);
    public static final Color2 MEDIUM_VIOLET_RED = new Color2(255 << 24 | 199 << 16 | 21 << 8 | 133);
    public static final Color2 MIDNIGHT_BLUE = new Color2(255 << 24 | 25 << 16 | 25 << 8 | 112);
    public static final Color2 MINT_CREAM = new Color2(255 << 24 | 245 << 16 | 255 << 8 | 250);
    public static final Color2 MISTY_ROSE = new Color2(255 << 24 | 255 << 16 | 228 << 8 | 225);
    public static final Color2 MOCCASIN = new Color2(255 << 24 | 255 << 16 | 228 << 8 | 181);
    public static final Color2 NAVAJO_WHITE = new Color2(255 << 24 | 255 << 16 | 222 << 8 | 173);
    public static final Color2 NAVY = new Color2(255 << 24 | 0 << 16 | 0 << 8 | 128);
    public static final Color2 OLD_LACE = new Color2(255 << 24 | 253 << 16 | 245 << 8 | 230);
    public static final Color2 OLIVE = new Color2(255 << 24 | 128 << 16 | 128 << 8 | 0);
    public static final Color2 OLIVE_DRAB = new Color2(255 << 24 | 107 << 16 | 142 << 8 | 35);
    public static final Color2 ORANGE = new Color2(255 << 24 | 255 << 16 | 165 << 8 | 0);
    public static final Color2 ORANGE_RED = new Color2(255 << 24 | 255 << 16 | 69 << 8 | 0);
    public static final Color2 ORCHID = new Color2(255 << 24 | 218 << 16 | 112 << 8 | 214);
    public static final Color2 PALE_GOLDENROD = new Color2(255 << 24 | 238 << 16 | 232 << 8 | 170);
    public static final Color2 PALE_GREEN = new Color2(255 << 24 | 152 << 16 | 251 << 8 | 152);
    public static final Color2 PALE_TURQUOISE = new Color2(255 << 24 | 175 << 16 | 238 << 8 | 238);
    public static final Color2 PALE_VIOLET_RED = new Color2(255 << 24 | 219 << 16 | 112 << 8 | 147);
    public static final Color2 PAPAYA_WHIP = new Color2(255 << 24 | 255 << 16 | 239 << 8 | 213);
    public static final Color2 PEACH_PUFF = new Color2(255 << 24 | 255 << 16 | 218 << 8 | 185);
    public static final Color2 PERU = new Color2(255 << 24 | 205 << 16 | 133 << 8 | 63);
    public static final Color2 PINK = new Color2(255 << 24 | 255 << 16 | 192 << 8 | 203);
    public static final Color2 PLUM = new Color2(255 << 24 | 221 << 16 | 160 << 8 | 221);
    public static final Color2 POWDER_BLUE = new Color2(255 << 24 | 176 << 16 | 224 << 8 | 230);
    public static final Color2 PURPLE = new Color2(255 << 24 | 128 << 16 | 0 << 8 | 128);
    public static final Color2 RED = new Color2(255 << 24 | 255 << 16 | 0 << 8 | 0);
    public static final Color2 ROSY_BROWN = new Color2(255 << 24 | 188 << 16 | 143 << 8 | 143);
    public static final Color2 ROYAL_BLUE = new Color2(255 << 24 | 65 << 16 | 105 << 8 | 225);
    public static final Color2 SADDLE_BROWN = new Color2(255 << 24 | 139 << 16 | 69 << 8 | 19);
    public static final Color2 SALMON = new Color2(255 << 24 | 250 << 16 | 128 << 8 | 114);
    public static final Color2 SANDY_BROWN = new Color2(255 << 24 | 244 << 16 | 164 << 8 | 96);
    public static final Color2 SEA_GREEN = new Color2(255 << 24 | 46 << 16 | 139 << 8 | 87);
    public static final Color2 SEA_SHELL = new Color2(255 << 24 | 255 << 16 | 245 << 8 | 238);
    public static final Color2 SIENNA = new Color2(255 << 24 | 160 << 16 | 82 << 8 | 45);
    public static final Color2 SILVER = new Color2(255 << 24 | 192 << 16 | 192 << 8 | 192);
    public static final Color2 SKY_BLUE = new Color2(255 << 24 | 135 << 16 | 206 << 8 | 235);
    public static final Color2 SLATE_BLUE = new Color2(255 << 24 | 106 << 16 | 90 << 8 | 205);
    public static final Color2 SLATE_GRAY = new Color2(255 << 24 | 112 << 16 | 128 << 8 | 144);
    public static final Color2 SNOW = new Color2(255 << 24 | 255 << 16 | 250 << 8 | 250);
    public static final Color2 SPRING_GREEN = new Color2(255 << 24 | 0 << 16 | 255 << 8 | 127);
    public static final Color2 STEEL_BLUE = new Color2(255 << 24 | 70 << 16 | 130 << 8 | 180);
    public static final Color2 TAN = new Color2(255 << 24 | 210 << 16 | 180 << 8 | 140);
    public static final Color2 TEAL = new Color2(255 << 24 | 0 << 16 | 128 << 8 | 128);
    public static final Color2 THISTLE = new Color2(255 << 24 | 216 << 16 | 191 << 8 | 216);
    public static final Color2 TOMATO = new Color2(255 << 24 | 255 << 16 | 99 << 8 | 71);
    public static final Color2 TURQUOISE = new Color2(255 << 24 | 64 << 16 | 224 << 8 | 208);
    public static final Color2 VIOLET = new Color2(255 << 24 | 238 << 16 | 130 << 8 | 238);
    public static final Color2 WHEAT = new Color2(255 << 24 | 245 << 16 | 222 << 8 | 179);
    public static final Color2 WHITE = new Color2(255 << 24 | 255 << 16 | 255 << 8 | 255);
    public static final Color2 WHITE_SMOKE = new Color2(255 << 24 | 245 << 16 | 245 << 8 | 245);
    public static final Color2 YELLOW = new Color2(255 << 24 | 255 << 16 | 255 << 8 | 0);
    public static final Color2 YELLOW_GREEN = new Color2(255 << 24 | 154 << 16 | 205 << 8 | 50);

    /**
     * The color white with a zero alpha channel.
     */
    public static final Color2 TRANSPARENT_WHITE =
            new Color2(0, 255, 255, 255);

    /**
     * All channels, alpha included, set to zero.
     */
    public static final Color2 TRANSPARENT =
            new Color2(0, 0, 0, 0);

    /**
     * The color drawn when nothing else gives one (text with no style of its own, a default pen):
     * opaque black.
     */
    public static final Color2 DEFAULT_COLOR = BLACK;

    /**
     * The fill drawn when nothing else gives one (a shape with no brush of its own): opaque white,
     * beside the black default pen.
     */
    public static final Color2 DEFAULT_FILL = WHITE;

    /**
     * The hatch colours drawn for a fill whose parts are missing, one for each kind of fill, so
     * that the kind that could not be built shows: an image fill, a pattern fill, a fill with no
     * content, a solid fill, and a fill kind that is not supported.
     */
    public static final Color2 image = BLUE;

    public static final Color2 pattern = GREEN;

    public static final Color2 nothing = GRAY;

    public static final Color2 solid = BLACK;

    public static final Color2 unsupported = RED;

    /**
     * This packed ARGB value never changes after construction, which lets instances be shared as
     * the constants above are.
     */
    private final int rgb;


    /**
     * Initializes a new instance of the Color2 class with the specified element.
     *
     * @param value
     *            The specified element value.
     */
    public Color2(int value) {
        // The value is taken as an already packed 0xAARRGGBB int with no masking. For example,
        // 0x80FF0000 is red at alpha 128.
        rgb = value;
    }

    /**
     * Initializes a new instance of the Color2 class with red, green, and blue values. The alpha
     * value is set to 255.
     *
     * @param r
     *            The red channel value.
     * @param g
     *            The green channel value.
     * @param b
     *            The blue channel value.
     */
    public Color2(int r, int g, int b) {
        // The alpha defaults to 255, so colors made from three channels are always opaque.
        this(255, r, g, b);
    }

    /**
     * Initializes a new instance of the Color2 class with alpha, red, green, and blue values.
     *
     * @param a
     *            The alpha channel value.
     * @param r
     *            The red channel value.
     * @param g
     *            The green channel value.
     * @param b
     *            The blue channel value.
     */
    public Color2(int a, int r, int g, int b) {
        // Each channel is masked to its low 8 bits before shifting, so out-of-range input wraps
        // instead of spilling into other channels. For example, r = 256 becomes 0 and r = -1
        // becomes 255.
        rgb = ((a & 0xff) << 24) | ((r & 0xff) << 16) | ((g & 0xff) << 8) | (b & 0xff);
    }

    /**
     * Initializes a new instance of the Color2 class with the specified alpha value and the red,
     * green and blue values taken from fromColor
     *
     * @param a
     *            The alpha channel value.
     * @param fromColor
     *            Color with red, green and blue values.
     */
    public Color2(int a, Color2 fromColor) {
        // Only the red, green and blue channels are read from fromColor, and its alpha is dropped.
        // A null fromColor throws.
        this(a, fromColor.getRed(), fromColor.getGreen(), fromColor.getBlue());
    }

    /** Rounds a blended channel value to the nearest whole number in 0..255. */
    private static int toChannel(double value) {
        return (int) Math.max(0, Math.min(255, Math.round(value)));
    }

    /**
     * Blends the first color over the second, weighting the first by its own alpha channel. The
     * alpha channel of the result is set to 255.
     *
     * @param first
     *            The color drawn on top.
     * @param second
     *            The background color.
     * @return The opaque blended color.
     */
    public static Color2 blend(Color2 first, Color2 second) {
        // The alpha is scaled to the range 0..1. An alpha of 255 returns first's channels and an
        // alpha of 0 returns second's channels. Second's own alpha is ignored.
        double alpha = first.getAlpha() / 255.0;
        double invAlpha = 1 - alpha;

        // Example: a first red of 200 at alpha 128 over a second red of 100 gives 200*0.502 +
        // 100*0.498, about 150.2, before it is converted to a channel value.
        int r = toChannel(first.getRed() * alpha + second.getRed() * invAlpha);
        int g = toChannel(first.getGreen() * alpha + second.getGreen() * invAlpha);
        int b = toChannel(first.getBlue() * alpha + second.getBlue() * invAlpha);
        // The result is forced to be opaque whatever the alphas of the two inputs.
        return new Color2(255, r, g, b);
    }

    /**
     * Creates an instance of the Color2 class from the specified 8-bit color values (red, green,
     * and blue).
     *
     * @param r
     *            The red component value for the new instance.
     * @param g
     *            The green component value for the new instance.
     * @param b
     *            The blue component value for the new instance.
     * @return The new instance of Color2.
     */
    public static Color2 fromRgb(int r, int g, int b) {
        // This is the same as the three-channel constructor, so alpha is 255.
        return new Color2(r, g, b);
    }

    /**
     * Returns true if colors are different.
     */
    public static boolean differs(Color2 color1, Color2 color2) {
        // This negates areEqual, so it follows the same null rules. Two nulls do not differ, and a
        // null and a non-null do.
        return !areEqual(color1, color2);
    }

    /**
     * Creates an instance of the Color2 class from the specified 8-bit color values (alpha, red,
     * green, and blue).
     *
     * @param a
     *            The alpha component value for the new instance.
     * @param r
     *            The red component value for the new instance.
     * @param g
     *            The green component value for the new instance.
     * @param b
     *            The blue component value for the new instance.
     * @return The new instance of Color2.
     */
    public static Color2 fromArgb(int a, int r, int g, int b) {
        return new Color2(a, r, g, b);
    }

    /**
     * 根据内部图形颜色构造一个颜色
     *
     * @param color 内部图形颜色
     * @return 新的颜色
     */
    public static Color2 fromGeometryColor(app.forms.core.internal.port.system.geometry.Color2 color) {
        // The conversion is delegated entirely to PaintConversions.
        return PaintConversions.wrapPaint(color);
    }

    /**
     * Indicates whether two colors have the same ARGB value. Colors do not equal if RGB are the
     * same, but alpha differ.
     */
    public static boolean matches(Color2 color1, Color2 color2) {
        // This is an alias of areEqual. Alpha counts, so opaque red and half-transparent red do
        // not match.
        return areEqual(color1, color2);
    }

    /**
     * Indicates whether two colors are equal, which is defined as their ARGB values are the same.
     * Colors do not equal if RGB are the same, but alpha differ.
     */
    public static boolean areEqual(Color2 color1, Color2 color2) {
        // The reference check comes first, so two nulls count as equal. The null checks below then
        // keep the field access from throwing.
        if (ReferenceUtil.refEquals(color1, color2)) {
            return true;
        }
        if (ReferenceUtil.refEquals(null, color1)) {
            return false;
        }
        if (ReferenceUtil.refEquals(null, color2)) {
            return false;
        }

        // Two distinct instances are equal when all 32 bits match, alpha included.
        return color1.rgb == color2.rgb;
    }

    /**
     * Gets the integer that represents color.
     */
    public int getValue() {
        // The packed 0xAARRGGBB int is returned as is. It is negative whenever alpha is 128 or
        // more.
        return rgb;
    }

    /**
     * 将颜色转换为内部图形颜色
     *
     * @return 内部图形颜色
     */
    public app.forms.core.internal.port.system.geometry.Color2 toGeometryColor() {
        // The conversion is delegated entirely to PaintConversions.
        return PaintConversions.unwrapPaint(this);
    }

    /**
     * Gets the red channel value of the color.
     *
     * @return The red channel value.
     */
    public int getRed() {
        // The mask drops alpha after the signed shift. For 0xFF112233 the result is 0x11.
        return (rgb >> 16) & 0xFF;
    }

    /**
     * Gets the blue channel value of the this color.
     *
     * @return The blue channel value.
     */
    public int getBlue() {
        // The low byte holds blue, so no shift is needed.
        return rgb & 0xFF;
    }

    /**
     * @return True if the specified Object is an instance of the same type as the current
     *         instance and represents the same value; otherwise, false.
     */
    public boolean equals(Object obj) {
        // Anything that is not a Color2, and null, gives false. Equality itself is left to
        // areEqual.
        Color2 color2 = Conversions.castNullable(obj, Color2.class);
        if (color2 == null) {
            return false;
        }

        return areEqual(this, color2);
    }

    /**
     * Serves as a hash function for the Color2 type.
     *
     * @return A hash code for the current Color2 instance.
     */
    public int hashCode() {
        // The packed value is the hash, which stays consistent with equals because both use all 32
        // bits.
        return this.rgb;
    }

    public boolean isTransparent() {
        // This is true only when all four channels are 0. TRANSPARENT_WHITE has alpha 0 but is not
        // reported as transparent here.
        return rgb == 0;
    }

    /**
     * Gets the alpha channel value.
     *
     * @return The alpha channel value.
     */
    public int getAlpha() {
        // The unsigned shift keeps the result in 0..255. A signed shift would give -1 for
        // 0xFF000000.
        return rgb >>> 24;
    }

    public String toString() {
        // The value is written as eight hex digits, so alpha shows too.
        return StringUtils2.format("DrColor [{0}]", NumberTextFormat.toHex8(rgb));
    }

    /**
     * Gets the green channel value.
     *
     * @return The green channel value.
     */
    public int getGreen() {
        // The mask keeps only the green byte after the signed shift.
        return (rgb >> 8) & 0xFF;
    }
}
