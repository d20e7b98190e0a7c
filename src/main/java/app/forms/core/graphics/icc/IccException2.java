package app.forms.core.graphics.icc;

import app.forms.imaging.common.CharsetErrors.ApplicationException;

public final class IccException2 extends ApplicationException
{
}
