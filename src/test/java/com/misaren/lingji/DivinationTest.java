/*
 * Drives MainActivity's divine page end to end under Robolectric: choose a category, type a theme,
 * hold the scan view, then run the main looper's clock through the reading. idleFor moves the
 * looper clock, so timers the page sets fire on demand. Results are read from the views, from the
 * fragment's state (0 before a reading, 1 while it runs, 2 once it has finished), from its private
 * divineModel and from the records table. A MockWebServer behind the system HTTP proxy properties
 * answers the weather request, and the shadow LocationManager and Geocoder supply the fix and its
 * address.
 */
package com.misaren.lingji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.misaren.lingji.activity.H5ResultActivity;
import com.misaren.lingji.activity.MainActivity;
import com.misaren.lingji.beans.RecordModel;
import com.misaren.lingji.control.Constants;
import com.misaren.lingji.control.DbManager;
import com.misaren.lingji.fragment.DivineFragment;
import com.misaren.lingji.utils.LocationUtils;
import com.misaren.lingji.utils.MathUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The divine page, as a user runs it from the home page.
 */
@RunWith(RobolectricTestRunner.class)
public class DivinationTest {

    /**
     * Set by openDivinePage; fragment is the DivineFragment at index 1 of the support fragment
     * list.
     */
    private MainActivity activity;
    private DivineFragment fragment;

    @Before
    public void setUp() {
        Singletons.reset();
    }

    @After
    public void tearDown() {
        // The first test routes HTTP through MockWebServer with these properties; clearing them
        // keeps later tests from sending to a server that is already shut down.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private void openDivinePage() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicking divine_view moves the pager to the divine page, and index 1 assumes the home
        // fragment was added first; idle then runs the work posted during the switch.
        activity.findViewById(R.id.divine_view).performClick();
        fragment = (DivineFragment) activity.getSupportFragmentManager().getFragments().get(1);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private EditText theme() {
        return (EditText) activity.findViewById(R.id.edit_divine_theme);
    }

    /** Typed as the keyboard does, into the field's own text. */
    private void type(String text) {
        // Appending to the Editable fires the field's text watchers, so the length cap and the
        // model update run as they do for real input.
        theme().getText().append(text);
    }

    private void holdScanView() {
        View scanView = activity.findViewById(R.id.scan_view);
        assertEquals(View.VISIBLE, scanView.getVisibility());
        idle();
        // Only ACTION_DOWN is sent, never UP, so the view stays pressed while the looper clock
        // moves on four seconds, and whatever the hold schedules runs in that time.
        scanView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    private List<RecordModel> records() throws Exception {
        // Reads through the same singleton the app writes with, so rows the page saved are visible
        // here.
        return DbManager.Instance(activity).getDao(RecordModel.class).queryForAll();
    }

    private void saveRecord(String theme, long date) throws Exception {
        RecordModel record = new RecordModel();
        record.setDivinateTheme(theme);
        record.setDate(date);
        // 111111 gives the binary value 63 through MathUtils.binaryToDecimal.
        record.setDivinationBinary("111111");
        DbManager.Instance(RuntimeEnvironment.getApplication()).getDao(RecordModel.class).create(record);
    }

    /** The location stand-in's Geocoder answers every fix with one address. */
    private static void geocodeEveryFix() {
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, "中国浙江省杭州市西湖区龙井路1号");
        address.setCountryName("中国");
        address.setAdminArea("浙江省");
        // The Geocoder is reached by field name through LocationUtils' static locationClient, so
        // that client must already exist: call this only after openDivinePage or getLocationInfo
        // has created it, and update these strings if the fields are renamed.
        Geocoder geocoder = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(LocationUtils.class, "locationClient"), "geocoder");
        shadowOf(geocoder).setFromLocation(Collections.singletonList(address));
    }

    private static void simulateFix() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.24);
        fix.setLongitude(120.13);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        Context app = RuntimeEnvironment.getApplication();
        // Delivers the fix through the shadow LocationManager to the listeners registered at that
        // moment.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    @Test
    public void aReadingFromTheHomePageIsSavedShownAndOpened() throws Exception {
        MockWebServer server = new MockWebServer();
        // One queued answer with condition code 7; the saved record must later carry that code as
        // its weather.
        server.enqueue(new MockResponse().setBody(
                "{\"statusCode\":200,\"data\":{\"weather\":{\"nowModel\":{\"conditionModel\":{\"code\":7}}}}}"));
        server.start();
        // OkHttp's default ProxySelector reads these properties, so the app's weather GET reaches
        // the server whatever host it names.
        System.setProperty("http.proxyHost", server.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        openDivinePage();
        geocodeEveryFix();
        // takeRequest waits up to ten seconds for the weather GET the page sends when it opens;
        // the request line fixes method, path and protocol.
        assertEquals("GET http://qa.app.example/icare-api/config/weather HTTP/1.1", server.takeRequest(10, TimeUnit.SECONDS).getRequestLine());
        RecordModel divineModel = ReflectionHelpers.getField(fragment, "divineModel");
        // The reply is parsed on OkHttp's thread and then posted to the main looper, so the loop
        // sleeps and idles in turns, up to 200 × 20 ms = 4 s, until the model's weather leaves 0.
        for (int i = 0; i < 200 && divineModel.getWheather() == 0; i++) {
            Thread.sleep(20);
            idle();
        }
        server.shutdown();
        // The fix is sent after geocodeEveryFix, so it resolves to the prepared address.
        simulateFix();
        idle();

        ViewPager pager = (ViewPager) activity.findViewById(R.id.bottom_pager);
        // Item 1 is the divine page, and its back control is shown there.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.back).getVisibility());
        activity.findViewById(R.id.categroy_view).performClick();
        RecyclerView categroys = (RecyclerView) activity.findViewById(R.id.rv_categroy);
        idle();
        // Position 2 is clicked through its bound holder, which needs the list laid out by the
        // idle above.
        categroys.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tx_categroy_name).performClick();
        // Choosing an item hides the list with GONE and shows the chosen name, here at index 2.
        assertEquals(View.GONE, activity.findViewById(R.id.down_categroy_view).getVisibility());
        assertEquals(Constants.categroyNames()[2], ((TextView) activity.findViewById(R.id.tx_categroy_name)).getText().toString());
        type("问工作");
        holdScanView();
        assertEquals(1, fragment.getDivinatingState());
        // Four seconds of hold plus 26 more, 30 s in all, is enough for the reading to finish;
        // backWaits uses the same total.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(26));

        assertEquals(2, fragment.getDivinatingState());
        RecordModel record = records().get(0);
        assertEquals("问工作", record.getDivinateTheme());
        assertEquals(2, record.getCategroyId());
        assertEquals(7, record.getWheather());
        // The location is the prepared address line without its leading country and admin-area
        // names.
        assertEquals("杭州市西湖区龙井路1号", record.getLocation());
        // The id is the six-line string's binary value, and the name and description are read at
        // that same index.
        int id = MathUtils.binaryToDecimal(record.getDivinationBinary());
        assertEquals(6, record.getDivinationBinary().length());
        assertEquals(id, record.getDivinationId());
        String name = Constants.getDivinationNames(activity)[id];
        assertEquals(name, record.getDivinationName());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.divinate_view).getVisibility());
        assertEquals(name, ((TextView) activity.findViewById(R.id.diviante_name)).getText().toString());
        assertEquals(Constants.getDivinationDescs(activity)[id], ((TextView) activity.findViewById(R.id.divinate_desc)).getText().toString());

        // Clicking the result opens H5ResultActivity with the same id.
        activity.findViewById(R.id.divinate_view).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(H5ResultActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(id, opened.getIntExtra("divinateNameId", -1));
    }

    @Test
    public void backWaitsDuringAReadingAndAfterItReturnsHome() {
        openDivinePage();
        type("问出行");
        holdScanView();
        // Nine seconds in, the reading is still running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Back during a reading only shows exit_util_result and leaves the pager on item 1.
        activity.findViewById(R.id.back).performClick();
        assertEquals(activity.getString(R.string.exit_util_result), ShadowToast.getTextOfLatestToast());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.bottom_pager);
        assertEquals(1, pager.getCurrentItem());

        // At 30 s in all the reading has ended, so the hardware back key returns to item 0 and
        // resets the page: state 0, result view INVISIBLE and name cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(0, pager.getCurrentItem());
        assertEquals(0, fragment.getDivinatingState());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.divinate_view).getVisibility());
        assertEquals("", ((TextView) activity.findViewById(R.id.diviante_name)).getText().toString());
    }

    @Test
    public void leavingDuringAReadingDropsItsPendingSteps() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        activity.findViewById(R.id.divine_view).performClick();
        idle();
        type("问出行");
        holdScanView();
        // Destroying the activity mid-reading must drop what it scheduled: running the clock 26 s
        // further saves no record.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(26));
        assertTrue(records().isEmpty());
    }

    @Test
    public void eachLocationRequestTakesOneFixAndThenTheClientStops() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        final List<Object> fixes = new ArrayList<>();
        // Both requests are made before any fix, and geocodeEveryFix needs the client they create.
        LocationUtils.getLocationInfo(app, fixes::add);
        LocationUtils.getLocationInfo(app, fixes::add);
        geocodeEveryFix();
        for (int i = 0; i < 2; i++) {
            // Each round sends one fix and then idles a second for the geocoding and the callback.
            simulateFix();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // Two fixes give exactly two results and leave no listener registered, so each request
        // took one fix and then unregistered.
        assertEquals(2, fixes.size());
        assertTrue(shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void theSameThemeTodayAsksFirstAndYesRunsTheReading() throws Exception {
        // A record with the same theme stamped now makes the page ask before reading.
        saveRecord("问财运", System.currentTimeMillis());
        openDivinePage();
        type("问财运");
        holdScanView();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        // The dialog holds the reading back: the state stays 0 until yes is pressed and then
        // becomes 1.
        assertEquals(0, fragment.getDivinatingState());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, fragment.getDivinatingState());
    }

    @Test
    public void theSameThemeFromYesterdayAsksNothing() throws Exception {
        // A record one day earlier is not today, so no dialog appears and the reading starts at
        // once.
        saveRecord("问财运", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1));
        openDivinePage();
        type("问财运");
        holdScanView();
        assertNull(ShadowAlertDialog.getLatestDialog());
        assertEquals(1, fragment.getDivinatingState());
    }

    @Test
    public void theThemeIsCutToEightCharacters() {
        openDivinePage();
        // After ten typed characters the first eight remain in both the field and the model, so
        // the cap applies while typing, not only when saving.
        type("一二三四五六七八九十");
        assertEquals("一二三四五六七八", theme().getText().toString());
        assertEquals("一二三四五六七八", ((RecordModel) ReflectionHelpers.getField(fragment, "divineModel")).getDivinateTheme());
    }

    @Test
    public void theCategoryListOpensAndClosesByItsTag() {
        openDivinePage();
        View categroyView = activity.findViewById(R.id.categroy_view);
        View list = activity.findViewById(R.id.down_categroy_view);
        categroyView.performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        categroyView.performClick();
        assertEquals(View.INVISIBLE, list.getVisibility());
        // Trace: open, close, open again; the click on the theme field then closes the list and
        // also resets the toggle, so the next category click opens the list instead of closing it.
        categroyView.performClick();
        theme().performClick();
        // Closing by toggle or by the theme field uses INVISIBLE, while choosing an item uses
        // GONE.
        assertEquals(View.INVISIBLE, list.getVisibility());
        categroyView.performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
    }
}
