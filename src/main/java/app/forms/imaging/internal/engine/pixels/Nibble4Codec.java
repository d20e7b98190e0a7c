/*
 * Turns each RGB pixel into a 4-bit code and lays out tile bytes at two pixels per byte. mapIndex
 * takes the three 8-bit channels of a pixel and runs each through findLevelIndex against
 * levelThresholds to get a level. It uses the three levels as indices into patternCube to pick the
 * code, and writePixel hands that code to the stream built by createStream. transferBytes takes a
 * separate path: for a tile that starts on an even column, it copies the image's already-packed
 * bytes straight into the output row by row, and it passes odd starting columns to a row walker.
 * The inherited tile fields originX, originY, blockWidth, blockHeight and rowSkip are read by
 * createStream and transferBytes, so they must hold the current tile before either runs.
 */
package app.forms.imaging.internal.engine.pixels;

import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import app.forms.imaging.codec.internal.core.options.CodecConfig;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.ByteStream;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.NibbleStream;

import java.awt.image.DataBufferByte;
import java.awt.image.WritableRaster;

/**
 * 4 位压缩码编码类。
 * <pre>
 * 按阈值将 RGB 各分量量化为 13 级，再经 13×13×13 查找表得到 4 位编码；
 * 每字节存放两个像素。
 * </pre>
 */
public class Nibble4Codec extends AbstractImageEncoder {

    /**
     * Ascending lower bounds of the 13 channel bands. The first band covers 0 to 63, each later
     * band is 16 wide (64 to 79, 80 to 95 and so on), and the last covers 240 to 255. The array
     * must stay sorted and start at 0 for findLevelIndex to return 0 to 12. Its length must also
     * match each dimension of patternCube, or a high level would index past the table.
     */
    private static final int[] levelThresholds = {
            0, 64, 80, 96, 112, 128, 144, 160, 176, 192, 208, 224, 240
    };

    /**
     * Each patternNNN row has 13 entries indexed by the blue level (0 to 12), and every entry lies
     * between 0 and 15, so it fits one nibble. pattern001 to pattern013 are the rows for red level
     * 0 at green levels 0 to 12. Each later run of 13 rows moves up one red level.
     */
    private static final int[] pattern001 = {
            0, 4, 4, 4, 4, 4, 4, 4, 4, 12, 12, 12, 12
    };
    private static final int[] pattern002 = {
            2, 6, 6, 6, 6, 6, 6, 6, 6, 12, 12, 12, 12
    };
    private static final int[] pattern003 = {
            2, 6, 6, 6, 6, 6, 6, 6, 6, 6, 12, 12, 12
    };
    private static final int[] pattern004 = {
            2, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 12, 12
    };
    private static final int[] pattern005 = {
            2, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 12
    };
    private static final int[] pattern006 = {
            2, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 14
    };
    private static final int[] pattern007 = {
            2, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 14, 14
    };
    private static final int[] pattern008 = {
            2, 6, 6, 6, 6, 6, 6, 6, 6, 6, 14, 14, 14
    };
    private static final int[] pattern009 = {
            2, 6, 6, 6, 6, 6, 6, 6, 6, 14, 14, 14, 14
    };
    private static final int[] pattern010 = {
            10, 10, 6, 6, 6, 6, 6, 6, 14, 14, 14, 14, 14
    };
    private static final int[] pattern011 = {
            10, 10, 10, 6, 6, 6, 6, 14, 14, 14, 14, 14, 14
    };
    private static final int[] pattern012 = {
            10, 10, 10, 10, 6, 6, 14, 14, 14, 14, 14, 14, 14
    };
    private static final int[] pattern013 = {
            10, 10, 10, 10, 10, 14, 14, 14, 14, 14, 14, 14, 14
    };
    private static final int[] pattern014 = {
            1, 5, 5, 5, 5, 5, 5, 5, 5, 12, 12, 12, 12
    };
    private static final int[] pattern015 = {
            3, 7, 7, 7, 7, 7, 7, 7, 7, 12, 12, 12, 12
    };
    private static final int[] pattern016 = {
            3, 7, 7, 7, 7, 7, 7, 7, 7, 7, 12, 12, 12
    };
    private static final int[] pattern017 = {
            3, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 12, 12
    };
    private static final int[] pattern018 = {
            3, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 12
    };
    private static final int[] pattern019 = {
            3, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 14
    };
    private static final int[] pattern020 = {
            3, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 14, 14
    };
    private static final int[] pattern021 = {
            3, 7, 7, 7, 7, 7, 7, 7, 7, 7, 14, 14, 14
    };
    private static final int[] pattern022 = {
            3, 7, 7, 7, 7, 7, 7, 7, 7, 14, 14, 14, 14
    };
    private static final int[] pattern023 = {
            10, 10, 7, 7, 7, 7, 7, 7, 14, 14, 14, 14, 14
    };
    private static final int[] pattern024 = {
            10, 10, 10, 7, 7, 7, 7, 14, 14, 14, 14, 14, 14
    };
    private static final int[] pattern025 = {
            10, 10, 10, 10, 7, 7, 14, 14, 14, 14, 14, 14, 14
    };
    private static final int[] pattern026 = {
            10, 10, 10, 10, 10, 14, 14, 14, 14, 14, 14, 14, 14
    };
    private static final int[] pattern027 = {
            1, 5, 5, 5, 5, 5, 5, 5, 5, 5, 12, 12, 12
    };
    private static final int[] pattern028 = {
            3, 7, 7, 7, 7, 7, 7, 7, 7, 7, 12, 12, 12
    };
    private static final int[] pattern029 = {
            3, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 12, 12
    };
    private static final int[] pattern030 = {
            3, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 12
    };
    private static final int[] pattern031 = {
            3, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7
    };
    private static final int[] pattern032 = {
            3, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7
    };
    private static final int[] pattern033 = {
            3, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 8
    };
    private static final int[] pattern034 = {
            3, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 8, 14
    };
    private static final int[] pattern035 = {
            3, 7, 7, 7, 7, 7, 7, 7, 7, 7, 8, 14, 14
    };
    private static final int[] pattern036 = {
            3, 7, 7, 7, 7, 7, 7, 7, 7, 8, 14, 14, 14
    };
    private static final int[] pattern037 = {
            10, 10, 7, 7, 7, 7, 7, 7, 8, 14, 14, 14, 14
    };
    private static final int[] pattern038 = {
            10, 10, 10, 7, 7, 7, 7, 8, 14, 14, 14, 14, 14
    };
    private static final int[] pattern039 = {
            10, 10, 10, 10, 7, 7, 8, 14, 14, 14, 14, 14, 14
    };
    private static final int[] pattern040 = {
            1, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 12, 12
    };
    private static final int[] pattern041 = {
            3, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 12, 12
    };
    private static final int[] pattern042 = {
            3, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 12
    };
    private static final int[] pattern043 = {
            3, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7
    };
    private static final int[] pattern044 = {
            3, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7
    };
    private static final int[] pattern045 = {
            3, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 8
    };
    private static final int[] pattern046 = {
            3, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 8, 8
    };
    private static final int[] pattern047 = {
            3, 7, 7, 7, 7, 7, 7, 7, 7, 7, 8, 8, 8
    };
    private static final int[] pattern048 = {
            3, 7, 7, 7, 7, 7, 7, 7, 7, 8, 8, 8, 8
    };
    private static final int[] pattern049 = {
            3, 7, 7, 7, 7, 7, 7, 7, 8, 8, 8, 8, 8
    };
    private static final int[] pattern050 = {
            3, 7, 7, 7, 7, 7, 7, 8, 8, 8, 8, 8, 14
    };
    private static final int[] pattern051 = {
            10, 10, 7, 7, 7, 7, 8, 8, 8, 8, 8, 14, 14
    };
    private static final int[] pattern052 = {
            10, 10, 10, 7, 7, 8, 8, 8, 8, 8, 14, 14, 14
    };
    private static final int[] pattern053 = {
            1, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 12
    };
    private static final int[] pattern054 = {
            3, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 12
    };
    private static final int[] pattern055 = {
            3, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7
    };
    private static final int[] pattern056 = {
            3, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7
    };
    private static final int[] pattern057 = {
            3, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 8
    };
    private static final int[] pattern058 = {
            3, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 8, 8
    };
    private static final int[] pattern059 = {
            3, 7, 7, 7, 7, 7, 7, 7, 7, 7, 8, 8, 8
    };
    private static final int[] pattern060 = {
            3, 7, 7, 7, 7, 7, 7, 7, 7, 8, 8, 8, 8
    };
    private static final int[] pattern061 = {
            3, 7, 7, 7, 7, 7, 7, 7, 8, 8, 8, 8, 8
    };
    private static final int[] pattern062 = {
            3, 7, 7, 7, 7, 7, 7, 8, 8, 8, 8, 8, 8
    };
    private static final int[] pattern063 = {
            3, 7, 7, 7, 7, 7, 8, 8, 8, 8, 8, 8, 8
    };
    private static final int[] pattern064 = {
            3, 7, 7, 7, 7, 8, 8, 8, 8, 8, 8, 8, 8
    };
    private static final int[] pattern065 = {
            10, 10, 7, 7, 8, 8, 8, 8, 8, 8, 8, 8, 8
    };
    private static final int[] pattern066 = {
            1, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 13
    };
    private static final int[] pattern067 = {
            3, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 13
    };
    private static final int[] pattern068 = {
            3, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7
    };
    private static final int[] pattern069 = {
            3, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 8
    };
    private static final int[] pattern070 = {
            3, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 8, 8
    };
    private static final int[] pattern071 = {
            3, 7, 7, 7, 7, 7, 7, 7, 7, 7, 8, 8, 8
    };
    private static final int[] pattern072 = {
            3, 7, 7, 7, 7, 7, 7, 7, 7, 8, 8, 8, 8
    };
    private static final int[] pattern073 = {
            3, 7, 7, 7, 7, 7, 7, 7, 8, 8, 8, 8, 8
    };
    private static final int[] pattern074 = {
            3, 7, 7, 7, 7, 7, 7, 8, 8, 8, 8, 8, 8
    };
    private static final int[] pattern075 = {
            3, 7, 7, 7, 7, 7, 8, 8, 8, 8, 8, 8, 8
    };
    private static final int[] pattern076 = {
            3, 7, 7, 7, 7, 8, 8, 8, 8, 8, 8, 8, 8
    };
    private static final int[] pattern077 = {
            3, 7, 7, 7, 8, 8, 8, 8, 8, 8, 8, 8, 8
    };
    private static final int[] pattern078 = {
            11, 11, 7, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8
    };
    private static final int[] pattern079 = {
            1, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 13, 13
    };
    private static final int[] pattern080 = {
            3, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 13, 13
    };
    private static final int[] pattern081 = {
            3, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 8
    };
    private static final int[] pattern082 = {
            3, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 8, 8
    };
    private static final int[] pattern083 = {
            3, 7, 7, 7, 7, 7, 7, 7, 7, 7, 8, 8, 8
    };
    private static final int[] pattern084 = {
            3, 7, 7, 7, 7, 7, 7, 7, 7, 8, 8, 8, 8
    };
    private static final int[] pattern085 = {
            3, 7, 7, 7, 7, 7, 7, 7, 8, 8, 8, 8, 8
    };
    private static final int[] pattern086 = {
            3, 7, 7, 7, 7, 7, 7, 8, 8, 8, 8, 8, 8
    };
    private static final int[] pattern087 = {
            3, 7, 7, 7, 7, 7, 8, 8, 8, 8, 8, 8, 8
    };
    private static final int[] pattern088 = {
            3, 7, 7, 7, 7, 8, 8, 8, 8, 8, 8, 8, 8
    };
    private static final int[] pattern089 = {
            3, 7, 7, 7, 8, 8, 8, 8, 8, 8, 8, 8, 8
    };
    private static final int[] pattern090 = {
            11, 11, 7, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8
    };
    private static final int[] pattern091 = {
            11, 11, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8
    };
    private static final int[] pattern092 = {
            1, 5, 5, 5, 5, 5, 5, 5, 5, 5, 13, 13, 13
    };
    private static final int[] pattern093 = {
            3, 7, 7, 7, 7, 7, 7, 7, 7, 7, 13, 13, 13
    };
    private static final int[] pattern094 = {
            3, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 8, 13
    };
    private static final int[] pattern095 = {
            3, 7, 7, 7, 7, 7, 7, 7, 7, 7, 8, 8, 8
    };
    private static final int[] pattern096 = {
            3, 7, 7, 7, 7, 7, 7, 7, 7, 8, 8, 8, 8
    };
    private static final int[] pattern097 = {
            3, 7, 7, 7, 7, 7, 7, 7, 8, 8, 8, 8, 8
    };
    private static final int[] pattern098 = {
            3, 7, 7, 7, 7, 7, 7, 8, 8, 8, 8, 8, 8
    };
    private static final int[] pattern099 = {
            3, 7, 7, 7, 7, 7, 8, 8, 8, 8, 8, 8, 8
    };
    private static final int[] pattern100 = {
            3, 7, 7, 7, 7, 8, 8, 8, 8, 8, 8, 8, 8
    };
    private static final int[] pattern101 = {
            3, 7, 7, 7, 8, 8, 8, 8, 8, 8, 8, 8, 8
    };
    private static final int[] pattern102 = {
            11, 11, 7, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8
    };
    private static final int[] pattern103 = {
            11, 11, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8
    };
    private static final int[] pattern104 = {
            11, 11, 11, 8, 8, 8, 8, 8, 8, 8, 8, 8, 15
    };
    private static final int[] pattern105 = {
            1, 5, 5, 5, 5, 5, 5, 5, 5, 13, 13, 13, 13
    };
    private static final int[] pattern106 = {
            3, 7, 7, 7, 7, 7, 7, 7, 7, 13, 13, 13, 13
    };
    private static final int[] pattern107 = {
            3, 7, 7, 7, 7, 7, 7, 7, 7, 7, 8, 13, 13
    };
    private static final int[] pattern108 = {
            3, 7, 7, 7, 7, 7, 7, 7, 7, 8, 8, 8, 8
    };
    private static final int[] pattern109 = {
            3, 7, 7, 7, 7, 7, 7, 7, 8, 8, 8, 8, 8
    };
    private static final int[] pattern110 = {
            3, 7, 7, 7, 7, 7, 7, 8, 8, 8, 8, 8, 8
    };
    private static final int[] pattern111 = {
            3, 7, 7, 7, 7, 7, 8, 8, 8, 8, 8, 8, 8
    };
    private static final int[] pattern112 = {
            3, 7, 7, 7, 7, 8, 8, 8, 8, 8, 8, 8, 8
    };
    private static final int[] pattern113 = {
            3, 7, 7, 7, 8, 8, 8, 8, 8, 8, 8, 8, 8
    };
    private static final int[] pattern114 = {
            11, 11, 7, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8
    };
    private static final int[] pattern115 = {
            11, 11, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8
    };
    private static final int[] pattern116 = {
            11, 11, 11, 8, 8, 8, 8, 8, 8, 8, 8, 8, 15
    };
    private static final int[] pattern117 = {
            11, 11, 11, 8, 8, 8, 8, 8, 8, 8, 8, 15, 15
    };
    private static final int[] pattern118 = {
            9, 9, 5, 5, 5, 5, 5, 5, 13, 13, 13, 13, 13
    };
    private static final int[] pattern119 = {
            9, 9, 7, 7, 7, 7, 7, 7, 13, 13, 13, 13, 13
    };
    private static final int[] pattern120 = {
            3, 7, 7, 7, 7, 7, 7, 7, 7, 8, 13, 13, 13
    };
    private static final int[] pattern121 = {
            3, 7, 7, 7, 7, 7, 7, 7, 8, 8, 8, 8, 8
    };
    private static final int[] pattern122 = {
            3, 7, 7, 7, 7, 7, 7, 8, 8, 8, 8, 8, 8
    };
    private static final int[] pattern123 = {
            3, 7, 7, 7, 7, 7, 8, 8, 8, 8, 8, 8, 8
    };
    private static final int[] pattern124 = {
            3, 7, 7, 7, 7, 8, 8, 8, 8, 8, 8, 8, 8
    };
    private static final int[] pattern125 = {
            3, 7, 7, 7, 8, 8, 8, 8, 8, 8, 8, 8, 8
    };
    private static final int[] pattern126 = {
            11, 11, 7, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8
    };
    private static final int[] pattern127 = {
            11, 11, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8
    };
    private static final int[] pattern128 = {
            11, 11, 11, 8, 8, 8, 8, 8, 8, 8, 8, 8, 15
    };
    private static final int[] pattern129 = {
            11, 11, 11, 8, 8, 8, 8, 8, 8, 8, 8, 15, 15
    };
    private static final int[] pattern130 = {
            11, 11, 11, 8, 8, 8, 8, 8, 8, 8, 15, 15, 15
    };
    private static final int[] pattern131 = {
            9, 9, 9, 5, 5, 5, 5, 13, 13, 13, 13, 13, 13
    };
    private static final int[] pattern132 = {
            9, 9, 9, 7, 7, 7, 7, 13, 13, 13, 13, 13, 13
    };
    private static final int[] pattern133 = {
            9, 9, 7, 7, 7, 7, 7, 7, 8, 13, 13, 13, 13
    };
    private static final int[] pattern134 = {
            3, 7, 7, 7, 7, 7, 7, 8, 8, 8, 8, 8, 13
    };
    private static final int[] pattern135 = {
            3, 7, 7, 7, 7, 7, 8, 8, 8, 8, 8, 8, 8
    };
    private static final int[] pattern136 = {
            3, 7, 7, 7, 7, 8, 8, 8, 8, 8, 8, 8, 8
    };
    private static final int[] pattern137 = {
            3, 7, 7, 7, 8, 8, 8, 8, 8, 8, 8, 8, 8
    };
    private static final int[] pattern138 = {
            11, 11, 7, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8
    };
    private static final int[] pattern139 = {
            11, 11, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8
    };
    private static final int[] pattern140 = {
            11, 11, 11, 8, 8, 8, 8, 8, 8, 8, 8, 8, 15
    };
    private static final int[] pattern141 = {
            11, 11, 11, 8, 8, 8, 8, 8, 8, 8, 8, 15, 15
    };
    private static final int[] pattern142 = {
            11, 11, 11, 8, 8, 8, 8, 8, 8, 8, 15, 15, 15
    };
    private static final int[] pattern143 = {
            11, 11, 11, 11, 8, 8, 8, 8, 8, 15, 15, 15, 15
    };
    private static final int[] pattern144 = {
            9, 9, 9, 9, 5, 5, 13, 13, 13, 13, 13, 13, 13
    };
    private static final int[] pattern145 = {
            9, 9, 9, 9, 7, 7, 13, 13, 13, 13, 13, 13, 13
    };
    private static final int[] pattern146 = {
            9, 9, 9, 7, 7, 7, 7, 8, 13, 13, 13, 13, 13
    };
    private static final int[] pattern147 = {
            9, 9, 7, 7, 7, 7, 8, 8, 8, 8, 8, 13, 13
    };
    private static final int[] pattern148 = {
            3, 7, 7, 7, 7, 8, 8, 8, 8, 8, 8, 8, 8
    };
    private static final int[] pattern149 = {
            3, 7, 7, 7, 8, 8, 8, 8, 8, 8, 8, 8, 8
    };
    private static final int[] pattern150 = {
            11, 11, 7, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8
    };
    private static final int[] pattern151 = {
            11, 11, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8
    };
    private static final int[] pattern152 = {
            11, 11, 11, 8, 8, 8, 8, 8, 8, 8, 8, 8, 15
    };
    private static final int[] pattern153 = {
            11, 11, 11, 8, 8, 8, 8, 8, 8, 8, 8, 15, 15
    };
    private static final int[] pattern154 = {
            11, 11, 11, 8, 8, 8, 8, 8, 8, 8, 15, 15, 15
    };
    private static final int[] pattern155 = {
            11, 11, 11, 11, 8, 8, 8, 8, 8, 15, 15, 15, 15
    };
    private static final int[] pattern156 = {
            11, 11, 11, 11, 8, 8, 8, 8, 15, 15, 15, 15, 15
    };
    private static final int[] pattern157 = {
            9, 9, 9, 9, 9, 13, 13, 13, 13, 13, 13, 13, 13
    };
    private static final int[] pattern158 = {
            9, 9, 9, 9, 9, 13, 13, 13, 13, 13, 13, 13, 13
    };
    private static final int[] pattern159 = {
            9, 9, 9, 9, 7, 7, 8, 13, 13, 13, 13, 13, 13
    };
    private static final int[] pattern160 = {
            9, 9, 9, 7, 7, 8, 8, 8, 8, 8, 13, 13, 13
    };
    private static final int[] pattern161 = {
            9, 9, 7, 7, 8, 8, 8, 8, 8, 8, 8, 8, 8
    };
    private static final int[] pattern162 = {
            11, 11, 7, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8
    };
    private static final int[] pattern163 = {
            11, 11, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8
    };
    private static final int[] pattern164 = {
            11, 11, 11, 8, 8, 8, 8, 8, 8, 8, 8, 8, 15
    };
    private static final int[] pattern165 = {
            11, 11, 11, 8, 8, 8, 8, 8, 8, 8, 8, 15, 15
    };
    private static final int[] pattern166 = {
            11, 11, 11, 8, 8, 8, 8, 8, 8, 8, 15, 15, 15
    };
    private static final int[] pattern167 = {
            11, 11, 11, 11, 8, 8, 8, 8, 8, 15, 15, 15, 15
    };
    private static final int[] pattern168 = {
            11, 11, 11, 11, 8, 8, 8, 8, 15, 15, 15, 15, 15
    };
    private static final int[] pattern169 = {
            11, 11, 11, 11, 8, 8, 8, 15, 15, 15, 15, 15, 15
    };

    /**
     * Each patternSetNN groups 13 rows indexed by the green level and stands for red level NN
     * minus one. For example, patternSet01 holds pattern001 to pattern013 for red level 0, and
     * patternSet13 holds pattern157 to pattern169 for red level 12. Every set must keep exactly 13
     * rows of 13 entries.
     */
    private static final int[][] patternSet01 = {pattern001,pattern002,pattern003,pattern004,pattern005,pattern006,pattern007,pattern008,pattern009,pattern010,pattern011,pattern012,pattern013};
    private static final int[][] patternSet02 = {pattern014,pattern015,pattern016,pattern017,pattern018,pattern019,pattern020,pattern021,pattern022,pattern023,pattern024,pattern025,pattern026};
    private static final int[][] patternSet03 = {pattern027,pattern028,pattern029,pattern030,pattern031,pattern032,pattern033,pattern034,pattern035,pattern036,pattern037,pattern038,pattern039};
    private static final int[][] patternSet04 = {pattern040,pattern041,pattern042,pattern043,pattern044,pattern045,pattern046,pattern047,pattern048,pattern049,pattern050,pattern051,pattern052};
    private static final int[][] patternSet05 = {pattern053,pattern054,pattern055,pattern056,pattern057,pattern058,pattern059,pattern060,pattern061,pattern062,pattern063,pattern064,pattern065};
    private static final int[][] patternSet06 = {pattern066,pattern067,pattern068,pattern069,pattern070,pattern071,pattern072,pattern073,pattern074,pattern075,pattern076,pattern077,pattern078};
    private static final int[][] patternSet07 = {pattern079,pattern080,pattern081,pattern082,pattern083,pattern084,pattern085,pattern086,pattern087,pattern088,pattern089,pattern090,pattern091};
    private static final int[][] patternSet08 = {pattern092,pattern093,pattern094,pattern095,pattern096,pattern097,pattern098,pattern099,pattern100,pattern101,pattern102,pattern103,pattern104};
    private static final int[][] patternSet09 = {pattern105,pattern106,pattern107,pattern108,pattern109,pattern110,pattern111,pattern112,pattern113,pattern114,pattern115,pattern116,pattern117};
    private static final int[][] patternSet10 = {pattern118,pattern119,pattern120,pattern121,pattern122,pattern123,pattern124,pattern125,pattern126,pattern127,pattern128,pattern129,pattern130};
    private static final int[][] patternSet11 = {pattern131,pattern132,pattern133,pattern134,pattern135,pattern136,pattern137,pattern138,pattern139,pattern140,pattern141,pattern142,pattern143};
    private static final int[][] patternSet12 = {pattern144,pattern145,pattern146,pattern147,pattern148,pattern149,pattern150,pattern151,pattern152,pattern153,pattern154,pattern155,pattern156};
    private static final int[][] patternSet13 = {pattern157,pattern158,pattern159,pattern160,pattern161,pattern162,pattern163,pattern164,pattern165,pattern166,pattern167,pattern168,pattern169};

    /**
     * Lookup cube read as patternCube[red level][green level][blue level], 13 by 13 by 13, or 2197
     * cells. Changing a code for one colour region means editing the pattern row chosen by its red
     * and green levels, at the position of its blue level.
     */
    private static final int[][][] patternCube = {patternSet01, patternSet02, patternSet03, patternSet04, patternSet05, patternSet06, patternSet07, patternSet08, patternSet09, patternSet10, patternSet11, patternSet12, patternSet13};



    /**
     * All state, including the image, the options and the tile fields used below, is set up by the
     * superclass constructor.
     */
    public Nibble4Codec(BufferedBitmap image, CodecConfig options) {
        super(image, options);
    }

    // 返回 value 所落入的阈值区间序号（0 - 12）
    private static int findLevelIndex(int value) {
        // Scans for the first threshold greater than the value and returns the band just before
        // it. For example, value 100 passes 0, 64, 80 and 96, then stops at 112 (i = 4) and
        // returns 3. Value 63 stops at 64 (i = 1) and returns 0.
        for (int i = 0; i < levelThresholds.length; i++) {
            if (value < levelThresholds[i]) {
                // levelThresholds[0] is 0 and mapIndex only passes 0 to 255, so the first match is
                // never at i = 0 and the result is never negative.
                return i - 1;
            }
        }
        // Reached when no threshold exceeds the value, that is for 240 to 255, which all land in
        // the top level 12.
        return levelThresholds.length - 1;
    }

    @Override
    protected final void writePixel(int encoded, ByteStream target) {
        // Only the low 8 bits of encoded survive the cast. Codes from mapIndex are 0 to 15 and
        // fit, and packing two codes into one byte is left to the stream returned by createStream.
        target.writeByte((byte) encoded);
    }

    @Override
    protected final ByteStream createStream(byte[] out) {
        // Output is written through a NibbleStream sized by blockWidth and rowSkip, so those fields
        // must be set before this is called.
        return new NibbleStream(this.blockWidth, this.rowSkip, out);
    }

    @Override
    protected final int mapIndex(int rgb) {
        // Only bits 0 to 23 are read, so any alpha in bits 24 to 31 has no effect on the code.
        int r = (rgb >> 16) & 0xFF;
        int g = (rgb >> 8) & 0xFF;
        int b = (rgb) & 0xFF;
        // Each channel is quantized on its own against the same bands, which gives three indices
        // in 0 to 12, valid for every dimension of patternCube.
        int i1 = findLevelIndex(r);
        int i2 = findLevelIndex(g);
        int i3 = findLevelIndex(b);
        // Worked example: rgb 0xFF4060 gives r = 255, g = 64 and b = 96. Those map to levels 12, 1
        // and 3, so the lookup reads patternSet13, then row pattern158, then entry 3, which is 9.
        // The returned value always lies in 0 to 15 because every table entry does.
        return patternCube[i1][i2][i3];
    }

    @Override
    protected final void transferBytes(byte[] bytes) {
        // The tile's left column decides the path. An even x starts on a byte boundary of the
        // packed buffer, so whole bytes can be copied. An odd x starts mid-byte and goes to the
        // walker branch.
        int x = this.originX;
        // Nibble path: copy row-by-row with half-byte math
        if (x % 2 == 0) {
            // The tile's top row and its size in pixels, read from the inherited tile fields.
            int y = this.originY;
            int tileW = this.blockWidth;
            int tileH = this.blockHeight;
            // The cast requires the image's data buffer to be a DataBufferByte; any other buffer
            // type throws ClassCastException here.
            byte[] pixelBuffer = ( (DataBufferByte) getDataBuffer()).getData();
            // In-memory layout: row-major, 2 pixels/byte
            int memStride = (int) Math.ceil(getImage().getWidth() / 2.0F);
            // Output stride must be in BYTES
            int W = (int) Math.ceil(tileW / 2.0F);
            // An odd tile width fills only half of its last output byte. For example, tileW = 5
            // gives W = 3, and the third byte carries one pixel.
            boolean isOneExtraBuff = tileW % 2 != 0;
            // True when the tile reaches or passes the image's right edge.
            boolean isOneExtraPixel = (tileW + x) >= getImage().getWidth();
            // Example: x = 4, y = 3 and an image 101 pixels wide give memStride = 51, so the tile
            // starts at byte 2 + 153 = 155.
            int memPos = x / 2 + y * memStride; // top-left byte of this tile in memory
            // Output starts at index 0 of bytes, so the caller's array must hold at least (tileH -
            // 1) * (rowSkip + W) + W bytes or arraycopy throws.
            int outPos = 0; // sequential byte writer cursor
            // Each pass copies one tile row of W bytes and then moves both cursors to the next
            // row.
            for (int row = 0; row < tileH; row++) {
                // Taken for an odd-width tile that stops short of the right edge. There the last
                // byte of the row also holds a nibble of the next column, which belongs outside
                // the tile.
                if (isOneExtraBuff && !isOneExtraPixel) {
                    // The first W - 1 bytes hold only tile pixels and are copied unchanged.
                    System.arraycopy(pixelBuffer, memPos, bytes, outPos, W - 1);
                    // The last byte keeps only its high four bits and zeroes the low four, so just
                    // one nibble of that shared byte reaches the output.
                    bytes[outPos + W - 1] = (byte) (pixelBuffer[memPos + W - 1] & 0xf0);
                } else {
                    // Every byte of the row is copied whole. This covers both an even width, whose
                    // row ends on a byte boundary, and a tile at the right edge, where the row's
                    // last byte ends the image row.
                    System.arraycopy(pixelBuffer, memPos, bytes, outPos, W);
                }
                // Memory rows are memStride bytes apart, so moving by the stride keeps the same
                // column x / 2 on the next row.
                memPos += memStride;   // move to next row start in memory
                // Output rows are W bytes of data followed by a gap of rowSkip bytes. With W = 3
                // and rowSkip = 2, rows start at 0, 5, 10 and so on, and the gap bytes are never
                // written here.
                outPos += this.rowSkip
                        + (W);          // advance output by stride + W bytes
            }
        } else {
            // Odd X is not byte-aligned: hand the rows to a callback
            WritableRaster dstTemplate = this.getRaster();
            // For an odd x, the packed bytes cannot be taken whole. The rows are handed to the
            // walker built over bytes, and a RowCallback is given this encoder and the raster.
            createWalker(bytes).walk(new RowCallback(this, dstTemplate));
        }
    }
}
