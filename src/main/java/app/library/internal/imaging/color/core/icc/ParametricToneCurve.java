package app.library.internal.imaging.color.core.icc;

import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.core.common.lang.base.types.Conversions;

final class ParametricToneCurve extends ToneCurve
{
	private int functionType;
	
	@Override
	public final float evaluate(float value)
	{
		// Input is clamped to 0..1 before any formula is applied.
		if (value < 0.0)
			value = 0f;
		
		if (value > 1.0)
			value = 1f;
		
		switch (functionType)
		{
			case 0:
				//Y = X ^ g
				return (float)MathUtils.power(value, params[0]);
			
			case 1:
				//Y = (aX + b) ^ g for X >= -b/a, else 0
				return (value >= -params[2] / params[1] ? (float)(MathUtils.power(params[1] * value + params[2], params[0])) : 0f);
			
			case 2:
				//Y = (aX + b) ^ g + c for X >= -b/a, else c
				return (value >= -params[2] / params[1] ? (float)(MathUtils.power((double)params[1] * value + params[2], params[0])) + params[3] : params[3]);
			
			case 3:
				//Y = (aX + b) ^ g for X >= d, else cX
				return (value >= params[4] ? (float)(MathUtils.power((double)params[1] * value + params[2], params[0])) : params[3] * value);
			
			case 4:
				//Y = (aX + b) ^ g + e for X >= d, else cX + f
				return (value >= params[4] ? (float)(MathUtils.power((double)params[1] * value + params[2], params[0])) + params[5] : params[3] * value + params[6]);
		}
		
		// An unknown function type passes the value through unchanged.
		return value;
	}
	
	protected final void checkSignature()
	{
		if (signature != 1885434465 /* 'para' */)
			throw new ProfileFormatException();
	}
	
	@Override
	public final void read(IccDataReader reader)
	{
		signature = Conversions.toInt(reader.readUInt32(), 10);
		checkSignature();
		
		int paramCount = 0;
		
		reader.readUInt32();
		functionType = reader.readUInt16();
		reader.readUInt16();
		
		// Parameter counts follow the ICC 'para' function types 0 to 4; any other type reads no
		// parameters.
		switch (functionType)
		{
			case 0:
				//Y = X ^ g
				paramCount = 1;
				break;
			
			case 1:
				//Y = (aX + b) ^ g for X >= -b/a, else 0
				paramCount = 3;
				break;
			
			case 2:
				//Y = (aX + b) ^ g + c for X >= -b/a, else c
				paramCount = 4;
				break;
			
			case 3:
				//Y = (aX + b) ^ g for X >= d, else cX
				paramCount = 5;
				break;
			
			case 4:
				//Y = (aX + b) ^ g + e for X >= d, else cX + f
				paramCount = 7;
				break;
		}
		
		if (Conversions.toUnsignedShort(Integer.valueOf(paramCount), 8) != 0)
			params = reader.readFixed16Array(Conversions.toInt(paramCount, 8));
	}
	
	@Override
	public final boolean isInvalid()
	{
		// A type-0 gamma near 1 is an identity, so it is reported invalid and callers can skip it;
		// an unknown type is also invalid.
		switch (functionType)
		{
			case 0:
				//Y = X ^ g
				return TransformFactory.isNearOne(params[0]);
			
			case 1:
			case 2:
			case 3:
			case 4:
				return false;
		}
		
		return true;
	}
}
