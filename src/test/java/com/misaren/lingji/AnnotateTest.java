/*
 * Robolectric tests that drive AnnotateActivity, MainActivity and H5ResultActivity and check them
 * against a hexagram table read from disk. Each test builds a real activity, clicks its views,
 * takes the Intent it started from the shadow and opens that Intent as an H5ResultActivity. A page
 * is therefore checked with exactly the extras the app sent: divinateNameId, the hexagram's binary
 * value, and fromType, which picks the page's title and what it loads.
 */
package com.misaren.lingji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.misaren.lingji.activity.AnnotateActivity;
import com.misaren.lingji.activity.H5ResultActivity;
import com.misaren.lingji.activity.MainActivity;
import com.misaren.lingji.control.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The 64-hexagram guide, the pages it opens and sharing them.
 */
@RunWith(RobolectricTestRunner.class)
public class AnnotateTest {

    @Before
    public void setUp() {
        Singletons.reset();
    }

    /** The rows of ../shared/hexagrams.tsv, King Wen order: binary, string, king_wen, name, ... */
    private static List<String[]> hexagrams() throws Exception {
        List<String[]> rows = new ArrayList<>();
        // The path is relative to the working directory the tests run in.
        for (String line : Files.readAllLines(Paths.get("../shared/hexagrams.tsv"), StandardCharsets.UTF_8)) {
            // Comment lines and the header row are skipped, but every other line becomes a row,
            // even a blank one, which would shift every index the tests use.
            if (!line.startsWith("#") && !line.startsWith("binary")) {
                rows.add(line.split("\t"));
            }
        }
        return rows;
    }

    private static H5ResultActivity openPage(Intent intent) {
        // setClass points the captured Intent at H5ResultActivity in this process; setup takes the
        // page through create, start and resume, so its views and its WebView load are ready.
        intent.setClass(RuntimeEnvironment.getApplication(), H5ResultActivity.class);
        return Robolectric.buildActivity(H5ResultActivity.class, intent).setup().get();
    }

    private static String title(H5ResultActivity page) {
        return ((TextView) page.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void theGridShowsTheHexagramsInKingWenOrderAndOpensTheirPages() throws Exception {
        AnnotateActivity activity = Robolectric.buildActivity(AnnotateActivity.class).setup().get();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.rv_yao);
        RecyclerView.Adapter adapter = grid.getAdapter();
        List<String[]> hexagrams = hexagrams();
        assertEquals(64, adapter.getItemCount());
        Intent opened = null;
        for (int i = 0; i < 64; i++) {
            // Holders are created and bound by hand for each position, so all 64 rows are checked
            // without laying out or scrolling the grid.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(grid, 0);
            adapter.onBindViewHolder(holder, i);
            // Column 0 holds the binary value as a decimal number, and column 3 holds the name.
            int binary = Integer.parseInt(hexagrams.get(i)[0]);
            assertEquals(hexagrams.get(i)[3], ((TextView) holder.itemView.findViewById(R.id.yao_name)).getText().toString());
            ImageView picture = (ImageView) holder.itemView.findViewById(R.id.yao_img);
            // The picture must be the drawable named yao_ plus that value, matching the rule that
            // pictures are indexed by b.
            assertEquals(activity.getResources().getIdentifier("yao_" + binary, "drawable", activity.getPackageName()),
                    shadowOf(picture.getDrawable()).getCreatedFromResId());
            holder.itemView.findViewById(R.id.content_view).performClick();
            opened = shadowOf(activity).getNextStartedActivity();
            // A click must pass the hexagram's binary value, not its King Wen position, together
            // with fromType 0.
            assertEquals(binary, opened.getIntExtra("divinateNameId", -1));
            assertEquals(0, opened.getIntExtra("fromType", -1));
        }

        // the last, 未济 (101010 = 42): its page, title and share text
        H5ResultActivity page = openPage(opened);
        // The page loads BASE_URL followed by the id in decimal.
        assertEquals(H5ResultActivity.BASE_URL + "42", shadowOf((WebView) page.findViewById(R.id.wv_show)).getLastLoadedUrl());
        // fromType 0 gives the page the annotate title.
        assertEquals(activity.getString(R.string.annotate), title(page));
        page.findViewById(R.id.rightImg).performClick();
        // Sharing goes through a chooser, with the real send Intent wrapped in EXTRA_INTENT.
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The text must start with the name plus 卦, then the description at index 42, then the
        // page URL, one per line; startsWith leaves room for more text after that.
        assertTrue(text, text.startsWith("未济卦\n" + Constants.getDivinationDescs(page)[42] + "\n" + H5ResultActivity.BASE_URL + "42"));
    }

    @Test
    public void aShareNothingCanTakeShowsTheFailure() {
        H5ResultActivity page = openPage(new Intent().putExtra("divinateNameId", 63));
        // With checkActivities(true), starting an Intent that no activity resolves throws, and
        // that is how the share fails here.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        page.findViewById(R.id.rightImg).performClick();
        // The toast comes from posted work, so the main looper is run before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("WEIXIN 分享失败啦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theYiPictureAndTheRulesTextOpenTheirPages() {
        AnnotateActivity annotate = Robolectric.buildActivity(AnnotateActivity.class).setup().get();
        // The yi picture on the guide opens the page titled yi_guide.
        annotate.findViewById(R.id.yi).performClick();
        H5ResultActivity guide = openPage(shadowOf(annotate).getNextStartedActivity());
        assertEquals(annotate.getString(R.string.yi_guide), title(guide));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // On the home page, divine_view switches to the divine page first, and book_word_tx there
        // opens the rules page.
        main.findViewById(R.id.divine_view).performClick();
        main.findViewById(R.id.book_word_tx).performClick();
        H5ResultActivity rules = openPage(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.yi_rule), title(rules));
        // The rules page loads one fixed URL rather than one built from an id.
        assertEquals("http://www.app.example/aboutus/问卦原则", shadowOf((WebView) rules.findViewById(R.id.wv_show)).getLastLoadedUrl());
    }

    @Test
    public void aPageUrlGetsASchemeAndNoneClosesThePage() {
        H5ResultActivity page = openPage(new Intent().putExtra("fromType", 1).putExtra("url", "site.example/a"));
        assertEquals("http://site.example/a", shadowOf((WebView) page.findViewById(R.id.wv_show)).getLastLoadedUrl());
        page.findViewById(R.id.back).performClick();
        assertTrue(page.isFinishing());

        // With fromType 2 and no url, the page finishes itself already during setup.
        assertTrue(openPage(new Intent().putExtra("fromType", 2)).isFinishing());
    }
}
