/*
 * Holds a fixed-size byte array whose first two bytes carry the constructor's type, low byte
 * first; the remaining bytes are set by index. Equality, hashing and the text form read every byte
 * of the array.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

import app.forms.core.system.runtime.CharsetErrors.cookie.sockets.IntegerCodec;

import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.system.ArgumentOutOfRangeException2;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.runtime.core.system.IntFormatter;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.TypeKeys;

public class MacroblockInfo
{
	public MacroblockInfo(int p_type,int p_maxLength)
	{
		// The two header bytes need room, so a size below 2 throws.
		if(p_maxLength<2)
		{
			throw new ArgumentOutOfRangeException2("size is too small");
		}
		bytes=new byte[p_maxLength];
		bytes[0]=(byte)p_type;
		bytes[1]=Coercions.toByte(p_type>>8,9);
	}
	public byte byteAt(int i)
	{
		return bytes[i];
	}
	public void setByteAt(int i,byte value)
	{
		bytes[i]=value;
	}
	public int count()
	{
		return ArrayBase.asArray(bytes).getTotalLength();
	}
	public int getLength()
	{
		// Rebuilds the header value from bytes 0 and 1, so this is the stored type, not the array
		// size that count returns.
		return (Coercions.toIntSafe(bytes[0],6))+((Coercions.toIntSafe(bytes[1],6))<<8);
	}
	@Override public boolean equals(Object obj)
	{
		MacroblockInfo p_other=Coercions.castOrNull(obj,MacroblockInfo.class);
		// Arrays of different length are never equal; otherwise every byte, header included, is
		// compared.
		if(p_other==null||ArrayBase.asArray(p_other.bytes).getTotalLength()!=ArrayBase.asArray(bytes).getTotalLength())
		{
			return false;
		}
		byte[] myArray=p_other.bytes;
		for(int i=0;i<(ArrayBase.asArray(bytes).getTotalLength());i++)
		{
			if((Coercions.toIntSafe(Byte.valueOf(myArray[i]),6))!=(Coercions.toIntSafe(Byte.valueOf(bytes[i]),6)))
			{
				return false;
			}
		}
		return true;
	}
	@Override public int hashCode()
	{
		int r=0;
		for(int i=0;i<(ArrayBase.asArray(bytes).getTotalLength());i++)
		{
			// Sums each index plus its byte, so equal arrays hash alike; e.g. bytes {1,0} give
			// (0+1)+(1+0)=2.
			r=r+i+(Coercions.toIntSafe(bytes[i],6));
		}
		return r;
	}
	@Override public String toString()
	{
		// A key for the first byte, then total length, then the data bytes; e.g. a 4-byte array
		// with data 7 and 9 ends ":4:{7,9}".
		String r=StringUtils2.concat(TypeKeys.formatClassKey(IntegerCodec.class,Coercions.toIntSafe(bytes[0],6)),":",IntFormatter.formatDefault(ArrayBase.asArray(bytes).getTotalLength()),":{");
		int c=ArrayBase.asArray(bytes).getTotalLength();
		for(int i=2;i<c;i++)
		{
			r=StringUtils2.concat(r,IntFormatter.formatDefault(Coercions.toIntSafe(bytes[i],6)));
			if(i<c-1)
			{
				r=StringUtils2.concat(r,",");
			}
		}
		r=StringUtils2.concat(r,"}");
		return r;
	}
	private byte[] bytes;
}
