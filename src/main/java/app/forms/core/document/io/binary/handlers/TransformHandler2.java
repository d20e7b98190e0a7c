/*
 * Decodes a Transform record whose layout depends on the document version. Two scaled sizes always
 * come first. Older versions then read up to four scaled values, while newer ones read two
 * doubles, a flag byte and padding, then four values stored either as raw doubles scaled by half
 * the smaller bound or as scaled numbers.
 */
package app.forms.core.document.io.binary.handlers;

import app.forms.compat.runtime.system.io.ByteReader;
import app.forms.compat.runtime.system.io.DocumentLoader;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.graphics.nodes.Node2;
import app.forms.graphics.nodes.Transform;

public class TransformHandler2 extends RecordHandler {
  @Override
  public void decode(
      ByteReader reader, DocumentLoader document, Node2 node, int parameter) {
    var transform = Conversions.castNullable(node, Transform.class);

    // Early exit if the node is not of the expected type
    if (transform == null) return;

    transform.setSizeY(reader.readScaled(document.getVersion(), document.getDepth()));
    transform.setSizeX(reader.readScaled(document.getVersion(), document.getDepth()));
    // Defaults are set before branching so that any field a branch leaves unread keeps a known
    // value; Level stays 0 for versions below 1500.
    transform.setX(0);
    transform.setWidth(0);
    transform.setDepth(0);
    transform.setZ(0);
    transform.setLevel(0);
    transform.setHeight(1.0);
    transform.setY(1.0);

    if (document.getVersion() < 1500) {
      transform.setX(reader.readScaled(document.getVersion(), document.getDepth()));
      // Before version 900 only X is stored, and width, depth and Z copy it; from 900 on, each is
      // read separately.
      transform.setWidth(document.getVersion() < 900 ? transform.getX() : reader.readScaled(
          document.getVersion(), document.getDepth()));
      transform.setDepth(document.getVersion() < 900 ? transform.getX() : reader.readScaled(
          document.getVersion(), document.getDepth()));
      transform.setZ(document.getVersion() < 900 ? transform.getX() : reader.readScaled(document.getVersion(), document.getDepth()));

      return;
    }

    var heightValue = reader.readDouble();

    // A zero height or Y is ignored so the 1.0 default stays, which keeps the scaling below from
    // collapsing to zero.
    if (heightValue != 0) {
      transform.setHeight(heightValue);
    }

    var yValue = reader.readDouble();

    if (yValue != 0) {
      transform.setY(yValue);
    }

    // Flag selecting how the following values are stored.
    var flag = reader.readByte() & 0xFF;

    reader.getStream().seek(7, 1);

    if (flag == 0) {
      transform.setX(reader.readDouble());
      transform.setLevel(reader.readByte() & 0xFF);

      reader.getStream().seek(8 + 7, 1);

      transform.setWidth(reader.readDouble());

      reader.getStream().seek(16, 1);

      transform.setDepth(reader.readDouble());

      reader.getStream().seek(16, 1);

      transform.setZ(reader.readDouble());

      // Each raw value is multiplied by the smaller half extent; for example, bound width 10,
      // height 1, bound offset 6 and Y 1 give 5 and 3, so the factor is 3.
      var halfX = MathUtils.absDouble((transform.getBoundWidth() * transform.getHeight()) / 2d);
      var halfY = MathUtils.absDouble((transform.getBoundOffset() * transform.getY()) / 2d);

      transform.setX(transform.getX() * (halfX < halfY ? halfX : halfY));
      transform.setWidth(transform.getWidth() * (halfX < halfY ? halfX : halfY));
      transform.setDepth(transform.getDepth() * (halfX < halfY ? halfX : halfY));
      // The condition is written inverted here but still picks the smaller value.
      transform.setZ(transform.getZ() * (!(halfX < halfY) ? halfY : halfX));

      return;
    }

    // Any nonzero flag reads the same layout through the scaled reader and applies no half-extent
    // factor.
    transform.setX(reader.readScaled(document.getVersion(), document.getDepth()));
    transform.setLevel(reader.readByte() & 0xFF);

    reader.getStream().seek(8 + 7, 1);

    transform.setWidth(reader.readScaled(document.getVersion(), document.getDepth()));

    reader.getStream().seek(16, 1);

    transform.setDepth(reader.readScaled(document.getVersion(), document.getDepth()));

    reader.getStream().seek(16, 1);

    transform.setZ(reader.readScaled(document.getVersion(), document.getDepth()));
  }
}
