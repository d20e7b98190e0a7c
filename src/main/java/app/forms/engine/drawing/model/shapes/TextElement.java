/*
 * A text element whose bounds are its inherited position combined with a stored size. It also
 * keeps a text string and a font, which defaults to a shared instance. accept skips invisible
 * elements, so visitors such as ElementContext never receive them.
 */
package app.forms.engine.drawing.model.shapes;

import app.forms.lib.common.graphics.core.drawing.FontMetrics2;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.core.internal.port.system.geometry.FloatSize;
import app.forms.core.rendering.base.fonts.BlockCodec;
import app.forms.imaging.core.Annotation2;

/**
 * Nodo de texto con posición, tamaño y fuente propios.
 */
@Annotation2
public class TextElement
   extends BaseElement
{
   /**
    * Derived once when the class loads and shared by every element until setFont replaces it.
    */
   private static final FontMetrics2 DEFAULT_FONT = 
           BlockCodec.getInstance().deriveFontDefault("Times New Roman", 12.0f, 0);
   private String text;
   private FloatSize style = new FloatSize();
   private FontMetrics2 font=DEFAULT_FONT;

   public TextElement()
   {
   }

   public void setText(String value)
   {
      this.text = value;
   }

   public String getText()
   {
      return this.text;
   }

   public void setFont(FontMetrics2 font)
   {
      this.font = font;
   }

   public void applyStyleTo(FloatSize style)
   {
      // Copies into the element's own size object, so the element does not keep the caller's
      // object.
      style.copyTo(this.style);
   }

   @Override
   public FloatRectangle createState()
   {
      // For example, position (5,5) and size 20x10 give a rectangle at (5,5) that is 20 wide and
      // 10 high.
      return new FloatRectangle(getPosition(), this.style);
   }

   @Override
   public void accept(VisitorAdapter visitor)
   {
      if (isVisible()==false){
         return;
      }
      visitor.visitTextElement(this);
   }

   public FontMetrics2 getFont()
   {
      return this.font;
   }

   public FloatSize getStyle()
   {
      return this.style;
   }


}
