/*
 * Picks one overload from an array of candidate callables for a list of argument types. resolve
 * hands the work to findMethod, which tries up to three passes: an exact type-by-type match; a
 * match whose last parameter carries ParameterAnnotation and takes the remaining arguments of its
 * element type; and, unless bit 0x10000 of bindingAttr is set, an assignability match checked by
 * isAssignable and ranked by compareSpecificity. selectMethod is a separate static path that
 * filters by leading parameter types and breaks ties with mostSpecific by declaring-class depth.
 * Ties no rule breaks raise AmbiguousMatchException.
 */
package app.forms.core.platform.runtime.reflection;

import app.forms.common.runtime.interop.system.core.TickValue;
import app.forms.common.runtime.interop.system.core.TypeWrapper;
import app.forms.runtime.core.system.ArrayUtils;
import app.forms.common.runtime.interop.system.core.ElementEvaluator;
import app.forms.common.runtime.interop.system.core.OptionalValue;
import app.forms.common.runtime.interop.system.core.ParameterAnnotation;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ReflectionException;
import app.forms.imaging.core.BitFlags;

public class MethodResolver extends Resolver {
    // Picks the candidate whose declaring class lies deepest in the class hierarchy
    static CallableInfo mostSpecific(CallableInfo[] callableInfoArray, int count) {
        // Every level is at least 1, so the first candidate always wins at first, and a count of
        // zero yields null.
        int depth = 0;
        CallableInfo result = null;
        for (int i = 0; i < count; i++) {
            CallableInfo declaringMethod = callableInfoArray[i];
            TypeWrapper type = declaringMethod.getDeclaringClass();
            int level = 0;
            // Counts the declaring class plus each base above it, so a class whose one base has a
            // null getBaseType gets level 2; getDeclaringClass must not return null.
            do {
                ++level;
            } while ((type = type.getBaseType()) != null);
            // Only a tie with the current deepest level throws, so order matters: levels 3, 2, 2
            // return the first candidate, while 2, 2, 3 throw at the second.
            if (level == depth) {
                throw new ReflectionException.AmbiguousMatchException("Ambiguous match found.");
            }
            if (level <= depth) continue;
            result = declaringMethod;
            depth = level;
        }
        return result;
    }

    private CallableInfo findMethod(int bindingAttr, CallableInfo[] match, TypeWrapper[] types, boolean allowByRefMatch) {
        CallableInfo m, lastResult = null;
        CallableInfo result = null;
        ParameterInfo[] parameters;

        if (match == null)
            throw new ArgumentNullException("match");

        // First look for a single method whose parameter types match exactly
        for (int i = 0; i < match.length; i++) {
            m = match[i];
            parameters = m.getParameters();

            if (parameters.length != types.length)
                continue;

            // Types are compared by reference here, not with isSameType.
            int j = 0;
            while (j < types.length && types[j] == parameters[j].getMember())
                j++;

            if (j == types.length) {
                // A second exact match discards the first and ends the pass, so duplicates are not
                // reported as ambiguous here but fall through to the later passes.
                if (result != null) {
                    result = null;
                    break;
                }
                else {
                    result = m;
                }
            }
        }

        if (result != null) {
            return result;
        }

        // Then look for a method whose marked last parameter takes the remaining arguments by element type
        for (int i = 0; i < match.length; i++) {
            m = match[i];
            parameters = m.getParameters();

            // There may be at most one more parameter than arguments, so the marked last parameter
            // can absorb zero or more arguments.
            if (parameters.length > types.length + 1 || parameters.length == 0
                ||  !ElementEvaluator.evaluate(parameters[parameters.length - 1], Conversions.getTypeInfo(ParameterAnnotation.class)))
                continue;

            TypeWrapper paramElementType = parameters[parameters.length - 1].getMember().getGenericDefinition();

            int j;
            // Example: parameters (A, B marked) whose last generic definition is E, with arguments
            // (A, E, E), pass and return; arguments (A) also return. The first candidate to pass
            // wins without an ambiguity check.
            for (j = 0; j < types.length &&
                ((j >= parameters.length - 1 || types[j] == parameters[j].getMember()) &&
                 (j < parameters.length - 1 || types[j] == paramElementType)); j++);

            if (j == types.length) {
                return m;
            }

        }


        // With this bit set, null here means neither exact pass found a match.
        if ((bindingAttr & 0x10000) != 0)
            return null;

        int paramLength = types.length;
        for (int i = 0; i < match.length; i++) {

            m = match[i];
            parameters = m.getParameters();

            if (parameters.length != types.length) {
                continue;
            }

            // Normal best-matching algorithm

            int j;
            for (j = 0; j < paramLength; j++) {

                boolean assignable = isAssignable(types[j], parameters[j].getMember());

                // resolve passes false, so on that path the retry against the parameter's generic
                // definition is skipped.
                if (!assignable && allowByRefMatch) {
                    TypeWrapper paramType = parameters[j].getMember();
                    if (paramType.isNotSpecial())
                        assignable = isAssignable(types[j], paramType.getGenericDefinition());
                }

                if (!assignable)
                    break;
            }

            if (j == types.length) {

                // The new candidate is compared parameter by parameter against lastResult;
                // compareSpecificity gives 1 to favour the new one and -1 the old.
                if (lastResult != null) {

                    ParameterInfo[] resultParamInfos = lastResult.getParameters();
                    ParameterInfo[] currentParamInfos = m.getParameters();

                    int resultPriority = 0;

                    int func = 0;
                    for (; func < resultParamInfos.length; func++) {

                        int count = compareSpecificity(
                                resultParamInfos[func].getMember(),
                                currentParamInfos[func].getMember());

                        // Parameters favouring opposite candidates make the pair ambiguous; zero
                        // results are ignored.
                        if (count != 0) {
                            if (resultPriority != 0 && resultPriority != count)
                                throw new ReflectionException.AmbiguousMatchException();
                        }

                        if (count != 0) {
                            resultPriority = count;
                        }

                    }
                    // Equal specificity falls back to declaring classes, where the one declared in
                    // the subclass wins; next, a candidate without kind bit 2 beats one with it;
                    // otherwise the tie is ambiguous.
                    if (resultPriority == 0) {
                        TypeWrapper declaringType1 = lastResult.getDeclaringClass();
                        TypeWrapper declaringType2 = m.getDeclaringClass();

                        if (declaringType1 != declaringType2) {
                            if (declaringType1.isSubclassOf(declaringType2))
                                continue;
                            else if (declaringType2.isSubclassOf(declaringType1)) {
                                lastResult = m;
                                continue;
                            }
                        }

                        boolean hidden1 = (lastResult.getKind() & 2) != 0;
                        boolean hidden2 = (m.getKind() & 2) != 0;

                        if (!hidden1 && hidden2)
                            continue;
                        if (hidden1 && !hidden2) {
                            lastResult = m;
                            continue;
                        }

                            throw new ReflectionException.AmbiguousMatchException();
                    }
                    else if (resultPriority <= 0) {
                        // A negative priority keeps the old candidate; a positive one falls
                        // through and replaces it.
                        continue;
                    }

                }

                // The final lastResult, possibly null, is the answer.
                lastResult = m;

            }
        }
        return lastResult;
    }

    /**
     * Two callables share a signature when they have as many parameters and each pair isSameType;
     * names and declaring classes are not compared.
     */
    static boolean haveSameSignature(CallableInfo current, CallableInfo method) {

        ParameterInfo[] params = current.getParameterInfos();
        ParameterInfo[] methodParams = method.getParameterInfos();

        if (params.length != methodParams.length)
            return false;

        for (int i = 0, n = params.length; i < n; i++)
            if (!params[i].getMember().isSameType(methodParams[i].getMember()))
                return false;

        return true;
    }

    public static CallableInfo selectMethod(CallableInfo[] match, TypeWrapper[] types, DateFieldProvider[] modifiers) {

        if (match == null)
            throw new ArgumentNullException("match");

        CallableInfo[] matchingMethods = new CallableInfo[match.length];
        int count = 0;

        for (int i = 0; i < match.length; i++) {
            ParameterInfo[] params = match[i].getParameterInfos();

            // Candidates with no parameters are always skipped, even when types is empty.
            if (params.length == 0)
                continue;

            int j = 0;
            // A candidate survives when each argument type isSameType with the parameter at its
            // position; extra trailing parameters are allowed, and an empty types array lets every
            // candidate that has parameters through.
            while (j < types.length && j < params.length && params[j].getMember().isSameType(types[j])) {
                j++;
            }

            if (j < types.length)
                continue;

            matchingMethods[count] = match[i];
            count++;

        }

        if (count == 0)
            return null;

        if (count == 1) {
            return matchingMethods[0];
        }

        // mostSpecific may throw AmbiguousMatchException on equal depths.
        return mostSpecific(matchingMethods, count);
    }

    /**
     * Returns -1 when strong is more specific, 1 when weak is, 0 when neither; findMethod passes
     * the earlier candidate's parameter first. Example: if weak isSubclassOf strong, the result is
     * 1 and the later candidate replaces the earlier.
     */
    private int compareSpecificity(TypeWrapper strong, TypeWrapper  weak) {

        while (strong != weak) {

            // A by-ref difference decides before any subclass test, favouring the non-by-ref type;
            // while both types report isExtended, the loop steps into their generic definitions.
            if (strong.isByRef() && !weak.isByRef())
                return 1;
            if (!strong.isByRef() && weak.isByRef())
                return -1;

            if (!strong.isExtended() || !weak.isExtended())
                break;

            strong = strong.getGenericDefinition();
            weak = weak.getGenericDefinition();
        }

        // identical types are equally specific
        if (strong == weak) {
            return 0;
        }

        if (strong.isSubclassOf(weak)) {
            return -1;
        }
        if (weak.isSubclassOf(strong)) {
            return 1;
        }

        // If strong is bound-flagged and listed among weak's interfaces, weak counts as more
        // specific; the next check is the mirror case.
        if (strong.isBoundFlagSet() && ArrayUtils.indexOf(weak.getInterfaces(), strong, 0, weak.getInterfaces().length) >= 0)
             return 1;


        if (weak.isBoundFlagSet() && ArrayUtils.indexOf(strong.getInterfaces(), weak, 0, strong.getInterfaces().length) >= 0)
            return -1;


        return 0;
    }

    /**
     * The identity and null checks must come first, since every later step calls methods on
     * source; isAssignableFrom is only the final fallback.
     */
    private static boolean isAssignable(TypeWrapper source, TypeWrapper destination) {

        if (source == destination) {
            return true;
        }

        if (source == null) { // the null reference can be assigned to anything
            return true;
        }

        // A mismatch in isNotSpecial rules out assignment before any type code is consulted.
        if (destination.isNotSpecial() != source.isNotSpecial()) {
            return false;
        }

        // Bound-flagged destinations are decided entirely by isAssignableFrom.
        if (destination.isBoundFlagSet()) {
            return destination.isAssignableFrom(source);
        }

        if (destination.isSystemObject()) {
            // The destination is replaced by BitFlags.typeOf of it, and every later test uses the
            // replacement.
            destination = BitFlags.typeOf(destination);
            if (source == destination) {
                return true;
            }
        }

        // Accepts a source that is the first generic argument of a sealed destination whose
        // generic definition is OptionalValue.
        if (destination.isSealedFlag() && destination.getGenericDefinition() == Conversions.getTypeInfo(OptionalValue.class)
                && destination.getGenericArgs()[0] == source) {
            return true;
        }

        int srcCode = TypeWrapper.getTypeCode(source);
        int dstCode = TypeWrapper.getTypeCode(destination);

        // widening conversions between primitive type codes
        switch (srcCode) {
            // Code 3 accepts only code 3 and otherwise breaks out, and unlisted codes fall to
            // default; codes 4 to 13 always return from their case, so the checks after the switch
            // never see them.
            case 3:
                if (dstCode == 3) {
                    return true;
                } else {
                    break;
                }

            case 4:
                switch (dstCode) {
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                        return true;
                }

                if (destination == Conversions.getTypeInfo(Object.class))
                    return true;
                else
                    return false;

            // Example: a code 5 source accepts destination codes 7, 9, 11, 13 or 14 or the Object
            // type, and the BitFlags type only when the source isSystemObject.
            case 5:
                return dstCode == 7
                        || dstCode == 9
                        || dstCode == 11
                        || dstCode == 13
                        || dstCode == 14
                        || destination == Conversions.getTypeInfo(Object.class)
                        || (source.isSystemObject() && destination == Conversions.getTypeInfo(BitFlags.class));

            case 6:
                switch (dstCode) {
                    case 4:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                        return true;
                }

                if ((destination == Conversions.getTypeInfo(Object.class))
                        || source.isSystemObject() && destination == Conversions.getTypeInfo(BitFlags.class)) {
                    return true;
                } else {
                    return false;
                }

            case 7:
                return dstCode == 9
                        || dstCode == 11
                        || dstCode == 13
                        || dstCode == 14
                        || destination == Conversions.getTypeInfo(Object.class)
                        || (source.isSystemObject() && destination == Conversions.getTypeInfo(BitFlags.class));

            case 8:
                switch (dstCode) {
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                        return true;
                }
                if ((destination == Conversions.getTypeInfo(Object.class))
                        || source.isSystemObject() && destination == Conversions.getTypeInfo(BitFlags.class)) {
                    return true;
                } else {
                    return false;
                }

            case 9:
                return dstCode == 9
                        || dstCode == 11
                        || dstCode == 13
                        || dstCode == 14
                        || destination == Conversions.getTypeInfo(Object.class)
                        || (source.isSystemObject() && destination == Conversions.getTypeInfo(BitFlags.class));

            case 10:
                switch (dstCode) {
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                        return true;
                }
                if ((destination == Conversions.getTypeInfo(Object.class))
                        || source.isSystemObject() && destination == Conversions.getTypeInfo(BitFlags.class)) {
                    return true;
                } else {
                    return false;
                }

            case 11:
            case 12:
                return dstCode == 13
                        || dstCode == 14
                        || destination == Conversions.getTypeInfo(Object.class)
                        || (source.isSystemObject() && destination == Conversions.getTypeInfo(BitFlags.class));

            case 13:
                return dstCode == 14
                        || destination == Conversions.getTypeInfo(Object.class);

            default:
        }


        if (destination == Conversions.getTypeInfo(Object.class) && source.isSpecialType())
            return true;


        if (destination.isPointer() && source == Conversions.getTypeInfo(TickValue.class))
            return true;

        return destination.isAssignableFrom(source);
    }

    @Override
    public CallableInfo resolve(int bindingAttr, CallableInfo[] match, TypeWrapper[] types, DateFieldProvider[] modifiers) {
        // On this path allowByRefMatch is always false.
        return findMethod(bindingAttr, match, types, false);
    }

}
