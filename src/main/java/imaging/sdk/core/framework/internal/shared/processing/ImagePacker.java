/*
 * Resamples a packed ARGB image with a Lanczos kernel, rewrites each channel pixel by pixel from a
 * sliding window of samples, and packs the channels back into ints. transform drives the pipeline:
 * at each window position it builds a BicubicSurface from 7x7 samples two pixels apart. It then
 * derives distance, gradient and curvature weights for the 3x3 neighbourhood around the surface's
 * reference point. Four AuthParams results, blended by per-quadrant weights, give one output
 * pixel. The weighting constants are mutable static fields shared by every call and every surface.
 */
package imaging.sdk.core.framework.internal.shared.processing;

import app.core.lib.engine.exceptions.PdfEncodingException;
import app.core.lib.engine.exceptions.PdfException;
import app.pdf.engine.core.internal.imaging.annotations.DefaultMember;
import app.forms.util.data.common.lists.DoubleList;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.core.psd.text.engine.buffers.ByteGrid;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.core.NamedOption;

/**
 * Stateless apart from the shared static weights, so one instance can run transform repeatedly;
 * every intermediate plane and surface is created per call.
 */
public class ImagePacker implements ImageTransform
{
    /**
     * Two-argument function that transform evaluates at the surface's reference point; four
     * subclasses built over the same surface give the values that the quadrant weights blend.
     */
    public static abstract class AuthParams extends NamedOption
    {
        public abstract double evaluate(double u, double v);
    }

    /**
     * Grid of sample points with scalar values on a regular lattice; the constructor validates the
     * grid and keeps a copy shifted by one index in each direction.
     */
    static final class BicubicSurface
    {
        /**
         * Entry of the surface's 3x3 basis table; evaluate receives the cell-local u and v
         * computed by the surface's own evaluate.
         */
        abstract static class BasisFunction extends NamedOption
        {
            private BasisFunction()
            {
            }

            BasisFunction(byte b)
            {
                this();
            }

            public abstract double evaluate(double u, double v);
        }

        /**
         * Mutable statics shared by all basis functions: blendWeight splits each basis into two
         * terms, and epsilon and tension appear in their denominators.
         */
        static double blendWeight = 2.958360001;
        static double epsilon = 1e-09;
        static double tension = 24688.140000001;

        private Dimensions[][] points;

        /**
         * Field initializers run before the constructor body, so each adapter receives this while
         * points, stepX and stepY are still unset.
         */
        private final BasisFunction[][] basisFunctions = {
            {new BasisFunctionAdapter(this), new KernelAdapter(this), new DoubleOperationB(this)},
            {new DefaultDoubleOp(this), new BasicRasterizer(this), new DoubleOperationA(this)},
            {new DoubleBinaryOp(this), new DoubleFunctionAdapter(this), new SimpleDoubleOp(this)}
        };

        /**
         * Grid spacing along the first and the second index, taken from the first two locators
         * once validateGrid has passed.
         */
        private final double stepX;
        private final double stepY;

        /**
         * Scales every cellValue; for example four corners of 100 give 100 * 0.03 = 3.
         */
        private static double smoothing = 0.03;

        /**
         * Sobel kernel whose sign changes along the first index (m in gradientMagnitude);
         * gradientY varies along the second index.
         */
        private double[][] gradientX = {
            {-1.0, -2.0, -1.0},
            {0.0, 0.0, 0.0},
            {1.0, 2.0, 1.0}
        };

        private double[][] gradientY = {
            {-1.0, 0.0, 1.0},
            {-2.0, 0.0, 2.0},
            {-1.0, 0.0, 1.0}
        };

        /**
         * Validation has to come first because the step computation reads locators[1][0] and
         * locators[0][1], which need at least two points per axis.
         */
        public BicubicSurface(Dimensions[][] locators)
        {
            validateGrid(locators);
            stepX = locators[1][0].height - locators[0][0].height;
            stepY = locators[0][1].width - locators[0][0].width;

            int offset = 1;

            int count = ArrayBase.wrapRanked(locators, 2).getLength(0);
            int thickness = ArrayBase.wrapRanked(locators, 2).getLength(1);

            // Row 0 and column 0 stay null, so points[r][c] holds locators[r-1][c-1]; callers must
            // use indices of 1 or more.
            points = new Dimensions[count + offset][thickness + offset];

            for (int j = 0; j < count; ++j)
            {
                for (int i = 0; i < thickness; ++i)
                {
                    // Fresh Dimensions objects are created, so later changes to the caller's
                    // locators do not reach the surface.
                    points[j + offset][i + offset] = new Dimensions();

                    points[j + offset][i + offset].height = locators[j][i].height;
                    points[j + offset][i + offset].width = locators[j][i].width;
                    points[j + offset][i + offset].value = locators[j][i].value;
                }
            }
        }

        // Basis functions over the unit cell. Each one pairs a start value, an end value or an
        // end slope along u with one of these along v.
        static double basisStartStart(double u, double v)
        {
            // Worked value: at u = v = 0 the first term reduces to epsilon * blendWeight / epsilon
            // and the second to tension * (1 - blendWeight) / tension, giving 1; at u = 1 both
            // terms vanish.
            double oneMinusU = 1.0 - u;
            double oneMinusV = 1.0 - v;
            // For u and v in [0, 1] both denominators stay positive: epsilon * (1 - u) + u is
            // epsilon at u = 0 and 1 at u = 1, and (1 - v) * tension + v runs from tension to 1.
            return oneMinusU * oneMinusU * (u + epsilon) * oneMinusV * oneMinusV * (v + 1.0) * blendWeight / (epsilon * oneMinusU + u)
                + (u + 1.0) * oneMinusU * oneMinusU * oneMinusV * oneMinusV * (v + tension) * (1.0 - blendWeight) / (oneMinusV * tension + v);
        }

        /**
         * Carries the factor v * v * (1 - v), so it is zero on the edges v = 0 and v = 1.
         */
        static double basisEndSlope(double u, double v)
        {
            double twoU = 2.0 * u;
            double twoUSquared = twoU * u;
            double oneMinusU = 1.0 - u;
            double oneMinusV = 1.0 - v;
            return -((3.0 * u - twoUSquared + oneMinusU * epsilon) * u * v * v * oneMinusV * blendWeight) / (oneMinusU * epsilon + u)
                - (twoU + 1.0 - twoUSquared) * u * v * v * oneMinusV * (1.0 - blendWeight) / (oneMinusV * tension + v);
        }

        /**
         * Worked value: at u = 0, v = 1 the first term gives epsilon * 1 * blendWeight / epsilon
         * and the second gives (3 - 2) * (1 - blendWeight) / 1, summing to 1.
         */
        static double basisStartEnd(double u, double v)
        {
            double oneMinusU = 1.0 - u;
            double oneMinusUSquared = oneMinusU * oneMinusU;
            double twoV = 2.0 * v;
            double twoVSquared = twoV * v;
            double oneMinusV = 1.0 - v;
            return (u + epsilon) * oneMinusUSquared * v * (twoV + 1.0 - twoVSquared) * blendWeight / (oneMinusU * epsilon + u)
                + oneMinusUSquared * (u + 1.0) * v * (3.0 * v - twoVSquared + oneMinusV * tension) * (1.0 - blendWeight) / (oneMinusV * tension + v);
        }

        /**
         * Requires at least three points per axis, first coordinate (height) rising along the
         * first index and constant within 1e-8 along the second, and second coordinate (width) the
         * other way round.
         */
        private static void validateGrid(Dimensions[][] locators)
        {
            int rowCount = ArrayBase.wrapRanked(locators, 2).getLength(0);
            int colCount = ArrayBase.wrapRanked(locators, 2).getLength(1);

            if (rowCount < 3 || colCount < 3)
            {
                throw new PdfException(StringUtils2.format("The region should be at least {0} points along each axis", 3));
            }

            for (int i = 0; i < rowCount - 1; ++i)
            {
                for (int j = 0; j < colCount - 1; ++j)
                {
                    // Only pairs starting before the last row and column are tested, each against
                    // its lower, right and diagonal neighbour.
                    if ((locators[i][j].height >= locators[i + 1][j].height)
                        || !(MathUtils.absDouble(locators[i][j].width - locators[i + 1][j].width) <= 1.0E-08)
                        || !(MathUtils.absDouble(locators[i][j].height - locators[i][j + 1].height) <= 1.0E-08)
                        || (locators[i][j].width >= locators[i][j + 1].width)
                        || (locators[i][j].height >= locators[i + 1][j + 1].height)
                        || (locators[i][j].width >= locators[i + 1][j + 1].width))
                    {

                        throw new PdfException("Invalid region structure");
                    }
                }
            }
        }

        /**
         * The shared factor u * u * (1 - u) makes this zero on the edges u = 0 and u = 1.
         */
        static double basisSlopeEnd(double u, double v)
        {
            double oneMinusU = 1.0 - u;
            double common = u * u * oneMinusU * v;
            double twoV = 2.0 * v;
            double twoVSquared = twoV * v;
            double first = -((twoV + 1.0 - twoVSquared) * common * blendWeight) / (oneMinusU * epsilon + u);
            double oneMinusV = 1.0 - v;
            return first - common * (3.0 * v - twoVSquared + oneMinusV * tension) * (1.0 - blendWeight) / (oneMinusV * tension + v);
        }

        /**
         * Worked value: at u = 1, v = 0 the first term is (3 - 2) * blendWeight / 1 and the second
         * (2 + 1 - 2) * tension * (1 - blendWeight) / tension, summing to 1.
         */
        static double basisEndStart(double u, double v)
        {
            double twoU = 2.0 * u;
            double twoUSquared = twoU * u;
            double oneMinusU = 1.0 - u;
            double oneMinusV = 1.0 - v;
            return (3.0 * u - twoUSquared + oneMinusU * epsilon) * u * oneMinusV * oneMinusV * (v + 1.0) * blendWeight / (oneMinusU * epsilon + u)
                + (twoU + 1.0 - twoUSquared) * u * oneMinusV * oneMinusV * (v + tension) * (1.0 - blendWeight) / (oneMinusV * tension + v);
        }

        /**
         * The common factor contains u, 1 - u, v and 1 - v, so this basis is zero along every edge
         * of the unit cell.
         */
        static double basisSlopeSlope(double u, double v)
        {
            double oneMinusU = 1.0 - u;
            double oneMinusV = 1.0 - v;
            double common = u * u * oneMinusU * v * v * oneMinusV;
            return common * blendWeight / (oneMinusU * epsilon + u) + common * (1.0 - blendWeight) / (oneMinusV * tension + v);
        }

        /**
         * Zero at u = 0 and u = 1 through the shared factor; both terms are subtracted, so it is
         * negative inside the cell when blendWeight lies in [0, 1].
         */
        static double basisSlopeStart(double u, double v)
        {
            double oneMinusU = 1.0 - u;
            double oneMinusV = 1.0 - v;
            double common = u * u * oneMinusU * oneMinusV * oneMinusV;
            double first = -((v + 1.0) * common * blendWeight) / (oneMinusU * epsilon + u);
            return first - common * (v + tension) * (1.0 - blendWeight) / (oneMinusV * tension + v);
        }

        /**
         * Worked value: at u = v = 1 the first term is (3 - 2) * 1 * blendWeight / 1 and the
         * second (2 + 1 - 2) * (3 - 2) * (1 - blendWeight) / 1, summing to 1.
         */
        static double basisEndEnd(double u, double v)
        {
            double twoU = u * 2.0;
            double twoUSquared = twoU * u;
            double oneMinusU = 1.0 - u;
            double twoV = 2.0 * v;
            double twoVSquared = twoV * v;
            double oneMinusV = 1.0 - v;
            return (u * 3.0 - twoUSquared + oneMinusU * epsilon) * u * v * (twoV + 1.0 - twoVSquared) * blendWeight / (oneMinusU * epsilon + u)
                + (twoU + 1.0 - twoUSquared) * u * v * (3.0 * v - twoVSquared + oneMinusV * tension) * (1.0 - blendWeight) / (oneMinusV * tension + v);
        }

        /**
         * Zero at v = 0 and v = 1 because of the v * v * (1 - v) factor.
         */
        static double basisStartSlope(double u, double v)
        {
            double oneMinusU = 1.0 - u;
            double oneMinusUSquared = oneMinusU * oneMinusU;
            double oneMinusV = 1.0 - v;
            return -((u + epsilon) * oneMinusUSquared * v * v * oneMinusV * blendWeight) / (oneMinusU * epsilon + u)
                - oneMinusUSquared * (u + 1.0) * v * v * oneMinusV * (1.0 - blendWeight) / (oneMinusV * tension + v);
        }

        /**
         * Writes through one-element arrays, shifting the stored point by half a step; in
         * transform's grid points[3][3] sits at x + 4.5 and comes back as x + 5.5.
         */
        public final void getPoint(int rowIndex, int colIndex, double[] height, double[] width)
        {
            final double bias = 0.5;

            height[0] = points[rowIndex][colIndex].height + stepX * bias;
            width[0] = points[rowIndex][colIndex].width + stepY * bias;
        }

        /**
         * Interpolates from the 3x3 block points[3..5][3..5] weighted by the basis table; the
         * position is mapped to u, v relative to points[3][3] in units of the grid step, so x =
         * points[3][3].height + 1 with stepX = 2 gives u = 0.5.
         */
        @DefaultMember(m1 = "Item")
        public final double evaluate(int i, int j, double x, double y)
        {
            // The block read below reaches index 5, so each dimension of points must hold at least
            // 6 entries.
            if ((6 > ArrayBase.wrapRanked(points, 2).getLength(0)) || (6 > ArrayBase.wrapRanked(points, 2).getLength(1)))
            {
                throw new PdfEncodingException(StringUtils2.format("Indices i = {0}, j = {1} are out of range", 3, 3));
            }

            if (x - points[3][3].height > stepX || y - points[3][3].width > stepY)
            {
                throw new PdfException("Invalid point value");
            }

            double u = (x - points[3][3].height) / stepX;
            double v = (y - points[3][3].width) / stepY;

            double result = 0.0;

            for (int k = 0; k < 3; ++k)
            {
                for (int l = 0; l < 3; ++l)
                {
                    BasisFunction series = basisFunctions[k][l];
                    result += series.evaluate(u, v) * points[k + 3][l + 3].value;
                }
            }

            // Clamps to the byte range, so 300 becomes 255 and -4 becomes 0.
            return MathUtils.maxDouble(MathUtils.minDouble(result, 255.0), 0.0);
        }

        /**
         * Mean of the 2x2 block whose top-left is (i, j), scaled by smoothing; i and j must lie
         * between 1 and the length minus 2 so that no null row or column and no out-of-range index
         * is touched.
         */
        public final double cellValue(int i, int j)
        {
            return ((points[i][j].value + points[i + 1][j].value + points[i][j + 1].value + points[i + 1][j + 1].value) / 4.0) * smoothing;
        }

        /**
         * Returns 0 near the border, so the cellValue reads below stay inside rows and columns 1
         * through length - 1. A uniform plane gives equal cell values, and both kernels sum to
         * zero, so the magnitude is 0.
         */
        public final double gradientMagnitude(int i, int j)
        {
            if (i < 2 || j < 2 || i >= ArrayBase.wrapRanked(points, 2).getLength(0) - 2 || j >= ArrayBase.wrapRanked(points, 2).getLength(1) - 2)
            {
                return 0.0;
            }

            double dGdi = 0.0;
            double dGdj = 0.0;

            for (int k = 0; k < ArrayBase.wrapRanked(gradientX, 2).getLength(0); ++k)
            {
                for (int m = 0; m < ArrayBase.wrapRanked(gradientX, 2).getLength(0); ++m)
                {
                    dGdi += cellValue(m + i - 1, k + j - 1) * gradientX[m][k];
                    dGdj += cellValue(m + i - 1, k + j - 1) * gradientY[m][k];
                }
            }

            return MathUtils.squareRoot(dGdi * dGdi + dGdj * dGdj);
        }
    }

    /**
     * Divisors of the Gaussian falloffs in transform: weightA for curvature, weightB for distance
     * and weightC for gradient; a larger value makes the weight decay more slowly.
     */
    public static double weightA = 46.000000001;
    public static double weightC = 127.500000001;
    public static double weightB = 1981.000000001;

    // Resamples the image, filters every channel with a weighted bicubic interpolation
    // and packs the channels back into ARGB pixels.
    @Override
    public int[] transform(int[] packedImage, int mode, int targetWidth, int targetHeight)
    {
        if (packedImage == null)
        {
            throw new ArgumentNullException("packedImage");
        }

        // The Lanczos3 kernel goes to the resampler, whose output already has the target size that
        // the rest of the method assumes.
        Lanczos3Kernel fileEncoding = new Lanczos3Kernel();

        LanczosResampler resampler = new LanczosResampler(fileEncoding);
        packedImage = resampler.transform(packedImage, mode, targetWidth, targetHeight);

        // Rows are split with targetWidth as their length; the plane order alpha, red, green, blue
        // is relied on when the planes are unpacked at the end.
        ChannelSplitter splitter = new ChannelSplitter(packedImage, targetWidth);
        ByteGrid[] planes = new ByteGrid[]
        {
            splitter.getAlpha(), splitter.getRed(), splitter.getGreen(), splitter.getBlue()
        };

        for (int k = 0; k < planes.length; ++k)
        {
            ByteGrid srcPlane = planes[k];
            ByteGrid dstPlane = new ByteGrid(targetWidth, targetHeight);

            if (srcPlane == null)
            {
                throw new ArgumentNullException("srcPlane");
            }

            final int width = srcPlane.getWidth();
            final int height = srcPlane.getHeight();

            if ((width != dstPlane.getWidth()) || (height != dstPlane.getHeight()))
            {
                throw new PdfException("Invalid destination plane size");
            }

            byte[] dstData = dstPlane.getPixels();
            // Samples are read from dstPlane, which received this copy, while results are written
            // into srcPlane.
            System.arraycopy(srcPlane.getPixels(), 0, dstData, 0, dstData.length);

            // offset is an index into the surface's shifted points, so points[3][3] copies
            // pointGrid[2][2] and not the window's middle sample.
            final int windowSize = 7;
            final int stepSize = 2;
            final int offset = 3;

            // A region of windowSize points, stepSize pixels apart, spans 13 pixels along each axis.
            for (int y = 0; y + 13 < targetHeight; ++y)
            {
                // With targetWidth 20, x runs from 0 to 6 and the written columns are 5 to 11;
                // pixels outside that band keep their resampled values.
                for (int x = 0; x + 13 < targetWidth; ++x)
                {
                    if ((x + 13 > dstPlane.getWidth()) || (y + 13 > dstPlane.getHeight()))
                    {
                        throw new PdfException(StringUtils2.format("Can't get the region for offsetX = {0}, offsetY = {1}", x, y));
                    }

                    Dimensions[][] pointGrid = new Dimensions[windowSize][windowSize];

                    for (int j = 0; j < windowSize; ++j)
                    {
                        for (int i = 0; i < windowSize; ++i)
                        {
                            pointGrid[i][j] = new Dimensions();

                            // The first index walks along x and is stored in height, the second
                            // along y in width; adding 0.5 moves to the pixel centre, so x = 10, i
                            // = 2 gives 14.5.
                            pointGrid[i][j].height = (double)(x + i * stepSize) + 0.5;
                            pointGrid[i][j].width = (double)(y + j * stepSize) + 0.5;
                            // Masking with 255 reads the sample as an unsigned value from 0 to
                            // 255.
                            pointGrid[i][j].value = dstPlane.getValue(x + i * stepSize, y + j * stepSize) & 255;
                        }
                    }

                    // The grid passes validateGrid because height grows with i, width grows with
                    // j, and both stay constant along the other index.
                    BicubicSurface surface = new BicubicSurface(pointGrid);

                    // Weights of the 3x3 cells around the centre; index 5 is the centre itself and gets no weight.
                    DoubleList distanceWeights = new DoubleList(10);
                    // Index 0 is a placeholder, so the nine neighbours take indices 1 to 9 in this
                    // list and in the two lists that follow.
                    distanceWeights.add(0.0);

                    double[] pX = {0.0};
                    double[] pY = {0.0};
                    surface.getPoint(offset, offset, pX, pY);

                    double originX = pX[0];
                    double originY = pY[0];

                    // j is the outer loop, so the entry index is 1 + 3 * (j - 2) + (i - 2): index
                    // 1 is (2, 2), 3 is (4, 2), 5 is (3, 3), 7 is (2, 4) and 9 is (4, 4).
                    for (int j = offset - 1; j <= offset + 1; ++j)
                    {
                        for (int i = offset - 1; i <= offset + 1; ++i)
                        {
                            surface.getPoint(i, j, pX, pY);

                            double deltaX = pX[0] - originX;
                            double deltaY = pY[0] - originY;

                            // Neighbours lie one step (2 pixels) apart per index, so the corner
                            // (2, 2) has deltas of -2 and -2, a squared distance of 8 and a weight
                            // of exp(-8 / 1981), about 0.996.
                            distanceWeights.add(MathUtils.exp(-(deltaX * deltaX + deltaY * deltaY) / weightB));
                        }
                    }

                    // The centre's own delta is zero and gives exp(0) = 1, so the weight is
                    // overwritten here.
                    distanceWeights.set(5, 0.0);

                    DoubleList gradientWeights = new DoubleList();
                    gradientWeights.add(0.0);

                    for (int j = offset - 1; j <= offset + 1; ++j)
                    {
                        for (int i = offset - 1; i <= offset + 1; ++i)
                        {
                            double dS = surface.gradientMagnitude(i, j);
                            // A flat neighbourhood has magnitude 0 and weight 1; a magnitude of 10
                            // gives exp(-100 / 127.5), about 0.46.
                            gradientWeights.add(MathUtils.exp(-(dS * dS) / weightC));
                        }
                    }

                    gradientWeights.set(5, 0.0);

                    // Second differences of cellValue through the centre: vT1 along the main
                    // diagonal, vT2 along the second index, vT3 along the anti-diagonal and vT8
                    // along the first index. For example, 2 * 3 - 2 - 4 = 0 gives a weight of 1.
                    double vT1 = MathUtils.absDouble((2.0 * surface.cellValue(offset, offset)) - surface.cellValue(offset - 1, offset - 1) - surface.cellValue(offset + 1, offset + 1));
                    double vT2 = MathUtils.absDouble((2.0 * surface.cellValue(offset, offset)) - surface.cellValue(offset, offset - 1) - surface.cellValue(offset, offset + 1));
                    double vT3 = MathUtils.absDouble((2.0 * surface.cellValue(offset, offset)) - surface.cellValue(offset + 1, offset - 1) - surface.cellValue(offset - 1, offset + 1));
                    double vT8 = MathUtils.absDouble((2.0 * surface.cellValue(offset, offset)) - surface.cellValue(offset - 1, offset) - surface.cellValue(offset + 1, offset));

                    double diagonalWeight = MathUtils.exp(-(vT1 * vT1) / weightA);
                    double verticalWeight = MathUtils.exp(-(vT2 * vT2) / weightA);
                    double antiDiagonalWeight = MathUtils.exp(-(vT3 * vT3) / weightA);
                    double horizontalWeight = MathUtils.exp(-(vT8 * vT8) / weightA);

                    // Curvature weights, symmetric around the centre cell.
                    DoubleList fD = new DoubleList();

                    // Placement follows the neighbour indexing: diagonal at 1 and 9, second-index
                    // direction at 2 and 8, anti-diagonal at 3 and 7, first-index direction at 4
                    // and 6, and zero at 0 and the centre 5.
                    fD.add(0.0);

                    fD.add(diagonalWeight);
                    fD.add(verticalWeight);
                    fD.add(antiDiagonalWeight);
                    fD.add(horizontalWeight);

                    fD.add(0.0);

                    fD.add(horizontalWeight);
                    fD.add(antiDiagonalWeight);
                    fD.add(verticalWeight);
                    fD.add(diagonalWeight);

                    DoubleList weighted = new DoubleList();

                    // All three lists hold ten entries, so the products also carry zeros at
                    // indices 0 and 5.
                    for (int o = 0; o < distanceWeights.size(); ++o)
                    {
                        weighted.add(distanceWeights.get(o) * gradientWeights.get(o) * fD.get(o));
                    }

                    double alpha = weighted.get(1) + weighted.get(3) + weighted.get(7) + weighted.get(9);
                    double beta = weighted.get(2) + weighted.get(4) + weighted.get(6) + weighted.get(8);

                    // Each edge neighbour enters two of the quadrant sums below and each corner
                    // one, so dividing by alpha + 2 * beta makes wA to wD sum to 1. With every
                    // weighted entry at 1, alpha = 4, beta = 4, fdisc = 12 and each share is 3 /
                    // 12.
                    double fdisc = (alpha + 2 * beta);

                    // Share of each quadrant around the centre.
                    double wA = ((weighted.get(6) + weighted.get(8) + weighted.get(9)) / (fdisc));
                    // wA uses entries 6, 8 and 9 around corner (4, 4), wB uses 2, 3 and 6 around
                    // (4, 2), wC uses 1, 2 and 4 around (2, 2), and wD uses 4, 7 and 8 around (2,
                    // 4).
                    double wB = ((weighted.get(2) + weighted.get(3) + weighted.get(6)) / (fdisc));
                    double wC = ((weighted.get(1) + weighted.get(2) + weighted.get(4)) / (fdisc));
                    double wD = ((weighted.get(4) + weighted.get(7) + weighted.get(8)) / (fdisc));

                    double[] refX = new double[1];
                    double[] refY = new double[1];

                    surface.getPoint(3, 3, refX, refY);

                    double centerX = refX[0];
                    double centerY = refY[0];

                    // All four functions wrap the current surface and are evaluated at the same
                    // reference point.
                    AuthParams op1 = new DelegatingDoubleOp(this, surface);
                    AuthParams op2 = new InterpolationFunction(this, surface);
                    AuthParams op3 = new BicubicKernel(this, surface);
                    AuthParams op4 = new OffsetFunction(this, surface);

                    double value2 = wA * op1.evaluate(centerX, centerY);
                    double value3 = op2.evaluate(centerX, centerY) * wB;
                    double value1 = wC * op3.evaluate(centerX, centerY);
                    double value4 = wD * op4.evaluate(centerX, centerY);
                    double sum = value2 + value3 + value1 + value4;

                    Span target = new Span();
                    // The reference point is x + 5.5, so the written pixel is column x + 5 and row
                    // y + 5.
                    target.x = (int)MathUtils.floor(centerX);
                    target.y = (int)MathUtils.floor(centerY);

                    // Masking wraps before the clamp, so a floor of 260 becomes 4 and -1 becomes
                    // 255; the min and max then leave the value unchanged.
                    double value = target.value = MathUtils.maxInt(MathUtils.minInt((int)MathUtils.floor(sum) & 255, 255), 0) & 255;

                    // srcPlane is the object held in planes, so this write is what the packing
                    // loop below reads.
                    srcPlane.setValue(target.x, target.y, (byte)(int)MathUtils.floor(value));
                }
            }
        }

        ByteGrid alphaPlane = planes[0];
        ByteGrid redPlane = planes[1];
        ByteGrid greenPlane = planes[2];
        ByteGrid bluePlane = planes[3];

        if (alphaPlane == null || redPlane == null || greenPlane == null || bluePlane == null)
        {
            throw new PdfException("One of panels has null value");
        }

        // Packing indexes all four planes with the alpha plane's width and height, so their sizes
        // must match.
        if (alphaPlane.getWidth() != redPlane.getWidth() || alphaPlane.getWidth() != greenPlane.getWidth() || alphaPlane.getWidth() != bluePlane.getWidth() || alphaPlane.getHeight() != redPlane.getHeight() || alphaPlane.getHeight() != greenPlane.getHeight() || alphaPlane.getHeight() != bluePlane.getHeight())
        {

            throw new PdfException("The source image can't be packed");
        }

        final int packedWidth = alphaPlane.getWidth();
        final int packedHeight = alphaPlane.getHeight();

        // Pixels are laid out row by row, and t advances once per pixel across both loops.
        int[] result = new int[packedWidth * packedHeight];
        for (int y = 0, t = 0; y < packedHeight; ++y)
        {
            for (int x = 0; x < packedWidth; ++x, ++t)
            {
                // Masking keeps each channel within 8 bits before shifting, giving alpha in bits
                // 24 to 31, red in 16 to 23, green in 8 to 15 and blue in 0 to 7.
                result[t] = (redPlane.getValue(x, y) & 0xFF) << 16 | (greenPlane.getValue(x, y) & 0xFF) << 8 | (bluePlane.getValue(x, y) & 0xFF) << 0 | (alphaPlane.getValue(x, y) & 0xFF) << 24;
            }
        }

        return result;
    }
}
