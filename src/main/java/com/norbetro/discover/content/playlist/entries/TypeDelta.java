/*
 * Change notice that pairs a type bit with a delta, which notifyChange sets to the item's
 * position, plus helpers for the six type bits 1 through 32. splitTypes breaks a flag into single
 * bits. TypeFilter and ConstantTwoMapper turn model event flags into notice types. TypeMaskFilter
 * selects notices by type for observe.
 */
package com.norbetro.discover.content.playlist.entries;

import com.norbetro.discover.util.MiscUtils;

import f.c.f_2;

import java.util.ArrayList;
import java.util.List;

public class TypeDelta {
    private static final int[] TYPE_BITS;
    private static final int ALL_TYPES;

    static {
        int[] iArr = {1, 2, 4, 8, 16, 32};
        TYPE_BITS = iArr;
        ALL_TYPES = MiscUtils.combineFlags(iArr);
    }

    public int delta;
    public int type;

    private TypeDelta(int type, int delta) {
        this.type = type;
        this.delta = delta;
    }

    public static TypeDelta of(int type, int delta) {
        TypeDelta typeDelta = null;
        // Returns null unless type shares a bit with the six type bits. A value such as 3 still
        // passes, even though it has two bits.
        if ((ALL_TYPES & type) != 0) {
            typeDelta = new TypeDelta(type, delta);
        }
        return typeDelta;
    }

    public static List<Integer> splitTypes(int... types) {
        List<Integer> result = new ArrayList<>();
        int flag = MiscUtils.combineFlags(types);
        // (flag - 1) & flag is zero for a single bit and for 0, so 4 gives [4], 64 gives [64] and
        // 0 gives [0]. Otherwise each of the six type bits set in flag is listed, so 5 gives [1,
        // 4], and higher bits are dropped.
        if (((flag - 1) & flag) == 0) {
            result.add(Integer.valueOf(flag));
        } else {
            for (int typeBit : TYPE_BITS) {
                if ((typeBit & flag) == typeBit) {
                    result.add(Integer.valueOf(typeBit));
                }
            }
        }
        return result;
    }

    /**
     * Maps every event flag to type 2, whatever the input.
     */
    public static class ConstantTwoMapper implements f_2<Integer, Integer> {


        @Override
        public Integer a(Integer integer) {
            return 2;
        }
    }

    /**
     * Event flags 1 and 4 pass through unchanged; every other flag, including 2, becomes null.
     */
    public static class TypeFilter implements f_2<Integer, Integer> {

        @Override
        public Integer a(Integer in) {
            switch (in) {
                case 1:
                    return 1;
                case 4:
                    return 4;
                default:
                    return null;
            }
        }
    }

    public static class TypeMaskFilter implements f_2<TypeDelta, Boolean> {
        private int mask;

        private TypeMaskFilter(int mask) {
            this.mask = mask;
        }

        public static TypeMaskFilter ofTypes(int... types) {
            return new TypeMaskFilter(ALL_TYPES & MiscUtils.combineFlags(types));
        }

        @Override
        public Boolean a(TypeDelta typeDelta) {
            // True when the delta's type shares a bit with the mask. For example, mask 5 accepts
            // type 4 and rejects type 2.
            return Boolean.valueOf((this.mask & typeDelta.type) > 0);
        }
    }
}
