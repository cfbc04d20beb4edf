/*
 * List adapter in which each row shows several items, one per column, with thumbnails fetched by a
 * background loader. Items sit in a flat list, so row r holds items r*columns up to
 * r*columns+columns-1. Bitmaps live in a 28-slot cache indexed by item position modulo 28, and
 * each slot records which position it holds. A finished load is posted to the handler, and
 * handleLoaded either binds the bitmap to its row or recycles it if the slot has moved on.
 * Preloading calls bindItem without a view and posts results to the list instead.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.FloatMath;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import java.util.ArrayList;
import java.util.List;

public abstract class ThumbnailAdapter extends AbstractListAdapter implements BitmapRequestListener {
    protected AbsListView listView2;
    private BitmapLoader loader;

    /**
     * Two items whose positions differ by a multiple of 28 share a slot, and whichever is bound
     * later evicts the other.
     */
    private final int cacheSize = 28;
    private CacheEntry[] cache = null;
    /**
     * Number of rows, not items; see updateCount.
     */
    private int count;
    protected List<Object> items = new ArrayList<Object>();
    protected Context context;
    /**
     * State 2 halts loading: preloads are cancelled, pending loads are dropped, and bindItem binds
     * visible items without a bitmap.
     */
    private int state = 0;
    private AsyncTask<Void, Void, Void> preloadTask;
    /**
     * Set by release; once true, getView returns null and bindItem and handleLoaded do nothing.
     */
    private boolean destroyed;
    /**
     * Built on the constructing thread, so handleLoaded runs on that thread's looper.
     */
    private final Handler handler = new MessageHandler(this);

    public ThumbnailAdapter(Context context) {
        super();
        this.context = context;
        // Building the cache also starts the loader, which calls the subclass's getCacheKey from
        // within this constructor.
        initCache();
    }

    @Override
    public void addItems(ModelItem models) {
        items.addAll(models.items);
        updateCount();
        notifyDataSetChanged();
    }

    @Override
    public void clear() {
        // The row count is recomputed by the notifyDataSetChanged override.
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public void refresh() {
    }

    protected synchronized void handleLoaded(Message msg) {
        if (!this.destroyed) {
            LoadRequest request = (LoadRequest) msg.obj;
            // Uses the same slot rule as bindItem; e.g. position 30 maps to slot 2.
            int cacheIndex = request.position % cacheSize;
            CacheEntry entry = cache[cacheIndex];
            switch (msg.what) {
                case 1:
                    // A stale result, whose slot now holds a different position or nothing, is
                    // recycled instead of shown. If the slot still references this bitmap, the
                    // reference is cleared first so the recycled bitmap is not bound later.
                    if (entry == null || entry.position != request.position) {
                        if (request.bitmap != null) {
                            if (entry != null && entry.bitmap == request.bitmap) entry.bitmap = null;
                            BitmapUtils.recycle(request.bitmap);
                            request.bitmap = null;
                        }
                    } else {
                        if (request.bitmap != null) {
                            entry.bitmap = request.bitmap;
                            // Rows are found by view id, which getView sets to the row index; e.g.
                            // item 7 with 3 columns lives in row 2.
                            int rowIndex = request.position / getColumnCount();
                            View itemView = listView2.findViewById(rowIndex);
                            if (itemView != null) bindBitmap(itemView, request.column, request.bitmap, request.item);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void setListView(AbsListView view) {
        this.listView2 = view;
    }

    @Override
    public void notifyDataSetChanged() {
        // Any data change cancels preloading, drops pending loads and queued result messages, and
        // recomputes the row count before the list redraws.
        cancelPreload();
        stopLoading();
        updateCount();
        handler.removeMessages(1);
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (!this.destroyed) {
            View view = convertView;
            if (view == null) view = LayoutInflater.from(this.context).inflate(getItemLayout(), null);
            // The row index becomes the view id so that handleLoaded and PostBitmapRunnable can
            // find this row later with findViewById.
            view.setId(position);
            convertView = view;

            if (convertView != null) {
                bindItem(convertView, position);
            }
        } else convertView = null;
        return convertView;
    }

    @Override
    public int getCount() {
        return this.count;
    }

    public void updateCount() {
        int columnCount = getColumnCount();
        // Rows = ceil(items / columns); e.g. 7 items in 3 columns give 3 rows, and an empty list
        // gives 0.
        int count = items == null ? 0 : items.size() > 0 ? (int) FloatMath.ceil((float)items.size() / columnCount) : 0;
        this.count = count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public abstract int getItemLayout();
    public abstract int getColumnCount();
    public abstract void bindBitmap(View itemView, int column, Bitmap bitmap, Object item);
    public abstract void bindEmpty(View itemView, int column);

    @Override
    public void onLoadFailed(BitmapRequest request) {
    }

    @Override
    public void onLoadSucceeded(BitmapRequest request) {
        // The result is sent to the handler as message 1, so handleLoaded processes it on the
        // handler's thread rather than in this callback.
        Message message = this.handler.obtainMessage();
        message.obj = request;
        message.what = 1;
        message.sendToTarget();
    }

    @Override
    public synchronized void onSizeChanged(int beginIndex, int endIndex) {
        // Converts the row range to an item range. For example, rows 2 to 4 with 3 columns give
        // items 6 to 14. Entries outside the range are recycled and dropped, while entries inside
        // the range are kept.
        int beginPos = beginIndex * getColumnCount();
        int endPos = ((endIndex + 1) * getColumnCount()) - 1;
        if (this.cache != null) {
            for (int i = 0; i < this.cache.length; i++) {
                CacheEntry entry = this.cache[i];
                if (entry != null && (entry.position > endPos || entry.position < beginPos)) {
                    if (entry.bitmap != null) BitmapUtils.recycle(entry.bitmap);
                    entry.bitmap = null;
                    this.cache[i] = null;
                }
            }
        }
    }

    abstract public String getCacheKey();

    protected int getState() {
        return this.state;
    }

    public void setState(int state) {
        this.state = state;
        // Value 2 halts preloading and pending loads; other values are only stored.
        if (this.state == 2) {
            cancelPreload();
            stopLoading();
        }
    }

    protected void stopLoading() {
        if (this.loader != null) this.loader.cancelPending();
    }

    private void cancelPreload() {
        // cancel(true) may interrupt the running task, and PreloadTask also checks isCancelled
        // before each row.
        if (preloadTask != null && !preloadTask.isCancelled())
            preloadTask.cancel(true);
    }

    public void preload(AbsListView list) {
        cancelPreload();
        // The previous task is cancelled before a new one is started.
        preloadTask = new PreloadTask(this, list).execute();
    }

    protected void initCache() {
        this.cache = new CacheEntry[this.cacheSize];
        startLoader();
    }

    /**
     * Stops the preload and the loader thread; results that arrive later are ignored.
     */
    public synchronized void release() {
        // destroyed is set first. Because bindItem and handleLoaded share this lock, after release
        // returns they do no further work.
        this.destroyed = true;
        cancelPreload();
        ThreadStopper.stopLoader(this.loader);
    }

    private void startLoader() {
        this.loader = new BitmapLoader(this.context);
        this.loader.setListener(this);
        // The cache key names the loader's cache directory.
        this.loader.setCacheDir(getCacheKey());
        this.loader.start();
    }

    /**
     * view is null when called from PreloadTask; cached or newly loaded bitmaps are then posted to
     * the list instead of bound directly.
     */
    protected synchronized void bindItem(View view, int position) {
        if (!this.destroyed) {
            int columnCount = getColumnCount();

            for (int i = 0; i < columnCount; i++) {
                int globalIndex = position * columnCount + i;
                // Columns past the last item in the final row are bound empty; e.g. row 2 of 7
                // items in 3 columns shows item 6 in column 0 and leaves columns 1 and 2 empty.
                if (globalIndex > items.size() - 1) {
                    if (view != null) bindEmpty(view, i);
                } else {
                    Object item = items.get(globalIndex);
                    int cacheIndex = globalIndex % this.cacheSize;

                    CacheEntry entry = this.cache[cacheIndex];

                    // A cache hit needs the slot to hold this exact position and a non-null
                    // bitmap.
                    if ((entry != null) && (entry.position == globalIndex) && entry.bitmap != null) {
                        if (view == null) postBitmap(position, i, entry.bitmap, item);
                        else bindBitmap(view, i, entry.bitmap, item);
                    } else if (getState() == 2 && view != null) {
                        // in state 2 the item is bound without a bitmap
                        bindBitmap(view, i, null, item);
                    } else {
                        if (entry == null) {
                            entry = new CacheEntry();
                            this.cache[cacheIndex] = entry;
                        }
                        // The slot's old bitmap is recycled before reuse because the slot now
                        // belongs to a new position.
                        if (entry.bitmap != null) BitmapUtils.recycle(entry.bitmap);
                        entry.position = globalIndex;
                        // A null bitmap is still bound when a view is given, while the preload
                        // path posts nothing for it.
                        Bitmap bitmap = loadBitmap(view, globalIndex, i, item);
                        entry.bitmap = bitmap;
                        if (view != null) {
                            bindBitmap(view, i, bitmap, item);
                        } else if (bitmap != null) postBitmap(position, i, bitmap, item);
                    }
                }
            }
        }
    }

    protected Bitmap loadBitmap(View view, int position, int column, Object item) {
        BitmapRequest req = this.loader.loadBitmap(new LoadRequest(view, position, column, item));
        // A null request from the loader gives a null bitmap.
        return req != null ? req.bitmap : null;
    }

    protected void postBitmap(int position, int column, Bitmap bitmap, Object item) {
        // The row position goes into PostBitmapRunnable's view id slot, and the column into its
        // position slot.
        listView2.post(new PostBitmapRunnable(this, position, column, bitmap, item));
    }
}
