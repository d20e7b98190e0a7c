/*
 * Converts between single bytes and chars for code page 1140 using two static lookup tables built
 * once at class load. The static initializer fills decodeMap with one entry for each byte value 0
 * through 255, then inverts it into encodeMap, so the two tables stay consistent as long as only
 * decodeMap is edited. decodeByte masks the signed byte to an unsigned key and reads decodeMap.
 * encodeChar tries encodeMap first and, for chars it lacks, falls back to a fixed switch of
 * substitute bytes, with 0x3F for everything else. Both methods override methods of the base
 * class, which receives 1140 through the constructor.
 */
package app.forms.compat.runtime.encoding.charsets.codepages;

/**
 * Code page 1140: table-driven single-byte mapping between bytes and chars.
 */
public class Cp1140Charset extends ByteCharCoderBase {

	/**
	 * Maps a byte value (0 to 255, boxed as Integer) to the char code it decodes to. It holds
	 * exactly 256 entries, one per byte value, so decodeByte never looks up a missing key;
	 * removing an entry would make get return null and the int unboxing in decodeByte throw
	 * NullPointerException.
	 */
	private static java.util.HashMap<Integer, Integer> decodeMap = new java.util.HashMap<>();
	/**
	 * Maps a char code back to its byte value, and is derived entirely from decodeMap in the
	 * static block, so mappings are added or changed in decodeMap and not here, or the two tables
	 * will disagree. The methods shown only read both maps after class initialization has written
	 * them.
	 */
	private static java.util.HashMap<Integer, Integer> encodeMap = new java.util.HashMap<>();

	static {
		// Entries run in byte order, with the unsigned byte as key and the decoded char code as
		// value. Every value fits in 16 bits, which the (char) cast in decodeByte needs so that no
		// value is truncated.
		decodeMap.put(0, 0x000000);
		decodeMap.put(1, 0x000001);
		decodeMap.put(2, 0x000002);
		decodeMap.put(3, 0x000003);
		decodeMap.put(4, 0x00009C);
		decodeMap.put(5, 0x000009);
		decodeMap.put(6, 0x000086);
		decodeMap.put(7, 0x00007F);
		decodeMap.put(8, 0x000097);
		decodeMap.put(9, 0x00008D);
		decodeMap.put(10, 0x00008E);
		decodeMap.put(11, 0x00000B);
		decodeMap.put(12, 0x00000C);
		decodeMap.put(13, 0x00000D);
		decodeMap.put(14, 0x00000E);
		decodeMap.put(15, 0x00000F);
		decodeMap.put(16, 0x000010);
		decodeMap.put(17, 0x000011);
		decodeMap.put(18, 0x000012);
		decodeMap.put(19, 0x000013);
		decodeMap.put(20, 0x00009D);
		decodeMap.put(21, 0x000085);
		decodeMap.put(22, 0x000008);
		decodeMap.put(23, 0x000087);
		decodeMap.put(24, 0x000018);
		decodeMap.put(25, 0x000019);
		decodeMap.put(26, 0x000092);
		decodeMap.put(27, 0x00008F);
		decodeMap.put(28, 0x00001C);
		decodeMap.put(29, 0x00001D);
		decodeMap.put(30, 0x00001E);
		decodeMap.put(31, 0x00001F);
		decodeMap.put(32, 0x000080);
		decodeMap.put(33, 0x000081);
		decodeMap.put(34, 0x000082);
		decodeMap.put(35, 0x000083);
		decodeMap.put(36, 0x000084);
		decodeMap.put(37, 0x00000A);
		decodeMap.put(38, 0x000017);
		decodeMap.put(39, 0x00001B);
		decodeMap.put(40, 0x000088);
		decodeMap.put(41, 0x000089);
		decodeMap.put(42, 0x00008A);
		decodeMap.put(43, 0x00008B);
		decodeMap.put(44, 0x00008C);
		decodeMap.put(45, 0x000005);
		decodeMap.put(46, 0x000006);
		decodeMap.put(47, 0x000007);
		decodeMap.put(48, 0x000090);
		decodeMap.put(49, 0x000091);
		decodeMap.put(50, 0x000016);
		decodeMap.put(51, 0x000093);
		decodeMap.put(52, 0x000094);
		decodeMap.put(53, 0x000095);
		decodeMap.put(54, 0x000096);
		decodeMap.put(55, 0x000004);
		decodeMap.put(56, 0x000098);
		decodeMap.put(57, 0x000099);
		decodeMap.put(58, 0x00009A);
		decodeMap.put(59, 0x00009B);
		decodeMap.put(60, 0x000014);
		decodeMap.put(61, 0x000015);
		decodeMap.put(62, 0x00009E);
		decodeMap.put(63, 0x00001A);
		decodeMap.put(64, 0x000020);
		decodeMap.put(65, 0x0000A0);
		decodeMap.put(66, 0x0000E2);
		decodeMap.put(67, 0x0000E4);
		decodeMap.put(68, 0x0000E0);
		decodeMap.put(69, 0x0000E1);
		decodeMap.put(70, 0x0000E3);
		decodeMap.put(71, 0x0000E5);
		decodeMap.put(72, 0x0000E7);
		decodeMap.put(73, 0x0000F1);
		decodeMap.put(74, 0x0000A2);
		decodeMap.put(75, 0x00002E);
		decodeMap.put(76, 0x00003C);
		decodeMap.put(77, 0x000028);
		decodeMap.put(78, 0x00002B);
		decodeMap.put(79, 0x00007C);
		decodeMap.put(80, 0x000026);
		decodeMap.put(81, 0x0000E9);
		decodeMap.put(82, 0x0000EA);
		decodeMap.put(83, 0x0000EB);
		decodeMap.put(84, 0x0000E8);
		decodeMap.put(85, 0x0000ED);
		decodeMap.put(86, 0x0000EE);
		decodeMap.put(87, 0x0000EF);
		decodeMap.put(88, 0x0000EC);
		decodeMap.put(89, 0x0000DF);
		decodeMap.put(90, 0x000021);
		decodeMap.put(91, 0x000024);
		decodeMap.put(92, 0x00002A);
		decodeMap.put(93, 0x000029);
		decodeMap.put(94, 0x00003B);
		decodeMap.put(95, 0x0000AC);
		decodeMap.put(96, 0x00002D);
		decodeMap.put(97, 0x00002F);
		decodeMap.put(98, 0x0000C2);
		decodeMap.put(99, 0x0000C4);
		decodeMap.put(100, 0x0000C0);
		decodeMap.put(101, 0x0000C1);
		decodeMap.put(102, 0x0000C3);
		decodeMap.put(103, 0x0000C5);
		decodeMap.put(104, 0x0000C7);
		decodeMap.put(105, 0x0000D1);
		decodeMap.put(106, 0x0000A6);
		decodeMap.put(107, 0x00002C);
		decodeMap.put(108, 0x000025);
		decodeMap.put(109, 0x00005F);
		decodeMap.put(110, 0x00003E);
		decodeMap.put(111, 0x00003F);
		decodeMap.put(112, 0x0000F8);
		decodeMap.put(113, 0x0000C9);
		decodeMap.put(114, 0x0000CA);
		decodeMap.put(115, 0x0000CB);
		decodeMap.put(116, 0x0000C8);
		decodeMap.put(117, 0x0000CD);
		decodeMap.put(118, 0x0000CE);
		decodeMap.put(119, 0x0000CF);
		decodeMap.put(120, 0x0000CC);
		decodeMap.put(121, 0x000060);
		decodeMap.put(122, 0x00003A);
		decodeMap.put(123, 0x000023);
		decodeMap.put(124, 0x000040);
		decodeMap.put(125, 0x000027);
		decodeMap.put(126, 0x00003D);
		decodeMap.put(127, 0x000022);
		decodeMap.put(128, 0x0000D8);
		decodeMap.put(129, 0x000061);
		decodeMap.put(130, 0x000062);
		decodeMap.put(131, 0x000063);
		decodeMap.put(132, 0x000064);
		decodeMap.put(133, 0x000065);
		decodeMap.put(134, 0x000066);
		decodeMap.put(135, 0x000067);
		decodeMap.put(136, 0x000068);
		decodeMap.put(137, 0x000069);
		decodeMap.put(138, 0x0000AB);
		decodeMap.put(139, 0x0000BB);
		decodeMap.put(140, 0x0000F0);
		decodeMap.put(141, 0x0000FD);
		decodeMap.put(142, 0x0000FE);
		decodeMap.put(143, 0x0000B1);
		decodeMap.put(144, 0x0000B0);
		decodeMap.put(145, 0x00006A);
		decodeMap.put(146, 0x00006B);
		decodeMap.put(147, 0x00006C);
		decodeMap.put(148, 0x00006D);
		decodeMap.put(149, 0x00006E);
		decodeMap.put(150, 0x00006F);
		decodeMap.put(151, 0x000070);
		decodeMap.put(152, 0x000071);
		decodeMap.put(153, 0x000072);
		decodeMap.put(154, 0x0000AA);
		decodeMap.put(155, 0x0000BA);
		decodeMap.put(156, 0x0000E6);
		decodeMap.put(157, 0x0000B8);
		decodeMap.put(158, 0x0000C6);
		decodeMap.put(159, 0x0020AC);
		decodeMap.put(160, 0x0000B5);
		decodeMap.put(161, 0x00007E);
		decodeMap.put(162, 0x000073);
		decodeMap.put(163, 0x000074);
		decodeMap.put(164, 0x000075);
		decodeMap.put(165, 0x000076);
		decodeMap.put(166, 0x000077);
		decodeMap.put(167, 0x000078);
		decodeMap.put(168, 0x000079);
		decodeMap.put(169, 0x00007A);
		decodeMap.put(170, 0x0000A1);
		decodeMap.put(171, 0x0000BF);
		decodeMap.put(172, 0x0000D0);
		decodeMap.put(173, 0x0000DD);
		decodeMap.put(174, 0x0000DE);
		decodeMap.put(175, 0x0000AE);
		decodeMap.put(176, 0x00005E);
		decodeMap.put(177, 0x0000A3);
		decodeMap.put(178, 0x0000A5);
		decodeMap.put(179, 0x0000B7);
		decodeMap.put(180, 0x0000A9);
		decodeMap.put(181, 0x0000A7);
		decodeMap.put(182, 0x0000B6);
		decodeMap.put(183, 0x0000BC);
		decodeMap.put(184, 0x0000BD);
		decodeMap.put(185, 0x0000BE);
		decodeMap.put(186, 0x00005B);
		decodeMap.put(187, 0x00005D);
		decodeMap.put(188, 0x0000AF);
		decodeMap.put(189, 0x0000A8);
		decodeMap.put(190, 0x0000B4);
		decodeMap.put(191, 0x0000D7);
		decodeMap.put(192, 0x00007B);
		decodeMap.put(193, 0x000041);
		decodeMap.put(194, 0x000042);
		decodeMap.put(195, 0x000043);
		decodeMap.put(196, 0x000044);
		decodeMap.put(197, 0x000045);
		decodeMap.put(198, 0x000046);
		decodeMap.put(199, 0x000047);
		decodeMap.put(200, 0x000048);
		decodeMap.put(201, 0x000049);
		decodeMap.put(202, 0x0000AD);
		decodeMap.put(203, 0x0000F4);
		decodeMap.put(204, 0x0000F6);
		decodeMap.put(205, 0x0000F2);
		decodeMap.put(206, 0x0000F3);
		decodeMap.put(207, 0x0000F5);
		decodeMap.put(208, 0x00007D);
		decodeMap.put(209, 0x00004A);
		decodeMap.put(210, 0x00004B);
		decodeMap.put(211, 0x00004C);
		decodeMap.put(212, 0x00004D);
		decodeMap.put(213, 0x00004E);
		decodeMap.put(214, 0x00004F);
		decodeMap.put(215, 0x000050);
		decodeMap.put(216, 0x000051);
		decodeMap.put(217, 0x000052);
		decodeMap.put(218, 0x0000B9);
		decodeMap.put(219, 0x0000FB);
		decodeMap.put(220, 0x0000FC);
		decodeMap.put(221, 0x0000F9);
		decodeMap.put(222, 0x0000FA);
		decodeMap.put(223, 0x0000FF);
		decodeMap.put(224, 0x00005C);
		decodeMap.put(225, 0x0000F7);
		decodeMap.put(226, 0x000053);
		decodeMap.put(227, 0x000054);
		decodeMap.put(228, 0x000055);
		decodeMap.put(229, 0x000056);
		decodeMap.put(230, 0x000057);
		decodeMap.put(231, 0x000058);
		decodeMap.put(232, 0x000059);
		decodeMap.put(233, 0x00005A);
		decodeMap.put(234, 0x0000B2);
		decodeMap.put(235, 0x0000D4);
		decodeMap.put(236, 0x0000D6);
		decodeMap.put(237, 0x0000D2);
		decodeMap.put(238, 0x0000D3);
		decodeMap.put(239, 0x0000D5);
		decodeMap.put(240, 0x000030);
		decodeMap.put(241, 0x000031);
		decodeMap.put(242, 0x000032);
		decodeMap.put(243, 0x000033);
		decodeMap.put(244, 0x000034);
		decodeMap.put(245, 0x000035);
		decodeMap.put(246, 0x000036);
		decodeMap.put(247, 0x000037);
		decodeMap.put(248, 0x000038);
		decodeMap.put(249, 0x000039);
		decodeMap.put(250, 0x0000B3);
		decodeMap.put(251, 0x0000DB);
		decodeMap.put(252, 0x0000DC);
		decodeMap.put(253, 0x0000D9);
		decodeMap.put(254, 0x0000DA);
		decodeMap.put(255, 0x00009F);

		// Inverts the table so each char code points back to its byte. A HashMap key holds only
		// one value, so if two bytes ever decoded to the same char, only one of them would survive
		// here, chosen by HashMap iteration order rather than byte order.
		for (java.util.Map.Entry<Integer, Integer> entry : decodeMap.entrySet())
			encodeMap.put(entry.getValue(), entry.getKey());
	}

	/**
	 * Passes the code page number 1140 to the base constructor; no per-instance setup is needed
	 * because both tables are static.
	 */
	public Cp1140Charset() {
		super(1140);
	}

	/**
	 * Maps one byte to a char by table lookup, and no input can make it fail because all 256
	 * unsigned byte values are keys.
	 */
	@Override
    protected final char decodeByte(byte b) {
		// Java bytes are signed, so the mask is required: byte 0xC1 arrives as -63, and -63 & 0xFF
		// gives 193, which decodeMap maps to 0x41. Without the mask, negative keys would miss and
		// unboxing the null result would throw. The (int) cast unboxes the Integer before it is
		// narrowed to char.
		return (char)((int)decodeMap.get(b & 0xFF));
	}

	/**
	 * Maps one char to a byte; it never throws and never reports an unmappable char, because
	 * anything found neither in the table nor in the switch becomes 0x3F.
	 */
	@Override
    protected final byte encodeChar(char c) {
        // The table is checked first, so a switch case only matters for chars that no byte decodes
        // to. byteValue keeps the low 8 bits, so 193 comes back as byte -63, the same signed form
        // that decodeByte accepts.
        if (encodeMap.containsKey((int)c))
            return encodeMap.get((int)c).byteValue();

        // Characters outside the table: a few fallbacks, otherwise '?'
        int i = 0;
        // Each case sets an unsigned byte value and breaks, so nothing falls through; default is
        // listed first but still applies only when no case matches.
        switch (c) {
			default:
				i = 0x3F;
				break;
			// Fallbacks are one-way: 0x0178 encodes to 0xE8, but decoding 0xE8 (232) yields 0x59,
			// so encoding then decoding does not restore the input char. 0xFF39 further down also
			// encodes to 0xE8, so different chars can produce the same byte.
			case 0x0178:
				i = 0xE8;
				break;
			case 0x203E:
				i = 0xBC;
				break;
			// Every fallback byte decodes to some other char, because all 256 bytes are in
			// decodeMap and a char that reached this switch is not one of their values. For
			// example, 0xFF21 gives 0xC1, which decodes to 0x41.
			case 0xFF01:
				i = 0x5A;
				break;
			case 0xFF02:
				i = 0x7F;
				break;
			case 0xFF03:
				i = 0x7B;
				break;
			case 0xFF04:
				i = 0x5B;
				break;
			case 0xFF05:
				i = 0x6C;
				break;
			case 0xFF06:
				i = 0x50;
				break;
			case 0xFF07:
				i = 0x7D;
				break;
			case 0xFF08:
				i = 0x4D;
				break;
			case 0xFF09:
				i = 0x5D;
				break;
			case 0xFF0A:
				i = 0x5C;
				break;
			case 0xFF0B:
				i = 0x4E;
				break;
			case 0xFF0C:
				i = 0x6B;
				break;
			case 0xFF0D:
				i = 0x60;
				break;
			case 0xFF0E:
				i = 0x4B;
				break;
			case 0xFF0F:
				i = 0x61;
				break;
			case 0xFF10:
				i = 0xF0;
				break;
			case 0xFF11:
				i = 0xF1;
				break;
			case 0xFF12:
				i = 0xF2;
				break;
			case 0xFF13:
				i = 0xF3;
				break;
			case 0xFF14:
				i = 0xF4;
				break;
			case 0xFF15:
				i = 0xF5;
				break;
			case 0xFF16:
				i = 0xF6;
				break;
			case 0xFF17:
				i = 0xF7;
				break;
			case 0xFF18:
				i = 0xF8;
				break;
			case 0xFF19:
				i = 0xF9;
				break;
			case 0xFF1A:
				i = 0x7A;
				break;
			case 0xFF1B:
				i = 0x5E;
				break;
			case 0xFF1C:
				i = 0x4C;
				break;
			case 0xFF1D:
				i = 0x7E;
				break;
			case 0xFF1E:
				i = 0x6E;
				break;
			case 0xFF20:
				i = 0x7C;
				break;
			case 0xFF21:
				i = 0xC1;
				break;
			case 0xFF22:
				i = 0xC2;
				break;
			case 0xFF23:
				i = 0xC3;
				break;
			case 0xFF24:
				i = 0xC4;
				break;
			case 0xFF25:
				i = 0xC5;
				break;
			case 0xFF26:
				i = 0xC6;
				break;
			case 0xFF27:
				i = 0xC7;
				break;
			case 0xFF28:
				i = 0xC8;
				break;
			case 0xFF29:
				i = 0xC9;
				break;
			case 0xFF2A:
				i = 0xD1;
				break;
			case 0xFF2B:
				i = 0xD2;
				break;
			case 0xFF2C:
				i = 0xD3;
				break;
			case 0xFF2D:
				i = 0xD4;
				break;
			case 0xFF2E:
				i = 0xD5;
				break;
			case 0xFF2F:
				i = 0xD6;
				break;
			case 0xFF30:
				i = 0xD7;
				break;
			case 0xFF31:
				i = 0xD8;
				break;
			case 0xFF32:
				i = 0xD9;
				break;
			case 0xFF33:
				i = 0xE2;
				break;
			case 0xFF34:
				i = 0xE3;
				break;
			case 0xFF35:
				i = 0xE4;
				break;
			case 0xFF36:
				i = 0xE5;
				break;
			case 0xFF37:
				i = 0xE6;
				break;
			case 0xFF38:
				i = 0xE7;
				break;
			case 0xFF39:
				i = 0xE8;
				break;
			case 0xFF3A:
				i = 0xE9;
				break;
			case 0xFF3B:
				i = 0xBA;
				break;
			case 0xFF3C:
				i = 0xE0;
				break;
			case 0xFF3D:
				i = 0xBB;
				break;
			case 0xFF3E:
				i = 0xB0;
				break;
			case 0xFF3F:
				i = 0x6D;
				break;
			case 0xFF40:
				i = 0x79;
				break;
			case 0xFF41:
				i = 0x81;
				break;
			case 0xFF42:
				i = 0x82;
				break;
			case 0xFF43:
				i = 0x83;
				break;
			case 0xFF44:
				i = 0x84;
				break;
			case 0xFF45:
				i = 0x85;
				break;
			case 0xFF46:
				i = 0x86;
				break;
			case 0xFF47:
				i = 0x87;
				break;
			case 0xFF48:
				i = 0x88;
				break;
			case 0xFF49:
				i = 0x89;
				break;
			// The target jumps from 0x89 to 0x91 here because bytes 0x8A through 0x90 (138 to 144)
			// decode to chars outside this run, while 0x91 (145) decodes to 0x6A, the char after
			// the 0x69 that byte 0x89 gives.
			case 0xFF4A:
				i = 0x91;
				break;
			case 0xFF4B:
				i = 0x92;
				break;
			case 0xFF4C:
				i = 0x93;
				break;
			case 0xFF4D:
				i = 0x94;
				break;
			case 0xFF4E:
				i = 0x95;
				break;
			case 0xFF4F:
				i = 0x96;
				break;
			case 0xFF50:
				i = 0x97;
				break;
			case 0xFF51:
				i = 0x98;
				break;
			case 0xFF52:
				i = 0x99;
				break;
			case 0xFF53:
				i = 0xA2;
				break;
			case 0xFF54:
				i = 0xA3;
				break;
			case 0xFF55:
				i = 0xA4;
				break;
			case 0xFF56:
				i = 0xA5;
				break;
			case 0xFF57:
				i = 0xA6;
				break;
			case 0xFF58:
				i = 0xA7;
				break;
			case 0xFF59:
				i = 0xA8;
				break;
			case 0xFF5A:
				i = 0xA9;
				break;
			case 0xFF5B:
				i = 0xC0;
				break;
			case 0xFF5C:
				i = 0x4F;
				break;
			case 0xFF5D:
				i = 0xD0;
				break;
			case 0xFF5E:
				i = 0xA1;
				break;
		}
		// Narrowing keeps the low 8 bits: 0xE8 (232) becomes byte -24 and 0x3F stays 63, matching
		// the signed bytes the table path returns through byteValue.
		return (byte)i;
	}
}
