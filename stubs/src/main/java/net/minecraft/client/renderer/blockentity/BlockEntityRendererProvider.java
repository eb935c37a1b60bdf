// Stand-in for Minecraft's BlockEntityRendererProvider: makes the renderer of a block-entity type.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
    BlockEntityRenderer<T> create(Context context);

    /**
     * This is empty here; the real context gives renderers, models and the font.
     */
    class Context {
    }
}
