/*
 * Lookup table that turns a KVariance ordinal into case number 1, 2 or 3 for INVARIANT, IN and
 * OUT, so a switch can branch on fixed integers; slots for any other constant stay 0 and fall to a
 * switch's default.
 */
package app.core;

import kotlin.Metadata;
import kotlin.reflect.KVariance;

// Maps Variance constants to switch case indices.
@Metadata(bv = {1, 0, 3}, d1 = {}, d2 = {}, k = 3, mv = {1, 4, 1})
public final class VarianceSwitchMap {
    // Sized from the enum's values array, so every ordinal is a valid index.
    public static final int[] $SwitchMap$app$core$Variance = new int[KVariance.values().length];

    static {
        $SwitchMap$app$core$Variance[KVariance.INVARIANT.ordinal()] = 1;
        $SwitchMap$app$core$Variance[KVariance.IN.ordinal()] = 2;
        $SwitchMap$app$core$Variance[KVariance.OUT.ordinal()] = 3;
    }
}
