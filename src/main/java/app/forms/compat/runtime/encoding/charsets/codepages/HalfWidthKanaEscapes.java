/*
 * Maps each half-width katakana character, U+FF61 through U+FF9F, to a fixed pair of printable
 * ASCII bytes for the mixed-charset encoder it extends. The superclass decides when encodeChar is
 * called; this class only supplies the pair for each character and the value 3 from getKanaMode.
 * Punctuation, the prolonged sound mark and the two sound marks map to pairs that start with '!',
 * and the kana letters map to pairs that start with '%'.
 */
package app.forms.compat.runtime.encoding.charsets.codepages;

import app.forms.runtime.core.system.ArgumentOutOfRangeException2;

/**
 * The class is final, so this mapping can only change by editing the switch below.
 */
final class HalfWidthKanaEscapes extends MixedCharsetEncoder {

    @Override
    protected final int getKanaMode() {
        return 3;
    }

    @Override
    protected final byte[] encodeChar(final char ch) {
        // A new array is built on every call, so the caller may keep or change the returned pair.
        byte[] data;
        switch (ch) {
            case '｡': data = new byte[]{'!', '#'}; break;
            case '｢': data = new byte[]{'!', 'V'}; break;
            case '｣': data = new byte[]{'!', 'W'}; break;
            case '､': data = new byte[]{'!', '\"'}; break;
            case '･': data = new byte[]{'!', '&'}; break;
            case 'ｦ': data = new byte[]{'%', 'r'}; break;
            // The small kana come before 'ｱ' in code order, yet their second bytes fall between
            // those of the full-size kana; for example, 'ｧ' gives '%','!' just before 'ｱ' gives
            // '%','"'.
            case 'ｧ': data = new byte[]{'%', '!'}; break;
            case 'ｨ': data = new byte[]{'%', '#'}; break;
            case 'ｩ': data = new byte[]{'%', '%'}; break;
            case 'ｪ': data = new byte[]{'%', '\''}; break;
            case 'ｫ': data = new byte[]{'%', ')'}; break;
            case 'ｬ': data = new byte[]{'%', 'c'}; break;
            case 'ｭ': data = new byte[]{'%', 'e'}; break;
            case 'ｮ': data = new byte[]{'%', 'g'}; break;
            case 'ｯ': data = new byte[]{'%', 'C'}; break;
            // 'ｰ' sits among the kana by code point but maps into the '!' group.
            case 'ｰ': data = new byte[]{'!', '<'}; break;
            case 'ｱ': data = new byte[]{'%', '\"'}; break;
            case 'ｲ': data = new byte[]{'%', '$'}; break;
            case 'ｳ': data = new byte[]{'%', '&'}; break;
            case 'ｴ': data = new byte[]{'%', '('}; break;
            case 'ｵ': data = new byte[]{'%', '*'}; break;
            case 'ｶ': data = new byte[]{'%', '+'}; break;
            case 'ｷ': data = new byte[]{'%', '-'}; break;
            case 'ｸ': data = new byte[]{'%', '/'}; break;
            case 'ｹ': data = new byte[]{'%', '1'}; break;
            case 'ｺ': data = new byte[]{'%', '3'}; break;
            case 'ｻ': data = new byte[]{'%', '5'}; break;
            case 'ｼ': data = new byte[]{'%', '7'}; break;
            case 'ｽ': data = new byte[]{'%', '9'}; break;
            case 'ｾ': data = new byte[]{'%', ';'}; break;
            case 'ｿ': data = new byte[]{'%', '='}; break;
            case 'ﾀ': data = new byte[]{'%', '?'}; break;
            case 'ﾁ': data = new byte[]{'%', 'A'}; break;
            case 'ﾂ': data = new byte[]{'%', 'D'}; break;
            case 'ﾃ': data = new byte[]{'%', 'F'}; break;
            case 'ﾄ': data = new byte[]{'%', 'H'}; break;
            case 'ﾅ': data = new byte[]{'%', 'J'}; break;
            case 'ﾆ': data = new byte[]{'%', 'K'}; break;
            case 'ﾇ': data = new byte[]{'%', 'L'}; break;
            case 'ﾈ': data = new byte[]{'%', 'M'}; break;
            case 'ﾉ': data = new byte[]{'%', 'N'}; break;
            case 'ﾊ': data = new byte[]{'%', 'O'}; break;
            case 'ﾋ': data = new byte[]{'%', 'R'}; break;
            case 'ﾌ': data = new byte[]{'%', 'U'}; break;
            case 'ﾍ': data = new byte[]{'%', 'X'}; break;
            case 'ﾎ': data = new byte[]{'%', '['}; break;
            case 'ﾏ': data = new byte[]{'%', '^'}; break;
            case 'ﾐ': data = new byte[]{'%', '_'}; break;
            case 'ﾑ': data = new byte[]{'%', '`'}; break;
            case 'ﾒ': data = new byte[]{'%', 'a'}; break;
            case 'ﾓ': data = new byte[]{'%', 'b'}; break;
            case 'ﾔ': data = new byte[]{'%', 'd'}; break;
            case 'ﾕ': data = new byte[]{'%', 'f'}; break;
            case 'ﾖ': data = new byte[]{'%', 'h'}; break;
            case 'ﾗ': data = new byte[]{'%', 'i'}; break;
            case 'ﾘ': data = new byte[]{'%', 'j'}; break;
            case 'ﾙ': data = new byte[]{'%', 'k'}; break;
            case 'ﾚ': data = new byte[]{'%', 'l'}; break;
            case 'ﾛ': data = new byte[]{'%', 'm'}; break;
            case 'ﾜ': data = new byte[]{'%', 'o'}; break;
            case 'ﾝ': data = new byte[]{'%', 's'}; break;
            // The two sound marks are encoded as standalone pairs rather than merged into the kana
            // before them.
            case 'ﾞ': data = new byte[]{'!', '+'}; break;
            case 'ﾟ': data = new byte[]{'!', ','}; break;
            // Any char outside these 63 cases, including ASCII and full-width kana, throws instead
            // of returning a fallback pair.
            default:
                throw new ArgumentOutOfRangeException2("ch");
        }
        return data;
    }
}
