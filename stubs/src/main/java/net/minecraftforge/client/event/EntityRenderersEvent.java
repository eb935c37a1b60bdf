// Stand-in for Forge's EntityRenderersEvent: renderer registration, keeping the renderer provider of each block-entity type.
package net.minecraftforge.client.event;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.Event;

public abstract class EntityRenderersEvent extends Event {
    public static class RegisterRenderers extends EntityRenderersEvent {
        private final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> providers = new HashMap<>();

        /**
         * Only stores the provider, replacing any earlier one for the type; Forge's event passes
         * it to the game's renderer registry.
         */
        public <T extends BlockEntity> void registerBlockEntityRenderer(BlockEntityType<? extends T> type, BlockEntityRendererProvider<T> provider) {
            providers.put(type, provider);
        }

        @SuppressWarnings("unchecked")
        public <T extends BlockEntity> BlockEntityRendererProvider<T> provider(BlockEntityType<T> type) {
            return (BlockEntityRendererProvider<T>) providers.get(type);
        }
    }
}
