/*
 * Holds a package name and grid cell coordinates; both coordinates stay -1 until they are
 * assigned.
 */
package unnamed;

public class ComponentInfo {
    public String packageName;
    public int cellX = -1;
    public int cellY = -1;

    ComponentInfo() {}
}
