/*
 * Holds private function objects for entries: an action that releases scanner, a filter that keeps
 * entries isListed rejects, and comparators that order entries by info.key.
 */
package app.core

object PageIndex {
	private object ReleaseAction : () -> Unit {
		override fun invoke() = scanner.release()
	}
	
	private object UnlistedEntryFilter : (Entry<*>) -> Boolean {
		override fun invoke(e: Entry<*>) = !isListed(e)
	}
	
	private class EntryKeyComparatorOne<T>() : Comparator<T> {
		/**
		 * Both arguments are cast to Entry, so a non-Entry element throws ClassCastException;
		 * compareValues puts a null key before any non-null key.
		 */
		override fun compare(a: T, b: T) = compareValues((a as Entry<*>).info.key, (b as Entry<*>).info.key)
	}
	
	private class EntryKeyComparatorTwo<T>() : Comparator<T> {
		override fun compare(a: T, b: T) = compareValues((a as Entry<*>).info.key, (b as Entry<*>).info.key)
	}
	
	private class EntryKeyComparatorThree<T>() : Comparator<T> {
		override fun compare(a: T, b: T) = compareValues((a as Entry<*>).info.key, (b as Entry<*>).info.key)
	}
	
	private class EntryKeyComparatorFour<T>() : Comparator<T> {
		override fun compare(a: T, b: T) = compareValues((a as Entry<*>).info.key, (b as Entry<*>).info.key)
	}
}
