/*
 * Decodes a byte stream in which plain bytes map to one char each, and a '~' escape switches into
 * a mode where byte pairs are looked up in CodePage.CP52936's charTable. encode performs the
 * decoding into the caller's char array. decode only counts chars: it runs encode on a scratch
 * buffer and then restores the state. The shift mode and a held '~' or first byte of a pair carry
 * over between calls until flush() clears them.
 */
package app.forms.compat.runtime.encoding.charsets.codepages;

import lib.core.internal.platform.framework.system.text.encoding.CodePage;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException2;
import app.forms.lib.core.system.text.ByteCoder;

final class Utf7Decoder extends ByteCoder
{
    private CodePage table=CodePage.CP52936;
    /**
     * True between '~{' and '~}', and kept across calls until flush() resets it.
     */
    private boolean inShift=false;
    /**
     * Only slot 0 is used. At most one byte is held: a '~' outside shift mode, or any byte of 0x20
     * or above inside it.
     */
    private byte pendingBytes[]=new byte[2];
    /**
     * Holds the '?' placeholder that a flush writes for a held byte whose partner never arrived.
     */
    private char pendingChars[]=new char[2];
    private int pendingCount=0;
    private int pendingCharCount=0;

    private char decodePair(byte b1, byte b2) 
    {
        // Joins both bytes as an unsigned 16-bit index, so 0x30 and 0x21 give 0x3021.
        return (char)table.charTable[(b1&0xff)<<8 |(b2&0xff)];
    }

     private void resetPending() 
     {
    	 pendingBytes=new byte[2];
         pendingCount=0;
         pendingChars=new char[2];
         pendingCharCount=0;
     }


    private static char decodeSingle(byte b) 
    {
    	int next=(b&0xff);
        // Bytes below 0x80 decode to themselves, except 0x7e, which gives '?'. encode never passes
        // 0x7e here, because it handles '~' first in each path.
        if (next<0x80 && next!=0x7e)
        {
        	return (char)next;
        }
        if (next==0x80)
        {
        	return (char)0x20ac;
        }
        if (next==0xff)
        {
        	return (char)0xf8f5;
        }
        return (char)0x003f;
    }

	@Override
	public final int decode(byte[] bytes, int index, int count, boolean flush) {
        // Validation matches decodeChars.
        if (bytes==null)
        {
            throw new ArgumentNullException("bytes");
        }
        if (index<0 || index>bytes.length)
        {
            throw new ArgumentOutOfRangeException2("index");
        }
        if (count<0 || count>bytes.length-index)
        {
            throw new ArgumentOutOfRangeException2("count");
        }
        // One char per input byte plus one: within a call a byte yields at most one char, and a '~'
        // held from an earlier call adds one ("~x" writes two chars for the byte x, and a flush
        // writes the held '~' as its placeholder). The buffer is then dropped, so only the char
        // count is returned.
        char []chars= new char[count + 1];
        // Counting runs the real decoder, so the shift mode and the pending bytes and chars are
        // put back afterwards.
        boolean savedInShift=inShift;
        // encode writes into these arrays in place, so copies are saved rather than the
        // references.
        byte savedBytes[]=pendingBytes.clone();
        char savedChars[]=pendingChars.clone();
        int savedCount=pendingCount;
        int savedCharCount=pendingCharCount;
        int result=encode(bytes, index, count, chars, 0, flush);
        inShift=savedInShift;
        pendingBytes=savedBytes;
        pendingChars=savedChars;
        pendingCount=savedCount;
        pendingCharCount=savedCharCount;
        return result;
	}

	@Override
	public final int decodeInto(byte[] bytes, int index, int count) {
		// Counts without flushing, so a byte still held at the end adds no char to the count.
		return decode(bytes,index,count,false);
	}

	@Override
	public final int encode(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex, boolean flush) {
        if (bytes==null)
        {
            throw new ArgumentNullException("bytes");
        }
        if (chars==null)
        {
            throw new ArgumentNullException("chars");
        }
        if (byteIndex<0 || byteIndex>bytes.length)
        {
            throw new ArgumentOutOfRangeException2("byteIndex");
        }
        if (byteCount<0 || byteIndex+byteCount>bytes.length)
        {
            throw new ArgumentOutOfRangeException2("byteCount");
        }
        if (charIndex<0 || charIndex>chars.length)
        {
            throw new ArgumentOutOfRangeException2("charIndex");
        }
        int oIndex=charIndex;
        while (byteCount-->0)
        {
            byte next= bytes[byteIndex++];
            // A held byte is completed by the next byte and then cleared, so a pair split across
            // two calls still decodes.
            if (pendingCount==1)
            {
                if (inShift)
                {
                    // '~{' and '~\n' are dropped, '~}' leaves shift mode, and any other byte after
                    // '~' is decoded as a pair with it.
                    if (pendingBytes[0]=='~')
                    {
                        if (next=='{' || next=='\n')
                        {
                            ; // Ignore
                        }
                        else if (next=='}')
                        {
                            inShift=false;
                        }
                        else
                        {
                        	chars[oIndex++]= decodePair(pendingBytes[0], next);
                        }
                    }
                    else
                    {
                    	chars[oIndex++]= decodePair(pendingBytes[0], next);
                    }
                }
                else
                {
                    // Here the held byte is always '~'. '~\n' and '~}' are dropped, '~~' writes
                    // one '~', and any other byte keeps both, so '~A' writes '~' then 'A'.
                    if (next=='\n' || next=='}')
                    {
                        ; // Ignore
                    }
                    else if (next=='{')
                    {
                        inShift=true;
                    }
                    else if (next=='~')
                    {
                        chars[oIndex++]='~';
                    }
                    else
                    {
                    	chars[oIndex++]='~';
                    	chars[oIndex++]= decodeSingle(next);
                    }
                }
                resetPending();
            }
            else if (pendingCount==0)
            {
                if (inShift)
                {
                    
                    // Bytes below 0x20 decode singly even in shift mode, so a control byte never
                    // starts a pair.
                    if ((next&0xff)>=0x20)
                    {
                        pendingBytes[pendingCount++]=next;
                        pendingChars[pendingCharCount++]='?';
                    }
                    else
                    {
                    	chars[oIndex++]=decodeSingle(next);
                    }
                }
                else
                {
                    if (next=='~')
                    {
                        pendingBytes[pendingCount++]=next;
                        pendingChars[pendingCharCount++]='?';
                    }
                    else
                    {
                    	chars[oIndex++]= decodeSingle(next);
                    }
                }
            }
        }
        if (flush)
        {
            // A byte still held at flush is written as its '?' placeholder instead of being
            // dropped.
            if (pendingCharCount>0)
            {
            	chars[oIndex++]=pendingChars[0];
            }
            flush();
        }
        return oIndex-charIndex;
	}

	@Override
	public final int encodeInto(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
		// Decodes without flushing, so a trailing '~' or half pair waits for the next call.
		return encode(bytes,byteIndex,byteCount,chars,charIndex,false);
	}

	/**
	 * Besides clearing the held byte, leaves shift mode, so the next call starts in single-byte
	 * mode.
	 */
	@Override
    public final void flush()
    {
      super.flush();
      resetPending();
      inShift=false;
    }

}
