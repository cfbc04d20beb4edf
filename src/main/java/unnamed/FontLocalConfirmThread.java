/*
 * Thread that deletes the parent listener's font, reporting to the parent's listener.
 */
package unnamed;

class FontLocalConfirmThread extends Thread {
	final FontLocalApplyConfirmListener parent;

	FontLocalConfirmThread(FontLocalApplyConfirmListener parent) {
		super();
		this.parent = parent;
	}

	@Override
	public void run() {
		this.parent.font.delete(this.parent.listener);
	}
}
