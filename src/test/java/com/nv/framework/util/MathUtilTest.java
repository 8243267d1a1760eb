/*
 * Checks MathUtil's integer sums over arrays and lists and its rounding of doubles up to an int.
 */
package com.nv.framework.util;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class MathUtilTest {
    @Test // sums, cascaded sums and rounding up
    public void computes() {
        assertEquals(6, MathUtil.sum(new int[]{1, 2, 3}));
        // A null array sums to 0 rather than throwing.
        assertEquals(0, MathUtil.sum(null));
        // The plain sum of these ten values is 16, so the cascaded sum of 21 is a different
        // calculation; the array and list overloads must agree.
        assertEquals(21, MathUtil.cascadedLinearSum(new int[]{1, 2, 3, 0, 1, 0, 0, 4, 3, 2}));
        assertEquals(21, MathUtil.cascadedLinearSum(Arrays.asList(1, 2, 3, 0, 1, 0, 0, 4, 3, 2)));
        assertEquals(30, MathUtil.roundUp(29.34));
        // Rounding goes toward positive infinity: 29.0 stays 29 and -1.5 becomes -1.
        assertEquals(29, MathUtil.roundUp(29.0));
        assertEquals(-1, MathUtil.roundUp(-1.5));
    }
}
