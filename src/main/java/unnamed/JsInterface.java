package unnamed;

/**
 * An object a web page's script may call: a WebViewActivity adds it to its web view under the
 * name the activity gives.
 */
public interface JsInterface {
}
