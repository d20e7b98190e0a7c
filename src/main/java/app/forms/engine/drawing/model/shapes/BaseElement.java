/*
 * Holds the state that scene elements share: a position, visibility, font name, width, title and
 * an enclosing group. The presence of the group is tracked in a separate flag. Subclasses supply
 * createState, which turns this state into a bounding rectangle for visitors such as
 * ElementContext.
 */
package app.forms.engine.drawing.model.shapes;

import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.core.Annotation2;

@Annotation2
public abstract class BaseElement
   extends SceneNode
{
   protected BaseElement()
   {
   }

   /**
    * Each element gets its own point object. applyTo writes into this object in place rather than
    * replacing it, and getPosition returns the same object, so a change made through the returned
    * point changes the element.
    */
   private FloatPoint position = FloatPoint.EMPTY.copy();
   private String title;

   public FloatPoint getPosition()
   {
      return this.position;
   }

   private boolean visible = true;
   private String fontName = StringUtils2.EMPTY;
   private float width;
   private ShapeElement parent = null;
   private boolean hasParent = false;

   public void setVisible(boolean value)
   {
      this.visible = value;
   }

   public ShapeElement getParent()
   {
      return this.parent;
   }

   public float getWidth()
   {
      return this.width;
   }

   public void setParent(ShapeElement group)
   {
      this.parent = group;
      // The flag follows the last value passed in, so setParent(null) clears it again.
      this.hasParent = (group != null);
   }

   public void setWidth(float width)
   {
      this.width = width;
   }

   public String getFontName()
   {
      return this.fontName;
   }

   /**
    * Copia el punto dado como origen del nodo
    */
   public void applyTo(FloatPoint point)
   {
      point.copyTo(this.position);
   }

   public boolean hasParentSet()
   {
      return this.hasParent;
   }

   public void setFontName(String name)
   {
      this.fontName = name;
   }

   public boolean isVisible()
   {
      return this.visible;
   }

   /**
    * Returns the element's bounds; ElementContext inflates this rectangle, transforms it and
    * merges it into its running result.
    */
   public abstract FloatRectangle createState();

   public void setTitle(String value)
   {
      this.title=value;      
   }

   public String getTitle() 
   {
      return title;
   }
}
