// Stand-in for Google Play services' ArrayUtils (Play services is not available here): array helpers.
package com.google.android.gms.common.util;

import java.util.Objects;

public final class ArrayUtils {
    private ArrayUtils() {
    }

    public static <T> boolean contains(T[] array, T value) {
        if (array == null) {
            return false;
        }
        for (T element : array) {
            if (Objects.equals(element, value)) {
                return true;
            }
        }
        return false;
    }
}
