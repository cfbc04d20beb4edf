package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.protocol.HttpContext;

/**
 * Unpacks a gzip-encoded body, so readers of the entity see plain bytes.
 */
class ResponseInterceptor implements HttpResponseInterceptor {

    final HttpClient2 client;

    ResponseInterceptor(HttpClient2 client) {
        this.client = client;
    }

    @Override
    public void process(HttpResponse response, HttpContext context) {
        HttpEntity entity = response.getEntity();
        Header encoding = entity != null ? entity.getContentEncoding() : null;
        if (encoding == null) {
            return;
        }
        for (HeaderElement element : encoding.getElements()) {
            if ("gzip".equalsIgnoreCase(element.getName())) {
                response.setEntity(new HttpEntityWrapper(entity) {
                    @Override
                    public InputStream getContent() throws IOException {
                        return new GZIPInputStream(wrappedEntity.getContent());
                    }

                    @Override
                    public long getContentLength() {
                        return -1;
                    }
                });
                return;
            }
        }
    }
}
