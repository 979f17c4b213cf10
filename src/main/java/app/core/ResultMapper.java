/*
 * Declares a mapping from a ResultSource to a MappedResult of type T.
 */
package app.core;

public interface ResultMapper<T> {


  MappedResult<T> map(ResultSource repo);
}
