/*
 * Base for Kotlin references to a property read without arguments: computeReflected asks the
 * Kotlin runtime for the matching KProperty0, getDelegate and getGetter forward to that reflected
 * property, and invoke reads the value through get, which subclasses supply. The constructors pass
 * the bound receiver and, in the five-argument form, the owner, name, signature and flags to
 * PropertyReference0.
 */
package app.core;

import kotlin.SinceKotlin;
import kotlin.jvm.internal.PropertyReference0;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KCallable;
import kotlin.reflect.KProperty0;

public abstract class ReflectiveReference extends PropertyReference0 implements KProperty0 {
    public ReflectiveReference() {
    }

    @Override
    public KCallable computeReflected() {
        return Reflection.property0(this);
    }

    @Override
    @SinceKotlin(version = "1.1")
    public Object getDelegate() {
        return ((KProperty0) getReflected()).getDelegate();
    }

    @Override
    public KProperty0.Getter getGetter() {
        return ((KProperty0) getReflected()).getGetter();
    }

    @Override
    public Object invoke() {
        return get();
    }

    @SinceKotlin(version = "1.1")
    public ReflectiveReference(Object receiver) {
        super(receiver);
    }

    @SinceKotlin(version = "1.4")
    public ReflectiveReference(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }
}
