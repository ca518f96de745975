/*
 * Draws one line of meme caption text onto a canvas in one of six styles chosen by paintText's
 * tag. Every style is left-aligned at x = 0 with its baseline at y_pos. Styles 0 to 3 draw a bold
 * 4-pixel outline and then a bold fill over it at the same spot, pairing the caller's color with
 * white or black; style 4 is a plain fill and style 5 a 2-pixel outline only. Paints are created
 * afresh on each call, so no state is shared between calls.
 */
package com.pritabex.meme.textPaint.free;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;

public class TextPaint 
{
	/**
	 * tag selects the style: 0 white outline with caller-colored fill, 1 caller outline with white
	 * fill, 2 black outline with caller fill, 3 caller outline with black fill, 4 plain fill, 5
	 * outline only; any other tag draws nothing, and txSize is ignored.
	 */
	public static void paintText(Canvas canvas,int colorchange,String comicText,int y_txt, float txSize,int tag)
	{
		// the text size is always fixed at 70
		switch(tag)
		{
			case 0: drawText1(canvas,colorchange,comicText,y_txt,70f);break;
			case 1: drawText2(canvas,colorchange,comicText,y_txt,70f);break;
			case 2: drawText3(canvas,colorchange,comicText,y_txt,70f);break;
			case 3: drawText4(canvas,colorchange,comicText,y_txt,70f);break;
			case 4: drawText5(canvas,colorchange,comicText,y_txt,70f);break;
			case 5: drawText6(canvas,colorchange,comicText,y_txt,70f);break;
		}
	}
	/**
	 * The outline is drawn first and the fill on top; a 4-pixel stroke straddles the glyph edge,
	 * so the fill hides its inner half and about 2 pixels of white show around each letter.
	 */
	public static void drawText1(Canvas canvas, int colorT,String text,int y_pos,float txSize)
	{
	    Paint paint = new Paint();
	    paint.setColor(Color.WHITE);
	    paint.setTextAlign(Align.CENTER);
	    paint.setTextSize(txSize);
	    
	    paint.setTypeface(Typeface.DEFAULT_BOLD);
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setStrokeWidth(4);
	    // LEFT overrides the CENTER set earlier, so the text starts at x = 0 instead of being
	    // centered on it.
	    paint.setTextAlign(Align.LEFT);
	    
	    Paint paint2 = new Paint();
	    paint2.setColor(colorT);
	    paint2.setTextAlign(Align.CENTER);
	    paint2.setTextSize(txSize);
	    
	    paint2.setTypeface(Typeface.DEFAULT_BOLD);
	    paint2.setTextAlign(Align.LEFT);
	    // draw the name stroke
	    canvas.drawText(text, 0, y_pos, paint);
	    // draw the name fill
	    canvas.drawText(text, 0, y_pos, paint2);
	}
	/**
	 * Same layering as drawText1 with the colors swapped: colorT outlines, white fills.
	 */
	public static void drawText2(Canvas canvas, int colorT,String text,int y_pos,float txSize)
	{
	    Paint paint = new Paint();
	    paint.setColor(colorT);
	    paint.setTextAlign(Align.CENTER);
	    paint.setTextSize(txSize);
	    
	    paint.setTypeface(Typeface.DEFAULT_BOLD);
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setStrokeWidth(4);
	    paint.setTextAlign(Align.LEFT);
	    
	    Paint paint2 = new Paint();
	    paint2.setColor(Color.WHITE);
	    paint2.setTextAlign(Align.CENTER);
	    paint2.setTextSize(txSize);
	    
	    paint2.setTypeface(Typeface.DEFAULT_BOLD);
	    paint2.setTextAlign(Align.LEFT);
	    // draw the name stroke
	    canvas.drawText(text, 0, y_pos, paint);
	    // draw the name fill
	    canvas.drawText(text, 0, y_pos, paint2);
	}	
	/**
	 * Black 4-pixel outline under a colorT fill, giving dark-edged colored text.
	 */
	public static void drawText3(Canvas canvas, int colorT,String text,int y_pos,float txSize)
	{
	    Paint paint = new Paint();
	    paint.setColor(Color.BLACK);
	    paint.setTextAlign(Align.CENTER);
	    paint.setTextSize(txSize);
	    
	    paint.setTypeface(Typeface.DEFAULT_BOLD);
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setStrokeWidth(4);
	    paint.setTextAlign(Align.LEFT);
	    
	    Paint paint2 = new Paint();
	    paint2.setColor(colorT);
	    paint2.setTextAlign(Align.CENTER);
	    paint2.setTextSize(txSize);
	    
	    paint2.setTypeface(Typeface.DEFAULT_BOLD);
	    paint2.setTextAlign(Align.LEFT);
	    // draw the name stroke
	    canvas.drawText(text, 0, y_pos, paint);
	    // draw the name fill
	    canvas.drawText(text, 0, y_pos, paint2);
	}	
	/**
	 * colorT outline under a black fill.
	 */
	public static void drawText4(Canvas canvas, int colorT,String text,int y_pos,float txSize)
	{
	    Paint paint = new Paint();
	    paint.setColor(colorT);
	    paint.setTextAlign(Align.CENTER);
	    paint.setTextSize(txSize);
	    
	    paint.setTypeface(Typeface.DEFAULT_BOLD);
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setStrokeWidth(4);
	    paint.setTextAlign(Align.LEFT);
	    
	    Paint paint2 = new Paint();
	    paint2.setColor(Color.BLACK);
	    paint2.setTextAlign(Align.CENTER);
	    paint2.setTextSize(txSize);
	    
	    paint2.setTypeface(Typeface.DEFAULT_BOLD);
	    paint2.setTextAlign(Align.LEFT);
	    // draw the name stroke
	    canvas.drawText(text, 0, y_pos, paint);
	    // draw the name fill
	    canvas.drawText(text, 0, y_pos, paint2);
	}
	/**
	 * Single fill pass in colorT with the default, non-bold typeface and no outline;
	 * LINEAR_TEXT_FLAG is set at construction.
	 */
	public static void drawText5(Canvas canvas, int colorT,String text,int y_pos,float txSize)
	{
		Paint paint = new Paint(Paint.LINEAR_TEXT_FLAG);
		paint.setColor(colorT);
	    paint.setTextSize(txSize);
	    paint.setTextAlign(Align.LEFT);
	    canvas.drawText(text, 0, y_pos, paint);
	}
	/**
	 * Outline only, at half the stroke width of the other styles; with no fill pass the letter
	 * interiors show whatever is already on the canvas.
	 */
	public static void drawText6(Canvas canvas, int colorT,String text,int y_pos,float txSize)
	{
	    Paint paint = new Paint();
	    paint.setColor(colorT);
	    paint.setTextAlign(Align.CENTER);
	    paint.setTextSize(txSize);
	    
	    paint.setTypeface(Typeface.DEFAULT_BOLD);
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setStrokeWidth(2);
	    paint.setTextAlign(Align.LEFT);
	    
	    // draw the name stroke
	    canvas.drawText(text, 0, y_pos, paint);
	}
}
