/*
 * Three-component colour value stored as red, green and blue in slots 0 to 2, each checked against
 * the shared 0 to 1 range when set.
 */
package app.pdf.engine.model.color;

public class RgbColor extends FunctionBase
{
    private static double[] m_d = new double[] { 0d, 1d };
    
    /**
     * Set only by the four-argument constructor and read through isClipped.
     */
    private boolean m_c = false;
    public RgbColor( )
    {
        this.setValues(new double[3]);
    }
    
    
    /**
     * Any component outside 0 to 1 makes setValue throw, so e.g. (0.5, 1.2, 0) fails on green.
     */
    public RgbColor(double r, double g, double b)
    {
        this();
        this.setValue(r,0);
        this.setValue(g,1);
        this.setValue(b,2);
    }
    
    public RgbColor(double r, double g, double b, boolean isClipped)
    {
        this();
        this.setValue(0,0);
        this.setValue(0,1);
        this.setValue(0,2);
        m_c = true;
    }
    
    
    @Override
    public final int getInputCount()
    {
        return 2;
    }
    
   
    @Override
    protected final double[] getDefaultRange()
    {
        return m_d;
    }
    
    /**
     * True when created with the flag constructor, which zeroes all components.
     * 
     * */
    public final boolean isClipped()
    {
        return m_c;
    }
}
