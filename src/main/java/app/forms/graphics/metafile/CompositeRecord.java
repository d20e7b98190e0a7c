package app.forms.graphics.metafile;

import java.awt.CompositeContext;

/**
 * Base type for composite contexts; it declares nothing beyond the interface.
 */
abstract class CompositeRecord
  implements CompositeContext
{
}
