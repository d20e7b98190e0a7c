/*
 * Abstract color transform between a profile's device color space and its PCS. It is built from an
 * IccProfileReader by create, which picks a tag by rendering intent and direction and gets a
 * concrete subclass from TransformFactory. create stores the profile, direction and requested
 * intent on the new object. setup must run after that, since it reads all three to fill the shared
 * scale and offset arrays. Subclasses implement transform and call applyForward or applyInverse,
 * which apply that per-component scale and offset only when setup activated it, and only for the
 * matching direction.
 */
package app.library.internal.imaging.color.core.icc;

import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.StringUtils2;

abstract class ColorTransform
{
    // #region Fields
    private IccProfileReader _profile;
    private boolean _inverse;
    /**
     * Keeps the caller's intent as given; create remaps 3 to 1 only for tag lookup, so setup still
     * sees 3.
     */
    private int _intent;
    /**
     * Stays false unless setup finds an adjustment to make; while false, both applyForward and
     * applyInverse do nothing.
     */
    private boolean _active=false;
    private float[] _scale=new float[3];
    private float[] _offset=new float[3];

    // #endregion

    // #region Properties
    public boolean isMatrixBased()
    {
        // Subclasses return true to make applyScaleOffset use the decoded and encoded Lab
        // conversions instead of the plain ones.
        return false;
    }

    public final IccProfileReader getProfile()
    {
        return _profile;
    }

    public final int getColorSpace()
    {
        // An inverse transform reads device data in colorSpace and a forward one reads PCS data;
        // getOutputSpace returns the other of the two.
        if(_inverse)
        {
            return _profile.getHeader().colorSpace;
        }
        else
        {
            return _profile.getHeader().pcs;
        }
    }

    public final int getOutputSpace()
    {
        if(_inverse)
        {
            return _profile.getHeader().pcs;
        }
        else
        {
            return _profile.getHeader().colorSpace;
        }
    }

    public final boolean isInverse()
    {
        return _inverse;
    }

    // #endregion

    // #region Methods
    public static ColorTransform create(IccProfileReader profile,boolean inverse,int intent)
    {
        ColorTransform trans=null;
        TagType tag=null;
        int useIntent=intent;
        int trfType=1;

        if(useIntent==3)
        {
            useIntent=1;
        }

        if(inverse)
        {
            // Intent-specific tag first, then the intent 0 tag
            long tagSig=Conversions.toUnsignedLong(0x41324230L,10)+Conversions.toUnsignedLong((long)useIntent,10);

            // With useIntent 2 the signature is 0x41324230 + 2 = 0x41324232; the sum is narrowed
            // back to int for getTag.
            tag=profile.getTag(Conversions.toInt(tagSig,10));

            if(tag==null)
            {
                tag=profile.getTag(0x41324230);
            }

            if(tag==null)
            {
                trans=null;
            }
            else
            {
                // The device color space only picks transform type 1 or 2; an unlisted space
                // throws even when a tag was found.
                switch(profile.getHeader().colorSpace)
                {
                    case 0x59436272:
                    case 0x52474220:
                    case 0x484C5320:
                    case 0x434D5920:
                    case 0x4C616220:
                    case 0x4C757620:
                    case 0x58595A20:
                    case 0x48535620:
                    case 0x33434C52:
                    case 0x59787920:
                    {
                        trfType=1;

                        break;
                    }

                    case 0x34434C52:
                    case 0x434D594B:
                    {
                        trfType=2;

                        break;
                    }

                    default:
                    {
                        throw new NotSupportedException(StringUtils2.format("Not supported ColorSpace: {0}",Integer.valueOf(profile.getHeader().colorSpace)));
                    }
                }

                trans=TransformFactory.createTransform(trfType,tag);
            }
        }
        else
        {
            // Forward direction: same intent offset and intent 0 fallback, on a different base
            // signature.
            long tagSig=Conversions.toUnsignedLong(0x42324130L,10)+Conversions.toUnsignedLong((long)useIntent,10);

            tag=profile.getTag(Conversions.toInt(tagSig,10));

            if(tag==null)
            {
                tag=profile.getTag(0x42324130);
            }

            if(tag==null)
            {
                trans=null;
            }
            else
            {
                // Only two PCS signatures are accepted; any other throws NotSupportedException.
                switch(profile.getHeader().pcs)
                {
                    case 0x4C616220:
                    case 0x58595A20:
                    {
                        trfType=1;

                        break;
                    }

                    default:
                    {
                        throw new NotSupportedException(StringUtils2.format("Wrong ColorSpace: {0}",Integer.valueOf(profile.getHeader().pcs)));
                    }
                }

                trans=TransformFactory.createTransform(trfType,tag);
            }
        }

        // Reached only when neither the intent tag nor the intent 0 tag exists; a tagless
        // transform is then chosen from the device color space, for either direction.
        if(tag==null)
        {
            switch(profile.getHeader().colorSpace)
            {
                case 0x47524159:
                {
                    trans=TransformFactory.createTransform(6,null);

                    break;
                }

                case 0x52474220:
                {
                    trans=TransformFactory.createTransform(0,null);

                    break;
                }

                default:
                {
                    throw new ProfileFormatException();
                }
            }
        }

        if(trans==null)
        {
            throw new IccTagTable();
        }

        // Set after construction, so subclass constructors cannot read them; callers then call
        // setup.
        trans._profile=profile;
        trans._inverse=inverse;
        trans._intent=intent;

        return trans;
    }

    private void applyScaleOffset(float[] xyz)
    {
        // When the PCS signature is 0x4C616220, the values go through LabXyzConverter before
        // scaling and back after it, so the scale and offset act on the converted values.
        if(this._profile.getHeader().pcs==0x4C616220)
        {
            if(this.isMatrixBased())
            {
                LabXyzConverter.labToXyzDecoded(xyz,false);
            }
            else
            {
                LabXyzConverter.labToXyz(xyz,false);
            }
        }

        // Each component becomes max(0, value*scale+offset); with scale 1.0035 and offset -0.0017,
        // 0.5 becomes about 0.50005.
        xyz[0]=TransformFactory.clampNonNegative((xyz[0]*this._scale[0])+this._offset[0]);
        xyz[1]=TransformFactory.clampNonNegative((xyz[1]*this._scale[1])+this._offset[1]);
        xyz[2]=TransformFactory.clampNonNegative((xyz[2]*this._scale[2])+this._offset[2]);

        if(this._profile.getHeader().pcs==0x4C616220)
        {
            if(this.isMatrixBased())
            {
                LabXyzConverter.xyzToLabEncoded(xyz,false);
            }
            else
            {
                LabXyzConverter.xyzToLab(xyz,false);
            }
        }
    }

    public abstract void transform(float[] input);

    /**
     * Must run after create; it only ever sets _active to true, and intents outside 0 to 3 leave
     * everything unchanged.
     */
    public void setup()
    {
        switch(this._intent)
        {
            case 0:
            {
                // The fixed coefficients apply only when the profile version, read unsigned, is
                // below 0x4000000; other versions stay inactive.
                if(Conversions.toUnsignedLong(this._profile.getHeader().version,10)<0x4000000)
                {
                    this._active=true;
                    this._scale[0]=0.9965153F;
                    this._scale[1]=0.9965269F;
                    this._scale[2]=0.9965208F;
                    this._offset[0]=0.0016800256F;
                    this._offset[1]=0.0017365766F;
                    this._offset[2]=0.0014350219F;

                    // Forward transforms use the algebraic inverse of x*s+o, that is x*(1/s) -
                    // o/s; for channel 0, 1/0.9965153 ≈ 1.003497 and the offset becomes about
                    // -0.001686.
                    if(!this._inverse)
                    {
                        this._scale[0]=1F/this._scale[0];
                        this._scale[1]=1F/this._scale[1];
                        this._scale[2]=1F/this._scale[2];
                        this._offset[0]=-this._offset[0]*this._scale[0];
                        this._offset[1]=-this._offset[1]*this._scale[1];
                        this._offset[2]=-this._offset[2]*this._scale[2];
                    }
                }

                break;
            }

            // Intents 1 and 2 keep _active false, so no adjustment is applied.
            case 2:
            case 1:
            {
                break;
            }

            case 3:
            {
                // Tag 0x77747074 must exist and be an XyzTagReader, otherwise XyzTagType is
                // thrown.
                TagType tt=this._profile.getTag(0x77747074);

                if((tt==null)||!Conversions.isInstanceOf(tt,XyzTagReader.class))
                {
                    throw new XyzTagType();
                }
                else
                {
                    XyzTagReader xyz=(XyzTagReader)tt;

                    // Acts only when the tag's color differs from the header illuminant; equal
                    // values leave the transform inactive.
                    if(XyzColor.valuesDiffer(xyz.getXyzColor(),this._profile.getHeader().illuminant))
                    {
                        this._active=true;
                        // Each scale is the ratio of tag to illuminant per component, e.g.
                        // 0.95/0.9642 ≈ 0.9853, inverted to about 1.0149 for forward use; offsets
                        // are zero.
                        this._scale[0]=xyz.getXyzColor().xComponent/this._profile.getHeader().illuminant.xComponent;
                        this._scale[1]=xyz.getXyzColor().yComponent/this._profile.getHeader().illuminant.yComponent;
                        this._scale[2]=xyz.getXyzColor().zComponent/this._profile.getHeader().illuminant.zComponent;

                        if(!this._inverse)
                        {
                            this._scale[0]=1F/this._scale[0];
                            this._scale[1]=1F/this._scale[1];
                            this._scale[2]=1F/this._scale[2];
                        }

                        this._offset[0]=0F;
                        this._offset[1]=0F;
                        this._offset[2]=0F;
                    }
                }

                break;
            }
        }
    }

    protected final void applyForward(float[] xyz)
    {
        if(this._active&&!this._inverse)
        {
            this.applyScaleOffset(xyz);
        }
    }

    protected final void applyInverse(float[] xyz)
    {
        if(this._active&&this._inverse)
        {
            this.applyScaleOffset(xyz);
        }
    }

    /**
     * Throws XyzTagType when the tag is absent or not a ToneCurve.
     */
    public final ToneCurve getTag(int tagIdx)
    {
        TagType tt=this._profile.getTag(tagIdx);

        if((tt==null)||!Conversions.isInstanceOf(tt,ToneCurve.class))
        {
            throw new XyzTagType();
        }
        else
        {
            return(ToneCurve)tt;
        }
    }

    public final ToneCurve buildLookupTable(int tagIdx)
    {
        ToneCurve ccurve=this.getTag(tagIdx);

        ToneCurve lc=new CurveType();

        // 2048 samples of the curve on the closed range 0 to 1: e=0 gives input 0, e=1024 about
        // 0.50024, e=2047 exactly 1.
        lc.setParams(new float[2048]);

        for(int e=0;e<2048;e++)
        {
            lc.getParams()[e]=ccurve.evaluate(e/2047F);
        }

        return lc;
    }
    // #endregion
}
