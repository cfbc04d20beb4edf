package unnamed;

/**
 * Read and move access to an item's place.
 */
public interface ItemPosition {
    long getContainer();

    void setContainer(long container);

    int getScreen();

    int getCellX();

    void setCellX(int cellX);

    int getCellY();
}
