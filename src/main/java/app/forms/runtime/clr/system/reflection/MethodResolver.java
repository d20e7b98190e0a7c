/*
 * Picks one member out of a set of candidates for a list of argument types. create drives
 * resolveBest, which tries three things in turn. First an exact identity match of every parameter
 * type, then a trailing params-array match, then, unless flag 0x10000 is set, a loose match
 * through the isAssignable widening table. Ties in the loose match are broken by
 * compareSpecificity, by declaring-type depth and by a flag bit. filterApplicable is a separate
 * static path that keeps the candidates whose parameters accept the arguments and hands any tie to
 * mostSpecificOf, which prefers the deepest declaring type.
 */
package app.forms.runtime.clr.system.reflection;

import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArrayUtils;
import app.forms.runtime.core.system.ElementCheck;
import app.forms.runtime.core.system.FlagRegistry;
import app.forms.runtime.core.system.Handle;
import app.forms.runtime.core.system.ParamMarker;
import app.forms.runtime.core.system.BasicRasterizer;
import app.forms.runtime.core.system.TypedHolder;
import app.forms.core.util.base.Coercions;

public class MethodResolver extends InvokableFactory {
    /**
     * Depth counts the declaring type and each supertype above it. For example, a member declared
     * two levels below a root has depth 3 and beats one at depth 2. maxDepth starts at 0, so the
     * first candidate is always taken. A later candidate equal to the current maximum throws
     * AmbiguousMatchException, but one tying a lower, already beaten depth does not.
     */
    static MemberInfo mostSpecificOf(MemberInfo[] candidates, int count) {
        MemberInfo bestMatch = null;
        int maxDepth = 0;

        for (int i = 0; i < count; i++) {
            BasicRasterizer declaringType = candidates[i].getDeclaringType();
            int depth = 0;

            do {
                depth++;
                declaringType = declaringType.getSuperType();
            } while (declaringType != null);

            if (depth == maxDepth)
                throw new AmbiguousMatchException("Ambiguous match found.");
            else if (depth > maxDepth) {
                bestMatch = candidates[i];
                maxDepth = depth;
            }
        }

        return bestMatch;
    }

    /**
     * Keeps each candidate that has at least one parameter and whose leading parameter types each
     * accept the argument at the same position. Only via.length parameters are compared, and
     * members with no parameters are skipped even for an empty argument list. No survivor gives
     * null, one gives that member, and more go to mostSpecificOf.
     */
    public static MemberInfo filterApplicable(MemberInfo[] match, BasicRasterizer[] via, Annotation2[] required) {
        if (match == null) throw new ArgumentNullException("match");

        MemberInfo[] array = new MemberInfo[match.length];
        int index = 0;

        for (int i = 0; i < match.length; i++) {
            ParameterInfo[] parameters = match[i].getParameters();
            if (parameters.length != 0) {
                int j = 0;

                for (; j < via.length; j++) {
                    BasicRasterizer declares = parameters[j].getExecutable();
                    if (!declares.isAssignableFrom(via[j])) break;
                }

                if (j >= via.length) {
                    array[index++] = match[i];
                }
            }
        }

        if (index == 0) return null;
        if (index != 1) return mostSpecificOf(array, index);
        else return array[0];
    }

    /**
     * True when both members have the same parameter count and each parameter type of m1 is
     * assignable from m2's at that position. The test is one-way, so swapping the arguments can
     * change the answer.
     */
    static boolean sameSignature(MemberInfo m1, MemberInfo m2) {
        ParameterInfo[] p1 = m1.getParameters();
        ParameterInfo[] p2 = m2.getParameters();

        if (p1.length != p2.length) return false;

        for (int i = 0, length = p1.length; i < length; i++) {
            if (!p1[i].getExecutable().isAssignableFrom(p2[i].getExecutable())) return false;
        }

        return true;
    }

    // Returns 1 if the second type is more specific, -1 if the first is, 0 if neither.
    private int compareSpecificity(BasicRasterizer first, BasicRasterizer second) {
        // The loop repeats only for two primitive types, which are replaced by their
        // getDeclaringTypeDef and compared again. Every other branch returns on the first pass,
        // and equal types give 0.
        while (first != second) {
            if (first.isGenericTypeDefinition() && !second.isGenericTypeDefinition()) return 1;
            if (!first.isGenericTypeDefinition() && second.isGenericTypeDefinition()) return -1;
            if (first.isPrimitive() && second.isPrimitive()) {
                first = first.getDeclaringTypeDef();
                second = second.getDeclaringTypeDef();
                continue;
            }
            if (first.isSubclassOf(second)) return -1;
            if (second.isSubclassOf(first)) return 1;
            // A sealed-flag type listed among the other type's interfaces counts as the less
            // specific of the two.
            if (first.isSealedFlag()
                    && ArrayUtils.indexOf(second.getInterfaces(), first, 0, second.getInterfaces().length) >= 0) {
                return 1;
            }
            if (second.isSealedFlag()
                    && ArrayUtils.indexOf(first.getInterfaces(), second, 0, first.getInterfaces().length) >= 0) {
                return -1;
            }
            return 0;
        }
        return 0;
    }

    private static boolean isAssignable(BasicRasterizer source, BasicRasterizer target) {
        if (source == target) {
            return true;
        }
        // A null source is accepted for any target. A source and target that differ in
        // isNonSystemType are rejected before any widening rule.
        if (source == null) {
            return true;
        }
        if (target.isNonSystemType() != source.isNonSystemType()) {
            return false;
        }
        if (target.isSealedFlag()) {
            return target.isAssignableFrom(source);
        }
        // A value-type target is replaced by FlagRegistry.wrapAsNumber. A source equal to the
        // wrapped type matches here, and every later check sees the wrapped target.
        if (target.isValueType()) {
            target = FlagRegistry.wrapAsNumber(target);
            if (source == target) {
                return true;
            }
        }
        // Accepts a pointer target whose strict supertype is the TypedHolder type and whose first
        // interface is the source itself.
        if (target.isPointer() && target.getSuperTypeStrict() == Coercions.typeInfo(TypedHolder.class) && target.getInterfaces()[0] == source) {
            return true;
        }
        int sourceCode = BasicRasterizer.getTypeCode(source);
        int targetCode = BasicRasterizer.getTypeCode(target);
        // Widening table keyed by type code: each source code lists the target codes it converts
        // to. Most entries also accept Object and, for value-type sources, the FlagRegistry type.
        // For example, a code-5 source reaches code 9 but not code 8. Only code 3 with a non-3
        // target, or codes outside 3 to 13, fall through to the checks after the switch.
        switch (sourceCode) {
            case 3:
                if (targetCode == 3) {
                    return true;
                }
                break;
            case 4:
                switch (targetCode) {
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                        return true;
                }
                if (target == Coercions.typeInfo(Object.class)) {
                    return true;
                }
                return false;
            case 5:
                return targetCode == 7 || targetCode == 9 || targetCode == 11 || targetCode == 13 || targetCode == 14 || target == Coercions.typeInfo(Object.class) ||
                        source.isValueType() && target == Coercions.typeInfo(FlagRegistry.class);
            case 6:
                if (targetCode == 4) {
                    return true;
                }
                switch (targetCode) {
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
                if (target == Coercions.typeInfo(Object.class)) {
                    return true;
                }
                return source.isValueType() && target == Coercions.typeInfo(FlagRegistry.class);
            case 7:
                return targetCode == 9 || targetCode == 11 || targetCode == 13 || targetCode == 14 || target == Coercions.typeInfo(Object.class) ||
                        source.isValueType() && target == Coercions.typeInfo(FlagRegistry.class);
            case 8:
                switch (targetCode) {
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                        return true;
                }
                return target == Coercions.typeInfo(Object.class) || source.isValueType() &&
                        target == Coercions.typeInfo(FlagRegistry.class);
            case 9:
                return targetCode == 9 || targetCode == 11 || targetCode == 13 || targetCode == 14 || target == Coercions.typeInfo(Object.class) ||
                        source.isValueType() && target == Coercions.typeInfo(FlagRegistry.class);
            case 10:
                switch (targetCode) {
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                        return true;
                }
                return target == Coercions.typeInfo(Object.class) || source.isValueType() &&
                        target == Coercions.typeInfo(FlagRegistry.class);
            case 11:
            case 12:
                return targetCode == 13 || targetCode == 14 || target == Coercions.typeInfo(Object.class) ||
                        source.isValueType() && target == Coercions.typeInfo(FlagRegistry.class);
            case 13:
                return targetCode == 14 || target == Coercions.typeInfo(Object.class);
        }
        // Outside the table, an Object target accepts any system-type source and a
        // generic-parameter target accepts a Handle source. Anything else defers to
        // isAssignableFrom.
        if (target == Coercions.typeInfo(Object.class) && source.isSystemType()) {
            return true;
        }
        if (target.isGenericParameter() && source == Coercions.typeInfo(Handle.class)) return true;

        return target.isAssignableFrom(source);
    }

    /**
     * Makes up to three passes over match, each from the start. allowElementType lets the loose
     * pass retry a non-system parameter type through its getDeclaringTypeDef.
     */
    private MemberInfo resolveBest(int flags, MemberInfo[] match, BasicRasterizer[] via, boolean allowElementType) {
        if (match == null) throw new ArgumentNullException("match");

        MemberInfo best = null;
        MemberInfo exact = null;
        int index = 0;
        // First pass: looks for a candidate whose parameter count equals via.length and whose
        // every parameter type is the identical object in via.
        while (true) {
            if (index >= match.length) break;
            MemberInfo candidate = match[index];

            ParameterInfo[] parameters = candidate.copyParameters();

            if (parameters.length == via.length) {
                int l = 0;
                for (; l < via.length; l++) {
                    if (via[l] != parameters[l].getExecutable()) break;
                }
                if (l == via.length) {
                    // A second identical match clears the first and stops the pass. So the exact
                    // pass yields nothing and the later passes decide, which may end in an
                    // ambiguity exception.
                    if (exact != null) {
                        exact = null;
                        break;
                    } else {
                        exact = candidate;
                    }
                }
            }
            index++;
        }
        if (exact != null) return exact;

        // Second pass: returns the first candidate that meets three conditions. Its last parameter
        // carries ParamMarker, its leading parameters equal the leading arguments exactly, and
        // every remaining argument equals the element type taken by getDeclaringTypeDef of the
        // last parameter's type.
        for (int i = 0; i < match.length; i++) {
            MemberInfo candidate = match[i];
            ParameterInfo[] parameters = candidate.copyParameters();

            // The count test lets the argument list omit the params part. For example, parameters
            // (A, marked array of E) match via (A) with j = 1 and via (A, E, E) with j = 3, while
            // via (A, F) stops at j = 1 and is rejected.
            if (parameters.length <= via.length + 1 && parameters.length != 0) {
                if (ElementCheck.contains(parameters[parameters.length - 1], Coercions.typeInfo(ParamMarker.class))) {
                    BasicRasterizer elementType = parameters[parameters.length - 1].getExecutable().getDeclaringTypeDef();
                    int j = 0;
                    do {
                        if (j >= via.length) break;
                        if (j < parameters.length - 1 && via[j] != parameters[j].getExecutable())
                            break;
                        if (j >= parameters.length - 1 && via[j] != elementType) break;
                        j++;
                    }
                    while (true);

                    if (j == via.length) return candidate;
                }
            }
        }

        // With 0x10000 set, only exact and trailing-array matches are accepted.
        if ((flags & 65536) != 0) return null;

        // Third pass: takes candidates with equal counts whose every argument passes isAssignable.
        // The first applicable one becomes best, and each later one is compared against it.
        for (int i = 0; i < match.length; i++) {
            MemberInfo candidate = match[i];
            ParameterInfo[] parameters = candidate.copyParameters();
            if (parameters.length == via.length) {
                boolean applicable = true;
                for (int k = 0; k < via.length; k++) {
                    boolean assignable = isAssignable(via[k], parameters[k].getExecutable());
                    if (!assignable && allowElementType) {
                        BasicRasterizer parameterType = parameters[k].getExecutable();
                        if (parameterType.isNonSystemType()) assignable = isAssignable(via[k], parameterType.getDeclaringTypeDef());
                    }

                    if (assignable) continue;
                    applicable = false;
                    break;
                }

                if (applicable) {
                    if (best != null) {
                        ParameterInfo[] bestParameters = best.copyParameters();
                        ParameterInfo[] candidateParameters = candidate.copyParameters();
                        int direction = 0;
                        // compareSpecificity is called with best first, so a result of 1 means the
                        // candidate is narrower at that parameter. If one parameter favours each
                        // side, AmbiguousMatchException is thrown. For example, best (Base)
                        // against candidate (Derived) gives 1, and the candidate replaces best.
                        for (int m = 0; m < bestParameters.length; m++) {
                            int comparison = compareSpecificity(bestParameters[m].getExecutable(), candidateParameters[m].getExecutable());
                            if (comparison != 0 && direction != 0 && direction != comparison) throw new AmbiguousMatchException();

                            if (comparison != 0) direction = comparison;
                        }
                        if (direction != 0) {
                            if (direction <= 0) continue;
                            best = candidate;
                            continue;
                        }
                        // When no parameter decides, the member declared in the subclass wins.
                        // Equal or unrelated declaring types go on to the flag check.
                        BasicRasterizer bestOwner = best.getDeclaringType();
                        BasicRasterizer candidateOwner = candidate.getDeclaringType();
                        if (bestOwner != candidateOwner) {
                            if (bestOwner.isSubclassOf(candidateOwner)) continue;
                            if (candidateOwner.isSubclassOf(bestOwner)) {
                                best = candidate;
                                continue;
                            }
                        }
                        // A candidate whose getFirstParamIndex has bit 2 clear is preferred over
                        // one with it set. If both agree, the match is ambiguous.
                        boolean bestHasFlag = (best.getFirstParamIndex() & 2) != 0;
                        boolean candidateHasFlag = (candidate.getFirstParamIndex() & 2) != 0;
                        if (bestHasFlag && !candidateHasFlag) {
                            best = candidate;
                            continue;
                        }
                        if (candidateHasFlag && !bestHasFlag) continue;
                        throw new AmbiguousMatchException();
                    } else {
                        best = candidate;
                    }
                }
            }
        }
        return best;
    }

    @Override
    public MemberInfo create(int flags, MemberInfo[] match, BasicRasterizer[] via, Annotation2[] required) {
        // Always passes false for allowElementType, so the element-type retry in the loose pass
        // never runs on this path.
        return resolveBest(flags, match, via, false);
    }
}
