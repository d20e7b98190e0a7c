/*
 * Validates a whitespace-separated list of name tokens. Parsing splits the input with
 * splitWhitespace, checks each piece with XmlChars.isNmToken, and throws ArgumentException at the
 * first invalid piece. Otherwise it returns the token array. Variety 1 and kind 7 describe the
 * type to callers.
 */
package app.forms.runtime.core.system.xml;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;

final class NmTokensValidator extends StringType
{

    private String[] parseTokens(String s, NamespaceResolver resolver)
    {
        String tokens[] = splitWhitespace(s);
        for (int i = 0; i < tokens.length; i++)
            if (!lib.shared.core.runtime.port.system.xml.XmlChars.isNmToken(tokens[i]))
                throw new ArgumentException("Invalid name token.");

        return tokens;
    }

    @Override
    public final int getVariety()
    {
        return 1;
    }

    @Override
    public final Object parse(String s, NamespaceResolver resolver, ValidationContext context)
    {
        return parseTokens(s, resolver);
    }

    @Override
    public final int getKind()
    {
        return 7;
    }
}
