// Stand-in for Curios (not the real mod): each entity has four curio slots, "curio" 0 to 3.
package top.theillusivec4.curios.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public final class CuriosApi {
    private static final Map<LivingEntity, ItemStack[]> WORN = new HashMap<>();

    private CuriosApi() {
    }

    public static LazyOptional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        // Every entity gets the same four slots here, kept per entity, while Curios gives only the
        // slots its configuration defines for that entity.
        ItemStack[] slots = WORN.computeIfAbsent(entity, e -> {
            ItemStack[] empty = new ItemStack[4];
            Arrays.fill(empty, ItemStack.f_41583_);
            return empty;
        });
        return LazyOptional.of(() -> new ICuriosItemHandler() {
            @Override
            public List<SlotResult> findCurios(Predicate<ItemStack> filter) {
                List<SlotResult> found = new ArrayList<>();
                for (int i = 0; i < slots.length; i++) {
                    if (filter.test(slots[i])) {
                        found.add(new SlotResult(new SlotContext("curio", i), slots[i]));
                    }
                }
                return found;
            }

            @Override
            public void setEquippedCurio(String identifier, int index, ItemStack stack) {
                if (identifier.equals("curio")) {
                    slots[index] = stack;
                }
            }
        });
    }
}
