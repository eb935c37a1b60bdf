// Stand-in for Forge's DistExecutor: runs code only on the dist the game runs as.
package net.minecraftforge.fml;

import java.util.function.Supplier;

import net.minecraftforge.api.distmarker.Dist;

public final class DistExecutor {
    /**
     * This stub lets the dist be set; Forge reads the running game's.
     */
    public static Dist dist = Dist.CLIENT;

    private DistExecutor() {
    }

    public static void safeRunWhenOn(Dist when, Supplier<SafeRunnable> toRun) {
        if (dist == when) {
            toRun.get().run();
        }
    }

    @FunctionalInterface
    public interface SafeRunnable extends Runnable {
    }
}
