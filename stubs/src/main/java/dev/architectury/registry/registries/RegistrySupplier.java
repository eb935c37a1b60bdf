// Stand-in for Architectury's RegistrySupplier: a registry entry, there once its register has run.
package dev.architectury.registry.registries;

import java.util.function.Supplier;

/**
 * Only get is here; Architectury's also has getId and isPresent.
 */
public interface RegistrySupplier<T> extends Supplier<T> {
}
