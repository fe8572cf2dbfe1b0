/*
 * Drives the app from the launcher into the work screen, opens the device search from the menu,
 * and checks both what the search screen lists and what ends up in default shared preferences
 * under "device", "name" and "type". setUp grants the Bluetooth and location permissions and
 * enables the shadow adapter before any screen is built. device() sets up fake remote devices.
 * tapSearch returns the exact intent that started the search, and that intent is reused twice: to
 * build SearchActivity and to hand its result back to the work screen through receiveResult. Each
 * scenario ends by sending the back key to the work screen.
 */
package com.callenia.rada;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import java.util.Collections;
import java.util.HashSet;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Device search from the work screen's menu; the picked device is stored for auto-connect. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private Application app;
    private BluetoothAdapter adapter;

    /**
     * Runs before every test, so each scenario starts with the permissions held and the adapter
     * on; bonded devices are set per test.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
    }

    /**
     * Name, type and bond state are set on the device's shadow. The search rows below are built
     * from name and address, e.g. "Sonar-C", a newline, then the address.
     */
    private BluetoothDevice device(String addr, String name, int type, int bond) {
        BluetoothDevice d = adapter.getRemoteDevice(addr);
        shadowOf(d).setName(name);
        shadowOf(d).setType(type);
        shadowOf(d).setBondState(bond);
        return d;
    }

    /** Launcher → Work (or Demo) → work screen. */
    private WorkActivity openWork(boolean demo) {
        // The work screen is built from the intent the launcher button actually started, so
        // whatever the launcher puts in it (demo or live) reaches WorkActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(demo ? R.id.DemoButton : R.id.WorkButton).performClick();
        Intent it = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(WorkActivity.class, it).setup().get();
    }

    /** Slider button, then the menu's search button; returns the intent started for result 1, or null. */
    private Intent tapSearch(WorkActivity work) {
        // The slider must open the menu bar first, since the search button lives there; the
        // assertion guards that step.
        work.findViewById(R.id.sliderBtn).performClick();
        assertEquals(View.VISIBLE, work.findViewById(R.id.menubar).getVisibility());
        // Cleared so that a null from getNextStartedActivityForResult means the search tap itself
        // started nothing, which is the demo case.
        shadowOf(app).clearNextStartedActivities();
        work.findViewById(R.id.searchBtn).performClick();
        ShadowActivity.IntentForResult r = shadowOf(work).getNextStartedActivityForResult();
        if (r == null) return null;
        // The work screen is expected to start the search with request code 1; the same intent is
        // later matched by receiveResult.
        assertEquals(1, r.requestCode);
        assertEquals(SearchActivity.class.getName(), r.intent.getComponent().getClassName());
        return r.intent;
    }

    /**
     * A row's text is the string form of the adapter item, e.g. "Sonar-LE" plus a newline plus the
     * address.
     */
    private static String row(SearchActivity s, int listId, int pos) {
        ListView l = s.findViewById(listId);
        return String.valueOf(l.getAdapter().getItem(pos));
    }

    private static void pick(SearchActivity s, int listId, int pos) {
        ListView l = s.findViewById(listId);
        // performItemClick needs a row view, so getView builds one for that position before the
        // click reaches the list's listener.
        l.performItemClick(l.getAdapter().getView(pos, null, l), pos, pos);
    }

    /**
     * Sent to the whole application so that receivers registered by the search screen get it.
     * Idling the main looper delivers it before the next assertion. A null device leaves out
     * EXTRA_DEVICE, as with ACTION_DISCOVERY_FINISHED.
     */
    private void broadcast(String action, BluetoothDevice d) {
        Intent i = new Intent(action);
        if (d != null) i.putExtra(BluetoothDevice.EXTRA_DEVICE, d);
        app.sendBroadcast(i);
        ShadowLooper.idleMainLooper();
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    private static void back(WorkActivity work) {
        // Goes straight to onKeyDown with a key-down event; this is how both tests leave the work
        // screen.
        work.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Two searches on one work screen. The stored "type" follows the device type constant: 1 for
     * DEVICE_TYPE_CLASSIC and 2 for DEVICE_TYPE_LE.
     */
    @Test
    public void pickPairedClassicThenFoundLeDevice() {
        BluetoothDevice classic = device("00:11:22:33:44:01", "Sonar-C", BluetoothDevice.DEVICE_TYPE_CLASSIC,
                BluetoothDevice.BOND_BONDED);
        // Because the bonded set holds only this device, the paired list shows exactly one row.
        shadowOf(adapter).setBondedDevices(new HashSet<>(Collections.singleton(classic)));
        WorkActivity work = openWork(false);

        // 1: the paired classic device
        Intent searchIntent = tapSearch(work);
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class, searchIntent).setup().get();
        assertEquals(View.VISIBLE, s.findViewById(R.id.title_paired_devices).getVisibility());
        assertEquals("Sonar-C\n00:11:22:33:44:01", row(s, R.id.paired_devices, 0));
        pick(s, R.id.paired_devices, 0);
        // A pick finishes the search at once with RESULT_OK; the work screen writes preferences
        // only when it receives that result below.
        assertTrue(s.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        shadowOf(work).receiveResult(searchIntent, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        assertEquals("00:11:22:33:44:01", prefs().getString("device", ""));
        assertEquals("Sonar-C", prefs().getString("name", ""));
        assertEquals(1, prefs().getInt("type", 0));

        // 2: scan, a new LE device is announced, pick it
        BluetoothDevice le = device("00:11:22:33:44:02", "Sonar-LE", BluetoothDevice.DEVICE_TYPE_LE,
                BluetoothDevice.BOND_NONE);
        searchIntent = tapSearch(work);
        s = Robolectric.buildActivity(SearchActivity.class, searchIntent).setup().get();
        // The scan button starts discovery on the adapter and reveals the new-devices title before
        // any device is reported.
        s.findViewById(R.id.button_scan).performClick();
        assertTrue(adapter.isDiscovering());
        assertEquals(View.VISIBLE, s.findViewById(R.id.title_new_devices).getVisibility());
        broadcast(BluetoothDevice.ACTION_FOUND, le);
        broadcast(BluetoothDevice.ACTION_FOUND, classic); // paired: stays in the paired list only
        broadcast(BluetoothAdapter.ACTION_DISCOVERY_FINISHED, null);
        ListView found = s.findViewById(R.id.new_devices);
        // Two ACTION_FOUND broadcasts arrived but only one row exists, because the bonded device
        // is not repeated here.
        assertEquals(1, found.getAdapter().getCount());
        assertEquals("Sonar-LE\n00:11:22:33:44:02", row(s, R.id.new_devices, 0));
        pick(s, R.id.new_devices, 0);
        // Picking a found device ends the discovery that the scan started.
        assertFalse(adapter.isDiscovering());
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        shadowOf(work).receiveResult(searchIntent, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        assertEquals("00:11:22:33:44:02", prefs().getString("device", ""));
        assertEquals("Sonar-LE", prefs().getString("name", ""));
        assertEquals(2, prefs().getInt("type", 0));
        back(work);
    }

    @Test
    public void emptyListsBackWithoutPickAndDemo() {
        shadowOf(adapter).setBondedDevices(new HashSet<BluetoothDevice>());
        // Non-default values are saved first, so the checks after cancelling can show that nothing
        // was overwritten; commit writes synchronously before the screen loads.
        prefs().edit().putString("device", "00:11:22:33:44:09").putString("name", "Old").putInt("type", 3).commit();
        WorkActivity work = openWork(false);

        // Empty lists say so; the "none" rows pick nothing.
        Intent searchIntent = tapSearch(work);
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class, searchIntent).setup().get();
        assertEquals(app.getString(R.string.none_paired), row(s, R.id.paired_devices, 0));
        s.findViewById(R.id.button_scan).performClick();
        broadcast(BluetoothAdapter.ACTION_DISCOVERY_FINISHED, null);
        assertEquals(app.getString(R.string.none_found), row(s, R.id.new_devices, 0));
        // Both lists hold only their "none" rows; clicking them returns nothing, so the screen
        // stays open.
        pick(s, R.id.new_devices, 0);
        pick(s, R.id.paired_devices, 0);
        assertFalse(s.isFinishing());

        // Back without a pick: nothing returned, nothing changed.
        s.onBackPressed();
        assertTrue(s.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(s).getResultCode());
        assertNull(shadowOf(s).getResultIntent());
        shadowOf(work).receiveResult(searchIntent, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        assertEquals("00:11:22:33:44:09", prefs().getString("device", ""));
        assertEquals("Old", prefs().getString("name", ""));
        assertEquals(3, prefs().getInt("type", 0));
        back(work);

        // Demo: only the toast, no search screen.
        WorkActivity demo = openWork(true);
        assertNull(tapSearch(demo));
        assertEquals(app.getString(R.string.isdemoing), ShadowToast.getTextOfLatestToast());
        back(demo);
    }
}
