package unnamed;

public enum TaskStatus {
	/**
	 * Indicates that the task has not been executed yet.
	 */
	PENDING,
	/**
	 * Indicates that the task is running.
	 */
	RUNNING,
	/**
	 * Indicates that {@link AsyncWorkTask#onPostExecute(Object)} has finished.
	 *
	 * If task is canceled {@link AsyncWorkTask#onCancelled(Object)} has finished.
	 */
	FINISHED
}
