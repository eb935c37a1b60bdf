// Stand-in for Architectury's CommandRegistrationEvent: fired when a server registers its commands.
package dev.architectury.event.events.common;

import com.mojang.brigadier.CommandDispatcher;

import dev.architectury.event.Event;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;

@FunctionalInterface
public interface CommandRegistrationEvent {
    Event<CommandRegistrationEvent> EVENT = new Event<>(listeners -> (dispatcher, registry, selection) -> {
        for (CommandRegistrationEvent listener : listeners) {
            listener.register(dispatcher, registry, selection);
        }
    });

    void register(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext registry, Commands.CommandSelection selection);
}
