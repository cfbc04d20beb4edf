/*
 * Immutable folder id and column pair. FolderPromotionTask checks the id against the folder
 * currently shown.
 */
package unnamed;

public class FolderCellInfo {
    public final long id;
    public final int column;

    public FolderCellInfo(long id, int column) {
        this.id = id;
        this.column = column;
    }
}
