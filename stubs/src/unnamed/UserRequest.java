/*
 * Stand-in for the outside accounts SDK: a user-interface call (its method name and parameters),
 * sent by a RequestTask.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class UserRequest {
    private final String method;
    protected final Map<String, String> params = new LinkedHashMap<String, String>();

    protected UserRequest(String method) {
        this.method = method;
    }

    public String getMethod() {
        return method;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
