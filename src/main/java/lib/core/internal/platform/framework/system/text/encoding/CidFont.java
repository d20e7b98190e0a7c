package lib.core.internal.platform.framework.system.text.encoding;

import lib.text.encoding.port.runtime.system.codepages.SingleByteCodec3;
import java.util.HashMap;
import java.util.Map;

/**
 * Byte/char coder for code page 20285, driven by a fixed 256-entry table in both directions plus a
 * fallback list for characters that table lacks.
 */
public class CidFont extends SingleByteCodec3 {
    /**
     * Holds exactly one entry for every unsigned byte 0..255, so a lookup masked to that range
     * never returns null. Filled once in the static block and only read afterwards.
     */
    private static HashMap<Integer, Integer> byteToCharMap = new HashMap<Integer, Integer>();
    /**
     * The inverse of byteToCharMap, built by the loop at the end of the static block. It must be
     * filled after every byteToCharMap entry is in place.
     */
    private static HashMap<Integer, Integer> charToByteMap = new HashMap<Integer, Integer>();

    static {
        // Key is the unsigned byte and value is the UTF-16 code unit. For example, 193 gives 65
        // ('A') and 240 gives 48 ('0'). Removing any key 0..255 would make decodeByte throw a
        // NullPointerException for that byte.
        byteToCharMap.put((int)0, (int)0);
        byteToCharMap.put((int)1, (int)1);
        byteToCharMap.put((int)2, (int)2);
        byteToCharMap.put((int)3, (int)3);
        byteToCharMap.put((int)4, (int)156);
        byteToCharMap.put((int)5, (int)9);
        byteToCharMap.put((int)6, (int)134);
        byteToCharMap.put((int)7, (int)127);
        byteToCharMap.put((int)8, (int)151);
        byteToCharMap.put((int)9, (int)141);
        byteToCharMap.put((int)10, (int)142);
        byteToCharMap.put((int)11, (int)11);
        byteToCharMap.put((int)12, (int)12);
        byteToCharMap.put((int)13, (int)13);
        byteToCharMap.put((int)14, (int)14);
        byteToCharMap.put((int)15, (int)15);
        byteToCharMap.put((int)16, (int)16);
        byteToCharMap.put((int)17, (int)17);
        byteToCharMap.put((int)18, (int)18);
        byteToCharMap.put((int)19, (int)19);
        byteToCharMap.put((int)20, (int)157);
        byteToCharMap.put((int)21, (int)133);
        byteToCharMap.put((int)22, (int)8);
        byteToCharMap.put((int)23, (int)135);
        byteToCharMap.put((int)24, (int)24);
        byteToCharMap.put((int)25, (int)25);
        byteToCharMap.put((int)26, (int)146);
        byteToCharMap.put((int)27, (int)143);
        byteToCharMap.put((int)28, (int)28);
        byteToCharMap.put((int)29, (int)29);
        byteToCharMap.put((int)30, (int)30);
        byteToCharMap.put((int)31, (int)31);
        byteToCharMap.put((int)32, (int)128);
        byteToCharMap.put((int)33, (int)129);
        byteToCharMap.put((int)34, (int)130);
        byteToCharMap.put((int)35, (int)131);
        byteToCharMap.put((int)36, (int)132);
        byteToCharMap.put((int)37, (int)10);
        byteToCharMap.put((int)38, (int)23);
        byteToCharMap.put((int)39, (int)27);
        byteToCharMap.put((int)40, (int)136);
        byteToCharMap.put((int)41, (int)137);
        byteToCharMap.put((int)42, (int)138);
        byteToCharMap.put((int)43, (int)139);
        byteToCharMap.put((int)44, (int)140);
        byteToCharMap.put((int)45, (int)5);
        byteToCharMap.put((int)46, (int)6);
        byteToCharMap.put((int)47, (int)7);
        byteToCharMap.put((int)48, (int)144);
        byteToCharMap.put((int)49, (int)145);
        byteToCharMap.put((int)50, (int)22);
        byteToCharMap.put((int)51, (int)147);
        byteToCharMap.put((int)52, (int)148);
        byteToCharMap.put((int)53, (int)149);
        byteToCharMap.put((int)54, (int)150);
        byteToCharMap.put((int)55, (int)4);
        byteToCharMap.put((int)56, (int)152);
        byteToCharMap.put((int)57, (int)153);
        byteToCharMap.put((int)58, (int)154);
        byteToCharMap.put((int)59, (int)155);
        byteToCharMap.put((int)60, (int)20);
        byteToCharMap.put((int)61, (int)21);
        byteToCharMap.put((int)62, (int)158);
        byteToCharMap.put((int)63, (int)26);
        byteToCharMap.put((int)64, (int)32);
        byteToCharMap.put((int)65, (int)160);
        byteToCharMap.put((int)66, (int)226);
        byteToCharMap.put((int)67, (int)228);
        byteToCharMap.put((int)68, (int)224);
        byteToCharMap.put((int)69, (int)225);
        byteToCharMap.put((int)70, (int)227);
        byteToCharMap.put((int)71, (int)229);
        byteToCharMap.put((int)72, (int)231);
        byteToCharMap.put((int)73, (int)241);
        byteToCharMap.put((int)74, (int)36);
        byteToCharMap.put((int)75, (int)46);
        byteToCharMap.put((int)76, (int)60);
        byteToCharMap.put((int)77, (int)40);
        byteToCharMap.put((int)78, (int)43);
        byteToCharMap.put((int)79, (int)124);
        byteToCharMap.put((int)80, (int)38);
        byteToCharMap.put((int)81, (int)233);
        byteToCharMap.put((int)82, (int)234);
        byteToCharMap.put((int)83, (int)235);
        byteToCharMap.put((int)84, (int)232);
        byteToCharMap.put((int)85, (int)237);
        byteToCharMap.put((int)86, (int)238);
        byteToCharMap.put((int)87, (int)239);
        byteToCharMap.put((int)88, (int)236);
        byteToCharMap.put((int)89, (int)223);
        byteToCharMap.put((int)90, (int)33);
        byteToCharMap.put((int)91, (int)163);
        byteToCharMap.put((int)92, (int)42);
        byteToCharMap.put((int)93, (int)41);
        byteToCharMap.put((int)94, (int)59);
        byteToCharMap.put((int)95, (int)172);
        byteToCharMap.put((int)96, (int)45);
        byteToCharMap.put((int)97, (int)47);
        byteToCharMap.put((int)98, (int)194);
        byteToCharMap.put((int)99, (int)196);
        byteToCharMap.put((int)100, (int)192);
        byteToCharMap.put((int)101, (int)193);
        byteToCharMap.put((int)102, (int)195);
        byteToCharMap.put((int)103, (int)197);
        byteToCharMap.put((int)104, (int)199);
        byteToCharMap.put((int)105, (int)209);
        byteToCharMap.put((int)106, (int)166);
        byteToCharMap.put((int)107, (int)44);
        byteToCharMap.put((int)108, (int)37);
        byteToCharMap.put((int)109, (int)95);
        byteToCharMap.put((int)110, (int)62);
        byteToCharMap.put((int)111, (int)63);
        byteToCharMap.put((int)112, (int)248);
        byteToCharMap.put((int)113, (int)201);
        byteToCharMap.put((int)114, (int)202);
        byteToCharMap.put((int)115, (int)203);
        byteToCharMap.put((int)116, (int)200);
        byteToCharMap.put((int)117, (int)205);
        byteToCharMap.put((int)118, (int)206);
        byteToCharMap.put((int)119, (int)207);
        byteToCharMap.put((int)120, (int)204);
        byteToCharMap.put((int)121, (int)96);
        byteToCharMap.put((int)122, (int)58);
        byteToCharMap.put((int)123, (int)35);
        byteToCharMap.put((int)124, (int)64);
        byteToCharMap.put((int)125, (int)39);
        byteToCharMap.put((int)126, (int)61);
        byteToCharMap.put((int)127, (int)34);
        byteToCharMap.put((int)128, (int)216);
        byteToCharMap.put((int)129, (int)97);
        byteToCharMap.put((int)130, (int)98);
        byteToCharMap.put((int)131, (int)99);
        byteToCharMap.put((int)132, (int)100);
        byteToCharMap.put((int)133, (int)101);
        byteToCharMap.put((int)134, (int)102);
        byteToCharMap.put((int)135, (int)103);
        byteToCharMap.put((int)136, (int)104);
        byteToCharMap.put((int)137, (int)105);
        byteToCharMap.put((int)138, (int)171);
        byteToCharMap.put((int)139, (int)187);
        byteToCharMap.put((int)140, (int)240);
        byteToCharMap.put((int)141, (int)253);
        byteToCharMap.put((int)142, (int)254);
        byteToCharMap.put((int)143, (int)177);
        byteToCharMap.put((int)144, (int)176);
        byteToCharMap.put((int)145, (int)106);
        byteToCharMap.put((int)146, (int)107);
        byteToCharMap.put((int)147, (int)108);
        byteToCharMap.put((int)148, (int)109);
        byteToCharMap.put((int)149, (int)110);
        byteToCharMap.put((int)150, (int)111);
        byteToCharMap.put((int)151, (int)112);
        byteToCharMap.put((int)152, (int)113);
        byteToCharMap.put((int)153, (int)114);
        byteToCharMap.put((int)154, (int)170);
        byteToCharMap.put((int)155, (int)186);
        byteToCharMap.put((int)156, (int)230);
        byteToCharMap.put((int)157, (int)184);
        byteToCharMap.put((int)158, (int)198);
        byteToCharMap.put((int)159, (int)164);
        byteToCharMap.put((int)160, (int)181);
        byteToCharMap.put((int)161, (int)175);
        byteToCharMap.put((int)162, (int)115);
        byteToCharMap.put((int)163, (int)116);
        byteToCharMap.put((int)164, (int)117);
        byteToCharMap.put((int)165, (int)118);
        byteToCharMap.put((int)166, (int)119);
        byteToCharMap.put((int)167, (int)120);
        byteToCharMap.put((int)168, (int)121);
        byteToCharMap.put((int)169, (int)122);
        byteToCharMap.put((int)170, (int)161);
        byteToCharMap.put((int)171, (int)191);
        byteToCharMap.put((int)172, (int)208);
        byteToCharMap.put((int)173, (int)221);
        byteToCharMap.put((int)174, (int)222);
        byteToCharMap.put((int)175, (int)174);
        byteToCharMap.put((int)176, (int)162);
        byteToCharMap.put((int)177, (int)91);
        byteToCharMap.put((int)178, (int)165);
        byteToCharMap.put((int)179, (int)183);
        byteToCharMap.put((int)180, (int)169);
        byteToCharMap.put((int)181, (int)167);
        byteToCharMap.put((int)182, (int)182);
        byteToCharMap.put((int)183, (int)188);
        byteToCharMap.put((int)184, (int)189);
        byteToCharMap.put((int)185, (int)190);
        byteToCharMap.put((int)186, (int)94);
        byteToCharMap.put((int)187, (int)93);
        byteToCharMap.put((int)188, (int)126);
        byteToCharMap.put((int)189, (int)168);
        byteToCharMap.put((int)190, (int)180);
        byteToCharMap.put((int)191, (int)215);
        byteToCharMap.put((int)192, (int)123);
        byteToCharMap.put((int)193, (int)65);
        byteToCharMap.put((int)194, (int)66);
        byteToCharMap.put((int)195, (int)67);
        byteToCharMap.put((int)196, (int)68);
        byteToCharMap.put((int)197, (int)69);
        byteToCharMap.put((int)198, (int)70);
        byteToCharMap.put((int)199, (int)71);
        byteToCharMap.put((int)200, (int)72);
        byteToCharMap.put((int)201, (int)73);
        byteToCharMap.put((int)202, (int)173);
        byteToCharMap.put((int)203, (int)244);
        byteToCharMap.put((int)204, (int)246);
        byteToCharMap.put((int)205, (int)242);
        byteToCharMap.put((int)206, (int)243);
        byteToCharMap.put((int)207, (int)245);
        byteToCharMap.put((int)208, (int)125);
        byteToCharMap.put((int)209, (int)74);
        byteToCharMap.put((int)210, (int)75);
        byteToCharMap.put((int)211, (int)76);
        byteToCharMap.put((int)212, (int)77);
        byteToCharMap.put((int)213, (int)78);
        byteToCharMap.put((int)214, (int)79);
        byteToCharMap.put((int)215, (int)80);
        byteToCharMap.put((int)216, (int)81);
        byteToCharMap.put((int)217, (int)82);
        byteToCharMap.put((int)218, (int)185);
        byteToCharMap.put((int)219, (int)251);
        byteToCharMap.put((int)220, (int)252);
        byteToCharMap.put((int)221, (int)249);
        byteToCharMap.put((int)222, (int)250);
        byteToCharMap.put((int)223, (int)255);
        byteToCharMap.put((int)224, (int)92);
        byteToCharMap.put((int)225, (int)247);
        byteToCharMap.put((int)226, (int)83);
        byteToCharMap.put((int)227, (int)84);
        byteToCharMap.put((int)228, (int)85);
        byteToCharMap.put((int)229, (int)86);
        byteToCharMap.put((int)230, (int)87);
        byteToCharMap.put((int)231, (int)88);
        byteToCharMap.put((int)232, (int)89);
        byteToCharMap.put((int)233, (int)90);
        byteToCharMap.put((int)234, (int)178);
        byteToCharMap.put((int)235, (int)212);
        byteToCharMap.put((int)236, (int)214);
        byteToCharMap.put((int)237, (int)210);
        byteToCharMap.put((int)238, (int)211);
        byteToCharMap.put((int)239, (int)213);
        byteToCharMap.put((int)240, (int)48);
        byteToCharMap.put((int)241, (int)49);
        byteToCharMap.put((int)242, (int)50);
        byteToCharMap.put((int)243, (int)51);
        byteToCharMap.put((int)244, (int)52);
        byteToCharMap.put((int)245, (int)53);
        byteToCharMap.put((int)246, (int)54);
        byteToCharMap.put((int)247, (int)55);
        byteToCharMap.put((int)248, (int)56);
        byteToCharMap.put((int)249, (int)57);
        byteToCharMap.put((int)250, (int)179);
        byteToCharMap.put((int)251, (int)219);
        byteToCharMap.put((int)252, (int)220);
        byteToCharMap.put((int)253, (int)217);
        byteToCharMap.put((int)254, (int)218);
        byteToCharMap.put((int)255, (int)159);
        // Each char maps back to the byte that decodes to it. If two bytes ever shared one char,
        // the surviving entry would depend on HashMap iteration order.
        for (Map.Entry<Integer, Integer> item : byteToCharMap.entrySet()) {
            charToByteMap.put(item.getValue(), item.getKey());
        }
    }

    /**
     * The number passed to the base class is the code page identifier this coder reports.
     */
    public CidFont() {
        super(20285);
    }

    /**
     * Never fails: every masked input has a table entry.
     */
    @Override
    protected final char decodeByte(byte value) {
        // Masking with 0xFF turns the signed byte into 0..255 before the lookup. For example, byte
        // -63 becomes 193, which decodes to 65. Without the mask, negative bytes would find no
        // entry.
        return (char) byteToCharMap.get((int) (value & 0xFF)).intValue();
    }

    /**
     * Never fails and never returns an "unmappable" signal. Any char with no mapping becomes byte
     * 111, which decodes back to 63 ('?'), so decoding after encoding is lossy for those chars.
     */
    @Override
    protected final byte encodeChar(char ch) {
        int result;
        // Checking the exact table first guarantees round-trips for every char that decodeByte can
        // produce. The fallback switch is only reached for chars outside that set.
        if (charToByteMap.containsKey((int) ch)) {
            return (byte) (int) charToByteMap.get((int) ch);
        }
        // Characters outside the table: full-width forms map to their narrow equivalents, anything else to '?'
        switch (ch) {
            // 65312 is sent to byte 124, which decodes to 64. The full-width form therefore comes
            // back as its narrow char, not as itself.
            case 65312:
                result = 124;
                break;
            // This is a one-way mapping: byte 161 decodes to 175, not to 8254.
            case 8254:
                result = 161;
                break;
            // This is a one-way mapping: byte 232 decodes to 89 ('Y').
            case 376:
                result = 232;
                break;
            // Full-width letters share the bytes of their narrow counterparts. For example, 65313
            // goes to 193, which decodes to 65 ('A'), and 65345 goes to 129, which decodes to 97
            // ('a').
            case 65313:
                result = 193;
                break;
            case 65314:
                result = 194;
                break;
            case 65315:
                result = 195;
                break;
            case 65316:
                result = 196;
                break;
            case 65317:
                result = 197;
                break;
            case 65318:
                result = 198;
                break;
            case 65319:
                result = 199;
                break;
            case 65320:
                result = 200;
                break;
            case 65321:
                result = 201;
                break;
            case 65322:
                result = 209;
                break;
            case 65323:
                result = 210;
                break;
            case 65324:
                result = 211;
                break;
            case 65325:
                result = 212;
                break;
            case 65326:
                result = 213;
                break;
            case 65327:
                result = 214;
                break;
            case 65328:
                result = 215;
                break;
            case 65329:
                result = 216;
                break;
            case 65330:
                result = 217;
                break;
            case 65331:
                result = 226;
                break;
            case 65332:
                result = 227;
                break;
            case 65333:
                result = 228;
                break;
            case 65334:
                result = 229;
                break;
            case 65335:
                result = 230;
                break;
            case 65336:
                result = 231;
                break;
            case 65337:
                result = 232;
                break;
            case 65338:
                result = 233;
                break;
            case 65339:
                result = 177;
                break;
            case 65340:
                result = 224;
                break;
            case 65341:
                result = 187;
                break;
            case 65342:
                result = 186;
                break;
            case 65343:
                result = 109;
                break;
            case 65344:
                result = 121;
                break;
            case 65345:
                result = 129;
                break;
            case 65346:
                result = 130;
                break;
            case 65347:
                result = 131;
                break;
            case 65348:
                result = 132;
                break;
            case 65349:
                result = 133;
                break;
            case 65350:
                result = 134;
                break;
            case 65351:
                result = 135;
                break;
            case 65352:
                result = 136;
                break;
            case 65353:
                result = 137;
                break;
            case 65354:
                result = 145;
                break;
            case 65355:
                result = 146;
                break;
            case 65356:
                result = 147;
                break;
            case 65357:
                result = 148;
                break;
            case 65358:
                result = 149;
                break;
            case 65359:
                result = 150;
                break;
            case 65360:
                result = 151;
                break;
            case 65361:
                result = 152;
                break;
            case 65362:
                result = 153;
                break;
            case 65363:
                result = 162;
                break;
            case 65364:
                result = 163;
                break;
            case 65365:
                result = 164;
                break;
            case 65366:
                result = 165;
                break;
            case 65367:
                result = 166;
                break;
            case 65368:
                result = 167;
                break;
            case 65369:
                result = 168;
                break;
            case 65370:
                result = 169;
                break;
            case 65371:
                result = 192;
                break;
            case 65372:
                result = 79;
                break;
            case 65373:
                result = 208;
                break;
            case 65374:
                result = 188;
                break;
            default:
                // The inner switch covers the remaining full-width punctuation and digits
                // 65281..65310. For example, 65296 goes to 240, which decodes to 48 ('0'). 65311
                // has no case and lands on the default, which gives the same byte as '?'.
                switch (ch) {
                    case 65281:
                        result = 90;
                        break;
                    case 65282:
                        result = 127;
                        break;
                    case 65283:
                        result = 123;
                        break;
                    case 65284:
                        result = 74;
                        break;
                    case 65285:
                        result = 108;
                        break;
                    case 65286:
                        result = 80;
                        break;
                    case 65287:
                        result = 125;
                        break;
                    case 65288:
                        result = 77;
                        break;
                    case 65289:
                        result = 93;
                        break;
                    case 65290:
                        result = 92;
                        break;
                    case 65291:
                        result = 78;
                        break;
                    case 65292:
                        result = 107;
                        break;
                    case 65293:
                        result = 96;
                        break;
                    case 65294:
                        result = 75;
                        break;
                    case 65295:
                        result = 97;
                        break;
                    case 65296:
                        result = 240;
                        break;
                    case 65297:
                        result = 241;
                        break;
                    case 65298:
                        result = 242;
                        break;
                    case 65299:
                        result = 243;
                        break;
                    case 65300:
                        result = 244;
                        break;
                    case 65301:
                        result = 245;
                        break;
                    case 65302:
                        result = 246;
                        break;
                    case 65303:
                        result = 247;
                        break;
                    case 65304:
                        result = 248;
                        break;
                    case 65305:
                        result = 249;
                        break;
                    case 65306:
                        result = 122;
                        break;
                    case 65307:
                        result = 94;
                        break;
                    case 65308:
                        result = 76;
                        break;
                    case 65309:
                        result = 126;
                        break;
                    case 65310:
                        result = 110;
                        break;
                    default:
                        // This is the byte that decodes to 63 ('?'), used for every char with no
                        // mapping.
                        result = 111;
                }
                break;
        }

        // The narrowing cast wraps values above 127. For example, 193 becomes (byte) -63, which
        // decodeByte masks back to 193.
        return (byte) result;
    }
}
