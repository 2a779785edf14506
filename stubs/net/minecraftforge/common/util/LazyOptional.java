// Stand-in for Forge 1.16.
package net.minecraftforge.common.util;

import java.util.function.Consumer;
import java.util.function.Supplier;

public class LazyOptional<T> {
    private final Supplier<T> supplier;
    private T value;

    private LazyOptional(Supplier<T> supplier) {
        this.supplier = supplier;
    }

    public static <T> LazyOptional<T> of(Supplier<T> supplier) {
        return new LazyOptional<>(supplier);
    }

    public static <T> LazyOptional<T> empty() {
        // Each call builds a new instance here, while Forge returns one shared empty instance.
        return new LazyOptional<>(null);
    }

    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() {
        return (LazyOptional<X>) this;
    }

    public boolean isPresent() {
        if (value == null && supplier != null) {
            value = supplier.get();
        }
        return value != null;
    }

    public T orElse(T other) {
        return isPresent() ? value : other;
    }

    public <X extends Throwable> T orElseThrow(Supplier<? extends X> error) throws X {
        if (!isPresent()) {
            throw error.get();
        }
        return value;
    }

    public void ifPresent(Consumer<? super T> consumer) {
        if (isPresent()) {
            consumer.accept(value);
        }
    }
}
