package app.forms.compat.runtime.encoding.charsets.codepages;

import java.util.HashMap;
import java.util.Map;

public class Cp1141Charset extends ByteCharCoderBase {

/**
 * Decoding table keyed by unsigned byte value (0–255), with char code points as values. It is
 * static and shared by every instance, and only the static block writes it, so it is complete
 * before any instance can call decodeByte.
 */
private static HashMap<Integer, Integer> byteToCharMap = new HashMap<Integer, Integer>();
/**
 * Inverse of byteToCharMap: keyed by char code point, holding the unsigned byte value. It is built
 * at the end of the static block, so that loop must stay after every byteToCharMap.put call or it
 * would miss entries.
 */
private static HashMap<Integer, Integer> charToByteMap = new HashMap<Integer, Integer>();

static {
	// Keys run without a gap from 0 to 255, one for each possible unsigned byte. This is what lets
	// decodeByte unbox the lookup result with no null check. Removing any entry would make
	// decoding that byte throw a NullPointerException.
	byteToCharMap.put(0, 0);
	byteToCharMap.put(1, 1);
	byteToCharMap.put(2, 2);
	byteToCharMap.put(3, 3);
	byteToCharMap.put(4, 156);
	byteToCharMap.put(5, 9);
	byteToCharMap.put(6, 134);
	byteToCharMap.put(7, 127);
	byteToCharMap.put(8, 151);
	byteToCharMap.put(9, 141);
	byteToCharMap.put(10, 142);
	byteToCharMap.put(11, 11);
	byteToCharMap.put(12, 12);
	byteToCharMap.put(13, 13);
	byteToCharMap.put(14, 14);
	byteToCharMap.put(15, 15);
	
	byteToCharMap.put(16, 16);
	byteToCharMap.put(17, 17);
	byteToCharMap.put(18, 18);
	byteToCharMap.put(19, 19);
	byteToCharMap.put(20, 157);
	byteToCharMap.put(21, 133);
	byteToCharMap.put(22, 8);
	byteToCharMap.put(23, 135);
	byteToCharMap.put(24, 24);
	byteToCharMap.put(25, 25);
	
	byteToCharMap.put(26, 146);
	byteToCharMap.put(27, 143);
	byteToCharMap.put(28, 28);
	byteToCharMap.put(29, 29);
	byteToCharMap.put(30, 30);
	byteToCharMap.put(31, 31);
	byteToCharMap.put(32, 128);
	byteToCharMap.put(33, 129);
	byteToCharMap.put(34, 130);
	byteToCharMap.put(35, 131);
	byteToCharMap.put(36, 132);
	byteToCharMap.put(37, 10);
	byteToCharMap.put(38, 23);
	byteToCharMap.put(39, 27);
	
	byteToCharMap.put(40, 136);
	byteToCharMap.put(41, 137);
	byteToCharMap.put(42, 138);
	byteToCharMap.put(43, 139);
	byteToCharMap.put(44, 140);
	byteToCharMap.put(45, 5);
	byteToCharMap.put(46, 6);
	byteToCharMap.put(47, 7);
	byteToCharMap.put(48, 144);
	byteToCharMap.put(49, 145);
	
	byteToCharMap.put(50, 22);
	byteToCharMap.put(51, 147);
	byteToCharMap.put(52, 148);
	byteToCharMap.put(53, 149);
	byteToCharMap.put(54, 150);
	byteToCharMap.put(55, 4);
	byteToCharMap.put(56, 152);
	byteToCharMap.put(57, 153);
	byteToCharMap.put(58, 154);
	byteToCharMap.put(59, 155);
	
	byteToCharMap.put(60, 20);
	byteToCharMap.put(61, 21);
	byteToCharMap.put(62, 158);
	byteToCharMap.put(63, 26);
	byteToCharMap.put(64, 32);
	byteToCharMap.put(65, 160);
	byteToCharMap.put(66, 226);
	byteToCharMap.put(67, 123);
	byteToCharMap.put(68, 224);
	byteToCharMap.put(69, 225);
	
	byteToCharMap.put(70, 227);
	byteToCharMap.put(71, 229);
	byteToCharMap.put(72, 231);
	byteToCharMap.put(73, 241);
	byteToCharMap.put(74, 196);
	byteToCharMap.put(75, 46);
	byteToCharMap.put(76, 60);
	byteToCharMap.put(77, 40);
	byteToCharMap.put(78, 43);
	byteToCharMap.put(79, 33);
	
	byteToCharMap.put(80, 38);
	byteToCharMap.put(81, 233);
	byteToCharMap.put(82, 234);
	byteToCharMap.put(83, 235);
	byteToCharMap.put(84, 232);
	byteToCharMap.put(85, 237);
	byteToCharMap.put(86, 238);
	byteToCharMap.put(87, 239);
	byteToCharMap.put(88, 236);
	byteToCharMap.put(89, 126);
	
	byteToCharMap.put(90, 220);
	byteToCharMap.put(91, 36);
	byteToCharMap.put(92, 42);
	byteToCharMap.put(93, 41);
	byteToCharMap.put(94, 59);
	byteToCharMap.put(95, 94);
	byteToCharMap.put(96, 45);
	byteToCharMap.put(97, 47);
	byteToCharMap.put(98, 194);
	byteToCharMap.put(99, 91);
	
	byteToCharMap.put(100, 192);
	byteToCharMap.put(101, 193);
	byteToCharMap.put(102, 195);
	byteToCharMap.put(103, 197);
	byteToCharMap.put(104, 199);
	byteToCharMap.put(105, 209);
	byteToCharMap.put(106, 246);
	byteToCharMap.put(107, 44);
	byteToCharMap.put(108, 37);
	byteToCharMap.put(109, 95);
	
	byteToCharMap.put(110, 62);
	byteToCharMap.put(111, 63);
	byteToCharMap.put(112, 248);
	byteToCharMap.put(113, 201);
	byteToCharMap.put(114, 202);
	byteToCharMap.put(115, 203);
	byteToCharMap.put(116, 200);
	byteToCharMap.put(117, 205);
	byteToCharMap.put(118, 206);
	byteToCharMap.put(119, 207);
	
	byteToCharMap.put(120, 204);
	byteToCharMap.put(121, 96);
	byteToCharMap.put(122, 58);
	byteToCharMap.put(123, 35);
	byteToCharMap.put(124, 167);
	byteToCharMap.put(125, 39);
	byteToCharMap.put(126, 61);
	byteToCharMap.put(127, 34);
	byteToCharMap.put(128, 216);
	byteToCharMap.put(129, 97);
	
	byteToCharMap.put(130, 98);
	byteToCharMap.put(131, 99);
	byteToCharMap.put(132, 100);
	byteToCharMap.put(133, 101);
	// This is the only value in the table above 255. It still fits in a char, so the (char) cast
	// in decodeByte keeps it intact, and encodeChar finds it through charToByteMap like any other
	// entry.
	byteToCharMap.put(134, 102);
	byteToCharMap.put(135, 103);
	byteToCharMap.put(136, 104);
	byteToCharMap.put(137, 105);
	byteToCharMap.put(138, 171);
	byteToCharMap.put(139, 187);
	
	byteToCharMap.put(140, 240);
	byteToCharMap.put(141, 253);
	byteToCharMap.put(142, 254);
	byteToCharMap.put(143, 177);
	byteToCharMap.put(144, 176);
	byteToCharMap.put(145, 106);
	byteToCharMap.put(146, 107);
	byteToCharMap.put(147, 108);
	byteToCharMap.put(148, 109);
	byteToCharMap.put(149, 110);
	
	byteToCharMap.put(150, 111);
	byteToCharMap.put(151, 112);
	byteToCharMap.put(152, 113);
	byteToCharMap.put(153, 114);
	byteToCharMap.put(154, 170);
	byteToCharMap.put(155, 186);
	byteToCharMap.put(156, 230);
	byteToCharMap.put(157, 184);
	byteToCharMap.put(158, 198);
	byteToCharMap.put(159, 8364);
	
	byteToCharMap.put(160, 181);
	byteToCharMap.put(161, 223);
	byteToCharMap.put(162, 115);
	byteToCharMap.put(163, 116);
	byteToCharMap.put(164, 117);
	byteToCharMap.put(165, 118);
	byteToCharMap.put(166, 119);
	byteToCharMap.put(167, 120);
	byteToCharMap.put(168, 121);
	byteToCharMap.put(169, 122);
	
	byteToCharMap.put(170, 161);
	byteToCharMap.put(171, 191);
	byteToCharMap.put(172, 208);
	byteToCharMap.put(173, 221);
	byteToCharMap.put(174, 222);
	byteToCharMap.put(175, 174);
	byteToCharMap.put(176, 162);
	byteToCharMap.put(177, 163);
	byteToCharMap.put(178, 165);
	byteToCharMap.put(179, 183);
	
	byteToCharMap.put(180, 169);
	byteToCharMap.put(181, 64);
	byteToCharMap.put(182, 182);
	byteToCharMap.put(183, 188);
	byteToCharMap.put(184, 189);
	byteToCharMap.put(185, 190);
	byteToCharMap.put(186, 172);
	byteToCharMap.put(187, 124);
	byteToCharMap.put(188, 175);
	byteToCharMap.put(189, 168);
	
	byteToCharMap.put(190, 180);
	byteToCharMap.put(191, 215);
	byteToCharMap.put(192, 228);
	byteToCharMap.put(193, 65);
	byteToCharMap.put(194, 66);
	byteToCharMap.put(195, 67);
	byteToCharMap.put(196, 68);
	byteToCharMap.put(197, 69);
	byteToCharMap.put(198, 70);
	byteToCharMap.put(199, 71);
	
	byteToCharMap.put(200, 72);
	byteToCharMap.put(201, 73);
	byteToCharMap.put(202, 173);
	byteToCharMap.put(203, 244);
	byteToCharMap.put(204, 166);
	byteToCharMap.put(205, 242);
	byteToCharMap.put(206, 243);
	byteToCharMap.put(207, 245);
	byteToCharMap.put(208, 252);
	byteToCharMap.put(209, 74);
	
	byteToCharMap.put(210, 75);
	byteToCharMap.put(211, 76);
	byteToCharMap.put(212, 77);
	byteToCharMap.put(213, 78);
	byteToCharMap.put(214, 79);
	byteToCharMap.put(215, 80);
	byteToCharMap.put(216, 81);
	byteToCharMap.put(217, 82);
	byteToCharMap.put(218, 185);
	byteToCharMap.put(219, 251);
	
	byteToCharMap.put(220, 125);
	byteToCharMap.put(221, 249);
	byteToCharMap.put(222, 250);
	byteToCharMap.put(223, 255);
	byteToCharMap.put(224, 214);
	byteToCharMap.put(225, 247);
	byteToCharMap.put(226, 83);
	byteToCharMap.put(227, 84);
	byteToCharMap.put(228, 85);
	byteToCharMap.put(229, 86);
	
	byteToCharMap.put(230, 87);
	byteToCharMap.put(231, 88);
	byteToCharMap.put(232, 89);
	byteToCharMap.put(233, 90);
	byteToCharMap.put(234, 178);
	byteToCharMap.put(235, 212);
	byteToCharMap.put(236, 92);
	byteToCharMap.put(237, 210);
	byteToCharMap.put(238, 211);
	byteToCharMap.put(239, 213);
	
	byteToCharMap.put(240, 48);
	byteToCharMap.put(241, 49);
	byteToCharMap.put(242, 50);
	byteToCharMap.put(243, 51);
	byteToCharMap.put(244, 52);
	byteToCharMap.put(245, 53);
	byteToCharMap.put(246, 54);
	byteToCharMap.put(247, 55);
	byteToCharMap.put(248, 56);
	byteToCharMap.put(249, 57);
	
	byteToCharMap.put(250, 179);
	byteToCharMap.put(251, 219);
	byteToCharMap.put(252, 93);
	byteToCharMap.put(253, 217);
	byteToCharMap.put(254, 218);
	// Last key, 255, which completes the 256 entries. Values are stored here as unsigned ints and
	// are narrowed to a signed byte only in encodeChar.
	byteToCharMap.put(255, 159);

	// CharToByte mapping
	for(Map.Entry<Integer, Integer> item : byteToCharMap.entrySet()) {
		// Each byte/char pair is flipped. If one char value were listed under two bytes, the
		// inverse would keep whichever pair the HashMap iteration visits last, so the source order
		// of the put calls would not decide which byte that char encodes to.
		charToByteMap.put(item.getValue(), item.getKey());
	}
}

  /**
   * Holds no per-instance state; all conversion data lives in the two static maps, so instances
   * differ only in what the base class keeps.
   */
  public Cp1141Charset() {

      super(1141);
  }
  
  
  @Override
  protected final char decodeByte(byte b) {
    // Masking with 255 turns the signed byte into its unsigned key. For example, byte -63 becomes
    // 193, and byte -1 becomes 255. The boxed Integer is then unboxed and cast to char; this
    // cannot fail, because every key from 0 to 255 exists.
    return (char) byteToCharMap.get(b & 255).intValue();
  }

  @Override
  protected final byte encodeChar(char c) {
      // A table hit takes priority over the switch, so any char that appears in charToByteMap
      // encodes to the byte that decodes back to it. The int cast makes the lookup key match the
      // map's Integer keys.
      if(charToByteMap.containsKey((int)c)) {
  	// byteValue narrows the stored 0–255 value to a signed byte. For example, 193 becomes -63,
  	// which decodeByte masks back to 193.
  	return charToByteMap.get((int)c).byteValue();
      }

      int code = 232;  // 'Y'
      switch (c) {
          case '\uff20': code = 181; break;
          case '\uff21': code = 193; break;
          case '\uff22': code = 194; break;
          case '\uff23': code = 195; break;
          case '\uff24': code = 196; break;
          case '\uff25': code = 197; break;
          case '\uff26': code = 198; break;
          case '\uff27': code = 199; break;
          case '\uff28': code = 200; break;
          case '\uff29': code = 201; break;
          case '\uff2a': code = 209; break;
          case '\uff2b': code = 210; break;
          case '\uff2c': code = 211; break;
          case '\uff2d': code = 212; break;
          case '\uff2e': code = 213; break;
          case '\uff2f': code = 214; break;
          case '\uff30': code = 215; break;
          case '\uff31': code = 216; break;
          case '\uff32': code = 217; break;
          case '\uff33': code = 226; break;
          case '\uff34': code = 227; break;
          case '\uff35': code = 228; break;
          case '\uff36': code = 229; break;
          case '\uff37': code = 230; break;
          case '\uff38': code = 231; break;
          case '\uff39': code = 232; break;
          case '\uff3a': code = 233; break;
          case '\uff3b': code = 99; break;
          case '\uff3c': code = 236; break;
          case '\uff3d': code = 252; break;
          case '\uff3e': code = 95; break;
          case '\uff3f': code = 109; break;
          case '\uff40': code = 121; break;
          case '\uff41': code = 129; break;
          case '\uff42': code = 130; break;
          case '\uff43': code = 131; break;
          case '\uff44': code = 132; break;
          case '\uff45': code = 133; break;
          case '\uff46': code = 134; break;
          case '\uff47': code = 135; break;
          case '\uff48': code = 136; break;
          case '\uff49': code = 137; break;
          case '\uff4a': code = 145; break;
          case '\uff4b': code = 146; break;
          case '\uff4c': code = 147; break;
          case '\uff4d': code = 148; break;
          case '\uff4e': code = 149; break;
          case '\uff4f': code = 150; break;
          case '\uff50': code = 151; break;
          case '\uff51': code = 152; break;
          case '\uff52': code = 153; break;
          case '\uff53': code = 162; break;
          case '\uff54': code = 163; break;
          case '\uff55': code = 164; break;
          case '\uff56': code = 165; break;
          case '\uff57': code = 166; break;
          case '\uff58': code = 167; break;
          case '\uff59': code = 168; break;
          case '\uff5a': code = 169; break;
          case '\uff5b': code = 67; break;
          case '\uff5c': code = 187; break;
          case '\uff5d': code = 220; break;
          case '\uff5e': code = 89; break;

          case '\uff01': code = 79; break;
          case '\uff02': code = 127; break;
          case '\uff03': code = 123; break;
          case '\uff04': code = 91; break;
          case '\uff05': code = 108; break;
          case '\uff06': code = 80; break;
          case '\uff07': code = 125; break;
          case '\uff08': code = 77; break;
          case '\uff09': code = 93; break;
          case '\uff0a': code = 92; break;
          case '\uff0b': code = 78; break;
          case '\uff0c': code = 107; break;
          case '\uff0d': code = 96; break;
          case '\uff0e': code = 75; break;
          case '\uff0f': code = 97; break;
          case '\uff10': code = 240; break;
          case '\uff11': code = 241; break;
          case '\uff12': code = 242; break;
          case '\uff13': code = 243; break;
          case '\uff14': code = 244; break;
          case '\uff15': code = 245; break;
          case '\uff16': code = 246; break;
          case '\uff17': code = 247; break;
          case '\uff18': code = 248; break;
          case '\uff19': code = 249; break;
          case '\uff1a': code = 122; break;
          case '\uff1b': code = 94; break;
          case '\uff1c': code = 76; break;
          case '\uff1d': code = 126; break;
          case '\uff1e': code = 110; break;
          case '\u203e': code = 188; break;
          case '\u0178': code = 232; break;
          // unmappable characters become '?'
          default: code = 111; break;
      }
      // Values from 128 to 255 wrap to negative bytes: 232 becomes -24 and 181 becomes -75, while
      // the default 111 stays 111.
      return (byte) code;
  }
}
