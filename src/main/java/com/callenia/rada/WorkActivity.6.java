package com.callenia.rada;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.SoundPool;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.callenia.app.ActivityList;
import java.util.ArrayList;
import java.util.Random;

/**
 * The static bitmaps, sound IDs and pool are shared by every PlaceholderFragment instance. They
 * must be loaded before the getters below run, because those getters dereference them without
 * checking for null.
 */
public class WorkActivity extends FragmentActivity {


    //仿真鱼数据
    private static Bitmap mfishs; //鱼
    private static Bitmap mfishm;
    private static Bitmap mfishb;
    private static Bitmap mfishg;
    //鱼群声纳
    private static Bitmap fSonar_s; //鱼群声纳
    private static Bitmap fSonar_m;
    private static Bitmap fSonar_b;
    private static Bitmap fSonar_g;
    //水草数据
    private static Bitmap mWaterGrasss; //水草
    private static Bitmap mWaterGrassm;
    private static Bitmap mWaterGrassb;
    private static Bitmap mWaterGrassg;
    //鱼声音数据
    private static int FishFoundSoundID_small; /**鱼 发现音*/
    private static int FishFoundSoundID_mid;
    private static int FishFoundSoundID_big;
    private static int FishFoundSoundID_group;
    private static SoundPool FishFoundSoundPool; /**鱼准备好的池子*/

    public static class PlaceholderFragment extends Fragment {

        private float D_WaterTempe = 0; //水温
        /**以下是自主模式中 某条鱼所对应的数据*/
        private ArrayList<Integer> L_fishid = new ArrayList<>();
        private ArrayList<Integer> L_fishtype = new ArrayList<>();
        private ArrayList<Integer> L_fishxpos = new ArrayList<>();
        private ArrayList<Integer> L_fishy1pos = new ArrayList<>();
        private ArrayList<Integer> L_fishy2pos = new ArrayList<>();
        private ArrayList<Integer> L_fishsound = new ArrayList<>();
        private ArrayList<Integer> L_drawfishtimes = new ArrayList<>(); //记录鱼的图片在剩下几个X坐标没有消失
        private ArrayList<Integer> L_drawfishnum = new ArrayList<>(); //记录鱼的图片在已经画了几个X坐标
        /**
         * L_num_w is the number of columns. Every per-column list must already hold L_num_w
         * entries, because the code only calls set(), which never grows a list.
         */
        int L_scrwidth, L_scrheight; //屏幕宽高
        int L_num_w, L_num_h; //需要画的X和Y
        /**
         * This is the divisor that turns a bitmap width into a column count. If it is 0, the float
         * division gives Infinity and the int cast becomes Integer.MAX_VALUE.
         */
        float L_OneTimeMoveBmpWidth; //每次最少也要移动多少的宽度


        //以下是数据模式中 某个数据所对应的数据（数据模式中也更新Y轴数据）
        private ArrayList<Integer> L_fishid2 = new ArrayList<>();
        private ArrayList<Integer> L_fishy1pos2 = new ArrayList<>();
        private ArrayList<Integer> L_fishy2pos2 = new ArrayList<>();
        private ArrayList<Bitmap> L_fishtype2 = new ArrayList<>();
        private ArrayList<Bitmap> L_fSonartype2 = new ArrayList<>(); //鱼群声纳图片
        private ArrayList<Integer> L_drawfishtimes2 = new ArrayList<>(); //记录鱼的图片在剩下几个X坐标没有消失
        private ArrayList<Integer> L_drawfishnum2 = new ArrayList<>(); //记录鱼的图片在已经画了几个X坐标
        //以上是数据模式中 某个数据所对应的数据

        //以下是数据模式中 水草所对应的数据
        private ArrayList<Integer> L_wsid = new ArrayList<>();
        private ArrayList<Integer> L_wstype = new ArrayList<>();
        private ArrayList<Integer> L_wsy1pos = new ArrayList<>();
        private ArrayList<Integer> L_wsy2pos = new ArrayList<>();

        private ArrayList<Integer> L_wsid2 = new ArrayList<>();
        private ArrayList<Integer> L_wsy1pos2 = new ArrayList<>();
        private ArrayList<Integer> L_wsy2pos2 = new ArrayList<>();
        private ArrayList<Bitmap> L_wstype2 = new ArrayList<>();
        private ArrayList<Integer> L_drawwstimes2 = new ArrayList<>(); //记录水草的图片在剩下几个X坐标没有消失
        private ArrayList<Integer> L_drawwsnum2 = new ArrayList<>(); //记录水草的图片在已经画了几个X坐标
        //以上是数据模式中 水草所对应的数据

        private void ShowWaterDepthAndTemperature(int num_w, int num_h, Canvas canvas, Paint paint)
        {

            // Modes other than 0 and 1 draw no text.
            if(ActivityList.getInstance().Mode == 0) {
                DrawWorkModeText(num_h, num_w, canvas, paint, 1);
            } else if(ActivityList.getInstance().Mode == 1) {
                DrawDataModeText(num_h, num_w, canvas, paint);
            }
        }



        public Bitmap GetFishSonarBitmapType(int type) {
            switch (type) {
                case 1: return fSonar_s;
                case 2: return fSonar_m;
                case 3: return fSonar_b;
                case 4: return fSonar_g;
            }
            // Unknown types fall back to the small variant.
            return fSonar_s;
        }
        public Bitmap GetFishBitmapType(int type) {
            switch (type) {
                case 1: return mfishs;
                case 2: return mfishm;
                case 3: return mfishb;
                case 4: return mfishg;
            }
            return mfishs;
        }
        /**
         * Matching is by reference identity against the static bitmaps, and anything else maps to
         * 1.
         */
        public int GetFishTypeFromBitmap(Bitmap bmp) {
            if(bmp == mfishs) {
                return 1;
            } else if(bmp == mfishm) {
                return 2;
            } else if(bmp == mfishb) {
                return 3;
            } else if(bmp == mfishg) {
                return 4;
            }
            return 1;
        }
        public int GetFishWidth(int type) {
            switch (type) {
                case 1: return mfishs.getWidth();
                case 2: return mfishm.getWidth();
                case 3: return mfishb.getWidth();
                case 4: return mfishg.getWidth();
            }
            // Unlike the bitmap getters, an unknown fish type gives width 0 rather than the small
            // width.
            return 0;
        }


        public Bitmap GetWaterGrassBitmapType(int type) {
            switch (type) {
                case 1: return mWaterGrasss;
                case 2: return mWaterGrassm;
                case 3: return mWaterGrassb;
                case 4: return mWaterGrassg;
            }
            return mWaterGrasss;
        }
        public int GetWaterGrassWidth(int type) {
            switch (type) {
                case 1: return mWaterGrasss.getWidth();
                case 2: return mWaterGrassm.getWidth();
                case 3: return mWaterGrassb.getWidth();
                case 4: return mWaterGrassg.getWidth();
            }
            return mWaterGrasss.getWidth();
        }









        /**获得仿真数据
         *
         * 鱼的深度10-99
         * 水温70.1-70.3 每档0.1
         * 鱼的类型 1 2 3 4
         *
         * */
        public void L_GetDemoData()
        {
            //水温
            int tmpval = 3;
            // (int)(random*3) is 0, 1 or 2, so the water temperature is 70.1, 70.2 or 70.3.
            float tmpTemper = (float)((int)(Math.random()*tmpval) / 10.0F + 70.1);

            //小鱼群 少数出现小鱼群
            int smallgroup = 0;
            // nextInt()%53 lies in -52..52 and only 0 passes, so a small group appears about once
            // in 53 calls.
            if(Math.abs(new Random().nextInt()%53) == 0) {
                smallgroup = 1;
            }

            //鱼的类型
            new Random();
            int bigfishtype = 0;
            tmpval = 4;
            bigfishtype = (int)(Math.random()*tmpval);
            bigfishtype += 1; //1 - 4

            //鱼的位置（距离）
            int fishweizhi = Math.abs(new Random().nextInt(ActivityList.getInstance().RangeVal));

            //鱼的深度
            tmpval = 90;
            int fishDepth = (int) (Math.random() * tmpval);
            fishDepth += 10; //10 - 99

            float realpos = ChangeDataToRealData(fishweizhi, fishDepth); //实际到鱼的距离深度
            // Small groups are also cleared at or beyond half the range. L_DemoAddFishItem clears
            // them again inside 3, so only the middle band keeps them.
            if(realpos >= ActivityList.getInstance().RangeVal*0.5) { //超过量程一半时不出现小鱼群
                smallgroup = 0;
            }

            L_DemoAddFishItem(tmpTemper, smallgroup, bigfishtype, fishweizhi, fishDepth);
        }

        /**添加一条鱼的数据*/
        public void L_DemoAddFishItem(float wendu, int xiaoyu, int bigyu, int weizhi, int shenidu) {

            D_WaterTempe = wendu;

            float realpos = ChangeDataToRealData(weizhi, shenidu);
            if(realpos < 3 && xiaoyu > 0) { //3米内 只有大鱼
                xiaoyu = 0;
            }
            // Shifting each column one slot left drops column 0. Each x position is decremented so
            // it stays equal to its slot index.
            for (int i = 0; i < L_num_w-1; i++) {
                L_fishid.set(i, L_fishid.get(i + 1));
                L_fishtype.set(i, L_fishtype.get(i + 1));
                L_fishxpos.set(i, L_fishxpos.get(i+1)-1);
                L_fishy1pos.set(i, L_fishy1pos.get(i+1));
                L_fishy2pos.set(i, L_fishy2pos.get(i+1));
                L_fishsound.set(i, L_fishsound.get(i+1));
                L_drawfishtimes.set(i, L_drawfishtimes.get(i+1));
                L_drawfishnum.set(i, L_drawfishnum.get(i+1));
            }
            //画上小鱼
            L_fishid.set(L_num_w-1, xiaoyu);
            L_fishtype.set(L_num_w-1, bigyu);
            L_fishxpos.set(L_num_w-1, L_num_w-1);
            L_fishy1pos.set(L_num_w-1, weizhi);
            L_fishy2pos.set(L_num_w-1, shenidu);
            L_fishsound.set(L_num_w-1, 0);
            // The visible column count is width / move, truncated. For example, width 40 and move
            // 8.0 give 5. An unknown type has width 0, so it gets 0 columns.
            L_drawfishtimes.set(L_num_w-1, (int)(GetFishWidth(L_fishtype.get(L_num_w-1)) / L_OneTimeMoveBmpWidth ) );
            L_drawfishnum.set(L_num_w-1, 0);
            //画上小鱼结束

            L_DealLeftFishData();
        }

        //水草数据处理
        public void L_DealLeftWaterGrassData() {
            // Width < height takes the portrait path. A square screen goes to the landscape path.
            if(L_scrwidth < L_scrheight) {
                //竖屏
                if(L_wsid.get(L_num_w-L_num_h) > 0) {
                    // In portrait, only slots L_num_w-L_num_h..L_num_w-1 are shifted, and slots
                    // below that are left as they are. For example, with L_num_w=20 and
                    // L_num_h=12, the source column is 8 and slots 8..19 move. This needs L_num_w
                    // >= L_num_h, or the index is negative.
                    for (int i = L_num_w-L_num_h; i < L_num_w-1; i++) {
                        L_wsid2.set(i, L_wsid2.get(i + 1));
                        L_wstype2.set(i, L_wstype2.get(i + 1));
                        L_wsy1pos2.set(i, L_wsy1pos2.get(i + 1));
                        L_wsy2pos2.set(i, L_wsy2pos2.get(i + 1));
                        L_drawwstimes2.set(i, L_drawwstimes2.get(i + 1));
                        L_drawwsnum2.set(i, L_drawwsnum2.get(i + 1));
                    }
                    //画上水草
                    L_wsid2.set(L_num_w-1, L_wsid.get(L_num_w-L_num_h));
                    // The bitmap is resolved here, so the data-mode list stores Bitmap references
                    // instead of type numbers.
                    L_wstype2.set(L_num_w-1, GetWaterGrassBitmapType(L_wstype.get(L_num_w - L_num_h)));
                    L_wsy1pos2.set(L_num_w-1, L_wsy1pos.get(L_num_w-L_num_h));
                    L_wsy2pos2.set(L_num_w-1, L_wsy2pos.get(L_num_w - L_num_h));
                    L_drawwstimes2.set(L_num_w-1, (int)(GetWaterGrassWidth(L_wstype.get(L_num_w - L_num_h))/ L_OneTimeMoveBmpWidth));
                    L_drawwsnum2.set(L_num_w-1, 0);
                    //画上水草结束
                }
            } else {
                //横屏
                if(L_wsid.get(0) > 0) {

                    // In landscape, the source is column 0, and the whole list shifts.
                    for (int i = 0; i < L_num_w-1; i++) {
                        L_wsid2.set(i, L_wsid2.get(i + 1));
                        L_wstype2.set(i, L_wstype2.get(i + 1));
                        L_wsy1pos2.set(i, L_wsy1pos2.get(i + 1));
                        L_wsy2pos2.set(i, L_wsy2pos2.get(i + 1));
                        L_drawwstimes2.set(i, L_drawwstimes2.get(i + 1));
                        L_drawwsnum2.set(i, L_drawwsnum2.get(i + 1));
                    }
                    //画上水草
                    L_wsid2.set(L_num_w-1, L_wsid.get(0));
                    L_wstype2.set(L_num_w-1, GetWaterGrassBitmapType(L_wstype.get(0)));
                    L_wsy1pos2.set(L_num_w-1, L_wsy1pos.get(0));
                    L_wsy2pos2.set(L_num_w-1, L_wsy2pos.get(0));
                    L_drawwstimes2.set(L_num_w-1, (int)(GetWaterGrassWidth(L_wstype.get(0)) / L_OneTimeMoveBmpWidth));
                    L_drawwsnum2.set(L_num_w-1, 0);
                    //画上水草结束
                }
            }
        }

        /**
         * A sound plays only when the matching flag is true. Types outside 1-4 play nothing. The
         * arguments are left volume 1, right volume 0.5, priority 1, no loop and half playback
         * rate.
         */
        public void L_PlayFishSound(int type) {
            switch (type) {
                case 1: {
                    if(ActivityList.getInstance().sFishAlarmMute) {
                        FishFoundSoundPool.play(FishFoundSoundID_small, 1, 0.5f, 1, 0, 0.5f);
                    }
                } break;
                case 2: {
                    if(ActivityList.getInstance().mFishAlarmMute) {
                        FishFoundSoundPool.play(FishFoundSoundID_mid, 1, 0.5f, 1, 0, 0.5f);
                    }
                } break;
                case 3: {
                    if(ActivityList.getInstance().bFishAlarmMute) {
                        FishFoundSoundPool.play(FishFoundSoundID_big, 1, 0.5f, 1, 0, 0.5f);
                    }
                } break;
                case 4: {
                    if(ActivityList.getInstance().gFishAlarmMute) {
                        FishFoundSoundPool.play(FishFoundSoundID_group, 1, 0.5f, 1, 0, 0.5f);
                    }
                } break;
            }
        }
        public void L_DealLeftFishData() {
            if(L_scrwidth < L_scrheight) {
                //竖屏
                if(L_fishid.get(L_num_w-L_num_h) > 0) {

                    for (int i = L_num_w-L_num_h; i < L_num_w-1; i++) {
                        L_fishid2.set(i, L_fishid2.get(i + 1));
                        L_fishtype2.set(i, L_fishtype2.get(i + 1));
                        L_fSonartype2.set(i, L_fSonartype2.get(i + 1));
                        L_fishy1pos2.set(i, L_fishy1pos2.get(i + 1));
                        L_fishy2pos2.set(i, L_fishy2pos2.get(i + 1));
                        L_drawfishtimes2.set(i, L_drawfishtimes2.get(i + 1));
                        L_drawfishnum2.set(i, L_drawfishnum2.get(i + 1));
                    }
                    //画上小鱼
                    L_fishid2.set(L_num_w-1, L_fishid.get(L_num_w-L_num_h));
                    // The fish bitmap and the sonar bitmap come from the same type, so their slots
                    // always stay paired.
                    L_fishtype2.set(L_num_w-1, GetFishBitmapType(L_fishtype.get(L_num_w - L_num_h)));
                    L_fSonartype2.set(L_num_w-1, GetFishSonarBitmapType(L_fishtype.get(L_num_w - L_num_h)));
                    L_fishy1pos2.set(L_num_w-1, L_fishy1pos.get(L_num_w-L_num_h));
                    L_fishy2pos2.set(L_num_w-1, L_fishy2pos.get(L_num_w-L_num_h));
                    L_drawfishtimes2.set(L_num_w-1, (int)(GetFishWidth(L_fishtype.get(L_num_w - L_num_h))/ L_OneTimeMoveBmpWidth));
                    L_drawfishnum2.set(L_num_w-1, 0);
                    //画上小鱼结束
                }
            } else {
                //横屏
                if(L_fishid.get(0) > 0) {

                    for (int i = 0; i < L_num_w-1; i++) {
                        L_fishid2.set(i, L_fishid2.get(i + 1));
                        L_fishtype2.set(i, L_fishtype2.get(i+1));
                        L_fSonartype2.set(i, L_fSonartype2.get(i+1));
                        L_fishy1pos2.set(i, L_fishy1pos2.get(i + 1));
                        L_fishy2pos2.set(i, L_fishy2pos2.get(i+1));
                        L_drawfishtimes2.set(i, L_drawfishtimes2.get(i+1));
                        L_drawfishnum2.set(i, L_drawfishnum2.get(i+1));
                    }
                    //画上小鱼
                    L_fishid2.set(L_num_w-1, L_fishid.get(0));
                    L_fishtype2.set(L_num_w-1, GetFishBitmapType(L_fishtype.get(0)));
                    L_fSonartype2.set(L_num_w-1, GetFishSonarBitmapType(L_fishtype.get(0)));
                    L_fishy1pos2.set(L_num_w-1, L_fishy1pos.get(0));
                    L_fishy2pos2.set(L_num_w-1, L_fishy2pos.get(0));
                    L_drawfishtimes2.set(L_num_w-1, (int)(GetFishWidth(L_fishtype.get(0)) / L_OneTimeMoveBmpWidth));
                    L_drawfishnum2.set(L_num_w-1, 0);
                    //画上小鱼结束
                }
            }
        }

    }
}
