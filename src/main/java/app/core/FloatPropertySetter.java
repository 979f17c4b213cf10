package app.core;

import com.nineoldandroids.util.Property;

/**
 * 带有 float 类型 value 的属性 setter。
 */
public abstract class FloatPropertySetter<T> extends Property<T, Float> {

    /**
     * 构造函数
     *
     * @param name 属性名称
     */
    public FloatPropertySetter(final String name) {
        super(Float.class, name);
    }

    @Override
    public final void set(final T propertyContainer, final Float value) {
        setFloatValue(propertyContainer, value);
    }

    /**
     * 设置 float 类型的 value。
     */
    public abstract void setFloatValue(T propertyContainer, float value);
}
