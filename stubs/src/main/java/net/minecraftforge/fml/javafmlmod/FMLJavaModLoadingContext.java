// Stand-in for Forge's FMLJavaModLoadingContext: the mod event bus, which finds each listener's event type with TypeTools.
package net.minecraftforge.fml.javafmlmod;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;

public class FMLJavaModLoadingContext {
    private static final FMLJavaModLoadingContext INSTANCE = new FMLJavaModLoadingContext();
    private final IEventBus modEventBus = new ModEventBus();

    public static FMLJavaModLoadingContext get() {
        return INSTANCE;
    }

    public IEventBus getModEventBus() {
        return modEventBus;
    }

    private static final class ModEventBus implements IEventBus {
        private final List<Map.Entry<Class<?>, Consumer<Event>>> listeners = new ArrayList<>();

        @Override
        @SuppressWarnings("unchecked")
        public <T extends Event> void addListener(Consumer<T> listener) {
            Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, listener.getClass());
            // Forge's bus throws IllegalStateException here rather than IllegalArgumentException.
            if (type == TypeResolver.Unknown.class) {
                throw new IllegalArgumentException("Cannot tell which event " + listener + " takes");
            }
            listeners.add(Map.entry(type, (Consumer<Event>) listener));
        }

        @Override
        public void post(Event event) {
            // Calls matching listeners in the order they were added, with no priority or
            // cancellation handling, unlike Forge's event bus.
            for (Map.Entry<Class<?>, Consumer<Event>> listener : List.copyOf(listeners)) {
                if (listener.getKey().isInstance(event)) {
                    listener.getValue().accept(event);
                }
            }
        }
    }
}
