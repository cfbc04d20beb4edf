package unnamed;

public interface IndexListener2 {

	/**
	 * Callback that receives the next index as an int.
	 */
	public abstract void onIndexChanged(int nextIndex);

}
