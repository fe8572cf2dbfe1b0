package com.callenia.rada;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.callenia.app.ActivityList;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class WorkActivity extends FragmentActivity {
    /**
     * Static, so these are shared by every fragment instance.
     */
    private static Handler RefreshSpeedHandler;
    private static TimerTask RefreshSpeedTask;
    private static Timer RefreshSpeedTimer;
    private static Bitmap WaterBomBitmap;
    private static Bitmap WaterBomBitmap2;
    private static Bitmap WaterDeepBitmap;
    private static int mBluetoothStatus = -1;
    public static boolean isDemo = false;

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {
        float L_OneTimeMoveBmpWidth;
        int L_num_h;
        int L_num_w;
        int L_scrheight;
        int L_scrwidth;
        private MyView mFishView = null;
        /**
         * Demo mode draws the bottom image over the lower PhoneTopDT share of the view.
         */
        private float PhoneTopDT = 0.9F;
        private float W_WaterDepth = 0.0F;
        private float W_WaterTempe = 0.0F;
        private float D_WaterDepth = 0.0F;
        /**
         * Each column is 8 screen pixels wide. The scrolling position counters wrap at
         * L_BmpMoveScreenTotalTimes.
         */
        int L_OneTimeMoveScreenWidth = 8;
        int L_BmpMoveScreenTotalTimes = 250;
        int L_WaterdeepTimes = 0;
        int L_WaterdeepBmpTimes = 0;
        int L_zxSnoarPhotoPos = 0;
        int L_fishSnoarPhotoPos = 0;
        int ls_island = 0;
        int ls_fid = 0;
        int ls_ftype = 0;
        int ls_fdp1 = 0;
        int ls_fdp2 = 0;
        int ls_wdp1 = 0;
        int ls_wdp2 = 0;
        int ls_wtp1 = 0;
        int ls_wtp2 = 0;
        int ls_wstrength = 0;
        int ls_wstid = 0;
        int ls_fsw = 0;
        int ls_fsh = 0;
        int ls_zid = 0;
        int ls_zdp1 = 0;
        int ls_zdp2 = 0;
        int ls_zxsw = 0;
        int ls_zxsh = 0;
        /**
         * These lists hold one entry per screen column, with the newest at L_num_w - 1. They must
         * already hold L_num_w entries, since the shifting code only sets and never adds.
         */
        private ArrayList<Float> L_WaterdeepData = new ArrayList<>();
        private ArrayList<Integer> L_BmpData = new ArrayList<>();
        private ArrayList<Integer> L_fishid = new ArrayList<>();
        private ArrayList<Integer> L_fishtype = new ArrayList<>();
        private ArrayList<Integer> L_fishxpos = new ArrayList<>();
        private ArrayList<Integer> L_fishy1pos = new ArrayList<>();
        private ArrayList<Integer> L_fishy2pos = new ArrayList<>();
        private ArrayList<Integer> L_fishsound = new ArrayList<>();
        private ArrayList<Integer> L_drawfishtimes = new ArrayList<>();
        private ArrayList<Integer> L_drawfishnum = new ArrayList<>();
        private ArrayList<Integer> L_wfishsnoarxpos = new ArrayList<>();
        private ArrayList<Integer> L_watery1pos = new ArrayList<>();
        private ArrayList<Integer> L_watery2pos = new ArrayList<>();
        private ArrayList<Integer> L_ws = new ArrayList<>();
        private ArrayList<Integer> L_wsid = new ArrayList<>();
        private ArrayList<Integer> L_wstype = new ArrayList<>();
        private ArrayList<Integer> L_wsxpos = new ArrayList<>();
        private ArrayList<Integer> L_wsy1pos = new ArrayList<>();
        private ArrayList<Integer> L_wsy2pos = new ArrayList<>();
        private ArrayList<Integer> L_drawwstimes = new ArrayList<>();
        private ArrayList<Integer> L_drawwsnum = new ArrayList<>();
        private ArrayList<Integer> L_fsonarwidth = new ArrayList<>();
        private ArrayList<Integer> L_fsonarhigh = new ArrayList<>();
        private ArrayList<Integer> L_zxid = new ArrayList<>();
        private ArrayList<Integer> L_zxxpos = new ArrayList<>();
        private ArrayList<Integer> L_zxy1pos = new ArrayList<>();
        private ArrayList<Integer> L_zxy2pos = new ArrayList<>();
        private ArrayList<Integer> L_zxsonarwidth = new ArrayList<>();
        private ArrayList<Integer> L_zxsonarhigh = new ArrayList<>();
        private ArrayList<Integer> L_wzxsnoarxpos = new ArrayList<>();
        private int uWaterMaxDepthRange = 100;

        public void L_AddFishItem(int fishid,int fishtype,int fishyb1pos,int fishyb2pos,int watery1pos,int watery2pos,int wtp1,int wtp2,int strength,int watergrassd,int FS_W,int FS_H,int ZXid,int ZXy1,int ZXy2,int ZXs_w,int ZXs_h)
        {
            int i,water_grass_type=1;
            // Set first, because the below-bottom check for the newest fish compares against it
            // and L_DealWaterdeepDataWork appends it later.
            W_WaterDepth=ChangeDataToRealData(watery1pos, watery2pos);

            if(fishid>0) {
                // A fish at depth 0 is treated as absent.
                if (ChangeDataToRealData(fishyb1pos, fishyb2pos) == 0) fishid=0;
                // drop the echo if a fish at nearly the same depth was added recently
                for (i = 1; i < 10; i++) {
                    // This runs before the shift below, so L_num_w - 1 is still the previous
                    // newest column. Reading back to L_num_w - 9 requires L_num_w to be at least
                    // 10.
                    if (L_fishid.get(L_num_w - i) > 0) {
                        if (Math.abs(ChangeDataToRealData(fishyb1pos, fishyb2pos) - ChangeDataToRealData(L_fishy1pos.get(L_num_w - i), L_fishy2pos.get(L_num_w - i))) < 3.0) {
                            fishid = 0;
                            break;
                        }
                    }
                }
            }

            // Strength 1..19 gives type 1, 20..39 type 2, 40..59 type 3 and 60..79 type 4. Zero,
            // negative values and 80 or more fall back to type 1.
            if(strength>0&&strength<20) water_grass_type=1;
            else if(strength>=20&&strength<40) water_grass_type=2;
            else if(strength>=40&&strength<60) water_grass_type=3;
            else if(strength>=60&&strength<80) water_grass_type=4;
            else water_grass_type=1;

            // Scroll every parallel list one column left. The x positions drop by one so each
            // entry's x stays equal to its index. The last slot is only read here, so it keeps its
            // old value until it is set below.
            for(i=0;i<L_num_w-1;i++)
            {
                L_fishid.set(i,L_fishid.get(i+1));
                L_fishtype.set(i,L_fishtype.get(i+1));
                L_fishxpos.set(i, L_fishxpos.get(i+1)-1);
                L_fishy1pos.set(i, L_fishy1pos.get(i+1));
                L_fishy2pos.set(i, L_fishy2pos.get(i+1));
                L_fishsound.set(i,L_fishsound.get(i+1));
                L_drawfishtimes.set(i, L_drawfishtimes.get(i+1));
                L_drawfishnum.set(i, L_drawfishnum.get(i+1));
                L_wfishsnoarxpos.set(i, L_wfishsnoarxpos.get(i+1));
                L_watery1pos.set(i, L_watery1pos.get(i+1));
                L_watery2pos.set(i, L_watery2pos.get(i+1));
                L_ws.set(i,L_ws.get(i+1));
                L_wsid.set(i,L_wsid.get(i+1));
                L_wstype.set(i, L_wstype.get(i+1));
                L_wsxpos.set(i, L_wsxpos.get(i+1)-1);
                L_wsy1pos.set(i, L_wsy1pos.get(i+1));
                L_wsy2pos.set(i, L_wsy2pos.get(i+1));
                L_drawwstimes.set(i, L_drawwstimes.get(i+1));
                L_drawwsnum.set(i, L_drawwsnum.get(i+1));

                L_fsonarwidth.set(i, L_fsonarwidth.get(i+1));
                L_fsonarhigh.set(i, L_fsonarhigh.get(i+1));
                L_zxid.set(i, L_zxid.get(i+1));
                L_zxxpos.set(i,L_zxxpos.get(i+1)-1);
                L_zxy1pos.set(i, L_zxy1pos.get(i+1));
                L_zxy2pos.set(i, L_zxy2pos.get(i+1));
                L_zxsonarwidth.set(i, L_zxsonarwidth.get(i+1));
                L_zxsonarhigh.set(i, L_zxsonarhigh.get(i+1));
                L_wzxsnoarxpos.set(i, L_wzxsnoarxpos.get(i+1));
            }

            L_fishid.set(L_num_w-1,fishid);
            L_fishtype.set(L_num_w-1, fishtype);
            L_fishxpos.set(L_num_w-1, L_num_w-1);
            L_fishy1pos.set(L_num_w-1, fishyb1pos);
            L_fishy2pos.set(L_num_w-1, fishyb2pos);
            if(L_fishid.get(L_num_w-1)>0) {
                // A fish reported below the bottom is kept as id 2 and pinned to the bottom depth.
                if (ChangeDataToRealData(L_fishy1pos.get(L_num_w - 1), L_fishy2pos.get(L_num_w - 1)) > W_WaterDepth) {
                    L_fishid.set(L_num_w-1, 2);
                    L_fishy1pos.set(L_num_w-1, watery1pos);
                    L_fishy2pos.set(L_num_w-1, watery2pos);
                }
            }

            L_fishsound.set(L_num_w-1, 0);
            // Number of bitmap slices the fish image spans, truncated. For example, a 40-wide
            // image over 8-wide slices gives 5.
            L_drawfishtimes.set(L_num_w-1, (int) (GetFishWidth(L_fishtype.get(L_num_w-1)) / L_OneTimeMoveBmpWidth));
            L_drawfishnum.set(L_num_w-1, 0);
            L_watery1pos.set(L_num_w-1, watery1pos);
            L_watery2pos.set(L_num_w-1, watery2pos);
            L_ws.set(L_num_w-1, strength);
            L_wsid.set(L_num_w-1, watergrassd);
            L_wstype.set(L_num_w-1, water_grass_type);
            L_wsxpos.set(L_num_w-1, L_num_w-1);
            L_wsy1pos.set(L_num_w-1, watery1pos);
            L_wsy2pos.set(L_num_w-1, watery2pos);
            L_drawwstimes.set(L_num_w-1, (int) (GetWaterGrassWidth(L_wstype.get(L_num_w-1)) / L_OneTimeMoveBmpWidth));
            L_drawwsnum.set(L_num_w-1, 0);

            L_fsonarwidth.set(L_num_w-1, FS_W);
            L_fsonarhigh.set(L_num_w-1, FS_H);
            L_zxid.set(L_num_w-1, ZXid);
            L_zxxpos.set(L_num_w-1,L_num_w-1);
            L_zxy1pos.set(L_num_w-1, ZXy1);
            L_zxy2pos.set(L_num_w-1, ZXy2);
            L_zxsonarwidth.set(L_num_w-1, ZXs_w);
            L_zxsonarhigh.set(L_num_w-1, ZXs_h);

            if(ZXid>0){
                // With 250 steps this counts 1..249 and then wraps to 0. It only advances on
                // columns that carry an echo. Without one, the newest slot keeps the value it held
                // before the shift.
                if (++L_zxSnoarPhotoPos >= L_BmpMoveScreenTotalTimes) L_zxSnoarPhotoPos = 0;
                L_wzxsnoarxpos.set(L_num_w-1, L_zxSnoarPhotoPos);
            }

            if(fishid>0){
                if (++L_fishSnoarPhotoPos >= L_BmpMoveScreenTotalTimes) L_fishSnoarPhotoPos = 0;
                L_wfishsnoarxpos.set(L_num_w-1, L_fishSnoarPhotoPos);
            }

            L_DealLeftFishData();
            L_DealLeftWaterGrassData();

            // Consumed readings are cleared so the next frame does not add them again. The fish id
            // survives only outside demo mode with Snoar on.
            if(isDemo||!ActivityList.getInstance().Snoar) ls_fid=0;
            ls_wstid=0;
        }

        private void L_DrawDemoModeBom(int ViewHigh,int ViewWidth, Canvas canvas, Paint mPaint)
        {
            int i;
            Bitmap sBitmap;
            if(!ActivityList.getInstance().Snoar) sBitmap =WaterBomBitmap;
            else sBitmap =WaterBomBitmap2;

            Rect src = new Rect();
            Rect dst = new Rect();

            if(L_scrwidth<L_scrheight) {
                for (i = L_num_w - L_num_h; i < L_num_w; i++) {
                    // Columns with a depth of zero or less stay empty.
                    if (L_WaterdeepData.get(i) > 0.0) {
                        src.left = (int) (L_BmpData.get(i) * L_OneTimeMoveBmpWidth);
                        src.top = 0;
                        src.right = (int) (src.left + L_OneTimeMoveBmpWidth);
                        src.bottom = sBitmap.getHeight();
                        // Portrait draws only the newest L_num_h columns, starting at x 0. With
                        // L_num_w 100, L_num_h 60 and 8-pixel columns, column 40 lands at x 0 and
                        // column 99 at x 472.
                        dst.left = (i - (L_num_w - L_num_h)) * L_OneTimeMoveScreenWidth;
                        // With PhoneTopDT 0.9 the bottom image fills the lower 90%, so a
                        // 1000-pixel view starts it at y 100.
                        dst.top = (int) (ViewHigh * (1 - PhoneTopDT));
                        dst.right = dst.left + L_OneTimeMoveScreenWidth;
                        dst.bottom = ViewHigh;
                        canvas.drawBitmap(sBitmap, src, dst, mPaint);
                    }
                }
            }
            else{
                for (i = 0; i < L_num_w; i++) {
                    if (L_WaterdeepData.get(i) > 0.0) {
                        src.left = (int) (L_BmpData.get(i) * L_OneTimeMoveBmpWidth);
                        src.top = 0;
                        src.right = (int) (src.left + L_OneTimeMoveBmpWidth);
                        src.bottom = sBitmap.getHeight();
                        dst.left = i * L_OneTimeMoveScreenWidth;
                        dst.top = (int) (ViewHigh * (1 - PhoneTopDT));
                        dst.right = dst.left + L_OneTimeMoveScreenWidth;
                        dst.bottom = ViewHigh;
                        canvas.drawBitmap(sBitmap, src, dst, mPaint);
                    }
                }
            }

            D_WaterDepth=Bmpdepthft[L_WaterdeepBmpTimes];
            if(L_fishid.get(L_num_w-1)>0){
                if(L_fishid.get(L_num_w-1)>0){
                    // The newest fish is dropped when its depth, as a share of RangeVal, lies past
                    // the demo bottom as a share of uWaterMaxDepthRange.
                    if (ChangeDataToRealData(L_fishy1pos.get(L_num_w - 1), L_fishy2pos.get(L_num_w - 1))/ActivityList.getInstance().RangeVal > D_WaterDepth/uWaterMaxDepthRange) {
                        L_fishid.set(L_num_w-1, 0);
                    }
                }
            }
        }

        private void L_DrawWaterBomPicture(int ViewHigh,int ViewWidth, Canvas canvas, Paint pg_Paint)
        {
            if(isDemo) {
                L_DealDemoModeData();
                L_DrawDemoModeBom(ViewHigh,ViewWidth, canvas, pg_Paint);
            }
            else {
                // Outside demo mode nothing advances or draws unless the status is 2, so the
                // picture stops scrolling.
                if(mBluetoothStatus==2){
                    L_DealWorkModeData();
                    L_DrawWorkModeBom(ViewHigh,ViewWidth, canvas, pg_Paint);
                }
            }

        }

        public void UpdateFishView() {
            L_InitFishList();
            // postInvalidate may be called off the UI thread. The redraw happens on a later frame.
            mFishView.postInvalidate();
        }

        public void RefreshSpeedTimerBeign(int ms) {
            // The timer, task and handler are static, one set per process. Call
            // RefreshSpeedTimeEnd before starting another.
            RefreshSpeedTimer = new Timer();
            // A Handler built without a Looper binds to the calling thread, so this must run on a
            // thread with a Looper or the constructor throws. The timer thread only posts messages
            // to it.
            RefreshSpeedHandler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    mFishView.postInvalidate();
                }
            };

            RefreshSpeedTask=new TimerTask() {
                @Override
                public void run() {
                    Message mMessage = new Message();
                    mMessage.what = 1;
                    RefreshSpeedHandler.sendMessage(mMessage);
                }
            };

            // first run after ms, then every ms
            RefreshSpeedTimer.schedule(RefreshSpeedTask,ms, ms);

        }

        public void RefreshSpeedTimeEnd() {
            // The null check makes repeated calls harmless. Messages already queued can still
            // redraw the view once after this returns.
            if(RefreshSpeedTimer!=null){
                RefreshSpeedTimer.cancel();
                RefreshSpeedTimer=null;
                RefreshSpeedTask.cancel();
                RefreshSpeedTask=null;
            }
        }

        private void L_DealDemoModeData(){
            L_GetDemoData();

            // Cycles 1..249, and Bmpdepthft is read at times - 1, so the index runs 0..248.
            if (++L_WaterdeepTimes>=250) L_WaterdeepTimes = 1;

            L_DealWaterdeepDataDemo(L_WaterdeepTimes);

            // Same cycle, so L_BmpData holds slice indexes 0..248, while L_DrawDemoModeBom reads
            // Bmpdepthft at 1..249.
            if (++L_WaterdeepBmpTimes >= L_BmpMoveScreenTotalTimes) L_WaterdeepBmpTimes = 1;

            L_DealWaterdeepBmpData(L_WaterdeepBmpTimes);
        }
        private void L_DealWorkModeData(){
            W_WaterTempe = ChangeDataToRealData(ls_wtp1, ls_wtp2);

            // While ls_island is non-zero no column is added, and the picture does not scroll.
            if(ls_island==0) {
                L_AddFishItem(ls_fid,
                        ls_ftype,
                        ls_fdp1,
                        ls_fdp2,
                        ls_wdp1,
                        ls_wdp2,
                        ls_wtp1,
                        ls_wtp2,
                        ls_wstrength,
                        ls_wstid,
                        ls_fsw,
                        ls_fsh,
                        ls_zid,
                        ls_zdp1,
                        ls_zdp2,
                        ls_zxsw,
                        ls_zxsh);

                // Must follow L_AddFishItem, which sets W_WaterDepth from this reading before it
                // is appended here.
                L_DealWaterdeepDataWork();

                if (++L_WaterdeepBmpTimes >= L_BmpMoveScreenTotalTimes) L_WaterdeepBmpTimes = 1;

                L_DealWaterdeepBmpData(L_WaterdeepBmpTimes);

            }
        }

        private void L_DealWaterdeepDataDemo(int times)
        {
            int i;
            for (i = 0; i < L_num_w-1; i++) L_WaterdeepData.set(i, L_WaterdeepData.get(i + 1));
            L_WaterdeepData.set(L_num_w-1, Bmpdepthft[times - 1]);
        }
        private void L_DealWaterdeepDataWork()
        {
            int i;
            for (i = 0; i < L_num_w-1; i++) L_WaterdeepData.set(i, L_WaterdeepData.get(i + 1));
            L_WaterdeepData.set(L_num_w-1, W_WaterDepth);
        }

        private void L_DealWaterdeepBmpData(int times)
        {
            int i;
            for (i = 0; i < L_num_w-1; i++) L_BmpData.set(i, L_BmpData.get(i+1));
            L_BmpData.set(L_num_w-1, times - 1);
        }

        int g_times = 0;
        float g_Sn = 0.0F;
        private void L_DrawWorkModeBom(int ViewHigh,int ViewWidth, Canvas canvas, Paint pg_Paint)
        {
            int i;
            Bitmap sBitmap = WaterDeepBitmap;

            Rect src = new Rect();
            Rect dst = new Rect();


            if(L_scrwidth<L_scrheight) {
                for (i = L_num_w - L_num_h; i < L_num_w; i++) {
                    if (L_WaterdeepData.get(i) > 0.0) {

                        float vaild_waterdeep;
                        int water_deep_y;
                        // Only the newest column is smoothed. Writing the result back means
                        // columns already scrolled left hold smoothed depths.
                        if (i == L_num_w - 1) {
                            // Capped at 3 so the counter cannot grow without bound. A value of 1
                            // seeds the filter; anything later blends.
                            if (++g_times >= 3) g_times = 3;
                            vaild_waterdeep = DealWithWaterDeepData(L_WaterdeepData.get(i));
                            L_WaterdeepData.set(i, vaild_waterdeep);
                        } else
                            vaild_waterdeep = L_WaterdeepData.get(i);


                        water_deep_y = ChangeFloatDataToPhoneHigh(vaild_waterdeep);

                        src.top = 0;
                        src.left = (int) (L_BmpData.get(i) * L_OneTimeMoveBmpWidth);
                        src.right = (int) (src.left + L_OneTimeMoveBmpWidth);
                        src.bottom = sBitmap.getHeight();
                        dst.left = (i - (L_num_w - L_num_h)) * L_OneTimeMoveScreenWidth;
                        dst.top = water_deep_y;
                        dst.right = dst.left + L_OneTimeMoveScreenWidth;
                        dst.bottom = ViewHigh;
                        canvas.drawBitmap(sBitmap, src, dst, pg_Paint);
                    }
                }
            }else{
                for (i = 0; i < L_num_w; i++) {
                    if (L_WaterdeepData.get(i) > 0.0) {

                        float vaild_waterdeep;
                        int water_deep_y;
                        if (i == L_num_w - 1) {
                            if (++g_times >= 3) g_times = 3;
                            vaild_waterdeep = DealWithWaterDeepData(L_WaterdeepData.get(i));
                            L_WaterdeepData.set(i, vaild_waterdeep);
                        } else
                            vaild_waterdeep = L_WaterdeepData.get(i);


                        water_deep_y = ChangeFloatDataToPhoneHigh(vaild_waterdeep);

                        src.top = 0;
                        src.left = (int) (L_BmpData.get(i) * L_OneTimeMoveBmpWidth);
                        src.right = (int) (src.left + L_OneTimeMoveBmpWidth);
                        src.bottom = sBitmap.getHeight();
                        dst.left = i * L_OneTimeMoveScreenWidth;
                        dst.top = water_deep_y;
                        dst.right = dst.left + L_OneTimeMoveScreenWidth;
                        dst.bottom = ViewHigh;
                        canvas.drawBitmap(sBitmap, src, dst, pg_Paint);
                    }
                }
            }
        }

        // smooths the newest depth reading towards the previous value
        private float DealWithWaterDeepData(float Sn)
        {
            // The first reading seeds the average unchanged. Values of 0 or less return 0.
            if (g_times == 1)
            {
                g_Sn = Sn;
                return g_Sn;
            }
            else if (g_times >= 2)
            {
                // Moves one eighth of the way towards the new reading: with an average of 10 and a
                // reading of 18, it returns 11.
                g_Sn = g_Sn + (Sn - g_Sn) / 8.0f;
                return g_Sn;
            }
            else
                return 0;
        }

    }
}
