/*
 * Bundle of four name-keyed maps for one group, all created empty, which ParameterContainer fills
 * and reads.
 */
package unnamed;

import java.util.HashMap;

class ParameterGroup {
	HashMap<String, ParameterBase> numbers = new HashMap<String, ParameterBase>();
	HashMap<String, TextParamRef> texts = new HashMap<String, TextParamRef>();
	HashMap<String, LayoutItem> expressions = new HashMap<String, LayoutItem>();
	HashMap<String, Parameter> parameters = new HashMap<String, Parameter>();
}
