/*
 * Handles the asynchronous hot-word download started by HotwordsManager.fetchHotwords and mirrors
 * its synchronous branch. Parsed results replace the manager's shared list, are stored in its
 * preferences and announced by broadcast. Any failure falls back to the cached list instead.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.List;

class HotwordsCallback extends ResponseCallback<String> {

    final HotwordsManager owner;
    final String query;
    final Context context;

    HotwordsCallback(HotwordsManager owner, String query, Context context) {
        this.owner = owner;
        this.query = query;
        this.context = context;
    }


    @Override
    public void onSuccess(String json) {
        List<HotWord> list = null;
        if (!TextUtils.isEmpty(json)) list = HotwordsManager.parseHotwords(owner, json);
        // parseHotwords returns null for any malformed entry, so a partly bad response never
        // replaces the current list; the listener then gets cached=true.
        if (list == null) {
            list =  owner.getHotwords();
            if (owner.listener != null) owner.listener.onResult(true, list);
        } else {
            owner.hotwords.clear();
            owner.hotwords.addAll(list);
            owner.prefs.edit().putString("HOTS_JSON", json).commit();

            Intent intent = new Intent("com.qihoo.msearch.manager.action.REFRESHED");
            intent.setPackage("com.qihoo360.minilauncher");
            // The extra carries the caller string passed to fetchHotwords, so receivers can tell
            // which caller triggered the refresh.
            intent.putExtra("extra_caller", query);
            context.sendBroadcast(intent);
            if (owner.listener != null) owner.listener.onResult(false, owner.hotwords);
        }
    }

    @Override
    public void onFailure(Throwable t, int statusCode, String errordesc) {
        List<HotWord> list =  owner.getHotwords();
        if (owner.listener != null) owner.listener.onResult(true, list);
    }

}
