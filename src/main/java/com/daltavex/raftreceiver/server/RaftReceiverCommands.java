/*
 * Adds a raftreceiver command tree that reloads the config and adds or deletes code entries, each
 * mapping a code to a target position. Brigadier routes each input to an executes lambda, and code
 * changes go through addCode or deleteCode. Those handlers validate the code, write the change
 * through RaftReceiverConfig, call RaftReceiverConfig.load() so the saved state is read back, and
 * report the outcome. They return 1 on success and 0 on rejection or a caught failure, sending an
 * error message instead of throwing.
 */
package com.daltavex.raftreceiver.server;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.daltavex.raftreceiver.block.entity.TargetCoordinate;
import com.daltavex.raftreceiver.config.RaftReceiverConfig;

import dev.architectury.event.events.common.CommandRegistrationEvent;

import java.io.IOException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class RaftReceiverCommands {
    private RaftReceiverCommands() {
    }

    /**
     * The lambda runs whenever the event fires and registers the whole tree; the requires check on
     * the root, with level 2, covers every subcommand beneath it.
     */
    public static void register() {
        CommandRegistrationEvent.EVENT.register((dispatcher, registry, selection) -> dispatcher.register(
                Commands.m_82127_("raftreceiver")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82127_("reload")
                                .executes(context -> {
                                    // Returns 1 whenever load() returns normally, after sending
                                    // the reload success message.
                                    RaftReceiverConfig.load();
                                    context.getSource().m_288197_(() -> Component.m_237115_("command.raft_receiver.reload.success"), true);
                                    return 1;
                                }))
                        .then(Commands.m_82127_("code")
                                .then(addCodeCommand())
                                .then(deleteCodeCommand()))
        ));
    }

    /**
     * Builds add <code> <x> <y> <z> [dimension [label]]. The z node is built first so its executes
     * lambdas are attached before it is nested under y. Each deeper node passes one more argument
     * to addCode. For example, add gate 10 64 -5 minecraft:the_nether Main gate gives dimension
     * minecraft:the_nether and label Main gate, the greedy label keeping its space.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> addCodeCommand() {
        // Dimension defaults to the sender's current level; label defaults to empty
        RequiredArgumentBuilder<CommandSourceStack, Integer> z = Commands.m_82129_("z", IntegerArgumentType.integer())
                .executes(context -> addCode(
                        context.getSource(),
                        StringArgumentType.getString(context, "code"),
                        IntegerArgumentType.getInteger(context, "x"),
                        IntegerArgumentType.getInteger(context, "y"),
                        IntegerArgumentType.getInteger(context, "z"),
                        context.getSource().m_81372_().m_46472_().m_135782_(),
                        ""
                ))
                .then(Commands.m_82129_("dimension", ResourceLocationArgument.m_106984_())
                        .executes(context -> addCode(
                                context.getSource(),
                                StringArgumentType.getString(context, "code"),
                                IntegerArgumentType.getInteger(context, "x"),
                                IntegerArgumentType.getInteger(context, "y"),
                                IntegerArgumentType.getInteger(context, "z"),
                                ResourceLocationArgument.m_107011_(context, "dimension"),
                                ""
                        ))
                        .then(Commands.m_82129_("label", StringArgumentType.greedyString())
                                .executes(context -> addCode(
                                        context.getSource(),
                                        StringArgumentType.getString(context, "code"),
                                        IntegerArgumentType.getInteger(context, "x"),
                                        IntegerArgumentType.getInteger(context, "y"),
                                        IntegerArgumentType.getInteger(context, "z"),
                                        ResourceLocationArgument.m_107011_(context, "dimension"),
                                        StringArgumentType.getString(context, "label")
                                ))));

        // The code is a single unquoted word, so it cannot contain spaces; only z and its children
        // execute, so input that stops at x or y is incomplete.
        return Commands.m_82127_("add")
                .then(Commands.m_82129_("code", StringArgumentType.word())
                        .then(Commands.m_82129_("x", IntegerArgumentType.integer())
                                .then(Commands.m_82129_("y", IntegerArgumentType.integer())
                                        .then(z))));
    }

    /**
     * Takes only the code, since deleteCode looks the entry up by code alone.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> deleteCodeCommand() {
        return Commands.m_82127_("delete")
                .then(Commands.m_82129_("code", StringArgumentType.word())
                        .executes(context -> deleteCode(context.getSource(), StringArgumentType.getString(context, "code"))));
    }

    /**
     * Rejects codes that fail isValidCode before any write; the target is built from the given
     * dimension, position and label plus an empty fourth field.
     */
    private static int addCode(CommandSourceStack source, String code, int x, int y, int z, ResourceLocation dimension, String label) {
        if (!RaftReceiverConfig.isValidCode(code)) {
            source.m_81352_(Component.m_237115_("command.raft_receiver.code.invalid"));
            return 0;
        }

        try {
            RaftReceiverConfig.addOrUpdateCode(code, new TargetCoordinate(dimension, new BlockPos(x, y, z), label, ""));
            // Reading the config back after the write makes memory match what was saved; if the
            // write throws, load() is skipped and the catch below reports the message.
            RaftReceiverConfig.load();
            source.m_288197_(() -> Component.m_237110_("command.raft_receiver.code.add.success", code, x, y, z, dimension.toString()), true);
            return 1;
        } catch (IOException | RuntimeException exception) {
            source.m_81352_(Component.m_237110_("command.raft_receiver.code.add.failure", exception.getMessage()));
            return 0;
        }
    }

    private static int deleteCode(CommandSourceStack source, String code) {
        if (!RaftReceiverConfig.isValidCode(code)) {
            source.m_81352_(Component.m_237115_("command.raft_receiver.code.invalid"));
            return 0;
        }

        try {
            // A false result means no entry had that code; it is reported as a failure and load()
            // is not called.
            if (!RaftReceiverConfig.deleteCode(code)) {
                source.m_81352_(Component.m_237110_("command.raft_receiver.code.delete.missing", code));
                return 0;
            }

            // Only a successful delete reaches this reload.
            RaftReceiverConfig.load();
            source.m_288197_(() -> Component.m_237110_("command.raft_receiver.code.delete.success", code), true);
            return 1;
        } catch (IOException | RuntimeException exception) {
            source.m_81352_(Component.m_237110_("command.raft_receiver.code.delete.failure", exception.getMessage()));
            return 0;
        }
    }
}
