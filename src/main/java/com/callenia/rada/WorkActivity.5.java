package com.callenia.rada;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.callenia.app.ActivityList;
import java.util.ArrayList;
import java.util.Locale;

public class WorkActivity extends FragmentActivity {
    /**
     * Static and -1 until set; here only the value 2 changes behaviour.
     */
    private static int mBluetoothStatus=-1;
	public static boolean isDemo=false;

    private static Bitmap WaterBomBitmap;
    private static int oldwaterdeeptimes=0;


    public static class PlaceholderFragment extends Fragment {
        float L_OneTimeMoveBmpWidth;
        int L_num_h;
        int L_num_w;
        int L_scrheight;
        int L_scrwidth;

        private float W_WaterDepth=0;
        private float W_WaterTempe=0;

        private float D_WaterDepth=0;
        private float D_WaterTempe=0;

        int L_OneTimeMoveScreenWidth=8;
        int L_BmpMoveScreenTotalTimes=250;
        int L_WaterdeepTimes=0;
        int L_WaterdeepBmpTimes=0;
        int L_zxSnoarPhotoPos=0;
        int L_fishSnoarPhotoPos=0;

        private ArrayList<Float> L_WaterdeepData = new ArrayList<Float>();
        private ArrayList<Integer> L_BmpData = new ArrayList<Integer>();
        private ArrayList<Integer> L_fishid = new ArrayList<Integer>();
        private ArrayList<Integer> L_fishtype = new ArrayList<Integer>();
        private ArrayList<Integer> L_fishxpos = new ArrayList<Integer>();
        private ArrayList<Integer> L_fishy1pos = new ArrayList<Integer>();
        private ArrayList<Integer> L_fishy2pos = new ArrayList<Integer>();
        private ArrayList<Integer> L_fishsound = new ArrayList<Integer>();
        private ArrayList<Integer> L_drawfishtimes = new ArrayList<Integer>();
        private ArrayList<Integer> L_drawfishnum = new ArrayList<Integer>();
        private ArrayList<Integer> L_wfishsnoarxpos = new ArrayList<Integer>();
        private ArrayList<Integer> L_fishid2 = new ArrayList<Integer>();
        private ArrayList<Integer> L_fishy1pos2 = new ArrayList<Integer>();
        private ArrayList<Integer> L_fishy2pos2 = new ArrayList<Integer>();
        private ArrayList<Bitmap> L_fishtype2 = new ArrayList<Bitmap>();
        private ArrayList<Bitmap> L_fSonartype2 = new ArrayList<Bitmap>();
        private ArrayList<Integer> L_drawfishtimes2 = new ArrayList<Integer>();
        private ArrayList<Integer> L_drawfishnum2 = new ArrayList<Integer>();
        private ArrayList<Integer> L_watery1pos = new ArrayList<Integer>();
        private ArrayList<Integer> L_watery2pos = new ArrayList<Integer>();
        private ArrayList<Integer> L_ws = new ArrayList<Integer>();
        private ArrayList<Integer> L_wsid = new ArrayList<Integer>();
        private ArrayList<Integer> L_wstype = new ArrayList<Integer>();
        private ArrayList<Integer> L_wsxpos = new ArrayList<Integer>();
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
        private ArrayList<Integer> L_fsonarwidth = new ArrayList<Integer>();
        private ArrayList<Integer> L_fsonarhigh = new ArrayList<Integer>();
        private ArrayList<Integer> L_zxid = new ArrayList<Integer>();
        private ArrayList<Integer> L_zxxpos = new ArrayList<Integer>();
        private ArrayList<Integer> L_zxy1pos = new ArrayList<Integer>();
        private ArrayList<Integer> L_zxy2pos = new ArrayList<Integer>();
        private ArrayList<Integer> L_zxsonarwidth = new ArrayList<Integer>();
        private ArrayList<Integer> L_zxsonarhigh = new ArrayList<Integer>();
        private ArrayList<Integer> L_wzxsnoarxpos = new ArrayList<Integer>();
        private int uWaterMaxDepthRange=100;

    /**
     * WaterBomBitmap must be loaded before this call. The longer screen side always becomes
     * L_num_w, in 8-pixel steps: 1920x1080 gives 240 and 135. A 2000-pixel-wide bitmap over 250
     * steps moves 8.0 bitmap pixels per step.
     */
    public void L_InitFishList(){
           	if (L_scrwidth>L_scrheight){
           		L_num_w=(int) (float) (L_scrwidth/L_OneTimeMoveScreenWidth);
           		L_num_h=(int) (float) (L_scrheight/L_OneTimeMoveScreenWidth);
           	}else{
           		L_num_w=(int) (float) (L_scrheight/L_OneTimeMoveScreenWidth);
           		L_num_h=(int) (float) (L_scrwidth/L_OneTimeMoveScreenWidth);
           	}

 			//水底图求出一次移动一个点的屏幕宽所占的图片宽
 			L_OneTimeMoveBmpWidth=(float)WaterBomBitmap.getWidth()/(float)L_BmpMoveScreenTotalTimes;

 			// Both branches end in L_IniFishData with every list empty; a new list must also be
 			// cleared in the else branch.
 			if (L_WaterdeepData.isEmpty()){
 				// 初始化水深图列表 -------------------
        	  L_IniFishData();
 			}else{
 				// 清空后，重新初始化水深图列表 -------
 				L_WaterdeepData.clear();
 				L_BmpData.clear();

 				L_fishid.clear();
 				L_fishtype.clear();
 				L_fishxpos.clear();
 				L_fishy1pos.clear();
 				L_fishy2pos.clear();
 				L_fishsound.clear();
 				L_drawfishtimes.clear();
 				L_drawfishnum.clear();

 				L_wfishsnoarxpos.clear();


 				L_fishid2.clear();
 				L_fishy1pos2.clear();
 				L_fishy2pos2.clear();
 				L_fishtype2.clear();
 				L_fSonartype2.clear();
 				L_drawfishtimes2.clear();
 				L_drawfishnum2.clear();

 				L_watery1pos.clear();
 				L_watery2pos.clear();

 				L_ws.clear();
 				L_wsid.clear();
 				L_wstype.clear();
 				L_wsxpos.clear();
 				L_wsy1pos.clear();
 				L_wsy2pos.clear();
 				L_drawwstimes.clear();
 				L_drawwsnum.clear();

 				L_wsid2.clear();
 				L_wsy1pos2.clear();
 				L_wsy2pos2.clear();
 				L_wstype2.clear();
 				L_drawwstimes2.clear();
 				L_drawwsnum2.clear();

 				L_fsonarwidth.clear();
 				L_fsonarhigh.clear();

 	        	L_zxid.clear();
 	        	L_zxxpos.clear();
 	        	L_zxy1pos.clear();
 	        	L_zxy2pos.clear();
 	        	L_zxsonarwidth.clear();
 	        	L_zxsonarhigh.clear();

 	        	L_wzxsnoarxpos.clear();
 				L_IniFishData();
 			}
 	        // Counters are rewound only after the lists are rebuilt, so drawing restarts from the
 	        // first sample.
 	        L_WaterdeepTimes=0;
         	L_WaterdeepBmpTimes=0;
         	L_zxSnoarPhotoPos=0;
         	L_fishSnoarPhotoPos=0;
         	ls_islandtimes=0;
        	L_AutoRangeData=0;
        }

    int ls_islandtimes=0;

    /**
     * Returns the scale calibration and, as a side effect, updates the shared RangeVal. Units 0 is
     * feet; any other value is metres.
     */
    private int GetDrawScaleLinesAuto(){
    	int ls_calibration;
    	// Demo forces the shared range to 10 on every call, whatever the unit.
    	if (isDemo){//演示
    		ActivityList.getInstance().RangeVal=10;
    		if(ActivityList.getInstance().Units==0){
    			ls_calibration=10;
    		}else{//米
    			ls_calibration=3;
    		}
    	}else{
    		if (W_WaterDepth>0){
    			int ls_depth;
    			if (W_WaterDepth < 6){
    				ls_depth=6;
    			}else{
    				ls_depth=(int) W_WaterDepth;
    			}
    			oldwaterdeeptimes=oldwaterdeeptimes+1;
    			// oldwaterdeeptimes is static, so this first-reading branch runs once per process
    			// for all fragments, not once per fragment. After that the counter is parked at 2
    			// and keeps counting up on later calls.
    			if (oldwaterdeeptimes == 1){//第一次收到数据 真实值最大范围
    				oldwaterdeeptimes=2;
					// The first range puts the reading at 60% of the scale: depth 12 gives 20, and
					// anything under 6 is raised to 6 first, giving 10.
					ActivityList.getInstance().RangeVal=(int) (ls_depth/0.6);
					if(ActivityList.getInstance().Units==0){
						ls_calibration=ActivityList.getInstance().RangeVal;
					}else{//米
						ls_calibration=(int) (0.3048f*ActivityList.getInstance().RangeVal);
					}
    			}else{
    				int x=0;
    				// In portrait only the last L_num_h samples fit across the narrow side, so the
    				// scan starts at L_num_w - L_num_h; 240 and 135 start it at index 105.
    				// L_WaterdeepData must hold at least L_num_w values or get() throws.
    				if (L_scrwidth < L_scrheight ){
            			x=L_num_w - L_num_h;
            		}
            		float data1=L_WaterdeepData.get(x);//第一个数值
      				for(int j=x; j<L_num_w;j++){
      					if (L_WaterdeepData.get(j) > data1){
      						data1 = L_WaterdeepData.get(j);
      					}
      				}
      				// Below 50% the range halves, floored at 10: range 40 with a deepest sample of
      				// 15 becomes 20. Between 50% and 70% the range is left unchanged.
      				if ( data1<(ActivityList.getInstance().RangeVal*0.5) ){//低于50%
       					int ls_abc=(int) ( ActivityList.getInstance().RangeVal*0.5);
       					if (ls_abc < 10){
            				ActivityList.getInstance().RangeVal=10;
       					}else{
            				ActivityList.getInstance().RangeVal=ls_abc;
       					}
      				}else if( data1>(ActivityList.getInstance().RangeVal*0.7) ){//高于70%
      					// Above 70% the range is redrawn at random between data1/0.7 and
      					// data1/0.5, which puts the deepest sample between 50% and 70% of the
      					// scale. For data1 35 the range becomes 50 to 69 after truncation, and
      					// never less than 10.
      					ActivityList.getInstance().RangeVal=(int) (data1/0.7+(Math.random()*((data1 /0.5)-(data1/0.7))));
           				if ( ActivityList.getInstance().RangeVal<10)
        					ActivityList.getInstance().RangeVal=10;
       				}
      				if(ActivityList.getInstance().Units==0){
      					ls_calibration=ActivityList.getInstance().RangeVal;
      				}else{//米
      					// RangeVal is held in feet; the metre calibration truncates, so range 20
      					// gives 6.
      					ls_calibration=(int) (0.3048f*ActivityList.getInstance().RangeVal);
      				}
    			}
    		}else{//数据没到
    			// With no depth yet, status 2 keeps whatever range is already set. Any other
    			// status falls back to 10 ft or 3 m.
    			if ( mBluetoothStatus == 2){
    				if(ActivityList.getInstance().Units==0){
    					ls_calibration=ActivityList.getInstance().RangeVal;
    				}else{//米
    					ls_calibration=(int) (0.3048f*ActivityList.getInstance().RangeVal);
    				}
    			}else{
    				if(ActivityList.getInstance().Units==0){
    					ls_calibration=10;
    				}else{//米
    					ls_calibration=3;
    				}
    			}
    		}
    	}
    	return ls_calibration;//标定
    }

	int L_AutoRangeData = 0;

	/**
	 * Draws the depth scale at the right edge: the top 10% is left empty and the rest split into
	 * five bands.
	 */
	private void DrawScaleLines(int width,int height, Canvas canvas,Paint mPaint){
		float[] ls=new float[28];
		float tt;
		int startwidth = (int)(height*.1);//上面空出10%
		int lineheight = (height-startwidth)/5;

		ls[0]=width-15;ls[1]=startwidth;ls[2]=width;ls[3]=startwidth;
		ls[4]=ls[0];ls[5]=lineheight+startwidth;ls[6]=ls[2];ls[7]=lineheight+startwidth;
		ls[8]=ls[0];ls[9]=lineheight*2+startwidth;ls[10]=ls[2];ls[11]=lineheight*2+startwidth;
		ls[12]=ls[0];ls[13]=lineheight*3+startwidth;ls[14]=ls[2];ls[15]=lineheight*3+startwidth;
		ls[16]=ls[0];ls[17]=lineheight*4+startwidth;ls[18]=ls[2];ls[19]=lineheight*4+startwidth;
		//底边
		ls[20]=ls[0];ls[21]=height;ls[22]=ls[2];ls[23]=height;
		// The seventh segment is the vertical spine on the right edge; 28 floats are seven lines
		// of four coordinates.
		ls[24]=ls[2];ls[25]=startwidth;ls[26]=ls[2];ls[27]=height;

		int ls_skinnum=ActivityList.getInstance().bkimage;//背景色
		if (ls_skinnum == 0){//白
			mPaint.setColor(Color.WHITE);
		}else{
			mPaint.setColor(Color.BLACK);
		}
		mPaint.setStrokeWidth((float) 3.0);
		canvas.drawLines(ls, mPaint);
    	int AmountVal = 3;

		if (ActivityList.getInstance().Units == 0){
			switch (ActivityList.getInstance().Range){
			case 0:
				AmountVal = 10;
				break;
			case 1:
				AmountVal = 20;
				break;
			case 2:
				AmountVal=  30;
				break;
			case 3:
				AmountVal = 60;
				break;
			case 4:
				AmountVal = 120;
				break;
			case 6: 
				// Range 6 takes L_AutoRangeData, which L_InitFishList resets to 0, so the labels
				// read 0 until it is set. Range 5 and unlisted values fall to the default.
				AmountVal = L_AutoRangeData;
				break;
			default:
				AmountVal = 160;
				break;
			}
		} else {
			switch (ActivityList.getInstance().Range){
			case 0:
				AmountVal = 3;
				break;
			case 1:
				AmountVal = 6;
				break;
			case 2:
				AmountVal = 9;
				break;
			case 3:
				AmountVal = 18;
				break;
			case 4:
				AmountVal = 36;
				break;
			case 6:
				AmountVal = L_AutoRangeData;
				break;
			default:
				AmountVal = 48;
				break;
			}
		}

		tt = (float) (AmountVal / 5.0);//求出5等分
		if(width > height) { //横屏
			mPaint.setTextSize(40);// 设置字体
		    for(int kk=1;kk<5;kk++){
		    	// Labels with a fraction print one decimal, whole ones none. AmountVal 18 gives
		    	// 3.6, 7.2, 10.8 and 14.4; AmountVal 30 gives 6, 12, 18 and 24. The top tick gets
		    	// no label.
		    	if ( String.valueOf(tt*kk).indexOf(".0",0) < 0  ){
		   	    	canvas.drawText(String.format(Locale.ENGLISH,"%2.1f", tt*kk),   
				    		width-80, startwidth+15+lineheight*kk, mPaint); 	 
		    	}else{
		   	    	canvas.drawText(String.format(Locale.ENGLISH,"%3.0f", tt*kk),   
				    		width-80, startwidth+15+lineheight*kk, mPaint); 	
		    	}
		    }
	    	canvas.drawText(String.format(Locale.ENGLISH,"%3.0f",tt*5),   
		    		width-70, height-10, mPaint); 	 
		}else{ //竖屏
			mPaint.setTextSize(40);// 设置字体
		    for(int kk=1;kk<5;kk++){
		    	if ( String.valueOf(tt*kk).indexOf(".0",0) < 0  ){
		   	    	canvas.drawText(String.format(Locale.ENGLISH,"%2.1f", tt*kk),   
				    		width-80, startwidth+15+lineheight*kk, mPaint); 	 
		    	}else{
		   	    	canvas.drawText(String.format(Locale.ENGLISH,"%3.0f", tt*kk),   
				    		width-80, startwidth+15+lineheight*kk, mPaint); 	
		    	}
		    }
			canvas.drawText(String.format(Locale.ENGLISH,"%3.0f",tt*5), 
					width-80, height-10, mPaint); //竖屏时，距底边10像素
		}
	}
	public TextView depthText_s,tempText_s;
	int ls_island=0;
    private void DrawWorkModeText(int width,int height, Canvas canvas,Paint mPaint,int sw){//工作模式字样
        float ls_fISh,ls_wtemp;
		int temp16;//字体
		if ( height > width) { //竖向时按宽度设置字号
			temp16 = width/5;
		}else{
			temp16 = height/5;
		}
 		
 		if (isDemo == true){//演示
 			// Demo depth gets a random 0.0 to 0.8 jitter and is scaled by RangeVal over
 			// uWaterMaxDepthRange: D_WaterDepth 50 at range 10 reads about 5.
 			ls_fISh = ( (int) (Math.random()*9) ) / (float) 10 + D_WaterDepth;
 			ls_fISh = ls_fISh * ActivityList.getInstance().RangeVal/uWaterMaxDepthRange;
 			if (ActivityList.getInstance().Units == 0){//英尺
 				ls_wtemp = D_WaterTempe;
 			}else{//米
 			  	ls_fISh = ls_fISh*0.3048f;
 			 	ls_wtemp = D_WaterTempe;
 			 	ls_wtemp = (float) ( ( ls_wtemp-32 )/1.8 );
 			}
 		}else{
 			if (ActivityList.getInstance().Units == 0){//英尺
 				ls_fISh = W_WaterDepth;
 				ls_wtemp = W_WaterTempe;
 			}else{//米
 				ls_fISh = W_WaterDepth *0.3048f;
 				// A temperature of exactly 0 is treated as no reading and shown as 0, not
 				// converted to -17.8 °C.
 				if( W_WaterTempe == 0){
 					ls_wtemp=0;
 				}else{
 					ls_wtemp = (float) ( ( W_WaterTempe-32 )/1.8 );
 				}
 			}
 		}
        
 		depthText_s.setTextColor(Color.WHITE);
 		tempText_s.setTextColor(Color.WHITE);
        // Red marks ls_island 1 only outside demo. Value 2 shows a depth of 0.0; value 0 shows
        // both readings; any other value shows them only when sw is 1 and blanks them otherwise.
        if (ls_island == 1 && !isDemo){
        	depthText_s.setTextColor(Color.RED);
        	tempText_s.setTextColor(Color.RED);
        }
        // TextView sizes are in sp. A short side of 1080 makes temp16 216, giving 28.08 and 17.28.
        depthText_s.setTextSize((float) (0.13*temp16));
        tempText_s.setTextSize((float) (0.08*temp16));
        
        String words1,words2;
        if (ActivityList.getInstance().Units == 0){
            words1=getResources().getString(R.string.units_ft2);
            words2=getResources().getString(R.string.units_f2);
        }else{
            words1=getResources().getString(R.string.units_m2);
            words2=getResources().getString(R.string.units_c2);
        }
        if (ls_island == 2){
        	depthText_s.setText( "0.0" + words1 );
        	tempText_s.setText( String.valueOf( Math.round( ls_wtemp*10 ) / (float)10 ) + words2 );
        }else if (ls_island == 0){
        	// Rounds to one decimal: 12.46 shows as 12.5.
        	depthText_s.setText( String.valueOf( Math.round( ls_fISh*10 ) / (float)10 ) + words1 );
        	tempText_s.setText( String.valueOf( Math.round( ls_wtemp*10 ) / (float)10 )  + words2 );
        }else{
        	if (sw==1){
        		depthText_s.setText( String.valueOf( Math.round( ls_fISh*10 ) / (float)10 ) + words1 );
        		tempText_s.setText( String.valueOf( Math.round( ls_wtemp*10 ) / (float)10 ) + words2 );
        	}else{
        		depthText_s.setText( "" );
        		tempText_s.setText( "" );
        	}
        }
    }
    
    private void DrawDataModeText(int width,int height, Canvas canvas,Paint mPaint) {//数据模式
        float ls_fISh,ls_wtemp;
        int x,y,width2;
 		if (isDemo == true){//演示
 			ls_fISh = (int) (Math.random()*9) / (float)10 + D_WaterDepth;
 			ls_fISh = ls_fISh * ActivityList.getInstance().RangeVal/uWaterMaxDepthRange;
 			if (ActivityList.getInstance().Units == 0){//英尺
 				ls_wtemp = D_WaterTempe;
 			}else{//米
 			  	ls_fISh = ls_fISh*0.3048f;
 			 	ls_wtemp = D_WaterTempe;
 			 	ls_wtemp = (float) ( ( ls_wtemp-32 )/1.8 );
 			}
 		}else{
 			if (ActivityList.getInstance().Units == 0){//英尺
 				ls_fISh = W_WaterDepth;
 				ls_wtemp = W_WaterTempe;
 			}else{//米
 				ls_fISh = W_WaterDepth *0.3048f;
 				if( W_WaterTempe == 0){
 					ls_wtemp=0;
 				}else{
 					ls_wtemp = (float) ( ( W_WaterTempe-32 )/1.8 );
 				}
 			}
 		}
 		
 		mPaint.setColor(Color.WHITE);
		// The panel is a square of side width2. In landscape it is 70% of the height, centred. In
		// portrait it is two thirds of the width, a third of the way down. 1920x1080 gives width2
		// 756 at x 582, y 162.
		if(width > height){ //横屏
 			width2 = (int) (height*0.7);
 			x =width/2-width2/2;
 			y =height/2-width2/2;
 		}else{//竖屏
 			x =width/6;
 			width2 = x*4;
 			y =height/3;
 		}
	
		canvas.drawRect(x,y,x+width2,y+width2, mPaint);
		// The shadow layer stays on mPaint after this method returns and applies to everything
		// later drawn with it.
		mPaint.setShadowLayer(10, 5, 5,Color.WHITE);
		// width2/12 is integer division before the float conversion: 756 gives tt 63 and tt2 189.
		float tt = width2/12;//分成12部分
		float tt2 = width2/4;
		float[] ls = new float[20];
		ls[0]=x;ls[1]=y;ls[2]=x+width2;ls[3]=y;//top
		ls[4]=x;ls[5]=y+width2/2;ls[6]=x+width2;ls[7]=y+width2/2;//第二条水平线
		ls[8]=x;ls[9]=y+width2;ls[10]=x+width2;ls[11]=y+width2;//bottom
		ls[12]=x;ls[13]=y;ls[14]=x;ls[15]=y+width2;//left
		ls[16]=x+width2;ls[17]=y;ls[18]=x+width2;ls[19]=y+width2;//right
		
		mPaint.setColor(Color.BLACK);								//颜色：黑色
		mPaint.setStrokeWidth(3);									//设置线宽
		canvas.drawLines(ls, mPaint);

		mPaint.setStrokeWidth(tt);
		mPaint.setTextSize(tt);
		mPaint.setColor(Color.BLACK);

		String addstr=getString(R.string.waterdepth);
		float x1=tt+x;
		float y1=(float) (y+1.5*tt);
		canvas.drawText(addstr, x1, y1, mPaint);
		
		addstr=getString(R.string.watertemp);//水温标题
		y1 =(float) (y+width2/2+1.5*tt);
		canvas.drawText(addstr, x1, y1, mPaint);

		mPaint.setStrokeWidth(tt2);
		mPaint.setColor(Color.BLACK);
        if (ls_island == 1 && !isDemo){
    		mPaint.setColor(Color.RED);
        }
    	mPaint.setTextSize(tt2);
    	// With ls_island 2 both values read 0.0, but the unit labels below are still placed by the
    	// real readings.
    	if (ls_island == 2){
        	canvas.drawText("0.0", (float) (x+tt*3),(float) (y+tt*1.8+tt2),mPaint);//显示水深
        	canvas.drawText("0.0", (float) (x+tt*3),(float) (y+width2/2+tt*1.8+tt2),mPaint);//显示水温
    	}else{
    		addstr=String.format(Locale.ENGLISH,"%3.1f", ls_fISh);//显示水深
        	canvas.drawText(addstr, (float) (x+tt*3),(float) (y+tt*1.8+tt2),mPaint);//显示水深
        	addstr=String.format(Locale.ENGLISH,"%3.1f", ls_wtemp);//显示水温
        	canvas.drawText(addstr, (float) (x+tt*3),(float) (y+width2/2+tt*1.8+tt2),mPaint);//显示水温
    	}
		float temp16;
			
       if (ActivityList.getInstance().Units == 0){
		   temp16 =(float)tt2/3.0f;
   		   mPaint.setTextSize(temp16);
   	       // The unit label moves right with the number's width: up to 9.9 at 7.5 tt, above 99.9
   	       // at 10.5 tt, otherwise at 9 tt.
   	       if ( ls_fISh <= 9.9 ){
		      	canvas.drawText(getResources().getString(R.string.units_ft2), 
                        (float) (x+tt*7.5), (float) (y+0.5*tt+tt2), mPaint); 	
		   }else if(ls_fISh > 99.9 ){
		      	canvas.drawText(getResources().getString(R.string.units_ft2), 
		      	 (float) (x+tt*10.5), (float) (y+0.5*tt+tt2), mPaint); 			  
		   }else{
			   canvas.drawText(getResources().getString(R.string.units_ft2), 
		               (float) (x+tt*9), (float) (y+0.5*tt+tt2), mPaint); 	
		   }
   	       // The temperature unit is drawn 8 pixels larger than the depth unit.
   	       temp16 =temp16+8;
   	       mPaint.setTextSize(temp16);
		   if ( ls_wtemp <= 9.9 ){
		      	canvas.drawText(getResources().getString(R.string.units_f2), 
                        (float) (x+tt*7.5), (float) (y+width2/2+0.5*tt+tt2), mPaint); 	
		   }else if(ls_wtemp > 99.9 ){
		      	canvas.drawText(getResources().getString(R.string.units_f2), 			      	
		      	 (float) (x+tt*10.5), (float) (y+width2/2+0.5*tt+tt2), mPaint); 			  
		   }else{
		      	canvas.drawText(getResources().getString(R.string.units_f2), 
		               (float) (x+tt*9), (float) (y+width2/2+0.5*tt+tt2), mPaint); 		
		   }
       }else{//米
   		   temp16 =(float)tt2/3.0f;
   		   mPaint.setTextSize(temp16);
   	       if ( ls_fISh <= 9.9 ){
		      	canvas.drawText(getResources().getString(R.string.units_m2), 
                        (float) (x+tt*7.5), (float) (y+0.5*tt+tt2), mPaint); 	
  		   }else if(ls_fISh > 99.9 ){
		      	canvas.drawText(getResources().getString(R.string.units_m2), 
		      	 (float) (x+tt*10.5), (float) (y+0.5*tt+tt2), mPaint); 			  
		   }else{
			   canvas.drawText(getResources().getString(R.string.units_m2), 
		               (float) (x+tt*9), (float) (y+0.5*tt+tt2), mPaint); 	
		   }
   	       temp16 =temp16+8;
   	       mPaint.setTextSize(temp16);
		   if ( ls_wtemp <= 9.9 ){
		      	canvas.drawText(getResources().getString(R.string.units_c2), 
                        (float) (x+tt*7.5), (float) (y+width2/2+0.5*tt+tt2), mPaint); 	
		   }else if(ls_wtemp > 99.9 ){
		      	canvas.drawText(getResources().getString(R.string.units_c2), 
		      	 (float) (x+tt*10.5), (float) (y+width2/2+0.5*tt+tt2), mPaint); 			  
		   }else{
		      	canvas.drawText(getResources().getString(R.string.units_c2), 
		               (float) (x+tt*9), (float) (y+width2/2+0.5*tt+tt2), mPaint);        	   
		   }
       }
	}
    }
}
