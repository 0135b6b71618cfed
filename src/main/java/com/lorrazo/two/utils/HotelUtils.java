/*
 * Treats a null collection the same as an empty one.
 */
package com.lorrazo.two.utils;

import java.util.Collection;

public class HotelUtils {

    /**
     * null 也算空
     */
    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }
}
