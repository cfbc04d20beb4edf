package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

/**
 * A theme's META-INF/MANIFEST.MF: the digests of its files, one section per file.
 */
public class ThemeManifest {
    private final Manifest manifest;
    private boolean verificationPending;

    /** needsVerification: whether the theme's signature is still to be checked against this. */
    public ThemeManifest(InputStream is, boolean needsVerification) throws IOException {
        this.manifest = new Manifest(is);
        this.verificationPending = needsVerification;
    }

    public boolean needsVerification() {
        return verificationPending;
    }

    /** The signature has been checked; it is not checked again. */
    public void onVerified() {
        verificationPending = false;
    }

    /** The section of the named file, or null. */
    public Attributes getAttributes(String name) {
        return manifest.getAttributes(name);
    }
}
