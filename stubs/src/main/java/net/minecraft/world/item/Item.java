// Stand-in for Minecraft's Item: an item, its properties kept as given.
package net.minecraft.world.item;

public class Item {
    public final Properties properties;

    public Item(Properties properties) {
        this.properties = properties;
    }

    public static class Properties {
    }
}
