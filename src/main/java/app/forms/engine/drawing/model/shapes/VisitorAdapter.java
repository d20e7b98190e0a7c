/*
 * Provides one callback per kind of scene node, and the node's accept method chooses which
 * callback runs. Subclasses such as ElementContext rely on paired callbacks, such as
 * visitShapeStart with visitShapeEnd and visitParagraph with visitGroupEnd, to push and pop their
 * own state.
 */
package app.forms.engine.drawing.model.shapes;

/**
 * Visitante de los nodos de la escena con métodos vacíos; las subclases
 * sobrescriben solo los que necesitan.
 */
public class VisitorAdapter
{
   public VisitorAdapter()
   {
   }

   public void visitLineBreak(Rotator node)
   {
   }
   
   public void visitDocument(DrawContext node)
   {
   }

   public void visitParagraph(GlyphGroup node)
   {
   }

   public void visitSpan(Square node)
   {
   }

   public void visitBreak(PathBuilder node)
   {
   }

   public void visitChartLink(ChartLink node)
   {
   }

   public void visitFrameImage(FrameImage node)
   {
   }

   public void visitLeaf(LeafNode node)
   {
   }

   public void visitPointLabel(PointLabel node)
   {
   }

   public void visitRotator(Rotator node)
   {
   }

   public boolean visitFilter(DataNode node)
   {
      // The default answer is true for every data node; a subclass overrides this to decide per
      // node.
      return true;
   }

   public void visitChart(ChartView node)
   {
   }

   /**
    * TextElement.accept calls this only for visible elements.
    */
   public void visitTextElement(TextElement textElement)
   {
   }

   public void visitShapeEnd(ShapeElement node)
   {
   }

   public void visitData(DataNode node)
   {
   }

   public void visitBezierCurve(BezierCurve node)
   {
   }

   public void visitPathLabel(PathLabel node)
   {
   }

   public void visitPathEnd(PathBuilder node)
   {
   }

   public void visitGroupEnd(GlyphGroup node)
   {
   }

   public void visitText(TextNode node)
   {
   }

   public void visitShapeStart(ShapeElement node)
   {
   }
}
