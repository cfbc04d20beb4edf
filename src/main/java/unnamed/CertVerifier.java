package unnamed;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

/**
 * Checks an unpacked, jar-signed theme: each signature file (.SF) must be signed by its block
 * (.RSA, .DSA or .EC, PKCS#7) and must match the manifest, whole or section by section; each file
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
                block = metaEntries.get(base + ".EC");
            }
            if (block == null) {
                throw new SecurityException("No signature block for " + name);
            }
            Certificate[] certs;
            try {
                certs = verifySignatureBlock(block, entry.getValue());
            } catch (GeneralSecurityException | IOException | RuntimeException e) {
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

    // ---- PKCS#7 signature block ----

    /**
     * Checks the first SignerInfo of the block over the signature file and returns the block's
     * certificates, the signer's first.
     */
    private static Certificate[] verifySignatureBlock(byte[] block, byte[] signed)
            throws GeneralSecurityException, IOException {
        ArrayList<X509Certificate> certs = new ArrayList<X509Certificate>();
        for (Certificate c : CertificateFactory.getInstance("X.509")
                .generateCertificates(new ByteArrayInputStream(block))) {
            certs.add((X509Certificate) c);
        }
        // ContentInfo { contentType, [0] SignedData }
        Der contentInfo = Der.read(block, 0);
        Der signedDataWrapper = contentInfo.child(1);
        Der signedData = signedDataWrapper.child(0);
        // SignedData { version, digestAlgorithms, contentInfo, [0] certificates?, [1] crls?, signerInfos }
        ArrayList<Der> parts = signedData.children();
        Der signerInfos = parts.get(parts.size() - 1);
        Der signerInfo = signerInfos.child(0);
        ArrayList<Der> si = signerInfo.children();
        // SignerInfo { version, issuerAndSerialNumber, digestAlgorithm, [0] authAttrs?,
        //              digestEncryptionAlgorithm, encryptedDigest, [1] unauthAttrs? }
        BigInteger serial = new BigInteger(si.get(1).child(1).value());
        String digestName = digestName(si.get(2).child(0).oid());
        int i = 3;
        Der authAttrs = null;
        if (si.get(i).tag == 0xA0) {
            authAttrs = si.get(i);
            i++;
        }
        byte[] encryptedDigest = si.get(i + 1).value();

        X509Certificate signer = null;
        for (X509Certificate c : certs) {
            if (c.getSerialNumber().equals(serial)) {
                signer = c;
            }
        }
        if (signer == null) {
            throw new GeneralSecurityException("signer certificate missing");
        }
        String keyAlgorithm = signer.getPublicKey().getAlgorithm();
        String signatureName = digestName.replace("-", "") + "with"
                + ("EC".equals(keyAlgorithm) ? "ECDSA" : keyAlgorithm);
        Signature signature = Signature.getInstance(signatureName);
        signature.initVerify(signer.getPublicKey());
        if (authAttrs == null) {
            signature.update(signed);
        } else {
            // The signature covers the attributes, one of which is the digest of the signed file.
            byte[] expected = null;
            for (Der attribute : authAttrs.children()) {
                if ("1.2.840.113549.1.9.4".equals(attribute.child(0).oid())) {
                    expected = attribute.child(1).child(0).value();
                }
            }
            if (expected == null || !Arrays.equals(expected, MessageDigest.getInstance(digestName).digest(signed))) {
                throw new GeneralSecurityException("message digest does not match");
            }
            byte[] encoded = authAttrs.encoded();
            encoded[0] = 0x31; // signed as a SET
            signature.update(encoded);
        }
        if (!signature.verify(encryptedDigest)) {
            throw new GeneralSecurityException("signature does not verify");
        }
        ArrayList<Certificate> ordered = new ArrayList<Certificate>();
        ordered.add(signer);
        for (X509Certificate c : certs) {
            if (c != signer) {
                ordered.add(c);
            }
        }
        return ordered.toArray(new Certificate[0]);
    }

    private static String digestName(String oid) throws GeneralSecurityException {
        switch (oid) {
            case "1.3.14.3.2.26":
                return "SHA-1";
            case "2.16.840.1.101.3.4.2.1":
                return "SHA-256";
            case "2.16.840.1.101.3.4.2.2":
                return "SHA-384";
            case "2.16.840.1.101.3.4.2.3":
                return "SHA-512";
            case "1.2.840.113549.2.5":
                return "MD5";
            default:
                throw new GeneralSecurityException("unknown digest " + oid);
        }
    }

    /** One DER element: tag, and where its content lies in the buffer. */
    private static final class Der {
        final byte[] buf;
        final int tag;
        final int start;
        final int contentStart;
        final int end;

        private Der(byte[] buf, int tag, int start, int contentStart, int end) {
            this.buf = buf;
            this.tag = tag;
            this.start = start;
            this.contentStart = contentStart;
            this.end = end;
        }

        static Der read(byte[] buf, int pos) throws IOException {
            int start = pos;
            int tag = buf[pos++] & 0xff;
            int len = buf[pos++] & 0xff;
            if (len > 0x80) {
                int count = len & 0x7f;
                len = 0;
                for (int k = 0; k < count; k++) {
                    len = (len << 8) | (buf[pos++] & 0xff);
                }
            } else if (len == 0x80) {
                throw new IOException("indefinite length");
            }
            if (pos + len > buf.length) {
                throw new IOException("truncated");
            }
            return new Der(buf, tag, start, pos, pos + len);
        }

        ArrayList<Der> children() throws IOException {
            ArrayList<Der> list = new ArrayList<Der>();
            int pos = contentStart;
            while (pos < end) {
                Der d = read(buf, pos);
                list.add(d);
                pos = d.end;
            }
            return list;
        }

        Der child(int index) throws IOException {
            return children().get(index);
        }

        byte[] value() {
            return Arrays.copyOfRange(buf, contentStart, end);
        }

        byte[] encoded() {
            return Arrays.copyOfRange(buf, start, end);
        }

        String oid() {
            StringBuilder sb = new StringBuilder();
            long v = 0;
            boolean first = true;
            for (int k = contentStart; k < end; k++) {
                v = (v << 7) | (buf[k] & 0x7f);
                if ((buf[k] & 0x80) == 0) {
                    if (first) {
                        sb.append(v / 40 >= 2 ? 2 : v / 40).append('.').append(v / 40 >= 2 ? v - 80 : v % 40);
                        first = false;
                    } else {
                        sb.append('.').append(v);
                    }
                    v = 0;
                }
            }
            return sb.toString();
        }
    }
}
