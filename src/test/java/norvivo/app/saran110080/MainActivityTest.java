/*
 * Tests the song player on the three-song "agaval" album under Robolectric, where
 * ShadowMediaPlayer serves each stream address with a set length and time moves only when a test
 * idles the main looper. setUp resets the statics the player shares with the home screen (the
 * album name, both ads, AppRate's singleton), grants the phone-state permission and registers each
 * song's media info; open() then builds a fresh activity. Tests press buttons by id (button2 play
 * or pause, button3 next, button previous) and read the private mediaPlayer field by reflection.
 * assertPlaying checks both which stream is loaded and that it plays, and the choice between
 * idle() and idleFor() decides whether delayed work such as progress updates has run.
 */
package norvivo.app.saran110080;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import hotchemi.android.rate.AppRate;

import java.io.IOException;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import util.DatabaseHelper;
import util.DbConfig;

// The player on the "agaval" album (3 songs); Robolectric's MediaPlayer shadow plays the streams.
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Song n's stream is this prefix plus n and ".mp3", so song 1 is SONGS + "1.mp3";
     * assertPlaying and the media info below build the same addresses.
     */
    private static final String SONGS = "https://example.com/songs/agaval0";
    private MainActivity player;
    /**
     * Counted by the InterstitialAd subclass in the close-and-back test, in place of showing
     * anything.
     */
    private int interstitialsShown;

    @Before
    public void setUp() {
        // Runs the player's song loader inline, so the list is filled by the time open() returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // AppRate keeps the first context it is given; each test starts it afresh
        ReflectionHelpers.setStaticField(AppRate.class, "singleton", null);
        // These statics outlive each test, so they are cleared to keep an ad from an earlier test
        // from being shown here.
        HomeActivity.interstitialAd = null;
        HomeActivity.rewardedAd = null;
        DbConfig.tableName = "agaval";
        // Lets the player register its call-state listener, which the call and release tests rely
        // on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        for (int i = 1; i <= 3; i++) {
            // Each stream is 400 000 ms long and has a preparation delay of 0, so it is ready as
            // soon as it is prepared.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SONGS + i + ".mp3"), new ShadowMediaPlayer.MediaInfo(400_000, 0));
        }
    }

    @Test
    public void playPausesAndResumes() {
        open();
        Button play = player.findViewById(R.id.button2);

        // The first press loads song 1 and starts it; idle lets the preparation callbacks run.
        play.performClick();
        idle();
        assertPlaying(1);
        // The button reads "||" while playing and "=" while paused.
        assertEquals("||", play.getText().toString());

        play.performClick();
        // Pausing takes effect at once, with no idle needed.
        assertFalse(mediaPlayer().isPlaying());
        assertEquals("=", play.getText().toString());

        play.performClick();
        assertPlaying(1);
        assertEquals("||", play.getText().toString());
    }

    @Test
    public void aSongWithoutALengthIsListedUnderItsFileName() {
        Context app = RuntimeEnvironment.getApplication();
        // DatabaseHelper.open runs before the raw insert, which adds a fourth agaval row holding
        // only a file name and an address.
        DatabaseHelper.open(app, "database.db");
        app.openOrCreateDatabase("database.db", Context.MODE_PRIVATE, null)
                .execSQL("INSERT INTO agaval VALUES ('agaval04.mp3', 'https://example.com/songs/agaval04.mp3')");
        open();

        RecyclerView list = player.findViewById(R.id.recycler_view);
        assertEquals(4, list.getChildCount());
        // The added row has no length, so it is listed under its file name as it stands.
        assertEquals("agaval04.mp3", ((TextView) list.getChildAt(3)).getText().toString());
    }

    @Test
    public void leavingReleasesThePlayerAndItsListeners() {
        // A controller is kept here, unlike open(), so the test can drive the activity through
        // pause, stop and destroy.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        player = controller.get();
        idle();
        player.findViewById(R.id.button2).performClick();
        idle();
        MediaPlayer playing = mediaPlayer();

        // Goes through the lifecycle steps in the order the system uses when the user leaves.
        controller.pause().stop().destroy();
        // Two seconds of clock let any delayed callbacks still queued run against the released
        // player.
        idleFor(2_000);
        // END is the state a MediaPlayer reaches after release().
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
        AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        // The abandoned focus listener is the activity itself, which is what the player registers.
        assertEquals(player, shadowOf(audio).getLastAbandonedAudioFocusListener());
        TelephonyManager telephony = (TelephonyManager) player.getSystemService(Context.TELEPHONY_SERVICE);
        // LISTEN_NONE means the call-state listener has been unregistered.
        assertEquals(PhoneStateListener.LISTEN_NONE, shadowOf(telephony).getEventFlags());
    }

    @Test
    public void tappingASongPlaysItAndHighlightsIt() {
        open();
        RecyclerView list = player.findViewById(R.id.recycler_view);
        View row = list.getChildAt(1);
        long now = SystemClock.uptimeMillis();
        // getX and getY are relative to the list, which is also the coordinate space its touch
        // events use, so this is the row's centre.
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        // A real down and up pair, 50 ms apart, goes through the list's own touch handling the way
        // a finger would, instead of performClick on the row.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idles 200 ms so any tap handling posted with a delay has run.
        idleFor(200);

        // currentIndex counts from zero, so index 1 is song 2.
        assertEquals(1, player.currentIndex);
        assertPlaying(2);
        for (int i = 0; i < 3; i++) {
            int background = ((ColorDrawable) list.getChildAt(i).getBackground()).getColor();
            // Only the tapped row is highlighted in light grey; the other rows are transparent.
            assertEquals(i == 1 ? Color.LTGRAY : Color.TRANSPARENT, background);
        }
    }

    @Test
    public void nextAndPreviousStopAtTheEnds() {
        open();
        Button next = player.findViewById(R.id.button3);
        Button previous = player.findViewById(R.id.button);

        next.performClick();
        idle();
        assertPlaying(2);
        // From song 2, the first press moves to song 3 and the second leaves the index at 2, the
        // last song.
        next.performClick();
        next.performClick();
        idle();
        assertEquals(2, player.currentIndex);
        assertPlaying(3);

        // From index 2, the presses move to 1 and then 0, and the third one leaves the index at 0.
        previous.performClick();
        previous.performClick();
        previous.performClick();
        idle();
        assertEquals(0, player.currentIndex);
        assertPlaying(1);
    }

    @Test
    public void anUnreachableSongFreesTheControlsAndTheNextStepsPlay() {
        // Makes setting song 3's address as the data source throw an IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource(SONGS + "3.mp3"), new IOException("unreachable"));
        open();
        Button play = player.findViewById(R.id.button2);
        Button next = player.findViewById(R.id.button3);
        play.performClick();
        idle();
        next.performClick();
        idle();
        assertPlaying(2);

        next.performClick(); // the last song's stream can't be reached
        idleFor(2_000); // song 2's progress updates were still due
        // After the failure, next is clickable again and play shows "=", so the controls are not
        // left locked.
        assertTrue(next.isClickable());
        assertEquals("=", play.getText().toString());
        next.performClick(); // at the last song, with no player
        idle();
        // The index has already moved to the failed last song and next does not move past it.
        assertEquals(2, player.currentIndex);
        // Previous from index 2 goes to index 1 and plays song 2 again.
        player.findViewById(R.id.button).performClick();
        idle();
        assertEquals(1, player.currentIndex);
        assertPlaying(2);

        // Moves back onto the unreachable song 3, which leaves the player empty again.
        next.performClick();
        idle();
        play.performClick(); // with no player, play starts the album again
        idle();
        assertEquals(0, player.currentIndex);
        assertPlaying(1);
    }

    @Test
    public void anEndedSongIsFollowedByTheNextUntilTheLast() {
        open();
        player.findViewById(R.id.button2).performClick();
        idle();

        // Fires the completion callback as if song 1 had played to its end.
        shadowOf(mediaPlayer()).invokeCompletionListener();
        idle();
        assertPlaying(2);
        shadowOf(mediaPlayer()).invokeCompletionListener();
        idle();
        assertPlaying(3);
        shadowOf(mediaPlayer()).invokeCompletionListener();
        idle();
        // When the last song ends, the index stays at 2 and nothing plays.
        assertEquals(2, player.currentIndex);
        assertFalse(mediaPlayer().isPlaying());
    }

    @Test
    public void showsLengthElapsedTimeAndProgress() {
        open();
        player.findViewById(R.id.button2).performClick();
        // Twelve seconds of clock move the playing position to 12 000 ms and run the progress
        // updates due in that time.
        idleFor(12_000);

        // 385 s is 6 minutes and 25 seconds, hence "6:25".
        assertEquals("6:25", ((TextView) player.findViewById(R.id.load)).getText().toString()); // lenghtdb: 385 s
        assertEquals("0:12", ((TextView) player.findViewById(R.id.du)).getText().toString());
        SeekBar seekBar = player.findViewById(R.id.SeekBarTestPlay);
        // On a scale of 0 to 100, 12 s is about 3 percent of the song, whether measured against
        // 385 s or the stream's 400 s.
        assertEquals(3, seekBar.getProgress());

        // The listener the player registered is read from the framework MediaPlayer's own field
        // and then called directly with a buffered percentage.
        MediaPlayer.OnBufferingUpdateListener buffering = ReflectionHelpers.getField(mediaPlayer(), "mOnBufferingUpdateListener");
        buffering.onBufferingUpdate(mediaPlayer(), 10);
        assertEquals(10, seekBar.getSecondaryProgress());
        // At 10 percent buffered, next is not clickable yet; at 60 percent it is.
        assertFalse(player.findViewById(R.id.button3).isClickable());
        buffering.onBufferingUpdate(mediaPlayer(), 60);
        assertEquals(60, seekBar.getSecondaryProgress());
        assertTrue(player.findViewById(R.id.button3).isClickable());
    }

    @Test
    public void lostAudioFocusAndCallsPause() {
        open();
        Button play = player.findViewById(R.id.button2);
        play.performClick();
        idle();

        AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        // A transient loss of focus, such as a short interruption by another app, pauses playback
        // and sets the button back to "=".
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(mediaPlayer().isPlaying());
        assertEquals("=", play.getText().toString());

        play.performClick();
        assertPlaying(1);
        TelephonyManager telephony = (TelephonyManager) player.getSystemService(Context.TELEPHONY_SERVICE);
        // The shadow reports the ringing state to the registered listener; idle delivers it, and
        // the player pauses.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        idle();
        assertFalse(mediaPlayer().isPlaying());
    }

    @Test
    public void offlineAsksToCloseThePlayer() {
        open();
        // Opening the player shows a "please wait" toast.
        assertEquals("please wait", ShadowToast.getTextOfLatestToast());

        ConnectivityManager connectivity = (ConnectivityManager) player.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // While offline, pressing next brings up a dialog asking to close instead of changing
        // songs.
        player.findViewById(R.id.button3).performClick();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Do you want to close this application ?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // The positive button finishes the player.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(player.isFinishing());
    }

    @Test
    public void shareOffersTheStoreLink() {
        open();
        // The share button sits in the action bar's custom view, not in the activity layout.
        player.getSupportActionBar().getCustomView().findViewById(R.id.bshare).performClick();

        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Checks that the shared text carries the app's store listing address with its package id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=norvivo.app.saran110080"));
    }

    @Test
    public void closeAndBackPauseAndLeaveShowingTheInterstitial() {
        open();
        // This subclass counts each show instead of displaying anything; setting it after open()
        // keeps the first open from counting.
        HomeActivity.interstitialAd = new InterstitialAd() {
            @Override
            public void show(Activity activity) {
                interstitialsShown++;
            }
        };
        player.findViewById(R.id.button2).performClick();
        idle();
        // ib is the close button in the action bar.
        player.getSupportActionBar().getCustomView().findViewById(R.id.ib).performClick();
        assertFalse(mediaPlayer().isPlaying());
        assertEquals(1, interstitialsShown);
        assertTrue(player.isFinishing());

        open(); // the player shows a loaded interstitial when it opens, too
        assertEquals(2, interstitialsShown);
        player.findViewById(R.id.button2).performClick();
        idle();
        // Back is sent as a down and up pair through dispatchKeyEvent, the way a hardware key
        // arrives.
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(mediaPlayer().isPlaying());
        assertEquals(3, interstitialsShown);
        assertTrue(player.isFinishing());
    }

    @Test
    public void rateDialogWaitsForItsInstallDaysAndLaunches() {
        open();
        // Each open counts as an AppRate launch, but two launches on the install day show no
        // dialog.
        open();
        assertNull(ShadowDialog.getLatestDialog()); // second launch, installed today

        // Moves AppRate's stored install date two days back, in the preference file and key
        // AppRate reads.
        RuntimeEnvironment.getApplication().getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE).edit()
                .putLong("android_rate_install_date", System.currentTimeMillis() - Duration.ofDays(2).toMillis()).commit();
        // With the install date now in the past, the third launch shows the rate dialog.
        open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
    }

    private void open() {
        // Each call builds a new activity; earlier ones are left as they are and never destroyed.
        player = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private MediaPlayer mediaPlayer() {
        // Reads the activity's private player field, so the tests follow whichever player instance
        // is currently in use.
        return ReflectionHelpers.getField(player, "mediaPlayer");
    }

    private void assertPlaying(int song) {
        // The stream is identified by its data source, which tells which song is loaded.
        assertEquals(DataSource.toDataSource(SONGS + song + ".mp3"), shadowOf(mediaPlayer()).getDataSource());
        assertTrue(mediaPlayer().isPlaying());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long millis) {
        // Moves the main looper's clock forward by the given time and runs every task that falls
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
