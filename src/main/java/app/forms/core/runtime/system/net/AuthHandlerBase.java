/*
 * Abstract NamedOption subclass that declares no members of its own.
 */
package app.forms.core.runtime.system.net;

import app.forms.imaging.core.NamedOption;

public abstract class AuthHandlerBase extends NamedOption
{
}
