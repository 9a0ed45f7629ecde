/*
 * Applies a given transform to one value and returns its result.
 */
package com.talvano.costadelsol.utils;

public class ObjectUtils {

    public interface Transform<TO, FROM> {
        TO map(FROM from);
    }

    public static <TO,FROM> TO map(FROM from, Transform<TO,FROM> transform)
    {
        return transform.map(from);
    }
}
