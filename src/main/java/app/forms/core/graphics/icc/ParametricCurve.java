/*
 * Reads and evaluates a parametric tone curve. read takes a function type and loads the parameter
 * count that type needs into table, with table[0] as the exponent g and table[1] onward as a, b,
 * c, d, e, f. evaluate clamps its input to 0..1 and applies that type's piecewise formula.
 * isIdentity lets pipelines drop curves that would not change values.
 */
package app.forms.core.graphics.icc;

import app.forms.runtime.core.system.MathUtil;

final class ParametricCurve extends Curve
{
    private int functionType;
	
	@Override
	public final void read(IccReader reader)
	{
		signature = (int) reader.readUInt32();
        checkTagSignature();

        // 4 bytes reserved
        reader.readUInt32();

        functionType = reader.readUInt16();

        // Padding
        reader.readUInt16();

        // Types 0 to 4 read 1, 3, 4, 5 and 7 parameters. Any other type reads none and leaves
        // table as it was.
        int i = 0;

        switch (functionType) {
            case 0:
                i = 1;
                break;
            case 1:
                i = 3;
                break;
            case 2:
                i = 4;
                break;
            case 3:
                i = 5;
                break;
            case 4:
                i = 7;
                break;
        }

        if ( (i & 0xffff) != 0)
            table = reader.readS15Fixed16Array(i & 0xffff);		
	}

	@Override
	public final boolean isIdentity() {
		switch (functionType) { 
			// Type 0 is x to the power g, which is treated as identity when g is near one.
			case 0: return Clut.isNearOne(table[0]);
			case 1: case 2: case 3: case 4: return false;
			// Unknown types count as identity, matching evaluate, which returns the clamped input
			// for them.
			default: return true;
		}
	}
	
	protected final void checkTagSignature()
	{
		if (this.signature != 0x70617261) // 'para'
			throw new TagSignatureException();
		
	}
	
	 @Override
     public final float evaluate(float v) {
         // Clamping first keeps pow away from negative bases for type 0. Example: -0.2 becomes 0
         // and 1.3 becomes 1.
         if (v < 0)
        	 v = 0;

         if (v > 1.0)
        	 v = 1.0f;

         switch (functionType) {
             case 0:
                 return (float) MathUtil.pow(v, table[0]);

                 /*
                  *  IF (X >= -b/a) THEN
                  *      Y = (aX + b)**g
                  *  ELSE
                  *      Y = 0
                  *  END IF
                  */
             case 1:
                 // Example with g=2, a=1, b=-0.5: the cut-off is x ≥ 0.5, so 0.75 gives 0.25² =
                 // 0.0625 and 0.4 gives 0.
                 return v >= -table[2] / table[1] ? (float) MathUtil.pow(table[1] * v + table[2], table[0]) : 0;


                 /*
                  * IF (X >= -b/a) THEN
                  *     Y = (aX + b)**g + c
                  * ELSE
                  *     Y= c
                  * END IF
                  */
             case 2:
                 return v >= -table[2] / table[1] ? (float) MathUtil.pow((double) table[1] * v + table[2], table[0]) + table[3] : table[3];

                 /*
                  *  IF (X >= d ) THEN
                  *       Y = (aX + b)**g
                  *  ELSE
                  *       Y = cX
                  *  END IF
                  */
             case 3:
                 // Here the branch is chosen by d in table[4] rather than by -b/a. Below d, the
                 // result is linear with slope c.
                 return v >= table[4] ? (float) MathUtil.pow((double) table[1] * v + table[2], table[0]) : v * table[3];

                 /*
                  * IF (X >= d)  THEN
                  *       Y = (aX + b)**g + e
                  * ELSE
                  *       Y = cX + f
                  * END IF
                  */
             case 4:
            	 return v >= table[4] ? (float) MathUtil.pow((double) table[1] * v + table[2], table[0]) + table[5]
                    : v * table[3] + table[6];

         }

         // Reached only for unknown function types, which return the clamped input.
         return v;	        	
     }
}
