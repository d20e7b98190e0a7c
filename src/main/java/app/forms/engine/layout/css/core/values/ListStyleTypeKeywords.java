/*
 * Reads and writes the fifteen list-style keywords as ConstantsPapa constants. parseInto resolves
 * a keyword through KEYWORDS and writes the constant at the matching position into f[0], and
 * format takes a constant's getBits() and returns the keyword at that same position. Because
 * parsing depends on list order and formatting depends on bit values, KEYWORDS, both switches and
 * the constants' numbering have to agree index by index.
 */
package app.forms.engine.layout.css.core.values;

import app.forms.core.util.base.StringIndex;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.ui.components.core.flags.ConstantsPapa;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class ListStyleTypeKeywords extends KeywordValue<ConstantsPapa> {
    
    /**
     * Position in this list is the shared index: "disc" is 0 and "none" is 14, and each entry must
     * keep its position for both switches to match.
     */
    private static final StringIndex KEYWORDS = new StringIndex("disc", "circle", "square", "decimal", "decimal-leading-zero", "lower-roman","upper-roman", "lower-greek", "lower-latin", "upper-latin", "armenian", "georgian", "lower-alpha", "upper-alpha", "none");

    @Override
    public final boolean parseInto(final String value, final ConstantsPapa[] flags)
    {
        final ConstantsPapa[] f = (ConstantsPapa[])flags;
    
        // For example, "Upper-Roman" lowers to "upper-roman", index 6, and stores
        // ConstantsPapa.UPPER_ROMAN, while an unlisted token such as "hebrew" throws.
        switch (KEYWORDS.indexOf(StringUtils2.toLower(value)))
        {
            case 0: f[0] = ConstantsPapa.DISC; return true;
            case 1: f[0] = ConstantsPapa.CIRCLE; return true;
            case 2: f[0] = ConstantsPapa.SQUARE; return true;
            case 3: f[0] = ConstantsPapa.DECIMAL; return true;
            case 4: f[0] = ConstantsPapa.DECIMAL_LEADING_ZERO; return true;
            case 5: f[0] = ConstantsPapa.LOWER_ROMAN; return true;
            case 6: f[0] = ConstantsPapa.UPPER_ROMAN; return true;
            case 7: f[0] = ConstantsPapa.LOWER_GREEK; return true;
            case 8: f[0] = ConstantsPapa.LOWER_LATIN; return true;
            case 9: f[0] = ConstantsPapa.UPPER_LATIN; return true;
            case 10: f[0] = ConstantsPapa.ARMENIAN; return true;
            case 11: f[0] = ConstantsPapa.GEORGIAN; return true;
            case 12: f[0] = ConstantsPapa.LOWER_ALPHA; return true;
            case 13: f[0] = ConstantsPapa.UPPER_ALPHA; return true;
            case 14: f[0] = ConstantsPapa.NONE; return true;
            default: throw new ArgumentException("token");
        }
    }

    @Override
    public final String format(final ConstantsPapa flags)
    {
        // Bits 12 and 13 give "lower-alpha" and "upper-alpha", which are kept separate from
        // "lower-latin" and "upper-latin" at 8 and 9.
        switch (((ConstantsPapa)flags).getBits())
        {
            case 0: return "disc"; 
            case 1: return "circle"; 
            case 2: return "square"; 
            case 3: return "decimal"; 
            case 4: return "decimal-leading-zero"; 
            case 5: return "lower-roman"; 
            case 6: return "upper-roman"; 
            case 7: return "lower-greek"; 
            case 8: return "lower-latin"; 
            case 9: return "upper-latin"; 
            case 10: return "armenian"; 
            case 11: return "georgian"; 
            case 12: return "lower-alpha"; 
            case 13: return "upper-alpha"; 
            case 14: return "none"; 
            default: throw new ArgumentException("value");
        }
    }
    
}
