/*
 * Declares the mod's blocks, their block items, their block entity types and a creative tab as
 * deferred entries under the raft_receiver namespace, then submits them in one guarded call. Each
 * field holds a supplier whose lambda builds its object only when the registry asks. This lets
 * later entries reach earlier ones through get(). Items and block entity types depend on the two
 * blocks, and the tab depends on the items; register() submits the four registers in that
 * dependency order.
 */
package com.daltavex.raftreceiver.registry;

import com.daltavex.raftreceiver.block.AntennaBlock;
import com.daltavex.raftreceiver.block.ReceiverBlock;
import com.daltavex.raftreceiver.block.entity.AntennaBlockEntity;
import com.daltavex.raftreceiver.block.entity.ReceiverBlockEntity;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

public final class ModRegistry {
    /**
     * All four registers share the raft_receiver namespace, so an entry's id is that namespace
     * plus its name, e.g. raft_receiver:receiver; the same name is reused across registers for the
     * block, item and block entity type.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create("raft_receiver", Registries.f_256747_);
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create("raft_receiver", Registries.f_256913_);
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
            DeferredRegister.create("raft_receiver", Registries.f_256922_);
    public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS =
            DeferredRegister.create("raft_receiver", Registries.f_279569_);

    /**
     * Nothing is built here; the lambda runs when the block register is resolved, which is why the
     * item and block entity suppliers below only call RECEIVER.get() inside their own lambdas.
     */
    public static final RegistrySupplier<ReceiverBlock> RECEIVER = BLOCKS.register("receiver", () -> new ReceiverBlock(
            BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283825_)
                    .m_60913_(2.0F, 6.0F)
                    .m_60955_()
                    .m_278166_(PushReaction.BLOCK)
    ));

    public static final RegistrySupplier<AntennaBlock> ANTENNA = BLOCKS.register("antenna", () -> new AntennaBlock(
            BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283906_)
                    .m_60913_(1.5F, 4.0F)
                    .m_60955_()
                    .m_278166_(PushReaction.BLOCK)
    ));

    public static final RegistrySupplier<Item> RECEIVER_ITEM = ITEMS.register("receiver", () -> new BlockItem(RECEIVER.get(), new Item.Properties()));
    public static final RegistrySupplier<Item> ANTENNA_ITEM = ITEMS.register("antenna", () -> new BlockItem(ANTENNA.get(), new Item.Properties()));

    /**
     * Each block entity type is tied to exactly one block, so the receiver entity belongs only to
     * the receiver block and the antenna entity only to the antenna block.
     */
    public static final RegistrySupplier<BlockEntityType<ReceiverBlockEntity>> RECEIVER_BLOCK_ENTITY =
            BLOCK_ENTITY_TYPES.register("receiver", () -> BlockEntityType.Builder.m_155273_(ReceiverBlockEntity::new, RECEIVER.get()).m_58966_(null));

    public static final RegistrySupplier<BlockEntityType<AntennaBlockEntity>> ANTENNA_BLOCK_ENTITY =
            BLOCK_ENTITY_TYPES.register("antenna", () -> BlockEntityType.Builder.m_155273_(AntennaBlockEntity::new, ANTENNA.get()).m_58966_(null));

    /**
     * The receiver item is the icon, and the contents list the receiver then the antenna; both
     * items are read through get() when the tab runs these lambdas, so the item register must be
     * resolved by then.
     */
    public static final RegistrySupplier<CreativeModeTab> CREATIVE_TAB = CREATIVE_TABS.register("raft_receiver", () -> CreativeModeTab.m_257815_(CreativeModeTab.Row.TOP, 0)
            .m_257941_(Component.m_237115_("itemGroup.raft_receiver"))
            .m_257737_(() -> new ItemStack(RECEIVER_ITEM.get()))
            .m_257501_((parameters, output) -> {
                output.m_246326_(RECEIVER_ITEM.get());
                output.m_246326_(ANTENNA_ITEM.get());
            })
            .m_257652_());

    /**
     * Makes repeat calls to register() return early instead of submitting the deferred registers a
     * second time.
     */
    private static boolean registered;

    private ModRegistry() {
    }

    public static void register() {
        if (registered) {
            return;
        }
        registered = true;
        BLOCKS.register();
        ITEMS.register();
        BLOCK_ENTITY_TYPES.register();
        CREATIVE_TABS.register();
    }
}
