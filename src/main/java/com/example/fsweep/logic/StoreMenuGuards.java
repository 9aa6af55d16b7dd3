/*
 * Decides by class-name matching which menus and screens the store action must leave alone and
 * which container slots it may take from. Every check is a case-sensitive substring or prefix test
 * on the simple and fully qualified class names. Processing menus such as furnaces are excluded
 * both as whole menus and again per slot.
 */
package com.example.fsweep.logic;

import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class StoreMenuGuards {
    private StoreMenuGuards() {
    }

    public static boolean shouldSkipMenu(AbstractContainerMenu menu) {
        if (menu == null) {
            return true;
        }
        return shouldSkipByName(menu.getClass().getSimpleName(), menu.getClass().getName());
    }

    /**
     * Screens get the menu checks plus terminal screens of three storage mods, each matched by
     * package prefix and a name fragment.
     */
    public static boolean shouldSkipScreen(String className, String fullClassName) {
        return shouldSkipByName(className, fullClassName)
                || isAe2TerminalScreen(fullClassName, className)
                || isRs2TerminalScreen(fullClassName, className)
                || isTomsTerminalScreen(fullClassName, className);
    }

    /**
     * A slot qualifies only with a non-empty stack, outside a processing menu, and when both slot
     * checks pass for that stack. Repeating the processing check here still blocks such menus when
     * shouldSkipMenu was not called first.
     */
    public static boolean isTransferableContainerSlot(AbstractContainerMenu menu, Slot slot, ItemStack stack) {
        if (menu == null || slot == null || stack.m_41619_()) {
            return false;
        }

        if (isHighRiskProcessingMenu(menu.getClass().getSimpleName(), menu.getClass().getName())) {
            return false;
        }

        return slot.m_5857_(stack) && slot.m_5866_(stack) > 0;
    }

    /**
     * Example: a menu class named SettingsMenu, or any name containing Backpack, is skipped
     * whatever its package.
     */
    private static boolean shouldSkipByName(String className, String fullClassName) {
        return className.contains("Backpack")
                || className.contains("Settings")
                || className.contains("DimensionsNet")
                || className.contains("DimensionsCraft")
                || isHighRiskProcessingMenu(className, fullClassName)
                || isTomsTerminalMenu(fullClassName, className);
    }

    /**
     * Matches either a name fragment or a package segment, so a class in a package containing
     * .furnace. is caught even when its simple name has none of the listed words.
     */
    private static boolean isHighRiskProcessingMenu(String className, String fullClassName) {
        return className.contains("Furnace")
                || className.contains("Smelt")
                || className.contains("Cooking")
                || className.contains("Smoking")
                || className.contains("Blast")
                || fullClassName.contains(".furnace.")
                || fullClassName.contains(".smelter.")
                || fullClassName.contains(".cooking.")
                || fullClassName.contains(".processing.");
    }

    /**
     * Each terminal check first requires its package prefix, so generic fragments such as Grid or
     * Wireless only match inside that package.
     */
    private static boolean isAe2TerminalScreen(String fullClassName, String className) {
        if (!fullClassName.startsWith("appeng.")) {
            return false;
        }
        return className.contains("Terminal")
                || className.contains("Wireless")
                || className.contains("Grid")
                || className.contains("MEMonitorable")
                || className.contains("MEStorage")
                || className.contains("MECrafting")
                || className.contains("PatternAccess");
    }

    private static boolean isRs2TerminalScreen(String fullClassName, String className) {
        if (!fullClassName.startsWith("com.refinedmods.refinedstorage.")) {
            return false;
        }
        return className.contains("Grid")
                || className.contains("Terminal")
                || className.contains("Wireless");
    }

    private static boolean isTomsTerminalScreen(String fullClassName, String className) {
        return fullClassName.startsWith("com.tom.storagemod.screen.") && className.contains("Terminal");
    }

    /**
     * Menu counterpart of the terminal screen check, used by shouldSkipByName so those terminal
     * menus are skipped as well.
     */
    private static boolean isTomsTerminalMenu(String fullClassName, String className) {
        return fullClassName.startsWith("com.tom.storagemod.menu.") && className.contains("Terminal");
    }
}
