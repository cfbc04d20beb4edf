/*
 * Build stages of the edit menu list: fixed entries, widget entries, finished.
 */
package unnamed;

enum EditState {
NONE, MORE, DONE
}
