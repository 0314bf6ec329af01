/*
 * A doubly linked list reached only from head, with no stored tail or count, so getLast, getCount
 * and every index lookup walk from head. Insert and remove keep next and previous links matched on
 * both sides, and index-based calls all resolve through node().
 */
package com.torsabex.charge.model

import com.torsabex.charge.helpers.showLogs

class MPLinkedList<T> {

    class MPLinkedListNode<T>(var value: T) {
        var next: MPLinkedListNode<T>? = null
        var previous: MPLinkedListNode<T>? = null
    }

    var head: MPLinkedListNode<T>? = null

    // Set once when the list is created; not updated by the list operations
    var isEmpty: Boolean = head == null

    /**
     * Follows next links from head until a node has no successor; returns null when empty.
     */
    fun getLast(): MPLinkedListNode<T>? {
        if (head == null) return null
        var node = head
        var next = node!!.next
        while (next != null) {
            node = next
            next = node.next
        }
        return node
    }

    /**
     * Walks the whole chain, e.g. head→a→b gives 3.
     */
    fun getCount(): Int {
        if (head == null) {
            return 0
        }
        var count = 1
        var node = head!!.next
        while (node != null) {
            count++
            node = node.next
        }
        return count
    }

    fun subscript(index: Int): T {
        return node(index).value
    }

    /**
     * Index 0 returns head; otherwise it steps index-1 more times from head.next. On an empty list
     * or an index past the end, the !! throws a NullPointerException; e.g. index 5 in a 3-node
     * list stops at null.
     */
    fun node(index: Int): MPLinkedListNode<T> {
        var node = head
        if (index == 0) return node!!
        node = head?.next
        for (i in 1 until index) {
            node = node?.next
            if (node == null) break
        }
        return node!!
    }

    fun append(value: T) {
        val newNode = MPLinkedListNode(value)
        append(newNode)
    }

    /**
     * The node's own next link is kept, so any nodes already after it join this list.
     */
    fun append(node: MPLinkedListNode<T>) {
        val lastNode = getLast()
        showLogs("printing", "appendnode")

        if (lastNode != null) {
            node.previous = lastNode
            lastNode.next = node
        } else {
            head = node
        }
    }

    /**
     * Copies values one by one, so the source list's nodes stay untouched; each append rewalks to
     * the end.
     */
    fun append(list: MPLinkedList<T>) {
        list?.let {
            var node: MPLinkedListNode<T>? = it.head
            while (node != null) {
                append(node.value)
                node = node.next
            }
        }
    }

    fun insert(value: T, index: Int) {
        val newNode = MPLinkedListNode(value)
        insert(newNode, index)
    }

    /**
     * Index 0 makes the node head; otherwise it goes between node(index-1) and its successor, so
     * index equal to the count appends at the end and a larger index throws.
     */
    fun insert(newNode: MPLinkedListNode<T>, index: Int) {
        if (index == 0) {
            newNode.next = head
            head?.previous = newNode
            head = newNode
        } else {
            val prev = node(index - 1)
            val next = prev.next
            newNode.previous = prev
            newNode.next = next
            next?.previous = newNode
            prev.next = newNode
        }
    }

    /**
     * Links the given list's own nodes in place, so both lists then share them.
     */
    fun insert(list: MPLinkedList<T>, index: Int) {
        if (list.head == null) return

        if (index == 0) {
            list.getLast()?.next = head
            head?.previous = list.getLast()
            head = list.head
        } else {
            val prev = node(index - 1)
            val next = prev.next
            prev.next = list.head
            list.head?.previous = prev
            list.getLast()?.next = next
            next?.previous = list.getLast()
        }
    }

    fun removeAll() {
        head = null
    }

    /**
     * Unlinks the node and clears its links; removing head moves head to its successor. Membership
     * in this list is not checked.
     */
    fun remove(node: MPLinkedListNode<T>): T {
        val prev = node.previous
        val next = node.next
        if (prev != null) {
            prev.next = next
        } else {
            head = next
        }
        next?.previous = prev
        node.previous = null
        node.next = null
        return node.value
    }

    fun removeLast(): T {
        val last = getLast()!!
        return remove(last)
    }

    fun first(): T {
        return node(0).value
    }

    fun remove(index: Int): T {
        showLogs("disconnect", "removenode")
        val node = node(index)
        return remove(node)
    }

    /**
     * Declares its own T, so values are cast unchecked to the caller's type; an empty list gives a
     * size-0 array.
     */
    fun <T> toArray(): Array<T?> {
        if (head == null) return arrayOfNulls<Any?>(getCount()) as Array<T?>

        var node = head!!.next
        val arrayList = arrayListOf<T>(head!!.value as T)
        while (node != null) {
            arrayList.add(node.value as T)
            node = node.next
        }
        return Array<Any?>(arrayList.size) { arrayList[it] } as Array<T?>
    }
}
