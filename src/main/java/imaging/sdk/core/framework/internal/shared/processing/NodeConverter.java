/*
 * Converts a scene-shape tree into drawing objects. convertTree walks a GlyphGroup's children in
 * order. It turns each PathBuilder child into a DrawingGroup through convertNode, recurses into
 * each nested GlyphGroup and appends the result with appendPath, and skips any other child.
 * convertNode maps each child of a PathBuilder to one path. A DrawContext becomes a PointPath
 * built from its points, a BezierCurve becomes a CubicPath built from its four control points, and
 * anything else becomes a null entry.
 */
package imaging.sdk.core.framework.internal.shared.processing;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.engine.drawing.model.shapes.BezierCurve;
import app.forms.engine.drawing.model.shapes.DrawContext;
import app.forms.engine.drawing.model.shapes.GlyphGroup;
import app.forms.engine.drawing.model.shapes.PathBuilder;
import app.forms.engine.drawing.model.shapes.SceneNode;
import app.forms.core.drawing.internal.impl.helpers.Converters;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.drawing.shapes.CubicPath;
import app.forms.drawing.shapes.PointPath;
import app.forms.imaging.drawing.DrawingGroup;
import app.forms.imaging.drawing.Path2;

public final class NodeConverter
{
	public static DrawingGroup convertNode(PathBuilder __node) 
	{
	    DrawingGroup __group = new DrawingGroup();
	    {
	    	int __i;
	    	// The group's enabled state copies the node's flag before any children are added.
	    	__group.setEnabled(__node.isFlagged());
	    	int __count = __node.getChildCount();
	    	
	    	for ((__i) = 0; (__i) < (__count); ++(__i))
		       {
			        SceneNode __item = __node.getChild((__i));
			        PointPath __path;
			        {
			      		// DrawContext is tested before BezierCurve, so a child matching both
			      		// becomes a PointPath.
			      		DrawContext lineNode = Conversions.castNullable(__item, DrawContext.class);
			      		if(lineNode != null) {
			      			__path =new PointPath(Converters.toPoints(lineNode.getPoints().toArray(new FloatPoint[0])), false);
			      		} else {
			      			BezierCurve bez = Conversions.castNullable(__item, BezierCurve.class);
			      			if(bez == null) {
			      				// items that are neither polylines nor curves add a null entry
			      				__path = null;
			      			} else {
			      				// The control points go in the order origin, X1Y1, corner, X2Y2,
			      				// and CubicPath receives them in that order.
			      				__path = new CubicPath(Converters.toPoints(
			      						new FloatPoint[]{ 
			      								bez.getControlPoints().getOrigin(),
			      								bez.getControlPoints().getX1Y1(), 
			      								bez.getControlPoints().getCorner(), 
			      								bez.getControlPoints().getX2Y2() }), false);
			      			}
			      		}
			        }
			       
			           // Null paths are added too, so the group holds exactly one entry per child
			           // and entry i matches child i.
			           __group.addItem(__path);
			       }
	    }
	    return __group;
	}
	
	public static Path2 convertTree(GlyphGroup g) {
	    Path2 __tree = new Path2(g.getIndex());
	    {
	    	int __i;
	    	int __count = g.getChildCount();
	    	for ((__i) = 0; (__i) < (__count); ++(__i))
		       {
		        SceneNode __item = g.getChild((__i));
		        
		        // PathBuilder is tested first, so a child that is also a GlyphGroup is converted
		        // as a node and not recursed into.
		        PathBuilder node = Conversions.castNullable(__item, PathBuilder.class);
      			if(node != null) {
      				__tree.add(convertNode(node));
      			} else {
      				GlyphGroup path = Conversions.castNullable(__item, GlyphGroup.class);
		      			if(path != null) {
		      				// Recursion depth equals the nesting depth of GlyphGroups, so very
		      				// deep trees use a matching amount of stack.
		      				__tree.appendPath(convertTree(path));
		      			}
	      			}
		   }
	    }
	    return __tree;
	}
}
