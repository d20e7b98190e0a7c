package app.forms.core.runtime.system.content;

import app.forms.imaging.core.BitFlags;

/**
 * Enumeration type for the kinds of tokens produced by {@link PsToken}.
 */
final class TokenKind extends BitFlags
{
    static
    {
        // Registers this class with BitFlags so names for token kinds resolve in PsToken.toString.
        BitFlags.register(new TokenTypeMap(TokenKind.class, Integer.class));
    }

    private TokenKind()
    {
    }
}
