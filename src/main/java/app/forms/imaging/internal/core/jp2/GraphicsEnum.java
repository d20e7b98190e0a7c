/*
 * Empty subclass of BaseValueSupplier, typed on itself, adding no members.
 */
package app.forms.imaging.internal.core.jp2;

import app.forms.core.common.lang.base.types.BaseValueSupplier;

public class GraphicsEnum extends BaseValueSupplier<GraphicsEnum> {

}
