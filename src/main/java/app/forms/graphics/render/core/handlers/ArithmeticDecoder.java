/*
 * Expands a typed group node into its children by dispatching each child to the handler the
 * registry finds for it, unless the group's type matches one of the preset shape names. Before
 * dispatch it disables the context, marks it done, and wraps all child output in one builder
 * batch.
 */
package app.forms.graphics.render.core.handlers;

import app.forms.layout.component.ComponentBase;
import app.forms.layout.component.TypedGroup;
import app.forms.drawing.engine.scene.passes.NodeVisitor;
import app.forms.drawing.engine.scene.passes.RenderContext;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.engine.internal.common.presets.ShapePresets;
import app.forms.odf.convert.drawing.classmap.ElementHandlerRegistry;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.composite.TreeNode;

public class ArithmeticDecoder extends NodeVisitor {
   @Override
   protected final void visitNode(RenderContext context, TreeNode node) {
      TypedGroup group = Conversions.castNullable(node, TypedGroup.class);
      if (group != null) {
         // A null or empty child array ends the visit with no change to the context.
         if (group.getChildArray() != null && group.getChildArray().length != 0) {
            String type = group.getType();
            String[] names = ShapePresets.names;
            int count = names.length;

            boolean isPreset = false;
            for(int index = 0; index < count; ++index) {
               // equalsSafe compares each preset name with the type, stopping at the first match.
               if (StringUtils2.equalsSafe(names[index], type)) {
                  isPreset = true;
                  break;
               }
            }

            // groups whose type is a known preset are not expanded
            if (!isPreset) {
               context.setEnabled(false);
               context.setDone(true);
               context.getNodes().beginBatch();
               ComponentBase[] children = group.getChildArray();

               for(ComponentBase child : children) {
                  ElementHandlerRegistry.findHandler(child).visit(context, child);
               }

               // Pairs with beginBatch above; both run only for non-preset groups.
               context.getNodes().endBatch();
            }

         }
      }
   }

   public ArithmeticDecoder() {
   }
}
