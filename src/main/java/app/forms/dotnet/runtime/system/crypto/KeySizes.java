/*
 * Holds one range of legal sizes as minimum, maximum and step; isLegalKeySize tests a size against
 * a list of such ranges.
 */
package app.forms.dotnet.runtime.system.crypto;

public final class KeySizes
{

    //
    // Private Instance Variables
    //

    private int maxSize;
    private int minSize;
    private int stepSize;

    //
    // Constructors
    //

    public KeySizes(int minSize, int maxSize, int stepSize)
    {
        this.maxSize = maxSize;
        this.minSize = minSize;
        this.stepSize = stepSize;
    }

    public final int getMinSize()
    {
        return minSize;
    }

    public final int getMaxSize()
    {
        return maxSize;
    }

    public final int getStepSize()
    {
        return stepSize;
    }

    //
    // Internal Methods
    //

    static boolean isLegalKeySize(KeySizes[] ks, int size)
    {
        KeySizes block;
        for (int i = 0; i < ks.length; i++)
        {
            block = ks[i];
            // A size passes if any range holds it: at or above min, at or below max, and a whole
            // number of steps from min. A step of 0 drops the step test. Range 128–192 step 64
            // accepts 128 and 192 but not 160. An empty array returns false.
            int diff = size - block.getMinSize();

            boolean candidate = (diff >= 0) && (size <= block.getMaxSize());
            if (block.getStepSize() != 0)
                candidate = candidate && (diff % block.getStepSize() == 0);
            if (candidate)
                return true;
        }
        return false;
    }
}
