// Stand-in for Minecraft's CommandBuildContext: the registries commands may look up; the mod's commands use none.
package net.minecraft.commands;

public class CommandBuildContext {
}
