package unnamed;

import android.os.Build;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 *
 * @param <Params> Generic Types
 * @param <Progress> Generic Types
 * @param <Result> Generic Types
 */
public abstract class AsyncWorkTask<Params, Progress, Result> {
	private static final ThreadFactory threadFactory = new NamedThreadFactory();
	private volatile TaskStatus status;
	private final AtomicBoolean cancelled = new AtomicBoolean();
	private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(10);
	public static final Executor THREAD_POOL_EXECUTOR =
			new ThreadPoolExecutor(3, 6, 1, TimeUnit.SECONDS, workQueue, threadFactory, new ThreadPoolExecutor.DiscardOldestPolicy());
	/**
	 * An {@link Executor} that executes tasks one at a time in serial
	 * order.  This serialization is global to a particular process.
	 */
	public static final Executor DEFAULT_EXECUTOR = (android.os.Build.VERSION.SDK_INT >= 11) ?
			new SerialExecutor() : Executors.newSingleThreadExecutor(threadFactory);

	/**
	 * A {@link Runnable} {@link Executor} optimized for limited io operations, like network, storage.
	 */
	public static final Executor IO_EXECUTOR = Executors.newFixedThreadPool(2, threadFactory);


	private static final TaskResultHandler handler = new TaskResultHandler();
	private static volatile Executor defaultExecutor = DEFAULT_EXECUTOR;


	protected void onPostExecute(Result result) {

	}

	protected void onProgressUpdate(Progress... values) {

	}

	protected void onCancelled(Result result) {
		onCancelledDefault();
	}

	protected void onCancelledDefault() {

	}

	public final boolean isCancelled() {
		return cancelled.get();
	}

	public static void execute(Runnable runnable) {
		defaultExecutor.execute(runnable);
	}

	final void finish(Result result) {
		if (isCancelled()) {
			onCancelled(result);
		} else {
			onPostExecute(result);
		}
		status = TaskStatus.FINISHED;
	}

}
