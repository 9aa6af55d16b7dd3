// Stand-in for Tom's Simple Storage (not the real mod): an advanced wireless terminal, bound to a storage
// terminal by its stack's BindX, BindY, BindZ and BindDim tags.
package com.tom.storagemod.item;

import net.minecraft.world.item.Item;

public class AdvWirelessTerminalItem extends Item {
    public AdvWirelessTerminalItem(String id) {
        super(id);
    }
}
