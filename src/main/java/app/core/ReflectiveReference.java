package app.core;

public abstract class ReflectiveReference extends BasePropertyReference implements ReadableProperty {
    public ReflectiveReference() {
    }

    @Override
    public ReflectedCallable reflected() {
        return ReflectionFactory.reflect(this);
    }

    @Override
    @SinceVersion(version = "1.1")
    public Object getOwner() {
        return ((ReadableProperty) getReflected()).getOwner();
    }

    @Override
    public ReadableProperty.Accessor getSignature() {
        return ((ReadableProperty) getReflected()).getSignature();
    }

    @Override
    public Object invoke() {
        return get();
    }

    @SinceVersion(version = "1.1")
    public ReflectiveReference(Object receiver) {
        super(receiver);
    }

    @SinceVersion(version = "1.4")
    public ReflectiveReference(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }
}
