package imaging.sdk.core.framework.internal.shared.processing;

import app.forms.imaging.core.NamedOption;

/**
 * Provides abstract base class for raster state descriptions.
 * @param <TThis> the concrete state type
 */
abstract class RasterStateBase<TThis> extends NamedOption
{
}
