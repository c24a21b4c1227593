/*
 * Static helpers over java.util lists: set-like intersect, union and diff that build new
 * ArrayLists without changing their inputs, plus null-tolerant checks for emptiness, membership
 * and size.
 */
package com.luojilab.utils.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class CollectionUtil {

    // collection operation
    public static<T> List<T> asList(T... args) {
        return args==null ? null : new ArrayList<T>(Arrays.asList(args));
    }

    public static<T> List<T> intersect(List<T> list1, List<T> list2) {
        // Fills a list with list1.size() nulls so that Collections.copy, which needs a destination
        // at least as long as the source, can overwrite them with list1's elements. list1 must not
        // be null.
        List<T> newList = new ArrayList<T>(Arrays.asList((T[]) new Object[list1.size()]));
        Collections.copy(newList, list1);
        newList.retainAll(list2);
        return newList;
    }

    public static<T> List<T> union(List<T> list1, List<T> list2) {
        List<T> newList = new ArrayList<T>(Arrays.asList((T[]) new Object[list1.size()]));
        Collections.copy(newList, list1);
        // Removing list2's elements first keeps each shared value once: {1,2} and {2,3} give {1}
        // and then {1,2,3}.
        newList.removeAll(list2);
        newList.addAll(list2);
        return newList;
    }

    public static<T> List<T> diff(List<T> list1, List<T> list2) {
        List<T> newList = union(list1, list2);
        newList.removeAll(intersect(list1, list2));
        return newList;
    }

    public static<T> boolean isEmpty(List<T> list) {
        return list == null || list.isEmpty();
    }

    public static<T> boolean inArray(T elem, List<T> list) {
        return elem != null && !isEmpty(list) ? list.contains(elem) : false;
    }

    public static<T> void addAll(List<T> list, T... elements) {
        list.addAll(Arrays.asList(elements));
    }

    public static<T> int size(List<T> list) {
        return list==null ? 0 : list.size();
    }
}
