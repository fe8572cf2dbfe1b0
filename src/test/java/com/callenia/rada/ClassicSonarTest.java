/*
 * Plays a paired classic Bluetooth sonar against the work screen with Robolectric's shadow adapter
 * and socket. pairSonar runs before each test, bonds the device and stores it in the preferences
 * as if it had already been chosen; openWorkAndConnect opens Work from the launcher and waits for
 * the connected icon. Tests push raw bytes into the socket with feed, which waits for the app's
 * 12-byte settings answers. They then draw one frame and read the texts, colours and the
 * fragment's scroll counter. written accumulates everything the app sent, so byte counts are
 * totals for the whole test, and leaveWork closes Work with back after each test.
 */
package com.callenia.rada;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Live sonar over classic Bluetooth, played with Robolectric's shadow adapter and socket. */
@RunWith(RobolectricTestRunner.class)
public class ClassicSonarTest {
    static final String ADDR = "00:11:22:33:44:55";
    Application app;
    BluetoothDevice dev;
    WorkActivity work;

    @Before
    public void pairSonar() {
        app = RuntimeEnvironment.getApplication();
        // Both runtime permissions are granted so the app may list bonded devices and connect.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        dev = adapter.getRemoteDevice(ADDR);
        shadowOf(dev).setName("Sonar");
        shadowOf(dev).setType(BluetoothDevice.DEVICE_TYPE_CLASSIC);
        shadowOf(adapter).setBondedDevices(Collections.singleton(dev));
        // the device chosen earlier, stored as WorkActivity.onActivityResult (case 1) stores it
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("device", ADDR)
                .putString("name", "Sonar").putInt("type", dev.getType()).commit();
    }

    @After
    public void leaveWork() {
        // Idling after back lets the teardown work posted by onKeyDown run before the next test.
        if (work != null) work.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
    }

    /** Launcher, Work, and auto-connect until the connected icon shows. */
    void openWorkAndConnect() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.WorkButton).performClick();
        Intent it = shadowOf(main).getNextStartedActivity();
        work = Robolectric.buildActivity(WorkActivity.class, it).setup().get();
        await(() -> icon() == R.drawable.bluetooth, "connected icon");
    }

    int icon() {
        ImageView v = work.findViewById(R.id.bluetooth_top);
        // Reads the resource id the icon's drawable was created from, so icons are compared by id.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    static void await(BooleanSupplier ok, String what) throws Exception {
        // Uses a ten-second wall-clock deadline; each round sleeps 20 ms and then idles the main
        // looper, letting the app's reading thread and its posted UI updates both make progress.
        long end = System.currentTimeMillis() + 10000;
        while (!ok.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    BluetoothSocket socket() throws Exception {
        // The UUID can be random because every call returns the same shadow socket, so any UUID
        // reaches the socket the app uses.
        return dev.createRfcommSocketToServiceRecord(UUID.randomUUID()); // the one shadow socket
    }

    /** Sends bytes as the sonar would and waits until the app has written `replies` settings frames. */
    void feed(byte[] bytes, int replies) throws Exception {
        // Bytes written to the feeder arrive on the app's socket input stream.
        OutputStream out = shadowOf(socket()).getInputStreamFeeder();
        out.write(bytes);
        out.flush();
        // Each answer is 12 bytes, so n answers mean at least n*12 bytes; the count includes bytes
        // from earlier feeds.
        await(() -> written() >= replies * 12, replies + " settings frames");
    }

    final ByteArrayOutputStream written = new ByteArrayOutputStream();

    /** Drains what the app wrote to the socket; returns all bytes written so far. */
    int written() {
        try {
            InputStream sink = shadowOf(socket()).getOutputStreamSink();
            // Reads only what is available now, so the call does not block; with nothing available
            // the array is empty and nothing is added.
            byte[] b = new byte[sink.available()];
            written.write(b, 0, sink.read(b, 0, b.length));
            return written.size();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** 20-byte frame: depth and temperature in feet / degrees F as whole and hundredths. */
    static byte[] frame(int flags, int depth, int depth100, int temp, int temp100) {
        byte[] f = new byte[20];
        f[0] = 'S';
        f[1] = 'F';
        f[2] = (byte) flags;
        f[3] = 16;
        f[4] = (byte) depth;
        f[5] = (byte) depth100;
        f[12] = (byte) temp;
        f[13] = (byte) temp100;
        return f;
    }

    WorkActivity.PlaceholderFragment fragment() {
        // The fragment in R.id.container holds the picture state; its L_WaterdeepBmpTimes grows
        // each time the picture scrolls.
        return (WorkActivity.PlaceholderFragment) work.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Draws the sonar picture once, as the next screen frame would. */
    void draw() {
        ViewGroup box = work.findViewById(R.id.myview);
        box.getChildAt(0).draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
    }

    TextView text(int id) {
        return work.findViewById(id);
    }

    /** The depth and temperature texts on the work screen. */
    String shown() {
        return text(R.id.depthTextView_s).getText() + " " + text(R.id.tempTextView_s).getText();
    }

    @Test
    public void framesFromPairedSonarShowDepthAndTemperatureAndAreAnswered() throws Exception {
        // ydd 1 and jyd 2 are sent as their sum, 3, in the reply checked below.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("Sensitivity", 60)
                .putInt("ydd", 1).putInt("jyd", 2).putInt("Noise", 5).commit(); // Units: default 1, metres
        openWorkAndConnect();

        int scrolled = fragment().L_WaterdeepBmpTimes;
        feed(frame(0, 12, 34, 68, 50), 1);   // 12.34 ft, 68.5 F
        draw();
        // 12.34 ft × 0.3048 = 3.761 m, shown as 3.8m; (68.5 − 32) × 5/9 = 20.28 °C, shown as
        // 20.3°C.
        assertEquals("3.8m 20.3°C", shown());
        assertTrue("picture scrolls", fragment().L_WaterdeepBmpTimes > scrolled);
        feed(frame(0, 30, 0, 50, 0), 2);     // 30 ft, 50 F
        draw();
        // 30 ft is 9.144 m, shown as 9.1m; (50 − 32) × 5/9 gives exactly 10.0 °C.
        assertEquals("9.1m 10.0°C", shown());

        // each frame is answered: S F 0 0 1 3 Sensitivity ydd+jyd Noise checksum 0 0
        byte[] reply = {'S', 'F', 0, 0, 1, 3, 60, 3, 5, (byte) ('S' + 'F' + 1 + 3 + 60 + 3 + 5), 0, 0};
        // The expected bytes are the reply twice, back to back, one answer per frame, compared
        // with everything written.
        byte[] both = Arrays.copyOf(reply, 24);
        System.arraycopy(reply, 0, both, 12, 12);
        assertArrayEquals(both, written.toByteArray());

        // There is one device row after the first connect, with bletype 3.
        assertEquals(1, storedDevices(3));
    }

    /** Rows stored in xdxDevice for the sonar, checked to hold its name and the given bletype. */
    int storedDevices(int bletype) {
        // Opens the app's device.db read-only, so checking the rows cannot change them.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("device.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("select name, mac, bletype from xdxDevice", null)) {
            int rows = 0;
            while (c.moveToNext()) {
                assertEquals("Sonar", c.getString(0));
                assertEquals(ADDR, c.getString(1));
                assertEquals(bletype, c.getInt(2));
                rows++;
            }
            return rows;
        }
    }

    @Test
    public void framesOtherThanSfAreDroppedIslandStopsThePictureAndFeetAreShownUnconverted() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("Units", 0).commit();
        openWorkAndConnect();
        byte[] notSf = frame(0, 40, 0, 80, 0);
        notSf[1] = 'X';
        byte[] good = frame(0, 25, 46, 59, 90);
        // Both frames arrive in one 40-byte write with the bad one first, so the reader must skip
        // 20 bytes and still find the good frame.
        byte[] both = Arrays.copyOf(notSf, 40);
        System.arraycopy(good, 0, both, 20, 20);
        feed(both, 1);
        draw();
        // 12 bytes means a single answer for the two frames.
        assertEquals("only the SF frame is answered", 12, written());
        // With Units 0 there is no conversion: 25.46 ft rounds to 25.5ft and 59.90 °F shows as
        // 59.9°F.
        assertEquals("25.5ft 59.9°F", shown());

        // island flag (byte 2 bit 3): red readings, the picture stands still
        int scrolled = fragment().L_WaterdeepBmpTimes;
        // feed waits for the second answer in total, since the first came from the earlier feed.
        feed(frame(0x08, 3, 0, 61, 0), 2);
        draw();
        assertEquals(Color.RED, text(R.id.depthTextView_s).getCurrentTextColor());
        assertEquals(Color.RED, text(R.id.tempTextView_s).getCurrentTextColor());
        assertEquals(scrolled, fragment().L_WaterdeepBmpTimes);

        // no flag and depth 0.00: shown as 0.0, picture still stands
        feed(frame(0, 0, 0, 62, 0), 3);
        draw();
        assertEquals("0.0ft 62.0°F", shown());
        // Without the island flag, the texts go back to white.
        assertEquals(Color.WHITE, text(R.id.depthTextView_s).getCurrentTextColor());
        assertEquals(scrolled, fragment().L_WaterdeepBmpTimes);
    }

    @Test
    public void lostConnectionShowsNoBluetoothAndAutoConnectReconnects() throws Exception {
        openWorkAndConnect();
        feed(frame(0, 10, 0, 60, 0), 1);
        draw();
        String before = shown();
        OutputStream out = shadowOf(socket()).getInputStreamFeeder();
        // Writes only the first 12 of the 20 bytes; closing the feeder then ends the app's input
        // stream.
        out.write(frame(0, 20, 0, 70, 0), 0, 12);   // a short frame, then the link drops
        out.close();
        await(() -> icon() == R.drawable.bluetooth_none, "no-bluetooth icon");
        assertTrue(ShadowToast.showedToast(app.getString(R.string.noconnect)));
        draw();
        assertEquals("short frame not shown", before, shown());
        // The written total is still the first answer's 12 bytes.
        assertEquals("short frame not answered", 12, written());

        // the sonar is back (a new socket): the next auto-connect tick connects again
        ShadowBluetoothDevice.reset();
        // No connect call is made here; the app's own auto-connect ticks must bring the icon back.
        await(() -> icon() == R.drawable.bluetooth, "reconnected icon");
        // Reconnecting must not add a second device row.
        assertEquals("device stored once", 1, storedDevices(3));
    }
}
