/*
 * Turns 24-bit RGB colours into one-byte palette indices and copies a block of one-byte pixels
 * straight out of the image. mapIndex cuts each channel into one of 11 levels with findLevel and
 * THRESHOLDS, then reads the index from LEVEL_CUBE, an 11 by 11 by 11 table built from the 121 ROW
 * arrays. writePixel stores such an index as a single byte. transferBytes reads the image's byte
 * data buffer directly, starting at originX and originY, and lays blockHeight rows of blockWidth
 * bytes into the target with rowSkip bytes between rows.
 */
package app.forms.imaging.internal.engine.pixels;

import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import app.forms.imaging.codec.internal.core.options.CodecConfig;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.ByteStream;
import java.awt.image.DataBufferByte;

/**
 * Provides the per-pixel and per-block hooks of AbstractImageEncoder. No method here writes to the
 * static tables, so every instance shares them and holds no colour state of its own.
 */
public class DitherEncoder extends AbstractImageEncoder {
   /**
    * Lower bounds of the 11 channel levels: level n covers THRESHOLDS[n] up to one below
    * THRESHOLDS[n + 1], and level 10 covers 224..255. The first three levels are 32, 48 and 32
    * wide, then levels 3 to 9 are 16 wide each, so dark values fall into fewer, broader levels.
    * The array must stay ascending and hold exactly 11 values, because findLevel stops at the
    * first larger entry and caps its result at 10.
    */
   private static final int[] THRESHOLDS = new int[]{0, 32, 80, 112, 128, 144, 160, 176, 192, 208, 224};
   /**
    * ROW_1 to ROW_121 are the innermost rows of LEVEL_CUBE, eleven per table, and each row is
    * indexed by the blue level. Every entry lies in 0..254, so it fits the single byte that
    * writePixel emits. Many neighbouring rows and columns repeat the same entries, so different
    * colours often map to the same index.
    */
   private static final int[] ROW_1 = new int[]{0, 41, 42, 4, 4, 43, 43, 44, 44, 44, 12};
   private static final int[] ROW_2 = new int[]{46, 47, 48, 48, 49, 49, 49, 50, 50, 50, 51};
   private static final int[] ROW_3 = new int[]{52, 53, 54, 54, 55, 55, 55, 56, 56, 56, 57};
   private static final int[] ROW_4 = new int[]{2, 53, 54, 6, 6, 55, 55, 56, 56, 56, 57};
   private static final int[] ROW_5 = new int[]{2, 59, 60, 6, 6, 61, 61, 62, 62, 62, 63};
   private static final int[] ROW_6 = new int[]{58, 59, 60, 60, 61, 61, 61, 62, 62, 62, 63};
   private static final int[] ROW_7 = new int[]{58, 59, 60, 60, 61, 61, 61, 62, 62, 62, 63};
   private static final int[] ROW_8 = new int[]{64, 65, 66, 66, 67, 67, 67, 68, 68, 68, 69};
   private static final int[] ROW_9 = new int[]{64, 65, 66, 66, 67, 67, 67, 68, 68, 68, 69};
   private static final int[] ROW_10 = new int[]{64, 65, 66, 66, 67, 67, 67, 68, 68, 68, 69};
   private static final int[] ROW_11 = new int[]{10, 71, 72, 72, 73, 73, 73, 74, 74, 74, 14};
   private static final int[] ROW_12 = new int[]{76, 77, 78, 78, 79, 79, 79, 80, 80, 80, 81};
   private static final int[] ROW_13 = new int[]{82, 83, 84, 84, 85, 85, 85, 86, 86, 86, 87};
   private static final int[] ROW_14 = new int[]{88, 89, 90, 90, 91, 91, 91, 92, 92, 92, 93};
   private static final int[] ROW_15 = new int[]{88, 89, 90, 90, 91, 91, 91, 92, 92, 92, 93};
   private static final int[] ROW_16 = new int[]{94, 95, 96, 96, 97, 97, 97, 98, 98, 98, 99};
   private static final int[] ROW_17 = new int[]{94, 95, 96, 96, 97, 97, 97, 98, 98, 98, 99};
   private static final int[] ROW_18 = new int[]{94, 95, 96, 96, 97, 97, 97, 98, 98, 98, 99};
   private static final int[] ROW_19 = new int[]{100, 101, 102, 102, 103, 103, 103, 104, 104, 104, 105};
   private static final int[] ROW_20 = new int[]{100, 101, 102, 102, 103, 103, 103, 104, 104, 104, 105};
   private static final int[] ROW_21 = new int[]{100, 101, 102, 102, 103, 103, 103, 104, 104, 104, 105};
   private static final int[] ROW_22 = new int[]{106, 107, 108, 108, 109, 109, 109, 110, 110, 110, 111};
   private static final int[] ROW_23 = new int[]{112, 113, 114, 114, 115, 115, 115, 116, 116, 116, 117};
   private static final int[] ROW_24 = new int[]{118, 119, 120, 120, 121, 121, 121, 122, 122, 122, 123};
   private static final int[] ROW_25 = new int[]{124, 125, 126, 126, 127, 127, 127, 128, 128, 128, 129};
   private static final int[] ROW_26 = new int[]{124, 125, 126, 126, 127, 127, 127, 128, 128, 128, 129};
   private static final int[] ROW_27 = new int[]{130, 131, 132, 132, 133, 133, 133, 134, 134, 134, 135};
   private static final int[] ROW_28 = new int[]{130, 131, 132, 132, 133, 133, 133, 134, 134, 134, 135};
   private static final int[] ROW_29 = new int[]{130, 131, 132, 132, 133, 133, 133, 134, 134, 134, 135};
   private static final int[] ROW_30 = new int[]{136, 137, 138, 138, 139, 139, 139, 140, 140, 140, 141};
   private static final int[] ROW_31 = new int[]{136, 137, 138, 138, 139, 139, 139, 140, 140, 140, 141};
   private static final int[] ROW_32 = new int[]{136, 137, 138, 138, 139, 139, 139, 140, 140, 140, 141};
   private static final int[] ROW_33 = new int[]{142, 143, 144, 144, 145, 145, 145, 146, 146, 146, 147};
   private static final int[] ROW_34 = new int[]{1, 113, 114, 5, 5, 115, 115, 116, 116, 116, 117};
   private static final int[] ROW_35 = new int[]{118, 119, 120, 120, 121, 121, 121, 122, 122, 122, 123};
   private static final int[] ROW_36 = new int[]{124, 125, 126, 126, 127, 127, 127, 128, 128, 128, 129};
   private static final int[] ROW_37 = new int[]{3, 125, 126, 7, 7, 127, 127, 128, 128, 128, 129};
   private static final int[] ROW_38 = new int[]{3, 131, 132, 7, 7, 133, 133, 134, 134, 134, 135};
   private static final int[] ROW_39 = new int[]{130, 131, 132, 132, 133, 133, 133, 134, 134, 134, 135};
   private static final int[] ROW_40 = new int[]{130, 131, 132, 132, 133, 133, 133, 134, 134, 134, 135};
   private static final int[] ROW_41 = new int[]{136, 137, 138, 138, 139, 139, 139, 140, 140, 140, 141};
   private static final int[] ROW_42 = new int[]{136, 137, 138, 138, 139, 139, 139, 140, 140, 140, 141};
   private static final int[] ROW_43 = new int[]{136, 137, 138, 138, 139, 139, 139, 140, 140, 140, 141};
   private static final int[] ROW_44 = new int[]{142, 143, 144, 144, 145, 145, 145, 146, 146, 146, 147};
   private static final int[] ROW_45 = new int[]{1, 149, 150, 5, 5, 151, 151, 152, 152, 152, 153};
   private static final int[] ROW_46 = new int[]{154, 155, 156, 156, 157, 157, 157, 158, 158, 158, 159};
   private static final int[] ROW_47 = new int[]{160, 161, 162, 162, 163, 163, 163, 164, 164, 164, 165};
   private static final int[] ROW_48 = new int[]{3, 161, 162, 7, 7, 163, 163, 164, 164, 164, 165};
   private static final int[] ROW_49 = new int[]{3, 167, 168, 7, 7, 169, 169, 170, 170, 170, 171};
   private static final int[] ROW_50 = new int[]{166, 167, 168, 168, 169, 169, 169, 170, 170, 170, 171};
   private static final int[] ROW_51 = new int[]{166, 167, 168, 168, 169, 169, 169, 170, 170, 170, 171};
   private static final int[] ROW_52 = new int[]{172, 173, 174, 174, 175, 175, 175, 176, 176, 176, 177};
   private static final int[] ROW_53 = new int[]{172, 173, 174, 174, 175, 175, 175, 176, 176, 176, 177};
   private static final int[] ROW_54 = new int[]{172, 173, 174, 174, 175, 175, 175, 176, 176, 176, 177};
   private static final int[] ROW_55 = new int[]{178, 179, 180, 180, 181, 181, 181, 182, 182, 182, 183};
   private static final int[] ROW_56 = new int[]{148, 149, 150, 150, 151, 151, 151, 152, 152, 152, 153};
   private static final int[] ROW_57 = new int[]{154, 155, 156, 156, 157, 157, 157, 158, 158, 158, 159};
   private static final int[] ROW_58 = new int[]{160, 161, 162, 162, 163, 163, 163, 164, 164, 164, 165};
   private static final int[] ROW_59 = new int[]{160, 161, 162, 162, 163, 163, 163, 164, 164, 164, 165};
   private static final int[] ROW_60 = new int[]{166, 167, 168, 168, 169, 169, 169, 170, 170, 170, 171};
   private static final int[] ROW_61 = new int[]{166, 167, 168, 168, 169, 169, 169, 170, 170, 170, 171};
   private static final int[] ROW_62 = new int[]{166, 167, 168, 168, 169, 169, 169, 170, 170, 170, 171};
   private static final int[] ROW_63 = new int[]{172, 173, 174, 174, 175, 175, 175, 176, 176, 176, 177};
   private static final int[] ROW_64 = new int[]{172, 173, 174, 174, 175, 175, 175, 176, 176, 176, 177};
   private static final int[] ROW_65 = new int[]{172, 173, 174, 174, 175, 175, 175, 176, 176, 176, 177};
   private static final int[] ROW_66 = new int[]{178, 179, 180, 180, 181, 181, 181, 182, 182, 182, 183};
   private static final int[] ROW_67 = new int[]{148, 149, 150, 150, 151, 151, 151, 152, 152, 152, 153};
   private static final int[] ROW_68 = new int[]{154, 155, 156, 156, 157, 157, 157, 158, 158, 158, 159};
   private static final int[] ROW_69 = new int[]{160, 161, 162, 162, 163, 163, 163, 164, 164, 164, 165};
   private static final int[] ROW_70 = new int[]{160, 161, 162, 162, 163, 163, 163, 164, 164, 164, 165};
   private static final int[] ROW_71 = new int[]{166, 167, 168, 168, 169, 169, 169, 170, 170, 170, 171};
   private static final int[] ROW_72 = new int[]{166, 167, 168, 168, 169, 169, 169, 170, 170, 170, 171};
   private static final int[] ROW_73 = new int[]{166, 167, 168, 168, 169, 169, 169, 170, 170, 170, 171};
   private static final int[] ROW_74 = new int[]{172, 173, 174, 174, 175, 175, 175, 8, 176, 176, 177};
   private static final int[] ROW_75 = new int[]{172, 173, 174, 174, 175, 175, 175, 176, 176, 176, 177};
   private static final int[] ROW_76 = new int[]{172, 173, 174, 174, 175, 175, 175, 176, 176, 176, 177};
   private static final int[] ROW_77 = new int[]{178, 179, 180, 180, 181, 181, 181, 182, 182, 182, 183};
   private static final int[] ROW_78 = new int[]{184, 185, 186, 186, 187, 187, 187, 188, 188, 188, 189};
   private static final int[] ROW_79 = new int[]{190, 191, 192, 192, 193, 193, 193, 194, 194, 194, 195};
   private static final int[] ROW_80 = new int[]{196, 197, 198, 198, 199, 199, 199, 200, 200, 200, 201};
   private static final int[] ROW_81 = new int[]{196, 197, 198, 198, 199, 199, 199, 200, 200, 200, 201};
   private static final int[] ROW_82 = new int[]{202, 203, 204, 204, 205, 205, 205, 206, 206, 206, 207};
   private static final int[] ROW_83 = new int[]{202, 203, 204, 204, 205, 205, 205, 206, 206, 206, 207};
   private static final int[] ROW_84 = new int[]{202, 203, 204, 204, 205, 205, 205, 8, 206, 206, 207};
   private static final int[] ROW_85 = new int[]{208, 209, 210, 210, 211, 211, 8, 8, 8, 212, 213};
   private static final int[] ROW_86 = new int[]{208, 209, 210, 210, 211, 211, 211, 8, 212, 212, 213};
   private static final int[] ROW_87 = new int[]{208, 209, 210, 210, 211, 211, 211, 212, 212, 212, 213};
   private static final int[] ROW_88 = new int[]{214, 215, 216, 216, 217, 217, 217, 218, 218, 218, 219};
   private static final int[] ROW_89 = new int[]{184, 185, 186, 186, 187, 187, 187, 188, 188, 188, 189};
   private static final int[] ROW_90 = new int[]{190, 191, 192, 192, 193, 193, 193, 194, 194, 194, 195};
   private static final int[] ROW_91 = new int[]{196, 197, 198, 198, 199, 199, 199, 200, 200, 200, 201};
   private static final int[] ROW_92 = new int[]{196, 197, 198, 198, 199, 199, 199, 200, 200, 200, 201};
   private static final int[] ROW_93 = new int[]{202, 203, 204, 204, 205, 205, 205, 206, 206, 206, 207};
   private static final int[] ROW_94 = new int[]{202, 203, 204, 204, 205, 205, 205, 206, 206, 206, 207};
   private static final int[] ROW_95 = new int[]{202, 203, 204, 204, 205, 205, 205, 206, 206, 206, 207};
   private static final int[] ROW_96 = new int[]{208, 209, 210, 210, 211, 211, 211, 8, 212, 212, 213};
   private static final int[] ROW_97 = new int[]{208, 209, 210, 210, 211, 211, 211, 212, 212, 212, 213};
   private static final int[] ROW_98 = new int[]{208, 209, 210, 210, 211, 211, 211, 212, 212, 212, 213};
   private static final int[] ROW_99 = new int[]{214, 215, 216, 216, 217, 217, 217, 218, 218, 218, 219};
   private static final int[] ROW_100 = new int[]{184, 185, 186, 186, 187, 187, 187, 188, 188, 188, 189};
   private static final int[] ROW_101 = new int[]{190, 191, 192, 192, 193, 193, 193, 194, 194, 194, 195};
   private static final int[] ROW_102 = new int[]{196, 197, 198, 198, 199, 199, 199, 200, 200, 200, 201};
   private static final int[] ROW_103 = new int[]{196, 197, 198, 198, 199, 199, 199, 200, 200, 200, 201};
   private static final int[] ROW_104 = new int[]{202, 203, 204, 204, 205, 205, 205, 206, 206, 206, 207};
   private static final int[] ROW_105 = new int[]{202, 203, 204, 204, 205, 205, 205, 206, 206, 206, 207};
   private static final int[] ROW_106 = new int[]{202, 203, 204, 204, 205, 205, 205, 206, 206, 206, 207};
   private static final int[] ROW_107 = new int[]{208, 209, 210, 210, 211, 211, 211, 212, 212, 212, 213};
   private static final int[] ROW_108 = new int[]{208, 209, 210, 210, 211, 211, 211, 212, 212, 212, 213};
   private static final int[] ROW_109 = new int[]{208, 209, 210, 210, 211, 211, 211, 212, 212, 212, 213};
   private static final int[] ROW_110 = new int[]{214, 215, 216, 216, 217, 217, 217, 218, 218, 218, 219};
   private static final int[] ROW_111 = new int[]{9, 221, 222, 222, 223, 223, 223, 224, 224, 224, 13};
   private static final int[] ROW_112 = new int[]{226, 227, 228, 228, 229, 229, 229, 230, 230, 230, 231};
   private static final int[] ROW_113 = new int[]{232, 233, 234, 234, 235, 235, 235, 236, 236, 236, 237};
   private static final int[] ROW_114 = new int[]{232, 233, 234, 234, 235, 235, 235, 236, 236, 236, 237};
   private static final int[] ROW_115 = new int[]{238, 239, 240, 240, 241, 241, 241, 242, 242, 242, 243};
   private static final int[] ROW_116 = new int[]{238, 239, 240, 240, 241, 241, 241, 242, 242, 242, 243};
   private static final int[] ROW_117 = new int[]{238, 239, 240, 240, 241, 241, 241, 242, 242, 242, 243};
   private static final int[] ROW_118 = new int[]{244, 245, 246, 246, 247, 247, 247, 248, 248, 248, 249};
   private static final int[] ROW_119 = new int[]{244, 245, 246, 246, 247, 247, 247, 248, 248, 248, 249};
   private static final int[] ROW_120 = new int[]{244, 245, 246, 246, 247, 247, 247, 248, 248, 248, 249};
   private static final int[] ROW_121 = new int[]{11, 251, 252, 252, 253, 253, 253, 254, 254, 254, 15};
   /**
    * Each LEVEL_TABLE groups eleven consecutive rows and is indexed by the green level, so
    * LEVEL_TABLE_A[g] is ROW_(g+1) and LEVEL_TABLE_K[g] is ROW_(g+111).
    */
   private static final int[][] LEVEL_TABLE_A = new int[][]{
      ROW_1, ROW_2, ROW_3, ROW_4, ROW_5, ROW_6, ROW_7, ROW_8, ROW_9, ROW_10, ROW_11
   };
   private static final int[][] LEVEL_TABLE_B = new int[][]{
      ROW_12, ROW_13, ROW_14, ROW_15, ROW_16, ROW_17, ROW_18, ROW_19, ROW_20, ROW_21, ROW_22
   };
   private static final int[][] LEVEL_TABLE_C = new int[][]{
      ROW_23, ROW_24, ROW_25, ROW_26, ROW_27, ROW_28, ROW_29, ROW_30, ROW_31, ROW_32, ROW_33
   };
   private static final int[][] LEVEL_TABLE_D = new int[][]{
      ROW_34, ROW_35, ROW_36, ROW_37, ROW_38, ROW_39, ROW_40, ROW_41, ROW_42, ROW_43, ROW_44
   };
   private static final int[][] LEVEL_TABLE_E = new int[][]{
      ROW_45, ROW_46, ROW_47, ROW_48, ROW_49, ROW_50, ROW_51, ROW_52, ROW_53, ROW_54, ROW_55
   };
   private static final int[][] LEVEL_TABLE_F = new int[][]{
      ROW_56, ROW_57, ROW_58, ROW_59, ROW_60, ROW_61, ROW_62, ROW_63, ROW_64, ROW_65, ROW_66
   };
   private static final int[][] LEVEL_TABLE_G = new int[][]{
      ROW_67, ROW_68, ROW_69, ROW_70, ROW_71, ROW_72, ROW_73, ROW_74, ROW_75, ROW_76, ROW_77
   };
   private static final int[][] LEVEL_TABLE_H = new int[][]{
      ROW_78, ROW_79, ROW_80, ROW_81, ROW_82, ROW_83, ROW_84, ROW_85, ROW_86, ROW_87, ROW_88
   };
   private static final int[][] LEVEL_TABLE_I = new int[][]{
      ROW_89, ROW_90, ROW_91, ROW_92, ROW_93, ROW_94, ROW_95, ROW_96, ROW_97, ROW_98, ROW_99
   };
   private static final int[][] LEVEL_TABLE_J = new int[][]{
      ROW_100, ROW_101, ROW_102, ROW_103, ROW_104, ROW_105, ROW_106, ROW_107, ROW_108, ROW_109, ROW_110
   };
   private static final int[][] LEVEL_TABLE_K = new int[][]{
      ROW_111, ROW_112, ROW_113, ROW_114, ROW_115, ROW_116, ROW_117, ROW_118, ROW_119, ROW_120, ROW_121
   };
   /**
    * Indexed as [red level][green level][blue level]. Each dimension must keep exactly 11 entries,
    * because findLevel can return any value from 0 to 10 and a shorter table would throw
    * ArrayIndexOutOfBoundsException inside mapIndex.
    */
   private static final int[][][] LEVEL_CUBE = new int[][][]{
      LEVEL_TABLE_A,
      LEVEL_TABLE_B,
      LEVEL_TABLE_C,
      LEVEL_TABLE_D,
      LEVEL_TABLE_E,
      LEVEL_TABLE_F,
      LEVEL_TABLE_G,
      LEVEL_TABLE_H,
      LEVEL_TABLE_I,
      LEVEL_TABLE_J,
      LEVEL_TABLE_K
   };

   /**
    * The image, data buffer and block fields that transferBytes reads are inherited rather than
    * declared here, so this constructor only passes the bitmap and codec settings upward.
    */
   public DitherEncoder(BufferedBitmap bitmap, CodecConfig config) {
      super(bitmap, config);
   }

   // Index of the last threshold not above the channel value (0..10).
   private static int findLevel(int value) {
      // Scans upward until a threshold exceeds the value, then steps back one. For 100 the loop
      // passes 0, 32 and 80, stops at 112 with level 3 and returns 2; for 31 it stops at 32 with
      // level 1 and returns 0.
      int level = 0;

      while (true) {
         // Stopping at 11 keeps the next check from reading past the end of THRESHOLDS. Every
         // value from 224 to 255 reaches this branch and gets level 10.
         if (level >= 11) {
            level = 10;
            break;
         }

         // A negative value would fail at index 0 and return -1, which LEVEL_CUBE cannot index.
         // mapIndex masks every channel to 0..255 first, so this case does not arise from it.
         if (value < THRESHOLDS[level]) {
            level--;
            break;
         }

         level++;
      }

      return level;
   }

   @Override
   protected final void writePixel(int pixel, ByteStream out) {
      // Only the low 8 bits of pixel are kept. An index from mapIndex, at most 254, keeps its full
      // value, though entries of 128 and above become negative Java bytes with the same bit
      // pattern.
      out.writeByte((byte)pixel);
   }

   // Quantizes each RGB channel and looks the palette index up in the level cube.
   @Override
   protected final int mapIndex(int rgb) {
      // Shifting and masking with 255 takes red from bits 16-23, green from bits 8-15 and blue
      // from bits 0-7. Any alpha byte in bits 24-31 is dropped and does not affect the index.
      int redLevel = findLevel(rgb >> 16 & 255);
      int greenLevel = findLevel(rgb >> 8 & 255);
      int blueLevel = findLevel(rgb & 255);
      // For rgb 0x64FFE0, red 100 gives level 2, green 255 gives level 10 and blue 224 gives level
      // 10. The lookup is LEVEL_CUBE[2][10][10], the last entry of ROW_33, which is 147.
      return LEVEL_CUBE[redLevel][greenLevel][blueLevel];
   }

   @Override
   protected final void transferBytes(byte[] target) {
      // The cast throws ClassCastException unless the image is backed by a DataBufferByte. getData
      // returns the bank-0 array, so the copy reads the pixel bytes directly instead of going
      // through the raster API.
      byte[] data = ((DataBufferByte)this.getDataBuffer()).getData();
      int width = this.getImage().getWidth();
      // Each copied row is blockWidth bytes, one byte per pixel. If originX plus blockWidth
      // exceeds width, a row picks up bytes from the start of the next scanline, because nothing
      // here clips to the image.
      int rowLength = this.blockWidth;
      // The source starts originY rows down, at column originX. Each source row is taken to be width
      // bytes long, so the image must use one byte per pixel with no scanline padding.
      int sourceOffset = this.originX + this.originY * width;
      int targetOffset = 0;

      // Copies blockHeight rows of rowLength bytes each. The target gets rowSkip extra bytes after each
      // row, so it needs at least blockHeight * (rowLength + padding) bytes, minus the final padding.
      for (int row = 0; row < this.blockHeight; row++) {
         // System.arraycopy throws IndexOutOfBoundsException if the last source row ends past data
         // or the last target row ends past target.
         System.arraycopy(data, sourceOffset, target, targetOffset, rowLength);
         // Advancing by width moves down one scanline to the same column. For width 100, originX
         // 10 and originY 2, sourceOffset starts at 210 and then moves to 310, 410 and so on.
         sourceOffset += width;
         // With blockWidth 8 and rowSkip 4, rows land at target offsets 0, 12 and 24. The 4 bytes
         // after each row are never written and keep whatever target already held.
         targetOffset += this.rowSkip + rowLength;
      }
   }
}
