/*
 * Empty subclass of BaseValueSupplier typed on itself, adding no members.
 */
package app.forms.engine.impl.core.buffers;

import app.forms.core.common.lang.base.types.BaseValueSupplier;

public class SelfRefSettings extends BaseValueSupplier<SelfRefSettings> {
}
