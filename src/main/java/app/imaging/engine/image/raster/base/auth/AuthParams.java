/*
 * Abstract type that adds no members to NullArgumentException.
 */
package app.imaging.engine.image.raster.base.auth;

import app.forms.imaging.core.NullArgumentException;

public abstract class AuthParams extends NullArgumentException {
}
