package com.callenia.rada;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.callenia.app.ActivityList;
import java.util.ArrayList;
import java.util.Locale;

public class WorkActivity extends FragmentActivity {
    private static Bitmap mWaterGrasss;
    private static Bitmap mWaterGrassm;
    private static Bitmap mWaterGrassg;
    private static Bitmap mWaterGrassb;
    private static Bitmap mfishs;
    private static Bitmap mfishm;
    private static Bitmap mfishg;
    private static Bitmap mfishb;
    private static Bitmap mZX1;	//此为声纳1
    private static Bitmap mZX2;	//此为声纳2
    private static Bitmap mSliderBtnBitmap;
    /**
     * This flag is static, so it is shared by every instance and read by the grass and sonar
     * draws.
     */
    public static boolean isDemo=false;//标记是否是demo模式

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {

        /**
         * Each of the two values leaves 1 - 0.9 = 10% of the screen height as margin, so depths
         * map into the middle 80%. On a 1000 px screen that is y = 100 to 900.
         */
        private float PhoneTopDT = (float) 0.9;  //手机上面的到屏幕低部的百分比
        private float PhoneBottomDT = (float) 0.9; //手机底部的到屏幕低部的百分比
        int L_OneTimeMoveScreenWidth = 8; // 每次移动的像素长度
        float L_OneTimeMoveBmpWidth;    // 每次移动的图片像素长度
        int L_scrwidth;
        int L_scrheight;

        /**
         * The lists in each group (fish, previous-round fish, water grass, previous-round grass,
         * sonar) are read at the same index, so they must stay the same length. A short list
         * throws IndexOutOfBoundsException, and a null element throws on unboxing.
         */
        private ArrayList<Integer> L_fishid = new ArrayList<Integer>();
        private ArrayList<Integer> L_fishtype = new ArrayList<Integer>();
        private ArrayList<Integer> L_fishy1pos = new ArrayList<Integer>();
        private ArrayList<Integer> L_fishy2pos = new ArrayList<Integer>();
        private ArrayList<Integer> L_fishsound = new ArrayList<Integer>();
        // 一条鱼绘制多少次
        private ArrayList<Integer> L_drawfishtimes = new ArrayList<Integer>();
        // 统计一条鱼已经绘制了多少次了
        private ArrayList<Integer> L_drawfishnum = new ArrayList<Integer>();
        /**
         * The lists ending in 2 hold an item from the previous round whose remaining slice is
         * still being drawn from the left edge. An id of 0 marks the slot free.
         */
        private ArrayList<Integer> L_fishid2 = new ArrayList<Integer>();
        private ArrayList<Integer> L_fishy1pos2 = new ArrayList<Integer>();
        private ArrayList<Integer> L_fishy2pos2 = new ArrayList<Integer>();
        private ArrayList<Bitmap> L_fishtype2 = new ArrayList<Bitmap>();
        private ArrayList<Integer> L_drawfishtimes2 = new ArrayList<Integer>();
        private ArrayList<Integer> L_drawfishnum2 = new ArrayList<Integer>();
        private ArrayList<Integer> L_watery1pos = new ArrayList<Integer>();
        private ArrayList<Integer> L_watery2pos = new ArrayList<Integer>();
        private ArrayList<Integer> L_wsid = new ArrayList<Integer>();
        private ArrayList<Integer> L_wstype = new ArrayList<Integer>();
        private ArrayList<Integer> L_wsy1pos = new ArrayList<Integer>();
        private ArrayList<Integer> L_wsy2pos = new ArrayList<Integer>();
        private ArrayList<Integer> L_drawwstimes = new ArrayList<Integer>();
        private ArrayList<Integer> L_drawwsnum = new ArrayList<Integer>();
        private ArrayList<Integer> L_wsid2 = new ArrayList<Integer>();
        private ArrayList<Integer> L_wsy1pos2 = new ArrayList<Integer>();
        private ArrayList<Integer> L_wsy2pos2 = new ArrayList<Integer>();
        private ArrayList<Bitmap> L_wstype2 = new ArrayList<Bitmap>();
        private ArrayList<Integer> L_drawwstimes2 = new ArrayList<Integer>();
        private ArrayList<Integer> L_drawwsnum2 = new ArrayList<Integer>();
        private ArrayList<Integer> L_zxid = new ArrayList<Integer>();// 声纳
        private ArrayList<Integer> L_zxy1pos = new ArrayList<Integer>();
        private ArrayList<Integer> L_zxy2pos = new ArrayList<Integer>();// 所在海水的
        // 深度
        private ArrayList<Integer> L_zxsonarwidth = new ArrayList<Integer>();// 声纳宽度
        private ArrayList<Integer> L_zxsonarhigh = new ArrayList<Integer>();// 声纳高度
        private ArrayList<Integer> L_wzxsnoarxpos = new ArrayList<Integer>();// 图片得x位置

        public void DestoryBitmap() {
        }

        /************************************************************************************************************************************/

        /**
         * 转换为手机高度
         */
        public int ChangeIntDataToPhoneHigh(int mydata, int mydata2) {
            // 得到当前百分比数据
            float DepthData = ((float) 100 * mydata + mydata2) / (float) 100;
            // 开始换算
            // 0.1-0.9
            float x1 = L_scrheight - (L_scrheight * (1 - PhoneTopDT)
                    + L_scrheight * (1 - PhoneBottomDT));

            int xishu = ActivityList.getInstance().RangeVal;

            // Depth is mydata + mydata2 / 100, scaled so that a depth equal to RangeVal lands at
            // the bottom of the band. Example: height 1000, RangeVal 50, mydata 12, mydata2 50
            // gives 12.5 * 800 / 50 + 100 = 300. The division is in float, so a RangeVal of 0 does
            // not throw. The cast then gives Integer.MAX_VALUE for a positive depth and 0 for a
            // zero depth.
            int length = (int) (DepthData * x1 / xishu + L_scrheight * (1 - PhoneTopDT));

            return length;
        }

        public int ChangeFishDepthToPhoneHigh(int fishid,int fishtype,int mydata, int mydata2) {
            // 得到当前百分比数据
            float DepthData = ((float) 100 * mydata + mydata2) / (float) 100;
            // 开始换算
            // 0.1-0.9
            float x1 = L_scrheight - (L_scrheight * (1 - PhoneTopDT)
                    + L_scrheight * (1 - PhoneBottomDT));

            // This uses the same mapping as ChangeIntDataToPhoneHigh; the fish id and type do not
            // change the result.
            int xishu = ActivityList.getInstance().RangeVal;

            int length = (int) (DepthData * x1 / xishu + L_scrheight * (1 - PhoneTopDT));

            return length;
        }

        /**
         * 转换为手机高度
         */
        public int ChangeFloatDataToPhoneHigh(float DepthData) {
            // 开始换算
            // 0.1-0.9
            float x1 = L_scrheight - (L_scrheight * (1 - PhoneTopDT)
                    + L_scrheight * (1 - PhoneBottomDT));

            int xishu = ActivityList.getInstance().RangeVal;

            // This takes an already combined depth, such as the sonar bottom, and scales it the
            // same way.
            int length = (int) (DepthData * x1 / xishu + L_scrheight * (1 - PhoneTopDT));

            return length;
        }

        /**
         * Example: 3 and 7 give 3.07.
         */
        public float ChangeDataToRealData(int mydata, int mydata2) {
            // 得到当前百分比数据
            float DepthData = ((float) 100 * mydata + mydata2) / (float) 100;
            return DepthData;
        }

        /************************************************************************************************************************************/

        public void SetBomUpdateSpeed(){
            //设置刷新率
            this.RefreshSpeedTimeEnd();
            // Level 0 starts the timer with 250, and each level takes off 25, down to 25 at level
            // 9. Any other value leaves only the end call above, so nothing is restarted.
            switch(ActivityList.getInstance().RefreshSpeed)
            {
                case 0:
                    this.RefreshSpeedTimeEnd();
                    this.RefreshSpeedTimerBeign(250);
                    break;
                case 1:
                    this.RefreshSpeedTimeEnd();
                    this.RefreshSpeedTimerBeign(225);
                    break;
                case 2:
                    this.RefreshSpeedTimeEnd();
                    this.RefreshSpeedTimerBeign(200);
                    break;
                case 3:
                    this.RefreshSpeedTimeEnd();
                    this.RefreshSpeedTimerBeign(175);
                    break;
                case 4:
                    this.RefreshSpeedTimeEnd();
                    this.RefreshSpeedTimerBeign(150);
                    break;
                case 5:
                    this.RefreshSpeedTimeEnd();
                    this.RefreshSpeedTimerBeign(125);
                    break;
                case 6:
                    this.RefreshSpeedTimeEnd();
                    this.RefreshSpeedTimerBeign(100);
                    break;
                case 7:
                    this.RefreshSpeedTimeEnd();
                    this.RefreshSpeedTimerBeign(75);
                    break;
                case 8:
                    this.RefreshSpeedTimeEnd();
                    this.RefreshSpeedTimerBeign(50);
                    break;
                case 9:
                    this.RefreshSpeedTimeEnd();
                    this.RefreshSpeedTimerBeign(25);
                    break;
                default:
                    break;
            }

        }

        public class MyView extends View {
            MyView(Context context) {
                super(context);
            }

            public boolean onTouchEvent(MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    event.getX();
                    event.getY();
                    mSliderBtnBitmap.getWidth();
                }

                // Returning true consumes every touch, so this view keeps receiving the rest of
                // each gesture after ACTION_DOWN.
                return true;
            }

            // 继续绘制上一轮鱼图片的剩余部分
            private void L_SolveFishDisappearIssue(int L_index,
                                                   Canvas canvas, Paint paint) {
                // A slot with id 0 or less has nothing left to draw.
                if (L_fishid2.get(L_index) <= 0) return;

                if(ActivityList.getInstance().bOpenFish&&!ActivityList.getInstance().Snoar){
                    //----------------- 绘制鱼
                    Rect L_bmpsrc = new Rect();
                    Rect L_fishdst = new Rect();
                    // Step n shows the bitmap from n * L_OneTimeMoveBmpWidth to its right edge,
                    // placed at x = 0, so the picture slides off the left side. When n reaches the
                    // stored count, the slot is cleared and its counter reset for reuse.
                    if (L_drawfishnum2.get(L_index) < L_drawfishtimes2.get(L_index)) {
                        L_bmpsrc.left = (int) (L_drawfishnum2.get(L_index) * L_OneTimeMoveBmpWidth);
                        L_bmpsrc.top = 0;
                        L_bmpsrc.right =  L_fishtype2.get(L_index).getWidth();
                        L_bmpsrc.bottom = L_fishtype2.get(L_index).getHeight();

                        L_fishdst.left = 0;
                        L_fishdst.right = L_bmpsrc.right - L_bmpsrc.left;
                        L_fishdst.top = ChangeFishDepthToPhoneHigh(L_fishid2.get(L_index),GetFishTypeFromBitmap(L_fishtype2.get(L_index)), L_fishy1pos2.get(L_index),
                                L_fishy2pos2.get(L_index));
                        L_fishdst.bottom = L_fishdst.top + L_fishtype2.get(L_index).getHeight();
                        // Step 0 only advances the counter and draws nothing.
                        if (L_drawfishnum2.get(L_index) > 0
                                && L_fishtype2.get(L_index) != null)
                            canvas.drawBitmap(L_fishtype2.get(L_index), L_bmpsrc, L_fishdst,paint);

                        L_drawfishnum2.set(L_index, L_drawfishnum2.get(L_index) + 1);
                    } else {
                        L_fishid2.set(L_index, 0);
                        L_drawfishnum2.set(L_index, 0);
                    }
                }
            }

            private void L_DrawFishPicture(int j, Canvas canvas, Paint paint,
                                           int L_sonarl) {
                if (L_fishid.get(j) <= 0) return;

                if(ActivityList.getInstance().bOpenFish&&!ActivityList.getInstance().Snoar){
                    int fishy=ChangeFishDepthToPhoneHigh(L_fishid.get(j),L_fishtype.get(j), L_fishy1pos.get(j),
                            L_fishy2pos.get(j));
                    // Until the last step the fish enters from the right edge. Step n draws the
                    // left (n + 1) * L_OneTimeMoveBmpWidth pixels of the bitmap at x = L_scrwidth
                    // - (n + 1) * L_OneTimeMoveScreenWidth. With a screen step of 8, step 2 starts
                    // 24 px from the right edge.
                    if (L_drawfishnum.get(j) < L_drawfishtimes.get(j) - 1) {

                        Rect L_bmpsrc = new Rect();
                        Rect L_fishdst = new Rect();
                        L_bmpsrc.left = 0;
                        L_bmpsrc.top = 0;
                        L_bmpsrc.right = (int) ((L_drawfishnum.get(j) + 1) * L_OneTimeMoveBmpWidth);
                        L_bmpsrc.bottom = GetFishBitmapType(L_fishtype.get(j)).getHeight();

                        L_fishdst.left = L_scrwidth - (L_drawfishnum.get(j) + 1) * L_OneTimeMoveScreenWidth;
                        L_fishdst.top = fishy;
                        L_fishdst.right = L_fishdst.left + L_bmpsrc.right;
                        L_fishdst.bottom = L_fishdst.top + L_bmpsrc.bottom;
                        canvas.drawBitmap(GetFishBitmapType(L_fishtype.get(j)), L_bmpsrc, L_fishdst, paint);

                    } else {
                        // From the last step on, the whole bitmap is drawn at L_sonarl. Type 1
                        // uses mfishs, 2 mfishm, 3 mfishb and 4 mfishg, and any other type falls
                        // back to mfishs.
                        int L_Bmptype=L_fishtype.get(j);
                        switch(L_Bmptype) {
                            case 1:
                                canvas.drawBitmap(mfishs, L_sonarl, fishy, paint);
                                break;
                            case 2:
                                canvas.drawBitmap(mfishm, L_sonarl, fishy, paint);
                                break;
                            case 3:
                                canvas.drawBitmap(mfishb, L_sonarl, fishy, paint);
                                break;
                            case 4:
                                canvas.drawBitmap(mfishg, L_sonarl, fishy, paint);
                                break;
                            default:
                                canvas.drawBitmap(mfishs, L_sonarl, fishy, paint);
                                break;
                        }
                    }
                    // The depth label is drawn every frame at the fish position, entry steps
                    // included.
                    L_DrawFishText(L_fishid.get(j),L_sonarl, fishy,ChangeDataToRealData( L_fishy1pos.get(j),L_fishy2pos.get(j)),canvas,paint);

                    //画完图片自增
                    L_drawfishnum.set(j, L_drawfishnum.get(j) + 1);
                    if(!ActivityList.getInstance().Snoar) {
                        // The sound counter goes from 0 to 1 on the first draw, so each slot plays
                        // its sound at most once, however many frames it is drawn in.
                        if(L_fishsound.get(j)==0) {
                            L_fishsound.set(j, L_fishsound.get(j) + 1);
                            L_PlayFishSound(L_fishtype.get(j));
                        }
                    }
                }

            }

            private void L_DrawFishText(int L_type,int l,int h,float f,Canvas canvas,Paint paint) {
                if(ActivityList.getInstance().Units!=0)
                {
                    // With Units other than 0 the value is divided by 3.28, so 32.8 shows as 10.0.
                    f= (float) (f / 3.28);//变成米了
                }


                paint.setStrokeWidth(20);//线的宽度

                if(L_type==2) {
                    // The red box width follows the count from L_GetFishdpDataBit: 40, 50 or 70,
                    // and 50 for any other count.
                    int L_Dbit=L_GetFishdpDataBit(f);
                    int L_dir=50;
                    switch(L_Dbit)
                    {
                        case 1:
                            L_dir=40;
                            break;
                        case 2:
                            L_dir=50;
                            break;
                        case 3:
                            L_dir=70;
                            break;
                    }

                    paint.setTextSize(30);
                    paint.setColor(Color.RED);
                    // The box runs from 30 px above to 10 px below the text baseline h, matching
                    // text size 30.
                    canvas.drawRect(l , h -30, l + L_dir, h +10, paint);
                    paint.setColor(Color.BLUE);

                    if(ActivityList.getInstance().Units==0) {
                        // Locale.ENGLISH keeps the decimal separator a dot whatever the device
                        // locale.
                        canvas.drawText(String.format(Locale.ENGLISH,"%2.1f", f), l+7, h, paint);
                    }else {
                        canvas.drawText(String.format(Locale.ENGLISH,"%2.1f", f), l+5, h, paint);
                    }
                }else {
                    paint.setTextSize(40);
                    paint.setColor(Color.RED);
                    if(ActivityList.getInstance().Units==0) {
                        canvas.drawText(String.format(Locale.ENGLISH,"%2.1f", f), l+12, h, paint);
                    }else {
                        canvas.drawText(String.format(Locale.ENGLISH,"%2.1f", f), l+12, h, paint);
                    }
                }
            }

            /**
             * Negative values return 2 without counting digits.
             */
            private int L_GetFishdpDataBit(float L_data) {// 判断是否是负数
                if (L_data < 0)
                    return 2;

                // String.valueOf of a finite float always contains a dot (5.0, 1.0E10), so for
                // those the count starts at 1.
                String L_dd = String.valueOf(L_data);
                int L_bit = 0;

                // 读取小数点的位置
                if (L_dd.indexOf(".") > 0)
                    L_bit = 1;

                // 读取数据的位数
                while (true) {
                    // The loop runs at least once and adds one per integer digit. 5.0 gives 2,
                    // 12.3 gives 3 and 123.4 gives 4. A value below 1, such as 0.5, also gives 2.
                    L_bit++;
                    L_data = L_data / 10;
                    if (L_data < 1)
                        break;
                }

                return L_bit;
            }

            // 继续绘制上一轮水草图片的剩余部分
            private void L_SolveWaterGrassDisappearIssue(int L_index,
                                                         Canvas canvas, Paint paint) {
                // This works like the fish remainder, but the test uses <=, so one more step runs
                // before the slot is cleared.
                if (L_wsid2.get(L_index) <= 0) return;

                // Water grass is skipped in sonar mode and in demo mode, and its counters do not
                // advance then.
                if(!ActivityList.getInstance().Snoar&&!isDemo){
                    int watery = ChangeIntDataToPhoneHigh(L_wsy1pos2.get(L_index), L_wsy2pos2.get(L_index));
                    // Subtracting the bitmap height puts the bottom of the grass on the mapped
                    // depth line.
                    watery -= L_wstype2.get(L_index).getHeight();

                    //----------------- 绘制水草
                    Rect L_bmpsrc = new Rect();
                    Rect L_watergrassdst = new Rect();

                    if (L_drawwsnum2.get(L_index) <= L_drawwstimes2.get(L_index)) {
                        L_bmpsrc.left = (int) (L_drawwsnum2.get(L_index) * L_OneTimeMoveBmpWidth);
                        L_bmpsrc.top = 0;
                        L_bmpsrc.right =  L_wstype2.get(L_index).getWidth();
                        L_bmpsrc.bottom = L_wstype2.get(L_index).getHeight();

                        L_watergrassdst.left = 0;
                        L_watergrassdst.right = L_bmpsrc.right - L_bmpsrc.left;
                        L_watergrassdst.top = watery;
                        L_watergrassdst.bottom = L_watergrassdst.top + L_wstype2.get(L_index).getHeight();
                        if (L_drawwsnum2.get(L_index) > 0
                                && L_wstype2.get(L_index) != null)
                            canvas.drawBitmap(L_wstype2.get(L_index), L_bmpsrc, L_watergrassdst,
                                    paint);

                        L_drawwsnum2.set(L_index, L_drawwsnum2.get(L_index) + 1);
                    } else {
                        L_wsid2.set(L_index, 0);
                        L_drawwsnum2.set(L_index, 0);
                    }
                }
            }

            private void L_DrawWaterGrassPicture(int j, Canvas canvas,Paint paint, int L_sonarl) {
                if (L_wsid.get(j) <= 0) return;
                if(!ActivityList.getInstance().Snoar&&!isDemo){
                    int watery = ChangeIntDataToPhoneHigh(L_wsy1pos.get(j),
                            L_wsy2pos.get(j));
                    watery -= GetWaterGrassBitmapType(L_wstype.get(j)).getHeight();
                    // Entry from the right edge works as for the fish. From the last step on, the
                    // whole bitmap is drawn at L_sonarl: type 3 uses mWaterGrassb, 4 uses
                    // mWaterGrassg, and any other unlisted type uses mWaterGrasss.
                    if (L_drawwsnum.get(j) < L_drawwstimes.get(j) - 1) {

                        Rect L_bmpsrc = new Rect();
                        Rect L_watergrassdst = new Rect();
                        L_bmpsrc.left = 0;
                        L_bmpsrc.top = 0;
                        L_bmpsrc.right = (int) ((L_drawwsnum.get(j) + 1) * L_OneTimeMoveBmpWidth);
                        L_bmpsrc.bottom = GetWaterGrassBitmapType(L_wstype.get(j)).getHeight();

                        L_watergrassdst.left = L_scrwidth - (L_drawwsnum.get(j) + 1) * L_OneTimeMoveScreenWidth;
                        L_watergrassdst.top = watery;
                        L_watergrassdst.right = L_watergrassdst.left + L_bmpsrc.right;
                        L_watergrassdst.bottom = L_watergrassdst.top + L_bmpsrc.bottom;

                        canvas.drawBitmap(GetWaterGrassBitmapType(L_wstype.get(j)), L_bmpsrc,
                                L_watergrassdst, paint);

                    } else {
                        int L_Bmptype=L_wstype.get(j);
                        switch(L_Bmptype) {
                            case 1:
                                canvas.drawBitmap(mWaterGrasss, L_sonarl, watery,
                                        paint);
                                break;
                            case 2:
                                canvas.drawBitmap(mWaterGrassm, L_sonarl, watery,
                                        paint);
                                break;
                            case 3:
                                canvas.drawBitmap(mWaterGrassb, L_sonarl, watery,
                                        paint);
                                break;
                            case 4:
                                canvas.drawBitmap(mWaterGrassg, L_sonarl, watery,
                                        paint);
                                break;
                            default:
                                canvas.drawBitmap(mWaterGrasss, L_sonarl, watery,
                                        paint);
                                break;
                        }
                    }

                    //画完图片自增
                    L_drawwsnum.set(j, L_drawwsnum.get(j) + 1);
                }
            }

            private void L_DrawZXSonarPicture(int j, Canvas canvas,Paint paint, int L_xpos) {
                if (L_zxid.get(j) <= 0) return;

                // Sonar is drawn only in sonar mode and never in demo mode, the opposite of fish
                // and grass.
                if(!isDemo&&ActivityList.getInstance().Snoar){
                    // The top comes from the start depth and is then raised to at least 10% of the
                    // screen height, the top edge of the band.
                    int zx1y = ChangeIntDataToPhoneHigh(L_zxy1pos.get(j),L_zxy2pos.get(j));
                    int zx2y;
                    //设置声纳的高度起始位置
                    if(zx1y<L_scrheight*0.1)
                        zx1y=(int) (L_scrheight*0.1);
                    //计算声纳的高度
                    float sonarh = ChangeDataToRealData(L_zxy1pos.get(j), L_zxy2pos.get(j));
                    // The bottom is the start depth plus the sonar height, mapped as a real depth.
                    // A start of 12.5 and a height of 5 map depth 17.5.
                    sonarh += L_zxsonarhigh.get(j);

                    zx2y = ChangeFloatDataToPhoneHigh(sonarh);

                    ChangeIntDataToPhoneHigh(L_watery1pos.get(j),L_watery2pos.get(j));
                    Rect L_bmpsrc = new Rect();
                    Rect L_zxdst = new Rect();
                    // The source is a column window starting at L_wzxsnoarxpos and L_zxsonarwidth
                    // pixels wide. Its bottom is the height of mZX1, and the same rectangle is
                    // used for both bitmaps.
                    L_bmpsrc.left =  L_wzxsnoarxpos.get(j);
                    L_bmpsrc.top = 0;
                    L_bmpsrc.right =   L_bmpsrc.left+ L_zxsonarwidth.get(j);
                    L_bmpsrc.bottom = mZX1.getHeight();

                    L_zxdst.left = L_xpos;
                    L_zxdst.top = zx1y;

                    // The width is scaled by screen step over bitmap step, so 4 bitmap pixels with
                    // steps 8 and 2 become 16 screen pixels.
                    L_zxdst.right = (int) (L_zxdst.left + L_OneTimeMoveScreenWidth * L_zxsonarwidth.get(j) / L_OneTimeMoveBmpWidth);
                    L_zxdst.bottom = zx2y;

                    canvas.drawBitmap(mZX1, L_bmpsrc, L_zxdst, paint);
                    // mZX2 is drawn second into the same rectangle, so it sits on top of mZX1.
                    canvas.drawBitmap(mZX2, L_bmpsrc, L_zxdst, paint);
                }

            }
        }
    }
}
