/*
 * Robolectric tests that check the app's packaged resources and manifest against the generated R
 * constants. They cover the R classes of the app and two ExoPlayer modules, RecyclerView styleable
 * indices, ItemTouchHelper dimensions and a view tag key, and the launcher activity's title,
 * theme, icons and window flags. Each test reads through the shared context and resources fields,
 * which JUnit rebuilds for every test instance.
 */
package com.calneza.vs.block.threed.magic.bluemindstudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources resources = context.getResources();

    @Test
    public void everyConstantOfTheThreeRClassesNamesItsPackagedResource() throws Exception {
        for (Class<?> r : new Class<?>[]{R.class, com.google.android.exoplayer2.core.R.class,
                com.google.android.exoplayer2.source.dash.R.class}) {
            for (Class<?> type : r.getClasses()) {
                String typeName = type.getSimpleName();
                // Styleable fields are skipped because they hold attribute arrays and array
                // indices, not resource ids, so looking up their type or entry name would not
                // match.
                for (Field field : typeName.equals("styleable") ? new Field[0] : type.getFields()) {
                    // The fields are static, so the null receiver reads each constant directly.
                    int id = field.getInt(null);
                    assertEquals(typeName, resources.getResourceTypeName(id));
                    // Style entry names keep their dots while R field names use underscores, so
                    // UnityThemeSelector_Translucent is compared as
                    // UnityThemeSelector.Translucent.
                    assertEquals(typeName.equals("style") ? field.getName().replace('_', '.') : field.getName(),
                            resources.getResourceEntryName(id));
                }
            }
        }
    }

    @Test
    public void recyclerViewAttributesReadBackAtTheirStyleableIndices() {
        TypedArray a = context.obtainStyledAttributes(Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.orientation, "vertical")
                .addAttribute(android.R.attr.descendantFocusability, "blocksDescendants")
                .addAttribute(R.attr.layoutManager, "GridLayoutManager")
                .addAttribute(R.attr.spanCount, "3")
                .addAttribute(R.attr.reverseLayout, "true")
                .addAttribute(R.attr.stackFromEnd, "true")
                .build(), R.styleable.RecyclerView);
        // The framework enums map "vertical" to 1 and "blocksDescendants" to 2. The -1 default
        // shows up if an attribute lands at a different index than the styleable constant names.
        assertEquals(1, a.getInt(R.styleable.RecyclerView_android_orientation, -1));
        assertEquals(2, a.getInt(R.styleable.RecyclerView_android_descendantFocusability, -1));
        assertEquals("GridLayoutManager", a.getString(R.styleable.RecyclerView_layoutManager));
        assertEquals(3, a.getInt(R.styleable.RecyclerView_spanCount, -1));
        assertTrue(a.getBoolean(R.styleable.RecyclerView_reverseLayout, false));
        assertTrue(a.getBoolean(R.styleable.RecyclerView_stackFromEnd, false));
    }

    @Test
    public void itemTouchHelperDimensionsAndTagKey() {
        // Dimensions come back in pixels, so each expected dp value is scaled by density. For
        // example, a density of 2 would expect 40 for the 20dp drag scroll, and the zero delta
        // demands an exact match.
        float dp = resources.getDisplayMetrics().density;
        assertEquals(20 * dp, resources.getDimension(R.dimen.item_touch_helper_max_drag_scroll_per_frame), 0);
        assertEquals(120 * dp, resources.getDimension(R.dimen.item_touch_helper_swipe_escape_velocity), 0);
        assertEquals(800 * dp, resources.getDimension(R.dimen.item_touch_helper_swipe_escape_max_velocity), 0);
        View view = new View(context);
        // Tags keyed by a resource id are stored apart from the plain tag, so this checks that the
        // id is usable as a key.
        view.setTag(R.id.item_touch_helper_previous_elevation, 4f);
        assertEquals(4f, view.getTag(R.id.item_touch_helper_previous_elevation));
    }

    @Test
    public void launcherActivityOpensInTheGameTheme() throws Exception {
        // Resolves the manifest's launcher activity through the package manager rather than naming
        // the class.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<?> started = Class.forName(launch.getComponent().getClassName());
        // setup() runs the creation and resume lifecycle, so the window feature and flags checked
        // below are already in place.
        Activity activity = Robolectric.buildActivity(started.asSubclass(Activity.class), launch).setup().get();
        ActivityInfo info = context.getPackageManager().getActivityInfo(activity.getComponentName(), 0);
        System.out.println("Opened " + started.getName() + ": \"" + activity.getTitle() + "\" in "
                + resources.getResourceEntryName(info.getThemeResource()));

        assertEquals(context.getString(R.string.app_name), activity.getTitle().toString());
        assertEquals(R.style.UnityThemeSelector, info.getThemeResource());
        assertEquals(R.drawable.app_icon, context.getApplicationInfo().icon);
        assertEquals(R.drawable.app_banner, context.getApplicationInfo().banner);
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        // A fresh theme isolates the translucent variant from the activity's own theme. Indices 0
        // and 1 follow the order of the requested attributes.
        Resources.Theme translucent = resources.newTheme();
        translucent.applyStyle(R.style.UnityThemeSelector_Translucent, true);
        TypedArray a = translucent.obtainStyledAttributes(
                new int[]{android.R.attr.windowIsTranslucent, android.R.attr.windowFullscreen});
        assertTrue(a.getBoolean(0, false) && a.getBoolean(1, false));
    }
}
