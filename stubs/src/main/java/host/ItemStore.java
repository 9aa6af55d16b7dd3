// Helper of the storage stand-ins (not part of any real mod): at most "Capacity" items in all,
// kept as an "Items" list of {id, Count, tag} on an NBT tag (a stack's own tag, or a network's).
package host;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

public final class ItemStore {
    private ItemStore() {
    }

    /** Makes the tag a store of at most capacity items, and returns it. */
    public static CompoundTag init(CompoundTag store, int capacity) {
        store.putInt("Capacity", capacity);
        return store;
    }

    /** Puts up to amount of the stack's item in; returns how many went (or, simulated, would go) in. */
    public static int insert(CompoundTag store, ItemStack stack, long amount, boolean simulate) {
        ListTag items = store.m_128437_("Items", 10);
        int held = 0;
        CompoundTag same = null;
        for (Tag tag : items) {
            CompoundTag entry = (CompoundTag) tag;
            held += entry.m_128451_("Count");
            if (entry.m_128461_("id").equals(stack.m_41720_().toString())
                    && entry.m_128469_("tag").equals(stack.m_41782_() ? stack.m_41783_() : new CompoundTag())) {
                same = entry;
            }
        }
        int fit = (int) Math.max(0, Math.min(amount, store.m_128451_("Capacity") - held));
        if (fit == 0 || simulate) {
            return fit;
        }
        if (same == null) {
            same = new CompoundTag();
            same.putString("id", stack.m_41720_().toString());
            if (stack.m_41782_()) {
                same.m_128365_("tag", stack.m_41783_().copy());
            }
            items.add(same);
            store.m_128365_("Items", items);
        }
        same.putInt("Count", same.m_128451_("Count") + fit);
        return fit;
    }

    /** Puts up to count of the stack in; returns what did not fit, as a new stack. */
    public static ItemStack insertRest(CompoundTag store, ItemStack stack, int count, boolean simulate) {
        int rest = count - insert(store, stack, count, simulate);
        if (rest <= 0) {
            return ItemStack.f_41583_;
        }
        ItemStack left = stack.m_41777_();
        left.m_41764_(rest);
        return left;
    }

    /** What the store holds, e.g. "64 minecraft:stone, 3 minecraft:dirt", or "nothing". */
    public static String describe(CompoundTag store) {
        List<String> held = new ArrayList<>();
        for (Tag tag : store.m_128437_("Items", 10)) {
            held.add(((CompoundTag) tag).m_128451_("Count") + " " + ((CompoundTag) tag).m_128461_("id"));
        }
        return held.isEmpty() ? "nothing" : String.join(", ", held);
    }
}
