package com.nv.framework.util;

import java.util.Iterator;
import java.util.List;

/**
 * Generic class containing common math methods.
 */
public final class MathUtil {
        
    /**
     * Sum of all numbers in a int array.
     * @param numbers array of int values
     * @return sum
     */
    public static int sum(int[] numbers) {
        // A null array sums to 0. The sum wraps silently on int overflow.
        if (numbers == null) return 0;
        
        int sum = 0;
        for(int i = 0; i < numbers.length; i++) {
            sum += numbers[i];
        }
        
        return sum;
    }

    
    /**
     * Provides a cascaded sum of the numbers. The zeros among the numbers
     * are replaced with non-zero preceeding element. This is especially used
     * when numbers represent counts over time. First zero's are replaced by
     * immediately preceeding, non-zero digit.<br>
     * 1,2,3,0,1,0,0,4,3,2 = 1+2+3+3+1+1+1+4+3+2 = 21
     * @param numbers given integer array
     * @return cascaded sum
     */
    public static int cascadedLinearSum(int[] numbers) {
        int sum = 0;
        int lastNonZero = 0;
                
        for(int i = 0; i < numbers.length; i++) {
            int v = numbers[i];
            if (v == 0) v = lastNonZero;
            else lastNonZero = v;
            sum += v;
        }
            
        return sum;
    }
        
    /**
     * Provides a cascaded sum of the numbers. The zeros among the numbers
     * are replaced with non-zero number preceeding element. This is especially used
     * when numbers represent counts over time. First zero's are replaced by
     * immediately preceeding, non-zero digit.<br>
     * 1,2,3,0,1,0,0,4,3,2 = 1+2+3+3+1+1+1+4+3+2 = 21
     * @param values given integer list
     * @return cascaded sum
     */
    public static int cascadedLinearSum(List values) {
        int sum = 0;
        int lastNonZero = 0;
                
        for(Iterator iterator = values.iterator(); iterator.hasNext(); ) {
            // A null element throws on unboxing. An element that is not an Integer throws
            // ClassCastException.
            int v = (Integer) iterator.next();
            if (v == 0) {
                // This test changes nothing, because a zero lastNonZero would be added as zero
                // anyway.
                if(lastNonZero != 0)
                    v = lastNonZero;
            } else lastNonZero = v;
            sum += v;
        }
            
        return sum;
    }

    
    /**
     * Without rounding, 29.34 is 29 or 29.98 is 29. This will always result
     * in higher number if decimal value exists. Thus 29.34 becomes 30 and
     * 29.98 becomes 30.
     * @param doubleToConvert double to convert
     * @return rounded up
     */
    public static int roundUp(double doubleToConvert) {
        // Negative values round toward zero, so -29.98 becomes -29. Values beyond the int range
        // clamp to Integer.MAX_VALUE or Integer.MIN_VALUE.
        return (int) Math.ceil(doubleToConvert);
    }
    
}
