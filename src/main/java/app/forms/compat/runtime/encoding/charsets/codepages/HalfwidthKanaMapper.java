/*
 * Encodes each char from 65377 to 65439 (U+FF61 to U+FF9F, the halfwidth katakana and punctuation
 * in Unicode's Halfwidth and Fullwidth Forms block) as one byte by subtracting 65344, and rejects
 * every other char with ArgumentOutOfRangeException2. The class keeps no state and plugs into
 * MixedCharsetEncoder through two overrides: a fixed kana mode and the per-char byte lookup.
 */
package app.forms.compat.runtime.encoding.charsets.codepages;

import app.forms.runtime.core.system.ArgumentOutOfRangeException2;

final class HalfwidthKanaMapper extends MixedCharsetEncoder {
    /**
     * Returns 4 on every call; with no fields in the class, the mode cannot change from one char
     * to the next.
     */
    @Override
    protected final int getKanaMode() {
        return 4;
    }

    /**
     * The switch is one contiguous run in which each case yields ch - 65344, so the output always
     * lies in 33 to 95: for example 65377 gives 33, 65400 gives 56, and 65439 gives 95. A new
     * one-element array is built on each call, so a caller may keep or change the result without
     * affecting later calls.
     */
    @Override
    protected final byte[] encodeChar(char ch) {
        switch (ch) {
            // The lowest accepted char; anything below it, including all ASCII, falls through to
            // the default case.
            case 65377:
                return new byte[]{(byte) 33};
            case 65378:
                return new byte[]{(byte) 34};
            case 65379:
                return new byte[]{(byte) 35};
            case 65380:
                return new byte[]{(byte) 36};
            case 65381:
                return new byte[]{(byte) 37};
            case 65382:
                return new byte[]{(byte) 38};
            case 65383:
                return new byte[]{(byte) 39};
            case 65384:
                return new byte[]{(byte) 40};
            case 65385:
                return new byte[]{(byte) 41};
            case 65386:
                return new byte[]{(byte) 42};
            case 65387:
                return new byte[]{(byte) 43};
            case 65388:
                return new byte[]{(byte) 44};
            case 65389:
                return new byte[]{(byte) 45};
            case 65390:
                return new byte[]{(byte) 46};
            case 65391:
                return new byte[]{(byte) 47};
            case 65392:
                return new byte[]{(byte) 48};
            case 65393:
                return new byte[]{(byte) 49};
            case 65394:
                return new byte[]{(byte) 50};
            case 65395:
                return new byte[]{(byte) 51};
            case 65396:
                return new byte[]{(byte) 52};
            case 65397:
                return new byte[]{(byte) 53};
            case 65398:
                return new byte[]{(byte) 54};
            case 65399:
                return new byte[]{(byte) 55};
            case 65400:
                return new byte[]{(byte) 56};
            case 65401:
                return new byte[]{(byte) 57};
            case 65402:
                return new byte[]{(byte) 58};
            case 65403:
                return new byte[]{(byte) 59};
            case 65404:
                return new byte[]{(byte) 60};
            case 65405:
                return new byte[]{(byte) 61};
            case 65406:
                return new byte[]{(byte) 62};
            case 65407:
                return new byte[]{(byte) 63};
            case 65408:
                return new byte[]{(byte) 64};
            case 65409:
                return new byte[]{(byte) 65};
            case 65410:
                return new byte[]{(byte) 66};
            case 65411:
                return new byte[]{(byte) 67};
            case 65412:
                return new byte[]{(byte) 68};
            case 65413:
                return new byte[]{(byte) 69};
            case 65414:
                return new byte[]{(byte) 70};
            case 65415:
                return new byte[]{(byte) 71};
            case 65416:
                return new byte[]{(byte) 72};
            case 65417:
                return new byte[]{(byte) 73};
            case 65418:
                return new byte[]{(byte) 74};
            case 65419:
                return new byte[]{(byte) 75};
            case 65420:
                return new byte[]{(byte) 76};
            case 65421:
                return new byte[]{(byte) 77};
            case 65422:
                return new byte[]{(byte) 78};
            case 65423:
                return new byte[]{(byte) 79};
            case 65424:
                return new byte[]{(byte) 80};
            case 65425:
                return new byte[]{(byte) 81};
            case 65426:
                return new byte[]{(byte) 82};
            case 65427:
                return new byte[]{(byte) 83};
            case 65428:
                return new byte[]{(byte) 84};
            case 65429:
                return new byte[]{(byte) 85};
            case 65430:
                return new byte[]{(byte) 86};
            case 65431:
                return new byte[]{(byte) 87};
            case 65432:
                return new byte[]{(byte) 88};
            case 65433:
                return new byte[]{(byte) 89};
            case 65434:
                return new byte[]{(byte) 90};
            case 65435:
                return new byte[]{(byte) 91};
            case 65436:
                return new byte[]{(byte) 92};
            case 65437:
                return new byte[]{(byte) 93};
            case 65438:
                return new byte[]{(byte) 94};
            // The highest accepted char; 65440 and above also reach the default case and throw.
            case 65439:
                return new byte[]{(byte) 95};
            // Chars outside the run get no fallback byte. The exception names the parameter ch, so
            // a caller encoding mixed text must send only chars from 65377 to 65439 to this
            // method.
            default:
                throw new ArgumentOutOfRangeException2("ch");
        }
    }
}
