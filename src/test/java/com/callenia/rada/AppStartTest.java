/*
 * Drives the app's entry points under Robolectric and checks where each one leads. The launcher
 * test resolves the single MAIN/LAUNCHER activity, clicks its three buttons and reads each started
 * intent. It then works the first-start privacy dialog: its two links open PDF screens, and its
 * agree button stores the choice so that a fresh launch shows no new dialog. A second test reaches
 * the same agreement screen from the settings link, and a third builds every activity the manifest
 * declares. The first two tests use tapLink and openPdfScreen in that order: tap a link, then open
 * the intent the tap started.
 */
package com.callenia.rada;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.callenia.app.ActivityList;
import com.github.barteksc.pdfviewer.PDFView;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** The launcher: buttons, permissions, first-start dialog, its links, agree. */
    @Test
    public void launcherButtonsPermissionsAndPrivacyDialog() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0);
        // Exactly one activity may answer the launcher intent, so a second LAUNCHER filter in the
        // manifest fails here.
        assertEquals(1, found.size());
        assertEquals(MainActivity.class.getName(), found.get(0).activityInfo.name);
        Activity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // The activity must request the permissions in the resource array, in the same order and
        // as one request.
        assertEquals(Arrays.asList(main.getResources().getStringArray(R.array.permissions)),
                Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions));

        main.findViewById(R.id.WorkButton).performClick();
        Intent work = shadowOf(main).getNextStartedActivity();
        assertEquals(WorkActivity.class.getName(), work.getComponent().getClassName());
        assertTrue(work.hasExtra("isDemo"));
        // With a default of true, a missing extra fails as well, so the live screen needs isDemo
        // set to false.
        assertFalse(work.getBooleanExtra("isDemo", true));
        main.findViewById(R.id.DemoButton).performClick();
        Intent demo = shadowOf(main).getNextStartedActivity();
        assertEquals(WorkActivity.class.getName(), demo.getComponent().getClassName());
        // With a default of false here, the demo button must set isDemo to true.
        assertTrue(demo.getBooleanExtra("isDemo", false));
        main.findViewById(R.id.SetButton).performClick();
        assertEquals(SetActivity2.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // With fresh preferences, the first launch shows the privacy dialog, and the latest dialog
        // is taken to be it.
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        TextView tips = privacy.findViewById(R.id.tv_privacy_tips);
        // Each link is tapped on the dialog's text, and the resulting intent is read from the main
        // activity's started intents.
        tapLink(tips, main.getString(R.string.privacy_tips_key1));
        openPdfScreen(UserAgreementActivity.class, shadowOf(main).getNextStartedActivity(),
                R.id.ld_agreement_pdf_view_page2, R.string.user_agreement);
        tapLink(tips, main.getString(R.string.privacy_tips_key2));
        openPdfScreen(UserPrivacyActivity.class, shadowOf(main).getNextStartedActivity(),
                R.id.ld_pdf_view_page2, R.string.user_privacy);

        // Agreeing must both close the dialog and write IsFirstStart as false to the default
        // preferences.
        privacy.findViewById(R.id.btn_dialog_privacy_agree).performClick();
        assertFalse(privacy.isShowing());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("IsFirstStart", true));
        ActivityList.getInstance().IsFirstStart = true; // a new launch must read it from the prefs
        // The new launch reads the preference as false, so it shows no dialog and the latest
        // dialog is still the one dismissed above.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertSame(privacy, ShadowDialog.getLatestDialog());
    }

    /** Settings, the licence link in SetActivity2, the user agreement screen. */
    @Test
    public void settingsLicenceLinkOpensUserAgreement() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.SetButton).performClick();
        // The settings screen is built from the intent the button started, so the test follows the
        // real navigation rather than starting SetActivity2 directly.
        Activity set = Robolectric.buildActivity(SetActivity2.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The licence link uses the same key text as the dialog's first link and must lead to the
        // same agreement screen and page view.
        tapLink(set.findViewById(R.id.tv_set_btn_view_license), set.getString(R.string.privacy_tips_key1));
        openPdfScreen(UserAgreementActivity.class, shadowOf(set).getNextStartedActivity(),
                R.id.ld_agreement_pdf_view_page2, R.string.user_agreement);
    }

    /** Every activity of the manifest opens; the work screen live and demo, left by back. */
    @Test
    public void everyManifestActivityOpens() throws Exception {
        // The default adapter is enabled before any screen is built, so every activity starts with
        // Bluetooth on.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        ActivityInfo[] all = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(pkg, PackageManager.GET_ACTIVITIES).activities;
        // A floor of 20 keeps a short or empty activity list from letting the loop pass without
        // testing anything.
        assertTrue(all.length >= 20);
        for (ActivityInfo info : all) {
            Class<? extends Activity> cls = Class.forName(info.name).asSubclass(Activity.class);
            Intent intent = new Intent().setClassName(pkg, info.name);
            // WorkActivity is opened twice, demo and live; each must stay open after its queued
            // work runs, then handle back by returning true and finishing.
            if (cls == WorkActivity.class) {
                for (boolean isDemo : new boolean[] {true, false}) {
                    WorkActivity w = Robolectric.buildActivity(WorkActivity.class,
                            new Intent(intent).putExtra("isDemo", isDemo)).setup().get();
                    // Idling runs the messages posted during setup, so an activity that finishes
                    // itself from a posted task is caught too.
                    ShadowLooper.idleMainLooper();
                    assertFalse(info.name, w.isFinishing());
                    assertTrue(w.onKeyDown(KeyEvent.KEYCODE_BACK,
                            new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
                    assertTrue(w.isFinishing());
                }
            } else {
                Activity a = Robolectric.buildActivity(cls, intent).setup().get();
                ShadowLooper.idleMainLooper();
                // The activity name is the assert message, so a failure names the screen.
                assertFalse(info.name, a.isFinishing());
            }
        }
    }

    /** Taps the ClickableSpan over the first occurrence of key in the TextView's text. */
    private static void tapLink(TextView view, String key) {
        // The text must be a Spanned; a plain string would throw ClassCastException here.
        Spanned text = (Spanned) view.getText();
        int at = text.toString().indexOf(key);
        assertTrue(key, at >= 0);
        ClickableSpan[] spans = text.getSpans(at, at + key.length(), ClickableSpan.class);
        // There must be exactly one span over the key, starting and ending on its bounds, so a
        // span covering more or less of the text fails.
        assertEquals(key, 1, spans.length);
        assertEquals(at, text.getSpanStart(spans[0]));
        assertEquals(at + key.length(), text.getSpanEnd(spans[0]));
        // The span's onClick is called directly in place of a touch, which is what a tap on it
        // would trigger.
        spans[0].onClick(view);
    }

    /**
     * Opens the screen from the started intent: AppCompat with its action bar and a PDFView, and the
     * asset named by the string is a PDF that the view takes (the library copies it to the cache
     * before its native renderer fails here).
     */
    private static void openPdfScreen(Class<? extends AppCompatActivity> cls, Intent started, int viewId,
            int assetName) throws Exception {
        assertEquals(cls.getName(), started.getComponent().getClassName());
        String name = RuntimeEnvironment.getApplication().getString(assetName);
        byte[] pdf;
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name)) {
            pdf = in.readAllBytes();
        }
        // The first four bytes must read "%PDF", the header every PDF file starts with.
        assertEquals("%PDF", new String(pdf, 0, 4, "US-ASCII"));
        File taken = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + "-pdfview.pdf");
        // Deleting any copy left by an earlier run makes the length poll below wait for this run's
        // copy.
        taken.delete();
        AppCompatActivity screen = Robolectric.buildActivity(cls, started).setup().get();
        // Polls up to 100 times, 50 ms apart (about five seconds), idling the main looper each
        // time, until the cached copy is at least as long as the asset.
        for (int i = 0; i < 100 && taken.length() < pdf.length; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
        assertFalse(screen.isFinishing());
        assertTrue(screen.getSupportActionBar().isShowing());
        assertTrue(screen.findViewById(viewId) instanceof PDFView);
        // The cached copy must equal the asset byte for byte.
        assertArrayEquals(pdf, Files.readAllBytes(taken.toPath()));
    }
}
