package unnamed;

import android.content.Context;

/**
 * Gives a DownloadTask the fetcher that carries its transfer.
 */
public class DefaultDownloadFactory {

    public HttpFetcher createFetcher(Context context) {
        return new HttpFetcher(context);
    }
}
