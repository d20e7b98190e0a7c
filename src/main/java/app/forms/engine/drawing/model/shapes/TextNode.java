/*
 * Holds a text element's main and alternative strings, its size, font, colour, visibility flag and
 * opacity. useAltText picks which string setAltText writes and getDisplayText returns. accept
 * calls visitText only while the node is visible. createState builds the bounds rectangle from the
 * inherited position and this node's size.
 */
package app.forms.engine.drawing.model.shapes;

import app.lib.base.core.annotation.ClassMarker;
import app.forms.core.rendering.base.fonts.BlockCodec;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.core.internal.port.system.geometry.FloatSize;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.lib.common.graphics.core.drawing.FontMetrics2;
import app.forms.lib.common.graphics.core.drawing.Color2;

@ClassMarker
public class TextNode extends BaseElement {
   /**
    * One font object shared by every TextNode that is not given its own font through setFont.
    */
   private static final FontMetrics2 DEFAULT_FONT = BlockCodec.getInstance().deriveFontDefault("Times New Roman", 12.0F, 0);
   private boolean useAltText;
   private String text = StringUtils2.EMPTY;
   private String altText;
   /**
    * Despite its name, this holds the node's size, as getSize, setSize and createState show. It is
    * separate from the inherited getPosition.
    */
   private FloatSize position;
   private int fontSize;
   private Color2 fontStyle;
   private FontMetrics2 font;
   private boolean textVisible;
   private float opacity;

   public TextNode() {
      this.altText = this.text;
      // The node starts with its own copy of the empty size, so the shared constant is never
      // changed through setSize.
      this.position = FloatSize.EMPTY.copy();
      this.fontSize = 0;
      this.fontStyle = Color2.BLACK;
      this.font = TextNode.DEFAULT_FONT;
      this.textVisible = false;
      this.opacity = 0.0F;
   }

   public Color2 getFontStyle() {
      return this.fontStyle;
   }

   @Override
   public void accept(VisitorAdapter vis) {
      if (this.isVisible()) {
         vis.visitText(this);
      }
   }

   public void setAltText(String altText) {
      // When useAltText is false, this overwrites the main text rather than altText.
      if (this.useAltText) {
         this.altText = altText;
      } else {
         this.text = altText;
      }
   }

   public FontMetrics2 getFont() {
      return this.font;
   }

   public void setSize(FloatSize size) {
      // Coordinates are copied into the existing size object, so a reference returned earlier by
      // getSize sees the new values.
      size.copyTo(this.position);
   }

   public void setTextVisible(boolean textVisible) {
      this.textVisible = textVisible;
   }

   public void setFont(FontMetrics2 font) {
      this.font = font;
   }

   public FloatSize getSize() {
      return this.position;
   }

   public void setText(String text) {
      this.text = text;
   }

   public void setFontSize(int fontSize) {
      this.fontSize = fontSize;
   }

   public String getText() {
      return this.text;
   }

   public int getFontSize() {
      return this.fontSize;
   }

   public void setFontStyle(Color2 fontStyle) {
      this.fontStyle = fontStyle;
   }

   public boolean isTextVisible() {
      return this.textVisible;
   }

   public void setUseAltText(boolean useAltText) {
      this.useAltText = useAltText;
   }

   @Override
   public FloatRectangle createState() {
      return new FloatRectangle(this.getPosition(), this.position);
   }

   public float getOpacity() {
      return this.opacity;
   }

   public boolean isUseAltText() {
      return this.useAltText;
   }

   public void setOpacity(float opacity) {
      this.opacity = opacity;
   }

   public String getDisplayText() {
      return this.useAltText ? this.altText : this.text;
   }
}
