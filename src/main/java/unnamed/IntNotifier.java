/*
 * Observable that sends an int to its observers on every notifyValue call.
 */
package unnamed;

import java.util.Observable;

public class IntNotifier extends Observable {
	public void notifyValue(int value) {
		setChanged();
		notifyObservers(value);
	}
}
