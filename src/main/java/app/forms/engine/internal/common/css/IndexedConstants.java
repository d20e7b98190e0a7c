/*
 * Defines the CSS property constants as singleton objects of a BitFlags subtype that passes itself
 * as its own type argument. When the class is initialized, Java assigns the fields from top to
 * bottom. The numbered run passes 0 to 299 to the private int constructor. Three font-variant
 * aliases then copy references to numbered entries, and the named run passes 300 to 370. Only
 * after that does the static block pass the class to initLabels. Each number from 0 to 370 reaches
 * exactly one constructor call here, and the aliases create no instance of their own.
 */
package app.forms.engine.internal.common.css;

import app.forms.core.common.lang.base.types.BitFlags;

/**
 * The CSS properties a style sheet binds: numbered instances, VALUE_0 through VALUE_299, and the
 * named properties whose number no caller gives, after them; built on BitFlags with this class
 * as its own type argument. Outside code cannot create new instances with an arbitrary int,
 * because the int constructor is private. Callers therefore only get the constants declared here.
 */
public final class IndexedConstants extends BitFlags<IndexedConstants> {

    /**
     * Opens the numbered run and is the first field Java assigns when the class initializes. Every
     * entry from here through VALUE_299 keeps the same rule: the suffix in the name equals the int
     * passed to the private constructor. The number can therefore be read from the name alone, so
     * VALUE_45 carries 45 and VALUE_200 carries 200, with no gap or repeat between neighbours.
     */
    public static final IndexedConstants VALUE_0 = new IndexedConstants(0);
    public static final IndexedConstants VALUE_1 = new IndexedConstants(1);
    public static final IndexedConstants VALUE_2 = new IndexedConstants(2);
    public static final IndexedConstants VALUE_3 = new IndexedConstants(3);
    public static final IndexedConstants VALUE_4 = new IndexedConstants(4);
    public static final IndexedConstants VALUE_5 = new IndexedConstants(5);
    public static final IndexedConstants VALUE_6 = new IndexedConstants(6);
    public static final IndexedConstants VALUE_7 = new IndexedConstants(7);
    public static final IndexedConstants VALUE_8 = new IndexedConstants(8);
    public static final IndexedConstants VALUE_9 = new IndexedConstants(9);
    public static final IndexedConstants VALUE_10 = new IndexedConstants(10);
    public static final IndexedConstants VALUE_11 = new IndexedConstants(11);
    public static final IndexedConstants VALUE_12 = new IndexedConstants(12);
    public static final IndexedConstants VALUE_13 = new IndexedConstants(13);
    public static final IndexedConstants VALUE_14 = new IndexedConstants(14);
    public static final IndexedConstants VALUE_15 = new IndexedConstants(15);
    public static final IndexedConstants VALUE_16 = new IndexedConstants(16);
    public static final IndexedConstants VALUE_17 = new IndexedConstants(17);
    public static final IndexedConstants VALUE_18 = new IndexedConstants(18);
    public static final IndexedConstants VALUE_19 = new IndexedConstants(19);
    public static final IndexedConstants VALUE_20 = new IndexedConstants(20);
    public static final IndexedConstants VALUE_21 = new IndexedConstants(21);
    public static final IndexedConstants VALUE_22 = new IndexedConstants(22);
    public static final IndexedConstants VALUE_23 = new IndexedConstants(23);
    public static final IndexedConstants VALUE_24 = new IndexedConstants(24);
    public static final IndexedConstants VALUE_25 = new IndexedConstants(25);
    public static final IndexedConstants VALUE_26 = new IndexedConstants(26);
    public static final IndexedConstants VALUE_27 = new IndexedConstants(27);
    public static final IndexedConstants VALUE_28 = new IndexedConstants(28);
    public static final IndexedConstants VALUE_29 = new IndexedConstants(29);
    public static final IndexedConstants VALUE_30 = new IndexedConstants(30);
    public static final IndexedConstants VALUE_31 = new IndexedConstants(31);
    public static final IndexedConstants VALUE_32 = new IndexedConstants(32);
    public static final IndexedConstants VALUE_33 = new IndexedConstants(33);
    public static final IndexedConstants VALUE_34 = new IndexedConstants(34);
    public static final IndexedConstants VALUE_35 = new IndexedConstants(35);
    public static final IndexedConstants VALUE_36 = new IndexedConstants(36);
    public static final IndexedConstants VALUE_37 = new IndexedConstants(37);
    public static final IndexedConstants VALUE_38 = new IndexedConstants(38);
    public static final IndexedConstants VALUE_39 = new IndexedConstants(39);
    public static final IndexedConstants VALUE_40 = new IndexedConstants(40);
    public static final IndexedConstants VALUE_41 = new IndexedConstants(41);
    public static final IndexedConstants VALUE_42 = new IndexedConstants(42);
    public static final IndexedConstants VALUE_43 = new IndexedConstants(43);
    public static final IndexedConstants VALUE_44 = new IndexedConstants(44);
    public static final IndexedConstants VALUE_45 = new IndexedConstants(45);
    public static final IndexedConstants VALUE_46 = new IndexedConstants(46);
    public static final IndexedConstants VALUE_47 = new IndexedConstants(47);
    public static final IndexedConstants VALUE_48 = new IndexedConstants(48);
    public static final IndexedConstants VALUE_49 = new IndexedConstants(49);
    /**
     * Each numbered entry calls new, so each is its own object. Comparing two different VALUE_
     * fields with == is false in every case, whatever equality rules BitFlags may define on top of
     * identity.
     */
    public static final IndexedConstants VALUE_50 = new IndexedConstants(50);
    public static final IndexedConstants VALUE_51 = new IndexedConstants(51);
    public static final IndexedConstants VALUE_52 = new IndexedConstants(52);
    public static final IndexedConstants VALUE_53 = new IndexedConstants(53);
    public static final IndexedConstants VALUE_54 = new IndexedConstants(54);
    public static final IndexedConstants VALUE_55 = new IndexedConstants(55);
    public static final IndexedConstants VALUE_56 = new IndexedConstants(56);
    public static final IndexedConstants VALUE_57 = new IndexedConstants(57);
    public static final IndexedConstants VALUE_58 = new IndexedConstants(58);
    public static final IndexedConstants VALUE_59 = new IndexedConstants(59);
    public static final IndexedConstants VALUE_60 = new IndexedConstants(60);
    public static final IndexedConstants VALUE_61 = new IndexedConstants(61);
    public static final IndexedConstants VALUE_62 = new IndexedConstants(62);
    public static final IndexedConstants VALUE_63 = new IndexedConstants(63);
    public static final IndexedConstants VALUE_64 = new IndexedConstants(64);
    public static final IndexedConstants VALUE_65 = new IndexedConstants(65);
    public static final IndexedConstants VALUE_66 = new IndexedConstants(66);
    public static final IndexedConstants VALUE_67 = new IndexedConstants(67);
    public static final IndexedConstants VALUE_68 = new IndexedConstants(68);
    public static final IndexedConstants VALUE_69 = new IndexedConstants(69);
    public static final IndexedConstants VALUE_70 = new IndexedConstants(70);
    public static final IndexedConstants VALUE_71 = new IndexedConstants(71);
    public static final IndexedConstants VALUE_72 = new IndexedConstants(72);
    public static final IndexedConstants VALUE_73 = new IndexedConstants(73);
    public static final IndexedConstants VALUE_74 = new IndexedConstants(74);
    public static final IndexedConstants VALUE_75 = new IndexedConstants(75);
    public static final IndexedConstants VALUE_76 = new IndexedConstants(76);
    public static final IndexedConstants VALUE_77 = new IndexedConstants(77);
    public static final IndexedConstants VALUE_78 = new IndexedConstants(78);
    public static final IndexedConstants VALUE_79 = new IndexedConstants(79);
    public static final IndexedConstants VALUE_80 = new IndexedConstants(80);
    public static final IndexedConstants VALUE_81 = new IndexedConstants(81);
    public static final IndexedConstants VALUE_82 = new IndexedConstants(82);
    public static final IndexedConstants VALUE_83 = new IndexedConstants(83);
    public static final IndexedConstants VALUE_84 = new IndexedConstants(84);
    public static final IndexedConstants VALUE_85 = new IndexedConstants(85);
    public static final IndexedConstants VALUE_86 = new IndexedConstants(86);
    public static final IndexedConstants VALUE_87 = new IndexedConstants(87);
    public static final IndexedConstants VALUE_88 = new IndexedConstants(88);
    public static final IndexedConstants VALUE_89 = new IndexedConstants(89);
    public static final IndexedConstants VALUE_90 = new IndexedConstants(90);
    public static final IndexedConstants VALUE_91 = new IndexedConstants(91);
    public static final IndexedConstants VALUE_92 = new IndexedConstants(92);
    public static final IndexedConstants VALUE_93 = new IndexedConstants(93);
    public static final IndexedConstants VALUE_94 = new IndexedConstants(94);
    public static final IndexedConstants VALUE_95 = new IndexedConstants(95);
    public static final IndexedConstants VALUE_96 = new IndexedConstants(96);
    public static final IndexedConstants VALUE_97 = new IndexedConstants(97);
    public static final IndexedConstants VALUE_98 = new IndexedConstants(98);
    public static final IndexedConstants VALUE_99 = new IndexedConstants(99);
    /**
     * A public static final reference, so no caller can point VALUE_100 at another object. Because
     * the initializer runs once per class load, a == test against VALUE_100 compares with this
     * single instance. No alias in this class refers to it.
     */
    public static final IndexedConstants VALUE_100 = new IndexedConstants(100);
    public static final IndexedConstants VALUE_101 = new IndexedConstants(101);
    public static final IndexedConstants VALUE_102 = new IndexedConstants(102);
    public static final IndexedConstants VALUE_103 = new IndexedConstants(103);
    public static final IndexedConstants VALUE_104 = new IndexedConstants(104);
    public static final IndexedConstants VALUE_105 = new IndexedConstants(105);
    public static final IndexedConstants VALUE_106 = new IndexedConstants(106);
    public static final IndexedConstants VALUE_107 = new IndexedConstants(107);
    public static final IndexedConstants VALUE_108 = new IndexedConstants(108);
    public static final IndexedConstants VALUE_109 = new IndexedConstants(109);
    public static final IndexedConstants VALUE_110 = new IndexedConstants(110);
    public static final IndexedConstants VALUE_111 = new IndexedConstants(111);
    public static final IndexedConstants VALUE_112 = new IndexedConstants(112);
    public static final IndexedConstants VALUE_113 = new IndexedConstants(113);
    public static final IndexedConstants VALUE_114 = new IndexedConstants(114);
    public static final IndexedConstants VALUE_115 = new IndexedConstants(115);
    public static final IndexedConstants VALUE_116 = new IndexedConstants(116);
    public static final IndexedConstants VALUE_117 = new IndexedConstants(117);
    public static final IndexedConstants VALUE_118 = new IndexedConstants(118);
    public static final IndexedConstants VALUE_119 = new IndexedConstants(119);
    public static final IndexedConstants VALUE_120 = new IndexedConstants(120);
    /**
     * FONT_VARIANT_CAPS, declared after VALUE_299, is assigned this exact reference. Changing the
     * number passed here therefore also changes what that alias carries, without any edit to the
     * alias itself.
     */
    public static final IndexedConstants VALUE_121 = new IndexedConstants(121);
    /**
     * Target of FONT_VARIANT_EAST_ASIAN. Together with VALUE_121 it forms the only adjacent pair
     * of numbered entries that the three aliases reach.
     */
    public static final IndexedConstants VALUE_122 = new IndexedConstants(122);
    public static final IndexedConstants VALUE_123 = new IndexedConstants(123);
    public static final IndexedConstants VALUE_124 = new IndexedConstants(124);
    public static final IndexedConstants VALUE_125 = new IndexedConstants(125);
    /**
     * Also reachable as FONT_VARIANT_ALTERNATES, which stores this reference, so both names denote
     * one object. Its number sits apart from caps and east-asian at 121 and 122, so the three
     * font-variant longhands do not form a contiguous block of numbers.
     */
    public static final IndexedConstants VALUE_126 = new IndexedConstants(126);
    public static final IndexedConstants VALUE_127 = new IndexedConstants(127);
    public static final IndexedConstants VALUE_128 = new IndexedConstants(128);
    public static final IndexedConstants VALUE_129 = new IndexedConstants(129);
    public static final IndexedConstants VALUE_130 = new IndexedConstants(130);
    public static final IndexedConstants VALUE_131 = new IndexedConstants(131);
    public static final IndexedConstants VALUE_132 = new IndexedConstants(132);
    public static final IndexedConstants VALUE_133 = new IndexedConstants(133);
    public static final IndexedConstants VALUE_134 = new IndexedConstants(134);
    public static final IndexedConstants VALUE_135 = new IndexedConstants(135);
    public static final IndexedConstants VALUE_136 = new IndexedConstants(136);
    public static final IndexedConstants VALUE_137 = new IndexedConstants(137);
    public static final IndexedConstants VALUE_138 = new IndexedConstants(138);
    public static final IndexedConstants VALUE_139 = new IndexedConstants(139);
    public static final IndexedConstants VALUE_140 = new IndexedConstants(140);
    public static final IndexedConstants VALUE_141 = new IndexedConstants(141);
    public static final IndexedConstants VALUE_142 = new IndexedConstants(142);
    public static final IndexedConstants VALUE_143 = new IndexedConstants(143);
    public static final IndexedConstants VALUE_144 = new IndexedConstants(144);
    public static final IndexedConstants VALUE_145 = new IndexedConstants(145);
    public static final IndexedConstants VALUE_146 = new IndexedConstants(146);
    public static final IndexedConstants VALUE_147 = new IndexedConstants(147);
    public static final IndexedConstants VALUE_148 = new IndexedConstants(148);
    public static final IndexedConstants VALUE_149 = new IndexedConstants(149);
    /**
     * Halfway through the numbered run. Only VALUE_121, VALUE_122 and VALUE_126 have aliases, so
     * renumbering this entry touches no other field in this class.
     */
    public static final IndexedConstants VALUE_150 = new IndexedConstants(150);
    public static final IndexedConstants VALUE_151 = new IndexedConstants(151);
    public static final IndexedConstants VALUE_152 = new IndexedConstants(152);
    public static final IndexedConstants VALUE_153 = new IndexedConstants(153);
    public static final IndexedConstants VALUE_154 = new IndexedConstants(154);
    public static final IndexedConstants VALUE_155 = new IndexedConstants(155);
    public static final IndexedConstants VALUE_156 = new IndexedConstants(156);
    public static final IndexedConstants VALUE_157 = new IndexedConstants(157);
    public static final IndexedConstants VALUE_158 = new IndexedConstants(158);
    public static final IndexedConstants VALUE_159 = new IndexedConstants(159);
    public static final IndexedConstants VALUE_160 = new IndexedConstants(160);
    public static final IndexedConstants VALUE_161 = new IndexedConstants(161);
    public static final IndexedConstants VALUE_162 = new IndexedConstants(162);
    public static final IndexedConstants VALUE_163 = new IndexedConstants(163);
    public static final IndexedConstants VALUE_164 = new IndexedConstants(164);
    public static final IndexedConstants VALUE_165 = new IndexedConstants(165);
    public static final IndexedConstants VALUE_166 = new IndexedConstants(166);
    public static final IndexedConstants VALUE_167 = new IndexedConstants(167);
    public static final IndexedConstants VALUE_168 = new IndexedConstants(168);
    public static final IndexedConstants VALUE_169 = new IndexedConstants(169);
    public static final IndexedConstants VALUE_170 = new IndexedConstants(170);
    public static final IndexedConstants VALUE_171 = new IndexedConstants(171);
    public static final IndexedConstants VALUE_172 = new IndexedConstants(172);
    public static final IndexedConstants VALUE_173 = new IndexedConstants(173);
    public static final IndexedConstants VALUE_174 = new IndexedConstants(174);
    public static final IndexedConstants VALUE_175 = new IndexedConstants(175);
    public static final IndexedConstants VALUE_176 = new IndexedConstants(176);
    public static final IndexedConstants VALUE_177 = new IndexedConstants(177);
    public static final IndexedConstants VALUE_178 = new IndexedConstants(178);
    public static final IndexedConstants VALUE_179 = new IndexedConstants(179);
    public static final IndexedConstants VALUE_180 = new IndexedConstants(180);
    public static final IndexedConstants VALUE_181 = new IndexedConstants(181);
    public static final IndexedConstants VALUE_182 = new IndexedConstants(182);
    public static final IndexedConstants VALUE_183 = new IndexedConstants(183);
    public static final IndexedConstants VALUE_184 = new IndexedConstants(184);
    public static final IndexedConstants VALUE_185 = new IndexedConstants(185);
    public static final IndexedConstants VALUE_186 = new IndexedConstants(186);
    public static final IndexedConstants VALUE_187 = new IndexedConstants(187);
    public static final IndexedConstants VALUE_188 = new IndexedConstants(188);
    public static final IndexedConstants VALUE_189 = new IndexedConstants(189);
    public static final IndexedConstants VALUE_190 = new IndexedConstants(190);
    public static final IndexedConstants VALUE_191 = new IndexedConstants(191);
    public static final IndexedConstants VALUE_192 = new IndexedConstants(192);
    public static final IndexedConstants VALUE_193 = new IndexedConstants(193);
    public static final IndexedConstants VALUE_194 = new IndexedConstants(194);
    public static final IndexedConstants VALUE_195 = new IndexedConstants(195);
    public static final IndexedConstants VALUE_196 = new IndexedConstants(196);
    public static final IndexedConstants VALUE_197 = new IndexedConstants(197);
    public static final IndexedConstants VALUE_198 = new IndexedConstants(198);
    public static final IndexedConstants VALUE_199 = new IndexedConstants(199);
    /**
     * Built straight from a literal number, like every numbered neighbour, rather than derived
     * from another constant. Only the three font-variant aliases further down reuse numbered
     * instances, and none of them points here.
     */
    public static final IndexedConstants VALUE_200 = new IndexedConstants(200);
    public static final IndexedConstants VALUE_201 = new IndexedConstants(201);
    public static final IndexedConstants VALUE_202 = new IndexedConstants(202);
    public static final IndexedConstants VALUE_203 = new IndexedConstants(203);
    public static final IndexedConstants VALUE_204 = new IndexedConstants(204);
    public static final IndexedConstants VALUE_205 = new IndexedConstants(205);
    public static final IndexedConstants VALUE_206 = new IndexedConstants(206);
    public static final IndexedConstants VALUE_207 = new IndexedConstants(207);
    public static final IndexedConstants VALUE_208 = new IndexedConstants(208);
    public static final IndexedConstants VALUE_209 = new IndexedConstants(209);
    public static final IndexedConstants VALUE_210 = new IndexedConstants(210);
    public static final IndexedConstants VALUE_211 = new IndexedConstants(211);
    public static final IndexedConstants VALUE_212 = new IndexedConstants(212);
    public static final IndexedConstants VALUE_213 = new IndexedConstants(213);
    public static final IndexedConstants VALUE_214 = new IndexedConstants(214);
    public static final IndexedConstants VALUE_215 = new IndexedConstants(215);
    public static final IndexedConstants VALUE_216 = new IndexedConstants(216);
    public static final IndexedConstants VALUE_217 = new IndexedConstants(217);
    public static final IndexedConstants VALUE_218 = new IndexedConstants(218);
    public static final IndexedConstants VALUE_219 = new IndexedConstants(219);
    public static final IndexedConstants VALUE_220 = new IndexedConstants(220);
    public static final IndexedConstants VALUE_221 = new IndexedConstants(221);
    public static final IndexedConstants VALUE_222 = new IndexedConstants(222);
    public static final IndexedConstants VALUE_223 = new IndexedConstants(223);
    public static final IndexedConstants VALUE_224 = new IndexedConstants(224);
    public static final IndexedConstants VALUE_225 = new IndexedConstants(225);
    public static final IndexedConstants VALUE_226 = new IndexedConstants(226);
    public static final IndexedConstants VALUE_227 = new IndexedConstants(227);
    public static final IndexedConstants VALUE_228 = new IndexedConstants(228);
    public static final IndexedConstants VALUE_229 = new IndexedConstants(229);
    public static final IndexedConstants VALUE_230 = new IndexedConstants(230);
    public static final IndexedConstants VALUE_231 = new IndexedConstants(231);
    public static final IndexedConstants VALUE_232 = new IndexedConstants(232);
    public static final IndexedConstants VALUE_233 = new IndexedConstants(233);
    public static final IndexedConstants VALUE_234 = new IndexedConstants(234);
    public static final IndexedConstants VALUE_235 = new IndexedConstants(235);
    public static final IndexedConstants VALUE_236 = new IndexedConstants(236);
    public static final IndexedConstants VALUE_237 = new IndexedConstants(237);
    public static final IndexedConstants VALUE_238 = new IndexedConstants(238);
    public static final IndexedConstants VALUE_239 = new IndexedConstants(239);
    public static final IndexedConstants VALUE_240 = new IndexedConstants(240);
    public static final IndexedConstants VALUE_241 = new IndexedConstants(241);
    public static final IndexedConstants VALUE_242 = new IndexedConstants(242);
    public static final IndexedConstants VALUE_243 = new IndexedConstants(243);
    public static final IndexedConstants VALUE_244 = new IndexedConstants(244);
    public static final IndexedConstants VALUE_245 = new IndexedConstants(245);
    public static final IndexedConstants VALUE_246 = new IndexedConstants(246);
    public static final IndexedConstants VALUE_247 = new IndexedConstants(247);
    public static final IndexedConstants VALUE_248 = new IndexedConstants(248);
    public static final IndexedConstants VALUE_249 = new IndexedConstants(249);
    /**
     * Java assigns static fields strictly in the order they appear. Code inside this class that
     * read IndexedConstants.VALUE_250 by its qualified name before this initializer runs would get
     * null. A read by simple name from an earlier initializer does not compile at all.
     */
    public static final IndexedConstants VALUE_250 = new IndexedConstants(250);
    public static final IndexedConstants VALUE_251 = new IndexedConstants(251);
    public static final IndexedConstants VALUE_252 = new IndexedConstants(252);
    public static final IndexedConstants VALUE_253 = new IndexedConstants(253);
    public static final IndexedConstants VALUE_254 = new IndexedConstants(254);
    public static final IndexedConstants VALUE_255 = new IndexedConstants(255);
    public static final IndexedConstants VALUE_256 = new IndexedConstants(256);
    public static final IndexedConstants VALUE_257 = new IndexedConstants(257);
    public static final IndexedConstants VALUE_258 = new IndexedConstants(258);
    public static final IndexedConstants VALUE_259 = new IndexedConstants(259);
    public static final IndexedConstants VALUE_260 = new IndexedConstants(260);
    public static final IndexedConstants VALUE_261 = new IndexedConstants(261);
    public static final IndexedConstants VALUE_262 = new IndexedConstants(262);
    public static final IndexedConstants VALUE_263 = new IndexedConstants(263);
    public static final IndexedConstants VALUE_264 = new IndexedConstants(264);
    public static final IndexedConstants VALUE_265 = new IndexedConstants(265);
    public static final IndexedConstants VALUE_266 = new IndexedConstants(266);
    public static final IndexedConstants VALUE_267 = new IndexedConstants(267);
    public static final IndexedConstants VALUE_268 = new IndexedConstants(268);
    public static final IndexedConstants VALUE_269 = new IndexedConstants(269);
    public static final IndexedConstants VALUE_270 = new IndexedConstants(270);
    public static final IndexedConstants VALUE_271 = new IndexedConstants(271);
    public static final IndexedConstants VALUE_272 = new IndexedConstants(272);
    public static final IndexedConstants VALUE_273 = new IndexedConstants(273);
    public static final IndexedConstants VALUE_274 = new IndexedConstants(274);
    public static final IndexedConstants VALUE_275 = new IndexedConstants(275);
    public static final IndexedConstants VALUE_276 = new IndexedConstants(276);
    public static final IndexedConstants VALUE_277 = new IndexedConstants(277);
    public static final IndexedConstants VALUE_278 = new IndexedConstants(278);
    public static final IndexedConstants VALUE_279 = new IndexedConstants(279);
    public static final IndexedConstants VALUE_280 = new IndexedConstants(280);
    public static final IndexedConstants VALUE_281 = new IndexedConstants(281);
    public static final IndexedConstants VALUE_282 = new IndexedConstants(282);
    public static final IndexedConstants VALUE_283 = new IndexedConstants(283);
    public static final IndexedConstants VALUE_284 = new IndexedConstants(284);
    public static final IndexedConstants VALUE_285 = new IndexedConstants(285);
    public static final IndexedConstants VALUE_286 = new IndexedConstants(286);
    public static final IndexedConstants VALUE_287 = new IndexedConstants(287);
    public static final IndexedConstants VALUE_288 = new IndexedConstants(288);
    public static final IndexedConstants VALUE_289 = new IndexedConstants(289);
    public static final IndexedConstants VALUE_290 = new IndexedConstants(290);
    public static final IndexedConstants VALUE_291 = new IndexedConstants(291);
    public static final IndexedConstants VALUE_292 = new IndexedConstants(292);
    public static final IndexedConstants VALUE_293 = new IndexedConstants(293);
    public static final IndexedConstants VALUE_294 = new IndexedConstants(294);
    public static final IndexedConstants VALUE_295 = new IndexedConstants(295);
    public static final IndexedConstants VALUE_296 = new IndexedConstants(296);
    public static final IndexedConstants VALUE_297 = new IndexedConstants(297);
    /**
     * Second-to-last numbered entry. The run ends at VALUE_299 just below, and BACKGROUND
     * continues at 300, so the numbered and named ranges meet with no gap and no overlap.
     */
    public static final IndexedConstants VALUE_298 = new IndexedConstants(298);
    /**
     * This is the highest numbered value. Any new constant must be placed above the static block
     * below, so that it is already assigned when that block runs.
     */
    public static final IndexedConstants VALUE_299 = new IndexedConstants(299);

    /**
     * The font-variant longhands that the font-variant shorthand looks up by number: alternates
     * at 126, caps at 121 and east-asian at 122.
     */
    public static final IndexedConstants FONT_VARIANT_ALTERNATES = VALUE_126;
    /**
     * Holds the same object as VALUE_121, not a new instance with the same number.
     * FONT_VARIANT_CAPS == VALUE_121 is therefore true, and whatever that object holds is reached
     * through both names.
     */
    public static final IndexedConstants FONT_VARIANT_CAPS = VALUE_121;
    /**
     * Reuses VALUE_122 the same way. These alias initializers may only name numbered fields
     * declared above them. Java rejects a simple-name forward reference in a static field
     * initializer, so moving an alias above its target stops compilation instead of yielding null.
     */
    public static final IndexedConstants FONT_VARIANT_EAST_ASIAN = VALUE_122;

    /**
     * Properties that their binders name but whose number in the list above no caller gives. Each
     * takes a number of its own after 299, so no two properties share a handler in a style sheet's
     * rule table.
     */
    public static final IndexedConstants BACKGROUND = new IndexedConstants(300);
    /**
     * From BACKGROUND on, the named entries follow their names in ASCII order, and the number
     * rises by exactly one per entry, from 300 up to 370. Position in the run therefore gives the
     * number: BACKGROUND_IMAGE is the fourth named entry and gets 303.
     */
    public static final IndexedConstants BACKGROUND_ATTACHMENT = new IndexedConstants(301);
    public static final IndexedConstants BACKGROUND_COLOR = new IndexedConstants(302);
    public static final IndexedConstants BACKGROUND_IMAGE = new IndexedConstants(303);
    public static final IndexedConstants BACKGROUND_POSITION = new IndexedConstants(304);
    public static final IndexedConstants BACKGROUND_REPEAT = new IndexedConstants(305);
    public static final IndexedConstants BASELINE_SHIFT = new IndexedConstants(306);
    public static final IndexedConstants BORDER_BOTTOM_LEFT_RADIUS = new IndexedConstants(307);
    public static final IndexedConstants BORDER_COLLAPSE = new IndexedConstants(308);
    public static final IndexedConstants BORDER_IMAGE = new IndexedConstants(309);
    public static final IndexedConstants BORDER_IMAGE_REPEAT = new IndexedConstants(310);
    public static final IndexedConstants BORDER_IMAGE_SLICE = new IndexedConstants(311);
    public static final IndexedConstants BORDER_IMAGE_SOURCE = new IndexedConstants(312);
    public static final IndexedConstants BORDER_IMAGE_WIDTH = new IndexedConstants(313);
    /**
     * BORDER_LEFT and its three longhands sit together, at 314 through 317, only because their
     * names sort together. The numbers carry no other grouping, and BORDER_RIGHT_WIDTH lands at
     * 319 with BORDER_RADIUS between them.
     */
    public static final IndexedConstants BORDER_LEFT = new IndexedConstants(314);
    public static final IndexedConstants BORDER_LEFT_COLOR = new IndexedConstants(315);
    public static final IndexedConstants BORDER_LEFT_STYLE = new IndexedConstants(316);
    public static final IndexedConstants BORDER_LEFT_WIDTH = new IndexedConstants(317);
    public static final IndexedConstants BORDER_RADIUS = new IndexedConstants(318);
    public static final IndexedConstants BORDER_RIGHT_WIDTH = new IndexedConstants(319);
    public static final IndexedConstants BORDER_SPACING = new IndexedConstants(320);
    public static final IndexedConstants BORDER_TOP = new IndexedConstants(321);
    public static final IndexedConstants BORDER_TOP_COLOR = new IndexedConstants(322);
    public static final IndexedConstants BORDER_TOP_RIGHT_RADIUS = new IndexedConstants(323);
    public static final IndexedConstants BORDER_TOP_STYLE = new IndexedConstants(324);
    public static final IndexedConstants BORDER_TOP_WIDTH = new IndexedConstants(325);
    public static final IndexedConstants BREAK_BEFORE = new IndexedConstants(326);
    /**
     * The ordering compares the underscore as a character that sorts after capital letters. That
     * is why COLUMNS precedes COLUMN_RULE_COLOR here, and why ZOOM precedes Z_INDEX at the end of
     * the run.
     */
    public static final IndexedConstants COLUMNS = new IndexedConstants(327);
    public static final IndexedConstants COLUMN_RULE_COLOR = new IndexedConstants(328);
    public static final IndexedConstants COLUMN_SPAN = new IndexedConstants(329);
    public static final IndexedConstants COLUMN_WIDTH = new IndexedConstants(330);
    public static final IndexedConstants CUE = new IndexedConstants(331);
    public static final IndexedConstants DOMINANT_BASELINE = new IndexedConstants(332);
    public static final IndexedConstants DROP_INITIAL_AFTER_ADJUST = new IndexedConstants(333);
    public static final IndexedConstants FIT = new IndexedConstants(334);
    public static final IndexedConstants FONT_LANGUAGE_OVERRIDE = new IndexedConstants(335);
    public static final IndexedConstants HANGING_PUNCTUATION = new IndexedConstants(336);
    public static final IndexedConstants HYPHENS = new IndexedConstants(337);
    public static final IndexedConstants LETTER_SPACING = new IndexedConstants(338);
    public static final IndexedConstants LINE_STACKING_STRATEGY = new IndexedConstants(339);
    public static final IndexedConstants MARGIN_RIGHT = new IndexedConstants(340);
    public static final IndexedConstants MARQUEE_PLAY_COUNT = new IndexedConstants(341);
    public static final IndexedConstants MARQUEE_STYLE = new IndexedConstants(342);
    public static final IndexedConstants OBJECT_FIT = new IndexedConstants(343);
    /**
     * Each named number equals 300 plus the count of named entries declared before it. OPACITY has
     * 44 such entries, BACKGROUND through OBJECT_FIT, which gives 344.
     */
    public static final IndexedConstants OPACITY = new IndexedConstants(344);
    public static final IndexedConstants OUTLINE = new IndexedConstants(345);
    public static final IndexedConstants OUTLINE_COLOR = new IndexedConstants(346);
    public static final IndexedConstants OUTLINE_STYLE = new IndexedConstants(347);
    public static final IndexedConstants OUTLINE_WIDTH = new IndexedConstants(348);
    public static final IndexedConstants OVERFLOW_WRAP = new IndexedConstants(349);
    /**
     * PADDING and PADDING_BOTTOM get the neighbouring numbers 350 and 351 purely through name
     * order. No other padding side is named in this run.
     */
    public static final IndexedConstants PADDING = new IndexedConstants(350);
    public static final IndexedConstants PADDING_BOTTOM = new IndexedConstants(351);
    public static final IndexedConstants PAGE_BREAK_AFTER = new IndexedConstants(352);
    public static final IndexedConstants PAUSE_BEFORE = new IndexedConstants(353);
    public static final IndexedConstants REST = new IndexedConstants(354);
    public static final IndexedConstants RICHNESS = new IndexedConstants(355);
    public static final IndexedConstants RUBY_OVERHANG = new IndexedConstants(356);
    public static final IndexedConstants SPEAK_AS = new IndexedConstants(357);
    public static final IndexedConstants TAB_SIZE = new IndexedConstants(358);
    public static final IndexedConstants TARGET = new IndexedConstants(359);
    public static final IndexedConstants TARGET_NAME = new IndexedConstants(360);
    public static final IndexedConstants TARGET_NEW = new IndexedConstants(361);
    public static final IndexedConstants TARGET_POSITION = new IndexedConstants(362);
    public static final IndexedConstants TEXT_JUSTIFY = new IndexedConstants(363);
    public static final IndexedConstants TEXT_ORIENTATION = new IndexedConstants(364);
    public static final IndexedConstants TEXT_TRANSFORM = new IndexedConstants(365);
    public static final IndexedConstants VISIBILITY = new IndexedConstants(366);
    public static final IndexedConstants WORD_BREAK = new IndexedConstants(367);
    public static final IndexedConstants WORD_WRAP = new IndexedConstants(368);
    public static final IndexedConstants ZOOM = new IndexedConstants(369);
    /**
     * Last constant created. 370 is the highest number passed to the constructor, and 371 is the
     * lowest number no call here uses. Inserting a new name at its alphabetical place in this run
     * would shift every later number by one. Appending after this entry leaves all existing
     * numbers unchanged.
     */
    public static final IndexedConstants Z_INDEX = new IndexedConstants(370);

    static {
        // Runs after every field initializer above has finished, because Java executes a class's
        // static initializers and static blocks in source order as one step of class
        // initialization. All 300 numbered, three alias and 71 named fields are therefore assigned
        // when initLabels receives the class literal. If initLabels throws, initialization fails
        // with ExceptionInInitializerError, and later uses of the class in the same JVM get
        // NoClassDefFoundError.
        initLabels(IndexedConstants.class);
    }

    /**
     * Takes no number and lets Java call the BitFlags no-argument constructor implicitly. Because
     * the class is final, no subclass can exist, so protected reaches only code in this same
     * package. Such code can create instances outside the constants above, and their number is
     * whatever that BitFlags constructor leaves.
     */
    protected IndexedConstants() {}

    /**
     * The only path from an int to an instance. Being private, it is called only from this class's
     * own field initializers, which is where every number from 0 to 370 enters. It checks neither
     * range nor duplicates itself, so keeping numbers unique rests on the declarations above.
     */
    private IndexedConstants(final int value) {
        // Passes the number unchanged to the BitFlags int constructor. Java requires this explicit
        // super call to be the first statement. Whatever state BitFlags keeps for the instance is
        // set there.
        super(value);
    }
}
