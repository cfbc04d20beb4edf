/*
 * Loading stages in order; ThemeMenuController.loadItems resumes from the stage already reached.
 */
package unnamed;

enum ThemeLoadState {
	NONE, BUILTIN, DOWNLOAD, DONE;
}
