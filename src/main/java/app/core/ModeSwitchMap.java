/*
 * Maps each KVariance constant's ordinal to a case number (INVARIANT 1, IN 2, OUT 3); the array is
 * sized to KVariance.values(), so every ordinal indexes it in bounds.
 */
package app.core;

import kotlin.Metadata;
import kotlin.reflect.KVariance;

@Metadata(bv = {1, 0, 3}, d1 = {}, d2 = {}, k = 3, mv = {1, 4, 1})
public final class ModeSwitchMap
{
	public static final int[] $SwitchMap$app$core$TypeVariance = new int[KVariance.values().length];

	static {
		$SwitchMap$app$core$TypeVariance[KVariance.INVARIANT.ordinal()] = 1;
		$SwitchMap$app$core$TypeVariance[KVariance.IN.ordinal()] = 2;
		$SwitchMap$app$core$TypeVariance[KVariance.OUT.ordinal()] = 3;
	}
}
