package font.encoding;

/**
 * Fills the tables from a fixed list of octal codes and glyph names, mostly small caps, old style
 * figures, superior and inferior forms, fractions and ligatures.
 */
public class ExpertGlyphEncoding extends GlyphEncoding {
   public ExpertGlyphEncoding() {
      this(false);
   }

   /**
    * The entries are added in alphabetical order of glyph name, not by code; each code and each
    * name appears once, so no later entry overwrites an earlier one.
    */
   public ExpertGlyphEncoding(boolean strict) {
      super(strict);
      // "276" is octal for 190.
      this.addOctalMapping("276", "AEsmall");
      this.addOctalMapping("207", "Aacutesmall");
      this.addOctalMapping("211", "Acircumflexsmall");
      this.addOctalMapping("047", "Acutesmall");
      this.addOctalMapping("212", "Adieresissmall");
      this.addOctalMapping("210", "Agravesmall");
      this.addOctalMapping("214", "Aringsmall");
      this.addOctalMapping("141", "Asmall");
      this.addOctalMapping("213", "Atildesmall");
      this.addOctalMapping("363", "Brevesmall");
      this.addOctalMapping("142", "Bsmall");
      this.addOctalMapping("256", "Caronsmall");
      this.addOctalMapping("215", "Ccedillasmall");
      this.addOctalMapping("311", "Cedillasmall");
      this.addOctalMapping("136", "Circumflexsmall");
      this.addOctalMapping("143", "Csmall");
      this.addOctalMapping("254", "Dieresissmall");
      this.addOctalMapping("372", "Dotaccentsmall");
      this.addOctalMapping("144", "Dsmall");
      this.addOctalMapping("216", "Eacutesmall");
      this.addOctalMapping("220", "Ecircumflexsmall");
      this.addOctalMapping("221", "Edieresissmall");
      this.addOctalMapping("217", "Egravesmall");
      this.addOctalMapping("145", "Esmall");
      this.addOctalMapping("104", "Ethsmall");
      this.addOctalMapping("146", "Fsmall");
      this.addOctalMapping("140", "Gravesmall");
      this.addOctalMapping("147", "Gsmall");
      this.addOctalMapping("150", "Hsmall");
      this.addOctalMapping("042", "Hungarumlautsmall");
      this.addOctalMapping("222", "Iacutesmall");
      this.addOctalMapping("224", "Icircumflexsmall");
      this.addOctalMapping("225", "Idieresissmall");
      this.addOctalMapping("223", "Igravesmall");
      this.addOctalMapping("151", "Ismall");
      this.addOctalMapping("152", "Jsmall");
      this.addOctalMapping("153", "Ksmall");
      this.addOctalMapping("302", "Lslashsmall");
      this.addOctalMapping("154", "Lsmall");
      this.addOctalMapping("364", "Macronsmall");
      this.addOctalMapping("155", "Msmall");
      this.addOctalMapping("156", "Nsmall");
      this.addOctalMapping("226", "Ntildesmall");
      this.addOctalMapping("317", "OEsmall");
      this.addOctalMapping("227", "Oacutesmall");
      this.addOctalMapping("231", "Ocircumflexsmall");
      this.addOctalMapping("232", "Odieresissmall");
      this.addOctalMapping("362", "Ogoneksmall");
      this.addOctalMapping("230", "Ogravesmall");
      this.addOctalMapping("277", "Oslashsmall");
      this.addOctalMapping("157", "Osmall");
      this.addOctalMapping("233", "Otildesmall");
      this.addOctalMapping("160", "Psmall");
      this.addOctalMapping("161", "Qsmall");
      this.addOctalMapping("373", "Ringsmall");
      this.addOctalMapping("162", "Rsmall");
      this.addOctalMapping("247", "Scaronsmall");
      this.addOctalMapping("163", "Ssmall");
      this.addOctalMapping("271", "Thornsmall");
      this.addOctalMapping("176", "Tildesmall");
      this.addOctalMapping("164", "Tsmall");
      this.addOctalMapping("234", "Uacutesmall");
      this.addOctalMapping("236", "Ucircumflexsmall");
      this.addOctalMapping("237", "Udieresissmall");
      this.addOctalMapping("235", "Ugravesmall");
      this.addOctalMapping("165", "Usmall");
      this.addOctalMapping("166", "Vsmall");
      this.addOctalMapping("167", "Wsmall");
      this.addOctalMapping("170", "Xsmall");
      this.addOctalMapping("264", "Yacutesmall");
      this.addOctalMapping("330", "Ydieresissmall");
      this.addOctalMapping("171", "Ysmall");
      this.addOctalMapping("275", "Zcaronsmall");
      this.addOctalMapping("172", "Zsmall");
      this.addOctalMapping("046", "ampersandsmall");
      this.addOctalMapping("201", "asuperior");
      this.addOctalMapping("365", "bsuperior");
      this.addOctalMapping("251", "centinferior");
      this.addOctalMapping("043", "centoldstyle");
      this.addOctalMapping("202", "centsuperior");
      // Some plain glyph names such as colon, comma, period, hyphen and space share the encoding
      // with the expert glyphs.
      this.addOctalMapping("072", "colon");
      this.addOctalMapping("173", "colonmonetary");
      this.addOctalMapping("054", "comma");
      this.addOctalMapping("262", "commainferior");
      this.addOctalMapping("370", "commasuperior");
      this.addOctalMapping("266", "dollarinferior");
      this.addOctalMapping("044", "dollaroldstyle");
      this.addOctalMapping("045", "dollarsuperior");
      this.addOctalMapping("353", "dsuperior");
      this.addOctalMapping("245", "eightinferior");
      this.addOctalMapping("070", "eightoldstyle");
      this.addOctalMapping("241", "eightsuperior");
      this.addOctalMapping("344", "esuperior");
      this.addOctalMapping("326", "exclamdownsmall");
      this.addOctalMapping("041", "exclamsmall");
      this.addOctalMapping("126", "ff");
      this.addOctalMapping("131", "ffi");
      this.addOctalMapping("132", "ffl");
      this.addOctalMapping("127", "fi");
      this.addOctalMapping("320", "figuredash");
      this.addOctalMapping("114", "fiveeighths");
      this.addOctalMapping("260", "fiveinferior");
      this.addOctalMapping("065", "fiveoldstyle");
      this.addOctalMapping("336", "fivesuperior");
      this.addOctalMapping("130", "fl");
      this.addOctalMapping("242", "fourinferior");
      this.addOctalMapping("064", "fouroldstyle");
      this.addOctalMapping("335", "foursuperior");
      this.addOctalMapping("057", "fraction");
      this.addOctalMapping("055", "hyphen");
      this.addOctalMapping("137", "hypheninferior");
      this.addOctalMapping("321", "hyphensuperior");
      this.addOctalMapping("351", "isuperior");
      this.addOctalMapping("361", "lsuperior");
      this.addOctalMapping("367", "msuperior");
      this.addOctalMapping("273", "nineinferior");
      this.addOctalMapping("071", "nineoldstyle");
      this.addOctalMapping("341", "ninesuperior");
      this.addOctalMapping("366", "nsuperior");
      this.addOctalMapping("053", "onedotenleader");
      this.addOctalMapping("112", "oneeighth");
      this.addOctalMapping("174", "onefitted");
      this.addOctalMapping("110", "onehalf");
      this.addOctalMapping("301", "oneinferior");
      this.addOctalMapping("061", "oneoldstyle");
      this.addOctalMapping("107", "onequarter");
      this.addOctalMapping("332", "onesuperior");
      this.addOctalMapping("116", "onethird");
      this.addOctalMapping("257", "osuperior");
      this.addOctalMapping("133", "parenleftinferior");
      this.addOctalMapping("050", "parenleftsuperior");
      this.addOctalMapping("135", "parenrightinferior");
      this.addOctalMapping("051", "parenrightsuperior");
      this.addOctalMapping("056", "period");
      this.addOctalMapping("263", "periodinferior");
      this.addOctalMapping("371", "periodsuperior");
      this.addOctalMapping("300", "questiondownsmall");
      this.addOctalMapping("077", "questionsmall");
      this.addOctalMapping("345", "rsuperior");
      this.addOctalMapping("175", "rupiah");
      this.addOctalMapping("073", "semicolon");
      this.addOctalMapping("115", "seveneighths");
      this.addOctalMapping("246", "seveninferior");
      this.addOctalMapping("067", "sevenoldstyle");
      this.addOctalMapping("340", "sevensuperior");
      this.addOctalMapping("244", "sixinferior");
      this.addOctalMapping("066", "sixoldstyle");
      this.addOctalMapping("337", "sixsuperior");
      // Octal 040 is code 32, the ordinary space position.
      this.addOctalMapping("040", "space");
      this.addOctalMapping("352", "ssuperior");
      this.addOctalMapping("113", "threeeighths");
      this.addOctalMapping("243", "threeinferior");
      this.addOctalMapping("063", "threeoldstyle");
      this.addOctalMapping("111", "threequarters");
      this.addOctalMapping("075", "threequartersemdash");
      this.addOctalMapping("334", "threesuperior");
      this.addOctalMapping("346", "tsuperior");
      this.addOctalMapping("052", "twodotenleader");
      this.addOctalMapping("252", "twoinferior");
      this.addOctalMapping("062", "twooldstyle");
      this.addOctalMapping("333", "twosuperior");
      this.addOctalMapping("117", "twothirds");
      this.addOctalMapping("274", "zeroinferior");
      this.addOctalMapping("060", "zerooldstyle");
      // Codes never added here return ".notdef" from nameForCode, and names never added return 0
      // from getCode.
      this.addOctalMapping("342", "zerosuperior");
   }
}
