// Stand-in for Forge's IEventBus: listeners by the event type they take, called for each event of that type posted.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    <T extends Event> void addListener(Consumer<T> listener);

    void post(Event event);
}
