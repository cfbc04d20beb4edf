/*
 * Holds the identifying strings passed once to the error reporter when it is initialised.
 */
package unnamed;

class StatInfo {
	public String source;
	public String versionCode;
	public String pid;
	public String channel;
	public String language;
}
