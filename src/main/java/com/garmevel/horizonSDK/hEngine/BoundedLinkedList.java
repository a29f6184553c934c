/*
 * Keeps a LinkedList at no more than capacity elements: each overridden insert calls super first
 * and then trim, which removes from the head until the size fits.
 */
package com.garmevel.horizonSDK.hEngine;

import java.util.LinkedList;

/**
 * A LinkedList of at most capacity elements. The list is kept oldest first, so an addition
 * beyond the capacity drops elements from the head.
 */
public class BoundedLinkedList<E> extends LinkedList<E> {
    private final int capacity;

    public BoundedLinkedList(int capacity) {
        this.capacity = capacity;
    }

    @Override
    public boolean add(E e) {
        super.add(e);
        trim();
        return true;
    }

    @Override
    public void add(int index, E element) {
        super.add(index, element);
        trim();
    }

    @Override
    public void addFirst(E e) {
        super.addFirst(e);
        trim();
    }

    @Override
    public void addLast(E e) {
        super.addLast(e);
        trim();
    }

    /**
     * Removes from the head, so addFirst or add(0, e) on a full list drops the element just added;
     * with capacity 0 every add leaves the list empty.
     */
    private void trim() {
        while (size() > capacity) {
            removeFirst();
        }
    }
}
