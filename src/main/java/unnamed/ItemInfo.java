package unnamed;

import android.content.ContentValues;

/**
 * A row of the favorites table: id, item type and position. itemType is 0 for an app, 1 for a
 * shortcut, 2 for a folder, 4 for a system widget and 5 for a launcher widget.
 */
public class ItemInfo extends PositionedItem implements ItemPosition {
    /** -1 until the row is inserted. */
    public long id = -1;
    public int itemType;
    /** The category column. */
    public int slotIndex = -1;
    private boolean dirty;

    public long getId() {
        return id;
    }

    @Override
    public long getContainer() {
        return container;
    }

    @Override
    public void setContainer(long container) {
        this.container = container;
    }

    @Override
    public int getScreen() {
        return screen;
    }

    @Override
    public int getCellX() {
        return cellX;
    }

    @Override
    public void setCellX(int cellX) {
        this.cellX = cellX;
    }

    @Override
    public int getCellY() {
        return cellY;
    }

    public int getCategory() {
        return slotIndex;
    }

    public void setSlotIndex(int slotIndex) {
        this.slotIndex = slotIndex;
    }

    /** Asks the next placement to put the item on the current page. */
    public void markDirty() {
        dirty = true;
    }

    /** Returns whether markDirty was called since the last call, and clears the mark. */
    public boolean consumeDirty() {
        boolean wasDirty = dirty;
        dirty = false;
        return wasDirty;
    }

    /** Drops what binds the item to views; the row itself is kept. */
    public void reset() {
        dirty = false;
    }

    public void unbind() {
        reset();
    }

    /**
     * Writes the type and position columns. The screen is written as it is; DbManager stores
     * desktop screens without the workspace offset.
     */
    public void writeTo(ContentValues values) {
        values.put("itemType", itemType);
        values.put("container", container);
        values.put("screen", screen);
        values.put("cellX", cellX);
        values.put("cellY", cellY);
        values.put("spanX", spanX);
        values.put("spanY", spanY);
    }

    @Override
    public String toString() {
        return "Item(id=" + id + " type=" + itemType + " container=" + container + " screen=" + screen
                + " cellX=" + cellX + " cellY=" + cellY + " spanX=" + spanX + " spanY=" + spanY + ")";
    }
}
