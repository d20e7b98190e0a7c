/*
 * Builds the Symbol font's code-to-glyph-name table by walking two space-separated name lists,
 * each starting at a fixed code and taking one code per token. The constructor passes each code
 * and name pair to addMapping, so the table is complete once construction returns.
 */
package font.encoding;

/**
 * The built-in encoding of the Symbol font (CodeRangeTable.typeFor(5)): Greek letters,
 * mathematical signs, arrows and bracket pieces at the codes the standard Symbol font gives them.
 */
public class BlockCopier extends GlyphEncoding {
   // Glyph names for codes 32 to 126, one per code.
   private static final String LOW = "space exclam universal numbersign existential percent ampersand suchthat"
         + " parenleft parenright asteriskmath plus comma minus period slash zero one two three four five six seven"
         + " eight nine colon semicolon less equal greater question congruent Alpha Beta Chi Delta Epsilon Phi Gamma"
         + " Eta Iota theta1 Kappa Lambda Mu Nu Omicron Pi Theta Rho Sigma Tau Upsilon sigma1 Omega Xi Psi Zeta"
         + " bracketleft therefore bracketright perpendicular underscore radicalex alpha beta chi delta epsilon phi"
         + " gamma eta iota phi1 kappa lambda mu nu omicron pi theta rho sigma tau upsilon omega1 omega xi psi zeta"
         + " braceleft bar braceright similar";
   // Glyph names for codes 160 to 254; "-" marks the unused code 240.
   private static final String HIGH = "Euro Upsilon1 minute lessequal fraction infinity florin club diamond heart"
         + " spade arrowboth arrowleft arrowup arrowright arrowdown degree plusminus second greaterequal multiply"
         + " proportional partialdiff bullet divide notequal equivalence approxequal ellipsis arrowvertex arrowhorizex"
         + " carriagereturn aleph Ifraktur Rfraktur weierstrass circlemultiply circleplus emptyset intersection union"
         + " propersuperset reflexsuperset notsubset propersubset reflexsubset element notelement angle gradient"
         + " registerserif copyrightserif trademarkserif product radical dotmath logicalnot logicaland logicalor"
         + " arrowdblboth arrowdblleft arrowdblup arrowdblright arrowdbldown lozenge angleleft registersans"
         + " copyrightsans trademarksans summation parenlefttp parenleftex parenleftbt bracketlefttp bracketleftex"
         + " bracketleftbt bracelefttp braceleftmid braceleftbt braceex - angleright integral integraltp integralex"
         + " integralbt parenrighttp parenrightex parenrightbt bracketrighttp bracketrightex bracketrightbt"
         + " bracerighttp bracerightmid bracerightbt";

   public BlockCopier() {
      // With LOW at 32 to 126 and HIGH at 160 to 254, codes 0 to 31, 127 to 159 and 255 get no
      // mapping.
      addRun(32, LOW);
      addRun(160, HIGH);
   }

   /**
    * Gives the names consecutive codes in order, starting at firstCode; with firstCode 160, "Euro"
    * gets 160 and "Upsilon1" gets 161.
    */
   private void addRun(int firstCode, String names) {
      int code = firstCode;
      // Tokens must be split by single spaces: an extra space yields an empty token, which would
      // be mapped and shift every later code by one.
      for (String name : names.split(" ")) {
         // A "-" token is skipped but still advances the code, so later names keep their
         // positions; in HIGH it leaves 240 unmapped and "angleright" lands on 241.
         if (!"-".equals(name)) {
            this.addMapping(code, name);
         }
         code++;
      }
   }
}
