/*
 * Declares a Kotlin file-facade class that adds no members of its own to ConstantsFilePart and
 * cannot be instantiated.
 */
package app.core;

import kotlin.Metadata;

@Metadata(
        bv = {1, 0, 3},
        d1 = {"cqwf/re5", "cqwf/se5"},
        d2 = {},
        k = 4,
        mv = {1, 4, 1}
)
public final class ConstantsKt extends ConstantsFilePart {

   private ConstantsKt() {}
}
