/*
 * Drives the album home screen under Robolectric on a fixed 411 by 891 dp screen and checks what
 * it shows and where taps on it lead. setUp builds a fresh activity for each test and drains the
 * main looper with idle(), so work posted during start-up has run before any assertion; tearDown
 * destroys it. Album cards are read straight off the RecyclerView's attached children, so the
 * checks depend on the tall screen fitting all six cards at once. One test follows a tapped card
 * into MainActivity, with the chosen album carried in the static DbConfig.tableName.
 */
package norvivo.app.saran110080;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import util.DbConfig;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class HomeActivityTest {
    /**
     * Rebuilt for every test in setUp and destroyed in tearDown, so no test sees another's
     * activity.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void setUp() {
        // the player's song loader runs in line, so that a test sees the songs when it looks
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // setup() runs create, start, resume and makes the window visible, so views can be looked
        // up right away.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        // Runs the messages the activity posted while starting, such as the first layout pass of
        // the album list.
        idle();
    }

    @After
    public void tearDown() {
        controller.destroy(); // stops the timed ad loads
    }

    @Test
    public void listsTheSixAlbumsInOrder() {
        RecyclerView list = home.findViewById(R.id.recycler_view);
        List<String> cards = new ArrayList<>();
        // getChildCount covers only laid-out cards, which is why the screen qualifier has to fit
        // all six.
        for (int i = 0; i < list.getChildCount(); i++) {
            // Joins each card's name and count with a space, so "agaval" and "3 songs" become
            // "agaval 3 songs".
            cards.add(text(list.getChildAt(i), R.id.album_name) + " " + text(list.getChildAt(i), R.id.count));
        }
        // The expected order is the adapter's order; the About us card is last and counts 0 songs.
        assertEquals(Arrays.asList("godsongs 15 songs", "oldsongs 10 songs", "agaval 3 songs",
                "vinayagarsubrapatham 2 songs", "villagecollection 12 songs", "About us 0 songs"), cards);
    }

    @Test
    public void opensWithBackdropAndBanner() throws InterruptedException {
        ImageView backdrop = home.findViewById(R.id.backdrop);
        // Polls for up to five seconds (5_000_000_000 ns), draining the main looper between sleeps
        // so the image Glide hands back can be set on the view.
        for (long end = System.nanoTime() + 5_000_000_000L; backdrop.getDrawable() == null && System.nanoTime() < end; ) {
            Thread.sleep(20); // Glide loads on its own threads
            idle();
        }
        assertNotNull(backdrop.getDrawable());
        // isShown needs the banner and every ancestor to be visible, not only the view itself.
        assertTrue(home.findViewById(R.id.adView).isShown());
    }

    @Test
    public void tappingAnAlbumOpensThePlayerOnItsSongs() {
        // Position 2 is the third card, the three-song agaval album.
        card(2).performClick();

        // The shadow only records the intent, so the player is built from it by hand below.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The tap also stores the album in DbConfig.tableName, which the player reads once it is
        // built.
        assertEquals("agaval", DbConfig.tableName);
        MainActivity player = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        // Lets the song loader's result, run inline by the overridden executor, reach the player's
        // list.
        idle();
        assertEquals("agaval", text(player.getSupportActionBar().getCustomView(), R.id.name));
        RecyclerView songs = player.findViewById(R.id.recycler_view);
        // Three rows, matching the "3 songs" count on the agaval card.
        assertEquals(3, songs.getChildCount());
        assertEquals("Agaval 1", ((TextView) songs.getChildAt(0)).getText().toString());
        assertEquals("Agaval 3", ((TextView) songs.getChildAt(2)).getText().toString());
    }

    @Test
    public void thePeriodicInterstitialIsLoadedWithoutWaitingOnTheMainThread() throws InterruptedException {
        List<Boolean> checkedOnMainThread = new ArrayList<>();
        // Each AsyncTask handed to the executor first records whether it was submitted from the
        // main thread, then runs inline.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            checkedOnMainThread.add(Looper.getMainLooper().isCurrentThread());
            task.run();
        });
        // Cleared so the loop can tell when a fresh load has put an ad here.
        HomeActivity.interstitialAd = null;
        // Polls for up to fifteen seconds, draining the main looper every 100 ms so results posted
        // back to it are delivered.
        for (long end = System.nanoTime() + 15_000_000_000L; HomeActivity.interstitialAd == null && System.nanoTime() < end; ) {
            Thread.sleep(100); // the first load is due ten seconds after the screen opens
            idle();
        }
        assertNotNull(HomeActivity.interstitialAd);
        // Exactly one task went through the executor in that time, and it was not started from the
        // main thread.
        assertEquals(Arrays.asList(false), checkedOnMainThread);
    }

    @Test
    public void aboutUsShowsItsDialogInsteadOfThePlayer() {
        // Position 5 is the last card, About us.
        card(5).performClick();
        idle();

        // Null means the tap started no activity at all.
        assertNull(shadowOf(home).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // alertTitle is the title view of an AppCompat alert dialog, so this also checks which
        // dialog kind is used.
        assertEquals("About us", text(dialog.getWindow().getDecorView(), androidx.appcompat.R.id.alertTitle));
        assertEquals("Devotional Songs", text(dialog.getWindow().getDecorView(), android.R.id.message));
    }

    @Test
    public void collapsingToolbarShowsTheAppNameOnlyWhenCollapsed() {
        AppBarLayout appBar = home.findViewById(R.id.appbar);
        CollapsingToolbarLayout toolbar = home.findViewById(R.id.collapsing_toolbar);
        // While the bar is expanded, the title is a single space.
        assertEquals(" ", toolbar.getTitle().toString());

        // Passing false as the second argument collapses the bar without animation, so the offset
        // changes at once; idle then delivers the offset change.
        appBar.setExpanded(false, false);
        idle();
        assertEquals("Devotional Songs", toolbar.getTitle().toString());

        appBar.setExpanded(true, false);
        idle();
        assertEquals(" ", toolbar.getTitle().toString());
    }

    private View card(int position) {
        // Returns null for a position with no laid-out card.
        return ((RecyclerView) home.findViewById(R.id.recycler_view)).getChildAt(position);
    }

    private static String text(View parent, int id) {
        // Fails with a ClassCastException if the id names a view that is not a TextView.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs every task already due on the paused main looper without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
