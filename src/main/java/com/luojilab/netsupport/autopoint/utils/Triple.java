package com.luojilab.netsupport.autopoint.utils;

/**
 * Three values; the point strategies fill and overwrite the fields in place.
 */
public class Triple<F, S, T> {

    public F first;
    public S second;
    public T three;

    public Triple(F first, S second, T three) {
        this.first = first;
        this.second = second;
        this.three = three;
    }

    public static <F, S, T> Triple<F, S, T> create(F first, S second, T three) {
        return new Triple<>(first, second, three);
    }

    public F getFirst() {
        return first;
    }

    public S getSecond() {
        return second;
    }

    public T getThree() {
        return three;
    }
}
