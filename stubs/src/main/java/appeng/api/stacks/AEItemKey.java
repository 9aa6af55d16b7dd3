// Stand-in for Applied Energistics 2 (not the real mod): an item, with its tag, as a storage key.
package appeng.api.stacks;

import net.minecraft.world.item.ItemStack;

public final class AEItemKey extends AEKey {
    private final ItemStack stack;

    private AEItemKey(ItemStack stack) {
        this.stack = stack;
    }

    public static AEItemKey of(ItemStack stack) {
        // An empty stack still gets a key here, while AE2 returns null for it.
        return new AEItemKey(stack.m_41777_());
    }

    public ItemStack stack() {
        return stack;
    }
}
