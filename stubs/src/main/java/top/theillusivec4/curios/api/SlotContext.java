// Stand-in for Curios (not the real mod): which curio slot.
package top.theillusivec4.curios.api;

public record SlotContext(String identifier, int index) {
    /** There are no cosmetic slots here. */
    public boolean cosmetic() {
        return false;
    }
}
