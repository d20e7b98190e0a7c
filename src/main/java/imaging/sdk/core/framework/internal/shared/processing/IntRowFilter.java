package imaging.sdk.core.framework.internal.shared.processing;

import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;

/**
 * Represents a filter or renderer that is able to process an array of int-s;
 */
public interface IntRowFilter extends Disposable2 {
  /**
   * Processes the specified data.
   * @param data The data.
   * @param ctm The ctm.
   * @param scaleInfo The scale info.
   * @param pos The position.
   */
  void processPacked(int[] data, Rect2 ctm, Point2 scaleInfo, Point2 pos);
  
  /**
   * Finishes this instance.
   */
  void finish();
}
