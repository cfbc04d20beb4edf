/*
 * Presents an unpacked directory as if it were a signed archive. Every file under it becomes a
 * ZipEntryFile keyed by absolute path, and files under META-INF feed an optional CertVerifier. The
 * constructor scans the tree, creates the verifier when asked, then collects the manifest and
 * signature files. getInputStream loads the manifest once, verifies when ready, and wraps file
 * streams so their bytes are digested as read.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class ThemeZipFile
        extends File {

    public static String manifestPath = null;

    static String metaInfDir = null;

    public static int defaultLimit = 1024;

    private ThemeManifest manifest;

    private boolean closed = false;

    /**
     * Insertion order keeps the order in which the scan found the files.
     */
    LinkedHashMap<String, ZipEntryFile> entries = new LinkedHashMap<String, ZipEntryFile>();

    private ZipEntryFile manifestEntry;

    CertVerifier verifier;

    public ThemeZipFile(String path, boolean verify) throws IOException {
        super(path);

        // These static paths are joined to path without a separator, so path must end with one.
        // Each new instance replaces them for all instances.
        manifestPath = path + "META-INF/MANIFEST.MF";
        metaInfDir = path + "META-INF/";

        // Scanning must come first, since loadSignatures finds META-INF files among the scanned
        // entries.
        scanDirectory(this);

        if (verify) {
            verifier = new CertVerifier(path);
        }

        loadSignatures();
    }

    @Override
    public String getName() {
        return this.getAbsolutePath();
    }

    public ThemeZipFile(String path) throws IOException {
        this(path, true);
    }

    public Enumeration<? extends ZipEntryFile> getEntries() {
        // Entries handed out through this enumeration get jarFile set to this file.
        final Iterator<ZipEntryFile> iterator = entries.values().iterator();
        return new EntryEnumeration(this,iterator);
    }

    private void scanDirectory(File file) {
        final File[] files = file.listFiles();

        if (files == null) {
            return;
        }

        for (int i = 0; i < files.length; i++) {
            final File fileEntry = files[i];
            if (fileEntry.isDirectory()) {
                scanDirectory(fileEntry);
            } else {

                entries.put(fileEntry.getAbsolutePath(),
                        new ZipEntryFile(fileEntry));
            }
        }
    }

    /**
     * Returns the MANIFEST file for this file, or null if the file does not
     * contain a MANIFEST.
     */
    public ThemeManifest loadManifest() throws IOException {
        if (closed) {
            throw new IllegalStateException("ThemeFile has been closed"); //$NON-NLS-1$
        }

        if (this.manifest != null) {
            return manifest;
        }

        try {
            // With no manifest entry this throws NullPointerException, which is caught below, and
            // the result stays null.
            InputStream is = new FileInputStream(manifestEntry);
            if (verifier != null) {
                verifier.addMetaEntry(manifestEntry.getAbsolutePath(), DigestUtils.readFully(is));
                is = new FileInputStream(manifestEntry);
            }
            try {
                this.manifest = new ThemeManifest(is, verifier != null);
            } finally {
                is.close();
            }
            // Clearing the entry stops getInputStream from loading again.
            manifestEntry = null;
        } catch (NullPointerException e) {

            // Ignore.
            manifestEntry = null;
        }
        return manifest;
    }

    private void loadSignatures() throws IOException {
        boolean foundSF = false;

        final ZipEntryFile[] metaEntries = getMetaInfEntries();
        if (metaEntries == null) {
            verifier = null;
            return;
        }

        for (ZipEntryFile entry : metaEntries) {
            final String entryName = entry.getAbsolutePath();
            // Only the first match counts; without a verifier the scan stops at the manifest.
            if (manifestEntry == null && entryName.equalsIgnoreCase(manifestPath)) {
                manifestEntry = entry;
                if (verifier == null) {
                    break;
                }
            } else if (verifier != null && (endsWithIgnoreCase(entryName, ".SF")
                    || endsWithIgnoreCase(entryName, ".DSA")
                    || endsWithIgnoreCase(entryName, ".RSA"))) {
                foundSF = true;
                final FileInputStream is = new FileInputStream(entry);
                verifier.addMetaEntry(entryName, DigestUtils.readFully(is));
            }
        }

        // A verifier is kept only if at least one .SF, .DSA or .RSA file was seen.
        if (!foundSF) {
            verifier = null;
        }
    }

    private static boolean endsWithIgnoreCase(String s, String suffix) {
        // "CERT.rsa" ends with ".RSA" here. A string shorter than the suffix gives a negative
        // offset and false.
        return s.regionMatches(true, s.length() - suffix.length(), suffix, 0,
                suffix.length());
    }

    public InputStream getInputStream(ZipEntryFile ze) throws IOException {

        if (manifestEntry != null) {
            loadManifest();

        }

        if (verifier != null) {
            verifier.setManifest(loadManifest());

            if (manifest != null) {
                verifier.verifyManifest = manifest.needsVerification();
            }
            if (verifier.isReadyToVerify()) {
                verifier.verify();
                if (manifest != null) {
                    manifest.onVerified();
                }

                // A verifier that found no certificates is dropped, so later streams come back
                // plain.
                if (!verifier.hasCertificates()) {
                    verifier = null;
                }
            }
        }
        InputStream fileInputStream = new FileInputStream(ze);
        if (fileInputStream != null && verifier != null) {
            if (fileInputStream.available() != -1) {
                final String name = ze.getAbsolutePath();
                final DigestSink ds = verifier.initEntry(name);
                // Only bytes up to the file's length are digested; a null sink returns the plain
                // stream.
                return (ds == null) ? fileInputStream : new TeeInputStream(
                        fileInputStream, ds, ze.length());
            }
        }

        return fileInputStream;
    }

    private ZipEntryFile[] getMetaInfEntries() {
        List<ZipEntryFile> metaEntries = new ArrayList<ZipEntryFile>(8);
        for (Enumeration<? extends ZipEntryFile> e = getEntries(); e.hasMoreElements();) {
            ZipEntryFile entry = e.nextElement();
            if (entry.getAbsolutePath().startsWith(metaInfDir)
                    && entry.getAbsolutePath().length() > metaInfDir.length()) {
                metaEntries.add(entry);
            }
        }

        // Returns null instead of an empty array when there is no META-INF file; the length check
        // excludes metaInfDir itself.
        return metaEntries.size() == 0 ? null : (ZipEntryFile[]) metaEntries
                .toArray(new ZipEntryFile[metaEntries.size()]);
    }

    public void close() {
        // Only marks the file closed, which makes later loadManifest calls throw; entries and open
        // streams are untouched.
        closed = true;
    }

}
