/*
 * Builds a 256-entry byte lookup table in lookup[0] from a curve given as parallel input, output
 * and shape byte arrays. buildCurveTable fills the two ends flat, has fillCurveSegment trace a
 * cubic between each pair of adjacent points, and then writes the exact points. fillCurveSegment
 * multiplies the four control points by DropShadow.CUBIC_BASIS and then by a fixed coefficient
 * matrix through multiplyMatrix, and walks the result in 512 additive steps.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.layereffects;

import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.psd.internal.engine.core.text.PsdIo;

/**
 * Набор функций обработки кривых.
 */
public final class CurveMath {

    // ~ Методы
    // ================================================================================

    public static void multiplyMatrix(double[][] data1, double[][] data2, double[][][] dst) {
        // Writes the 4x4 product data1 times data2 into the preallocated matrix dst[0], reading
        // and writing only the first four rows and columns; dst[0] must not be data1 or data2,
        // because its cells are overwritten while the inputs are still being read.
        double[][] matrix = dst[0];
        for (int r = 0; r < 4; r++) {
            for (int c = 0; c < 4; c++) {
                matrix[r][c] = data1[r][0] * data2[0][c] + data1[r][1] * data2[1][c] + data1[r][2] * data2[2][c]
                        + data1[r][3] * data2[3][c];
            }
        }
    }

    /**
     * Рисуем кривую
     *
     * @param lookup Таблица вывода.
     * @param count  Количество точек.
     * @param in     0...255
     * @param out    0...255
     * @param shape  0...255
     */
    public static void buildCurveTable(byte[][] lookup, int count, byte[] in, byte[] out, byte[] shape) {
        // Заполняем таблицу данными начальной точки кривой и конечной точки
        for (int j = 0; j < (in[0] & 0xFF); j++) {
            lookup[0][j] = out[0];
        }

        // The ends are flat: inputs below in[0] take out[0] in the loop above, and inputs from the
        // last point's input through 255 take the last output; count must be at least 1 and every
        // in value indexes lookup[0].
        int i = count - 1;
        for (int j = in[i] & 0xFF; j < 256; j++) {
            lookup[0][j] = out[i];
        }

        // Each adjacent pair i1 and i1+1 gets a segment whose outer neighbours are clamped to the
        // first and last points; for count 3 the calls use indices (0,0,1,2) and (0,1,2,2).
        for (int i1 = 0; i1 < i; i1++) {
            int next = i1 == i - 1 ? i : i1 + 2;
            fillCurveSegment(lookup, in, out, shape, new int[]{i1 == 0 ? i1 : i1 - 1}, new int[]{i1},
                    new int[]{i1 + 1}, new int[]{next});
        }

        // The exact points are written last, so rounding in the traced segments cannot move them.
        for (int j1 = 0; j1 < count; j1++) {
            int x = (short) (in[j1] & 0xFF);
            int y = (short) (out[j1] & 0xFF);
            lookup[0][x] = (byte) y;
        }
    }

    public static void fillCurveSegment(byte[][] lookup, byte[] in, byte[] out, byte[] shape, int[] j0, int[] j1,
                                        int[] j2, int[] j3) {
        double[][] M = new double[4][4];
        double[][] G = new double[4][4];
        double[][] C = new double[4][4];
        double[][] GM = new double[4][4];

        // A shape value of 1 at either inner point collapses its outer neighbour onto that point,
        // which changes the curve's slope there; the one-element arrays carry this change back to
        // the caller's index array, though buildCurveTable passes new ones each time.
        if ((shape[j1[0]] & 0xFF) == 1) {
            j0[0] = j1[0];
        }
        if ((shape[j2[0]] & 0xFF) == 1) {
            j3[0] = j2[0];
        }

        // Управляющие точки
        for (int i = 0; i < 4; i++) {
            G[i][2] = 0.0f;
            G[i][3] = 0.0f;
        }

        // Column 0 holds the four input coordinates and column 1 the four outputs; columns 2 and 3
        // stay zero, so only x and y are traced.
        G[0][0] = in[j0[0]] & 0xFF;
        G[1][0] = in[j1[0]] & 0xFF;
        G[2][0] = in[j2[0]] & 0xFF;
        G[3][0] = in[j3[0]] & 0xFF;

        G[0][1] = out[j0[0]] & 0xFF;
        G[1][1] = out[j1[0]] & 0xFF;
        G[2][1] = out[j2[0]] & 0xFF;
        G[3][1] = out[j3[0]] & 0xFF;

        // Коэффициенты
        C[0][0] = 0.0;
        C[0][1] = 0.0;
        C[0][2] = 0.0;
        C[0][3] = 1.0;
        C[1][0] = 7.4505805969238281E-009;
        C[1][1] = 3.8146972656250E-006;
        C[1][2] = 1.953125E-003;
        C[1][3] = 0.0;
        C[2][0] = 4.4703483581542969E-008;
        C[2][1] = 7.6293945312500E-006;
        C[2][2] = 0.0;
        C[2][3] = 0.0;
        C[3][0] = 4.4703483581542969E-008;
        C[3][1] = 0.0;
        C[3][2] = 0.0;
        C[3][3] = 0.0;

        // Умножаем матрицы
        multiplyMatrix(DropShadow.CUBIC_BASIS, G, new double[][][]{M});
        double[][] c = M;
        multiplyMatrix(C, c, new double[][][]{GM});
        c = GM;

        double cx0 = c[0][0];
        double cx1 = c[1][0];
        double cx2 = c[2][0];
        double cx3 = c[3][0];

        double cy0 = c[0][1];
        double cy1 = c[1][1];
        double cy2 = c[2][1];
        double cy3 = c[3][1];

        // The start point of the segment is written before any stepping.
        int x1 = Conversions.doubleToInt(PsdIo.scaleValue(cx0, 0.0, 255.0));
        int y1 = Conversions.doubleToInt(PsdIo.scaleValue(cy0, 0.0, 255.0));
        lookup[0][x1] = (byte) y1;
        int numSteps = 512;

        // Строим кривую
        for (int i = 0; i < numSteps; i++) {
            cx0 += cx1; // х
            cx1 += cx2; // x'
            cx2 += cx3; // x''
            cy0 += cy1; // у
            cy1 += cy2; // y'
            cy2 += cy3; // y''

            // Округляемся до 0-255
            int x = Conversions.doubleToInt(PsdIo.scaleValue(Conversions.doubleToInt(cx0 + 0.5), 0.0, 255.0));
            int y = Conversions.doubleToInt(PsdIo.scaleValue(Conversions.doubleToInt(cy0 + 0.5), 0.0, 255.0));

            // Записываем точку, если она изменилась
            if ((x1 != x) || (y1 != y)) {
                lookup[0][x] = (byte) y;
            }

            x1 = x;
            y1 = y;
        }
    }
}
