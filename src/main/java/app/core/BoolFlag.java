package app.core;

/** A fixed yes or no answer where a policy asks a condition. */
public class BoolFlag implements AdSupplier<Boolean> {

    public static final BoolFlag ALWAYS_TRUE = new BoolFlag(true);
    public static final BoolFlag ALWAYS_FALSE = new BoolFlag(false);

    private final boolean value;

    public BoolFlag(boolean value) {
        this.value = value;
    }

    @Override
    public Boolean call() {
        return value;
    }
}
