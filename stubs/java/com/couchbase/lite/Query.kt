// Stand-in for the Couchbase Lite Android library (outside code no registry serves): not the vendor's code.
// Only the classes and members this app calls, written from its callers. A query engine that evaluates the
// QueryBuilder / Expression / SelectResult / Ordering / Limit / Meta trees over the documents of a database.
package com.couchbase.lite

import java.util.Locale

/** A value absent from a document (as opposed to a stored null). */
internal object Missing

internal class Row(val id: String, val props: Map<String, Any?>)

abstract class Expression internal constructor() {
    internal abstract fun eval(row: Row): Any?
    /** The key a SelectResult of this expression gets. */
    internal open val columnName: String = "$1"

    fun equalTo(other: Expression): Expression = Op(this, other) { a, b -> compare(a, b)?.let { it == 0 } }
    fun notEqualTo(other: Expression): Expression = Op(this, other) { a, b -> compare(a, b)?.let { it != 0 } }
    fun lessThan(other: Expression): Expression = Op(this, other) { a, b -> compare(a, b)?.let { it < 0 } }
    fun lessThanOrEqualTo(other: Expression): Expression = Op(this, other) { a, b -> compare(a, b)?.let { it <= 0 } }
    fun greaterThan(other: Expression): Expression = Op(this, other) { a, b -> compare(a, b)?.let { it > 0 } }
    fun greaterThanOrEqualTo(other: Expression): Expression = Op(this, other) { a, b -> compare(a, b)?.let { it >= 0 } }
    fun and(other: Expression): Expression = Op(this, other) { a, b -> truthy(a) && truthy(b) }
    fun or(other: Expression): Expression = Op(this, other) { a, b -> truthy(a) || truthy(b) }
    fun isNullOrMissing(): Expression = Fn(this) { it == null || it === Missing }
    fun notNullOrMissing(): Expression = Fn(this) { !(it == null || it === Missing) }

    /** SQL LIKE: % any run, _ one character; case-sensitive. */
    fun like(pattern: Expression): Expression = Op(this, pattern) { a, b ->
        if (a is String && b is String) likeRegex(b).matches(a) else null
    }

    fun `in`(vararg values: Expression): Expression {
        val self = this
        return object : Expression() {
            override fun eval(row: Row): Any? {
                val v = self.eval(row)
                if (v === Missing || v == null) return null
                return values.any { compare(v, it.eval(row)) == 0 }
            }
        }
    }

    private class Op(val a: Expression, val b: Expression, val f: (Any?, Any?) -> Any?) : Expression() {
        override fun eval(row: Row): Any? = f(a.eval(row), b.eval(row))
    }

    private class Fn(val a: Expression, val f: (Any?) -> Any?) : Expression() {
        override fun eval(row: Row): Any? = f(a.eval(row))
    }

    internal class Property(val path: String) : Expression() {
        override val columnName: String get() = path.substringAfterLast('.')
        override fun eval(row: Row): Any? {
            var cur: Any? = row.props
            for (part in path.split('.')) {
                val m = cur as? Map<*, *> ?: return Missing
                if (!m.containsKey(part)) return Missing
                cur = m[part]
            }
            return cur
        }
    }

    internal class Value(val value: Any?) : Expression() {
        override fun eval(row: Row): Any? = value
    }

    companion object {
        @JvmStatic fun property(name: String): Expression = Property(name)
        @JvmStatic fun string(value: String?): Expression = Value(value)
        @JvmStatic fun intValue(value: Int): Expression = Value(value)
        @JvmStatic fun longValue(value: Long): Expression = Value(value)
        @JvmStatic fun doubleValue(value: Double): Expression = Value(value)
        @JvmStatic fun booleanValue(value: Boolean): Expression = Value(value)
        @JvmStatic fun value(value: Any?): Expression = Value(Json.copy(value))
        @JvmStatic fun not(expression: Expression): Expression = Fn(expression) { v -> if (v == null || v === Missing) null else !truthy(v) }

        internal fun truthy(v: Any?): Boolean = when (v) {
            is Boolean -> v
            is Number -> v.toDouble() != 0.0
            is String -> v.isNotEmpty()
            null, Missing -> false
            else -> true
        }

        /** Comparison of two values of one kind (numbers across Int/Long/Double); null when they can't compare. */
        internal fun compare(a: Any?, b: Any?): Int? = when {
            a == null || b == null || a === Missing || b === Missing -> null
            a is Number && b is Number -> a.toDouble().compareTo(b.toDouble())
            a is String && b is String -> a.compareTo(b)
            a is Boolean && b is Boolean -> a.compareTo(b)
            a is List<*> && b is List<*> -> if (Json.copy(a) == Json.copy(b)) 0 else null
            a is Map<*, *> && b is Map<*, *> -> if (Json.copy(a) == Json.copy(b)) 0 else null
            else -> null
        }

        private fun likeRegex(p: String): Regex {
            val sb = StringBuilder()
            for (c in p) sb.append(
                when (c) {
                    '%' -> ".*"
                    '_' -> "."
                    else -> Regex.escape(c.toString())
                }
            )
            return Regex(sb.toString(), RegexOption.DOT_MATCHES_ALL)
        }
    }
}

object Function {
    @JvmStatic fun lower(e: Expression): Expression = object : Expression() {
        override fun eval(row: Row): Any? = (e.eval(row) as? String)?.lowercase(Locale.ROOT) ?: e.eval(row)
    }
}

object Meta {
    @JvmStatic val id: Expression = object : Expression() {
        override val columnName: String get() = "id"
        override fun eval(row: Row): Any? = row.id
    }
}

class SelectResult private constructor(internal val expression: Expression?, private val alias: String?) {
    internal fun key(db: Database): String = alias ?: if (expression == null) db.name else expression.columnName

    fun `as`(alias: String): SelectResult = SelectResult(expression, alias)

    companion object {
        @JvmStatic fun all(): SelectResult = SelectResult(null, null)
        @JvmStatic fun property(name: String): SelectResult = SelectResult(Expression.property(name), null)
        @JvmStatic fun expression(e: Expression): SelectResult = SelectResult(e, null)
    }
}

class DataSource private constructor(internal val database: Database) {
    companion object {
        @JvmStatic fun database(db: Database): DataSource = DataSource(db)
    }
}

class Ordering private constructor(internal val expression: Expression, internal val descending: Boolean) {
    fun ascending(): Ordering = Ordering(expression, false)
    fun descending(): Ordering = Ordering(expression, true)

    companion object {
        @JvmStatic fun property(name: String): Ordering = Ordering(Expression.property(name), false)
        @JvmStatic fun expression(e: Expression): Ordering = Ordering(e, false)

        /** Order of kinds: missing, null, booleans, numbers, strings, arrays, maps. */
        internal fun rank(v: Any?): Int = when (v) {
            Missing -> 0
            null -> 1
            is Boolean -> 2
            is Number -> 3
            is String -> 4
            is List<*> -> 5
            else -> 6
        }
    }
}

class Result internal constructor(private val map: HashMap<String, Any?>) {
    fun toMap(): HashMap<String, Any?> = Json.props(map)
    fun getValue(key: String): Any? = map[key]
    fun getString(key: String): String? = map[key] as? String
    fun count(): Int = map.size
}

class ResultSet internal constructor(private val rows: List<Result>) : Iterable<Result> {
    override fun iterator(): Iterator<Result> = rows.iterator()
    fun allResults(): List<Result> = rows
}

object QueryBuilder {
    @JvmStatic fun select(vararg results: SelectResult): Select = Select(results.toList(), false)
    @JvmStatic fun selectDistinct(vararg results: SelectResult): Select = Select(results.toList(), true)
}

class Select internal constructor(internal val results: List<SelectResult>, internal val distinct: Boolean) {
    fun from(source: DataSource): From = From(QuerySpec(this, source.database))
}

internal class QuerySpec(
    val select: Select,
    val db: Database,
    val where: Expression? = null,
    val orderings: List<Ordering> = emptyList(),
    val limit: Expression? = null,
    val offset: Expression? = null,
)

abstract class Query internal constructor(internal val spec: QuerySpec) {
    @Throws(CouchbaseLiteException::class)
    fun execute(): ResultSet {
        val db = spec.db
        val rows = synchronized(db.store) {
            db.store.docs.values.filter { !it.deleted }.map { Row(it.id, Json.props(it.props)) }
        }
        var matched = rows.filter { r -> spec.where?.let { Expression.truthy(it.eval(r)) } ?: true }
        if (spec.orderings.isNotEmpty()) {
            matched = matched.sortedWith { x, y ->
                for (o in spec.orderings) {
                    val a = o.expression.eval(x)
                    val b = o.expression.eval(y)
                    var c = Ordering.rank(a).compareTo(Ordering.rank(b))
                    if (c == 0) c = Expression.compare(a, b) ?: 0
                    if (c != 0) return@sortedWith if (o.descending) -c else c
                }
                0
            }
        }
        var out = matched.map { r ->
            val m = HashMap<String, Any?>()
            for (s in spec.select.results) {
                val v = if (s.expression == null) r.props else s.expression.eval(r)
                // This stub gives every unnamed expression column the key $1, so two such columns
                // in one select share that key and the later one overwrites the earlier. Couchbase
                // Lite instead numbers them $1, $2 and so on by position.
                if (v !== Missing) m[s.key(db)] = v
            }
            m
        }
        if (spec.select.distinct) out = out.distinct()
        val skip = (spec.offset?.eval(Row("", emptyMap())) as? Number)?.toInt() ?: 0
        out = out.drop(maxOf(skip, 0))
        spec.limit?.let { l -> out = out.take(maxOf((l.eval(Row("", emptyMap())) as? Number)?.toInt() ?: 0, 0)) }
        return ResultSet(out.map { Result(it) })
    }
}

class From internal constructor(spec: QuerySpec) : Query(spec) {
    fun where(e: Expression): Where = Where(QuerySpec(spec.select, spec.db, e))
    fun orderBy(vararg o: Ordering): OrderBy = OrderBy(QuerySpec(spec.select, spec.db, spec.where, o.toList()))
    fun limit(limit: Expression): Limit = limit(limit, null)
    fun limit(limit: Expression, offset: Expression?): Limit = Limit(QuerySpec(spec.select, spec.db, spec.where, spec.orderings, limit, offset))
}

class Where internal constructor(spec: QuerySpec) : Query(spec) {
    fun orderBy(vararg o: Ordering): OrderBy = OrderBy(QuerySpec(spec.select, spec.db, spec.where, o.toList()))
    fun limit(limit: Expression): Limit = limit(limit, null)
    fun limit(limit: Expression, offset: Expression?): Limit = Limit(QuerySpec(spec.select, spec.db, spec.where, spec.orderings, limit, offset))
}

class OrderBy internal constructor(spec: QuerySpec) : Query(spec) {
    fun limit(limit: Expression): Limit = limit(limit, null)
    fun limit(limit: Expression, offset: Expression?): Limit = Limit(QuerySpec(spec.select, spec.db, spec.where, spec.orderings, limit, offset))
}

class Limit internal constructor(spec: QuerySpec) : Query(spec)

class ValueIndexItem private constructor(internal val expression: Expression) {
    companion object {
        @JvmStatic fun expression(e: Expression): ValueIndexItem = ValueIndexItem(e)
        @JvmStatic fun property(name: String): ValueIndexItem = ValueIndexItem(Expression.property(name))
    }
}

/**
 * This stub keeps the items, but neither index creation nor query execution reads them, and every
 * query scans all documents. In Couchbase Lite the items define the indexed expressions that
 * queries can use.
 */
class ValueIndex internal constructor(internal val items: List<ValueIndexItem>)

object IndexBuilder {
    @JvmStatic fun valueIndex(vararg items: ValueIndexItem): ValueIndex = ValueIndex(items.toList())
}
