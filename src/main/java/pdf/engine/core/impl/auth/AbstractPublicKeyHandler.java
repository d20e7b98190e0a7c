/*
 * Empty abstract subclass of AuthParams that adds no members itself.
 */
package pdf.engine.core.impl.auth;

public abstract class AbstractPublicKeyHandler extends AuthParams
{
}
