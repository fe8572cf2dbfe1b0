/*
 * Exercises the settings screens through Robolectric. The hub, SetActivity2, shows one label per
 * setting and opens each row's editor with request code 3. An editor writes its value into the
 * ActivityList singleton as soon as the user acts, into default shared preferences on back, and
 * the hub relabels once it gets the result. open() keeps the started intent in pending, and back()
 * returns the editor's result to the hub with that same intent, so every back must follow its own
 * open. Further tests cover the one-page SetActivity with its restore dialog, labels that depend
 * on units, the fish alarm label, and loading a saved value on the next launch.
 */
package com.callenia.rada;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.*;
import android.widget.*;
import com.callenia.app.ActivityList;
import java.util.*;
import java.util.function.Consumer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

/** The settings hub, its editors, the one-page SetActivity, persistence. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Prefixes of the hub's label ids; labels() looks up "<prefix>Text2" by name. This order fixes
     * the order of DEFAULTS and of every expected label array.
     */
    private static final String[] ROWS = {"sen", "speed", "sAlarm", "fAlarm", "range", "mode", "jyd", "ydd", "view",
            "units", "bk", "zx"};
    /**
     * The labels shown with no saved settings, in ROWS order; recovery brings the hub back to
     * exactly these.
     */
    private static final String[] DEFAULTS = {"50%", "100%", "Off", "Small Medium Large Shoal", "Auto",
            "Standard", "Off", "Off", "Fish", "Meters", "Green", "Off"};
    private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
    /**
     * The same singleton the activities read and write, so tests set and inspect its fields
     * directly.
     */
    private final ActivityList al = ActivityList.getInstance();
    /**
     * Intent of the editor opened last; back() needs it so that receiveResult matches the hub's
     * request.
     */
    private Intent pending;

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Launcher, Settings button, the hub built from the intent it started. */
    private static SetActivity2 hub() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.SetButton).performClick();
        Intent it = shadowOf(main).getNextStartedActivity();
        assertEquals(SetActivity2.class.getName(), it.getComponent().getClassName());
        return Robolectric.buildActivity(SetActivity2.class, it).setup().get();
    }

    /**
     * Taps the row, checks which activity the hub started for result, and builds that editor from
     * the very intent it was given.
     */
    private <T extends Activity> T open(Activity hub, int row, Class<T> editor) {
        tap(hub, row);
        IntentForResult r = shadowOf(hub).getNextStartedActivityForResult();
        assertEquals(editor.getName(), r.intent.getComponent().getClassName());
        pending = r.intent;
        return Robolectric.buildActivity(editor, pending).setup().get();
    }

    /** Back key on the editor, then its result handed to the hub as Android would. */
    private void back(Activity hub, Activity editor) {
        // The editor must consume the back key and finish. Its result code and data, whatever they
        // are, go to the hub, as the system would deliver them.
        assertTrue(editor.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
        assertTrue(editor.isFinishing());
        shadowOf(hub).receiveResult(pending, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    /**
     * Resolves a view id from its resource name, for ids assembled from strings such as
     * "image_range" plus a number.
     */
    private static int id(Activity a, String name) { return a.getResources().getIdentifier(name, "id", a.getPackageName()); }
    private static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }
    private static void tap(Activity a, int id) { assertTrue(a.findViewById(id).performClick()); }
    private static void slide(Activity a, int id, int pos) { ((SeekBar) a.findViewById(id)).setProgress(pos); }
    /**
     * An image counts as chosen when its drawable was created from R.drawable.selected.
     */
    private static boolean marked(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId() == R.drawable.selected;
    }
    private static String[] labels(Activity hub) {
        String[] s = new String[ROWS.length];
        for (int i = 0; i < s.length; i++) s[i] = text(hub, id(hub, ROWS[i] + "Text2"));
        return s;
    }

    /**
     * Saved values map to labels as follows. Sensitivity shows value plus one percent, so 9 gives
     * "10%". Refresh speed shows (value + 1) * 10 percent, so 2 gives "30%". With Units 0 (feet),
     * ShoalAlarm 4 shows (4 + 1) * 3 = "15FT", and Range index 4 shows "120FT".
     */
    @Test
    public void hubShowsLoadedValuesAndEveryRowOpensItsEditorWithCode3() {
        prefs().edit().putInt("Sensitivity", 9).putInt("RefreshSpeed", 2).putInt("ShoalAlarm", 4).putInt("Units", 0)
                .putBoolean("sFishAlarmMute", false).putBoolean("gFishAlarmMute", false).putInt("Range", 4)
                .putInt("Mode", 1).putInt("jyd", 2).putInt("ydd", 1).putBoolean("Snoar", true)
                .putInt("bkimage", 1).putInt("Noise", 3).commit();
        SetActivity2 hub = hub();
        assertArrayEquals(new String[] {"10%", "30%", "15FT", "Medium Large", "120FT", "Data", "On", "On", "Sonar",
                "Feet", "Blue", "Strong"}, labels(hub));
        // each view of each row (the layout's horizontal rows, in order) opens the row's editor with code 3
        ViewGroup list = (ViewGroup) ((ViewGroup) hub.findViewById(R.id.scrollView1)).getChildAt(0);
        List<String> opened = new ArrayList<>();
        for (int r = 0; r < list.getChildCount(); r++) {
            if (!(list.getChildAt(r) instanceof ViewGroup)) continue;
            ViewGroup row = (ViewGroup) list.getChildAt(r);
            for (int v = 0; v < row.getChildCount(); v++) {
                assertTrue(row.getChildAt(v).performClick());
                IntentForResult it = shadowOf(hub).getNextStartedActivityForResult();
                assertEquals(3, it.requestCode);
                String cls = it.intent.getComponent().getShortClassName();
                if (v == 0) opened.add(cls); else assertEquals(opened.get(opened.size() - 1), cls);
            }
        }
        assertEquals(Arrays.asList(".SensiActivity", ".SpeedActivity", ".sAlarmActivity", ".fAlarmActivity",
                ".RangeActivity", ".ModeActivity", ".JYDActivity", ".YDDActivity", ".ViewActivity", ".UnitsActivity",
                ".screenBKActivity", ".zxFilterActivity", ".RecoveryActivity"), opened);

        TextView licence = hub.findViewById(R.id.tv_set_btn_view_license);
        ClickableSpan[] link = ((Spanned) licence.getText()).getSpans(0, licence.length(), ClickableSpan.class);
        // The licence text carries a ClickableSpan; calling onClick on the first one directly must
        // start UserAgreementActivity.
        link[0].onClick(licence);
        assertEquals(UserAgreementActivity.class.getName(),
                shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    /** Editor opened from its row; the user's change is in ActivityList at once, in prefs after back, on the hub. */
    private void edit(SetActivity2 hub, int row, Class<? extends Activity> cls, Consumer<Activity> user,
            String key, Object value, int label, String shown) throws Exception {
        Activity editor = open(hub, row, cls);
        user.accept(editor);
        // The Sonar field is stored under its old key, "Snoar".
        assertEquals(key, value, ActivityList.class.getField(key.equals("Snoar") ? "Sonar" : key).get(al));
        back(hub, editor);
        assertEquals(key, value, prefs().getAll().get(key));
        assertEquals(key, shown, text(hub, label));
    }

    @Test
    public void eachEditorWritesAtOnceSavesOnBackAndTheHubShowsItOnReturn() throws Exception {
        // Starts from empty preferences, so the hub shows DEFAULTS. Units stay at their default
        // (metres) until the units editor runs near the end.
        SetActivity2 hub = hub();
        assertArrayEquals(DEFAULTS, labels(hub));
        edit(hub, R.id.sensiNext, SensiActivity.class, a -> {
            // Progress 19 reads "20%" in the editor straight away, before any save.
            slide(a, R.id.bar_sensi, 19);
            assertEquals("20%", text(a, R.id.text_sensi));
        }, "Sensitivity", 19, R.id.senText2, "20%");
        edit(hub, R.id.speedNext, SpeedActivity.class, a -> slide(a, R.id.bar_speed, 4), "RefreshSpeed", 4, R.id.speedText2, "50%");
        // Progress 4 in metres is shown as 4 + 1 = "5m"; after the switch to feet below it reads
        // (4 + 1) * 3 = "15FT".
        edit(hub, R.id.sAlarmNext, sAlarmActivity.class, a -> slide(a, R.id.bar_salarm, 4),
                "ShoalAlarm", 4, R.id.sAlarmText2, "5m");
        // Tapping the medium entry stores false under mFishAlarmMute and drops "Medium" from the
        // label.
        edit(hub, R.id.fAlarmNext, fAlarmActivity.class, a -> tap(a, R.id.text_mfalarm),
                "mFishAlarmMute", false, R.id.fAlarmText2, "Small Large Shoal");
        // The fourth image is index 3, shown as "18M" in metres and "60FT" in feet. It also saves
        // RangeVal 60, checked on the next line.
        edit(hub, R.id.rangeNext, RangeActivity.class, a -> tap(a, R.id.image_range4), "Range", 3, R.id.rangeText2, "18M");
        assertEquals(60, prefs().getInt("RangeVal", -1));
        edit(hub, R.id.modeNext, ModeActivity.class, a -> tap(a, R.id.image_data), "Mode", 1, R.id.modeText2, "Data");
        edit(hub, R.id.jydNext, JYDActivity.class, a -> tap(a, R.id.image_on), "jyd", 2, R.id.jydText2, "On");
        edit(hub, R.id.yddNext, YDDActivity.class, a -> tap(a, R.id.text_open), "ydd", 1, R.id.yddText2, "On");
        edit(hub, R.id.viewNext, ViewActivity.class, a -> tap(a, R.id.image_sonar), "Snoar", true, R.id.viewText2, "Sonar");
        // Units 0 is feet; the final label array shows that the shoal and range labels were
        // redrawn with it.
        edit(hub, R.id.unitsNext, UnitsActivity.class, a -> tap(a, R.id.text_ft), "Units", 0, R.id.unitsText2, "Feet");
        edit(hub, R.id.bkNext, screenBKActivity.class, a -> tap(a, R.id.text_black), "bkimage", 0, R.id.bkText2, "Black");
        edit(hub, R.id.zxFilterNext, zxFilterActivity.class, a -> tap(a, R.id.image_low), "Noise", 1, R.id.zxText2, "Low");
        // each change survived the LoadConfig of every later editor; Units also redrew shoal and range
        assertArrayEquals(new String[] {"20%", "50%", "15FT", "Small Large Shoal", "60FT", "Data", "On", "On",
                "Sonar", "Feet", "Black", "Low"}, labels(hub));

        // Confirming with the OK image in the recovery dialog closes the dialog. After back, Units
        // is 1 (metres) again and every label equals DEFAULTS.
        RecoveryActivity rec = open(hub, R.id.recoveryNext, RecoveryActivity.class);
        tap(rec, R.id.image_recovery);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.okimageView).performClick();
        assertFalse(dialog.isShowing());
        back(hub, rec);
        assertEquals(1, prefs().getInt("Units", -1));
        assertArrayEquals(DEFAULTS, labels(hub));
    }

    /**
     * Feet, shoal progress 9 and range 4 give "30FT" from (9 + 1) * 3, "60FT" and RangeVal 60.
     * Restore brings back "Off", metres ("18M"), the seventh range marked and RangeVal 10. On back
     * it saves Units 1 and ShoalAlarm 33, the value that reads "Off".
     */
    @Test
    public void setActivityChangesAndItsRestoreDialog() {
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        tap(set, R.id.ftimageview);
        slide(set, R.id.salarmseekbar, 9);
        tap(set, R.id.range4imageview);
        assertEquals("30FT", text(set, R.id.shoalalarmshow));
        assertEquals("60FT", text(set, R.id.range4TextView));
        assertEquals(60, al.RangeVal);

        tap(set, R.id.regainimageview);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.okimageView).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Off", text(set, R.id.shoalalarmshow));
        assertEquals("18M", text(set, R.id.range4TextView));
        assertTrue(marked(set, R.id.range7imageview));
        assertEquals(10, al.RangeVal);

        assertTrue(set.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
        assertTrue(set.isFinishing());
        assertEquals(1, prefs().getInt("Units", -1));
        assertEquals(33, prefs().getInt("ShoalAlarm", -1));
    }

    @Test
    public void aSettingSavedInAnEditorIsLoadedByTheNextLaunch() {
        SetActivity2 hub = hub();
        UnitsActivity units = open(hub, R.id.unitsNext, UnitsActivity.class);
        // Feet (0) is saved through the editor and back, so preferences hold it before the next
        // launch.
        tap(units, R.id.text_ft);
        back(hub, units);
        al.Units = 1; // a new process starts from the field default
        // Building the launcher loads saved preferences into ActivityList, which replaces the 1
        // set above with the saved 0.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(0, al.Units);
        assertEquals("Feet", text(hub(), R.id.unitsText2));
    }

    @Test
    public void shoalAndRangeLabelsFollowUnitsAndRangeIndexSetsRangeVal() {
        // Shoal progress 0, 32 and 33 read (v + 1) * 3 ft in feet (3FT, 99FT) and v + 1 in metres
        // (1m, 33m); 33 is "Off". Range index 6 is Auto, and its RangeVal is 10.
        String[][] shoal = {{"3FT", "99FT", "Off"}, {"1m", "33m", "Off"}};
        int[] vals = {10, 20, 30, 60, 120, 160, 10};
        String[][] range = {{"10FT", "20FT", "30FT", "60FT", "120FT", "160FT", "Auto"},
                {"3M", "6M", "9M", "18M", "36M", "48M", "Auto"}};
        for (int units = 0; units < 2; units++) {
            prefs().edit().putInt("Units", units).commit();
            SetActivity2 hub = hub();
            sAlarmActivity s = open(hub, R.id.sAlarmNext, sAlarmActivity.class);
            for (int i = 0; i < 3; i++) {
                slide(s, R.id.bar_salarm, new int[] {0, 32, 33}[i]);
                assertEquals(shoal[units][i], text(s, R.id.text_salarm));
                // Calling onActivityResult directly with code 3 makes the hub relabel while the
                // same editor stays open, so each step's label can be checked without reopening.
                hub.onActivityResult(3, Activity.RESULT_CANCELED, null);
                assertEquals(shoal[units][i], text(hub, R.id.sAlarmText2));
            }
            RangeActivity r = open(hub, R.id.rangeNext, RangeActivity.class);
            for (int i = 0; i < 7; i++) {
                int img = id(r, "image_range" + (i + 1)), txt = id(r, "text_range" + (i + 1));
                tap(r, units == 0 ? img : txt); // the image and its label select the same index
                assertEquals(i, al.Range);
                assertEquals(vals[i], al.RangeVal);
                assertTrue(marked(r, img));
                // Index 6 (Auto) is not compared in the editor; only the hub label is checked for
                // it.
                if (i < 6) assertEquals(range[units][i], text(r, txt));
                hub.onActivityResult(3, Activity.RESULT_CANCELED, null);
                assertEquals(range[units][i], text(hub, R.id.rangeText2));
            }
        }
    }

    @Test
    public void fishAlarmLabelJoinsTheChosenSizesInOrder() {
        SetActivity2 hub = hub();
        fAlarmActivity f = open(hub, R.id.fAlarmNext, fAlarmActivity.class);
        // Each tap toggles one alarm size. The hub label lists the sizes still on in the fixed
        // order Small, Medium, Large, Shoal, and is empty when none is on (the fourth step).
        int[] taps = {R.id.text_sfalarm, R.id.image_mfalarm, R.id.text_gfalarm, R.id.image_bfalarm,
                R.id.image_gfalarm, R.id.image_sfalarm};
        String[] shown = {"Medium Large Shoal", "Large Shoal", "Large", "", "Shoal", "Small Shoal"};
        for (int i = 0; i < taps.length; i++) {
            tap(f, taps[i]);
            hub.onActivityResult(3, Activity.RESULT_CANCELED, null);
            assertEquals(shown[i], text(hub, R.id.fAlarmText2));
        }
        assertTrue(marked(f, R.id.image_sfalarm));
        assertFalse(marked(f, R.id.image_bfalarm));
        back(hub, f);
        // The false stored for bFishAlarmMute matches the label "Small Shoal", which leaves Large
        // out.
        assertFalse(prefs().getBoolean("bFishAlarmMute", true));
        assertEquals("Small Shoal", text(hub, R.id.fAlarmText2));
    }
}
