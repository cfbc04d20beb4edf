package unnamed;

/**
 * Where an item sits: its container (-100 desktop, -101 dock, or a folder id), screen, cell and
 * span in cells.
 */
public class PositionedItem {
    public long container = -1;
    public int screen = -1;
    public int cellX = -1;
    public int cellY = -1;
    public int spanX = 1;
    public int spanY = 1;
}
