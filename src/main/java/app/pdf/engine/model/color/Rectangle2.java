/*
 * Four-component value holding x, y, width and height in that order, each limited by the shared 0
 * to 1 range through setValue.
 */
package app.pdf.engine.model.color;

public final class Rectangle2 extends FunctionBase
{
    private static double[] m_d = new double[]{0,1};
    
    /**
     * Allocates the four slots that the value constructor then fills.
     */
    public Rectangle2()
    {
        this.setValues(new double[4]);
    }
    public Rectangle2(double x, double y, double width, double height)
    {
        this();
        this.setValue(x, 0);
        this.setValue(y, 1);
        
        this.setValue(width, 2);
        this.setValue(height, 3);
        
       
    }
    
 
    @Override
    public final int getInputCount()
    {
        return 4;
    }
    
    
    @Override
    protected final double[] getDefaultRange()
    {
        return m_d;
    }
     
}
