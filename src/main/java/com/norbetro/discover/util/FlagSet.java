/*
 * A mutable int bitmask; add and remove change it in place and return the same instance so calls
 * can be chained.
 */
package com.norbetro.discover.util;

public class FlagSet {

    private int flags;

    public FlagSet(int flags) {
        this.flags = flags;
    }

    public static FlagSet of(int flags) {
        return new FlagSet(flags);
    }


    /**
     * True only when every bit of the combined mask is set, for example flags 0b0110 contains
     * 0b0010 but not 0b0011. A mask of zero always matches.
     */
    public boolean contains(int... args) {
        int flags = MiscUtils.combineFlags(args);
        return (this.flags & flags) == flags;
    }

    public FlagSet add(int... args){
        this.flags |= MiscUtils.combineFlags(args);
        return this;
    }

    public FlagSet remove(int... args){
        this.flags &= ~MiscUtils.combineFlags(args);
        return this;
    }
}
