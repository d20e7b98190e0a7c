/*
 * Holds six double values, a through f, stored by the constructor in argument order and read back
 * by one getter each; nothing in the class changes them after construction.
 */
package app.forms.fonts.core;

final /*package*/
class
        AffineMatrix
{
    /**
     * No argument is checked, so any double, including NaN, is stored as given.
     */
    public AffineMatrix(double matrixX, double matrixY, double ccRad, double changeX, double changeY, double v) {
        this.a = matrixX;
        this.b = matrixY;
        this.c = ccRad;
        this.d = changeX;
        this.e = changeY;
        this.f = v;
    }

    private double a;
    private double b;
    private double c;
    private double d;
    private double e;
    private double f;

    public final double getE() { return e; }
    public final double getA() { return a; }
    public final double getC() { return c; }
    public final double getD() { return d; }
    public final double getB() { return b; }
    public final double getF() { return f; }
}
