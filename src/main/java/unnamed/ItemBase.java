/*
 * Common descriptive fields for items, exposed through read-only getters; previewWidth is 320
 * unless a subclass changes it.
 */
package unnamed;

public abstract class ItemBase {
    protected String name;
    protected String author;
    protected Integer version;
    protected String description;
    protected int previewWidth = 320;

    public String getName() {
        return name;
    }

    public Integer getVersion() {
        return version;
    }

    public String getDescription() {
        return description;
    }

    public int getPreviewWidth() {
        return previewWidth;
    }
}
