package app.core;

@Metadata(bv = {1, 0, 3}, d1 = {}, d2 = {}, k = 3, mv = {1, 4, 1})
public final class ModeSwitchMap
{
	public static final int[] $SwitchMap$app$core$TypeVariance = new int[TypeVariance.values().length];

	static {
		$SwitchMap$app$core$TypeVariance[TypeVariance.INVARIANT.ordinal()] = 1;
		$SwitchMap$app$core$TypeVariance[TypeVariance.IN.ordinal()] = 2;
		$SwitchMap$app$core$TypeVariance[TypeVariance.OUT.ordinal()] = 3;
	}
}
