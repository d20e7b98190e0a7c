/*
 * Holds a pair of ints, high and low, that can be built from a long, copied, and compared by
 * value; clone and produce both hand back a fresh copy made through CopyTo.
 */
package app.forms.fonts.core;

import app.forms.core.util.base.TypedCollection;
import app.forms.runtime.core.system.ByteStream;

class Candidate extends TypedCollection<Candidate> {

    public int high;   
    public int low;  

    public Candidate() {
    }

    private Candidate newCopy(){
         Candidate copy = new Candidate();
         CopyTo(copy);
         return copy;
    }


    /**
     * low takes the long's lower 32 bits and high takes bits 16 to 31, so the two overlap: for
     * 0x12345678, low is 0x12345678 and high is 0x1234.
     */
    public static Candidate fromLong(long value){

        Candidate copy = new Candidate();
        copy.low = (int)value;
        copy.high = (int)((value & 0xffffffffL) >> 16);
         return copy;
   }

    public final void CopyTo(Candidate other)
    {
        other.high = high;
        other.low = low;
    }

    @Override
    public Object clone() {
       return newCopy();
    }
    


    @Override
    public boolean equals(Object obj) {

        if (ByteStream.isSameReference(null, obj)) return false;
        if (ByteStream.isSameReference(this, obj)){return true;}
        if (!(obj instanceof Candidate)) return false;

        Candidate check = (Candidate)obj;

        return check.high == high && check.low == low;
    }


    @Override
    public Object produce() {
        return newCopy();
    }
    

    
}
