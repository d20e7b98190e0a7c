package app.forms.fonts.core;


/**
 Аффинная матрица из 6 элементов, предназначенная для преобразования точки и вектора
 */
public class AffineTransform2 implements app.forms.runtime.core.system.ValueSupplier {
    /**
     * Layout is [A, B, C, D, E, F]. A..D are the linear part and E, F the translation. Points map
     * as x' = A*x + C*y + E, y' = B*x + D*y + F.
     */
    private double[] matrix;

    /**
     * Создает новый экземпляр класса AffineTransform2
     */
    public AffineTransform2() {
        matrix = new double[]{1,0, 0,1, 0,0};
    }

    /**
     * Создает новый экземпляр класса AffineTransform2
     * @param matrix значения аффинной матрицы
     */
    public AffineTransform2(double[] matrix) {
        if (matrix.length != 6) {
            throw new app.forms.runtime.core.system.ArgumentOutOfRangeException();
        }
        // The array is kept by reference, so later changes by the caller show up in this matrix.
        this.matrix = matrix;
    }

    /**
     * Преобразовывает указанный вектор с применением матрицы обратной данной
     * @param vx X координата вектора
     * @param vy Y координата вектора
     * @param xOut Ссылка, содержащая результат X координаты вектора
     * @param yOut Ссылка, содержащая результат Y координаты вектора
     */
    public void inverseTransformPoint(double vx, double vy, double[] xOut, double[] yOut) {
        // Divides by the determinant A*D - C*B. A singular matrix gives infinity or NaN here
        // rather than an exception. The translation E, F is not undone, so this inverts vectors,
        // not points.
        xOut[0] = (vx*getD() - vy*getC()) / ((getA()*getD()) - (getC()*getB()));
        yOut[0] = (vy*getA() - vx*getB()) / ((getA()*getD()) - (getC()*getB()));
    }

    /**
     * Возвращает значение аффинной матрицы A
     */
    public double getA() {
        return matrix[0];
    }

    /**
     * Задает значение аффинной матрицы А
     */
    public void setA(double val) {
        matrix[0] = val;
    }

    /**
     * Возвращает значение аффинной матрицы B
     */
    public double getB() {
        return matrix[1];
    }

    /**
     * Задает значение аффинной матрицы D
     */
    public void setD(double val) {
        matrix[3] = val;
    }
    /**
     * Возвращает значение аффинной матрицы D
     */
    public double getD() {
        return matrix[3];
    }

    /**
     * Возвращает значение аффинной матрицы C
     */
    public double getC() {
        return matrix[2];
    }

    /**
     * Умножает данную матрицу на заданную
     * @param m заданная матрица
     * @return новый экземпляр AffineTransform2 содержащий результат умножения
     */
    public AffineTransform2 multiply(AffineTransform2 m) {
        // Gives "this, then m". For example, scale 2 (A=D=2) times a shift of E=5 maps x=1 to
        // 2*1+5 = 7.
        AffineTransform2 newMatrix = new AffineTransform2();
        newMatrix.setA(getA() * m.getA() + getB() * m.getC());
        newMatrix.setB(getA() * m.getB() + getB() * m.getD());
        newMatrix.setC(getC() * m.getA() + getD() * m.getC());
        newMatrix.setD(getC() * m.getB() + getD() * m.getD());
        newMatrix.setE(getE() * m.getA() + getF() * m.getC() + m.getE());
        newMatrix.setF(getE() * m.getB() + getF() * m.getD() + m.getF());
        return newMatrix;
    }

    /**
     * Задает значение аффинной матрицы E
     */
    public void setE(double val) {
        matrix[4] = val;
    }

    /**
     * Задает значение аффинной матрицы B
     */
    public void setB(double val) {
        matrix[1] = val;
    }

    /**
     * Преобразовывает указанный вектор с применением данной матрицы (без сдвига)
     * @param vx X координата вектора
     * @param vy Y координата вектора
     * @param outX Ссылка, содержащая результат X координаты вектора
     * @param outY Ссылка, содержащая результат Y координаты вектора
     */
    public void transformVector(double vx, double vy, double[] outX, double[] outY) {
        outX[0] = getA() * vx + getC() * vy;
        outY[0] = getB() * vx + getD() * vy;
    }

    /**
     * Возвращает копию матричного массива
     */
    public double[] toArray() {
        // Returns a copy, so changing the result leaves this matrix as it is.
        return matrix.clone();
    }

    /**
     * Преобразовывает указанную точку с применением данной матрицы
     * @param vx X координата точки
     * @param vy Y координата точки
     * @param outX Ссылка, содержащая результат X координаты точки
     * @param outY Ссылка, содержащая результат Y координаты точки
     */
    public void transformPoint(double vx, double vy, double[] outX, double[] outY) {
        outX[0] = getA() * vx + getC() * vy + getE();
        outY[0] = getB() * vx + getD() * vy + getF();
    }

    /**
     * Возвращает значение аффинной матрицы F
     */
    public double getF() {
        return matrix[5];
    }

    /**
     * Задает значение аффинной матрицы C
     */
    public void setC(double val) {
        matrix[2] = val;
    }

    /**
     * Задает значение аффинной матрицы F
     */
    public void setF(double value) {
        matrix[5] = value;
    }

    /**
     * Возвращает значение аффинной матрицы E
     */
    public double getE() {
        return matrix[4];
    }

    /** A copy with its own matrix array. */
    @Override
    public Object deepClone() {
        return new AffineTransform2(toArray());
    }
}
