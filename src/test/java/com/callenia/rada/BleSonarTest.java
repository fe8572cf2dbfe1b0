/*
 * Plays a Bluetooth LE sonar against the work screen through Robolectric's shadow GATT.
 * openWorkConnected stores a chosen LE device and its settings in the default preferences, binds a
 * real BluetoothLeService, and gives the device a GATT service with a notify and a write
 * characteristic. It then opens Work from the launcher and waits until the connection toast
 * appears. Tests push notifications with notifyAndDraw, read the texts through shown, and read the
 * app's answer as the GATT's latest written bytes; markWrites replaces that record so a missing
 * answer shows. leaveWithBack runs after each test, and hexRules checks HexUtil on its own.
 */
package com.callenia.rada;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.*;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.Arrays;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Live sonar over Bluetooth LE, played by the shadow GATT. */
@RunWith(RobolectricTestRunner.class)
public class BleSonarTest {
    static final String ADDR = "11:22:33:44:55:66";
    static final byte[] MARK = {0x7E};
    /**
     * Worked checksum: 'S' 83 + 'F' 70 + 1 + 3 + 5 + 3 + 3 = 168, which is 0xA8, using Sensitivity
     * 5, ydd 1 plus jyd 2, and Noise 3 as stored in openWorkConnected.
     */
    static final byte[] ANSWER = {'S', 'F', 0, 0, 1, 3, 5, 3, 3, (byte) 0xA8, 0, 0}; // 5, 1+2, 3, sum
    Application app = RuntimeEnvironment.getApplication();
    WorkActivity work;
    BluetoothGatt gatt;
    BluetoothGattCharacteristic notifyCh, writeCh;

    /** A device of type 2 chosen in the search, settings as the editors store them, Work opened. */
    private void openWorkConnected() {
        // commit writes synchronously, so the values are in place before any activity opens; type
        // 2 matches the deviceBleType asserted below, and Units 0 gives feet.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("device", ADDR)
                .putString("name", "SonarLE").putInt("type", 2).putInt("Units", 0)
                .putInt("Sensitivity", 5).putInt("ydd", 1).putInt("jyd", 2).putInt("Noise", 3).commit();
        BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        Intent bind = new Intent(app, BluetoothLeService.class);
        // Binding the service from the app returns the binder of a real BluetoothLeService created
        // here, so the app's connect code runs against it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLeService.class),
                Robolectric.buildService(BluetoothLeService.class, bind).create().get().onBind(bind));
        BluetoothGattService svc = new BluetoothGattService(UUID.fromString(SampleGattAttributes.UUID_SERVICE),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        notifyCh = new BluetoothGattCharacteristic(UUID.fromString(SampleGattAttributes.UUID_NOTIFY),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        // This is the standard client characteristic configuration descriptor, which notifications
        // need in order to be switched on.
        notifyCh.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                BluetoothGattDescriptor.PERMISSION_WRITE));
        writeCh = new BluetoothGattCharacteristic(UUID.fromString(SampleGattAttributes.UUID_WRITE),
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        svc.addCharacteristic(notifyCh);
        svc.addCharacteristic(writeCh);
        BluetoothDevice dev = adapter.getRemoteDevice(ADDR);
        // Each GATT the device opens is given the service, so service discovery finds both
        // characteristics.
        shadowOf(dev).setGattConnectionInterceptor(g -> shadowOf(g).addDiscoverableService(svc));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.WorkButton).performClick();
        work = Robolectric.buildActivity(WorkActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // the auto-connect tick binds the service, which connects
        waitFor(() -> !shadowOf(dev).getBluetoothGatts().isEmpty());
        gatt = shadowOf(dev).getBluetoothGatts().get(0);
        // notifyConnection reports the link as up through the GATT callback; idling then delivers
        // the resulting broadcast so the toast shows.
        shadowOf(gatt).notifyConnection(ADDR);
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.connectok), ShadowToast.getTextOfLatestToast());
        // The device is stored with bletype 2, and only one row exists after the first connect.
        assertEquals(2, WorkActivity.deviceBleType(ADDR));
        assertEquals(1, WorkActivity.getTableRowCount());
    }

    private void waitFor(BooleanSupplier done) {
        // Runs up to 200 rounds of 50 ms, about ten seconds, idling the main looper each round so
        // posted ticks and broadcasts run.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try { Thread.sleep(50); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        // The condition is checked once more after the loop, so a timeout fails with a message.
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The device notifies a value; the main looper delivers DATA_AVAILABLE and the sonar view draws. */
    private void notifyAndDraw(byte[] value) {
        // Calls the app's GATT callback directly, as if the device had notified this value on
        // notifyCh.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notifyCh, value);
        ShadowLooper.idleMainLooper();
        ((ViewGroup) work.findViewById(R.id.myview)).getChildAt(0).draw(new Canvas(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)));
    }

    private String shown() {
        // Joins the depth and temperature texts with one space, for example "12.3ft 68.5°F".
        return ((TextView) work.findViewById(R.id.depthTextView_s)).getText() + " "
                + ((TextView) work.findViewById(R.id.tempTextView_s)).getText();
    }

    /** Resets the record of the last write so the next answer is seen as new. */
    private void markWrites() {
        // A throwaway characteristic in a throwaway service carries MARK, so after the incoming
        // write the latest written bytes equal MARK until the app writes again.
        BluetoothGattCharacteristic m = new BluetoothGattCharacteristic(UUID.randomUUID(),
                BluetoothGattCharacteristic.PROPERTY_WRITE, 0);
        new BluetoothGattService(UUID.randomUUID(), 0).addCharacteristic(m);
        m.setValue(MARK);
        shadowOf(gatt).writeIncomingCharacteristic(m);
    }

    static byte[] frame(char f, int depthFt, int depthCent, int tempF, int tempCent) {
        byte[] b = new byte[20];
        // Byte 1 is the frame letter, so any letter other than 'F' builds a frame the app must
        // drop; depth and temperature go in as whole and hundredths, for example 12 and 34 for
        // 12.34 ft.
        b[0] = 'S'; b[1] = (byte) f; b[3] = 13;
        b[4] = (byte) depthFt; b[5] = (byte) depthCent; b[11] = 0x30; b[12] = (byte) tempF; b[13] = (byte) tempCent;
        return b;
    }

    @After
    public void leaveWithBack() {   // resets the static status and reader, stops the timers
        // Back goes through WorkActivity.onKeyDown as it does in the app; the null check skips
        // tests that never opened Work, such as hexRules.
        if (work != null) work.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void liveSonarOverBleShowsFramesAndAnswersEach() {
        openWorkConnected();
        // With Units 0, 12.34 ft and 68.50 °F show with one decimal as 12.3ft and 68.5°F.
        notifyAndDraw(frame('F', 12, 34, 68, 50));
        assertEquals("12.3ft 68.5°F", shown());
        assertArrayEquals(ANSWER, shadowOf(gatt).getLatestWrittenBytes());
        markWrites();
        // 59.04 °F shows as 59.0°F; the second ANSWER can only come from this frame, because
        // markWrites replaced the first.
        notifyAndDraw(frame('F', 25, 71, 59, 4));
        assertEquals("25.7ft 59.0°F", shown());
        assertArrayEquals(ANSWER, shadowOf(gatt).getLatestWrittenBytes());
    }

    @Test
    public void hexRules() {
        byte[] all = {0x00, 0x1F, 0x53, 0x7F, (byte) 0x80, (byte) 0xA8, (byte) 0xFF};
        // Output is upper-case hex, two digits per byte, including bytes above 0x7F that are
        // negative in Java.
        assertEquals("001F537F80A8FF", HexUtil.bytesToHexString(all));
        assertArrayEquals(all, HexUtil.hexStringToBytes(HexUtil.bytesToHexString(all)));
        assertArrayEquals(all, HexUtil.hexStringToBytes("001f537f80a8ff"));
        // Null and empty input both give an empty string or array; a single digit gives no bytes,
        // and an odd trailing digit is dropped, so "53464" decodes to two bytes.
        assertEquals("", HexUtil.bytesToHexString(null));
        assertEquals("", HexUtil.bytesToHexString(new byte[0]));
        assertEquals(0, HexUtil.hexStringToBytes(null).length);
        assertEquals(0, HexUtil.hexStringToBytes("").length);
        assertEquals(0, HexUtil.hexStringToBytes("5").length);
        assertArrayEquals(new byte[] {0x53, 0x46}, HexUtil.hexStringToBytes("53464"));
    }

    @Test
    public void broadcastPathIgnoresNonFramesReconnectsAndStaysInApp() {
        openWorkConnected();
        notifyAndDraw(frame('F', 12, 34, 68, 50));
        markWrites();
        // Lengths 19 and 21 and a 'G' second byte are all rejected: the shown text stays that of
        // the first frame, and no answer replaces MARK.
        notifyAndDraw(Arrays.copyOf(frame('F', 40, 0, 40, 0), 19));   // too short
        notifyAndDraw(Arrays.copyOf(frame('F', 40, 0, 40, 0), 21));   // too long
        notifyAndDraw(frame('G', 40, 0, 40, 0));                      // not SF
        assertEquals("12.3ft 68.5°F", shown());
        assertArrayEquals(MARK, shadowOf(gatt).getLatestWrittenBytes());

        // the link drops: status 3, so a later tick connects the same GATT again (status 2: the picture moves)
        shadowOf(gatt).notifyDisconnection(ADDR);
        ShadowLooper.idleMainLooper();
        assertFalse(shadowOf(gatt).isConnected());
        // The same GATT object must come back connected, not a new one, and no second device row
        // may be stored.
        waitFor(() -> shadowOf(gatt).isConnected());
        ShadowLooper.idleMainLooper();
        assertEquals(1, WorkActivity.getTableRowCount());   // stored once
        notifyAndDraw(frame('F', 25, 71, 59, 4));
        assertEquals("25.7ft 59.0°F", shown());
        assertArrayEquals(ANSWER, shadowOf(gatt).getLatestWrittenBytes());

        // only this app hears the GATT broadcasts
        int found = 0, sent = 0;
        // Counts receivers for DATA_AVAILABLE registered with RECEIVER_NOT_EXPORTED; exactly one
        // must exist.
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers())
            if (w.intentFilter.hasAction(BluetoothLeService.ACTION_DATA_AVAILABLE)
                    && (w.flags & Context.RECEIVER_NOT_EXPORTED) != 0) found++;
        assertEquals(1, found);
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            // Every broadcast with the service's action prefix must be addressed to this package,
            // and at least one must have been sent.
            if (i.getAction() != null && i.getAction().startsWith("com.example.bluetooth.le.")) {
                assertEquals(app.getPackageName(), i.getPackage());
                sent++;
            }
        }
        assertTrue(sent > 0);
    }
}
