/*
 * Registry and description of the built-in widget kinds. The first lookup through findWidgetType
 * or listWidgetTypes fills a static map keyed by type ids read from integer resources, and later
 * lookups reuse that map. Each entry remembers its view class and creates views by reflection
 * through a constructor that takes an Activity. The clock-weather entry is added only when its
 * view class could be loaded at class initialisation.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.widget.WidgetView;
import com.qihoo360.minilauncher.widget.allapps.AllAppsWidgetView;
import com.qihoo360.minilauncher.widget.clock.ClockWidgetView;
import com.qihoo360.minilauncher.widget.quickaccess.QuickAccessWidgetView;
import com.qihoo360.minilauncher.widget.search.SearchWidgetView;
import com.qihoo360.minilauncher.widget.taskmanager.TaskManagerView;
import com.qihoo360.minilauncher.widget.theme.ThemeWidgetView;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WidgetType extends WidgetDescriptor {
    /**
     * Non-null only when the class lookup in the static block succeeded; isClockWeatherAvailable
     * tests exactly this.
     */
    public static Class<? extends WidgetView> integrateViewClass;
    /**
     * A LinkedHashMap keeps insertion order, so listWidgetTypes returns the kinds in the order
     * loadWidgetTypes puts them in, with clock-weather first when it is present.
     */
    private static final Map<Integer, WidgetType> widgetTypes = new LinkedHashMap<Integer, WidgetType>();
    /**
     * Widths and heights are in grid cells, e.g. 4 by 2 for the clocks, 4 by 1 for search and 1 by
     * 1 for the small tiles.
     */
    private final int heightCells;
    private final int iconRes;
    private final int labelRes;
    private final Class<? extends WidgetView> viewClass;
    private final int widthCells;

    static {
        // the clock-weather view is optional and only present in some builds
        try {
            // Any exception, including a missing class, leaves the field null, and the
            // clock-weather kind is then never registered.
            integrateViewClass = (Class<? extends WidgetView>) Class.forName("com.qihoo360.minilauncher.widget.clockweather.IntegrateClockWeatherView");
        } catch (Exception e) {
        }
    }

    public WidgetType(Context context, Class<? extends WidgetView> viewClass, int type, int labelRes, int iconRes, int widthCell, int heightCell) {
        // Only the application context is kept, since entries live in a static map for the life of
        // the process.
        super(context.getApplicationContext(), type);
        this.viewClass = viewClass;
        this.labelRes = labelRes;
        this.iconRes = iconRes;
        this.widthCells = widthCell;
        this.heightCells = heightCell;
    }

    @Override
    public String getLabel() {
        return context.getString(this.labelRes);
    }

    @Override
    public Drawable getIcon() {
        return context.getResources().getDrawable(this.iconRes);
    }

    @Override
    public int getWidth() {
        return this.widthCells;
    }

    @Override
    public int getHeight() {
        return this.heightCells;
    }

    @Override
    public WidgetView createView(Activity activity) {
        WidgetView view = null;
        try {
            // The view class must declare a public constructor taking exactly an Activity;
            // getConstructor finds no other.
            Constructor<? extends WidgetView> constructor = this.viewClass.getConstructor(Activity.class);
            view = (WidgetView) constructor.newInstance(activity);
        } catch (Exception e) {
            // Any reflection failure is logged and yields null, so callers must handle a null
            // view.
            Log.e("Launcher.Widget", "Create widget failed.", e);
        }
        return view;
    }

    public static WidgetType findWidgetType(Context context, int type) {
        Map<Integer, WidgetType> types = loadWidgetTypes(context);
        // An unknown type gives null.
        return (WidgetType) types.get(Integer.valueOf(type));
    }

    public static List<WidgetDescriptor> listWidgetTypes(Context context) {
        Map<Integer, WidgetType> types = loadWidgetTypes(context);
        // Returns a fresh list on each call, so callers may change it without touching the
        // registry.
        return new ArrayList<WidgetDescriptor>(types.values());
    }

    private static Map<Integer, WidgetType> loadWidgetTypes(Context context) {
        // The map is filled only while it is empty, so the first caller's resources decide the
        // type ids for the whole process; two kinds with the same id would leave only the one put
        // last.
        if (widgetTypes.isEmpty()) {
            int type;
            Resources res = context.getResources();
            if (isClockWeatherAvailable()) {
                type = res.getInteger(R.integer.widget_view_type_clockweather);
                WidgetType widgetType = new WidgetType(context, getIntegrateViewClass(), type, R.string.clockweather_integrate_name, R.drawable.clockweather_preview, 4, 2);
                widgetTypes.put(Integer.valueOf(type), widgetType);
            }
            type = res.getInteger(R.integer.widget_view_type_clock);
            widgetTypes.put(Integer.valueOf(type), new WidgetType(context, ClockWidgetView.class, type, R.string.clock_widget_name, R.drawable.clock_preview, 4, 2));
            type = res.getInteger(R.integer.widget_view_type_taskmanager);
            widgetTypes.put(Integer.valueOf(type), new WidgetType(context, TaskManagerView.class, type, R.string.taskmanager_name, R.drawable.taskmanager_preview, 1, 1));
            type = res.getInteger(R.integer.widget_view_type_quickaccess);
            widgetTypes.put(Integer.valueOf(type), new WidgetType(context, QuickAccessWidgetView.class, type, R.string.quick_access_name, R.drawable.widget_quickaccess, 1, 1));
            type = res.getInteger(R.integer.widget_view_type_theme);
            widgetTypes.put(Integer.valueOf(type), new WidgetType(context, ThemeWidgetView.class, type, R.string.theme_store_app_name, R.drawable.icon_themes, 1, 1));
            type = res.getInteger(R.integer.widget_view_type_search);
            widgetTypes.put(Integer.valueOf(type), new WidgetType(context, SearchWidgetView.class, type, R.string.widget_search, R.drawable.widget_search_preview, 4, 1));
            type = res.getInteger(R.integer.widget_view_type_allapps);
            widgetTypes.put(Integer.valueOf(type), new WidgetType(context, AllAppsWidgetView.class, type, R.string.widget_allapps_name, R.drawable.widget_allapps, 1, 1));
        }
        return widgetTypes;
    }

    public static boolean isClockWeatherAvailable() {
        return integrateViewClass != null;
    }

    public static Class<? extends WidgetView> getIntegrateViewClass() {
        return integrateViewClass;
    }
}
