/*
 * Builds the lock screen from the parsed theme root in Assets.rootElement. start loads parameters,
 * layers, actions and behaviors in that order into one LayoutContext and refreshes the parameter
 * group for the theme name. initLayers then binds every behavior and applies the theme to each
 * layer before sorting its focusable items. Parameters and the parent size are registered under
 * the context's string form, the same key items keep as their source id. release empties the lists
 * and detaches all views from the container.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import com.qihoo360.minilauncher.theme.engine.core.ui.LockLayer;

import java.util.ArrayList;
import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class LockLayout {
    private ArrayList<LockLayer> layers;
    private ArrayList<Behavior> behaviors;
    public LockLayer currentLayer;
    private LockLayer lastLayer;
    private Handler handler;
    private Context context;
    private ViewGroup container;
    private LayoutContext themeDef;
    private Parameter[] parameters;
    private ThemeEnvironment controller;

    /**
     * ThemeEnvironment.init runs before the context and handler fields are set, and it prepares
     * the shared invalidation and parameter state.
     */
    public LockLayout(Context context, final ViewGroup container, Handler h, ThemeInfo info) {
        this.layers = new ArrayList<>();
        this.controller = new ThemeEnvironment(this);
        this.controller.init(context, info);
        this.context = context;
        this.handler = h;
        this.container = container;
    }

    public void start() {
        // A ParamFormatException is only printed, so initialization still continues with whatever
        // was loaded before the failure.
        try {
            this.loadTheme();
        } catch (ParamFormatException e) {
            e.printStackTrace();
        }
        ParameterContainer.refreshGroup(getThemeName());
        this.initLayers();
    }

    private boolean loadTheme() throws ParamFormatException {
        boolean b = false;
        // With no parsed root nothing loads and no context is created, so getThemeName returns
        // null.
        if (Assets.rootElement == null) return b;
        themeDef = new LayoutContext(this.context);
        this.loadParameters(Assets.rootElement, themeDef);
        this.loadLayers(Assets.rootElement, themeDef);
        this.loadActions(Assets.rootElement, themeDef);
        this.loadBehaviors(Assets.rootElement, themeDef);
        return true;
    }

    public void initLayers() {
        int size;
        int i = 0;
        if (this.behaviors != null) {
            size = this.behaviors.size();
            for (int k = 0; k < size; ++k) {
                this.behaviors.get(k).bind(themeDef, handler);
            }
        }
        for (size = this.layers.size(); i < size; ++i) {
            final LockLayer layer = this.layers.get(i);
            layer.applyTheme(this);
            layer.sortFocusables();
        }
    }

    /**
     * Walks the whole list so current and last both end on the final layer; an empty list leaves
     * them unchanged.
     */
    public void selectLastLayer() {
        final Iterator<LockLayer> it = this.layers.iterator();
        while (it.hasNext()) {
            final LockLayer layer = it.next();
            this.lastLayer = layer;
            this.currentLayer = layer;
        }
    }

    private void loadLayers(final Element source, final LayoutContext ctx) throws ParamFormatException {
        // getElementsByTagName returns matching descendants at any depth in document order, so
        // nested layer elements also become layers.
        NodeList list = source.getElementsByTagName("layer");
        if (list != null) {
            for (int s = list.getLength(), i = 0; i < s; ++i) {
                LockLayer layer = new LockLayer(this.context, this.handler, this);
                layer.load(ctx, (Element) list.item(i));
                this.layers.add(layer);
            }
        }
        // The context keeps this same list object, so later additions or clear calls show through
        // it.
        ctx.setLayers(this.layers);
    }

    private void loadBehaviors(final Element source, final LayoutContext ctx) throws ParamFormatException {
        NodeList list = source.getElementsByTagName("behavior");
        if (list != null) {
            this.behaviors = new ArrayList<>();
            for (int s = list.getLength(), i = 0; i < s; ++i) {
                Behavior behavior = new Behavior();
                behavior.load(ctx, (Element) list.item(i));
                this.behaviors.add(behavior);
            }
        }
    }

    private void loadActions(final Element source, final LayoutContext ctx) throws ParamFormatException {
        NodeList list = source.getElementsByTagName("action");
        if (list != null) {
            for (int s = list.getLength(), i = 0; i < s; ++i) {
                Restraint action = new Restraint();
                action.load(ctx, (Element) list.item(i));
                // Actions are keyed by name, and a later action with the same name replaces an
                // earlier one.
                ctx.putAction(action.getName(), action);
            }
        }
    }

    private void loadParameters(final Element source, final LayoutContext ctx) {
        NodeList params = source.getElementsByTagName("parameter");
        if (params != null) {
            final int length = params.getLength();
            // The array length matches the element count, and each slot holds the parameter built
            // from the element at the same index.
            this.parameters = new Parameter[length];
            for (int i = 0; i < length; ++i) {
                Parameter param = Parameter.create(ctx, (Element) params.item(i));
                this.parameters[i] = param;

                // 将可供引用的参数放入全局容器，以便待会使用
                ParameterContainer.putParameter(ctx.toString(), param.getName(), param);
                // String parameters are registered twice, once as parameters and once as text
                // references.
                if (param instanceof StringParameter) {
                    // 顺便放入文字列表
                    ParameterContainer.putText(ctx.toString(), param.getName(), new TextParamRef(param.getName(), ctx.toString()));
                }
            }
        }

        // Registered even when there are no parameter elements.
        ParameterContainer.putParentSize(source, ctx.toString(), this.controller);
    }

    public void release() {
        if (this.layers != null) {
            this.layers.clear();
        }
        if (this.behaviors != null) {
            this.behaviors.clear();
        }
        this.container.removeAllViews();
        this.container = null;
        this.currentLayer = null;
    }

    /**
     * Null until loadTheme has created the context.
     */
    public String getThemeName() {
        return (this.themeDef != null) ? themeDef.toString() : null;
    }

    public ThemeEnvironment getController() {
        return this.controller;
    }
}
