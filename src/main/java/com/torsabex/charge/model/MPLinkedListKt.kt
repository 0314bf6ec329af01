/*
 * Extension helpers that walk an MPLinkedList from head, building either a bracketed text form or
 * a new list of mapped or filtered values, leaving the source unchanged.
 */
@file:JvmName("MPLinkedListKt")

package com.torsabex.charge.model

/**
 * Adds ", " only when another node follows, so two values give [1, 2]; an empty list gives [].
 */
fun <T> MPLinkedList<T>.description(): String {
    var node = head
    var text = "["
    while (node != null) {
        text += "${node.value}"
        node = node.next
        if (node != null) {
            text += ", "
        }
    }
    return "$text]"
}

inline fun <T, R> MPLinkedList<T>.map(transform: (T) -> R): MPLinkedList<R> {
    val result = MPLinkedList<R>()
    var current = head
    while (current != null) {
        result.append(transform(current.value))
        current = current.next
    }
    return result
}

inline fun <T> MPLinkedList<T>.filter(predicate: (T) -> Boolean): MPLinkedList<T> {
    val result = MPLinkedList<T>()
    var current = head
    while (current != null) {
        if (predicate(current.value)) result.append(current.value)
        current = current.next
    }
    return result
}
