/*
 * Keeps each player's preferred order of store target ids in the player's persistent data under
 * fsweep/custom_order, and always hands back a complete order: stored or requested ids come first,
 * then registered fixed default ids, then every other registered id. Reading, writing and
 * resetting all pass through normalizeOrder, so ids unknown to the registry are dropped and a
 * returned list never holds duplicates.
 */
package com.example.fsweep.logic;

import com.example.fsweep.logic.target.StoreTargetRegistry;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.world.entity.player.Player;

public final class CustomOrderManager {
    private static final String ROOT_TAG = "fsweep";
    private static final String CUSTOM_ORDER_TAG = "custom_order";

    private CustomOrderManager() {
    }

    /**
     * Returns the normalized order even when nothing is stored, so a player with no saved order
     * gets the default ordering. Blank entries are skipped and the rest are lowercased. A null
     * player is allowed here.
     */
    public static List<String> getCustomOrder(Player player) {
        List<String> loaded = new ArrayList<>();
        if (player != null) {
            CompoundTag data = player.getPersistentData();
            // 10 = compound tag, 9 = list tag, 8 = string tag
            if (data.m_128425_(ROOT_TAG, 10)) {
                CompoundTag root = data.m_128469_(ROOT_TAG);
                if (root.m_128425_(CUSTOM_ORDER_TAG, 9)) {
                    ListTag listTag = root.m_128437_(CUSTOM_ORDER_TAG, 8);
                    for (int i = 0; i < listTag.size(); i++) {
                        String targetId = listTag.m_128778_(i);
                        if (!targetId.isBlank()) {
                            loaded.add(targetId.toLowerCase(Locale.ROOT));
                        }
                    }
                }
            }
        }
        return normalizeOrder(loaded);
    }

    /**
     * Needs a non-null player and a list with no null entries. Only the normalized list is saved,
     * replacing any earlier one, and it is returned so the caller sees what was actually kept.
     */
    public static List<String> setCustomOrder(Player player, List<String> requestedOrder) {
        List<String> normalized = normalizeOrder(requestedOrder);
        CompoundTag data = player.getPersistentData();
        CompoundTag root = data.m_128469_(ROOT_TAG);
        ListTag listTag = new ListTag();
        for (String targetId : normalized) {
            listTag.add(StringTag.m_129297_(targetId));
        }
        root.m_128365_(CUSTOM_ORDER_TAG, listTag);
        data.m_128365_(ROOT_TAG, root);
        return normalized;
    }

    /**
     * Removes only the custom order entry and drops the whole fsweep compound once nothing else is
     * left in it, so other fsweep data survives. Returns the order a player with no saved entry
     * gets.
     */
    public static List<String> resetCustomOrder(Player player) {
        CompoundTag data = player.getPersistentData();
        if (data.m_128425_(ROOT_TAG, 10)) {
            CompoundTag root = data.m_128469_(ROOT_TAG);
            root.m_128473_(CUSTOM_ORDER_TAG);
            if (root.m_128456_()) {
                data.m_128473_(ROOT_TAG);
            } else {
                data.m_128365_(ROOT_TAG, root);
            }
        }
        return getCustomOrder(player);
    }

    /**
     * Builds an insertion-ordered set in three passes and returns an immutable copy. Example:
     * registry lists ae2, rs2, toms and the defaults are toms; a request of RS2, foo, rs2 gives
     * rs2, toms, ae2.
     */
    private static List<String> normalizeOrder(List<String> requestedOrder) {
        List<String> available = StoreTargetRegistry.getTargetIds();
        Set<String> availableIds = new LinkedHashSet<>(available);
        LinkedHashSet<String> result = new LinkedHashSet<>();

        for (String targetId : requestedOrder) {
            String normalizedId = targetId.toLowerCase(Locale.ROOT);
            if (availableIds.contains(normalizedId)) {
                result.add(normalizedId);
            }
        }

        // Defaults are checked against the registry because a default id may not be registered.
        for (String targetId : StoreActionMode.fixedDefaultTargetIds()) {
            if (availableIds.contains(targetId)) {
                result.add(targetId);
            }
        }

        // Adding an id already in the set changes nothing, so this pass only appends ids not yet
        // placed, in registry order.
        for (String targetId : available) {
            result.add(targetId);
        }
        return List.copyOf(result);
    }
}
