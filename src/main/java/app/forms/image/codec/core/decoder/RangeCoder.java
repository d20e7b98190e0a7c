/*
 * Static steps of an interval-halving bit coder. The interval bounds are passed as one-element int
 * arrays that each step updates in place, and per-bit context holders are kept in a CcittDecoder.
 * renormalize and flipState return step codes that decodeStep dispatches on: code 2 runs
 * renormalize again and code 3 runs updateInterval. decodeBit appends fresh context holders to the
 * decoder's three lists, while decodeBitAt reads existing holders from those lists by index.
 * decodeSymbol chooses between these two.
 */
package app.forms.image.codec.core.decoder;

import app.forms.core.runtime.common.compression.ComparableHolder;

public final class RangeCoder {

    // Сужение интервала вдвое со сдвигом нижней границы
    public static void updateInterval(boolean aBit, int[] aLow, int[] anRange) {

        // The range is halved with integer division. For range 8 it becomes 4, and low then moves
        // up by 2 for a set bit or down by 2 for a clear bit. Once the range is 1, only a clear
        // bit moves low, down by 1.
        anRange[0] /= 2;

        if (anRange[0] == 1) {
            if (!aBit) {
                aLow[0]--;
            }
        } else {
            if (aBit) {
                aLow[0] += anRange[0] >> 1;
            } else {
                aLow[0] -= anRange[0] >> 1;
            }
        }
    }

    /**
     * A code of 2 renormalizes and returns the code that renormalize produces, and a code of 3
     * halves the interval. Any other code is returned unchanged. In every case aResultBits
     * receives the current context's value.
     */
    public static int decodeStep(ComparableHolder<Integer> aCurrentContext, int anAToken, boolean aBit, boolean[] aBitsFinder, int[] aLow, int[] anRange, int[] aResultBits) {
        switch (anAToken) {
            case 2:
                anAToken = renormalize(aBit, aLow, anRange); // Перенормировать
                break;
            case 3:
                updateInterval(aBit, aLow, anRange); // Обновить
                break;
        }
        aResultBits[0] = (Integer) aCurrentContext.getValue(); // Значение текущего контекста

        return anAToken;
    }

    /**
     * When the bit is clear, low and high are swapped and each is replaced by -x-1. For example,
     * low 3 and high 7 become low -8 and high -4. While decoding, aLastRange is mirrored the same
     * way. The method always sets aResultBits to 1 and returns 2, so decodeStep renormalizes next.
     */
    public static int flipState(int[] aLow, int[] aHigh, int[] aLastRange, boolean aBit, boolean[] aBitsFinder, int[] aResultBits, CcittDecoder aCtx) {
        // Логическое отрицание
        aBitsFinder[0] = !aBit;
        // Инвертировать границы, если бит сброшен
        if (aBitsFinder[0]) {
            if (aCtx.isDecoding()) {
                aLastRange[0] = -aLastRange[0] - 1;
            }
            // Инвертировать
            int aTemp = -aLow[0] - 1;
            aLow[0] = -aHigh[0] - 1;
            aHigh[0] = aTemp;
        }
        aResultBits[0] = 1;

        return 2;
    }

    /**
     * The decoder level is read before it is incremented and is stored in the current context.
     * Three new holders are then appended to the decoder's lists.
     */
    public static boolean decodeBit(int aLow, int aHigh, ComparableHolder<Integer>[] aCurrentContext, int aCxIndex, int aThresh, CcittDecoder aCtx) {
        int aByteIndex = aCtx.getLevel();
        aCurrentContext[0].setValue(aByteIndex);
        // Создать новые контексты
        ComparableHolder<Byte> aContextsByte = new ComparableHolder<>(Byte.valueOf((byte) 0));
        ComparableHolder<Integer> aContextsL = new ComparableHolder<>(Integer.valueOf(0));
        ComparableHolder<Integer> aContextsH = new ComparableHolder<>(Integer.valueOf(0));
        // Зарегистрировать контексты
        aCtx.getByteQueue().addItem(aContextsByte);
        aCtx.setLevel(aCtx.getLevel() + 1);
        aCtx.getContexts().addItem(aContextsL);
        aCtx.getQueue().addItem(aContextsH);

        // Определить, входит ли порог между минимумом и максимумом
        boolean aFlag = (aLow < aThresh && aHigh >= aThresh);

        // The bit is true outright when low >= threshold and false when high < threshold. Only an
        // interval that straddles the threshold asks the decoder, using the new byte holder.
        boolean aBitVal = (aLow >= aThresh) || ((aHigh >= aThresh) && aCtx.decodeBit(false, aContextsByte));

        // При декодировании значение бита задаётся индексом контекста
        if (aCtx.isDecoding()) {
            if (aFlag) {
                aBitVal = aCxIndex >= aThresh;

                aBitVal = aCtx.decodeBit(aBitVal, aContextsByte);
            } else {
                aBitVal = aCxIndex >= aThresh;
            }
        }
        // Выбрать контекст по значению бита
        aCurrentContext[0] = aBitVal ? aContextsH : aContextsL;
        return aBitVal;
    }

    /**
     * When aFirstBit is 0, new holders are allocated; any other value is used as an index into the
     * holders already stored.
     */
    public static boolean decodeSymbol(int aLow, int aHigh, ComparableHolder<Integer>[] aCurrentContext, int aCxIndex, int aFirstBit, int aThresh, CcittDecoder aCtx) {
        boolean aBitVal;
        // Для нулевого индекса создаются новые контексты, иначе используются существующие
        if (aFirstBit == 0) {
            aBitVal = decodeBit(aLow, aHigh, aCurrentContext, aCxIndex, aThresh, aCtx);
        } else {
            aBitVal = decodeBitAt(aLow, aHigh, aCurrentContext, aCxIndex, aFirstBit, aThresh, aCtx);
        }
        return aBitVal;
    }


    /**
     * Uses the same threshold logic as decodeBit but reads the holders stored at aByteIndex, and
     * it neither changes the level nor writes the current context's value.
     */
    public static boolean decodeBitAt(int aLow, int aHigh, ComparableHolder<Integer>[] aCurrentContext, int aCxIndex, int aByteIndex, int aThresh, CcittDecoder aCtx) {
        boolean aBitVal;
        // Определить, входит ли порог между минимумом и максимумом
        boolean aFlag = (aLow < aThresh && aHigh >= aThresh);
        aBitVal = (aLow >= aThresh) || ((aHigh >= aThresh) && aCtx.decodeBit(false, (ComparableHolder<Byte>) aCtx.getByteQueue().getAt(aByteIndex)));

        // При декодировании значение бита задаётся индексом контекста
        if (aCtx.isDecoding()) {
            if (aFlag) {
                aBitVal = aCxIndex >= aThresh;
                aBitVal = aCtx.decodeBit(aBitVal, (ComparableHolder<Byte>) aCtx.getByteQueue().getAt(aByteIndex));
            } else {
                aBitVal = aCxIndex >= aThresh;
            }
        }
        // Выбрать контекст по значению бита
        aCurrentContext[0] = aBitVal ? (ComparableHolder<Integer>) aCtx.getQueue().getAt(aByteIndex) : (ComparableHolder<Integer>) aCtx.getContexts().getAt(aByteIndex);
        return aBitVal;
    }

    /**
     * With more bits pending, low becomes 2·low+1 and 2 is returned so decodeStep renormalizes
     * again. Otherwise the range becomes (low+1)>>1 and low is moved down by half of that range,
     * or reset to 0 when the range is 1, and 3 is returned. For example, low 7 gives range 4, low
     * 5 and a return of 3.
     */
    public static int renormalize(boolean aMoreBits, int[] aLow, int[] anRange) {
        int aVal;
        if (aMoreBits) {
            aLow[0] = (aLow[0] << 1) + (1);
            aVal = 2;
        } else {
            aVal = 3;
            anRange[0] = (aLow[0] + 1) >> 1;
            if (anRange[0] == 1) {
                aLow[0] = (0);
            } else {
                aLow[0] -= anRange[0] >> 1;
            }
        }
        return aVal;
    }

}
