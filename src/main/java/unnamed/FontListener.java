/*
 * Callback told after DownloadedFont.delete has removed a font's folder.
 */
package unnamed;

public abstract interface FontListener {
	public abstract void onFontRemoved(FontBase fontBase);
}
