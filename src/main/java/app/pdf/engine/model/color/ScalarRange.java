/*
 * Single number restricted to the range 0 to 1; the value constructor throws through setValue when
 * the number lies outside it, e.g. for 1.5.
 */
package app.pdf.engine.model.color;

public class ScalarRange extends FunctionBase
{
    private static double[] m_d = new double[]{0,1};
    
    public ScalarRange()
    {
        this.setValues(new double[1]);
    }
    
    
    public ScalarRange(double value)
    {
        this();
        this.setValue(value, 0);
    }
    
 
    @Override
    public int getInputCount()
    {
        return 1;
    }
    
    @Override
    protected final double[] getDefaultRange()
    {
        return m_d;
    }
}
