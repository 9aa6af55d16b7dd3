// Stand-in for Beyond Dimensions (not the real mod): an item, with its tag, as a storage key.
package com.wintercogs.beyonddimensions.api.storage.key.impl;

import net.minecraft.world.item.ItemStack;

public record ItemStackKey(ItemStack stack) {
}
