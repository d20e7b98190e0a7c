/*
 * Empty abstract base class with no fields, methods or constructors declared.
 */
package pdf.engine.core.impl.auth;

public abstract class AuthParams
{
}
