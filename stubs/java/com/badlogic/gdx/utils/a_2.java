// Stand-in for libGDX's Array (obfuscated name a_2): field b = size; add a(T), get a(int),
// removeIndex b(int), first c(), clear d(), shuffle e(), sort a(Comparator).
package com.badlogic.gdx.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Random;

public class a_2<T> implements Iterable<T> {
    private static final Random RANDOM = new Random();
    private final ArrayList<T> items;
    public int b;

    public a_2() {
        items = new ArrayList<>();
    }

    public a_2(int capacity) {
        items = new ArrayList<>(capacity);
    }

    public void a(T value) {
        items.add(value);
        b = items.size();
    }

    public T a(int index) {
        return items.get(index);
    }

    public T b(int index) {
        T value = items.remove(index);
        b = items.size();
        return value;
    }

    public T c() {
        if (items.isEmpty()) {
            throw new IllegalStateException("Array is empty.");
        }
        return items.get(0);
    }

    public void d() {
        items.clear();
        b = 0;
    }

    public void e() {
        Collections.shuffle(items, RANDOM);
    }

    public void a(Comparator<? super T> comparator) {
        items.sort(comparator);
    }

    public void insert(int index, T value) {
        items.add(index, value);
        b = items.size();
    }

    /** Removes the first element identical to value. */
    public boolean removeValue(T value) {
        int index = indexOf(value);
        if (index < 0) {
            return false;
        }
        b(index);
        return true;
    }

    /** Index of the first element identical to value, or -1. */
    public int indexOf(T value) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) == value) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Iterator<T> iterator() {
        return items.isEmpty() ? Collections.emptyIterator() : new ArrayList<>(items).iterator();
    }
}
