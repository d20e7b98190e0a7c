package lib.text.encoding.port.runtime.system.codepages;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * EBCDIC Finland/Sweden
 * ＥＢＣＤＩＣ芬兰/瑞典
 *
 */

public class Ebcdic20278Charset extends SingleByteCodec3 {

	/**
	 * SBCS 至 Unicode 编码
	 */

	private static HashMap<Integer, Integer> encodeMap = new HashMap<Integer, Integer>();

	static {
		// Byte-to-Unicode table. There is one entry for every byte 0x00..0xFF, so decodeByte
		// always finds a key. Bytes 0x00..0x3F carry C0 and C1 control characters in EBCDIC order.
		// For example, byte 0x25 gives LF (U+000A) and byte 0x15 gives NEL (U+0085).
		encodeMap.put(0x0000, 0x0000); 
		encodeMap.put(0x0001, 0x0001); 
		encodeMap.put(0x0002, 0x0002); 
		encodeMap.put(0x0003, 0x0003); 
		// Control bytes are not identity-mapped. For example, 0x04 gives U+009C, and EOT sits at
		// byte 0x37.
		encodeMap.put(0x0004, 0x009c);
		encodeMap.put(0x0005, 0x0009); // 水平标签	ＨＴ	
		encodeMap.put(0x0006, 0x0086); // 其他	ＳＳＡ控制字符
		encodeMap.put(0x0007, 0x007f); // 删除  ＤＥＬ删除	ＤＥＬ
		encodeMap.put(0x0008, 0x0097);
		encodeMap.put(0x0009, 0x008d);  
		encodeMap.put(0x000a, 0x008e);
		encodeMap.put(0x000b, 0x000b);
		encodeMap.put(0x000c, 0x000c);
		encodeMap.put(0x000d, 0x000d);
		encodeMap.put(0x000e, 0x000e);
		encodeMap.put(0x000f, 0x000f);
		encodeMap.put(0x0010, 0x0010);
		encodeMap.put(0x0011, 0x0011);
		encodeMap.put(0x0012, 0x0012);
		encodeMap.put(0x0013, 0x0013);
		encodeMap.put(0x0014, 0x009d);// 其他 ＯＳＣ控件命令
		encodeMap.put(0x0015, 0x0085);// 下一行唯一控制2 ＮＬ
		encodeMap.put(0x0016, 0x0008);
		encodeMap.put(0x0017, 0x0087); 
		encodeMap.put(0x0018, 0x0018);
		encodeMap.put(0x0019, 0x0019);
		encodeMap.put(0x001a, 0x0092);
		encodeMap.put(0x001b, 0x008f);  
		encodeMap.put(0x001c, 0x001c);
		encodeMap.put(0x001d, 0x001d);
		encodeMap.put(0x001e, 0x001e);
		encodeMap.put(0x001f, 0x001f);
		encodeMap.put(0x0020, 0x0080);
		encodeMap.put(0x0021, 0x0081);
		encodeMap.put(0x0022, 0x0082);
		encodeMap.put(0x0023, 0x0083);
		encodeMap.put(0x0024, 0x0084);
		encodeMap.put(0x0025, 0x000a); // 换行	ＬＦ
		encodeMap.put(0x0026, 0x0017);// 其他 ＥＴＢ块的传输结束
		encodeMap.put(0x0027, 0x001b); //  ＥＳＣＡＰＥ	ＥＳＣ
		encodeMap.put(0x0028, 0x0088);
		encodeMap.put(0x0029, 0x0089);
		encodeMap.put(0x002a, 0x008a);
		encodeMap.put(0x002b, 0x008b);
		encodeMap.put(0x002c, 0x008c);
		encodeMap.put(0x002d, 0x0005);
		encodeMap.put(0x002e, 0x0006);
		encodeMap.put(0x002f, 0x0007);
		encodeMap.put(0x0030, 0x0090);// 其他	ＤＣＳ控制字符
		encodeMap.put(0x0031, 0x0091);
		encodeMap.put(0x0032, 0x0016); //  SYN暂停同步空闲	ＳＹＮ
		encodeMap.put(0x0033, 0x0093);// 其他	ＳＴＳ
		encodeMap.put(0x0034, 0x0094);// 其他	ＣＣＨ
		encodeMap.put(0x0035, 0x0095);// 其他	ＭＷ
		encodeMap.put(0x0036, 0x0096);// 其他	ＳＰＡ控制字符
		encodeMap.put(0x0037, 0x0004); // EOT传输结束	ＥＯＴ
		encodeMap.put(0x0038, 0x0098);// 其他	ＳＯＳ控制字符
		encodeMap.put(0x0039, 0x0099);
		encodeMap.put(0x003a, 0x009a);
		encodeMap.put(0x003b, 0x009b);
		encodeMap.put(0x003c, 0x0014);
		encodeMap.put(0x003d, 0x0015);
		encodeMap.put(0x003e, 0x009e);
		encodeMap.put(0x003f, 0x001a); // substitute 替换  ＳＵＢ
		// Printable characters start here. Byte 0x40 is space, not U+0040.
		encodeMap.put(0x0040, 0x0020); //  space 空格
		encodeMap.put(0x0041, 0x00a0); //  non-breaking space 不间断空间
		encodeMap.put(0x0042, 0x00e2); //  LATIN SMALL LETTER A WITH CIRCUMFLEX 拉丁小写字母带扬抑符
		encodeMap.put(0x0043, 0x007b); //  LEFT CURLY BRACKET 左曲线括号
		encodeMap.put(0x0044, 0x00e0); //  LATIN SMALL LETTER A WITH GRAVE 拉丁小写字母带重音符
		encodeMap.put(0x0045, 0x00e1); //  LATIN SMALL LETTER A WITH ACUTE 拉丁小写字母带锐音符
		encodeMap.put(0x0046, 0x00e3); //  LATIN SMALL LETTER A WITH TILDE 拉丁小写字母带代字号
		encodeMap.put(0x0047, 0x007d);  
		encodeMap.put(0x0048, 0x00e7); //  LATIN SMALL LETTER C WITH CEDILLA 拉丁小写字母带下加符
		encodeMap.put(0x0049, 0x00f1);  
		encodeMap.put(0x004a, 0x00a7);  
		// Byte 0x4B decodes to '.' (U+002E).
		encodeMap.put(0x004b, 0x002e);  
		encodeMap.put(0x004c, 0x003c); // less-than sign 小于号
		encodeMap.put(0x004d, 0x0028); // left parenthesis 左圆括号
		encodeMap.put(0x004e, 0x002b); // plus sign 加号
		encodeMap.put(0x004f, 0x0021); // exclamation mark 感叹号
		encodeMap.put(0x0050, 0x0026); // AMPERSAND 和号
		encodeMap.put(0x0051, 0x0060); // GRAVE ACCENT 重音符
		encodeMap.put(0x0052, 0x00ea); //  LATIN SMALL LETTER E WITH CIRCUMFLEX 拉丁小写字母带扬抑符
		encodeMap.put(0x0053, 0x00eb); //  LATIN SMALL LETTER E WITH DIAERESIS 拉丁小写字母带分音符
		encodeMap.put(0x0054, 0x00e8); //  LATIN SMALL LETTER E WITH GRAVE 拉丁小写字母带有轻重音符号
		encodeMap.put(0x0055, 0x00ed); //  LATIN SMALL LETTER I WITH ACUTE 拉丁小写字母带锐音符
		encodeMap.put(0x0056, 0x00ee); //  LATIN SMALL LETTER I WITH CIRCUMFLEX 拉丁小写字母带扬抑符
		encodeMap.put(0x0057, 0x00ef); //  LATIN SMALL LETTER I WITH DIAERESIS 拉丁小写字母带分音符
		encodeMap.put(0x0058, 0x00ec); //  LATIN SMALL LETTER I WITH GRAVE 拉丁小写字母带重音符
		encodeMap.put(0x0059, 0x00df); //  LATIN SMALL LETTER SHARP S 拉丁文小写字母锐利S（德国字母）
		encodeMap.put(0x005a, 0x00a4); //  CURRENCY SIGN 货币符
		encodeMap.put(0x005b, 0x00c5); //  LATIN CAPITAL LETTER A WITH RING ABOVE 拉丁大写字母A带环
		encodeMap.put(0x005c, 0x002a); // asterisk  星号
		encodeMap.put(0x005d, 0x0029); // right parenthesis  右括号
		encodeMap.put(0x005e, 0x003b); // semicolon 分号
		encodeMap.put(0x005f, 0x005e); //  CIRCUMFLEX ACCENT
		encodeMap.put(0x0060, 0x002d); // minus sign hyphen-minus 减号连字号减
		encodeMap.put(0x0061, 0x002f); // solidus, slash  solidus,slash
		encodeMap.put(0x0062, 0x00c2); //  LATIN CAPITAL LETTER A WITH CIRCUMFLEX 拉丁大写字母A带扬抑符
		encodeMap.put(0x0063, 0x0023); // number sign  号码符号
		encodeMap.put(0x0064, 0x00c0); //  LATIN CAPITAL LETTER A WITH GRAVE 拉丁大写字母A带重音符
		encodeMap.put(0x0065, 0x00c1); //  LATIN CAPITAL LETTER A WITH ACUTE 拉丁大写字母A带锐音符
		encodeMap.put(0x0066, 0x00c3); //  LATIN CAPITAL LETTER A WITH TILDE 拉丁大写字母A带代字号
		encodeMap.put(0x0067, 0x0024); // dollar sign 美元符号
		encodeMap.put(0x0068, 0x00c7); //  LATIN CAPITAL LETTER C WITH CEDILLA
		encodeMap.put(0x0069, 0x00d1); //  Latin Capital Letter N with tilde 拉丁大写字母N带代字号
		encodeMap.put(0x006a, 0x00f6); //  LATIN SMALL LETTER O WITH DIAERESIS拉丁小写字母带分音符
		encodeMap.put(0x006b, 0x002c); //  comma 逗号
		encodeMap.put(0x006c, 0x0025); // percent sign 百分号
		encodeMap.put(0x006d, 0x005f); // low line  (underscore) 　(下划线)
		encodeMap.put(0x006e, 0x003e); // greater-than sign  大于号
		encodeMap.put(0x006f, 0x003f); // question mark 问号
		encodeMap.put(0x0070, 0x00f8); // LATIN SMALL LETTER O WITH STROKE 拉丁小写字母带粗线
		encodeMap.put(0x0071, 0x005c); // reverse solidus,backslash 反斜杠
		encodeMap.put(0x0072, 0x00ca); //  LATIN CAPITAL LETTER E WITH CIRCUMFLEX 拉丁大写字母E带扬抑符
		encodeMap.put(0x0073, 0x00cb); //  LATIN CAPITAL LETTER E WITH DIAERESIS 拉丁大写字母E带分音符
		encodeMap.put(0x0074, 0x00c8); //  LATIN CAPITAL LETTER E WITH GRAVE 拉丁大写字母E带重音符
		encodeMap.put(0x0075, 0x00cd); //  LATIN CAPITAL LETTER I WITH ACUTE 拉丁大写字母I带锐音符
		encodeMap.put(0x0076, 0x00ce); //  LATIN CAPITAL LETTER I WITH CIRCUMFLEX 拉丁大写字母I带抑制力
		encodeMap.put(0x0077, 0x00cf); //  LATIN CAPITAL LETTER I WITH DIAERESIS 拉丁大写字母I带分音符号
		encodeMap.put(0x0078, 0x00cc); //  LATIN CAPITAL LETTER I WITH GRAVE 拉丁大写字母I带研声
		encodeMap.put(0x0079, 0x00e9); //  LATIN SMALL LETTER E WITH ACUTE 拉丁小写字母带锐音符
		encodeMap.put(0x007a, 0x003a); // colon 冒号
		// Bytes 0x7B, 0x7C and 0x5B hold Ä, Ö and Å. The ASCII brackets and braces are moved
		// elsewhere: '{' is 0x43, '}' is 0x47, '[' is 0xB5 and ']' is 0x9F.
		encodeMap.put(0x007b, 0x00c4); //  LATIN CAPITAL LETTER A WITH DIAERESIS 拉丁大写字母A带分音符号
		encodeMap.put(0x007c, 0x00d6); //  LATIN CAPITAL LETTER O WITH DIAERESIS 拉丁大写字母O带长音符
		encodeMap.put(0x007d, 0x0027); // apostrophe 撇号
		encodeMap.put(0x007e, 0x003d); // equal sign 等号
		encodeMap.put(0x007f, 0x0022); // quotation mark 引号
		encodeMap.put(0x0080, 0x00d8); //  LATIN CAPITAL LETTER O WITH STROKE 拉丁大写字母O带粗线
		// Letters come in three non-contiguous runs, a-i at 0x81-0x89, j-r at 0x91-0x99 and s-z at
		// 0xA2-0xA9. Character arithmetic such as 'a' + n therefore does not carry over to bytes.
		// Uppercase follows the same pattern at 0xC1, 0xD1 and 0xE2.
		encodeMap.put(0x0081, 0x0061); //  LATIN SMALL LETTER A 拉丁小写字母
		encodeMap.put(0x0082, 0x0062); //  LATIN SMALL LETTER B 拉丁小写字母b
		encodeMap.put(0x0083, 0x0063); //  LATIN SMALL LETTER C 拉丁小写字母c
		encodeMap.put(0x0084, 0x0064); //  LATIN SMALL LETTER D 拉丁小写字母d
		encodeMap.put(0x0085, 0x0065); //  LATIN SMALL LETTER E 拉丁小写字母e
		encodeMap.put(0x0086, 0x0066); //  LATIN SMALL LETTER F 拉丁小写字母F
		encodeMap.put(0x0087, 0x0067); //  LATIN SMALL LETTER G 拉丁小写字母g
		encodeMap.put(0x0088, 0x0068); //  LATIN SMALL LETTER H 拉丁小写字母h
		encodeMap.put(0x0089, 0x0069); //  LATIN SMALL LETTER I 拉丁小写字母i
		encodeMap.put(0x008a, 0x00ab); //  LEFT POINTING GUILLEMET 指向左侧的左射颌
		encodeMap.put(0x008b, 0x00bb); //  RIGHT POINTING GUILLEMET
		encodeMap.put(0x008c, 0x00f0); //  LATIN SMALL LETTER ETH with strike
		encodeMap.put(0x008d, 0x00fd); //  LATIN SMALL LETTER Y WITH ACUTE 拉丁小写字母y锐化
		encodeMap.put(0x008e, 0x00fe); //  LATIN SMALL LETTER THORN with strike
		encodeMap.put(0x008f, 0x00b1); //  PLUS-MINUS SIGN 正负号
		encodeMap.put(0x0090, 0x00b0); //  DEGREE SIGN 度数
		encodeMap.put(0x0091, 0x006a); //  LATIN SMALL LETTER J 拉丁小写字母j
		encodeMap.put(0x0092, 0x006b); //  LATIN SMALL LETTER K 拉丁小写字母K
		encodeMap.put(0x0093, 0x006c); //  LATIN SMALL LETTER L 拉丁小写字母l
		encodeMap.put(0x0094, 0x006d); //  LATIN SMALL LETTER M 拉丁小写字母m
		encodeMap.put(0x0095, 0x006e); //  LATIN SMALL LETTER N 拉丁小写字母
		encodeMap.put(0x0096, 0x006f); //  LATIN SMALL LETTER O 拉丁小写字母o
		encodeMap.put(0x0097, 0x0070); //  LATIN SMALL LETTER P 拉丁小写字母p
		encodeMap.put(0x0098, 0x0071); //  LATIN SMALL LETTER Q 拉丁小写字母Q
		encodeMap.put(0x0099, 0x0072); //  LATIN SMALL LETTER R 拉丁小写字母r
		encodeMap.put(0x009a, 0x00aa); //  FEMININE ORDINAL INDICATOR 女性序号指标
		encodeMap.put(0x009b, 0x00ba); //  MASCULINE ORDINAL INDICATOR 男性序数指标
		encodeMap.put(0x009c, 0x00e6); //  LATIN SMALL LETTER AE 拉丁语较小字母ae
		encodeMap.put(0x009d, 0x00b8); //  CEDILLA
		encodeMap.put(0x009e, 0x00c6); //  LATIN CAPITAL LETTER AE 大写字母AE
		encodeMap.put(0x009f, 0x005d); //  RIGHT SQUARE BRACKET 右方括号
		encodeMap.put(0x00a0, 0x00b5); //  MICRO SIGN 小标志
		encodeMap.put(0x00a1, 0x00fc); //  LATIN SMALL LETTER U WITH DIAERESIS
		encodeMap.put(0x00a2, 0x0073); //  LATIN SMALL LETTER S 拉丁语较小的字母s
		encodeMap.put(0x00a3, 0x0074); //  LATIN SMALL LETTER T 拉丁语较小字母t
		encodeMap.put(0x00a4, 0x0075); //  LATIN SMALL LETTER U 拉丁语较小字母u
		encodeMap.put(0x00a5, 0x0076); //  LATIN SMALL LETTER V 拉丁语较小字母v
		encodeMap.put(0x00a6, 0x0077); //  LATIN SMALL LETTER W 拉丁语较小的字母W
		encodeMap.put(0x00a7, 0x0078); //  LATIN SMALL LETTER X 拉丁语较小的字母X
		encodeMap.put(0x00a8, 0x0079); //  LATIN SMALL LETTER Y 拉丁语较小的字母y
		encodeMap.put(0x00a9, 0x007a); //  LATIN SMALL LETTER Z 拉丁语较小的字母z
		encodeMap.put(0x00aa, 0x00a1); //  INVERTED EXCLAMATION MARK 倒置感叹号
		encodeMap.put(0x00ab, 0x00bf); //  INVERTED QUESTION MARK 倒置问号
		encodeMap.put(0x00ac, 0x00d0); //  LATIN CAPITAL LETTER ETH with strike
		encodeMap.put(0x00ad, 0x00dd); //  LATIN CAPITAL LETTER Y WITH ACUTE 拉丁大写字母Y带锐音符
		encodeMap.put(0x00ae, 0x00de); //  LATIN CAPITAL LETTER THORN with strike
		encodeMap.put(0x00af, 0x00ae); //  REGISTERED TRADE MARK SIGN 注册商标签
		encodeMap.put(0x00b0, 0x00a2); //  CENT SIGN 分币标志
		encodeMap.put(0x00b1, 0x00a3); //  POUND SIGN 英镑符号
		encodeMap.put(0x00b2, 0x00a5); //  YEN SIGN 日元符号
		encodeMap.put(0x00b3, 0x00b7); //  MIDDLE DOT 中间点..
		encodeMap.put(0x00b4, 0x00a9); //  COPYRIGHT SIGN 版权符号
		encodeMap.put(0x00b5, 0x005b); //  left square bracket 左方括号
		encodeMap.put(0x00b6, 0x00b6); //  pilcrow sign
		encodeMap.put(0x00b7, 0x00bc); //  VULGAR FRACTION ONE QUARTER 四分之一
		encodeMap.put(0x00b8, 0x00bd); //  VULGAR FRACTION ONE HALF 二分之一
		encodeMap.put(0x00b9, 0x00be); //  VULGAR FRACTION THREE QUARTERS 四分之三
		encodeMap.put(0x00ba, 0x00ac); //  NOT SIGN 符号
		encodeMap.put(0x00bb, 0x007c); //  VERTICAL LINE 垂线
		encodeMap.put(0x00bc, 0x00af); //  MACRON
		encodeMap.put(0x00bd, 0x00a8); //  DIAERESIS 变音符
		encodeMap.put(0x00be, 0x00b4); //  ACUTE ACCENT 锐音符号
		encodeMap.put(0x00bf, 0x00d7); //  MULTIPLICATION SIGN 乘号
		encodeMap.put(0x00c0, 0x00e4); //  LATIN SMALL LETTER A WITH DIAERESIS 拉丁语小写字母，带分音符号
		encodeMap.put(0x00c1, 0x0041); //  LATIN CAPITAL LETTER A 拉丁大写字母A
		encodeMap.put(0x00c2, 0x0042); //  LATIN CAPITAL LETTER B 拉丁大字母B
		encodeMap.put(0x00c3, 0x0043); //  LATIN CAPITAL LETTER C 拉丁大字母C
		encodeMap.put(0x00c4, 0x0044); //  LATIN CAPITAL LETTER D 拉丁大字母D
		encodeMap.put(0x00c5, 0x0045); //  LATIN CAPITAL LETTER E 拉丁大字母E
		encodeMap.put(0x00c6, 0x0046); //  LATIN CAPITAL LETTER F 拉丁大字母F
		encodeMap.put(0x00c7, 0x0047); //  LATIN CAPITAL LETTER G 拉丁大写字母G
		encodeMap.put(0x00c8, 0x0048); //  LATIN CAPITAL LETTER H 拉丁大写字母H
		encodeMap.put(0x00c9, 0x0049); //  LATIN CAPITAL LETTER I 拉丁大写字母I
		encodeMap.put(0x00ca, 0x00ad); //  SOFT HYPHEN 软体连字号
		encodeMap.put(0x00cb, 0x00f4); //  LATIN SMALL LETTER O WITH CIRCUMFLEX 拉丁小写字母o带扬抑符
		encodeMap.put(0x00cc, 0x00a6); //  BROKEN BAR
		encodeMap.put(0x00cd, 0x00f2); //  LATIN SMALL LETTER O WITH GRAVE 拉丁小写字母o带重音符
		encodeMap.put(0x00ce, 0x00f3); //  LATIN SMALL LETTER O WITH ACUTE 拉丁小写字母o带锐音符
		encodeMap.put(0x00cf, 0x00f5); //  LATIN SMALL LETTER O WITH TILDE 拉丁小写字母o带波浪符号
		encodeMap.put(0x00d0, 0x00e5); //  LATIN SMALL LETTER A WITH RING ABOVE 拉丁小写字母带环
		encodeMap.put(0x00d1, 0x004a); //  LATIN CAPITAL LETTER J 拉丁大字母J
		encodeMap.put(0x00d2, 0x004b); //  LATIN CAPITAL LETTER K 拉丁大写字母K
		encodeMap.put(0x00d3, 0x004c); //  LATIN CAPITAL LETTER L 拉丁大写字母L
		encodeMap.put(0x00d4, 0x004d); //  LATIN CAPITAL LETTER M 拉丁大写字母M
		encodeMap.put(0x00d5, 0x004e); //  LATIN CAPITAL LETTER N 拉丁大写字母n
		encodeMap.put(0x00d6, 0x004f); //  LATIN CAPITAL LETTER O 拉丁大写字母o
		encodeMap.put(0x00d7, 0x0050); //  LATIN CAPITAL LETTER P 拉丁大写字母p
		encodeMap.put(0x00d8, 0x0051); //  LATIN CAPITAL LETTER Q 拉丁大写字母Q
		encodeMap.put(0x00d9, 0x0052); //  LATIN CAPITAL LETTER R 拉丁大写字母r
		encodeMap.put(0x00da, 0x00b9); //  SUPERSCRIPT ONE 上标一
		encodeMap.put(0x00db, 0x00fb); //  LATIN SMALL LETTER U WITH CIRCUMFLEX 拉丁小写字母u带扬抑符
		encodeMap.put(0x00dc, 0x007e); //  TILDE 波浪号
		encodeMap.put(0x00dd, 0x00f9); //  LATIN SMALL LETTER U WITH GRAVE 拉丁小写字母u带重音符
		encodeMap.put(0x00de, 0x00fa); //  LATIN SMALL LETTER U WITH ACUTE 拉丁小写字母u带锐音符
		encodeMap.put(0x00df, 0x00ff); //  LATIN SMALL LETTER Y WITH DIAERESIS 拉丁语小写字母y带分音符
		encodeMap.put(0x00e0, 0x00c9); //  LATIN CAPITAL LETTER E WITH ACUTE 拉丁大写字母E带锐音符
		encodeMap.put(0x00e1, 0x00f7); //  DIVISION SIGN 除号
		encodeMap.put(0x00e2, 0x0053); //  LATIN CAPITAL LETTER S 拉丁大写字母S
		encodeMap.put(0x00e3, 0x0054); //  LATIN CAPITAL LETTER T 拉丁大写字母t
		encodeMap.put(0x00e4, 0x0055); //  LATIN CAPITAL LETTER U 拉丁大写字母u
		encodeMap.put(0x00e5, 0x0056); //  LATIN CAPITAL LETTER V 拉丁大写字母v
		encodeMap.put(0x00e6, 0x0057); //  LATIN CAPITAL LETTER W 拉丁大写字母W
		encodeMap.put(0x00e7, 0x0058); //  LATIN CAPITAL LETTER X 拉丁大写字母X
		encodeMap.put(0x00e8, 0x0059); //  LATIN CAPITAL LETTER Y 拉丁大写字母Y
		encodeMap.put(0x00e9, 0x005a); //  LATIN CAPITAL LETTER Z 拉丁大写字母z
		encodeMap.put(0x00ea, 0x00b2); //  SUPERSCRIPT TWO 上标二
		encodeMap.put(0x00eb, 0x00d4); //  LATIN CAPITAL LETTER O WITH CIRCUMFLEX 拉丁大写字母O带扬抑符
		encodeMap.put(0x00ec, 0x0040); //  COMMERCIAL AT @
		encodeMap.put(0x00ed, 0x00d2); //  LATIN CAPITAL LETTER O WITH GRAVE 拉丁大写字母O带重音符
		encodeMap.put(0x00ee, 0x00d3); //  LATIN CAPITAL LETTER O WITH ACUTE 拉丁大写字母O带锐音符
		encodeMap.put(0x00ef, 0x00d5); //  LATIN CAPITAL LETTER O WITH TILDE 拉丁大写字母O带代字号
		// Digits are contiguous. Byte 0xF0 + n decodes to '0' + n.
		encodeMap.put(0x00f0, 0x0030); // digit zero 数字零
		encodeMap.put(0x00f1, 0x0031); // digit one 数字一
		encodeMap.put(0x00f2, 0x0032); // digit two 数字二
		encodeMap.put(0x00f3, 0x0033); // digit three 数字三
		encodeMap.put(0x00f4, 0x0034); // digit four 数字四
		encodeMap.put(0x00f5, 0x0035); // digit five 数字五
		encodeMap.put(0x00f6, 0x0036); // digit six 数字六
		encodeMap.put(0x00f7, 0x0037); // digit seven 数字七
		encodeMap.put(0x00f8, 0x0038); // digit eight 数字八
		encodeMap.put(0x00f9, 0x0039); // digit nine 数字九
		encodeMap.put(0x00fa, 0x00b3); //  SUPERSCRIPT THREE 上标三
		encodeMap.put(0x00fb, 0x00db); //  LATIN CAPITAL LETTER U WITH CIRCUMFLEX 拉丁大写字母U带扬抑符
		encodeMap.put(0x00fc, 0x00dc); //  LATIN CAPITAL LETTER U WITH DIAERESIS 拉丁大写字母U带分音符
		encodeMap.put(0x00fd, 0x00d9); //  LATIN CAPITAL LETTER U WITH GRAVE 拉丁大写字母U带重音符
		encodeMap.put(0x00fe, 0x00da); //  LATIN CAPITAL LETTER U WITH ACUTE 拉丁大写字母U带锐音符
		// Byte 0xFF maps to the C1 control U+009F.
		encodeMap.put(0x00ff, 0x009f); 
	}

	/**
	 * Unicode 至 SBCS 反向编码
	 */

	private static HashMap<Integer, Integer> decodeMap = new HashMap<Integer, Integer>();

	static {
		// 反向构造
		for (Map.Entry<Integer, Integer> entry : encodeMap.entrySet()) {
			// The reverse map is built by swapping key and value. It is filled in its own static
			// block, so it must follow encodeMap's initializer, or it would iterate an empty map.
			// Each Unicode value reached by the table encodes back to the byte that produced it,
			// as long as no value appears twice.
			decodeMap.put(entry.getValue(), entry.getKey());
		}
	}
	
	/**
	 * 20278 is the code page number handed to the base codec.
	 */
	public Ebcdic20278Charset() {
		super(20278);
	}

	@Override
	protected final byte encodeChar(char ch) {
		
		// Characters present in the table are returned directly. The int is narrowed to a signed
		// byte, so 0xC1 becomes -63, and decodeByte masks it back to 0xC1.
		if (decodeMap.containsKey((int) ch)) {
			return (byte) (int) decodeMap.get((int) ch);
		}
		
		// 表外字符：全角字符等映射到对应码位，其余映射为 '?' (0x6f)
		int result;
		switch ((int) ch) {
		// U+0178 (Ÿ) goes to 0xE8, the same byte as 'Y', so it decodes back as plain 'Y'.
		case 0x0178:
			result = 0x00e8; break; //  LATIN CAPITAL LETTER Y WITH DIAERESIS
		case 0x203e:
			result = 0x00bc; break; //  OVERLINE
		// The fullwidth forms U+FF01..U+FF5E map to the byte of their ASCII counterpart. For
		// example, U+FF01 gives 0x4F ('!') and U+FF3B gives 0xB5 ('[').
		case 0xff01:
			result = 0x004f; break;
		case 0xff02:
			result = 0x007f; break;
		case 0xff03:
			result = 0x0063; break;
		case 0xff04:
			result = 0x0067; break;
		case 0xff05:
			result = 0x006c; break;
		case 0xff06:
			result = 0x0050; break;
		case 0xff07:
			result = 0x007d; break;
		case 0xff08:
			result = 0x004d; break;
		case 0xff09:
			result = 0x005d; break;
		case 0xff0a:
			result = 0x005c; break;
		case 0xff0b:
			result = 0x004e; break;
		case 0xff0c:
			result = 0x006b; break;
		case 0xff0d:
			result = 0x0060; break;
		case 0xff0e:
			result = 0x004b; break;
		case 0xff0f:
			result = 0x0061; break;
		case 0xff10:
			result = 0x00f0; break; //  FULLWIDTH DIGIT ZERO
		case 0xff11:
			result = 0x00f1; break;
		case 0xff12:
			result = 0x00f2; break;
		case 0xff13:
			result = 0x00f3; break;
		case 0xff14:
			result = 0x00f4; break;
		case 0xff15:
			result = 0x00f5; break;
		case 0xff16:
			result = 0x00f6; break;
		case 0xff17:
			result = 0x00f7; break;
		case 0xff18:
			result = 0x00f8; break;
		case 0xff19:
			result = 0x00f9; break;
		case 0xff1a:
			result = 0x007a; break;
		case 0xff1b:
			result = 0x005e; break;
		case 0xff1c:
			result = 0x004c; break;
		case 0xff1d:
			result = 0x007e; break;
		case 0xff1e:
			result = 0x006e; break;
		case 0xff20:
			result = 0x00ec; break;
		case 0xff21:
			// U+FF21 (fullwidth 'A') gives 0xC1, which decodes to plain 'A'.
			result = 0x00c1; break; //  FULLWIDTH LATIN CAPITAL LETTER A
		case 0xff22:
			result = 0x00c2; break;
		case 0xff23:
			result = 0x00c3; break;
		case 0xff24:
			result = 0x00c4; break;
		case 0xff25:
			result = 0x00c5; break;
		case 0xff26:
			result = 0x00c6; break;
		case 0xff27:
			result = 0x00c7; break;
		case 0xff28:
			result = 0x00c8; break;
		case 0xff29:
			result = 0x00c9; break;
		case 0xff2a:
			result = 0x00d1; break;
		case 0xff2b:
			result = 0x00d2; break;
		case 0xff2c:
			result = 0x00d3; break;
		case 0xff2d:
			result = 0x00d4; break;
		case 0xff2e:
			result = 0x00d5; break;
		case 0xff2f:
			result = 0x00d6; break;
		case 0xff30:
			result = 0x00d7; break;
		case 0xff31:
			result = 0x00d8; break;
		case 0xff32:
			result = 0x00d9; break;
		case 0xff33:
			result = 0x00e2; break;
		case 0xff34:
			result = 0x00e3; break;
		case 0xff35:
			result = 0x00e4; break;
		case 0xff36:
			result = 0x00e5; break;
		case 0xff37:
			result = 0x00e6; break;
		case 0xff38:
			result = 0x00e7; break;
		case 0xff39:
			result = 0x00e8; break;
		case 0xff3a:
			result = 0x00e9; break;
		case 0xff3b:
			result = 0x00b5; break;
		case 0xff3c:
			result = 0x0071; break;
		case 0xff3d:
			result = 0x009f; break;
		case 0xff3e:
			result = 0x005f; break;
		case 0xff3f:
			result = 0x006d; break;
		case 0xff40:
			result = 0x0051; break;
		case 0xff41:
			result = 0x0081; break; //  FULLWIDTH LATIN SMALL LETTER A
		case 0xff42:
			result = 0x0082; break;
		case 0xff43:
			result = 0x0083; break;
		case 0xff44:
			result = 0x0084; break;
		case 0xff45:
			result = 0x0085; break;
		case 0xff46:
			result = 0x0086; break;
		case 0xff47:
			result = 0x0087; break;
		case 0xff48:
			result = 0x0088; break;
		case 0xff49:
			result = 0x0089; break;
		case 0xff4a:
			result = 0x0091; break;
		case 0xff4b:
			result = 0x0092; break;
		case 0xff4c:
			result = 0x0093; break;
		case 0xff4d:
			result = 0x0094; break;
		case 0xff4e:
			result = 0x0095; break;
		case 0xff4f:
			result = 0x0096; break;
		case 0xff50:
			result = 0x0097; break;
		case 0xff51:
			result = 0x0098; break;
		case 0xff52:
			result = 0x0099; break;
		case 0xff53:
			result = 0x00a2; break;
		case 0xff54:
			result = 0x00a3; break;
		case 0xff55:
			result = 0x00a4; break;
		case 0xff56:
			result = 0x00a5; break;
		case 0xff57:
			result = 0x00a6; break;
		case 0xff58:
			result = 0x00a7; break;
		case 0xff59:
			result = 0x00a8; break;
		case 0xff5a:
			result = 0x00a9; break;
		case 0xff5b:
			result = 0x0043; break;
		case 0xff5c:
			result = 0x00bb; break;
		case 0xff5d:
			result = 0x0047; break;
		case 0xff5e:
			result = 0x00dc; break;
		default:
			// Any other character becomes 0x6F, which this table decodes to '?'. Encoding never
			// fails and never throws, even for lone surrogates.
			result = 0x006f; break;
		}
		// Every result is at most 0xFF, so the narrowing cast keeps the code point's low 8 bits
		// unchanged.
		return (byte) result;

	}

	@Override
	protected final char decodeByte(byte value) {
		// Masking with 0xFF turns the signed byte into 0..255, for example -63 becomes 0xC1 and
		// decodes to 'A'. Every such key exists, so get never returns null and the unboxing cannot
		// fail.
		return (char) (int) encodeMap.get(value & 0x0000000ff);
	}

}
