/*
 * List helpers with a predicate interface of their own.
 */
package com.bratetra.ess.utilities;

import java.util.ArrayList;
import java.util.List;

public class CollectionUtils {

    /**
     * The items for which the predicate holds, in their original order. The result is always an
     * ArrayList, so callers may cast it.
     */
    public static <T> List<T> filter(List<T> items, ItemPredicate<T> predicate) {
        ArrayList<T> result = new ArrayList<>();
        // A null list gives an empty result without calling the predicate; a null predicate with a
        // non-empty list throws NullPointerException.
        if (items == null)
            return result;
        for (T item : items) {
            if (predicate.test(item))
                result.add(item);
        }
        return result;
    }

    public interface ItemPredicate<T> {
        boolean test(T item);
    }
}
