// Stand-in for Minecraft 1.20.1 (not the real game): a list of NBT values of one type.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * set and remove fall back to AbstractList and throw here; the game's list supports both.
 */
public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> values = new ArrayList<>();

    @Override
    public byte getId() {
        return 9;
    }

    /** The id of its elements' type; 0 while it is empty. */
    public byte getElementType() {
        return values.isEmpty() ? 0 : values.get(0).getId();
    }

    @Override
    public Tag get(int index) {
        return values.get(index);
    }

    @Override
    public int size() {
        return values.size();
    }

    @Override
    public void add(int index, Tag tag) {
        if (!values.isEmpty() && tag.getId() != getElementType()) {
            throw new UnsupportedOperationException("a list holds one type of tag");
        }
        values.add(index, tag);
    }

    /** getString(index): "" when that element is not a string. */
    public String m_128778_(int index) {
        return index >= 0 && index < values.size() && values.get(index) instanceof StringTag string ? string.value() : "";
    }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        for (Tag tag : values) {
            copy.add(tag.copy());
        }
        return copy;
    }
}
