/*
 * Runs the work screen in demo and live mode with native graphics on a fixed 640x360dp landscape
 * screen, so pixels of drawn frames can be checked at fixed coordinates. start() saves settings,
 * sets the adapter's state and goes through the launcher. views() finds the fragment's root and
 * the fish view. tick() draws a 1x1 frame, which advances the demo picture by one step. waitFor()
 * lets real time pass for the Timer-based refresh and alarm timers. Sound checks read
 * WorkActivity's static SoundPools through their shadows. leave() presses back after each test, so
 * a screen left open does not keep its timers running into the next test.
 */
package com.callenia.rada;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.*;
import android.graphics.*;
import android.media.SoundPool;
import android.preference.PreferenceManager;
import android.view.*;
import android.widget.*;
import com.callenia.app.ActivityList;
import java.io.File;
import java.util.function.BooleanSupplier;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

/** The work screen in demo, its menu, sounds, alarm and back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land")
public class WorkScreenTest {
    /**
     * Packed RGB without alpha, as near() expects.
     */
    private static final int BROWN = 0x8d6e63, GREEN = 0x1b5e20;   // waterbom, bg_green
    private static final int[] FISH_SOUND = {R.raw.fishs, R.raw.fishm, R.raw.fishb, R.raw.fishg};
    private static final int[] FISH_RGB = {0xffeb3b, 0xff9800, 0xf44336, 0xab47bc};
    private final ActivityList s = ActivityList.getInstance();
    private WorkActivity work;
    private ActivityController<WorkActivity> screen;
    /**
     * Read by start(); a test sets it to false beforehand to start with the adapter off.
     */
    private boolean bluetoothOn = true;
    private View root, fishView;

    /** Saved settings (key, value pairs), then Demo or Work on the launcher. */
    private void start(boolean demo, String... kv) {
        SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        for (int i = 0; i < kv.length; i += 2)
            if (kv[i + 1].matches("true|false")) e.putBoolean(kv[i], Boolean.parseBoolean(kv[i + 1]));
            else if (kv[i + 1].matches("\\d+")) e.putInt(kv[i], Integer.parseInt(kv[i + 1]));
            else e.putString(kv[i], kv[i + 1]);
        e.commit();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(bluetoothOn);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(demo ? R.id.DemoButton : R.id.WorkButton).performClick();
        screen = Robolectric.buildActivity(WorkActivity.class, shadowOf(main).getNextStartedActivity());
        work = screen.setup().get();
        views();
    }

    private void views() {
        // These views belong to one activity instance, so after recreate() this must run again or
        // later lookups would hit the old views.
        root = work.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        fishView = ((ViewGroup) root.findViewById(R.id.myview)).getChildAt(0);
    }

    @After
    public void leave() { if (work != null && !work.isFinishing()) back(); }   // as a user leaves

    private void back() { work.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); }

    private View v(int id) { return root.findViewById(id); }

    private String text(int id) { return ((TextView) v(id)).getText().toString(); }

    private static int icon(View v) { return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId(); }

    private View dlg(int id) {
        // Idling first lets a dialog that is shown through a posted task exist before the latest
        // one is read.
        ShadowLooper.idleMainLooper();
        return ShadowAlertDialog.getLatestAlertDialog().findViewById(id);
    }

    private Bitmap draw(View v, int w, int h) {   // one frame as the screen shows it (1 x 1: cheaply)
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        // Idling after the draw runs tasks posted during it before the caller inspects text or
        // sounds.
        ShadowLooper.idleMainLooper();
        return b;
    }

    private Bitmap draw(View v) { return draw(v, v.getWidth(), v.getHeight()); }

    private void tick() { draw(fishView, 1, 1); }

    private static boolean near(int p, int rgb) {
        // Sums the absolute red, green and blue differences and ignores alpha. Ten off in two
        // channels (20) passes; eight off in all three (24) fails.
        return Math.abs(Color.red(p) - (rgb >> 16)) + Math.abs(Color.green(p) - (rgb >> 8 & 255)) + Math.abs(Color.blue(p) - (rgb & 255)) < 24;
    }

    private static boolean columnHas(Bitmap b, int x, int rgb) {
        // True if any pixel in column x is near the color; used where a fish's height is not
        // known.
        return java.util.stream.IntStream.range(0, b.getHeight()).anyMatch(y -> near(b.getPixel(x, y), rgb));
    }

    /** Idles the main looper while real time runs for the java.util.Timer timers. */
    private static boolean waitFor(long ms, BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(5)) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) return true;
        }
        return false;
    }

    private boolean refreshing(long ms) throws InterruptedException {   // the refresh timer redraws
        // The invalidated flag is cleared only after pending work has run, so only redraws that
        // come later count. The result is true if the fish view is invalidated within ms.
        ShadowLooper.idleMainLooper();
        shadowOf(fishView).clearWasInvalidated();
        return waitFor(ms, () -> shadowOf(fishView).wasInvalidated());
    }

    private static ShadowSoundPool pool(String name) throws Exception {   // private statics: no other way
        return shadowOf((SoundPool) org.robolectric.util.ReflectionHelpers.getStaticField(WorkActivity.class, name));
    }

    @Test
    public void demoDrawsAMovingPictureWithoutBluetooth() throws Exception {
        start(true);
        Bitmap f1 = draw(fishView);
        assertEquals("2.7m", text(R.id.depthTextView_s));   // bottom 89 ft of 100 at range 10, in metres
        assertTrue(text(R.id.tempTextView_s).matches("21\\.[23]°C"));   // 70.1..70.3 °F
        // The first frame is brown at the right edge and green further left, at mid height.
        assertTrue(near(f1.getPixel(636, 180), BROWN) && near(f1.getPixel(404, 180), GREEN));
        for (int i = 2; i <= 34; i++) tick();   // the shown depth adds a random 0.0..0.8 ft
        assertEquals("2.6m", text(R.id.depthTextView_s));   // bottom of the newest column now 86 ft
        for (int i = 35; i <= 43; i++) tick();
        Bitmap f44 = draw(fishView);
        assertTrue(near(f44.getPixel(404, 180), BROWN) && near(f44.getPixel(284, 180), GREEN));   // 44 8-px columns
        View bat = v(R.id.battery_top), bar = (View) bat.getParent();
        // The battery icon's position is built from its own and its parent's offsets, and it is
        // sampled 20 px right and 10 px down inside the icon.
        assertTrue(near(draw(root).getPixel(bar.getLeft() + bat.getLeft() + 20, bar.getTop() + bat.getTop() + 10), 0x9ccc65));
        waitFor(3500, () -> false);   // live mode would auto-connect after 3 s
        assertFalse(ShadowToast.showedToast(work.getString(R.string.nowConnecting)));
    }

    @Test
    public void menuCapturesSetsPausesAndSwitchesFish() throws Exception {
        start(true);
        View bar = v(R.id.menubar), pause = v(R.id.pauseBtn), fish = v(R.id.openFishBtn);
        v(R.id.sliderBtn).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Tapping the menu bar itself hides it; the slider reopens it for the buttons below.
        bar.performClick();
        assertEquals(View.GONE, bar.getVisibility());
        v(R.id.sliderBtn).performClick();
        File dir = android.os.Environment.getExternalStorageDirectory();
        // The capture plays the screencap sound at rate 0.5 and stops the refresh while its dialog
        // is open. Cancel resumes the refresh and writes no JPEG.
        v(R.id.screencapBtn).performClick();
        assertEquals(0.5f, pool("FishFoundSoundPool").getResourcePlaybacks(R.raw.screencap).get(0).rate, 0f);
        assertFalse(refreshing(300));
        dlg(R.id.cancelimageView).performClick();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(refreshing(3000));
        assertEquals(0, dir.listFiles((d, n) -> n.endsWith(".jpg")).length);
        v(R.id.screencapBtn).performClick();
        // OK writes a JPEG into external storage and inserts a row whose mime_type and
        // _display_name match that file. Both checks join two values into one string so a single
        // assertion covers them.
        dlg(R.id.okimageView).performClick();
        assertTrue(refreshing(3000));
        File jpg = dir.listFiles((d, n) -> n.endsWith(".jpg"))[0];
        byte[] bytes = java.nio.file.Files.readAllBytes(jpg.toPath());
        Bitmap shot = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(640, shot.getWidth());   // the window: picture, no menu bar at the bottom
        assertTrue(near(shot.getPixel(636, 300), BROWN) && near(shot.getPixel(320, 300), GREEN));
        ContentValues cv = shadowOf(work.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("image/jpeg " + jpg.getName(), cv.get("mime_type") + " " + cv.get("_display_name"));
        // The set button closes the menu bar and opens the settings dialog. Data mode hides the
        // menu slider, and standard mode shows it again.
        v(R.id.setBtn).performClick();
        assertEquals(View.GONE, bar.getVisibility());
        dlg(R.id.dataimageview_dlg).performClick();
        assertEquals(View.GONE, v(R.id.menuslider).getVisibility());
        dlg(R.id.standardimageview_dlg).performClick();
        assertEquals(View.VISIBLE, v(R.id.menuslider).getVisibility());
        for (int id : new int[] {R.id.sonarimageview_dlg, R.id.jydButton_dlg, R.id.yddButton_dlg}) dlg(id).performClick();
        // After the sonar, jyd and ydd taps: Mode 0, Sonar true, jyd 2, ydd 1. The ydd top icon
        // changes to night_down_top.
        assertEquals("0 true 2 1", s.Mode + " " + s.Sonar + " " + s.jyd + " " + s.ydd);
        assertEquals(R.drawable.night_down_top, icon(v(R.id.ydd_top)));
        // Pause shows the repause text with the pause_down icon and stops the redraws; a second
        // tap restores the pause text, the pause_normal icon and the refresh.
        pause.performClick();
        assertEquals(work.getString(R.string.repause) + R.drawable.pause_down, text(R.id.pauseBtnText) + icon(pause));
        assertFalse(refreshing(300));
        v(R.id.screencapBtn).performClick();   // a capture while paused stays paused
        dlg(R.id.cancelimageView).performClick();
        assertFalse(refreshing(300));
        pause.performClick();
        assertEquals(work.getString(R.string.pause) + R.drawable.pause_normal, text(R.id.pauseBtnText) + icon(pause));
        assertTrue(refreshing(3000));
        // The fish button toggles bOpenFish, off then on, and its icon follows.
        fish.performClick();
        assertEquals(false + " " + R.drawable.fish_icon_normal, s.bOpenFish + " " + icon(fish));
        fish.performClick();
        assertEquals(true + " " + R.drawable.fish_icon_down, s.bOpenFish + " " + icon(fish));
    }

    @Test
    public void newFishAndDeepWaterSoundInDemo() throws Exception {
        start(true, "ShoalAlarm", "0");   // alarm deeper than (0 + 1) * 3 = 3 ft
        ShadowSoundPool fish = pool("FishFoundSoundPool"), depth = pool("DepthAlarmSoundPool");
        int type = -1, plays = 0;   // a demo fish comes about once in 265 frames
        // Draws up to 10000 frames until any fish sound has played. The index found selects the
        // matching entry in FISH_SOUND and FISH_RGB.
        for (int i = 0; i < 10000 && type < 0; i++) {
            tick();
            for (int t = 0; t < 4; t++) if (fish.wasResourcePlayed(FISH_SOUND[t])) type = t;
        }
        for (int r : FISH_SOUND) plays += fish.getResourcePlaybacks(r).size();
        // Exactly one fish sound had played when the loop stopped.
        assertEquals(1, plays);
        assertTrue(columnHas(draw(fishView), 630, FISH_RGB[type]));   // it enters at the right edge
        // Four frames later the same color is found at x 600, left of where it entered at x 630.
        for (int i = 0; i < 4; i++) tick();
        assertTrue(columnHas(draw(fishView), 600, FISH_RGB[type]));   // and moves left,
        assertTrue(fish.getResourcePlaybacks(FISH_SOUND[type]).size() < 3);   // sounding once
        assertTrue(waitFor(8000, () -> depth.wasResourcePlayed(R.raw.depthalarm)));   // bottom 8.9 ft
        // Back stops the depth alarm timer. The played list is cleared after idling, so only
        // sounds after the back count.
        back();
        ShadowLooper.idleMainLooper();
        depth.clearPlayed();
        assertFalse(waitFor(3500, () -> depth.wasResourcePlayed(R.raw.depthalarm)));   // back stopped it
    }

    @Test
    public void backStopsReaderAndTimersClosesDatabaseAndSaves() throws Exception {
        // A saved device address and type 1 make the live screen connect on its own.
        start(false, "device", "00:11:22:33:44:55", "type", "1");
        assertTrue(waitFor(8000, () -> icon(v(R.id.bluetooth_top)) == R.drawable.bluetooth));   // auto-connected
        // The reader's state is 3 once connected and 0 after back.
        assertEquals(3, WorkActivity.btReader.mReaderService.getState());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(work);
        // Sensitivity is not saved before back. Afterwards 49 is saved, the default shown as 50%.
        assertFalse(prefs.contains("Sensitivity"));
        back();
        assertTrue(work.isFinishing());
        assertEquals(49, prefs.getInt("Sensitivity", -1));   // the settings in force are saved
        assertFalse(WorkActivity.m_MyDeviceAdapter.mSQLiteDatabase.isOpen());
        assertEquals(0, WorkActivity.btReader.mReaderService.getState());
        assertFalse(refreshing(300));
        assertFalse(waitFor(3500, () -> WorkActivity.btReader.mReaderService.getState() != 0));   // no reconnect
    }

    private String rows() {
        // Joins each row's title, adds "*" to the selected row and a comma after every row, e.g.
        // "30 FT*," for index 2.
        ListView list = (ListView) dlg(R.id.RangelistView_dlg);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++)
            b.append(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText())
                    .append(icon(list.getChildAt(i).findViewById(R.id.img)) == R.drawable.selected ? "*," : ",");
        return b.toString();
    }

    @Test
    public void rangeRowsPerUnitAndTheirRangeValues() throws Exception {
        start(true, "Units", "0", "Range", "2");
        v(R.id.setBtn).performClick();
        assertEquals("10 FT,20 FT,30 FT*,60 FT,120 FT,160 FT,AUTO,", rows());
        ListView list = (ListView) dlg(R.id.RangelistView_dlg);
        int[] rangeVal = {10, 20, 30, 60, 120, 160, 10};
        // Clicks from Auto (6) down to 0. Each click sets Range to the position and RangeVal from
        // rangeVal; Auto gives 10, the same as the first row.
        for (int pos = 6; pos >= 0; pos--) {
            list.performItemClick(list.getChildAt(pos), pos, pos);
            assertEquals(pos + " " + rangeVal[pos], s.Range + " " + s.RangeVal);
        }
        list.performItemClick(list.getChildAt(4), 4, 4);
        // After choosing 120 FT (index 4), switching to metres keeps index 4 marked, now as "36
        // M". The choice survives reopening the dialog and a switch back to feet.
        dlg(R.id.mimageview_dlg).performClick();
        assertEquals("3 M,6 M,9 M,18 M,36 M*,48 M,AUTO,", rows());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        v(R.id.setBtn).performClick();   // reopened in metres
        assertEquals("3 M,6 M,9 M,18 M,36 M*,48 M,AUTO,", rows());
        dlg(R.id.ftimageview_dlg).performClick();
        assertEquals("10 FT,20 FT,30 FT,60 FT,120 FT*,160 FT,AUTO,", rows());
    }

    @Test
    public void sensitivityIsShownOneHigherAsPercent() throws Exception {
        start(true, "Sensitivity", "0");
        assertEquals("1%", text(R.id.senTextView_top));
        v(R.id.sensitivityBtn).performClick();
        SeekBar bar = (SeekBar) dlg(R.id.seekbar_dlg);
        TextView label = (TextView) dlg(R.id.senTextView_dlg);
        // Stored 0 shows as "1%". The bar's maximum is 99, so 120 is clamped to 99, which shows
        // "100%"; 49 shows "50%". The dialog label and the top label agree.
        assertEquals("99 0 1%", bar.getMax() + " " + bar.getProgress() + " " + label.getText());
        bar.setProgress(120);   // the bar stops at 99
        assertEquals("100% 100% 99", label.getText() + " " + text(R.id.senTextView_top) + " " + s.Sensitivity);
        bar.setProgress(49);
        assertEquals("50% 50% 49", label.getText() + " " + text(R.id.senTextView_top) + " " + s.Sensitivity);
    }

    @Test
    public void alarmThresholdAndFishSoundFlags() throws Exception {
        start(true, "Range", "0", "mFishAlarmMute", "false", "gFishAlarmMute", "false");   // true = alarm on
        // Asks the fragment directly for fish sounds of types 1 to 5. With mFishAlarmMute and
        // gFishAlarmMute false, only fishs and fishb play.
        for (int type = 1; type <= 5; type++)
            ((WorkActivity.PlaceholderFragment) work.getSupportFragmentManager().getFragments().get(0)).L_PlayFishSound(type);
        ShadowSoundPool fish = pool("FishFoundSoundPool"), depth = pool("DepthAlarmSoundPool");
        assertEquals("true false true false", fish.wasResourcePlayed(R.raw.fishs) + " " + fish.wasResourcePlayed(R.raw.fishm)
                + " " + fish.wasResourcePlayed(R.raw.fishb) + " " + fish.wasResourcePlayed(R.raw.fishg));
        v(R.id.pauseBtn).performClick();
        tick();   // the picture stays at its first frame: demo bottom 89 of 100, depth = 0.89 * RangeVal
        // Depth is 0.89 * RangeVal ft, and the alarm sounds when the depth is deeper than
        // (ShoalAlarm + 1) * 3 ft. 2/10: 8.9 is not deeper than 9, so it is silent. 2/11: 9.79 is
        // deeper than 9, so it sounds. 33 is Off, so 142.4 ft stays silent. 32/160: 142.4 is
        // deeper than 99, so it sounds.
        int[][] cases = {{2, 10, 0}, {2, 11, 1}, {33, 160, 0}, {32, 160, 1}};   // ShoalAlarm, RangeVal, sounds
        for (int[] c : cases) {
            s.ShoalAlarm = c[0];
            s.RangeVal = c[1];
            ShadowLooper.idleMainLooper();
            depth.clearPlayed();
            // Restarting the timer makes it use the new field values from its first tick. A sound
            // is waited for up to 3 s when expected, otherwise 300 ms.
            work.WaterAlarmTimerStop();
            work.WaterAlarmTimerStart();   // first tick after 1 ms
            assertEquals(c[0] + "/" + c[1], c[2] == 1, waitFor(c[2] == 1 ? 3000 : 300, () -> depth.wasResourcePlayed(R.raw.depthalarm)));
        }
    }

    @Test
    public void withoutBluetoothWorkClosesAtOnce() {
        for (String bg : new String[] {"b_bkBitmap", "l_bkBitmap", "g_bkBitmap", "w_bkBitmap"})
            org.robolectric.util.ReflectionHelpers.setStaticField(WorkActivity.class, bg, null);   // a new process
        // With no Bluetooth support, onCreate finishes the work screen and shows the
        // noBluetoothDevice toast. That is why only create() is run.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.WorkButton).performClick();
        screen = Robolectric.buildActivity(WorkActivity.class, shadowOf(main).getNextStartedActivity()).create();
        work = screen.get();
        assertTrue(work.isFinishing() && ShadowToast.showedToast(work.getString(R.string.noBluetoothDevice)));
        screen.destroy();   // as the system ends a screen finished in onCreate
    }

    @Test
    public void recreatedScreenKeepsItsMenuAndConfigChanges() {
        start(true);
        // Recreate builds a new instance, so views() is called before the dialog is used. Data
        // mode still hides the menu slider there.
        work = screen.recreate().get();   // e.g. after the process was reclaimed
        views();
        v(R.id.setBtn).performClick();
        dlg(R.id.dataimageview_dlg).performClick();
        assertEquals(View.GONE, v(R.id.menuslider).getVisibility());
        android.content.res.Configuration portrait = new android.content.res.Configuration(work.getResources().getConfiguration());
        portrait.orientation = android.content.res.Configuration.ORIENTATION_PORTRAIT;
        screen.configurationChange(portrait);   // handled by the screen itself (configChanges)
        assertSame(work, screen.get());
    }

    @Test
    public void declinedBluetoothClosesTheScreenAndStopsItsAlarm() throws Exception {
        // With the permission held and the adapter off, starting the screen asks to enable
        // Bluetooth with request code 2.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.BLUETOOTH_CONNECT);
        bluetoothOn = false;
        start(true, "ShoalAlarm", "0");   // alarm deeper than 3 ft; the demo bottom is 8.9 ft
        ShadowActivity.IntentForResult ask = shadowOf(work).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE + " 2", ask.intent.getAction() + " " + ask.requestCode);
        tick();
        // Declining the request finishes the screen. After pause, stop and destroy, no depth alarm
        // plays within 3.5 s, although the demo bottom is below the threshold.
        shadowOf(work).receiveResult(ask.intent, android.app.Activity.RESULT_CANCELED, null);
        assertTrue(work.isFinishing());
        screen.pause().stop().destroy();
        ShadowSoundPool depth = pool("DepthAlarmSoundPool");
        ShadowLooper.idleMainLooper();
        depth.clearPlayed();
        assertFalse(waitFor(3500, () -> depth.wasResourcePlayed(R.raw.depthalarm)));
    }
}
