/*
 * Builds a share image by copying the map bitmap into a new ARGB_8888 bitmap of the same size and
 * painting a white band over its bottom 15%. It draws a red arc whose sweep follows percent and
 * writes four bold red values above four gray labels in evenly spaced columns. The area is parsed
 * and reformatted, and the roadLength argument is replaced by a figure derived from that area.
 */
package com.caltadex.fogmap.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import java.text.DecimalFormat;

public class SharePicUtils {
	
	public static Bitmap shareMapPicWithCircleData(Bitmap bitmap, int percent, String level, String worldArea, String roadLength, String nickName) {
		int w = bitmap.getWidth();
	    int h = bitmap.getHeight();
	    
	    // For example, h = 1000 gives a band 150 px tall starting at y = 850.
	    int downHeight = (int) (h*0.15);
	    
	    Bitmap newImage = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
	    Canvas canvas = new Canvas(newImage);        
	    Paint paint = new Paint();        
	    canvas.drawBitmap(bitmap, 0, 0, paint);        
	    paint.setColor(Color.argb(0xFF, 0xFF, 0xFF, 0xFF));
	    
	    canvas.drawRect(0f, h-downHeight, w, h, paint) ;
	    
	    float wCenter = w*0.5f ;
	    float radius = w*0.125f ; //大圆半径
	    float ringWith = radius*0.1f ; //圆环宽度
	    paint. setColor(Color.argb(0xFF, 0xFF, 0x00, 0x00)) ;
	    paint.setStrokeWidth(ringWith);
	    paint.setStrokeCap(Paint.Cap.ROUND); //圆弧两边变为圆角
	    paint. setStyle(Paint.Style.STROKE);
	    // The circle is centred on the bottom edge (y = h) with radius w/8, so only its upper half
	    // is visible. The sweep starts at -90 (the top), and percent 50 gives 180 degrees.
	    RectF ovel = new RectF(wCenter-radius, h-radius,wCenter+radius,h+radius);
	    canvas.drawArc(ovel, -90, 3.6f*percent, false, paint);
	    
	    float textSize = radius*0.7f ;
	    Paint pFont = new Paint(Paint.ANTI_ALIAS_FLAG);
	    pFont.setTextSize(textSize) ;
	    pFont.setColor(0xFFFF0000);
	    Paint.FontMetrics fm = pFont.getFontMetrics();
	    float fontHeight = fm.bottom-fm.top;
	    pFont.setTextAlign(Paint.Align.CENTER);
	    pFont.setColor(0);
	    pFont.setTextSize(textSize*0.7f);
	    pFont.setColor(0xFFFF0000);
	    pFont.setTypeface(Typeface. defaultFromStyle(Typeface. BOLD));
	    
	    // An unparseable worldArea is treated as 0.
	    double user_area;
	    try {
	    	user_area = Double.parseDouble(worldArea);
		} catch (Exception e) {
			e.printStackTrace();
			user_area = 0;
		}
    	// Worked example: area 0.79 gives 0.79 / 0.0079 = 100, times 88.88 = 8888, divided by 1000
    	// = 8.888, formatted as "8.89".
    	Double user_roadLen = user_area / 0.0079 * 88.88 / 1000.00;
	    DecimalFormat df2  = new DecimalFormat("#0.00");
	    worldArea = df2.format(user_area);
	    roadLength = df2.format(user_roadLen);
	    
	    String[] texts = new String[] {level, worldArea+" km²", roadLength+"km", nickName};
	    int yPosition = 0;
	    pFont.setTextSize(textSize*0.4f);
	    for(String txt : texts){
	    	// Text is centre-aligned at x = wCenter + radius * (-3, -1, 1, 3). With w = 800 this
	    	// is 100, 300, 500 and 700. Integer division gives y = h - 30 when downHeight is 150.
	    	canvas.drawText(txt, wCenter+radius*(-3+yPosition*2), h-downHeight/5, pFont);
	    	yPosition ++ ;
	    }
	    
	    pFont.setTextSize(textSize*0.5f);
	    pFont.setColor(Color.GRAY);
	    pFont.setTypeface(Typeface. defaultFromStyle(Typeface. NORMAL));
	    yPosition = 0 ;
	    String[] texts2 = new String[] {"等级","世界探索面积","总路程", "昵称"};
	    for(String txt : texts2){
	    	// Labels sit above the values: downHeight / 3 * 2 uses integer division, so 150 gives
	    	// y = h - 100.
	    	canvas.drawText(txt, wCenter+radius*(-3+yPosition*2), h-downHeight/3*2, pFont);
	    	yPosition ++ ;
	    }
	    return newImage;
	}
}
