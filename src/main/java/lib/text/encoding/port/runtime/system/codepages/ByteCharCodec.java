/*
 * Converts between single bytes and UCS-2 chars for one code page, using two static lookup tables
 * that are filled once when the class loads. The static block lists the byte-to-char table for all
 * 256 byte values and then inverts it into a char-to-byte table. decodeByte reads the first table
 * directly. encodeChar tries the inverted table first, then a switch over fullwidth chars, and
 * finally falls back to a fixed byte. Both methods override hooks of SingleByteCodec3, and the
 * constructor hands that class the code page number.
 */
package lib.text.encoding.port.runtime.system.codepages;

import java.util.HashMap;
import java.util.Map;

//
//Code page 21025 (Cyrillic) <-> UCS-2
//
public class ByteCharCodec extends SingleByteCodec3 {

   /**
    * Keyed by the unsigned byte value 0..255 and valued by the char code it decodes to. Every key
    * in that range is filled in the static block, so lookups from decodeByte never miss. The map
    * is static, so all instances share this one table.
    */
   private static HashMap<Integer, Integer> byteToCharMap = new HashMap<Integer, Integer>();
   /**
    * Reverse of byteToCharMap, built at the end of the static block by swapping each entry's key
    * and value. Only chars listed in byteToCharMap appear here, so encodeChar needs its switch and
    * default for every other char. If a char value were listed twice, the entry met later in
    * HashMap iteration order would overwrite the earlier one.
    */
   private static HashMap<Integer, Integer> charToByteMap = new HashMap<Integer, Integer>();
   


   static{
      // Each put pairs a byte value with the char code it decodes to. Keys run in ascending order
      // from 0 to 255 with no gaps, and the inverted map is derived from these entries alone.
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
      byteToCharMap.put(66, 1106);
      byteToCharMap.put(67, 1107);
      byteToCharMap.put(68, 1105);
      byteToCharMap.put(69, 1108);
      byteToCharMap.put(70, 1109);
      byteToCharMap.put(71, 1110);
      byteToCharMap.put(72, 1111);
      byteToCharMap.put(73, 1112);
      byteToCharMap.put(74, 91);
      byteToCharMap.put(75, 46);
      byteToCharMap.put(76, 60);
      byteToCharMap.put(77, 40);
      byteToCharMap.put(78, 43);
      byteToCharMap.put(79, 33);
      byteToCharMap.put(80, 38);
      byteToCharMap.put(81, 1113);
      byteToCharMap.put(82, 1114);
      byteToCharMap.put(83, 1115);
      byteToCharMap.put(84, 1116);
      byteToCharMap.put(85, 1118);
      byteToCharMap.put(86, 1119);
      byteToCharMap.put(87, 1066);
      byteToCharMap.put(88, 8470);
      byteToCharMap.put(89, 1026);
      byteToCharMap.put(90, 93);
      byteToCharMap.put(91, 36);
      byteToCharMap.put(92, 42);
      byteToCharMap.put(93, 41);
      byteToCharMap.put(94, 59);
      byteToCharMap.put(95, 94);
      byteToCharMap.put(96, 45);
      byteToCharMap.put(97, 47);
      byteToCharMap.put(98, 1027);
      byteToCharMap.put(99, 1025);
      byteToCharMap.put(100, 1028);
      byteToCharMap.put(101, 1029);
      byteToCharMap.put(102, 1030);
      byteToCharMap.put(103, 1031);
      byteToCharMap.put(104, 1032);
      byteToCharMap.put(105, 1033);
      byteToCharMap.put(106, 124);
      byteToCharMap.put(107, 44);
      byteToCharMap.put(108, 37);
      byteToCharMap.put(109, 95);
      byteToCharMap.put(110, 62);
      byteToCharMap.put(111, 63);
      byteToCharMap.put(112, 1034);
      byteToCharMap.put(113, 1035);
      byteToCharMap.put(114, 1036);
      byteToCharMap.put(115, 173);
      byteToCharMap.put(116, 1038);
      byteToCharMap.put(117, 1039);
      byteToCharMap.put(118, 1102);
      byteToCharMap.put(119, 1072);
      byteToCharMap.put(120, 1073);
      byteToCharMap.put(121, 96);
      byteToCharMap.put(122, 58);
      byteToCharMap.put(123, 35);
      byteToCharMap.put(124, 64);
      byteToCharMap.put(125, 39);
      byteToCharMap.put(126, 61);
      byteToCharMap.put(127, 34);
      byteToCharMap.put(128, 1094);
      byteToCharMap.put(129, 97);
      byteToCharMap.put(130, 98);
      byteToCharMap.put(131, 99);
      byteToCharMap.put(132, 100);
      byteToCharMap.put(133, 101);
      byteToCharMap.put(134, 102);
      byteToCharMap.put(135, 103);
      byteToCharMap.put(136, 104);
      byteToCharMap.put(137, 105);
      byteToCharMap.put(138, 1076);
      byteToCharMap.put(139, 1077);
      byteToCharMap.put(140, 1092);
      byteToCharMap.put(141, 1075);
      byteToCharMap.put(142, 1093);
      byteToCharMap.put(143, 1080);
      byteToCharMap.put(144, 1081);
      byteToCharMap.put(145, 106);
      byteToCharMap.put(146, 107);
      byteToCharMap.put(147, 108);
      byteToCharMap.put(148, 109);
      byteToCharMap.put(149, 110);
      byteToCharMap.put(150, 111);
      byteToCharMap.put(151, 112);
      byteToCharMap.put(152, 113);
      byteToCharMap.put(153, 114);
      byteToCharMap.put(154, 1082);
      byteToCharMap.put(155, 1083);
      byteToCharMap.put(156, 1084);
      byteToCharMap.put(157, 1085);
      byteToCharMap.put(158, 1086);
      byteToCharMap.put(159, 1087);
      byteToCharMap.put(160, 1103);
      byteToCharMap.put(161, 126);
      byteToCharMap.put(162, 115);
      byteToCharMap.put(163, 116);
      byteToCharMap.put(164, 117);
      byteToCharMap.put(165, 118);
      byteToCharMap.put(166, 119);
      byteToCharMap.put(167, 120);
      byteToCharMap.put(168, 121);
      byteToCharMap.put(169, 122);
      byteToCharMap.put(170, 1088);
      byteToCharMap.put(171, 1089);
      byteToCharMap.put(172, 1090);
      byteToCharMap.put(173, 1091);
      byteToCharMap.put(174, 1078);
      byteToCharMap.put(175, 1074);
      byteToCharMap.put(176, 1100);
      byteToCharMap.put(177, 1099);
      byteToCharMap.put(178, 1079);
      byteToCharMap.put(179, 1096);
      byteToCharMap.put(180, 1101);
      byteToCharMap.put(181, 1097);
      byteToCharMap.put(182, 1095);
      byteToCharMap.put(183, 1098);
      byteToCharMap.put(184, 1070);
      byteToCharMap.put(185, 1040);
      byteToCharMap.put(186, 1041);
      byteToCharMap.put(187, 1062);
      byteToCharMap.put(188, 1044);
      byteToCharMap.put(189, 1045);
      byteToCharMap.put(190, 1060);
      byteToCharMap.put(191, 1043);
      byteToCharMap.put(192, 123);
      byteToCharMap.put(193, 65);
      byteToCharMap.put(194, 66);
      byteToCharMap.put(195, 67);
      byteToCharMap.put(196, 68);
      byteToCharMap.put(197, 69);
      byteToCharMap.put(198, 70);
      byteToCharMap.put(199, 71);
      byteToCharMap.put(200, 72);
      byteToCharMap.put(201, 73);
      byteToCharMap.put(202, 1061);
      byteToCharMap.put(203, 1048);
      byteToCharMap.put(204, 1049);
      byteToCharMap.put(205, 1050);
      byteToCharMap.put(206, 1051);
      byteToCharMap.put(207, 1052);
      byteToCharMap.put(208, 125);
      byteToCharMap.put(209, 74);
      byteToCharMap.put(210, 75);
      byteToCharMap.put(211, 76);
      byteToCharMap.put(212, 77);
      byteToCharMap.put(213, 78);
      byteToCharMap.put(214, 79);
      byteToCharMap.put(215, 80);
      byteToCharMap.put(216, 81);
      byteToCharMap.put(217, 82);
      byteToCharMap.put(218, 1053);
      byteToCharMap.put(219, 1054);
      byteToCharMap.put(220, 1055);
      byteToCharMap.put(221, 1071);
      byteToCharMap.put(222, 1056);
      byteToCharMap.put(223, 1057);
      byteToCharMap.put(224, 92);
      byteToCharMap.put(225, 167);
      byteToCharMap.put(226, 83);
      byteToCharMap.put(227, 84);
      byteToCharMap.put(228, 85);
      byteToCharMap.put(229, 86);
      byteToCharMap.put(230, 87);
      byteToCharMap.put(231, 88);
      byteToCharMap.put(232, 89);
      byteToCharMap.put(233, 90);
      byteToCharMap.put(234, 1058);
      byteToCharMap.put(235, 1059);
      byteToCharMap.put(236, 1046);
      byteToCharMap.put(237, 1042);
      byteToCharMap.put(238, 1068);
      byteToCharMap.put(239, 1067);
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
      byteToCharMap.put(250, 1047);
      byteToCharMap.put(251, 1064);
      byteToCharMap.put(252, 1069);
      byteToCharMap.put(253, 1065);
      byteToCharMap.put(254, 1063);
      byteToCharMap.put(255, 159);

      // create inverted map
      for (Map.Entry<Integer, Integer> entry : byteToCharMap.entrySet())
         charToByteMap.put(entry.getValue(), entry.getKey());
 }

   /**
    * Passes 21025 to the SingleByteCodec3 constructor. The tables need no per-instance setup
    * because the static block has already run by the time any constructor executes.
    */
   public ByteCharCodec() {
      super(21025);
   }

   /**
    * Encodes one char in three stages: an exact match in charToByteMap, then the fullwidth switch,
    * then the default byte. Example: char 1106 is stored as the value for byte 66, so 66 is
    * returned and the switch is never reached.
    */
   @Override
   protected final byte encodeChar(char c) {
      // Placeholder only, since every switch branch, the default included, assigns bt before the
      // return.
      int bt = 0;
 
      // The containsKey check guards the get, so the unboxing in byteValue never sees null.
      // byteValue narrows table bytes above 127 to negatives; for example, char 159 maps to 255
      // and is returned as byte -1.
      if (charToByteMap.containsKey((int) c))
         return charToByteMap.get((int) c).byteValue();

     // fullwidth forms are encoded as their ASCII counterparts
     switch (c) {
		// Reached only for chars absent from charToByteMap. Each row handles three chars, one from
		// the first column and two more from the later columns, and maps each to the byte that
		// byteToCharMap decodes to the char 65248 lower. Example: 65281 yields byte 79, which
		// decodes to 33, and 65313 yields 193, which decodes to 65.
		case 65281: bt = 79; break;		 				case 65313: bt = 193; break;  		case 65345: bt = 129; break;          //fullwidth !

     	case 65282: bt = 127; break;		 			case 65314: bt = 194; break;  		case 65346: bt = 130; break;        //fullwidth "
    	case 65283: bt = 123; break; 			case 65315: bt = 195; break;  		case 65347: bt = 131; break;        //fullwidth #
    	case 65284: bt = 91; break; 			case 65316: bt = 196; break;  		case 65348: bt = 132; break;        //fullwidth $
    	case 65285: bt = 108; break;			case 65317: bt = 197; break;  		case 65349: bt = 133; break;        //fullwidth %
    	case 65286: bt = 80; break; 			case 65318: bt = 198; break;  		case 65350: bt = 134; break;        //fullwidth &
    	case 65287: bt = 125; break; 			case 65319: bt = 199; break;  		case 65351: bt = 135; break;        //fullwidth '
    	case 65288: bt = 77; break;			case 65320: bt = 200; break;  		case 65352: bt = 136; break;        //fullwidth (
    	case 65289: bt = 93; break; 			case 65321: bt = 201; break;  		case 65353: bt = 137; break;        //fullwidth )
    	case 65290: bt = 92; break; 			case 65322: bt = 209; break;  		case 65354: bt = 145; break;        //fullwidth *
    	case 65291: bt = 78; break; 			case 65323: bt = 210; break;  		case 65355: bt = 146; break;        //fullwidth +
    	case 65292: bt = 107; break; 			case 65324: bt = 211; break;  		case 65356: bt = 147; break;        //fullwidth ,
    	case 65293: bt = 96; break; 			case 65325: bt = 212; break;  		case 65357: bt = 148; break;        //fullwidth -
    	case 65294: bt = 75; break; 			case 65326: bt = 213; break;  		case 65358: bt = 149; break;        //fullwidth .
    	case 65295: bt = 97; break;		 	case 65327: bt = 214; break;  		case 65359: bt = 150; break;        //fullwidth /
    	case 65296: bt = 240; break;			case 65328: bt = 215; break;  		case 65360: bt = 151; break;        //fullwidth 0
    	case 65297: bt = 241; break;			case 65329: bt = 216; break;  		case 65361: bt = 152; break;        //fullwidth 1
    	case 65298: bt = 242; break; 			case 65330: bt = 217; break;  		case 65362: bt = 153; break;        //fullwidth 2
    	case 65299: bt = 243; break; 			case 65331: bt = 226; break;  		case 65363: bt = 162; break;        //fullwidth 3
    	case 65300: bt = 244; break; 			case 65332: bt = 227; break;  		case 65364: bt = 163; break;        //fullwidth 4
        case 65301: bt = 245; break; 			case 65333: bt = 228; break;  		case 65365: bt = 164; break;        //fullwidth 5
    	case 65302: bt = 246; break; 			case 65334: bt = 229; break;  		case 65366: bt = 165; break;        //fullwidth 6
    	case 65303: bt = 247; break; 			case 65335: bt = 230; break;  		case 65367: bt = 166; break;        //fullwidth 7
    	case 65304: bt = 248; break;			case 65336: bt = 231; break;  		case 65368: bt = 167; break;        //fullwidth 8
    	case 65305: bt = 249; break;			case 65337: bt = 232; break;  		case 65369: bt = 168; break;        //fullwidth 9
    	case 65306: bt = 122; break;			case 65338: bt = 233; break;  		case 65370: bt = 169; break;        //fullwidth :
    	case 65307: bt = 94; break;			case 65339: bt = 74; break;  		case 65371: bt = 192; break;        //fullwidth ;
    	case 65308: bt = 76; break;			case 65340: bt = 224; break;  		case 65372: bt = 106; break;        //fullwidth <
    	case 65309: bt = 126; break;			case 65341: bt = 90; break;  		case 65373: bt = 208; break;        //fullwidth =
    	case 65310: bt = 110; break;			case 65342: bt = 95; break;  		case 65374: bt = 161; break;        //fullwidth >
    	// 65311 appears in no case and so falls through to the default. This row also carries
    	// 65343 and 65344, which yield 109 and 121; those bytes decode to 95 and 96, following the
    	// same 65248 offset.
    	case 65312: bt = 124; break;			case 65343: bt = 109; break;  		case 65344: bt = 121; break;        //fullwidth @
		
		// Any char outside both the table and the switch ends up here. 0157 is an octal literal,
		// so bt becomes 111, and byteToCharMap decodes that byte to char 63. Chars encoded this
		// way therefore do not round-trip through decodeByte.
		default:
			bt = 0157;
      }
      // The cast narrows switch results above 127 to negative bytes; for example, 240 becomes -16.
      // decodeByte undoes this with its mask.
      return (byte) bt;
   }
   /**
    * Decodes one byte with a single lookup in byteToCharMap, with no fallback path because that
    * table covers every byte value.
    */
   @Override
   protected final char decodeByte(byte b) {
      // Masking with 0xFF turns the signed byte into 0..255 first; for example, byte -16 becomes
      // key 240 and decodes to 48. Without the mask, negative keys would miss the map and unboxing
      // the null would throw. All 256 keys are present, so the Integer is never null here. The int
      // is then narrowed to char, and every table value is below 65536, so nothing is lost.
      return (char) (int) byteToCharMap.get(b & 0XFF);
   }
}
