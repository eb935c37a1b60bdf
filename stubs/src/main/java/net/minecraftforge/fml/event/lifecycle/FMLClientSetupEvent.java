// Stand-in for Forge's FMLClientSetupEvent: client setup, with work queued to run on the main thread afterwards.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.eventbus.api.Event;

public class FMLClientSetupEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    public void enqueueWork(Runnable task) {
        work.add(task);
    }

    /**
     * Only this stub has this; Forge runs queued work itself.
     */
    public void runEnqueuedWork() {
        work.forEach(Runnable::run);
        work.clear();
    }
}
