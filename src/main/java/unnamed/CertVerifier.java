package unnamed;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.operator.OperatorCreationException;

/**
 * Checks an unpacked, jar-signed theme: each signature file (.SF) must be signed by its block
 * (.RSA or .DSA, PKCS#7) and must match the manifest, whole or section by section; each file
 * read must then match its manifest digest (see DigestSink). A failed check throws
 * SecurityException. Files listed in a verified signature file get that signer's certificates.
 */
public class CertVerifier {
    private static final String[] DIGESTS = {"SHA-256", "SHA1", "SHA-384", "SHA-512", "MD5"};

    private final String basePath;
    private final HashMap<String, byte[]> metaEntries = new HashMap<String, byte[]>();
    private ThemeManifest manifest;
    private byte[] manifestBytes;
    /** Set by the theme file from ThemeManifest.needsVerification before isReadyToVerify. */
    boolean verifyManifest = false;
    private final HashMap<String, Certificate[]> signedEntries = new HashMap<String, Certificate[]>();
    private final HashMap<String, Certificate[]> verifiedEntries = new HashMap<String, Certificate[]>();

    public CertVerifier(String path) {
        this.basePath = new File(path).getAbsolutePath() + File.separator;
    }

    /** Keeps a META-INF file (the manifest, a signature file or block) by its path. */
    public void addMetaEntry(String name, byte[] data) {
        String rel = relative(name);
        if (rel.equalsIgnoreCase("META-INF/MANIFEST.MF")) {
            manifestBytes = data;
        } else {
            metaEntries.put(rel.toUpperCase(), data);
        }
    }

    public void setManifest(ThemeManifest manifest) {
        this.manifest = manifest;
    }

    public boolean isReadyToVerify() {
        return manifest != null && manifestBytes != null && verifyManifest;
    }

    /**
     * Checks every signature file; a signature file without a block, or a block or digest that
     * does not match, throws SecurityException.
     */
    public void verify() {
        for (Map.Entry<String, byte[]> entry : metaEntries.entrySet()) {
            String name = entry.getKey();
            if (!name.endsWith(".SF")) {
                continue;
            }
            String base = name.substring(0, name.length() - 3);
            byte[] block = metaEntries.get(base + ".RSA");
            if (block == null) {
                block = metaEntries.get(base + ".DSA");
            }
            if (block == null) {
                throw new SecurityException("No signature block for " + name);
            }
            Certificate[] certs;
            try {
                certs = verifySignatureBlock(block, entry.getValue());
            } catch (GeneralSecurityException | CMSException | OperatorCreationException | RuntimeException e) {
                throw new SecurityException(name + " is not signed by its block: " + e);
            }
            verifySignatureFile(name, entry.getValue(), certs);
        }
        verifyManifest = false;
    }

    public boolean hasCertificates() {
        return !signedEntries.isEmpty();
    }

    /**
     * A sink that digests the named file as it is read, or null when the file is not signed or
     * the manifest gives it no digest.
     */
    public DigestSink initEntry(String name) {
        String rel = relative(name);
        Certificate[] certs = signedEntries.get(rel);
        if (certs == null || manifest == null) {
            return null;
        }
        Attributes attributes = manifest.getAttributes(rel);
        if (attributes == null) {
            return null;
        }
        for (String algorithm : DIGESTS) {
            String value = attributes.getValue(algorithm + "-Digest");
            if (value != null) {
                try {
                    return new DigestSink(this, rel, MessageDigest.getInstance(algorithm),
                            Base64.getDecoder().decode(value.trim()), certs);
                } catch (GeneralSecurityException | IllegalArgumentException e) {
                    throw new SecurityException(rel + ": " + e);
                }
            }
        }
        return null;
    }

    void onEntryVerified(String name, Certificate[] certs) {
        verifiedEntries.put(name, certs);
    }

    /** The certificates of a file read through to its verified end, or null. */
    public Certificate[] getCertificates(String name) {
        Certificate[] certs = verifiedEntries.get(relative(name));
        return certs == null ? null : certs.clone();
    }

    private String relative(String name) {
        String abs = new File(name).getAbsolutePath();
        String rel = abs.startsWith(basePath) ? abs.substring(basePath.length()) : name;
        return rel.replace(File.separatorChar, '/');
    }

    /**
     * The .SF must carry the digest of the whole manifest, or else of each manifest section it
     * lists. Every file it lists is then signed by certs.
     */
    private void verifySignatureFile(String name, byte[] sf, Certificate[] certs) {
        Manifest sfManifest;
        try {
            sfManifest = new Manifest(new ByteArrayInputStream(sf));
        } catch (IOException e) {
            throw new SecurityException(name + " cannot be read");
        }
        boolean whole = false;
        for (String algorithm : DIGESTS) {
            String value = sfManifest.getMainAttributes().getValue(algorithm + "-Digest-Manifest");
            if (value != null) {
                whole = matches(algorithm, manifestBytes, value);
                break;
            }
        }
        HashMap<String, byte[]> sections = whole ? null : manifestSections();
        for (Map.Entry<String, Attributes> e : sfManifest.getEntries().entrySet()) {
            String file = e.getKey();
            if (!whole) {
                byte[] section = sections.get(file);
                boolean ok = false;
                for (String algorithm : DIGESTS) {
                    String value = e.getValue().getValue(algorithm + "-Digest");
                    if (value != null) {
                        ok = section != null && matches(algorithm, section, value);
                        break;
                    }
                }
                if (!ok) {
                    throw new SecurityException(name + " does not match the manifest for " + file);
                }
            }
            signedEntries.put(file, certs);
        }
    }

    private static boolean matches(String algorithm, byte[] data, String base64) {
        try {
            return Arrays.equals(MessageDigest.getInstance(algorithm).digest(data),
                    Base64.getDecoder().decode(base64.trim()));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * The raw bytes of each named manifest section, up to and including the empty line that ends
     * it, keyed by the section's Name (continuation lines joined).
     */
    private HashMap<String, byte[]> manifestSections() {
        HashMap<String, byte[]> sections = new HashMap<String, byte[]>();
        byte[] m = manifestBytes;
        int start = 0;
        int pos = 0;
        while (pos <= m.length) {
            int lineEnd = pos;
            while (lineEnd < m.length && m[lineEnd] != '\n' && m[lineEnd] != '\r') {
                lineEnd++;
            }
            int next = lineEnd;
            if (next < m.length && m[next] == '\r') {
                next++;
            }
            if (next < m.length && m[next] == '\n') {
                next++;
            }
            if (lineEnd == pos || lineEnd == m.length) {
                // An empty line (or the end) closes the section begun at start.
                int end = lineEnd == pos ? next : m.length;
                if (end > start) {
                    String sectionName = sectionName(m, start, end);
                    if (sectionName != null) {
                        sections.put(sectionName, Arrays.copyOfRange(m, start, end));
                    }
                }
                start = next;
                if (lineEnd == m.length) {
                    break;
                }
            }
            pos = next;
        }
        return sections;
    }

    private static String sectionName(byte[] m, int start, int end) {
        String text = new String(m, start, end - start, java.nio.charset.StandardCharsets.UTF_8);
        String[] lines = text.split("\r\n|\r|\n");
        StringBuilder name = null;
        for (String line : lines) {
            if (name == null) {
                if (!line.startsWith("Name: ")) {
                    return null;
                }
                name = new StringBuilder(line.substring(6));
            } else if (line.startsWith(" ")) {
                name.append(line.substring(1));
            } else {
                break;
            }
        }
        return name == null ? null : name.toString();
    }

    /**
     * Checks the first signer of the block (PKCS#7) over the signature file and returns the
     * block's certificates, the signer's first.
     */
    private static Certificate[] verifySignatureBlock(byte[] block, byte[] signed)
            throws GeneralSecurityException, CMSException, OperatorCreationException {
        CMSSignedData data = new CMSSignedData(new CMSProcessableByteArray(signed), block);
        SignerInformation signer = data.getSignerInfos().getSigners().iterator().next();
        Collection<X509CertificateHolder> signerCerts = data.getCertificates().getMatches(signer.getSID());
        if (signerCerts.isEmpty()) {
            throw new GeneralSecurityException("signer certificate missing");
        }
        X509CertificateHolder signerCert = signerCerts.iterator().next();
        if (!signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(signerCert))) {
            throw new GeneralSecurityException("signature does not verify");
        }
        JcaX509CertificateConverter converter = new JcaX509CertificateConverter();
        ArrayList<Certificate> ordered = new ArrayList<Certificate>();
        ordered.add(converter.getCertificate(signerCert));
        for (X509CertificateHolder c : data.getCertificates().getMatches(null)) {
            if (!c.equals(signerCert)) {
                ordered.add(converter.getCertificate(c));
            }
        }
        return ordered.toArray(new Certificate[0]);
    }
}
