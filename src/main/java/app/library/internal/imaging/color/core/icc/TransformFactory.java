/*
 * Static helpers for the ICC transform code. They map a color space signature to a channel count,
 * a numeric id to a ColorTransform subclass, and a profile class signature to a display name, and
 * they provide clamping and range tests on floats. Each mapping throws NotSupportedException for a
 * value it does not list. An instance only holds its own TagEntry, filled from the constructor
 * argument, and a settable curve that starts null.
 */
package app.library.internal.imaging.color.core.icc;

import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.common.runtime.interop.system.core.StringUtils2;

class TransformFactory
{
    // #region Fields
    private TagType _curve;
    private TagEntry _tagTable=new TagEntry();

    // #endregion

    // #region Properties
    public TagType getCurve()
    {
        return _curve;
    }

    public void setCurve(TagType value)
    {
        _curve=value;
    }

    public TagEntry getTagTable()
    {
        return _tagTable;
    }

    // #endregion

    // #region Methods
    public TransformFactory(TagEntry table)
    {
        // Copies into the entry created at field initialization instead of keeping the caller's
        // object; a null table throws NullPointerException.
        table.copyTo(_tagTable);

        _curve=null;
    }

    public static byte channelCount(int colorSpace)
    {
        switch(colorSpace)
        {
            case 0x58595A20:
            case 0x4C616220:
            case 0x52474220:
            {
                return 3;
            }

            case 0x47524159:
            {
                return 1;
            }

            case 0x434D594B:
            {
                return 4;
            }

            default:
            {
                throw new NotSupportedException(StringUtils2.format("Not supported ColorSpace: {0}",new Object[]{Integer.valueOf(colorSpace)}));
            }
        }
    }

    /**
     * Clamps only indices 0 to 2; later elements are left as they are, and an array shorter than 3
     * throws.
     */
    public static void clampArray(float[] element)
    {
        for(int component=0;component<3;component++)
        {
            element[component]=clamp01(element[component]);
        }
    }

    /**
     * Ids 1 and 2 both yield a LutProcessor built on tagData; ids 0 and 6 ignore tagData, so
     * create passes null for them.
     */
    public static ColorTransform createTransform(int transId,TagType tagData)
    {
        switch(transId)
        {
            case 0:
            {
                return new MatrixTrcStage();
            }

            case 2:
            case 1:
            {
                return new LutProcessor(tagData);
            }

            case 6:
            {
                return new LabToXyzStage();
            }

            default:
            {
                throw new NotSupportedException(StringUtils2.format("Not supported transformation type: {0}",new Object[]{Integer.valueOf(transId)}));
            }
        }
    }

    public static boolean isLabOrXyzSpace(int colorSpace)
    {
        return(colorSpace==0x4C616220)||(colorSpace==0x58595A20);
    }

    public static boolean isMonochromeSpace(int colorSpace)
    {
        return(colorSpace==0x434D594B)||(colorSpace==0x34434C52);
    }

    /**
     * Open interval around 1: 1.0F passes, while 1.0000002F and NaN do not.
     */
    public static boolean isNearOne(float x)
    {
        return(x>0.999999900000000F)&&(x<1.000000100000000F);
    }

    public static float clampNonNegative(float x)
    {
        // -0.0F is not below 0F and is returned unchanged, as is NaN.
        return x<0F?0.0F:x;
    }

    public static float clamp01(float x)
    {
        // NaN fails both comparisons and passes through unclamped; e.g. 1.5 gives 1, -0.2 gives 0,
        // 0.4 stays 0.4.
        return x<0F?0.0F:(x>1F?1.0F:x);
    }

    public static String profileClassName(int profileClass)
    {
        switch(profileClass)
        {
            case 0x61627374:
            {
                return"AbstractClass";
            }

            case 0x6C696E6B:
            {
                return"LinkClass";
            }

            case 0x6D6E7472:
            {
                return"DisplayClass";
            }

            case 0x6E6D636C:
            {
                return"NamedColorClass";
            }

            case 0x70727472:
            {
                return"OutputClass";
            }

            case 0x73636E72:
            {
                return"InputClass";
            }

            case 0x73706163:
            {
                return"ColorSpaceClass";
            }

            default:
            {
                throw new NotSupportedException("Invalid ProfileClassSignature");
            }
        }
    }
    // #endregion
}
