package app.core;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

@Metadata(bv = {1, 0, 3}, d1 = {"\u00004\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0006\n\0\n\u0002\u0010\u000e\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0011\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\u001a\u0017\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0001\u001a\u00020\0H\u0002¢\u0006\u0004\b\u0003\u0010\u0004\u001a\u001f\u0010\b\u001a\u00020\u00072\u0006\u0010\u0006\u001a\u00020\u00052\u0006\u0010\u0001\u001a\u00020\0H\0¢\u0006\u0004\b\b\u0010\t\u001a\u001f\u0010\n\u001a\u00020\u00072\u0006\u0010\u0006\u001a\u00020\u00052\u0006\u0010\u0001\u001a\u00020\0H\0¢\u0006\u0004\b\n\u0010\t\u001a\u0017\u0010\u000b\u001a\u00020\u00072\u0006\u0010\u0006\u001a\u00020\u0005H\0¢\u0006\u0004\b\u000b\u0010\f\"\u001c\u0010\u000f\u001a\b\u0012\u0004\u0012\u00020\u00020\r8\u0002@\u0002X\u0082\u0004¢\u0006\u0006\n\u0004\b\n\u0010\u000e\"\"\u0010\u0012\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00020\r0\u00108\u0002@\u0002X\u0082\u0004¢\u0006\u0006\n\u0004\b\b\u0010\u0011\"\u0016\u0010\u0015\u001a\u00020\u00138\u0002@\u0002X\u0082\u0004¢\u0006\u0006\n\u0004\b\u0003\u0010\u0014\"\u0016\u0010\u0016\u001a\u00020\u00138\u0002@\u0002X\u0082\u0004¢\u0006\u0006\n\u0004\b\u000b\u0010\u0014¨\u0006\u0017"},
        d2 = {"",
                "decimals", "Ljava/text/DecimalFormat;", "a", "(I)Ljava/text/DecimalFormat;", "", "value", "", "c", "(DI)Ljava/lang/String;", "d", "b", "(D)Ljava/lang/String;", "Ljava/lang/ThreadLocal;",
                "Ljava/lang/ThreadLocal;", "scientificFormat", "", "[Ljava/lang/ThreadLocal;", "precisionFormats",
                "Ljava/text/DecimalFormatSymbols;", "Ljava/text/DecimalFormatSymbols;", "rootNegativeExpFormatSymbols",
                "rootPositiveExpFormatSymbols", "kotlin-stdlib"}, k = 2, mv = {1, 4, 1})
public final class DecimalFormatsKt {
    private static final DecimalFormatSymbols negativeExpSymbols;
    private static final DecimalFormatSymbols positiveExpSymbols;
    private static final ThreadLocal<DecimalFormat>[] precisionFormats;
    private static final ThreadLocal<DecimalFormat> scientificFormat;

    static {
        DecimalFormatSymbols negativeSymbols = new DecimalFormatSymbols(Locale.ROOT);
        negativeSymbols.setExponentSeparator("e");
        negativeExpSymbols = negativeSymbols;
        DecimalFormatSymbols positiveSymbols = new DecimalFormatSymbols(Locale.ROOT);
        positiveSymbols.setExponentSeparator("e+");
        positiveExpSymbols = positiveSymbols;
        int i;
        ThreadLocal[] threadLocalArr = new ThreadLocal[4];
        for (i = 0; i < 4; i++) {
            threadLocalArr[i] = new ThreadLocal();
        }
        precisionFormats = threadLocalArr;
        scientificFormat = new ThreadLocal();
    }

    private static final DecimalFormat createFormatForDecimals(int decimals) {
        DecimalFormat decimalFormat = new DecimalFormat("0", negativeExpSymbols);
        if (decimals > 0) {
            decimalFormat.setMinimumFractionDigits(decimals);
        }
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        return decimalFormat;
    }

    @NotNull
    public static final String formatScientific(double value) {
        DecimalFormat decimalFormat;
        DecimalFormatSymbols decimalFormatSymbols;
        ThreadLocal threadLocal = scientificFormat;
        Object obj = (DecimalFormat) threadLocal.get();
        if (obj == null) {
            obj = new DecimalFormat("0E0", negativeExpSymbols);
            decimalFormat = (DecimalFormat) obj;
            decimalFormat.setMinimumFractionDigits(2);
            threadLocal.set(obj);
        }
        decimalFormat = (DecimalFormat) obj;
        // Values with magnitude of at least one get an explicit "+" in the exponent
        if (!(value >= 1.0d) && !(value <= -1.0d)) {
            decimalFormatSymbols = negativeExpSymbols;
        } else {
            decimalFormatSymbols = positiveExpSymbols;
        }
        decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);
        String format = decimalFormat.format(value);
        Intrinsics.checkNotNullExpressionValue(format, "scientificFormat.getOrSe\u2026 }\n        .format(value)");
        return format;
    }

    @NotNull
    public static final String formatToExactDecimals(double value, int decimals) {
        DecimalFormat decimalFormat;
        ThreadLocal[] threadLocalArr = precisionFormats;
        if (decimals < threadLocalArr.length) {
            ThreadLocal threadLocal = threadLocalArr[decimals];
            Object obj = (DecimalFormat) threadLocal.get();
            if (obj == null) {
                obj = createFormatForDecimals(decimals);
                threadLocal.set(obj);
            }
            decimalFormat = (DecimalFormat) obj;
        } else {
            decimalFormat = createFormatForDecimals(decimals);
        }
        String format = decimalFormat.format(value);
        Intrinsics.checkNotNullExpressionValue(format, "format.format(value)");
        return format;
    }

    @NotNull
    public static final String formatUpToDecimals(double value, int decimals) {
        DecimalFormat decimalFormat = createFormatForDecimals(0);
        decimalFormat.setMaximumFractionDigits(decimals);
        String format = decimalFormat.format(value);
        Intrinsics.checkNotNullExpressionValue(format, "createFormatForDecimals(\u2026 }\n        .format(value)");
        return format;
    }
}
