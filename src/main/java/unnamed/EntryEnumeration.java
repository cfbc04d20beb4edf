/*
 * Enumerates a ThemeZipFile's entries and sets each returned entry's jarFile to that file, which
 * its getCertificates needs to reach the verifier.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Iterator;

class EntryEnumeration
implements Enumeration{

    final ThemeZipFile zipFile;
    final Iterator iterator;

    EntryEnumeration(ThemeZipFile jf,Iterator it){
        super();
        zipFile=jf;
        iterator=it;
    }

    @Override
    public Object nextElement() {
        return nextEntry();
    }

    @Override
    public boolean hasMoreElements() {
        return iterator.hasNext();
    }
    
    public ZipEntryFile nextEntry(){
        // Every iterator element must be a ZipEntryFile.
        ZipEntryFile ze = (ZipEntryFile)iterator.next();
        ze.jarFile = zipFile;
        return ze;
    }
}
