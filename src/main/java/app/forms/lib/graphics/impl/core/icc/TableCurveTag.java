/*
 * Reads a sampled transfer curve and evaluates it. An empty table acts as identity, a single entry
 * acts as a gamma exponent, and longer tables are linearly interpolated between evenly spaced
 * samples. isMonotonic reports whether the curve equals identity.
 */
package app.forms.lib.graphics.impl.core.icc;

import app.forms.imaging.core.internal.exceptions.ChunkException;
import app.forms.engine.imaging.internal.icc.BinaryReader;
import app.forms.core.common.lang.base.types.Conversions;
import app.lib.core.media.color.icc.transform.IccUtils;
import app.forms.common.runtime.interop.system.core.MathUtils;

public class TableCurveTag extends TransferCurve {
	
	@Override
	public float evaluate(float value) {
		value = IccUtils.clampUnit(value);
		if(table.length == 0) {
			return value;
		}
		
		if(table.length == 1) {
			// The single entry is rescaled by 65535/256 into an exponent, so an entry of 512/65535
			// gives exponent 2.0.
			return (float) MathUtils.power(value, (float) (table[0] * 65535.0 / 256.0));
		}
		
		int lastElement = table.length - 1;
		float valueTable = value * lastElement;
		int lower = Conversions.floatToInt(valueTable);
		// When value*lastElement lands on the last index, as for input 1.0, lower + 1 would run
		// past the end, so the last entry is returned directly.
		if(lower != lastElement) {
			float valueAdjusted = table[lower]
					+ ((table[lower + 1] - table[lower]) * (valueTable - lower));
			return valueAdjusted > 1.0f ? 1.0f : valueAdjusted;
		}
		else {
			return table[lower];
		}
	}

	@Override
	public void parse(BinaryReader reader) {
		signature = (int)reader.readFixed16();
		checkSignature();
		reader.readFixed16();
		int tableCount = (int)reader.readFixed16();
		table = reader.readUShortFloats(tableCount);
	}
	
    @Override
    public boolean isMonotonic() {
    	if(getTable().length == 0) {
    		return true;
    	}
    	if(getTable().length == 1) {
    		return IccUtils.isOne((table[0] * 65535.0f)/256.0f);
    	}
    	
    	int lastElement = table.length - 1;
        // Each sample must lie within 1e-7 of i/lastElement; for three entries the expected values
        // are 0, 0.5 and 1.
        for (int i = 0; i < table.length; ++i) {
            float intensityValueNormalizedI = i / (float)lastElement;
            
            if (MathUtils.absFloat(table[i] - intensityValueNormalizedI) > 1e-7f)
                return false;
        }
        
        return true;
    }
	
	protected final void checkSignature() {
		if(signature != 1668641398) {
			throw new ChunkException(); 
		}
	}

}
