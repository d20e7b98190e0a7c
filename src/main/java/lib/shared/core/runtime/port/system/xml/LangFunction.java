/*
 * A one-argument lang test. It lowercases the argument's string and the current node's language
 * with the invariant culture. It succeeds when the two are equal, or when the argument equals the
 * first piece of the language split on '-'.
 */
package lib.shared.core.runtime.port.system.xml;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.net.compat.system.globalization.Asn1Object;

final class LangFunction extends XPathFunction {
    
    public LangFunction(ArgumentList argList) {
        // A null list, or one with a second entry, throws FunctionArgumentException, so exactly
        // one argument is kept.
        if(argList == null || argList.getNext() != null) {
            throw new FunctionArgumentException("lang takes one arg");
        } else {
            argument = argList.getExpression();
            return;
        }
    }
    
    @Override
    public final Object evaluate(PositionIterator iter) {
        // evaluate returns the boxed boolean from matches.
        return matches(iter);
    }
    
    @Override
    public final int getReturnType() {
        return 2;
    }
    
    @Override
    final boolean isNumericResult() {
        return argument.isNumericResult();
    }
    
    @Override
    public final boolean matches(PositionIterator iter) {
        String s = StringUtils2.toLowerWithCulture(
                argument.stringValue(iter),
                Asn1Object.invariant());
        
        String s2 = StringUtils2.toLowerWithCulture(
                iter.getCurrent().getLanguage(),
                Asn1Object.invariant());
        
        // Example: argument "EN" against language "en-US" lowercases to "en" and "en-us". These
        // differ, but the first piece of "en-us" split on '-' is "en", so the result is true.
        return StringUtils2.equalsSafe(s, s2)
                || StringUtils2.equalsSafe(
                        s, 
                        StringUtils2.splitByChars(s2, '-')[0]);
        
    }
    
    @Override
    public final String toString() {
        return StringUtils2.concat("lang(", argument.toString(), ")");
    }
    
    private Expression argument;
}
