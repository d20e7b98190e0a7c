/*
 * Final BaseException subtype with no members, which can be thrown and caught as its own type.
 */
package app.forms.psd.Surface2;

import app.forms.runtime.core.system.BaseException;

public final class LegacyResource
extends BaseException {
}
