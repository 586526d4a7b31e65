/*
 * Swaps the first two elements of an object or int array in place. Null arrays and arrays shorter
 * than two are left unchanged, so callers need no length check.
 */
package com.ads;

public final class ArraySwapUtil {
    public static <T> void swapElements(final T[] array) {
        if (array == null) {
            return;
        }
        // An empty or single-element array has no pair to swap.
        if (array.length > 1) {
            final T first = array[0];
            array[0] = array[1];
            array[1] = first;
            return;
        }
    }

    public static void swapElements(final int[] array) {
        if (array == null) {
            return;
        }
        if (array.length > 1) {
            final int first = array[0];
            array[0] = array[1];
            array[1] = first;
            return;
        }
    }
}
