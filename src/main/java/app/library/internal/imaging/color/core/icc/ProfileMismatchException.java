/*
 * Exception type with no fields or message of its own.
 */
package app.library.internal.imaging.color.core.icc;

import app.forms.runtime.core.system.BaseException;

public class ProfileMismatchException extends BaseException {
    public ProfileMismatchException() {
    }
}
