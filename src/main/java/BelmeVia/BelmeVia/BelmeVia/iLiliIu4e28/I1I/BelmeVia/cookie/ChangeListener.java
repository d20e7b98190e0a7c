package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

/**
 * A network endpoint: a kind of address that can be written to and read back from the
 * family-tagged byte layout (MacroblockInfo) the socket layer passes around.
 */
public abstract class ChangeListener
{
	/**
	 * Makes an endpoint of this endpoint's kind from the given byte layout.
	 */
	public abstract ChangeListener create(MacroblockInfo socketAddress);

	/**
	 * Writes this endpoint into the family-tagged byte layout.
	 */
	public abstract MacroblockInfo serialize();
}
