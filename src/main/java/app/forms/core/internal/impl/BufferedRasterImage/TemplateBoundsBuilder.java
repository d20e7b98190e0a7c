/*
 * Turns a list of tree nodes into weighted labelled values by treating each key as a formula. Only
 * nodes that are LabeledValue instances are kept, and those same items are changed in place and
 * returned. The first pass replaces the names left, right, top and bottom with the rectangle's
 * coordinates and replaces the $n placeholders with numbers parsed from the signature. Any key
 * with nothing left to resolve is evaluated into its weight. The second pass then substitutes
 * other items' weights for ?f references and evaluates the keys that become complete, so it must
 * run after the first.
 */
package app.forms.core.internal.impl.BufferedRasterImage;

import app.forms.imaging.composite.TreeNode;
import app.graphics.core.engine.vector.shape.expression.ExpressionEvaluator;
import app.graphics.core.engine.vector.shape.expression.MathFunctions;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.DoubleUtils;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.FloatUtils;
import app.forms.common.runtime.interop.system.core.IntConversions;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.layout.component.LabeledValue;
import app.forms.imaging.drawing.FloatRectangle;
import app.forms.core.collections.ResizableList;

public final class TemplateBoundsBuilder {

    public static ResizableList<LabeledValue> buildItems(ResizableList<TreeNode> aSender, String aSignature, FloatRectangle aBounds) {
        ResizableList<LabeledValue> Result = new ResizableList<>();
        // The signature is split on spaces and each token is parsed into a float through the
        // one-element out array. For example, "2 0.5" gives aFon = {2, 0.5}, so $0 later becomes 2
        // and $1 becomes 0.5.
        String[] aCounted = StringUtils2.splitByChar(aSignature, ' ');
        float[] aFon = new float[aCounted.length];
        float[] aDigit = new float[1];
        int aRow = 0;
        for (String aAbout : aCounted) {
            ExpressionEvaluator.parseNumber(aAbout, aDigit);
            aFon[aRow++] = aDigit[0];
        }
        for (int aFullHeight = 0; aFullHeight < aSender.size(); aFullHeight++) {
            LabeledValue aDone = Conversions.castNullable(aSender.get(aFullHeight), LabeledValue.class);
            if (aDone != null) {
                Result.addItem(aDone);
            }
        }
        // The first pass only substitutes constants, so it does not depend on any other item's
        // weight.
        ResizableList.Enumerator<LabeledValue> anIterator = Result.enumerator();
        try {
            while (anIterator.hasNext()) {
                LabeledValue aAbout = anIterator.next();
                // Расширяем формулировку
                aAbout.setKey(StringUtils2.replace(aAbout.getKey(), "left", FloatUtils.formatFloatWithOptions(aBounds.getX(), ExpressionEvaluator.culture)));
                aAbout.setKey(StringUtils2.replace(aAbout.getKey(), "right", FloatUtils.formatFloatWithOptions(aBounds.getMaxX(), ExpressionEvaluator.culture)));
                aAbout.setKey(StringUtils2.replace(aAbout.getKey(), "top", FloatUtils.formatFloatWithOptions(aBounds.getY(), ExpressionEvaluator.culture)));
                aAbout.setKey(StringUtils2.replace(aAbout.getKey(), "bottom", FloatUtils.formatFloatWithOptions(aBounds.getMaxY(), ExpressionEvaluator.culture)));
                // Расширяем аргументы
                for (int aFullHeight = 0; aFullHeight < aFon.length; aFullHeight++) {
                    aAbout.setKey(StringUtils2.replace(aAbout.getKey(), StringUtils2.concatAll("$", IntConversions.formatInt(aFullHeight)), FloatUtils.formatFloatWithOptions(aFon[aFullHeight], ExpressionEvaluator.culture)));
                }

                // Если ссылок и аргументов не осталось, ключ вычисляется как вес
                if ((StringUtils2.indexOfComparison(aAbout.getKey(), "?f", (short) 4) < 0) && (StringUtils2.indexOfComparison(aAbout.getKey(), "$", (short) 4) < 0)) {
                    String aPic = aAbout.getKey();
                    aAbout.setWeight((float) MathFunctions.evaluate(aPic));
                    aAbout.setKey(aPic);
                }
            }
        } finally {
            // The enumerator is disposed only when it implements Disposable2, and the finally
            // block does this even if evaluation throws.
            if (Conversions.isInstanceOf(anIterator, Disposable2.class)) {
                anIterator.dispose();
            }
        }
        // Подставляем веса элементов по ссылкам
        ResizableList.Enumerator<LabeledValue> aRefIterator = Result.enumerator();
        try {
            while (aRefIterator.hasNext()) {
                LabeledValue aAbout = aRefIterator.next();
                for (int aFullHeight = Result.size(); aFullHeight >= 0; aFullHeight--) {
                    if (StringUtils2.indexOfComparison(aAbout.getKey(), StringUtils2.concatAll("?f", IntConversions.formatInt(aFullHeight)), (short) 4) >= 0) {
                        // The weight is rounded and then formatted with the pattern "0." plus
                        // twenty optional digits, so no trailing zeros appear. For example, a
                        // weight of 2.5 is written as 2.5.
                        aAbout.setKey(StringUtils2.replace(aAbout.getKey(), StringUtils2.concatAll("?", Result.get(aFullHeight).getLabel()), DoubleUtils.formatDoubleWithPattern(MathUtils.roundTo(Result.get(aFullHeight).getWeight(), 10), StringUtils2.concatAll("0.", StringUtils2.repeatChar('#', 20)), ExpressionEvaluator.culture)));
                    }
                }
                // Если ссылок и аргументов не осталось, ключ вычисляется как вес
                if ((StringUtils2.indexOfComparison(aAbout.getKey(), "?f", (short) 4) < 0) && (StringUtils2.indexOfComparison(aAbout.getKey(), "$", (short) 4) < 0)) {
                    aAbout.setWeight((float) MathFunctions.evaluate(aAbout.getKey()));
                }
            }
        } finally {
            if (Conversions.isInstanceOf(aRefIterator, Disposable2.class)) {
                aRefIterator.dispose();
            }
        }
        return Result;
    }

}
