/*
 * Registers two command trees on a Brigadier dispatcher. fset edits a per-player order of storage
 * target ids through CustomOrderManager. fmode edits the server-wide list of enabled
 * StoreActionMode values through ServerModeConfig. Every handler returns 1 on success, or 0 after
 * sending an error, and player-bound handlers go through requirePlayer first. An fmode change that
 * alters the config is pushed to every online player through ModeSyncService. All text goes out as
 * translation keys, and the private builders join lists into arrow-separated or comma-separated
 * chat components.
 */
package com.example.fsweep.command;

import com.example.fsweep.config.ServerModeConfig;
import com.example.fsweep.logic.CustomOrderManager;
import com.example.fsweep.logic.StoreActionMode;
import com.example.fsweep.logic.StoreModeResolver;
import com.example.fsweep.logic.target.StoreTargetRegistry;
import com.example.fsweep.network.ModeSyncService;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;

/**
 * 【命令入口】
 * <p>
 * 负责服务器侧命令注册与参数解析，统一管理两套命令模型：
 * 1) /fset：按玩家维度管理自定义 targets 顺序；
 * 2) /fmode：按服务器维度管理模式启用顺序。
 * </p>
 * <p>
 * 核心边界：本类只做“输入校验 + 调用领域服务 + 输出反馈”，
 * 不直接操作具体存储，具体业务由 CustomOrderManager/ServerModeConfig/ModeSyncService 处理。
 * </p>
 */
public final class FSweepCommand {

    /**
     * Not instantiable: the class only exposes static registration and handler methods.
     */
    private FSweepCommand() {
    }

    /**
     * Event hook that delegates to register, so the same trees can also be registered on any other
     * dispatcher.
     */
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        register(event.getDispatcher());
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // In fset, set uses a greedy string, so the whole rest of the input, spaces included,
        // arrives as one order argument. swap takes two single-word ids, and each offers target-id
        // suggestions.
        dispatcher.register(Commands.m_82127_("fset")
                .executes(FSweepCommand::sendUsage)
                .then(Commands.m_82127_("list")
                        .executes(FSweepCommand::listModeInfo))
                .then(Commands.m_82127_("set")
                        .then(Commands.m_82129_("order", StringArgumentType.greedyString())
                                .executes(FSweepCommand::setCustomOrder)))
                .then(Commands.m_82127_("swap")
                        .then(Commands.m_82129_("first", StringArgumentType.word())
                                .suggests(FSweepCommand::suggestTargets)
                                .then(Commands.m_82129_("second", StringArgumentType.word())
                                        .suggests(FSweepCommand::suggestTargets)
                                        .executes(FSweepCommand::swapCustomOrder))))
                .then(Commands.m_82127_("reset")
                        .executes(FSweepCommand::resetCustomOrder)));

        // In fmode, the bare command and list are open to any source. enable, disable and reset
        // each carry a requires predicate calling m_6761_(2) on the source, and Brigadier does not
        // offer or run a node whose requires predicate fails.
        dispatcher.register(Commands.m_82127_("fmode")
                .executes(FSweepCommand::listEnabledModes)
                .then(Commands.m_82127_("list")
                        .executes(FSweepCommand::listEnabledModes))
                .then(Commands.m_82127_("enable")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82129_("mode", StringArgumentType.word())
                                .suggests(FSweepCommand::suggestModes)
                                .executes(FSweepCommand::enableMode)))
                .then(Commands.m_82127_("disable")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82129_("mode", StringArgumentType.word())
                                .suggests(FSweepCommand::suggestModes)
                                .executes(FSweepCommand::disableMode)))
                .then(Commands.m_82127_("reset")
                        .requires(source -> source.m_6761_(2))
                        .executes(FSweepCommand::resetModes)));
    }

    /**
     * Sends the five usage lines in a fixed order and always reports success.
     */
    private static int sendUsage(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        source.m_288197_(() -> Component.m_237115_("command.fsweep.usage"), false);
        source.m_288197_(() -> Component.m_237115_("command.fsweep.usage.list"), false);
        source.m_288197_(() -> Component.m_237115_("command.fsweep.usage.set"), false);
        source.m_288197_(() -> Component.m_237115_("command.fsweep.usage.swap"), false);
        source.m_288197_(() -> Component.m_237115_("command.fsweep.usage.reset"), false);
        return 1;
    }

    private static int listModeInfo(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        // Custom orders are stored per player, so a source without a player entity stops here with
        // 0.
        ServerPlayer player = requirePlayer(source);
        if (player == null) {
            return 0;
        }

        // Three views are shown together: the fixed default target order, this player's stored
        // custom order, and the server's enabled modes rendered as a cycle.
        List<String> defaultOrder = StoreActionMode.fixedDefaultTargetIds();
        List<String> customOrder = CustomOrderManager.getCustomOrder(player);
        List<StoreActionMode> visibleModes = ServerModeConfig.getEnabledModes();

        source.m_288197_(() -> Component.m_237115_("command.fsweep.list.header"), false);
        source.m_288197_(
                () -> Component.m_237110_("command.fsweep.list.cycle", buildModeCycleComponent(visibleModes)),
                false
        );
        source.m_288197_(() -> Component.m_237115_("command.fsweep.list.default_order"), false);
        sendOrderEntries(source, defaultOrder);
        source.m_288197_(() -> Component.m_237115_("command.fsweep.list.custom_order"), false);
        sendOrderEntries(source, customOrder);

        // The hint lists every registered target id, joined with ", ", so the player sees exactly
        // what set and swap accept.
        String availableIds = String.join(", ", StoreTargetRegistry.getTargetIds());
        source.m_288197_(() -> Component.m_237110_("command.fsweep.list.hint", availableIds), false);
        source.m_288197_(() -> Component.m_237115_("command.fsweep.list.priority_hint"), false);
        return 1;
    }

    private static int setCustomOrder(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        ServerPlayer player = requirePlayer(source);
        if (player == null) {
            return 0;
        }

        // parseTargetOrder splits and lowercases the argument, e.g. "AE2, rs2 network" becomes
        // [ae2, rs2, network].
        String raw = StringArgumentType.getString(context, "order");
        List<String> parsed = parseTargetOrder(raw);
        // Input made only of separators, such as ",,,", parses to an empty list and is rejected
        // before anything is stored.
        if (parsed.isEmpty()) {
            source.m_81352_(Component.m_237115_("command.fsweep.set.empty"));
            return 0;
        }

        List<String> available = StoreTargetRegistry.getTargetIds();
        // Every unknown id is reported in a single message, and nothing is stored when any id is
        // unknown.
        List<String> unknownIds = findUnknownIds(parsed, available);
        if (!unknownIds.isEmpty()) {
            source.m_81352_(Component.m_237110_("command.fsweep.set.unknown", String.join(", ", unknownIds)));
            return 0;
        }

        // Duplicates collapse and keep their first position, e.g. [ae2, rs2, ae2] becomes [ae2,
        // rs2]. Because the sizes differ (3 against 2), the deduped notice is sent before saving.
        List<String> deduped = dedupeOrder(parsed);
        if (deduped.size() != parsed.size()) {
            source.m_288197_(() -> Component.m_237115_("command.fsweep.set.deduped"), false);
        }

        // The success message re-reads the stored order instead of echoing deduped, so it shows
        // whatever getCustomOrder returns after the save.
        CustomOrderManager.setCustomOrder(player, deduped);
        source.m_288197_(
                () -> Component.m_237110_("command.fsweep.set.success", buildOrderComponent(CustomOrderManager.getCustomOrder(player))),
                false
        );
        // When fewer ids are given than are registered, only the auto-append notice is sent; this
        // method itself appends nothing.
        if (deduped.size() < available.size()) {
            source.m_288197_(() -> Component.m_237115_("command.fsweep.set.auto_append"), false);
        }
        return 1;
    }

    private static int swapCustomOrder(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        ServerPlayer player = requirePlayer(source);
        if (player == null) {
            return 0;
        }

        // Both ids are lowercased, so the equality check and the indexOf lookups ignore case.
        String first = StringArgumentType.getString(context, "first").toLowerCase(Locale.ROOT);
        String second = StringArgumentType.getString(context, "second").toLowerCase(Locale.ROOT);
        if (first.equals(second)) {
            source.m_81352_(Component.m_237115_("command.fsweep.swap.same"));
            return 0;
        }

        // Works on a copy, so Collections.swap never mutates the list that getCustomOrder
        // returned.
        List<String> currentOrder = new ArrayList<>(CustomOrderManager.getCustomOrder(player));
        int firstIndex = currentOrder.indexOf(first);
        int secondIndex = currentOrder.indexOf(second);
        // Only one missing id is named. If both ids are absent, the first one is reported.
        if (firstIndex < 0 || secondIndex < 0) {
            source.m_81352_(Component.m_237110_("command.fsweep.set.unknown", firstIndex < 0 ? first : second));
            return 0;
        }

        // Swapping by index leaves every other entry where it was, e.g. swapping rs2 and toms in
        // [ae2, rs2, sb, toms] gives [ae2, toms, sb, rs2].
        Collections.swap(currentOrder, firstIndex, secondIndex);
        CustomOrderManager.setCustomOrder(player, currentOrder);
        source.m_288197_(
                () -> Component.m_237110_("command.fsweep.swap.success", buildOrderComponent(CustomOrderManager.getCustomOrder(player))),
                false
        );
        return 1;
    }

    private static int resetCustomOrder(CommandContext<CommandSourceStack> context) {
        ServerPlayer player = requirePlayer(context.getSource());
        if (player == null) {
            return 0;
        }

        // After the reset, the order is read back, so the message shows the resulting order rather
        // than an assumed default.
        CustomOrderManager.resetCustomOrder(player);
        context.getSource().m_288197_(
                () -> Component.m_237110_("command.fsweep.reset.success", buildOrderComponent(CustomOrderManager.getCustomOrder(player))),
                false
        );
        return 1;
    }

    private static int listEnabledModes(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        // Needs no player, so this listing also works from a source without a player entity.
        List<StoreActionMode> enabledModes = ServerModeConfig.getEnabledModes();
        source.m_288197_(() -> Component.m_237115_("command.fmode.list.header"), false);
        source.m_288197_(() -> Component.m_237110_("command.fmode.list.enabled", buildModeCycleComponent(enabledModes)), false);
        source.m_288197_(() -> Component.m_237110_("command.fmode.list.ids", buildModeIdComponent(enabledModes)), false);
        source.m_288197_(() -> Component.m_237115_("command.fmode.list.hint"), false);
        return 1;
    }

    private static int enableMode(CommandContext<CommandSourceStack> context) {
        // parseMode yields null for any id that fromConfigId does not recognise, and that case is
        // reported as an unknown mode.
        StoreActionMode mode = parseMode(context, "mode");
        if (mode == null) {
            context.getSource().m_81352_(Component.m_237115_("command.fmode.mode.unknown"));
            return 0;
        }

        // A false result from enableMode is treated as no change, e.g. enabling a mode that is
        // already enabled. The command then fails, and no sync is sent.
        if (!ServerModeConfig.enableMode(mode)) {
            context.getSource().m_81352_(
                    Component.m_237110_("command.fmode.enable.no_change", Component.m_237115_(mode.modeNameKey()))
            );
            return 0;
        }

        // Clients are synced before the feedback is sent, and the list that follows re-reads the
        // config, so it reflects the change.
        syncAllPlayers(context.getSource());
        context.getSource().m_288197_(
                () -> Component.m_237110_("command.fmode.enable.success", Component.m_237115_(mode.modeNameKey())),
                true
        );
        context.getSource().m_288197_(
                () -> Component.m_237110_("command.fmode.list.enabled", buildModeCycleComponent(ServerModeConfig.getEnabledModes())),
                false
        );
        return 1;
    }

    private static int disableMode(CommandContext<CommandSourceStack> context) {
        StoreActionMode mode = parseMode(context, "mode");
        if (mode == null) {
            context.getSource().m_81352_(Component.m_237115_("command.fmode.mode.unknown"));
            return 0;
        }

        // Mirrors enable: a false result from disableMode sends the no_change error and skips the
        // sync.
        if (!ServerModeConfig.disableMode(mode)) {
            context.getSource().m_81352_(
                    Component.m_237110_("command.fmode.disable.no_change", Component.m_237115_(mode.modeNameKey()))
            );
            return 0;
        }

        syncAllPlayers(context.getSource());
        context.getSource().m_288197_(
                () -> Component.m_237110_("command.fmode.disable.success", Component.m_237115_(mode.modeNameKey())),
                true
        );
        context.getSource().m_288197_(
                () -> Component.m_237110_("command.fmode.list.enabled", buildModeCycleComponent(ServerModeConfig.getEnabledModes())),
                false
        );
        return 1;
    }

    private static int resetModes(CommandContext<CommandSourceStack> context) {
        // Unlike enable and disable, reset has no no-change check, so it syncs all players even
        // when the config was already at its defaults.
        ServerModeConfig.reset();
        syncAllPlayers(context.getSource());
        context.getSource().m_288197_(() -> Component.m_237115_("command.fmode.reset.success"), true);
        context.getSource().m_288197_(
                () -> Component.m_237110_("command.fmode.list.enabled", buildModeCycleComponent(ServerModeConfig.getEnabledModes())),
                false
        );
        return 1;
    }

    /**
     * Returns the source entity when it is a ServerPlayer. Otherwise it sends the player_only
     * error and returns null, which every caller turns into a 0 result.
     */
    private static ServerPlayer requirePlayer(CommandSourceStack source) {
        if (source.m_81373_() instanceof ServerPlayer serverPlayer) {
            return serverPlayer;
        }
        source.m_81352_(Component.m_237115_("command.fsweep.player_only"));
        return null;
    }

    private static void sendOrderEntries(CommandSourceStack source, List<String> order) {
        for (int i = 0; i < order.size(); i++) {
            // Numbering is 1-based: the entry at i = 0 is shown as 1, followed by its raw id and
            // its translated name.
            int index = i + 1;
            String targetId = order.get(i);
            Component line = Component.m_237110_(
                    "command.fsweep.list.order_entry",
                    index,
                    targetId,
                    Component.m_237115_(targetNameKey(targetId))
            );
            // line is rebuilt on each pass, so each supplier captures its own component.
            source.m_288197_(() -> line, false);
        }
    }

    /**
     * Joins translated mode names with a gray " -> ", e.g. [A, B, C] renders as "A -> B -> C". An
     * empty list yields an empty component.
     */
    private static Component buildModeCycleComponent(List<StoreActionMode> modes) {
        MutableComponent cycle = Component.m_237119_();
        for (int i = 0; i < modes.size(); i++) {
            if (i > 0) {
                cycle.m_7220_(Component.m_237113_(" -> ").m_130940_(ChatFormatting.GRAY));
            }
            cycle.m_7220_(Component.m_237115_(modes.get(i).modeNameKey()).m_130940_(ChatFormatting.AQUA));
        }
        return cycle;
    }

    /**
     * Same joining as the mode cycle, but each target id is first mapped through targetNameKey.
     */
    private static Component buildOrderComponent(List<String> order) {
        MutableComponent component = Component.m_237119_();
        for (int i = 0; i < order.size(); i++) {
            if (i > 0) {
                component.m_7220_(Component.m_237113_(" -> ").m_130940_(ChatFormatting.GRAY));
            }
            component.m_7220_(Component.m_237115_(targetNameKey(order.get(i))).m_130940_(ChatFormatting.AQUA));
        }
        return component;
    }

    /**
     * Shows raw config ids as literal, untranslated text, separated by gray ", ". These are the
     * same values fmode enable and disable parse.
     */
    private static Component buildModeIdComponent(List<StoreActionMode> modes) {
        MutableComponent component = Component.m_237119_();
        for (int i = 0; i < modes.size(); i++) {
            if (i > 0) {
                component.m_7220_(Component.m_237113_(", ").m_130940_(ChatFormatting.GRAY));
            }
            component.m_7220_(Component.m_237113_(modes.get(i).configId()).m_130940_(ChatFormatting.AQUA));
        }
        return component;
    }

    private static List<String> parseTargetOrder(String raw) {
        // Full-width commas are turned into ASCII commas before splitting on runs of commas and
        // whitespace. A leading separator still yields an empty first part, e.g. " ae2，rs2" splits
        // into ["", "ae2", "rs2"], and the isEmpty check drops that part.
        String[] parts = raw.replace('，', ',').split("[,\\s]+");
        List<String> parsed = new ArrayList<>();
        for (String part : parts) {
            String targetId = part.trim().toLowerCase(Locale.ROOT);
            if (!targetId.isEmpty()) {
                parsed.add(targetId);
            }
        }
        return parsed;
    }

    private static List<String> findUnknownIds(List<String> ids, List<String> available) {
        // The available ids go into a set for lookups. unknown is a LinkedHashSet, so repeats are
        // reported once in first-seen order, e.g. [x, ae2, x] gives [x].
        Set<String> availableSet = new LinkedHashSet<>(available);
        LinkedHashSet<String> unknown = new LinkedHashSet<>();
        for (String id : ids) {
            if (!availableSet.contains(id)) {
                unknown.add(id);
            }
        }
        return List.copyOf(unknown);
    }

    private static List<String> dedupeOrder(List<String> order) {
        // LinkedHashSet keeps the first occurrence of each id in input order, and List.copyOf
        // returns an unmodifiable list.
        LinkedHashSet<String> deduped = new LinkedHashSet<>(order);
        return List.copyOf(deduped);
    }

    private static String targetNameKey(String targetId) {
        // Fixed mapping from target id to translation key. Any id outside these six cases shares
        // the unknown-target key.
        return switch (targetId) {
            case "network" -> "target.fsweep.network";
            case "rs2" -> "target.fsweep.rs2";
            case "ae2" -> "target.fsweep.ae2";
            case "toms" -> "target.fsweep.toms";
            case "sb" -> "target.fsweep.sb";
            case "fxnt" -> "target.fsweep.fxnt";
            default -> "target.fsweep.unknown";
        };
    }

    private static CompletableFuture<Suggestions> suggestTargets(
            CommandContext<CommandSourceStack> context,
            SuggestionsBuilder builder
    ) {
        // Offers every registered target id, the same source that the validation in set checks
        // against.
        for (String targetId : StoreTargetRegistry.getTargetIds()) {
            builder.suggest(targetId);
        }
        return builder.buildFuture();
    }

    private static CompletableFuture<Suggestions> suggestModes(
            CommandContext<CommandSourceStack> context,
            SuggestionsBuilder builder
    ) {
        // Suggests the config ids of all modes, not only the enabled ones, so disabled modes can
        // be picked for enable.
        for (StoreActionMode mode : StoreModeResolver.allModes()) {
            builder.suggest(mode.configId());
        }
        return builder.buildFuture();
    }

    private static StoreActionMode parseMode(CommandContext<CommandSourceStack> context, String argumentName) {
        // Lowercased before lookup, so mixed-case input resolves the same as the suggested ids.
        String modeId = StringArgumentType.getString(context, argumentName).toLowerCase(Locale.ROOT);
        return StoreActionMode.fromConfigId(modeId);
    }

    /**
     * 模式变更后向所有在线玩家同步模式配置。
     */
    private static void syncAllPlayers(CommandSourceStack source) {
        // Without a server, there is no player list to iterate, so the sync is skipped.
        if (source.m_81377_() == null) {
            return;
        }
        // Each online player receives the current mode configuration, which ModeSyncService reads
        // at call time.
        for (ServerPlayer player : source.m_81377_().m_6846_().m_11314_()) {
            ModeSyncService.syncToPlayer(player);
        }
    }
}
