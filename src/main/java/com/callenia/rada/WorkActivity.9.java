package com.callenia.rada;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.callenia.app.ActivityList;
import java.util.ArrayList;

public class WorkActivity extends FragmentActivity {

    public static boolean isDemo = false;

    /**
     * Starts at -1 so no icon state counts as connected until a status arrives.
     */
    private static int mBluetoothStatus = -1;
    /**
     * Backgrounds chosen by ActivityList bkimage 0 to 3; shared by all instances and null until
     * loaded.
     */
    private static Bitmap b_bkBitmap = null;
    private static Bitmap l_bkBitmap = null;
    private static Bitmap g_bkBitmap = null;
    private static Bitmap w_bkBitmap = null;

    /**
     * Sonar bitmaps for fish types 3, 1, 4 and 2 in that order; any other type uses fSonar_s.
     */
    private static Bitmap fSonar_b =null;
    private static Bitmap fSonar_s =null;
    private static Bitmap fSonar_g =null;
    private static Bitmap fSonar_m =null;


    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {

        private float PhoneBottomDT = 0.9f;
        private float PhoneRDT = 0.9f;

        public ImageView battaryBtnTop;
        public ImageView bluetoothBtnTop;

        public boolean L_bIsRight = false;
        public boolean bExitStatue = false;

        int L_num_w;
        int L_num_h;
        int L_scrwidth;
        int L_scrheight;
        // 每一次移动像素点的个数
        int L_OneTimeMoveScreenWidth = 8;
        // 每一次要绘制的背景图的
        float L_OneTimeMoveBmpWidth;
        //自动模式的水深
        int L_AutoRangeData = 0;

        int ls_island = 0;
        int ls_islandtimes = 0;
        int ls_batval = 0;


        /**
         * Parallel lists: index i of each describes the same screen column and must be kept the
         * same length.
         */
        private ArrayList<Integer> L_fishid = new ArrayList<Integer>();
        private ArrayList<Integer> L_fishtype = new ArrayList<Integer>();
        private ArrayList<Integer> L_fishxpos = new ArrayList<Integer>();
        private ArrayList<Integer> L_fishy1pos = new ArrayList<Integer>();
        private ArrayList<Integer> L_fishy2pos = new ArrayList<Integer>();
        private ArrayList<Integer> L_drawfishtimes = new ArrayList<Integer>();
        private ArrayList<Integer> L_drawfishnum = new ArrayList<Integer>();

        /**
         * Second set for echoes scrolling off the left edge, filled and cleared independently of
         * the first.
         */
        private ArrayList<Integer> L_fishid2 = new ArrayList<Integer>();
        private ArrayList<Integer> L_fishy1pos2 = new ArrayList<Integer>();
        private ArrayList<Integer> L_fishy2pos2 = new ArrayList<Integer>();
        private ArrayList<Bitmap> L_fSonartype2 = new ArrayList<Bitmap>();
        private ArrayList<Integer> L_drawfishtimes2 = new ArrayList<Integer>();
        private ArrayList<Integer> L_drawfishnum2 = new ArrayList<Integer>();
        private ArrayList<Integer> L_wsxpos = new ArrayList<Integer>();
        private ArrayList<Integer> L_zxxpos = new ArrayList<Integer>();


        public class MyView extends View {

            public MyView(Context context) {
                super(context);
            }

            /**
             * Draws the remaining part of a sonar echo that is scrolling off the screen,
             * then clears the entry once it has been drawn the given number of times.
             **/
            private void L_SolveFishSonarDisappearIssue(int i, Canvas canvas, Paint p) {
                if (L_fishid2.get(i) > 0 && !isDemo) {
                    if (ActivityList.getInstance().Snoar) {
                    Rect rectF = new Rect();
                    Rect rectt = new Rect();
                    int ty = 0;
                    if (L_drawfishnum2.get(i) < L_drawfishtimes2.get(i)) {
                        // The source starts L_drawfishnum2 steps into the bitmap, so each frame
                        // shows less of the right-hand remainder, drawn from x = 0.
                        rectF.left = (int) (L_drawfishnum2.get(i) * L_OneTimeMoveBmpWidth);
                        rectF.top = 0;
                        rectF.right = L_fSonartype2.get(i).getWidth();
                        rectF.bottom = L_fSonartype2.get(i).getHeight();

                        rectt.left = 0;
                        ty = ChangeFishDepthToPhoneHigh(
                                L_fishid2.get(i),
                                GetFishTypeFromBitmap(L_fSonartype2.get(i)),
                                L_fishy1pos2.get(i),
                                L_fishy2pos2.get(i));
                        rectt.top = ty;
                        rectt.right = rectF.right - rectF.left;
                        rectt.bottom = rectt.top + L_fSonartype2.get(i).getHeight();

                        // Frame 0 only advances the counter; drawing starts from the second call.
                        if (L_drawfishnum2.get(i) > 0 && L_fSonartype2.get(i) != null)
                            canvas.drawBitmap(L_fSonartype2.get(i), rectF, rectt, p);
                        int x = L_drawfishnum2.get(i);
                        x++;
                        L_drawfishnum2.set(i, x);
                    } else {
                        // Zeroing the id frees this slot; a zero id makes later calls skip it.
                        L_fishid2.set(i, 0);
                        L_drawfishnum2.set(i, 0);
                    }
                    }
                }
            }

            /**
             * Draws the sonar echo of a fish: while it is entering from the right edge only
             * the visible part is drawn, afterwards the whole bitmap at the given x position.
             */
            private void L_DrawFishSonarPicture(int i, Canvas canvas, Paint p, int shihr) {
                if (L_fishid.get(i) > 0 && !isDemo) {
                    if (ActivityList.getInstance().Snoar) {//绘制声纳
                        int ty = ChangeFishDepthToPhoneHigh(
                                L_fishid.get(i),
                                L_fishtype.get(i),
                                L_fishy1pos.get(i),
                                L_fishy2pos.get(i));
                        // Stops one frame before L_drawfishtimes so the last frame falls through
                        // to the full draw at shihr.
                        if (L_drawfishnum.get(i) < L_drawfishtimes.get(i) - 1) {
                            Rect rectF = new Rect();
                            Rect rectt = new Rect();
                            rectF.left = 0;
                            rectF.top = 0;
                            rectF.right = (int) ((L_drawfishnum.get(i) + 1) * L_OneTimeMoveBmpWidth);

                            rectF.bottom = GetFishSonarBitmapType(L_fishtype.get(i)).getHeight();
                            // Entry column steps in from the right edge by
                            // L_OneTimeMoveScreenWidth per frame; with scrwidth 1080 and step 8,
                            // frame 0 starts at 1072 and frame 2 at 1056.
                            rectt.left = L_scrwidth - (L_drawfishnum.get(i) + 1) * L_OneTimeMoveScreenWidth;
                            rectt.top = ty;
                            // Destination width equals the cropped source width, so the visible
                            // slice is drawn unscaled.
                            rectt.right = rectt.left + rectF.right;
                            rectt.bottom = rectt.top + rectF.bottom;

                            canvas.drawBitmap(GetFishSonarBitmapType(L_fishtype.get(i)), rectF, rectt, p);
                        } else {
                            // Type 2 uses fSonar_m and type 3 uses fSonar_b; unknown types fall
                            // back to fSonar_s.
                            switch (L_fishtype.get(i)) {
                                case 1:
                                    canvas.drawBitmap(fSonar_s, shihr, ty, p);
                                    break;
                                case 2:
                                    canvas.drawBitmap(fSonar_m, shihr, ty, p);
                                    break;
                                case 3:
                                    canvas.drawBitmap(fSonar_b, shihr, ty, p);
                                    break;
                                case 4:
                                    canvas.drawBitmap(fSonar_g, shihr, ty, p);
                                    break;
                                default:
                                    canvas.drawBitmap(fSonar_s, shihr, ty, p);
                                    break;
                            }
                        }
                        // The counter advances on every call, including after entry, so it keeps
                        // growing while the echo is on screen.
                        int x2 = L_drawfishnum.get(i);
                        x2++;
                        L_drawfishnum.set(i, x2);
                    }
                }
            }

            @Override
            protected void onDraw(Canvas canvas) {
                super.onDraw(canvas);
                int w, h;
                w = L_scrwidth;
                if (L_bIsRight) {
                    // With PhoneRDT 0.9 the height is enlarged, e.g. 1800 becomes 2000.
                    h = (int) (L_scrheight / PhoneRDT);
                } else {
                    h = L_scrheight;
                }
                Paint p;
                Rect rectF = new Rect();
                Rect rectt = new Rect();
                p = new Paint(Paint.ANTI_ALIAS_FLAG);
                p.setStyle(Paint.Style.FILL);

                rectF.left = 0;
                rectF.top = 0;
                // The source rectangle is always taken from b_bkBitmap, so all four backgrounds
                // are cropped by its size. b_bkBitmap must be loaded before the first draw.
                rectF.right = b_bkBitmap.getWidth();
                rectF.bottom = b_bkBitmap.getHeight();

                rectt.left = 0;
                rectt.top = 0;
                rectt.right = L_scrwidth;
                rectt.bottom = L_scrheight;

                // A bkimage outside 0 to 3 leaves the canvas with no background.
                switch (ActivityList.getInstance().bkimage) {
                    case 0:
                        canvas.drawBitmap(b_bkBitmap, rectF, rectt, p);
                        break;
                    case 1:
                        canvas.drawBitmap(l_bkBitmap, rectF, rectt, p);
                        break;
                    case 2:
                        canvas.drawBitmap(g_bkBitmap, rectF, rectt, p);
                        break;
                    case 3:
                        canvas.drawBitmap(w_bkBitmap, rectF, rectt, p);
                        break;
                    default:
                        break;
                }

                if (!bExitStatue) {
                    // Range 6 is automatic and recomputes the scale depth on every frame.
                    if (ActivityList.getInstance().Range == 6) {
                        L_AutoRangeData = GetDrawScaleLinesAuto();
                    }
                    L_DrawWaterBomPicture(h, w, canvas, p);
                    if (L_scrwidth < L_scrheight) {
                        // Portrait only walks the last L_num_h columns. Subtracting L_num_w -
                        // L_num_h moves the first of them to x = 0, e.g. L_num_w 100 and L_num_h
                        // 60 put column 40 at x 0 and column 99 at x 472.
                        for (int i = (L_num_w - L_num_h); i < L_num_w; i++) {
                            L_SolveFishDisappearIssue(i, canvas, p);
                            // Every list indexed here must hold at least L_num_w entries, or
                            // get(i) throws.
                            L_DrawFishPicture(i, canvas, p, (L_fishxpos.get(i) - (L_num_w - L_num_h)) * L_OneTimeMoveScreenWidth);
                            L_SolveWaterGrassDisappearIssue(i, canvas, p);
                            L_DrawWaterGrassPicture(i, canvas, p, (L_wsxpos.get(i) - (L_num_w - L_num_h)) * L_OneTimeMoveScreenWidth);
                            L_DrawZXSonarPicture(i, canvas, p, (L_zxxpos.get(i) - (L_num_w - L_num_h)) * L_OneTimeMoveScreenWidth);
                            // Sonar is drawn after the fish, grass and ZX layers of the same
                            // column, so it lands on top of them.
                            L_SolveFishSonarDisappearIssue(i, canvas, p);
                            L_DrawFishSonarPicture(i, canvas, p, (L_fishxpos.get(i) - (L_num_w - L_num_h)) * L_OneTimeMoveScreenWidth);
                        }
                    } else {
                        for (int i = 0; i < L_num_w; i++) {
                            L_SolveFishDisappearIssue(i, canvas, p);
                            L_DrawFishPicture(i, canvas, p, L_fishxpos.get(i) * L_OneTimeMoveScreenWidth);
                            L_SolveWaterGrassDisappearIssue(i, canvas, p);
                            L_DrawWaterGrassPicture(i, canvas, p, L_wsxpos.get(i) * L_OneTimeMoveScreenWidth);
                            L_DrawZXSonarPicture(i, canvas, p, L_zxxpos.get(i) * L_OneTimeMoveScreenWidth);
                            L_SolveFishSonarDisappearIssue(i, canvas, p);
                            L_DrawFishSonarPicture(i, canvas, p, L_fishxpos.get(i) * L_OneTimeMoveScreenWidth);
                        }
                    }

                }

                // Scale lines sit 20 px in from the right, at PhoneBottomDT of the height.
                DrawScaleLines(w - 20, (int) (h * PhoneBottomDT), canvas, p);
                int lp_color = 0;
                int lp = 0;
                int lp2 = 0;
                if ((ls_island != 0) && (ls_island != 2) && !isDemo) {
                    //声纳扫描
                    ls_islandtimes++;

                    // An unknown RefreshSpeed gives lp = lp2 = 0, so the counter resets every
                    // frame and Mode 0 stays on color 1.
                    switch (ActivityList.getInstance().RefreshSpeed) {
                        case 0:
                            lp = 2;
                            lp2 = 2;
                            break;
                        case 1:
                            lp = 3;
                            lp2 = 2;
                            break;
                        case 2:
                            lp = 4;
                            lp2 = 3;
                            break;
                        case 3:
                            lp = 5;
                            lp2 = 4;
                            break;
                        case 4:
                            lp = 6;
                            lp2 = 5;
                            break;
                        case 5:
                            lp = 7;
                            lp2 = 6;
                            break;
                        case 6:
                            lp = 8;
                            lp2 = 7;
                            break;
                        case 7:
                            lp = 9;
                            lp2 = 8;
                            break;
                        case 8:
                            lp = 10;
                            lp2 = 9;
                            break;
                        case 9:
                            lp = 20;
                            lp2 = 14;
                            break;
                        default:
                            lp = 0;
                            lp2 = 0;
                            break;
                    }
                    if (ActivityList.getInstance().Mode == 0) {
                        if (ls_islandtimes >= lp) {
                            lp_color = 1;
                            // Counter is pre-incremented, so with lp = 2 and lp2 = 2 it shows
                            // color 2 at count 1 and color 1 at counts 2 to 5, then resets. A
                            // cycle is lp - 1 frames of color 2 and lp2 + 2 frames of color 1.
                            if (ls_islandtimes > lp + lp2) {
                                ls_islandtimes = 0;
                            }
                        } else
                            lp_color = 2;
                        DrawWorkModeText(w, h, canvas, p, lp_color);//<声纳>
                    } else if (ActivityList.getInstance().Mode == 1 && ls_islandtimes >= lp) {
                        if (ls_islandtimes > lp + lp2) {
                            ls_islandtimes = 0;
                        }
                        DrawDataModeText(w, h, canvas, p);//<数据>
                    }
                } else {
                    ls_islandtimes = 0;
                    ShowWaterDepthAndTemperature(h, w, canvas, p);//<数据>
                }

                // Status 2 is the only value that shows the connected icon. Icons are reset on
                // every draw.
                if (mBluetoothStatus == 2) {
                    bluetoothBtnTop.setImageDrawable(getResources().getDrawable(
                            R.drawable.bluetooth));
                } else {
                    bluetoothBtnTop.setImageDrawable(getResources().getDrawable(
                            R.drawable.bluetooth_none));
                }
                // Demo mode always shows battery3. When not connected, battery0 is shown. When
                // connected, an ls_batval outside 0 to 4 keeps the previous icon.
                if (!isDemo) {
                    if (mBluetoothStatus == 2) {
                        switch (ls_batval) {
                            case 0:
                                battaryBtnTop.setImageDrawable(getResources().getDrawable(
                                        R.drawable.battery0));
                                break;
                            case 1:
                                battaryBtnTop.setImageDrawable(getResources().getDrawable(
                                        R.drawable.battery1));
                                break;
                            case 2:
                                battaryBtnTop.setImageDrawable(getResources().getDrawable(
                                        R.drawable.battery2));
                                break;
                            case 3:
                                battaryBtnTop.setImageDrawable(getResources().getDrawable(
                                        R.drawable.battery3));
                                break;
                            case 4:
                                battaryBtnTop.setImageDrawable(getResources().getDrawable(
                                        R.drawable.battery4));
                                break;
                            default:
                                break;
                        }
                    } else {
                        battaryBtnTop.setImageDrawable(getResources().getDrawable(
                                R.drawable.battery0));
                    }
                } else {
                    battaryBtnTop.setImageDrawable(getResources().getDrawable(
                            R.drawable.battery3));
                }

            }

        }

    }

}
