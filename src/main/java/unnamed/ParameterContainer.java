/*
 * Static registry that keys parameters first by group name and then by item name, with one
 * ParameterGroup of four maps per group. Expressions read numbers through getNumber, and layout
 * items and raw parameters are stored for subscription lookups. Getters return null or throw
 * ParamNotFoundException for an absent group or name, while setNumber, setText and putText ignore
 * such cases. reset and clearGroup detach observers before dropping state, and nextId gives each
 * registered layout item a rising z-order. All of this state is static and shared by every caller.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;

public class ParameterContainer {
	private static HashMap<String, ParameterGroup> groups = new HashMap<String, ParameterGroup>();
	/**
	 * Pre-incremented in putExpression, so the first item after a reset gets z-order 0, the next
	 * 1, and so on across all groups.
	 */
	private static int nextId = -1;

	public static IntNotifier globalNotifier = new IntNotifier();
	public static IntNotifier screenNotifier = new IntNotifier();

	/**
	 * Detaches every parameter's observers and both notifiers' observers, then forgets all groups.
	 */
	public static void reset() {
		nextId = -1;
		for (ParameterGroup g : groups.values()) {
			final HashMap<String, Parameter> params = g.parameters;
			if (params != null) {
				for (Parameter param : params.values()) {
					param.deleteObservers();
				}
			}
		}
		groups.clear();
		if (ParameterContainer.screenNotifier != null) {
			ParameterContainer.screenNotifier.deleteObservers();
		}
		if (ParameterContainer.globalNotifier != null) {
			ParameterContainer.globalNotifier.deleteObservers();
		}
	}

	/**
	 * 清除一个参数组,组件集合名
	 */
	public static void clearGroup(String group) {
		final ParameterGroup parameterGroup = groups.get(group);
		if (parameterGroup != null) {
			final HashMap<String, Parameter> parameters = parameterGroup.parameters;
			if (parameters != null) {
				// Removing the only group resets everything. Otherwise only this group's
				// parameters lose their observers, and the group itself stays in the map with all
				// four maps intact.
				if (groups.size() == 1) {
					reset();
				} else {
					for (Parameter param : parameters.values()) {
						param.deleteObservers();
					}
				}
			}
		}
	}

	/**
	 * 刷新参数集中所有的参数
	 */
	public static void refreshGroup(String group) {
		// Calls bind on every numeric entry in the group.
		final ParameterGroup parameterGroup = groups.get(group);
		if (parameterGroup != null) {
			final HashMap<String, ParameterBase> parameters = parameterGroup.numbers;
			if (parameters != null) {
				final Set<Map.Entry<String, ParameterBase>> entrySet = parameters.entrySet();
				for (Map.Entry<String, ParameterBase> entry : entrySet) {
					entry.getValue().bind();
				}
			}
		}
	}

	/**
	 * 保存父亲的尺寸
	 */
	public static void putParentSize(Element rootNode, String group, ThemeEnvironment rootContext) {
		// Registers the engine's width and height as parent_w and parent_h: raw FloatParameters
		// set without notification, plus SimpleParameter entries of the same names in numbers so
		// that expressions can read them.
		FloatParameter p = new FloatParameter();
		p.setName("parent_w");
		p.setValue(rootContext.getEngine().width);
		ParameterContainer.putParameter(group, "parent_w", p);
		ParameterContainer.putNumber(group, "parent_w", new SimpleParameter("parent_w", group));

		p = new FloatParameter();
		p.setName("parent_h");
		p.setValue(rootContext.getEngine().height);
		ParameterContainer.putParameter(group, "parent_h", p);
		ParameterContainer.putNumber(group, "parent_h", new SimpleParameter("parent_h", group));
	}

	public static void putNumber(String group, String name, ParameterBase parameterBase) {
		// A null name or entry is ignored; a missing group is created.
		if ((name != null) && (parameterBase != null)) {
			ParameterGroup parameterGroup = groups.get(group);
			if (parameterGroup == null) {
				parameterGroup = new ParameterGroup();
				groups.put(group, parameterGroup);
			}
			parameterGroup.numbers.put(name, parameterBase);
		}
	}

	public static void putText(String group, String name, TextParamRef textParamRef) {
		// Unlike putNumber, this never creates a group, so a text for an unknown group is dropped.
		if ((name != null) && (textParamRef != null)) {
			final ParameterGroup g = groups.get(group);
			if (g != null) {
				final HashMap<String, TextParamRef> texts = g.texts;
				if (texts != null) {
					texts.put(name, textParamRef);
				}
			}
		}
	}

	/**
	 * 获取参数的值
	 */
	public static double getNumber(String group, String name) throws ParamNotFoundException {
		// Throws for a null name, an absent group or name, or an entry whose value is null.
		if (name == null) {
			throw new ParamNotFoundException("ParameterContainer.getValue \u53d8\u91cf\u4e3a\u7a7a");
		}
		final ParameterGroup parameterGroup = groups.get(group);
		if (parameterGroup != null) {
			final HashMap<String, ParameterBase> numbers = parameterGroup.numbers;
			if (numbers != null) {
				//通过名称得到参数
				final ParameterBase parameterBase = numbers.get(name);
				if (parameterBase != null) {
					//获取参数中的值
					final Double value = parameterBase.getValue();
					if (value != null) {
						return value.doubleValue();
					} else {
						throw new ParamNotFoundException("\u627e\u4e0d\u5230\u53d8\u91cf\u503c:" + name);
					}
				}
			}
		}
		throw new ParamNotFoundException("ParameterContainer.getValue \u53d8\u91cf\u4e3a\u7a7a");
	}

	/**
	 * A null name is only rejected once the group exists; otherwise the final throw covers it. The
	 * returned text may be null when the reference found no parameter.
	 */
	public static String getText(String group, String name) throws ParamNotFoundException {
		final ParameterGroup parameterGroup = groups.get(group);
		if (parameterGroup != null) {
			final HashMap<String, TextParamRef> texts = parameterGroup.texts;
			if (texts != null) {
				if (name == null) {
					throw new ParamNotFoundException("ParameterContainer.getValue \u53d8\u91cf\u4e3a\u7a7a");
				}
				final TextParamRef text = texts.get(name);
				if (text != null) {
					return text.getText();
				}
			}
		}
		throw new ParamNotFoundException("ParameterContainer.getValue \u53d8\u91cf\u4e3a\u7a7a");
	}

	/**
	 * 设置数值
	 */
	public static void setNumber(String group, String name, double value) {
		// Unknown groups and names are ignored without error.
		final ParameterGroup parameterGroup = groups.get(group);
		if (parameterGroup != null) {
			final HashMap<String, ParameterBase> numbers = parameterGroup.numbers;
			if ((numbers != null) && (name != null)) {
				final ParameterBase parameterBase = numbers.get(name);
				if (parameterBase != null) {
					parameterBase.setValue(value);
				}
			}
		}
	}

	public static void setText(String group, String name, String value) {
		final ParameterGroup parameterGroup = groups.get(group);
		if (parameterGroup != null) {
			final HashMap<String, TextParamRef> texts = parameterGroup.texts;
			if ((texts != null) && (name != null)) {
				final TextParamRef text = texts.get(name);
				if (text != null) {
					text.setText(value);
				}
			}
		}
	}

	public static void init(Context context) {
	}

	public static void putExpression(String group, String name, LayoutItem item) {
		ParameterGroup parameterGroup = groups.get(group);
		// A group whose expressions map is null is replaced by a fresh group, losing its other
		// maps.
		if (parameterGroup == null || parameterGroup.expressions == null) {
			parameterGroup = new ParameterGroup();
			groups.put(group, parameterGroup);
		}
		item.setZOrder(++nextId);
		parameterGroup.expressions.put(name, item);
	}

	/**
	 * 获取表达式
	 */
	public static LayoutItem getExpression(String group, String name) {
		final ParameterGroup parameterGroup = groups.get(group);
		if ((parameterGroup == null) || (parameterGroup.expressions == null)) {
			return null;
		}
		return parameterGroup.expressions.get(name);
	}

	/**
	 * Creates the group on first use; an existing name is overwritten.
	 */
	public static void putParameter(String group, String name, Parameter param) {
		ParameterGroup parameterGroup = groups.get(group);
		if (parameterGroup == null) {
			parameterGroup = new ParameterGroup();
			groups.put(group, parameterGroup);
		}
		parameterGroup.parameters.put(name, param);
	}

	/**
	 * Returns null when either the group or the name is absent.
	 */
	public static Parameter getParameter(String group, String name) {
		final ParameterGroup parameterGroup = groups.get(group);
		if (parameterGroup == null) {
			return null;
		}
		final HashMap<String, Parameter> parameters = parameterGroup.parameters;
		if (parameters == null) {
			return null;
		}
		return parameters.get(name);
	}
}
