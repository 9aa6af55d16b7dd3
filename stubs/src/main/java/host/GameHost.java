// Stand-in game host (not Minecraft, not Forge): the start of this project. It loads the mod as
// Forge would on a client with its built-in server, opens a chest for one player, and reads the
// player's actions, one a line, printing what the game would show.
package host;

import com.google.gson.Gson;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.jodah.typetools.TypeResolver;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.network.NetworkRegistry;

public final class GameHost implements Function<String, List<String>> {
    /** GLFW's key code and a usual scan code of F. */
    private static final int KEY_F = 70;
    private static final int SCAN_F = 33;
    /** The scaled GUI size of a 1280 by 720 window. */
    private static final int SCREEN_WIDTH = 427;
    private static final int SCREEN_HEIGHT = 240;
    private static final int DEFAULT_CAPACITY = 1000;
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");

    private final List<String> shown = new ArrayList<>();
    private final Map<String, Item> items = new HashMap<>();
    private final Minecraft minecraft;
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final SimpleContainer chest = new SimpleContainer(27);
    private final ContainerScreen screen;
    private final Storages storages;

    public GameHost(Path gameDir) throws ReflectiveOperationException, IOException {
        FMLEnvironment.dist = Dist.CLIENT;
        FMLPaths.loadAbsolutePaths(gameDir);
        minecraft = new Minecraft((where, text) -> shown.add("[" + where + "] " + text.getString()));

        IEventBus modBus = new EventBus();
        FMLJavaModLoadingContext.begin(modBus);
        String modId = constructMod();
        // Forge fires these on the mod bus among other loading events, client setup included. This
        // host posts just these two, in this order, on one thread.
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new RegisterKeyMappingsEvent(minecraft.keyMappings));

        server = new MinecraftServer();
        ServerLevel overworld = new ServerLevel();
        server.addLevel(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld")), overworld);
        storages = new Storages(overworld);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getDispatcher()));

        Connection connection = new Connection(this::handleOnClient);
        player = new ServerPlayer(server, connection);
        // In Minecraft, PlayerList.placeNewPlayer adds the player and Forge posts the login event
        // from there. This host adds the player to the list itself and posts PlayerLoggedInEvent
        // by hand below.
        server.m_6846_().m_11314_().add(player);
        minecraft.f_91074_ = new LocalPlayer(connection);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));

        ChestMenu menu = new ChestMenu(chest, player.m_150109_());
        player.f_36096_ = menu;
        screen = new ContainerScreen(menu);
        minecraft.f_91080_ = screen;
        screen.init(SCREEN_WIDTH, SCREEN_HEIGHT);
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Init.Post(screen, screen::addWidget));

        List<String> commands = new ArrayList<>();
        for (CommandNode<CommandSourceStack> command : server.getDispatcher().getRoot().getChildren()) {
            commands.add("/" + command.getName());
        }
        List<String> keys = new ArrayList<>();
        for (KeyMapping key : minecraft.keyMappings) {
            keys.add(key.getName());
        }
        shown.add("[host] loaded " + modId + ": keys " + keys + ", commands " + commands + ", "
                + NetworkRegistry.findChannel(new ResourceLocation(modId, "main")).messageCount()
                + " network messages, " + screen.children().size() + " button(s) on the chest screen");
    }

    /** A new game in a class loader of its own, so that nothing is shared with another game. */
    @SuppressWarnings("unchecked")
    public static Function<String, List<String>> launch(Path gameDir) throws ReflectiveOperationException {
        URL[] classPath = Stream.of(GameHost.class, Gson.class, TypeResolver.class)
                .map(type -> type.getProtectionDomain().getCodeSource().getLocation())
                .toArray(URL[]::new);
        ClassLoader loader = new URLClassLoader(classPath, ClassLoader.getPlatformClassLoader());
        return (Function<String, List<String>>) loader.loadClass(GameHost.class.getName())
                .getConstructor(Path.class).newInstance(gameDir);
    }

    public static void main(String[] args) throws Exception {
        GameHost host = new GameHost(Path.of(args.length > 0 ? args[0] : "run"));
        host.apply("").forEach(System.out::println);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            host.apply(line).forEach(System.out::println);
        }
    }

    /** Runs one action and returns what the game showed since the last one. */
    @Override
    public List<String> apply(String line) {
        // A trailing space matters to tab: it starts the next word.
        String action = line.startsWith("tab ") ? line : line.trim();
        try {
            act(action);
        } catch (CommandSyntaxException e) {
            shown.add("[" + (action.startsWith("console") ? "console" : "chat") + " failure] " + e.getMessage());
        } catch (IllegalArgumentException e) {
            shown.add("[host] can't read \"" + action + "\": " + e.getMessage());
        }
        List<String> result = List.copyOf(shown);
        shown.clear();
        return result;
    }

    private void act(String line) throws CommandSyntaxException {
        String[] words = line.split("\\s+");
        if (line.isEmpty()) {
            return;
        }
        if (line.startsWith("/")) {
            server.getDispatcher().execute(line.substring(1), source("chat", player));
        } else if (words[0].equals("console") && line.length() > 8 && line.charAt(8) == '/') {
            server.getDispatcher().execute(line.substring(9), source("console", null));
        } else if (words[0].equals("tab") && line.length() > 4 && line.charAt(4) == '/') {
            shown.add("[suggestions] " + String.join(", ",
                    server.getDispatcher().getCompletionSuggestions(line.substring(5), source("chat", player)).getList()));
        } else if (words[0].equals("chest") && words.length == 3) {
            putInChest(words[1], Integer.parseInt(words[2]));
        } else if ((words[0].equals("give") || words[0].equals("curio")) && words.length <= 3 && words.length >= 2) {
            giveStorage(words[0].equals("curio"), words[1], words.length == 3 ? Integer.parseInt(words[2]) : DEFAULT_CAPACITY);
        } else if (line.equals("key")) {
            // Forge's KeyPressed.Pre event also carries modifier flags, and the screen's own
            // keyPressed follows it. Here only the event goes out, with F's key and scan codes.
            MinecraftForge.EVENT_BUS.post(new ScreenEvent.KeyPressed.Pre(screen, KEY_F, SCAN_F));
        } else if (line.equals("click") || line.equals("rightclick")) {
            clickStoreButton(line.equals("click") ? 0 : 1);
        } else if (line.equals("show")) {
            show();
        } else {
            throw new IllegalArgumentException("no such action");
        }
    }

    /** The console has every permission; the player is not an operator. */
    private CommandSourceStack source(String where, ServerPlayer entity) {
        return new CommandSourceStack(
                (text, failure) -> shown.add("[" + where + (failure ? " failure] " : "] ") + text.getString()),
                entity, server, entity == null ? 4 : 0);
    }

    /** What the server sends the client: action-bar text, and the mod's channel messages. */
    private void handleOnClient(Packet packet) {
        if (packet instanceof ClientboundSetActionBarTextPacket actionBar) {
            minecraft.show("action bar", actionBar.text());
        } else if (packet instanceof ClientboundCustomPayloadPacket payload) {
            NetworkRegistry.findChannel(payload.channel()).receive(payload.data(), null);
        }
    }

    private void putInChest(String itemId, int count) {
        if (count < 1 || count > 64) {
            throw new IllegalArgumentException("a stack holds 1 to 64");
        }
        for (int i = 0; i < chest.m_6643_(); i++) {
            if (chest.m_8020_(i).m_41619_()) {
                String id = new ResourceLocation(itemId).toString();
                // Minecraft takes items from its registry; here an unknown id makes a new Item,
                // kept in items so one id always gives the same Item.
                chest.setItem(i, new ItemStack(items.computeIfAbsent(id, Item::new), count));
                shown.add("[host] chest slot " + i + ": " + count + " " + id);
                return;
            }
        }
        shown.add("[host] the chest is full");
    }

    private void giveStorage(boolean curio, String name, int capacity) {
        ItemStack stack = storages.create(name, capacity, player);
        if (stack == null) {
            throw new IllegalArgumentException("no storage named " + name);
        }
        if (stack.m_41619_()) {
            shown.add("[host] linked to a " + name + " of " + capacity + " items");
        } else if (curio && storages.wearAsCurio(player, stack)) {
            shown.add("[host] wearing " + name + " (" + capacity + " items) in a curio slot");
        } else if (curio) {
            shown.add("[host] every curio slot is taken");
        } else if (player.m_150109_().add(stack)) {
            shown.add("[host] gave " + name + " (" + capacity + " items)");
        } else {
            shown.add("[host] the inventory is full");
        }
    }

    private void clickStoreButton(int mouseButton) {
        for (GuiEventListener child : screen.children()) {
            if (child instanceof Button button) {
                // Minecraft's mouse handler posts ScreenEvent.MouseButtonPressed events around the
                // screen's mouseClicked. This host calls it directly at the first button's centre,
                // with no event.
                screen.m_6375_(button.getX() + button.getWidth() / 2.0, button.getY() + button.getHeight() / 2.0, mouseButton);
                shown.add("[host] button now reads \"" + button.getMessage().getString() + "\"");
                return;
            }
        }
        shown.add("[host] there is no button on this screen");
    }

    private void show() {
        List<String> chestItems = new ArrayList<>();
        for (int i = 0; i < chest.m_6643_(); i++) {
            if (!chest.m_8020_(i).m_41619_()) {
                chestItems.add(i + ": " + chest.m_8020_(i));
            }
        }
        shown.add("[chest] " + (chestItems.isEmpty() ? "empty" : String.join(", ", chestItems)));
        List<String> inventoryItems = new ArrayList<>();
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            if (!player.m_150109_().m_8020_(i).m_41619_()) {
                inventoryItems.add(i + ": " + player.m_150109_().m_8020_(i));
            }
        }
        shown.add("[inventory] " + (inventoryItems.isEmpty() ? "empty" : String.join(", ", inventoryItems)));
        for (String storage : storages.describe(player)) {
            shown.add("[storage] " + storage);
        }
    }

    /** Constructs the class that the mod's @Mod names, as Forge does; returns its mod id. */
    private static String constructMod() throws ReflectiveOperationException, IOException {
        URL modsToml = GameHost.class.getClassLoader().getResource("META-INF/mods.toml");
        if (modsToml == null) {
            throw new IllegalStateException("no mod on the class path");
        }
        Matcher modId;
        try (var in = modsToml.openStream()) {
            modId = MOD_ID.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        if (!modId.find()) {
            throw new IllegalStateException("mods.toml names no modId");
        }
        Path root;
        try {
            root = Path.of(modsToml.toURI()).getParent().getParent();
        } catch (java.net.URISyntaxException e) {
            throw new IOException(e);
        }
        ClassLoader loader = GameHost.class.getClassLoader();
        // Forge finds @Mod classes from its scan of the mod file. This host walks every class file
        // under the folder holding META-INF, loads each without initializing it, and constructs
        // the first whose @Mod value equals the mods.toml modId.
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace('/', '.').replaceAll("\\.class$", "");
                Class<?> type = Class.forName(name, false, loader);
                Mod mod = type.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(modId.group(1))) {
                    type.getConstructor().newInstance();
                    return mod.value();
                }
            }
        } catch (UncheckedIOException e) {
            throw e.getCause();
        }
        throw new IllegalStateException("no @Mod class for " + modId.group(1));
    }
}
