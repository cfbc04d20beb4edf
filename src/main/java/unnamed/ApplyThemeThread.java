/*
 * Runs the theme fetch on its own thread, taking the theme, activity and callback from the dialog
 * listener that started it.
 */
package unnamed;

class ApplyThemeThread extends Thread {
	final ApplyClickListener    onClickListener;

	ApplyThemeThread(final ApplyClickListener pHandler) {
		super();
		onClickListener = pHandler;
	}

	@Override
	public void run() {
		onClickListener.theme.fetch(onClickListener.activity, Integer.valueOf(1), onClickListener.callback);
	}

}
