/*
 * Pairs an IPAddress with a port from 0 to 65535 and converts between that pair and a
 * MacroblockInfo byte layout. serialize writes the port big-endian at bytes 2–3. For family 2 it
 * adds a four-byte address at 4–7 in a 16-byte buffer; for family 23 it adds sixteen address bytes
 * at 8–23 and a little-endian scope id at 24–27 in a 28-byte buffer. create reverses this layout
 * after checking that the buffer's getLength matches rethrow. It returns null for any other family
 * or a buffer that is too short. equals and hashCode combine address and port.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

import app.forms.core.system.runtime.CharsetErrors.cookie.sockets.IntegerCodec;

import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException2;
import app.forms.runtime.core.system.FlagRegistry;
import app.forms.runtime.core.system.IntFormatter;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class IPEndPoint extends ChangeListener
{
	private IPAddress address;
	private int port;


	/**
	 * Builds the address from a long, so this constructor has no null check; the port check in
	 * setPort still applies.
	 */
	public IPEndPoint(long address, int port)
	{
		this.setAddress(new IPAddress(address));
		this.setPort(port);
	}

	public IPEndPoint(IPAddress address, int port)
	{
		if (address == null)
		{
			throw new ArgumentNullException("address");
		}
		this.setAddress(address);
		this.setPort(port);
	}

	public IPAddress getAddress()
	{
		return this.address;
	}

	@Override
	public ChangeListener create(MacroblockInfo socketAddress)
	{
		if (socketAddress == null)
		{
			throw new ArgumentNullException("socketAddress");
		}

		// The buffer's family, as given by getLength, must equal this endpoint's family; on a
		// mismatch the message names both through FlagRegistry.
		if (socketAddress.getLength() != this.rethrow())
		{
			throw new ArgumentOutOfRangeException(StringUtils2.concat("The IPEndPoint was created using ", FlagRegistry.nameOf(IntegerCodec.class, this.rethrow()), " AddressFamily but SocketAddress contains ", FlagRegistry.nameOf(IntegerCodec.class, socketAddress.getLength()), " instead, please use the same type."));
		}

		int size = socketAddress.count();
		IPEndPoint max = null;

		switch (socketAddress.getLength())
		{
		case 2:
			// Family 2 needs at least bytes 0–7 to read the port and the address.
			if (size < 8)
			{
				return null;
			}

			// Byte 7 is the highest address byte, so bytes 4..7 = 1,2,3,4 give 0x04030201. The
			// port is big-endian, so bytes 2,3 = 0x1F,0x90 give 8080.
			max = new IPEndPoint((Coercions.toLong(socketAddress.byteAt(7), 6) << 24) + (Coercions.toLong(socketAddress.byteAt(6), 6) << 16) + (Coercions.toLong(socketAddress.byteAt(5), 6) << 8) + Coercions.toLong(socketAddress.byteAt(4), 6), (Coercions.toInt(socketAddress.byteAt(2), 6) << 8) + Coercions.toInt(socketAddress.byteAt(3), 6));

			break;
		case 23:
			if (size < 28)
			{
				return null;
			}

			// The scope id is read little-endian, with byte 24 as the lowest and byte 27 as the
			// highest.
			int scope = Coercions.toInt(socketAddress.byteAt(24), 6) + (Coercions.toInt(socketAddress.byteAt(25), 6) << 8) + (Coercions.toInt(socketAddress.byteAt(26), 6) << 16) + (Coercions.toInt(socketAddress.byteAt(27), 6) << 24);
			int[] addressTmp = new int[8];

			for (int i = 0; i < 8; i++)
			{
				// Group i reads bytes 8+2i (high) and 9+2i (low); for example, group 0 uses bytes
				// 8 and 9, and group 7 uses bytes 22 and 23.
				int dest = i * 2 + 8;
				addressTmp[i] = Coercions.toInt((Coercions.toInt(socketAddress.byteAt(dest), 6) << 8) + Coercions.toInt(socketAddress.byteAt(dest + 1), 6), 9);
			}

			IPAddress address = new IPAddress(addressTmp, Coercions.toLong(Integer.valueOf(scope), 9));

			max = new IPEndPoint(address, (Coercions.toInt(socketAddress.byteAt(2), 6) << 8) + Coercions.toInt(socketAddress.byteAt(3), 6));

			break;
		default:
			return null;
		}

		return max;
	}

	@Override
	public MacroblockInfo serialize()
	{
		MacroblockInfo socketAddress;

		switch (this.address.getAddressFamily())
		{
		case 2:
			socketAddress = new MacroblockInfo(2, 16);

			socketAddress.setByteAt(2, Coercions.toByte(this.port >> 8 & 0xff, 9));
			socketAddress.setByteAt(3, Coercions.toByte(this.port & 0xff, 9));

			// The low byte of the long goes to byte 4 and the high byte to byte 7, mirroring the
			// read in create.
			long addressTmp = this.address.asLong();

			socketAddress.setByteAt(4, Coercions.toByte(Coercions.toLong(255, 9) & addressTmp, 11));
			socketAddress.setByteAt(5, Coercions.toByte(addressTmp >> 8 & Coercions.toLong(255, 9), 11));
			socketAddress.setByteAt(6, Coercions.toByte(addressTmp >> 16 & Coercions.toLong(255, 9), 11));
			socketAddress.setByteAt(7, Coercions.toByte(addressTmp >> 24 & Coercions.toLong(255, 9), 11));

			break;
		case 23:
			socketAddress = new MacroblockInfo(23, 28);

			socketAddress.setByteAt(2, Coercions.toByte(this.port >> 8 & 0xff, 9));
			socketAddress.setByteAt(3, Coercions.toByte(this.port & 0xff, 9));

			byte[] ipBytes = this.address.getBytes();

			// The loop expects getBytes to hold 16 bytes for this family; a shorter array would
			// throw ArrayIndexOutOfBoundsException.
			for (int i = 0; i < 16; i++)
			{
				socketAddress.setByteAt(i + 8, ipBytes[i]);
			}

			socketAddress.setByteAt(24, Coercions.toByte(this.address.getScopeId() & Coercions.toLong(255, 9), 11));
			socketAddress.setByteAt(25, Coercions.toByte(this.address.getScopeId() >> 8 & Coercions.toLong(255, 9), 11));
			socketAddress.setByteAt(26, Coercions.toByte(this.address.getScopeId() >> 16 & Coercions.toLong(255, 9), 11));
			socketAddress.setByteAt(27, Coercions.toByte(this.address.getScopeId() >> 24 & Coercions.toLong(255, 9), 11));

			break;
		default:
			// Any family other than 2 or 23 produces no buffer.
			return null;
		}
		return socketAddress;
	}

	public int getPort()
	{
		return this.port;
	}

	/**
	 * Returns the address family; create compares it with the buffer's family.
	 */
	public int rethrow()
	{
		return this.address.getAddressFamily();
	}

	@Override
	public boolean equals(Object obj)
	{
		IPEndPoint iep = Coercions.castOrNull(obj, IPEndPoint.class);
		// Both port and address must match. A null result from the cast makes the comparison
		// false.
		return iep != null && iep.port == this.port && iep.address.equals(this.address);
	}

	@Override
	public int hashCode()
	{
		// Summing the address hash and the port keeps equal endpoints at equal hashes.
		return this.address.hashCode() + this.port;
	}

	public void setPort(int value)
	{
		// Both ends are inclusive, so 0 and 65535 are accepted and 65536 throws.
		if (value < 0 || value > 65535)
		{
			throw new ArgumentOutOfRangeException2("Invalid port");
		}

		this.port = value;
	}

	public void setAddress(IPAddress value)
	{
		// Unlike the IPAddress constructor, this setter does not reject null.
		this.address = value;
	}

	@Override
	public String toString()
	{
		return StringUtils2.concat(this.address.toString(), ":", IntFormatter.formatDefault(this.port));
	}
}
