/*
 * Static list helpers that walk a list once, in order, and hand each item to a callback. A
 * predicate drives filtering, short-circuit checks and conditional actions, a transform builds a
 * new list, a reducer receives a shared accumulator, and an action runs on every item.
 */
package com.talvano.costadelsol.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class ListUtils {

    public interface Predicate<T> {

        boolean eval(@Nullable T param);
    }

    public interface Transform<T, R> {

        R transform(@NonNull T param);
    }

    public interface Reducer<T, A> {

        A reduce(@NonNull A acc, @Nullable T value);
    }

    public interface Action<T> {
        void exec(@Nullable T param);
    }

    // Returns the items for which the predicate does not hold.
    @NonNull
    public static <T> List<T> filter(@NonNull List<T> list, @NonNull Predicate<T> predicate) {
        List<T> result = new ArrayList<>();
        for (T item : list) {
            if (predicate.eval(item))
                continue;

            result.add(item);
        }
        return result;
    }

    /**
     * Each reducer call gets the same accumulator object, and that object is returned as passed
     * in, so only the changes the reducer makes to it carry through.
     */
    public static <T, A> A reduce(@NonNull List<T> list, Reducer<T, A> reducer, A accumulator) {
        for (T item : list) {
            reducer.reduce(accumulator, item);
        }
        return accumulator;
    }

    public static <T> boolean any(@NonNull List<T> list, @NonNull Predicate<T> predicate) {
        // A null list yields false here, whereas the other helpers would throw on iteration.
        if (list == null) return false;
        for (T item : list) {
            // Stops at the first match; an empty list gives false.
            if (predicate.eval(item))
                return true;
        }
        return false;
    }

    public static <T> boolean all(@NonNull List<T> list, @NonNull Predicate<T> predicate) {
        for (T item : list) {
            // Stops at the first failing item; an empty list gives true.
            if (!predicate.eval(item))
                return false;
        }
        return true;
    }

    public static <T> void each(@NonNull List<T> list, @NonNull Action<T> action) {
        for (T item : list) {
            action.exec(item);
        }
    }

    public static <T> void doIf(@NonNull List<T> list,
                                @NonNull Predicate<T> predicate,
                                @NonNull Action<T> action) {
        for (T item : list) {
            if (predicate.eval(item)) {
                action.exec(item);
            }
        }
    }

    public static <T, R> List<R> map(@NonNull List<T> list, @NonNull Transform<T, R> transform) {
        // Presized because exactly one result is added per input item, in input order.
        List<R> result = new ArrayList<>(list.size());
        for (T item : list) {
            result.add(transform.transform(item));
        }
        return result;
    }
}
