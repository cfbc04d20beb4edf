/*
 * A file inside a theme directory, treated as an archive entry and named by its absolute path.
 */
package unnamed;

import java.io.File;
import java.security.cert.Certificate;

public
class ZipEntryFile
        extends File {

    private boolean initialized = false;

    ThemeZipFile jarFile;

    public ZipEntryFile(File file) {
        super(file.getAbsolutePath());
    }

    @Override
    public String getName() {
        return this.getAbsolutePath();
    }

    public Certificate[] getCertificates() {
        Certificate[] result = null;
        if (jarFile != null) {
            final CertVerifier thisVerifier = jarFile.verifier;
            // Null until EntryEnumeration has set jarFile, or when that file has no verifier.
            result = thisVerifier == null ? null : thisVerifier.getCertificates(getName());
        }
        return result;
    }
}
