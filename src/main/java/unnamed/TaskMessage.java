package unnamed;

/**
 * Message. <br/>
 */
class TaskMessage<Data> {
	AsyncWorkTask task;
	Data[] data;
}
