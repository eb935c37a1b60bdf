// Stand-in for Minecraft's Blocks: air, the one replaceable block.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    /**
     * A plain Block, not Minecraft's shapeless AirBlock.
     */
    public static final Block f_50016_ = new Block(BlockBehaviour.Properties.m_284310_().replaceable());

    static {
        Registry.of(Registries.f_256747_).register(new ResourceLocation("air"), f_50016_);
    }

    private Blocks() {
    }
}
