/*
 * Runs the mod inside a headless single-player game and turns player actions into printed lines.
 * The constructor loads the mod once per JVM, links the server level to its client level, makes
 * the player current and fills a private command dispatcher. main passes each non-blank stdin line
 * to play, which dispatches on the first word and then appends screen text and drained chat. key
 * and click act on the Screen held in minecraft.f_91080_, so they need an earlier use that set one
 * there. render reads clientLevel through draw, while look, place, break and tick act on level.
 */
package example;

import com.daltavex.raftreceiver.forge.RaftReceiverForge;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.architectury.event.events.common.CommandRegistrationEvent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.lwjgl.glfw.GLFW;

/**
 * The game's part, as a single-player game: loads the mod as Forge does on the client, makes the
 * overworld's server level with its client level and an operator player, then plays the player
 * actions read from standard input, one a line, printing what the player would see.
 */
public final class RaftReceiverExample {
    /**
     * Static and set at the end of loadMod, so it is the once-per-run flag; draw also looks up
     * renderer providers in it.
     */
    private static EntityRenderersEvent.RegisterRenderers renderers;
    // The keypad lamp's colours (no result, correct, wrong); the panel's other fills are none of them.
    private static final Set<Integer> LAMP_COLORS = Set.of(0xFF708080, 0xFF20E060, 0xFFE03030);

    /**
     * level and clientLevel differ only in the second argument; look, place and tick use the
     * first, and draw reads the second.
     */
    public final Level level = new Level(new ResourceLocation("overworld"), false);
    public final Level clientLevel = new Level(new ResourceLocation("overworld"), true);
    public final ServerPlayer player = new ServerPlayer(level, 0, 64, 0);
    public final Minecraft minecraft = Minecraft.m_91087_();
    /**
     * Passed to every CommandSourceStack that command builds; tests lower it to 0 or 2 to see
     * commands refused or checked.
     */
    public int permissionLevel = 4;
    /**
     * Per game, so each new game gets its own registrations from the constructor.
     */
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public RaftReceiverExample() {
        // The mod is loaded before the command event is fired, so the event reaches a mod that is
        // already constructed.
        loadMod();
        level.client = clientLevel;
        minecraft.player = player;
        minecraft.m_91152_(null);
        CommandRegistrationEvent.EVENT.invoker().register(dispatcher, new CommandBuildContext(), Commands.CommandSelection.INTEGRATED);
    }

    /**
     * Once a run: constructs the @Mod class, then posts client setup, runs its queued work, and
     * posts renderer registration on the mod event bus.
     */
    private static void loadMod() {
        // Tests build a new game for each test, and this return keeps them from constructing the
        // mod and posting its events again.
        if (renderers != null) {
            return;
        }
        new RaftReceiverForge();
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        FMLClientSetupEvent setup = new FMLClientSetupEvent();
        bus.post(setup);
        // The enqueued work runs before renderer registration is posted, so anything queued during
        // client setup is done first.
        setup.runEnqueuedWork();
        renderers = new EntityRenderersEvent.RegisterRenderers();
        bus.post(renderers);
    }

    public static void main(String[] args) throws IOException {
        RaftReceiverExample game = new RaftReceiverExample();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // readLine returns null at end of input, which ends the loop.
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!line.isBlank()) {
                System.out.println("> " + line.strip());
                game.play(line.strip()).forEach(System.out::println);
            }
        }
    }

    /**
     * Plays one action and returns the lines the player sees.
     */
    public List<String> play(String line) {
        List<String> out = new ArrayList<>();
        // Word positions follow the action's syntax; for "place receiver 0 64 3 south" words[1] is
        // the item name, words 2 to 4 are the position and words[5] "south" becomes
        // Direction.SOUTH.
        String[] words = line.split("\\s+");
        try {
            if (line.startsWith("/")) {
                // A slash line has words[0] like "/raftreceiver", so the screen-text check further
                // down never matches it.
                out.addAll(command(line.substring(1)));
            } else {
                switch (words[0]) {
                    case "place" -> out.add("place: " + place(words[1], pos(words, 2), Direction.valueOf(words[5].toUpperCase(Locale.ROOT))));
                    case "break" -> breakBlock(pos(words, 1));
                    case "use" -> out.add("use: " + use(pos(words, 1)));
                    case "key" -> key(words[1]);
                    // The label is the rest of the line, so it can hold spaces; "click X" presses
                    // the button labelled X.
                    case "click" -> click(line.substring("click ".length()));
                    case "move" -> player.moveTo(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
                    case "tick" -> tick(Integer.parseInt(words[1]));
                    case "look" -> out.addAll(look(pos(words, 1)));
                    case "render" -> out.addAll(render(pos(words, 1)));
                    default -> out.add("error: unknown action " + words[0]);
                }
            }
            // Screen text is added only after actions that can open or change the screen.
            if (List.of("use", "key", "click").contains(words[0])) {
                out.addAll(screenText());
            }
        } catch (RuntimeException exception) {
            out.add("error: " + exception);
        }
        // Chat is drained after every action, including failed ones, so each message is printed
        // once.
        player.messages.forEach(message -> out.add("chat: " + message.getString()));
        player.messages.clear();
        return out;
    }

    /**
     * Reads three consecutive words starting at from as x, y and z.
     */
    private static BlockPos pos(String[] words, int from) {
        return new BlockPos(Integer.parseInt(words[from]), Integer.parseInt(words[from + 1]), Integer.parseInt(words[from + 2]));
    }

    /**
     * The player, looking the given way, places the block item of that name from the mod.
     */
    public InteractionResult place(String name, BlockPos pos, Direction looking) {
        // The name is looked up in the raft_receiver namespace; an item that is not a BlockItem
        // throws ClassCastException, which play reports.
        BlockItem item = (BlockItem) Registry.of(Registries.f_256913_).get(new ResourceLocation("raft_receiver", name));
        return item.place(new BlockPlaceContext(level, player, new ItemStack(item), pos, looking));
    }

    /**
     * The player breaks the block; the game drops it only when this removal changes the block.
     */
    public boolean breakBlock(BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        // m_5707_ is called on the block while it is still in place, before the position is set to
        // the default state of Blocks.f_50016_.
        state.m_60734_().m_5707_(level, pos, state, player);
        return level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    public InteractionResult use(BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        // The hit is built with Direction.UP at the block's own position, whatever side the player
        // is on.
        return state.m_60734_().m_6227_(state, level, pos, player, InteractionHand.MAIN_HAND, new BlockHitResult(Direction.UP, pos));
    }

    /**
     * A digit is typed; backspace and enter are pressed.
     */
    public void key(String key) {
        // Throws IllegalStateException when no screen is set, which play turns into an error line.
        Screen screen = openScreen();
        switch (key) {
            case "backspace" -> screen.m_7933_(GLFW.GLFW_KEY_BACKSPACE, 0, 0);
            case "enter" -> screen.m_7933_(GLFW.GLFW_KEY_ENTER, 0, 0);
            // Only the first character is typed, so "key 12" sends just '1'; KeypadTest sends one
            // key per character.
            default -> screen.m_5534_(key.charAt(0), 0);
        }
    }

    public void click(String label) {
        // The first widget whose message matches the label exactly is pressed; none throws
        // IllegalArgumentException.
        openScreen().widgets.stream()
                .filter(button -> button.getMessage().getString().equals(label))
                .findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no button " + label))
                .onPress();
    }

    private Screen openScreen() {
        if (minecraft.f_91080_ == null) {
            throw new IllegalStateException("no screen is open");
        }
        return minecraft.f_91080_;
    }

    /**
     * Only the server level is ticked; zero or a negative count does nothing.
     */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            level.tick();
        }
    }

    /**
     * Runs a command as the player and returns its feedback.
     */
    public List<String> command(String command) {
        // A fresh source per call makes successes and failures hold only this command's messages.
        CommandSourceStack source = new CommandSourceStack(level, permissionLevel);
        List<String> out = new ArrayList<>();
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException exception) {
            out.add("error: " + exception.getMessage());
        }
        // All successes are listed before all failures, whatever order they were sent in.
        source.successes.forEach(message -> out.add("feedback: " + message.getString()));
        source.failures.forEach(message -> out.add("failure: " + message.getString()));
        return out;
    }

    public List<String> look(BlockPos pos) {
        // Data is listed only where a block entity exists.
        List<String> out = new ArrayList<>(List.of("block: " + level.m_8055_(pos)));
        BlockEntity blockEntity = level.m_7702_(pos);
        if (blockEntity != null) {
            out.add("data: " + blockEntity.m_187482_());
        }
        return out;
    }

    /**
     * The text the open screen draws, grouped by colour in the order drawn, then its lamp's colour.
     */
    public List<String> screenText() {
        // With no screen set there is nothing to list.
        if (minecraft.f_91080_ == null) {
            return List.of();
        }
        GuiGraphics graphics = new GuiGraphics();
        // Drawn with mouse at 0, 0 and partial tick 0 into a GuiGraphics that records texts and
        // fills.
        minecraft.f_91080_.m_88315_(graphics, 0, 0, 0.0F);
        Map<Integer, List<String>> byColor = new LinkedHashMap<>();
        // The alpha byte is masked off before grouping, and LinkedHashMap keeps colours in
        // first-drawn order, so digits 1, 2, 3 drawn separately in F2E46D print as "screen
        // #F2E46D: 1 2 3".
        graphics.texts.forEach(text -> byColor.computeIfAbsent(text.color() & 0xFFFFFF, c -> new ArrayList<>()).add(text.text()));
        List<String> out = new ArrayList<>();
        byColor.forEach((color, texts) -> out.add(String.format("screen #%06X: %s", color, String.join(" ", texts))));
        // Fills are matched on their full ARGB value, and only the RGB part is printed.
        graphics.fills.stream().filter(fill -> LAMP_COLORS.contains(fill.color()))
                .forEach(fill -> out.add(String.format("screen lamp #%06X", fill.color() & 0xFFFFFF)));
        return out;
    }

    /**
     * What the client's renderer draws there, as quads and their bounds in block coordinates,
     * grouped by colour.
     */
    public List<String> render(BlockPos pos) {
        VertexConsumer buffer = draw(pos);
        if (buffer == null) {
            return List.of("render: nothing to render");
        }
        Map<Integer, List<VertexConsumer.Vertex>> byColor = new LinkedHashMap<>();
        // Unlike screenText, vertices are grouped by full ARGB, hence the eight-digit colour
        // below.
        buffer.vertices.forEach(vertex -> byColor.computeIfAbsent(vertex.color(), c -> new ArrayList<>()).add(vertex));
        List<String> out = new ArrayList<>();
        // The quad count is vertices divided by four; eight vertices of one colour print as 2
        // quads.
        byColor.forEach((color, vertices) -> out.add(String.format("render #%08X: %d quads, x %s, y %s, z %s", color, vertices.size() / 4,
                range(vertices, 0), range(vertices, 1), range(vertices, 2))));
        // "nothing to render" means no block entity or no provider; "nothing drawn" means a
        // renderer ran but emitted no vertices.
        return out.isEmpty() ? List.of("render: nothing drawn") : out;
    }

    /**
     * The vertices the client's renderer of the block entity there draws, or null where none is registered.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public VertexConsumer draw(BlockPos pos) {
        BlockEntity blockEntity = clientLevel.m_7702_(pos);
        // Looked up by the client level's block entity type, so a block entity only on the server
        // level gives null.
        BlockEntityRendererProvider provider = blockEntity == null ? null : renderers.provider(blockEntity.getType());
        if (provider == null) {
            return null;
        }
        VertexConsumer buffer = new VertexConsumer();
        BlockEntityRenderer renderer = provider.create(new BlockEntityRendererProvider.Context());
        // Every render type returns the same buffer, so all layers end up in one vertex list;
        // light 0xF000F0 and overlay 0 are fixed.
        renderer.m_6922_(blockEntity, 0.0F, new PoseStack(), type -> buffer, 0xF000F0, 0);
        return buffer;
    }

    private static String range(List<VertexConsumer.Vertex> vertices, int axis) {
        // An empty list would give 0.000..0.000, but render only calls this for non-empty colour
        // groups.
        double min = vertices.stream().mapToDouble(v -> v.position().get(axis)).min().orElse(0.0D);
        double max = vertices.stream().mapToDouble(v -> v.position().get(axis)).max().orElse(0.0D);
        return String.format(Locale.ROOT, "%.3f..%.3f", min, max);
    }
}
