// Stand-in for Minecraft 1.20.1 (not the real game): the slots of an open container screen.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractContainerMenu {
    /** slots */
    public final List<Slot> f_38839_ = new ArrayList<>();

    protected void addSlot(Slot slot) {
        f_38839_.add(slot);
    }

    /** broadcastChanges: the host's client shows this same menu, so there is nothing to send. */
    public void m_38946_() {
    }
}
