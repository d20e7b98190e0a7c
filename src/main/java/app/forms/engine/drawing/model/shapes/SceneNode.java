/*
 * Base for nodes of the scene tree, holding a parent link, a name, visibility and a transform list
 * created for the node itself. New nodes start with an empty name and are visible. Subclasses
 * decide how a visitor walks them and may report bounds.
 */
package app.forms.engine.drawing.model.shapes;

import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public abstract class SceneNode {
   private SceneNode parent;
   private ItemList transform;
   private String name;
   private boolean visible;

   protected SceneNode() {
      this.name = StringUtils2.EMPTY;
      this.transform = new ItemList(this);
      this.visible = true;
   }

   public void setName(String name) {
      this.name = name;
   }

   public boolean isVisible() {
      return this.visible;
   }

   public abstract void accept(VisitorAdapter visitor);

   /**
    * By default the passed points are left unchanged.
    */
   public void transformBounds(FloatPoint[] upper, FloatPoint[] lower, AffineMatrix matrix) {
   }

   public void setVisible(boolean visible) {
      this.visible = visible;
   }

   public SceneNode getParent() {
      return this.parent;
   }

   public ItemList getTransform() {
      return this.transform;
   }

   public String getName() {
      return this.name;
   }

   public void setParent(SceneNode parent) {
      this.parent = parent;
   }
}
