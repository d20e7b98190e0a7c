/*
 * Holds a provider number, algorithm, name, position and state. Every constructor chains to the
 * three-argument one, which sets the first three and starts position at -1.
 */
package app.forms.dotnet.runtime.system.crypto;

public final class TokenInfo
{
    public int provider;
    public int position;
    private int state;
    public String algorithm;
    public String name;

    public TokenInfo()
    {
        // Defaults to provider 1 with a null algorithm and a null name.
        this(1);
    }

    public TokenInfo(int level)
    {
        // The level argument is stored as provider.
        this(level, null);
    }

    public TokenInfo(int level, String algorithm)
    {
        this(level, algorithm, null);
    }

    public TokenInfo(int provider, String algorithm, String name)
    {
        this.provider = provider;
        this.algorithm = algorithm;
        this.name = name;

        position = -1;
    }

    public final int getState() {
        return state;
    }

    public final void setState(int value) {
        state = value;
    }
}
