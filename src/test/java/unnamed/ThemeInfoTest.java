package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qihoo360.minilauncher.theme.engine.core.ui.LockLayer;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Document;

@RunWith(RobolectricTestRunner.class)
public class ThemeInfoTest {

    private static final String XML = "<theme>"
            + "<parameter name=\"time\" type=\"string\" value=\"0:00\"/>"
            + "<parameter name=\"gap\" type=\"int\" min=\"0\" max=\"100\" value=\"15\"/>"
            + "<layer name=\"main\">"
            + "<text name=\"clock\" basex=\"10\" basey=\"gap*2\" content=\"Now %s\" paras=\"time\"/>"
            + "<image name=\"icon\" basex=\"clock.x+5\" basey=\"0\" res=\"sun.png\"/>"
            + "</layer></theme>";

    private static ThemeResourceSource source() throws Exception {
        final Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(XML.getBytes(StandardCharsets.UTF_8)));
        return new ThemeResourceSource() {
            @Override
            public Document getDocument() {
                return document;
            }

            @Override
            public Bitmap getBitmap(String resName) {
                return "sun.png".equals(resName) ? Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888) : null;
            }

            @Override
            public String getCacheKey() {
                return "test-1";
            }
        };
    }

    @Test
    public void loadsTheThemeAndFeedsItsText() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ThemeInfo info = new ThemeInfo(context, null, new Handler(Looper.getMainLooper()));
        info.setThemeResourceSource(source());
        info.setSize(400, 200);
        // Set before the theme loads; the load passes it on.
        info.setData("time", "12:30");
        info.refresh();

        ViewGroup view = (ViewGroup) info.getView();
        assertEquals(1, view.getChildCount());
        LockLayer layer = (LockLayer) view.getChildAt(0);

        java.lang.reflect.Field field = ThemeInfo.class.getDeclaredField("layout");
        field.setAccessible(true);
        String group = ((LockLayout) field.get(info)).getThemeName();
        assertEquals("12:30", ParameterContainer.getText(group, "time"));
        LayoutItem clock = ParameterContainer.getExpression(group, "clock");
        LayoutItem icon = ParameterContainer.getExpression(group, "icon");
        // gap*2 with gap 15; the view is not laid out yet, so the scale is 1.
        assertEquals(30f, clock.getValue(3), 0.001f);
        assertEquals(10f, clock.getValue(2), 0.001f);
        assertEquals(15f, icon.getValue(2), 0.001f);

        // A later value reaches the text; drawing runs the triggers and lays the items out.
        info.setData("time", "7:05");
        assertEquals("7:05", ParameterContainer.getText(group, "time"));
        Bitmap target = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        layer.layout(0, 0, 400, 200);
        layer.draw(new Canvas(target));
        assertTrue(clock.bounds.width() > 0);
        java.lang.reflect.Field text = TextItem.class.getDeclaredField("text");
        text.setAccessible(true);
        assertEquals("Now 7:05", text.get(clock));
    }
}
