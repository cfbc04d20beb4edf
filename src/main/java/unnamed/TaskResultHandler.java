package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * Handles the message for Task.  This handler is global to the whole
 * live instance.
 */
class TaskResultHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		@SuppressWarnings("rawtypes")
		final TaskMessage message = (TaskMessage) msg.obj;
		switch (msg.what) {
			case 1:
				// finish up.
				message.task.finish(message.data[0]);
				break;

			case 2:
				message.task.onProgressUpdate(message.data);
				break;

			default:
				break;
		}
	}
}
