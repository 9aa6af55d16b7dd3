// Stand-in for Applied Energistics 2 (not the real mod): a portable item cell.
package appeng.items.tools.powered;

public class PortableCellItem extends AbstractPortableCell {
    public PortableCellItem(String id) {
        super(id);
    }
}
