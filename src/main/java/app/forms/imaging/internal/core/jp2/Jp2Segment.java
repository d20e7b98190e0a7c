/*
 * Empty value type that serves as the element type of CodestreamInfo.headers.
 */
package app.forms.imaging.internal.core.jp2;

import app.forms.core.common.lang.base.types.BaseValueSupplier;

public class Jp2Segment extends BaseValueSupplier<Jp2Segment> {
}
