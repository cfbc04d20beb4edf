/*
 * Plain mutable record of file size, type, extra text and status, with no behavior.
 */
package unnamed;

public class LayoutInfo {

    public int fileSize;
    public int type;
    public String extra;
    public int status;
}
