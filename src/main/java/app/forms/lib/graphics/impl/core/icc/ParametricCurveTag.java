/*
 * Reads and evaluates a parametric transfer curve. parse stores a function type and its parameters
 * in table, and evaluate applies the matching piecewise power formula to an input clamped by
 * IccUtils.clampUnit. Function types outside 0 to 4 read no parameters and evaluate as identity.
 */
package app.forms.lib.graphics.impl.core.icc;

import app.forms.imaging.core.internal.exceptions.ChunkException;
import app.forms.engine.imaging.internal.icc.BinaryReader;
import app.lib.core.media.color.icc.transform.IccUtils;
import app.forms.common.runtime.interop.system.core.MathUtils;

final class ParametricCurveTag extends TransferCurve {
	
	private short functionType;

    @Override
    public final float evaluate(float input) {
        input = IccUtils.clampUnit(input);
        
        // table[0] is always the exponent; for example type 0 with exponent 2.2 maps 0.5 to about
        // 0.218.
        switch (functionType) {
            case 0:
                return (float) MathUtils.power(input, table[0]);
            case 1:
                // Below the point where table[1]*x + table[2] would go negative the curve is flat:
                // 0 here, table[3] in type 2.
                if (input >= -table[2] / table[1]) {
                    return (float) MathUtils.power(table[1] * input + table[2], table[0]);
                }
                return 0.0f;
            case 2:
                if (input >= -table[2] / table[1]) {
                    return (float) MathUtils.power((double) table[1] * input + table[2], table[0]) + table[3];
                }
                return table[3];
            case 3:
                // Types 3 and 4 switch at the explicit breakpoint table[4] to a line of slope
                // table[3], and type 4 adds table[5] above it and table[6] below.
                if (input >= table[4]) {
                    return (float) MathUtils.power((double) table[1] * input + table[2], table[0]);
                }
                return table[3] * input;
            case 4:
                if (input >= table[4]) {
                    return (float) MathUtils.power((double) table[1] * input + table[2], table[0]) + table[5];
                }
                return table[3] * input + table[6];
            default:
                return input;
        }
    }
    
    @Override
    public final void parse(BinaryReader reader) {
    	// The signature is checked first, so a wrong tag type fails with ChunkException before any
    	// parameters are read.
    	signature = (int) reader.readFixed16();
    	checkSignature();
    	reader.readFixed16();
    	functionType = (short) reader.readUShort();
    	reader.readUShort();
    	
    	// number of parameters stored for each function type
    	int curveTagSize = 0;
    	switch (functionType) {
        	case 0:
        		curveTagSize = 1;
        		break;
        	case 1:
        		curveTagSize = 3;
        		break;
        	case 2:
        		curveTagSize = 4;
        		break;
        	case 3:
        		curveTagSize = 5;
        		break;
        	case 4:
        		curveTagSize = 7;
        	default: break;
    	}
    	
    	if(curveTagSize != 0){
    	    table = reader.readFixed16Floats(curveTagSize);
    	}
    }
    
	@Override
	public final boolean isMonotonic() {
		switch (functionType) {
		case 0:
			return IccUtils.isOne(table[0]);
		case 1:
		case 2:
		case 3:
		case 4:
			return false;
		}
		
		return true;
	}
	
	protected final void checkSignature() {
		if(signature != 1885434465) {
			throw new ChunkException(); 
		}
	}
}
