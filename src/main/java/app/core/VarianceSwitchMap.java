package app.core;

// Maps Variance constants to switch case indices.
@ClassMetadata(bv = {1, 0, 3}, d1 = {}, d2 = {}, k = 3, mv = {1, 4, 1})
public final class VarianceSwitchMap {
    public static final int[] $SwitchMap$app$core$Variance = new int[Variance.values().length];

    static {
        $SwitchMap$app$core$Variance[Variance.INVARIANT.ordinal()] = 1;
        $SwitchMap$app$core$Variance[Variance.IN.ordinal()] = 2;
        $SwitchMap$app$core$Variance[Variance.OUT.ordinal()] = 3;
    }
}
