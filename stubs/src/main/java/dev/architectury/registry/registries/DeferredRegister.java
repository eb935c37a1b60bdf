// Stand-in for Architectury's DeferredRegister: entries named under a mod id, created and registered in order by register().
package dev.architectury.registry.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DeferredRegister<T> {
    private final String modId;
    private final ResourceKey<Registry<T>> key;
    private final List<Entry<? extends T>> entries = new ArrayList<>();

    private DeferredRegister(String modId, ResourceKey<Registry<T>> key) {
        this.modId = modId;
        this.key = key;
    }

    public static <T> DeferredRegister<T> create(String modId, ResourceKey<Registry<T>> key) {
        return new DeferredRegister<>(modId, key);
    }

    public <R extends T> RegistrySupplier<R> register(String name, Supplier<? extends R> supplier) {
        Entry<R> entry = new Entry<>(new ResourceLocation(modId, name), supplier);
        entries.add(entry);
        return entry;
    }

    public void register() {
        for (Entry<? extends T> entry : entries) {
            Registry.of(key).register(entry.id, entry.create());
        }
    }

    private static final class Entry<R> implements RegistrySupplier<R> {
        private final ResourceLocation id;
        private final Supplier<? extends R> supplier;
        private R value;

        private Entry(ResourceLocation id, Supplier<? extends R> supplier) {
            this.id = id;
            this.supplier = supplier;
        }

        private R create() {
            value = supplier.get();
            return value;
        }

        @Override
        public R get() {
            if (value == null) {
                throw new IllegalStateException("Registry object " + id + " is not registered yet");
            }
            return value;
        }
    }
}
