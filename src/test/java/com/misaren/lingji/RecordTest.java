/*
 * Fills the records database through DbManager before each test. The tests then drive
 * AnnotateRecordActivity's list, its long-press panel and the back key, and, for try again,
 * MainActivity's divine page. setUp saves three readings: yesterday at noon (id 42, category 3,
 * 问考试), today at 11:00 (id 63, category 0, 问工作) and today at noon (id 17, category 5, 问学业). The
 * list shows them newest first, so rows 0, 1 and 2 are today's noon reading, today's 11:00 reading
 * and yesterday's reading.
 */
package com.misaren.lingji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.misaren.lingji.activity.AnnotateRecordActivity;
import com.misaren.lingji.activity.MainActivity;
import com.misaren.lingji.beans.RecordModel;
import com.misaren.lingji.control.Constants;
import com.misaren.lingji.control.DbManager;
import com.misaren.lingji.widget.DivinateImgView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

/**
 * The reading records: the list, opening a reading, deleting it and asking again.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordTest {

    private long today;
    private long yesterday;

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
        // Only the hour and minute are set, so seconds and milliseconds keep the current clock's
        // values; the row shows the time to the minute, hence 12:00.
        Calendar noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        noon.set(Calendar.MINUTE, 0);
        today = noon.getTimeInMillis();
        // Exactly 24 hours earlier falls on the previous calendar day, so row 2 starts a new day
        // section.
        yesterday = today - 24 * 3600 * 1000L;
        save(yesterday, 3, "问考试", 42);
        save(today - 3600 * 1000L, 0, "问工作", 63);
        save(today, 5, "问学业", 17);
    }

    /** Saved as DivineFragment saves a reading. */
    private static void save(long date, int categroyId, String theme, int divinationId) throws Exception {
        RecordModel record = new RecordModel();
        record.setDate(date);
        record.setCategroyId(categroyId);
        record.setDivinateTheme(theme);
        record.setDivinationId(divinationId);
        // Adding 64 sets a seventh bit, so toBinaryString keeps the leading zeros, and
        // substring(1) then drops that bit: id 17 gives 81, 1010001, then 010001; id 0 gives
        // 000000 and id 63 gives 111111.
        String binary = Integer.toBinaryString(64 + divinationId).substring(1);
        record.setDivinationBinary(binary);
        // The id is used as an index into the name and description arrays, so it must fall within
        // them.
        record.setDivinationName(Constants.getDivinationNames(RuntimeEnvironment.getApplication())[divinationId]);
        record.setDivinationDesc(Constants.getDivinationDescs(RuntimeEnvironment.getApplication())[divinationId]);
        record.setLocation("杭州市西湖区");
        DbManager.Instance(RuntimeEnvironment.getApplication()).getDao(RecordModel.class).create(record);
    }

    private static List<RecordModel> saved() throws Exception {
        return DbManager.Instance(RuntimeEnvironment.getApplication()).getDao(RecordModel.class).queryForAll();
    }

    private static View row(AnnotateRecordActivity activity, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_record);
        // findViewHolderForAdapterPosition gives null for a position with no laid-out holder, so
        // rows can be read only after setup() has laid out the list; the tests read up to position
        // 2.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void listsReadingsNewestFirstWithTheDayOnTheFirstOfEachDay() {
        AnnotateRecordActivity activity = Robolectric.buildActivity(AnnotateRecordActivity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.rv_record)).getAdapter().getItemCount());
        View first = row(activity, 0);
        assertEquals("问学业", text(first, R.id.annotate_theme_name));
        assertEquals("12:00", text(first, R.id.time_clock_tx));
        assertEquals(Constants.categroyNames()[5], text(first, R.id.categroy_name));
        assertEquals("屯卦", text(first, R.id.annotate_name));
        assertEquals("杭州市西湖区", text(first, R.id.location_tx));
        // The row's hexagram view holds the saved binary string, which is 010001 for id 17.
        assertEquals("010001", ((DivinateImgView) first.findViewById(R.id.divinate_img)).getBinary());
        // The day header is shown on the first row of each day and hidden on later rows of the
        // same day, which gives visible, gone, visible.
        assertEquals(View.VISIBLE, first.findViewById(R.id.section_view).getVisibility());
        assertEquals("问工作", text(row(activity, 1), R.id.annotate_theme_name));
        assertEquals(View.GONE, row(activity, 1).findViewById(R.id.section_view).getVisibility());
        assertEquals("问考试", text(row(activity, 2), R.id.annotate_theme_name));
        assertEquals(View.VISIBLE, row(activity, 2).findViewById(R.id.section_view).getVisibility());

        row(activity, 2).findViewById(R.id.item_view).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // Opening a reading passes its divination id as divinateNameId, which is 42 for
        // yesterday's reading.
        assertEquals(42, opened.getIntExtra("divinateNameId", -1));
    }

    @Test
    public void aLongPressThenDeleteRemovesTheReading() throws Exception {
        AnnotateRecordActivity activity = Robolectric.buildActivity(AnnotateRecordActivity.class).setup().get();
        row(activity, 1).findViewById(R.id.item_view).performLongClick();
        // A long press opens the bottom panel. For today's 11:00 reading, try again stays hidden,
        // while the try-again test expects it to show for yesterday's reading.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.try_again).getVisibility());
        activity.findViewById(R.id.delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Nothing is deleted until the dialog's positive button is pressed; idling then runs the
        // work that click posted.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rv_record)).getAdapter().getItemCount());
        List<RecordModel> left = saved();
        assertEquals(2, left.size());
        for (RecordModel record : left) {
            assertFalse("问工作".equals(record.getDivinateTheme()));
        }
        // Yesterday's reading moves up from row 2 to row 1, and the database keeps the other two
        // readings.
        assertEquals("问考试", text(row(activity, 1), R.id.annotate_theme_name));
    }

    @Test
    public void tryAgainOnAnOlderReadingLocksItsCategoryAndThemeOnTheDivinePage() throws Exception {
        // MainActivity is built first, so that try again, which finishes the record screen, has a
        // divine page to fill in.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AnnotateRecordActivity activity = Robolectric.buildActivity(AnnotateRecordActivity.class).setup().get();
        row(activity, 2).findViewById(R.id.item_view).performLongClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.try_again).getVisibility());
        activity.findViewById(R.id.try_again).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals(1, ((ViewPager) main.findViewById(R.id.bottom_pager)).getCurrentItem());
        // The category name comes from the record's category 3, and the theme is copied but
        // locked: the editor is not focusable and the category picker is not clickable.
        assertEquals(Constants.categroyNames()[3], ((TextView) main.findViewById(R.id.tx_categroy_name)).getText().toString());
        EditText theme = (EditText) main.findViewById(R.id.edit_divine_theme);
        assertEquals("问考试", theme.getText().toString());
        assertFalse(theme.isFocusable());
        assertFalse(main.findViewById(R.id.categroy_view).isClickable());
        View scanView = main.findViewById(R.id.scan_view);
        assertEquals(View.VISIBLE, scanView.getVisibility());

        shadowOf(Looper.getMainLooper()).idle();
        // A touch down at (10,10) on the scan view starts the reading, and thirty seconds of clock
        // let it finish and be saved.
        scanView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // The test expects queryForAll to keep creation order, so index 3 is the new reading; it
        // keeps the old theme and category 3.
        RecordModel again = saved().get(3);
        assertEquals("问考试", again.getDivinateTheme());
        assertEquals(3, again.getCategroyId());
    }

    @Test
    public void backClosesThePanelBeforeTheScreen() {
        AnnotateRecordActivity activity = Robolectric.buildActivity(AnnotateRecordActivity.class).setup().get();
        row(activity, 0).findViewById(R.id.item_view).performLongClick();
        // The first back press only closes the panel; the second one finishes the screen.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_view).getVisibility());
        assertFalse(activity.isFinishing());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
