// Stand-in for Applied Energistics 2 (not the real mod): the menu host of a terminal or cell carried by a player.
package appeng.api.implementations.menuobjects;

import appeng.api.storage.MEStorage;

public interface IPortableTerminal {
    /** The storage the terminal works on; null when it reaches none. */
    MEStorage getInventory();
}
