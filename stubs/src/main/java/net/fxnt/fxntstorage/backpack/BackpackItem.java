// Stand-in for FXNT Storage (not the real mod): a backpack, its contents kept on its stack's tag (a host.ItemStore).
package net.fxnt.fxntstorage.backpack;

import net.minecraft.world.item.Item;

public class BackpackItem extends Item {
    public BackpackItem(String id) {
        super(id);
    }
}
