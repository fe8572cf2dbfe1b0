/*
 * Shows the privacy policy as a full-screen PDF read from the app's assets, padded clear of the
 * system bars.
 */
package com.callenia.rada;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.github.barteksc.pdfviewer.PDFView;

public class UserPrivacyActivity extends AppCompatActivity {

    private PDFView mPDFView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_privacy);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.user_privacy_view), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // Masks out only the light-status-bar flag, so the other UI flags stay as they were and
        // the status bar icons are drawn light.
        getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        mPDFView = findViewById(R.id.ld_pdf_view_page2);
        // The asset file name is read from the user_privacy string resource; swiping scrolls pages
        // vertically with no spacing, and double-tap zoom is disabled.
        mPDFView.fromAsset(getString(R.string.user_privacy)).enableSwipe(true).enableDoubletap(false).swipeHorizontal(false).spacing(0).load();
    }
}
