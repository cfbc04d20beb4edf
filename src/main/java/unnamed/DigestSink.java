package unnamed;

import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.util.Arrays;

/**
 * Digests one entry's bytes as they are read; verify compares the digest with the one the
 * manifest gives for the entry and throws SecurityException when they differ.
 */
class DigestSink {
    private final CertVerifier verifier;
    private final String name;
    private final MessageDigest digest;
    private final byte[] expected;
    private final Certificate[] certificates;

    DigestSink(CertVerifier verifier, String name, MessageDigest digest, byte[] expected,
               Certificate[] certificates) {
        this.verifier = verifier;
        this.name = name;
        this.digest = digest;
        this.expected = expected;
        this.certificates = certificates;
    }

    void write(int b) {
        digest.update((byte) b);
    }

    void write(byte[] buf, int off, int nbytes) {
        digest.update(buf, off, nbytes);
    }

    void verify() {
        if (!Arrays.equals(digest.digest(), expected)) {
            throw new SecurityException(name + " has been modified");
        }
        verifier.onEntryVerified(name, certificates);
    }
}
