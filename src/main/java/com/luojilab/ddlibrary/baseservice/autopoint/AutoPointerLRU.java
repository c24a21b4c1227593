/*
 * Keeps up to capacity key-value pairs by pairing a HashMap for lookup with a doubly linked list
 * between two sentinel nodes that records order of use. get and put move the touched node next to
 * head. When a put adds a new key past capacity, the node just before tail, which is the least
 * recently used, is unlinked and removed from the map.
 */
package com.luojilab.ddlibrary.baseservice.autopoint;

import java.util.HashMap;

/**
 * LRU cache backed by a doubly linked list; the most recently used entries sit next to head.
 */
public class AutoPointerLRU<K, V> {

    private HashMap<K,LinkedNode>cache=new HashMap<>();
    private int capacity;
    private int size;
    private LinkedNode head,tail;

    /**
     * get and put only relink nodes between the head and tail sentinels and never remove the
     * sentinels themselves, so removeNode can relink neighbours without null checks.
     */
    public AutoPointerLRU(int size){
        this.capacity=size;
        this.size=0;
        head=new LinkedNode();
        tail=new LinkedNode();
        head.next=tail;
        tail.prev=head;
    }

    public V get(K key){
        LinkedNode node=cache.get(key);
        if (node==null){
            return null;
        }

        moveToHead(node);
        return node.value;
    }

    public void put(K key, V value){
        LinkedNode node= cache.get(key);
        if (null == node){
            LinkedNode newNode = new LinkedNode(key,value);
            cache.put(key, newNode);
            addToHead(newNode);
            size++;
            // Example: with capacity 2, putting a, b, then c leaves the order c, b, because a sat
            // next to tail and is evicted.
            if (size > capacity){
                LinkedNode tailNode = removeTail();
                cache.remove(tailNode.key);
                size--;
            }
        } else {
            // Updating an existing key keeps size unchanged and only refreshes its position.
            node.value = value;
            moveToHead(node);
        }
    }

    public void addToHead(LinkedNode node){
        node.next = head.next;
        node.prev = head;
        head.next.prev = node;
        head.next = node;
    }

    private void moveToHead(LinkedNode node){
        removeNode(node);
        addToHead(node);
    }

    private void removeNode(LinkedNode node){
        node.next.prev = node.prev;
        node.prev.next = node.next;
    }

    public LinkedNode removeTail(){
        LinkedNode res = tail.prev;
        removeNode(res);
        return res;
    }

    public LinkedNode getHead() {
        return head;
    }

    public LinkedNode getTail() {
        return tail;
    }

    class LinkedNode {
        K key;
        V value;
        LinkedNode prev;
        LinkedNode next;

        public LinkedNode() {
        }

        public LinkedNode(K key, V value) {
            this.key = key;
            this.value = value;
        }
    }
}
