package lib.shared.core.runtime.port.system.xml;

/**
 * Definition of derivation flags
 */

final class DerivationFlags extends app.forms.runtime.core.system.FlagRegistry.BitmaskFormatter {

    DerivationFlags(Class fieldsHolderType, Class idGenerator) {
        super(fieldsHolderType, idGenerator);
        // Values are bit flags that may be combined; All covers the low eight bits (255), while
        // None (256) lies outside that mask.
        addValue("Empty", 0L);
        addValue("Substitution", 1L);
        addValue("Extension", 2L);
        addValue("Restriction", 4L);
        addValue("List", 8L);
        addValue("Union", 16L);
        addValue("All", 255L);
        addValue("None", 256L);
    }

}
