/*
 * Draws the label of the next layer's stroke group as text at a NodeHolder's position. Each call
 * first advances the page's shared layer index. That index picks a layer, whose second value keys
 * into the stroke map for a group. The group's first record, if present, supplies the font name,
 * size, boldness and colour. Otherwise the page context font is used. The text is laid out with
 * the derived metrics and added to the drawing document.
 */
package app.forms.imaging.vector.rendering.handlers;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.lib.common.graphics.core.drawing.FontMetrics2;
import app.core.lib.graphics.vector.engine.outline.GeometryConverter;
import lib.imaging.sdk.core.internal.impl.page.DocumentPage;
import lib.imaging.sdk.core.internal.impl.page.DrawingDocument;
import app.forms.core.rendering.base.fonts.BlockCodec;
import app.forms.core.drawing.internal.impl.helpers.Converters;
import app.forms.graphics.nodes.Brush;
import app.forms.graphics.nodes.Group;
import app.forms.graphics.nodes.IntNode;
import app.forms.graphics.nodes.NodeHolder;
import app.forms.graphics.nodes.Record;
import app.forms.graphics.nodes.Transform2;
import app.forms.imaging.drawing.Font2;
import app.forms.imaging.drawing.FloatPoint;
import app.forms.imaging.drawing.FloatRectangle;
import app.forms.graphics.nodes.Node2;

/**
 * Processor that places the label of the next group entry on the page as text.
 */
public class EncodingSourceBase extends MapAction
{
  public EncodingSourceBase()
  {
  }

  @Override
  public void initBounds(final Transform2 boundable, final DocumentPage handler)
  {
    // Replaces the base bounds, built from node offsets, with a rectangle built from the page's
    // origin X and width.
    boundable.setMatrix(new FloatRectangle(0f, 0f, handler.getOriginX(), handler.getWidth()));
  }

  @Override
  public void apply(final DocumentPage handler, final Node2 element)
  {
    final NodeHolder wrapper = Conversions.castNullable(element, NodeHolder.class);
    if (wrapper == null)
      return;

    // The index moves forward before any check, so every NodeHolder uses up one layer slot even
    // when it draws nothing.
    handler.setIndex(handler.getIndex() + 1);
    // If the index runs past the last layer, nothing is drawn.
    if (handler.getIndex() >= handler.getContext().getLayers().size())
      return;

    final IntNode left = handler.getContext().getLayers().get(handler.getIndex());
    // Layers whose key has no stroke group are skipped silently.
    if (!handler.getContext().getStrokes().containsKey(left.getSecondValue()))
      return;

    final Group group = handler.getContext().getStrokes().get(left.getSecondValue());
    final String text = group.getLabel();

    FloatPoint position = new FloatPoint(
        GeometryConverter.toPixels(wrapper.getNode().getX()),
        -GeometryConverter.toPixels(wrapper.getNode().getY()));

    final Record[] records = group.getRecords();
    Record descriptor = null;
    // Only the first record is used; a null or empty array falls back to the page font with no
    // bold flag.
    if (records != null && records.length > 0)
      descriptor = records[0];

    FontMetrics2 metrics;
    final DrawingDocument output = handler.getDocument();
    final Font2 font = handler.getContext().getContext().getFont();
    if (descriptor != null)
    {
      String name = descriptor.getName();
      float size = (float)descriptor.getWeight();
      // Counts above 600 set the bold bit; for example, 700 gives 1 and 600 gives 0.
      final int bold = descriptor.getCount() > 600 ? 1 : 0;

      position = new FloatPoint(
          GeometryConverter.toPixels(wrapper.getNode().getX()),
          -GeometryConverter.toPixels(wrapper.getNode().getY()));

      final Brush style = descriptor.getStyle();
      // The colour comes from the record's style secondary colour, then the parent brush's
      // secondary colour, then the default colour.
      if (style != null && style.getSecondaryColor() != null)
        output.setShapes(GeometryConverter.toColor(style.getSecondaryColor().getLeft()));
      else
      {
        final Brush parent = handler.getParent();
        if (parent != null && parent.getSecondaryColor() != null)
          output.setShapes(GeometryConverter.toColor(parent.getSecondaryColor().getLeft()));
        else
          output.setShapes(Color2.DEFAULT_COLOR);
      }

      // A record without a name takes both the name and the size from the page font, discarding
      // its own weight.
      if (name == null)
      {
        name = font.getName();
        size = font.getSize();
      }

      metrics = BlockCodec.getInstance().deriveFontDefault(
          name, size, Converters.validBit(bold));
    } else
      metrics = BlockCodec.getInstance().deriveFontDefault(
          font.getName(), font.getSize(), Converters.validBit(0));

    // The metrics are set on the document before addText, and the same metrics size the layout
    // rectangle placed at the position.
    output.setGridSettings(metrics);
    output.addText(
        text, new FloatRectangle(position, Converters.fromFloatRect(metrics.createLayout(text))), null);
  }

  @Override
  public void finish(final DocumentPage handler, final Node2 element)
  {
  }
}
