package app.library.internal.imaging.color.core.icc;

import lib.graphics.shared.imaging.core.system.exceptions.BaseException;

public class ProfileMismatchException extends BaseException {
    public ProfileMismatchException() {
    }
}
