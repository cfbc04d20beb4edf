/*
 * Runnable that carries out the ContentResolver insert for RecommendDao.insertRecommend off the
 * caller's thread: it inserts the prepared values at the URI chosen by insertAtFront and, when the
 * returned URI is non-null, sets recom's id from its second path segment.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

final class RecommendInsertTask implements Runnable {
    final ContentResolver cr;
    final boolean insertAtFront;
    final ContentValues values;
    final RecommendApp recom;

    RecommendInsertTask(ContentResolver cr, boolean insertAtFront, ContentValues values,
                        RecommendApp recom) {
        this.cr = cr;
        this.insertAtFront = insertAtFront;
        this.values = values;
        this.recom = recom;
    }

    @Override
    public void run() {
        Uri uri = cr.insert(RecommendContract.getContentUri(insertAtFront),
                values);
        if (uri != null) {
            recom.setId(Integer.parseInt(uri.getPathSegments().get(1)));
        }
    }

}
