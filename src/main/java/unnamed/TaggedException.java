/*
 * Passes its message straight to the PropertyFile superclass constructor.
 */
package unnamed;

public class TaggedException extends PropertyFile {

    public TaggedException(String msg) {
        super(msg);
    }

}
