/*
 * Builds a fixed table from codes to glyph names. Each addEntry call parses an octal code string
 * and records the pair in both of GlyphEncoding's tables. The no-argument constructor delegates
 * with false, and the boolean constructor passes its flag to the superclass before it fills the
 * table. Every instance therefore holds the same entries. Lookup, encoding and decoding are all
 * inherited.
 */
package font.encoding;

public class ExpertGlyphEncoding extends GlyphEncoding {
   public ExpertGlyphEncoding() {
      this(false);
   }

   public ExpertGlyphEncoding(boolean strict) {
      super(strict);
      // Codes are octal text, so 276 is 2*64 + 7*8 + 6 = 190: code 190 maps to AEsmall and AEsmall
      // maps back to 190.
      this.addEntry("276", "AEsmall");
      // Entries are listed alphabetically by name, not by code. Order would matter only for a
      // repeated code or name, since the later addMapping call overwrites the earlier entry in
      // that table.
      this.addEntry("207", "Aacutesmall");
      this.addEntry("211", "Acircumflexsmall");
      this.addEntry("047", "Acutesmall");
      this.addEntry("212", "Adieresissmall");
      this.addEntry("210", "Agravesmall");
      this.addEntry("214", "Aringsmall");
      // The single-letter small forms are consecutive, from Asmall at 141 (97) up to Zsmall at 172
      // (122), one code per letter.
      this.addEntry("141", "Asmall");
      this.addEntry("213", "Atildesmall");
      this.addEntry("363", "Brevesmall");
      this.addEntry("142", "Bsmall");
      this.addEntry("256", "Caronsmall");
      this.addEntry("215", "Ccedillasmall");
      this.addEntry("311", "Cedillasmall");
      this.addEntry("136", "Circumflexsmall");
      this.addEntry("143", "Csmall");
      this.addEntry("254", "Dieresissmall");
      this.addEntry("372", "Dotaccentsmall");
      this.addEntry("144", "Dsmall");
      this.addEntry("216", "Eacutesmall");
      this.addEntry("220", "Ecircumflexsmall");
      this.addEntry("221", "Edieresissmall");
      this.addEntry("217", "Egravesmall");
      this.addEntry("145", "Esmall");
      this.addEntry("104", "Ethsmall");
      this.addEntry("146", "Fsmall");
      this.addEntry("140", "Gravesmall");
      this.addEntry("147", "Gsmall");
      this.addEntry("150", "Hsmall");
      this.addEntry("042", "Hungarumlautsmall");
      this.addEntry("222", "Iacutesmall");
      this.addEntry("224", "Icircumflexsmall");
      this.addEntry("225", "Idieresissmall");
      this.addEntry("223", "Igravesmall");
      this.addEntry("151", "Ismall");
      this.addEntry("152", "Jsmall");
      this.addEntry("153", "Ksmall");
      this.addEntry("302", "Lslashsmall");
      this.addEntry("154", "Lsmall");
      this.addEntry("364", "Macronsmall");
      this.addEntry("155", "Msmall");
      this.addEntry("156", "Nsmall");
      this.addEntry("226", "Ntildesmall");
      this.addEntry("317", "OEsmall");
      this.addEntry("227", "Oacutesmall");
      this.addEntry("231", "Ocircumflexsmall");
      this.addEntry("232", "Odieresissmall");
      this.addEntry("362", "Ogoneksmall");
      this.addEntry("230", "Ogravesmall");
      this.addEntry("277", "Oslashsmall");
      this.addEntry("157", "Osmall");
      this.addEntry("233", "Otildesmall");
      this.addEntry("160", "Psmall");
      this.addEntry("161", "Qsmall");
      this.addEntry("373", "Ringsmall");
      this.addEntry("162", "Rsmall");
      this.addEntry("247", "Scaronsmall");
      this.addEntry("163", "Ssmall");
      this.addEntry("271", "Thornsmall");
      this.addEntry("176", "Tildesmall");
      this.addEntry("164", "Tsmall");
      this.addEntry("234", "Uacutesmall");
      this.addEntry("236", "Ucircumflexsmall");
      this.addEntry("237", "Udieresissmall");
      this.addEntry("235", "Ugravesmall");
      this.addEntry("165", "Usmall");
      this.addEntry("166", "Vsmall");
      this.addEntry("167", "Wsmall");
      this.addEntry("170", "Xsmall");
      this.addEntry("264", "Yacutesmall");
      this.addEntry("330", "Ydieresissmall");
      this.addEntry("171", "Ysmall");
      this.addEntry("275", "Zcaronsmall");
      this.addEntry("172", "Zsmall");
      // Names starting in lowercase follow, with scattered codes; for example 046 is 4*8 + 6 = 38
      // for ampersandsmall.
      this.addEntry("046", "ampersandsmall");
      this.addEntry("201", "asuperior");
      this.addEntry("365", "bsuperior");
      this.addEntry("251", "centinferior");
      this.addEntry("043", "centoldstyle");
      this.addEntry("202", "centsuperior");
      // Colon at 072 (58) takes its ASCII position, as do comma 054 (44), hyphen 055 (45), period
      // 056 (46) and semicolon 073 (59).
      this.addEntry("072", "colon");
      this.addEntry("173", "colonmonetary");
      this.addEntry("054", "comma");
      this.addEntry("262", "commainferior");
      this.addEntry("370", "commasuperior");
      this.addEntry("266", "dollarinferior");
      this.addEntry("044", "dollaroldstyle");
      this.addEntry("045", "dollarsuperior");
      this.addEntry("353", "dsuperior");
      this.addEntry("245", "eightinferior");
      // The oldstyle figures fill 060 to 071, that is 48 to 57; eightoldstyle is 070 (56) because
      // octal has no digit 8, so 070 follows 067.
      this.addEntry("070", "eightoldstyle");
      this.addEntry("241", "eightsuperior");
      this.addEntry("344", "esuperior");
      this.addEntry("326", "exclamdownsmall");
      this.addEntry("041", "exclamsmall");
      // The ligatures are consecutive: ff 126 (86), fi 127 (87), fl 130 (88), ffi 131 (89) and ffl
      // 132 (90).
      this.addEntry("126", "ff");
      this.addEntry("131", "ffi");
      this.addEntry("132", "ffl");
      this.addEntry("127", "fi");
      this.addEntry("320", "figuredash");
      this.addEntry("114", "fiveeighths");
      this.addEntry("260", "fiveinferior");
      this.addEntry("065", "fiveoldstyle");
      this.addEntry("336", "fivesuperior");
      this.addEntry("130", "fl");
      this.addEntry("242", "fourinferior");
      this.addEntry("064", "fouroldstyle");
      this.addEntry("335", "foursuperior");
      this.addEntry("057", "fraction");
      this.addEntry("055", "hyphen");
      this.addEntry("137", "hypheninferior");
      this.addEntry("321", "hyphensuperior");
      this.addEntry("351", "isuperior");
      this.addEntry("361", "lsuperior");
      this.addEntry("367", "msuperior");
      this.addEntry("273", "nineinferior");
      this.addEntry("071", "nineoldstyle");
      this.addEntry("341", "ninesuperior");
      this.addEntry("366", "nsuperior");
      this.addEntry("053", "onedotenleader");
      // The fractions fill 107 to 117, that is 71 to 79, from onequarter at 71 to twothirds at 79,
      // with oneeighth at 112 (74).
      this.addEntry("112", "oneeighth");
      this.addEntry("174", "onefitted");
      this.addEntry("110", "onehalf");
      this.addEntry("301", "oneinferior");
      this.addEntry("061", "oneoldstyle");
      this.addEntry("107", "onequarter");
      this.addEntry("332", "onesuperior");
      this.addEntry("116", "onethird");
      this.addEntry("257", "osuperior");
      this.addEntry("133", "parenleftinferior");
      this.addEntry("050", "parenleftsuperior");
      this.addEntry("135", "parenrightinferior");
      this.addEntry("051", "parenrightsuperior");
      this.addEntry("056", "period");
      this.addEntry("263", "periodinferior");
      this.addEntry("371", "periodsuperior");
      this.addEntry("300", "questiondownsmall");
      this.addEntry("077", "questionsmall");
      this.addEntry("345", "rsuperior");
      this.addEntry("175", "rupiah");
      this.addEntry("073", "semicolon");
      this.addEntry("115", "seveneighths");
      this.addEntry("246", "seveninferior");
      this.addEntry("067", "sevenoldstyle");
      this.addEntry("340", "sevensuperior");
      this.addEntry("244", "sixinferior");
      this.addEntry("066", "sixoldstyle");
      this.addEntry("337", "sixsuperior");
      // 040 is 4*8 = 32, the same code that space has in ASCII.
      this.addEntry("040", "space");
      this.addEntry("352", "ssuperior");
      this.addEntry("113", "threeeighths");
      this.addEntry("243", "threeinferior");
      this.addEntry("063", "threeoldstyle");
      this.addEntry("111", "threequarters");
      this.addEntry("075", "threequartersemdash");
      this.addEntry("334", "threesuperior");
      this.addEntry("346", "tsuperior");
      this.addEntry("052", "twodotenleader");
      this.addEntry("252", "twoinferior");
      this.addEntry("062", "twooldstyle");
      this.addEntry("333", "twosuperior");
      this.addEntry("117", "twothirds");
      this.addEntry("274", "zeroinferior");
      this.addEntry("060", "zerooldstyle");
      // The lowest code in this table is 041 (33), so nameForCode gives .notdef for any lower
      // code, such as 0.
      this.addEntry("342", "zerosuperior");
   }
}
