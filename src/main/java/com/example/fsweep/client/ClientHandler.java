/*
 * Keeps the client's chosen store mode, saves it to a properties file in the config directory, and
 * turns a key press or a click on an injected button into a StoreAllPayload sent to the server.
 * register loads the saved mode and hooks key-mapping registration plus two screen events. Each
 * container screen that is not skipped gets a button placed below its lowest slot. A left click or
 * the key sends the current mode id, and a right click cycles through the visible modes, saves the
 * choice and relabels the button. currentMode, visibleModes and activeModeButton are shared static
 * state, and applyVisibleModes can replace the visible list at any time.
 */
package com.example.fsweep.client;

import com.example.fsweep.logic.StoreActionMode;
import com.example.fsweep.logic.StoreMenuGuards;
import com.example.fsweep.logic.StoreModeResolver;
import com.example.fsweep.network.ModNetworking;
import com.example.fsweep.network.StoreAllPayload;
import com.mojang.blaze3d.platform.InputConstants;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;

import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.Slot;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * 客户端专属逻辑：按键注册、界面按钮注入。
 * 只在客户端加载，避免服务端加载客户端类而崩溃。
 */
public final class ClientHandler {

    private static final String CONFIG_FILE_NAME = "fsweep.properties";
    /**
     * The mode is only ever written to CONFIG_FILE_NAME; this legacy file is only read, and only
     * when the current file has no store_mode entry.
     */
    private static final String LEGACY_CONFIG_FILE_NAME = "fsweep-client.properties";
    private static final String STORE_MODE_KEY = "store_mode";

    private ClientHandler() {}

    /**
     * Because visibleModes can change, most readers of currentMode first re-normalize it against
     * the current list before using it.
     */
    private static StoreActionMode currentMode = StoreActionMode.DEFAULT;
    /**
     * Holds every mode until applyVisibleModes replaces it with a normalized list.
     */
    private static List<StoreActionMode> visibleModes = StoreModeResolver.allModes();
    /**
     * Refers to the most recently injected button; each screen init overwrites it, so mode changes
     * relabel only that one button.
     */
    private static ModeToggleButton activeModeButton;
    /**
     * Set before the file is read, so loading happens at most once per run and a failed read is
     * not retried.
     */
    private static boolean modeLoaded;

    public static void register(IEventBus modBus) {
        loadModeIfNeeded();
        // Normalizing here keeps the loaded mode within visibleModes, which at this point still
        // holds every mode.
        currentMode = StoreModeResolver.normalizeMode(currentMode, visibleModes);

        // 按键映射注册（MOD 总线）
        modBus.addListener(ClientHandler::onRegisterKeyMappings);
        // 屏幕事件（FORGE 总线）
        IEventBus bus = MinecraftForge.EVENT_BUS;
        bus.addListener(ClientHandler::onScreenKeyPressed);
        bus.addListener(ClientHandler::onScreenInit);
    }

    // ===== 按键注册 =====
    public static final KeyMapping KEY_STORE_ALL = new KeyMapping(
            "key.fsweep.store_all",
            KeyConflictContext.GUI,
            InputConstants.Type.KEYSYM.m_84895_(70),
            "key.categories.fsweep"
    );

    private static void onRegisterKeyMappings(final RegisterKeyMappingsEvent event) {
        event.register(KEY_STORE_ALL);
    }

    private static void onScreenKeyPressed(ScreenEvent.KeyPressed.Pre event) {
        Minecraft mc = Minecraft.m_91087_();
        if (!(mc.f_91080_ instanceof AbstractContainerScreen<?> screen)) return;
        if (shouldSkipScreen(screen)) return;

        // Both the key handler and the button apply the same skip rules, so the key works exactly
        // on the screens that show the button.
        if (KEY_STORE_ALL.isActiveAndMatches(InputConstants.m_84827_(event.getKeyCode(), event.getScanCode()))) {
            // 输入框获得焦点时让按键正常输入
            if (mc.f_91080_.m_7222_() instanceof EditBox eb && eb.m_93696_()) return;
            triggerStore();
            // Cancelling stops the screen from also handling the same key once the store has been
            // sent.
            event.setCanceled(true);
        }
    }

    // ===== 按钮注入 =====
    private static void onScreenInit(ScreenEvent.Init.Post event) {
        if (!(event.getScreen() instanceof AbstractContainerScreen<?> screen)) return;
        if (shouldSkipScreen(screen)) return;

        // For a 400 by 300 screen, guiLeft is (400-176)/2 = 112 and guiTop is (300-166)/2 = 67, so
        // maxSlotY starts at 233.
        int guiLeft = (screen.f_96543_ - 176) / 2;
        int guiTop = (screen.f_96544_ - 166) / 2;
        int maxSlotY = guiTop + 166; // 默认底边（玩家背包区域底部）

        // 遍历所有容器槽位，找到最低的 Y 坐标
        if (screen.m_6262_() != null) {
            for (Slot s : screen.m_6262_().f_38839_) {
                // Slot positions are added to guiTop; with guiTop 67, a slot at y 140 gives 225,
                // which does not exceed 233, while a slot at y 160 gives 245 and becomes the new
                // bottom.
                int slotBottom = guiTop + s.f_40221_ + 18;
                if (slotBottom > maxSlotY) {
                    maxSlotY = slotBottom;
                }
            }
        }

        int w = 96, h = 18;
        int x = guiLeft + (176 - w) / 2; // 水平居中
        // Continuing the example, x = 112 + 40 = 152, and y = 237 when no slot reaches past 233.
        int y = maxSlotY + 4; // 在最下方槽位下方 + 4px

        ModeToggleButton btn = new ModeToggleButton(x, y, w, h, b -> triggerStore());
        refreshButtonPresentation(btn);
        // Any later mode change relabels this button, even though it was created before that
        // change.
        activeModeButton = btn;
        event.addListener(btn);
    }

    private static boolean shouldSkipScreen(AbstractContainerScreen<?> screen) {
        // These two screens are always skipped, before the name-based check runs.
        if (screen instanceof InventoryScreen || screen instanceof CreativeModeInventoryScreen) {
            return true;
        }

        String simpleName = screen.getClass().getSimpleName();
        String className = screen.getClass().getName();
        return StoreMenuGuards.shouldSkipScreen(simpleName, className);
    }

    // ===== 内部：触发存储 =====
    private static void triggerStore() {
        // Does nothing while f_91074_ is null, so no packet is sent in that state.
        if (Minecraft.m_91087_().f_91074_ == null) return;
        // Normalizing before sending means the payload carries the id of the normalized mode, even
        // if visibleModes changed since the last toggle.
        currentMode = StoreModeResolver.normalizeMode(currentMode, visibleModes);
        ModNetworking.CHANNEL.sendToServer(new StoreAllPayload(currentMode.id()));
    }

    private static void toggleMode() {
        // The steps run in order: advance the mode, persist it, relabel the button, then show the
        // player a message naming the new mode.
        currentMode = StoreModeResolver.nextVisibleMode(currentMode, visibleModes);
        saveMode();
        if (activeModeButton != null) {
            refreshButtonPresentation(activeModeButton);
        }

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null) {
            Component modeName = Component.m_237115_(currentMode.modeNameKey());
            mc.f_91074_.m_5661_(
                    Component.m_237110_("message.fsweep.mode_switched", modeName)
                            .m_130940_(ChatFormatting.AQUA),
                    true
            );
        }
    }

    private static void refreshButtonPresentation(Button button) {
        // The label and tooltip keys are taken from the normalized mode, so the button never
        // describes a mode outside visibleModes.
        currentMode = StoreModeResolver.normalizeMode(currentMode, visibleModes);
        button.m_93666_(Component.m_237115_(currentMode.buttonKey()));
        button.m_257544_(Tooltip.m_257550_(Component.m_237115_(currentMode.tooltipKey())
                .m_130940_(ChatFormatting.GOLD)));
    }

    private static void loadModeIfNeeded() {
        if (modeLoaded) {
            return;
        }

        modeLoaded = true;

        Path configPath = getConfigPath();
        Properties properties = loadProperties(configPath);
        String rawMode = properties.getProperty(STORE_MODE_KEY);
        if (rawMode == null) {
            // 迁移旧版客户端配置，避免升级后丢失已选模式。
            rawMode = loadProperties(getLegacyConfigPath()).getProperty(STORE_MODE_KEY);
        }
        if (rawMode == null) {
            return;
        }

        try {
            // The value is trimmed first, so a stored value such as " 2" parses to 2; a value that
            // is not numeric leaves currentMode unchanged.
            currentMode = StoreActionMode.fromId(Integer.parseInt(rawMode.trim()));
        } catch (NumberFormatException ignored) {
            // 配置异常时保留当前模式。
        }
        currentMode = StoreModeResolver.normalizeMode(currentMode, visibleModes);
    }

    public static void applyVisibleModes(List<StoreActionMode> modes) {
        // The mode is saved even when it did not change, and the button is refreshed only if one
        // has already been injected.
        visibleModes = StoreModeResolver.normalizeVisibleModes(modes);
        currentMode = StoreModeResolver.normalizeMode(currentMode, visibleModes);
        saveMode();
        if (activeModeButton != null) {
            refreshButtonPresentation(activeModeButton);
        }
    }

    private static void saveMode() {
        Path configPath = getConfigPath();
        // Re-reading the existing file keeps any other keys it holds; only store_mode is
        // overwritten.
        Properties properties = loadProperties(configPath);
        properties.setProperty(STORE_MODE_KEY, Integer.toString(currentMode.id()));
        saveProperties(configPath, properties, "fsweep settings");
    }

    private static Path getConfigPath() {
        return FMLPaths.CONFIGDIR.get().resolve(CONFIG_FILE_NAME);
    }

    private static Path getLegacyConfigPath() {
        return FMLPaths.CONFIGDIR.get().resolve(LEGACY_CONFIG_FILE_NAME);
    }

    private static Properties loadProperties(Path path) {
        Properties properties = new Properties();
        // If the file is missing, an empty Properties is returned, and callers then see null for
        // store_mode.
        if (!Files.isRegularFile(path)) {
            return properties;
        }

        try (InputStream in = Files.newInputStream(path)) {
            properties.load(in);
        } catch (IOException ignored) {
            // 本地配置读写失败时直接使用默认值。
        }
        return properties;
    }

    private static void saveProperties(Path path, Properties properties, String comments) {
        try {
            // The parent directories are created first, so the first save also works when the
            // config directory does not exist yet.
            Path parent = path.getParent();
            if (parent != null) {
                Files.createDirectories(parent);
            }
            try (OutputStream out = Files.newOutputStream(path)) {
                properties.store(out, comments);
            }
        } catch (IOException ignored) {
            // 客户端设置持久化失败不影响游戏当前功能。
        }
    }

    /**
     * 自定义按钮 — 重写鼠标点击处理以检测右键。
     * 左键点击由父类 Button 处理并路由至存储逻辑；
     * 通过 {@link ClientHandler#toggleMode()} 实现右键循环切换模式。
     */
    private static final class ModeToggleButton extends Button {

        private ModeToggleButton(int x, int y, int w, int h, OnPress onPress) {
            super(x, y, w, h, Component.m_237119_(), onPress, Button.f_252438_);
        }

        @Override
        public boolean m_6375_(double mouseX, double mouseY, int button) {
            // A press with button index 1 is consumed here and returns true only when all three
            // checks pass; in that case it toggles the mode and plays the sound without firing
            // onPress.
            if (button == 1 && this.f_93623_ && this.f_93624_ && this.m_5953_(mouseX, mouseY)) {
                ClientHandler.toggleMode();
                this.m_7435_(Minecraft.m_91087_().m_91106_());
                return true;
            }
            // Every other button index, or a failed check, falls through to Button, which routes
            // the press to onPress and so to triggerStore.
            return super.m_6375_(mouseX, mouseY, button);
        }
    }
}
