package app.forms.dotnet.runtime.system.crypto;

public final class TokenInfo
{
    public int level;
    public int position;
    private int state;
    public String algorithm;
    public String provider;

    /**
     * Defaults to level 1 with no algorithm and no provider.
     */
    public TokenInfo()
    {
        this(1);
    }

    public TokenInfo(int level)
    {
        this(level, null);
    }

    public TokenInfo(int level, String algorithm)
    {
        this(level, algorithm, null);
    }

    /**
     * The shorter constructors chain to this one, leaving missing strings null.
     */
    public TokenInfo(int level, String algorithm, String provider)
    {
        this.level = level;
        this.algorithm = algorithm;
        this.provider = provider;

        // A position of -1 marks it as not set yet.
        position = -1;
    }

    public final int getState() {
        return state;
    }

    public final void setState(int value) {
        state = value;
    }
}
