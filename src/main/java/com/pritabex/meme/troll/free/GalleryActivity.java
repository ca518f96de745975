/*
 * Builds a meme editor screen. A background photo fills one panel, and meme, comic and typed-text
 * stickers sit over it on an absolute layout, where each can be dragged, pinch-scaled, rotated,
 * flipped and colour-adjusted before the whole screen is saved, shared or uploaded. Adding a
 * sticker takes two steps: an add button appends an invisible placeholder view, tagged with its
 * index, plus a matching ImageObject, and then a tap in the opened gallery replaces that entry
 * with the chosen picture. Every edit handler turns the current view's tag into an index into
 * imageObjectArray, reads the stored state, redraws, and writes the state back. The shared field
 * img is the sticker they all act on.
 */
package com.pritabex.meme.troll.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.appfireworks.android.track.AppTracker;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.pritabex.meme.ads.AdController;
import com.pritabex.meme.textPaint.free.TextPaint;
import com.pritabex.meme.troll.colorpicker.free.ColorPickerDialog;
import com.pritabex.meme.troll.constant.free.ImageConstant;
import com.pritabex.meme.troll.db.free.DBAdapter;
import com.pritabex.meme.troll.listtroll.free.LazyAdapterSearch;
import com.pritabex.meme.troll.listtroll.free.TeamItem;
import com.pritabex.meme.troll.touch.free.ImageObject;
import com.pritabex.meme.troll.touch.free.TouchManager;
import com.pritabex.meme.troll.touch.free.Vector2D;
import com.pritabex.meme.troll.upload.free.UploadService;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Handles touches for the sticker layout as a whole; individual stickers use ontuchlist, which
 * hands their views on to this class's onTouch.
 */
public class GalleryActivity extends Activity implements View.OnTouchListener {
    /**
     * Absolute layout that holds the sticker views; several handlers look it up again before using
     * it.
     */
    AbsoluteLayout aLayout;
    
    /**
     * Ad controllers built and loaded in onCreate; onPause and onDestroy call destroyAd on each
     * one that is non-null.
     */
    private AdController adInter,adFloat;
    /**
     * Camera output file Uri, set before a capture starts and read back under PICK_FROM_CAMERA; a
     * gallery pick overwrites it with the chosen content Uri.
     */
    private Uri mImageCaptureUri;
    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them.
     */
    private static final int PICK_FROM_CAMERA = 1;
    private static final int SHARE= 2;
    private static final int PICK_FROM_FILE = 3;
    private static final int CROP_FROM_CAMERA = 4;
    /**
     * Bitmap of the sticker most recently added or picked; onTouch reads its size once, on the
     * first touch of a selected sticker.
     */
    private Bitmap bitmap;
    Bitmap bitmapsText;
    /**
     * Cap on numberTroll that the meme and comic add buttons check; once it is reached they show
     * an alert instead of adding.
     */
    private static final int MAX_NUMBER_TROLL = 20;
    private static final float INCREMENT_COLOR= 1;
 
    /**
     * File path of the background photo; the zoom buttons decode this file again on every press.
     */
    private String selectedImagePath;
    ColorPickerDialog color; 
    ImageView img;
    /**
     * Sticker view that currently carries the border highlight, so the next selection can remove
     * it.
     */
    ImageView lastselected;
    String namePlayer;
    LinearLayout layout ;
    LazyAdapterSearch adapterGallery, adapterComicGallery, adapterTextGallery;
    /**
     * Picker lists with one TeamItem per drawable in ImageConstant; a gallery position indexes
     * both the list and the matching ImageConstant array.
     */
    ArrayList<TeamItem> trollList= new ArrayList<TeamItem>();
    ArrayList<TeamItem> comicList= new ArrayList<TeamItem>();
    ArrayList<TeamItem> textList= new ArrayList<TeamItem>();
    /**
     * Background as decoded, unrotated; rotate draws from this bitmap with the total angle each
     * time, so a press never rotates an already rotated copy.
     */
    Bitmap bitmapImage;
    ImageView imgBckground;
    /**
     * Number of rotate presses; the background angle is 90 times this, so three presses give 270
     * degrees. The zoom buttons apply the same angle when they redraw.
     */
    private int rotateCount = 0;
    int allowUnalloFlag=0;
    /**
     * 1 while the colour panel is hidden, 0 while it is shown; showPalletPerform toggles it, and
     * callers set it to 0 first to force the panel closed.
     */
    int palletflag=1;
    /**
     * 1 while the save menu is hidden, 0 while it is shown.
     */
    int savemenuflag=1;
    /**
     * One toggle per gallery. 1 means the gallery is closed and the next press of its add button
     * adds a placeholder; 0 means it is open and the next press closes it. Opening one gallery
     * resets the other two to 1.
     */
    int flagItemClick=1;
    int flagItemComicClick=1;
    int flagItemTecxtClick=1;
    int addflag=0;
    int notSavedImageFlag=0;
    /**
     * Last position tapped in the comic or text gallery; it is passed to TextPaint when typed text
     * is rendered.
     */
    int gPosition;
   
    /**
     * Sample size for the first decode in onCreate. A value of 2 halves each side, so a 2000 by
     * 1500 photo decodes to 1000 by 750 and needs a quarter of the memory.
     */
    int optionsinSampleSize=2;
    		
    SeekBar seekBrightness;
    SeekBar seekContrast;
    SeekBar seekRed;
    SeekBar seekGreen;
    SeekBar seekBlue;
 
    /**
     * Database opened in onCreate and closed in onDestroy; it records whether the rating prompt
     * was shown and which days already had an upload.
     */
    DBAdapter db;
   
    int status = 0;
   
    int iamageSizeWidth=250;
    int iamageSizeHeight=250;
   
    /**
     * Matrix rebuilt from scratch on each move and set as the dragged sticker's image matrix.
     */
    private Matrix transform = new Matrix();
    /**
     * Views whose ontuchlist fired since the layout last handled a touch; onTouch takes the first
     * one as img and then starts a new list.
     */
    ArrayList<ImageView> imageSelectArray= new ArrayList<ImageView>();
    /**
     * Background scale mode: 1 is fit-centre (zoom out) and 0 is centre-crop (zoom in); rotate
     * keeps whichever mode is set.
     */
    int zoomInOut=1;

    /**** Position of the sprite *****************/
    private Vector2D position = new Vector2D();
    /**
     * Becomes 1 once a sticker is added or touched; the move, flip and colour handlers act on img
     * only when it is 1.
     */
    int selectedImageFlag=0;
    /**
     * Next tag to hand out. Each add button appends one ImageObject and increments this counter,
     * so a view's tag equals its entry's index in imageObjectArray.
     */
    private int countImage=0;

    /**
     * Pointer tracker fed every touch on a selected sticker; its press count chooses between a
     * one-finger move and a two-finger scale and rotate.
     */
    private TouchManager touchManager = new TouchManager(2);
    /**
     * Guards the one-time centring of position on the first touch of a selected sticker.
     */
    private boolean isInitialized = false;
    /**
     * State of each sticker, indexed by view tag; this class only appends entries or replaces them
     * in place.
     */
    ArrayList<ImageObject> imageObjectArray = new ArrayList<ImageObject>();
    
    LayoutInflater controlInflater = null;
    /**
     * Counts taps in the three galleries, including taps on locked items that only open the buy
     * dialog.
     */
    int numberTroll = 0;
    /**
     * Counts undo presses that hid a visible sticker; the upload button needs this to stay below
     * numberTroll.
     */
    int numberTrollDelete=0;
    AbsoluteLayout.LayoutParams lp = null;

	/**
	 * Finger offset from the sticker's corner. It is taken on ACTION_DOWN and subtracted on each
	 * ACTION_MOVE, so the sticker keeps the same grip point under the finger.
	 */
	int raggiox=0;
	int  raggioy=0;
	  /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Builds the screen in layers: the main layout, a control overlay, a search overlay, then
        // a banner container. Each addContentView stacks over the ones added before it.
        super.onCreate(savedInstanceState);
        // A custom title must be requested before setContentView, and its layout can be set only
        // after it.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.main);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.window_title);
        
        // The control layout is added over main and fills the window.
        controlInflater = LayoutInflater.from(getBaseContext());
        View viewControl = controlInflater.inflate(R.layout.control, null);
        ViewGroup.LayoutParams layoutParamsControl 
         = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT); 
        this.addContentView(viewControl, layoutParamsControl);
        
       aLayout = (AbsoluteLayout) findViewById(R.id.absLayout);
       
       // The path is kept on the application object so it outlives this activity instance;
       // onDestroy clears it, so a fresh start with no path opens the picker dialog instead.
       selectedImagePath= ((MyApp) this.getApplication()).getImagePath();
        if(selectedImagePath!=null){
    	BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = optionsinSampleSize;
        bitmapImage = BitmapFactory.decodeFile(selectedImagePath, options);
        // The photo becomes the panel's background drawable; the empty ImageView added over it is
        // where rotate draws.
        Drawable bgrImage = new BitmapDrawable(bitmapImage);
        LinearLayout linearright = (LinearLayout) findViewById(R.id.LinearLayoutMain2);
		linearright.setBackgroundDrawable(bgrImage);
		// the view that rotate draws into
		imgBckground = new ImageView(this);
		linearright.addView(imgBckground);
		
    	
    }else{
    	photoGalleryPerform();
    }
    
        // The search layout, which holds the galleries, stacks over the controls.
        controlInflater = LayoutInflater.from(getBaseContext());
        View viewControl2 = controlInflater.inflate(R.layout.search, null);
        this.addContentView(viewControl2, layoutParamsControl);
        
        adInter = new AdController(this, "INTERSTITIAL_AD_ID");
        adInter.loadAd(); 
      
        adFloat = new AdController(this, "FLOAT_AD_ID");
		adFloat.loadAd();
		
		// Opened before any handler can query it; onDestroy closes it.
		db = new DBAdapter(this);
	    db.open();
	    
		
        // The meme list length is fixed at 144, so ImageConstant.mImageIds needs at least 144
        // entries or this loop throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i <144; i++) {
			TeamItem team = new TeamItem();
            team.setTitle("Meme "+(i+1));
            team.setImage(ImageConstant.mImageIds[i]);
            trollList.add(team);
          
        }
        
         // The comic and text lists take their length from the arrays, and their titles count from
         // 1.
         for (int i = 0; i <ImageConstant.comicId.length; i++) {
 			TeamItem team = new TeamItem();
             team.setTitle("comic "+(i+1));
             team.setImage(ImageConstant.comicId[i]);
             comicList.add(team);
           
         }
         
         for (int i = 0; i <ImageConstant.textId.length; i++) {
  			TeamItem team = new TeamItem();
              team.setTitle("text "+(i+1));
              team.setImage(ImageConstant.textId[i]);
              textList.add(team);
            
          }
         
         Gallery gallery = (Gallery) findViewById(R.id.gallery);
        
         // Each gallery gets its own adapter and item listener; the add buttons switch the
         // galleries between shown and hidden.
         adapterGallery = new LazyAdapterSearch(this, trollList, this);
         gallery.setAdapter(adapterGallery);
		gallery.setOnItemClickListener(itemGalleryClick);
		
		 Gallery galleryComic = (Gallery) findViewById(R.id.galleryComic);
		
		 adapterComicGallery = new LazyAdapterSearch(this, comicList, this);
		 galleryComic.setAdapter(adapterComicGallery);
		 galleryComic.setOnItemClickListener(itemComicGalleryClick);
		
		 Gallery galleryText = (Gallery) findViewById(R.id.galleryText);
			
		 adapterTextGallery = new LazyAdapterSearch(this, textList, this);
		 galleryText.setAdapter(adapterTextGallery);
		 galleryText.setOnItemClickListener(itemTextGalleryClick);
        
        // Touches on the sticker layout that no sticker consumes go to onTouch.
        aLayout.setOnTouchListener(this);
        
        ImageView buttonAdd = (ImageView) findViewById(R.id.add);
        buttonAdd.setOnClickListener(addListener);
        ImageView buttonAddComic = (ImageView) findViewById(R.id.addComic);
        buttonAddComic.setOnClickListener(addComicListener);
        ImageView buttonPallet = (ImageView) findViewById(R.id.palletc);
        buttonPallet.setOnClickListener(palletListener);
        ImageView button4 = (ImageView) findViewById(R.id.text); 
        button4.setOnClickListener(addTextListener);
        
        ImageView button3 = (ImageView) findViewById(R.id.Share);
        button3.setOnClickListener(shareListener);
      
        ImageView zoomin = (ImageView) findViewById(R.id.zoomin);
        zoomin.setOnClickListener(zoominListener);
        
        ImageView zoomout = (ImageView) findViewById(R.id.zoomout);
        zoomout.setOnClickListener(zoomoutListener);
        
        ImageView rotate = (ImageView) findViewById(R.id.rotate);
        rotate.setOnClickListener(rotateListener);
        
        ImageView  flipbutton= (ImageView) findViewById(R.id.flipbutton);
        flipbutton.setOnClickListener(flipListener);
        
        ImageView buttonUndo = (ImageView) findViewById(R.id.undo);
        buttonUndo.setOnClickListener(undoListener);
        ImageView buttonSaveMenu = (ImageView) findViewById(R.id.savemenubutton);
        buttonSaveMenu.setOnClickListener(saveMenuListener);
        
        ImageView uploadimage = (ImageView) findViewById(R.id.uploadimage);
        uploadimage.setOnClickListener(uploadimageListener);
 
        ImageView saveimage = (ImageView) findViewById(R.id.saveimage);
        saveimage.setOnClickListener(saveimageimageListener);
        
        seekBrightness  = (SeekBar) findViewById(R.id.brightnes);
        seekBrightness.setOnSeekBarChangeListener(brightnesSeekBarChangeListener);
        seekContrast  = (SeekBar) findViewById(R.id.contrast);
        seekContrast.setOnSeekBarChangeListener(contrastSeekBarChangeListener);
      
        seekRed  = (SeekBar) findViewById(R.id.seekred);
        seekRed.setOnSeekBarChangeListener(seekRedBarChangeListener);
        seekGreen  = (SeekBar) findViewById(R.id.seekgreen);
        seekGreen.setOnSeekBarChangeListener(seekGreenBarChangeListener);
        seekBlue  = (SeekBar) findViewById(R.id.seekBlue);
        seekBlue.setOnSeekBarChangeListener(seekBlueBarChangeListener);
        
        LinearLayout rgbL = (LinearLayout) findViewById(R.id.rgb);
        // ontuchRGB returns true, so touches on the colour panel stop there.
        rgbL.setOnTouchListener(ontuchRGB);
        Context appContext = getBaseContext();
        Log.d("appContext","appContext!");  
        // Transparent container for the banner ad, pinned top-centre; it is hidden while a gallery
        // is open and during a save.
        layout = new LinearLayout(appContext);
        Log.d("layout","layout!"); 
        
        layout.setBackgroundColor(Color.TRANSPARENT);
        Log.d("Position","ContecxLoading.getsInstance().getPosition()");
		layout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		Log.d("Gravity","CENTER | BOTTOM");  
		
		AdSize adsize = AdSize.BANNER;
		Log.d("Size","BANNER");  
		 // These AbsoluteLayout parameters fill the window, with the origin at 1,1.
		 AbsoluteLayout.LayoutParams layoutParamsControlAdmob 
		 	= new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, 1, 1);
	       addContentView(layout, layoutParamsControlAdmob);
	       
	       AdView adView = new AdView(this, adsize, "ADMOB_PUBLISHER_ID");
	       Log.d("AdView","AdView!");  
			adView.setBackgroundColor(Color.TRANSPARENT);
			layout.addView(adView);
			Log.d("layout.adView","layout.adView!"); 
			AdRequest request = new AdRequest();	
			Log.d("request","request!"); 
			
			// The banner request is marked as a test request.
			request.setTesting(true);
			Log.d("setTesting","setTesting!"); 
			adView.loadAd(request);
			
			Log.d("request","request!"); 
    }
     /**
      * Drives dragging, pinch scaling and rotation of the selected sticker. The sticker's own
      * listener returns false, so a down event on it then reaches this method; because this method
      * returns true, the following move and up events come here too.
      */
     public boolean onTouch(View v, MotionEvent event)  {
        // Any touch on the layout shows the banner again.
        layout.setVisibility(View.VISIBLE);

          int nunImage;
        // Picks up the view that ontuchlist queued for this touch; when none is queued, img stays
        // the last selection.
        if(imageSelectArray.size()>0) {
        	img=imageSelectArray.get(0);
       }
      
      imageSelectArray = new ArrayList<ImageView>();
      // Closes the meme and comic galleries; the text gallery is left as it is.
      Gallery gallery = (Gallery) findViewById(R.id.gallery);
      gallery.setVisibility(View.GONE);
      Gallery galleryComic = (Gallery) findViewById(R.id.galleryComic);
      galleryComic.setVisibility(View.GONE);
      
      if(selectedImageFlag==1) {
 	   		// The tag is the Integer index set when the placeholder was created.
 	   		nunImage = new Integer(img.getTag().toString());
			ImageObject im = imageObjectArray.get(nunImage);
			// setProgress fires the seek bar listeners when the value changes, and they call
			// PhotoAdjust with the stored values, so syncing the sliders re-renders the sticker
			// with its saved colours.
			seekBrightness.setProgress((int)im.getBrightes());
	        seekContrast.setProgress((int)im.getContrast());
	        seekRed.setProgress((int)im.getDr());
	        seekGreen.setProgress((int)im.getDg());
	        seekBlue.setProgress((int)im.getDb());
      	    // Working copies: the gesture code adjusts scale and angle, and the move case writes
      	    // all four values back.
      	    float scaleFactor = im.getScale();
      	    float angle = im.getAngle();
      	    int width=im.getWidth();
      	    float height=im.getHeight();
	        try {
	        	// Any Throwable from the gesture maths is swallowed, which leaves scale and angle
	        	// at their stored values for this event.
	        	touchManager.update(event);
	        	if (touchManager.getPressCount() == 1)
	        		{
	        			/*Move the sprite based on the delta*/
	        			position.add(touchManager.moveDelta(0));
	        		}
	        	else if (touchManager.getPressCount() == 2)
	        	{
	        		/*Scale and rotate*/
	        		Vector2D v0 = touchManager.getVector(0, 1);
	        		// The ratio of the finger spans scales the sticker: fingers 100 px apart that
	        		// move to 120 px apart multiply the scale by 1.2. A previous span of 0 marks
	        		// the start of a pinch and leaves the scale unchanged.
	        		Vector2D v1 = touchManager.getPreviousVector(0, 1);
	        		float a0 = v0.getLength();
			        float a1 = v1.getLength();
			        /*If the length is zero, then it is the beginning and we don't want to scale it*/
			        if (a1!=0)
			        	scaleFactor *= a0 / a1;
			        /*Subtract the signed angle*/
			        angle -= Vector2D.getSignedAngleBetween(v0, v1);
			  
			     }
			     
	        } catch (Throwable t) {
	        }
			     
	        if (!isInitialized)
	        {
		       	// The add buttons set bitmap before selectedImageFlag can become 1, so its size is
		       	// available here.
		       	int w = bitmap.getWidth();
		       	int h = bitmap.getHeight();
		        	
		        position.set(w/2,h/2);
		        isInitialized = true;
	       	}
	        	switch(event.getAction())
	   	    	{
	   	    		case MotionEvent.ACTION_DOWN:
	  			    	// A sticker that has already been placed is gripped where the finger
	  			    	// lands. A finger at raw x 300 on a sticker at x 120 gives an offset of
	  			    	// 180, so moving the finger to 350 puts the sticker at 170.
	  			    	if(im.getX()!=0) {
		        			raggiox=(int) event.getRawX()-im.getX();
		    	       	    raggioy=(int) event.getRawY()-im.getY();
	    	        	 }else{
	    	        		// A sticker still at x 0 is gripped at its scaled centre: a width of
	    	        		// 200 at scale 1.5 gives an offset of 150.
	    	        		raggiox=(int) (width*scaleFactor)/2;
	    	       	        raggioy=(int) (height*scaleFactor)/2;
	    	        	}
	  			    
	  			 break;
	   	    	// Lifting the finger drops the border from the last selected sticker.
	   	    	case MotionEvent.ACTION_UP:
		        	if(lastselected!=null)
		        		lastselected.setBackgroundResource(0);
		        	break;
	   	    	case MotionEvent.ACTION_MOVE:
	   	    		
	   	    		int xPosition;
	   	    		int yPosition;
	   	    		// Type values come from the add buttons: 0 for memes, 1 for comics and 2 for
	   	    		// text. Only text takes this branch.
	   	    		if(im.getType()==2) {
	   	    			xPosition = (int)  event.getRawX()-raggiox;
	        			yPosition = (int)  event.getRawY()-raggioy; 
	        			transform.reset();	
		   	    		
		   	    		// Text is fitted into a square box of width times scale on each side. It
		   	    		// is rotated about the point width/2, width/2 after being shifted down by
		   	    		// half the width, so a 300 px wide text at scale 1 gets a 300 by 300 box.
		   	    		transform.preTranslate( 0, width/2.0f);
		   	    		transform.postRotate(getDegreesFromRadians(angle),width/2,width/2);
		   	    		transform.postScale(scaleFactor,scaleFactor);
		   	    		AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams((int) (width * scaleFactor), (int) (width * scaleFactor), xPosition, yPosition);
		            	img.setLayoutParams(lp);	
		            	
	   	    		}else{
	   	    		
	   	    		transform.reset();	
	   	    		// Centres the image on the origin, rotates and scales it there, then shifts it
	   	    		// by half the scaled size so it stays centred in its box. A width of 200 and a
	   	    		// height of 100 at scale 2 shift by -100,-50, then by 200,100, inside a 400 by
	   	    		// 200 box.
	   	    		transform.postTranslate(-width / 2.0f, -height / 2.0f);
	   	    		transform.postRotate(getDegreesFromRadians(angle));
	   	    	    transform.postScale(scaleFactor,scaleFactor);
	   	    	    transform.postTranslate(width * scaleFactor / 2,(int) height * scaleFactor / 2);
	   	    	    xPosition = (int)  event.getRawX()-raggiox;
	        			yPosition = (int)  event.getRawY()-raggioy; 
	        			AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams((int) (width * scaleFactor), (int) (height* scaleFactor), xPosition, yPosition);
	        			
	            		img.setLayoutParams(lp);	
	   	    		}
	   	    	    
	   	    	    // The matrix takes effect because every sticker view uses ScaleType.MATRIX.
	   	    	    img.setImageMatrix(transform);

	   	    	    // The same ImageObject is written back at its index; only moves update the
	   	    	    // stored position, scale and angle.
	   	    	    im.setScale(scaleFactor);
	   	    	    im.setAngle(angle);
	   	    	    im.setHeight((int)height);
	   	    	    im.setWidth(width);
	   	    	    im.setX(xPosition);
	   	    	    im.setY(yPosition);
	   	    	    imageObjectArray.set(nunImage, im);
	   	    	 		
        		break;
        		 
	   	    	default:
	   	    		break;
	   	    	} 
      }
        // Returning true keeps the rest of the gesture coming to this listener.
        return true;
    }
    
    /**
     * Converts radians for Matrix.postRotate, which takes degrees: pi radians gives 180.
     */
    private static float getDegreesFromRadians(float radians) {		
		return (float) (radians * 180.0 / Math.PI);
	}
    /**
     * Consumes touches that land on the colour panel outside its seek bars.
     */
    OnTouchListener ontuchRGB = new OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
        return  true;
		}
    };
    /**
     * Selects a sticker: it moves the border to it, syncs the sliders to its stored colours and
     * queues it for onTouch. Returning false lets the layout's onTouch run for the same event.
     */
    OnTouchListener ontuchlist = new OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
        img = (ImageView) v;
        if(lastselected!=null)
    		lastselected.setBackgroundResource(0);
        
        int nunImage = new Integer(img.getTag().toString());
	   	   ImageObject im = imageObjectArray.get(nunImage);
	   	   // As in onTouch, these setProgress calls can re-render the sticker through PhotoAdjust;
	   	   // img is already this view, so the right entry is used.
	   	   seekBrightness.setProgress((int)im.getBrightes());
	       seekContrast.setProgress((int)im.getContrast());
	       seekRed.setProgress((int)im.getDr());
	       seekGreen.setProgress((int)im.getDg());
	       seekBlue.setProgress((int)im.getDb());
	        img.setBackgroundResource(R.drawable.border);
        lastselected = img;
        imageSelectArray.add(img);
        selectedImageFlag=1;
        
        return false;
		}
    };
    
    /**
     * Toggles the comic gallery. When the gallery is closed and the cap is not reached, it creates
     * an invisible placeholder view and an ImageObject of type 1 at index countImage, and a comic
     * tap then fills both. Pressing again while the gallery is open just closes it.
     */
    private OnClickListener addComicListener = new OnClickListener() { 
		  public void onClick(View v) {

		        flagItemClick=1;
		        flagItemTecxtClick=1;
		    	 Gallery gallery = (Gallery) findViewById(R.id.gallery);
		   	   	 gallery.setVisibility(View.GONE);
		   	     Gallery galleryText = (Gallery) findViewById(R.id.galleryText);
			   	 galleryText.setVisibility(View.GONE);
			   	 
			   	 if(flagItemComicClick==1){
			   		flagItemComicClick=0;
			   	 
			   	 if(numberTroll<MAX_NUMBER_TROLL){
		 			addflag=1;
		 			palletflag=0;
		 			aLayout = (AbsoluteLayout) findViewById(R.id.absLayout);
		 	 		// This bundled bitmap only sizes the placeholder; it is never set on the view.
		 	 		Bitmap bitmaps = BitmapFactory.decodeResource(getResources(), R.drawable.b1);
			 		    
		 	 		   
		 			  // img becomes the placeholder, which is the view the gallery click handler
		 			  // fills.
		 			  img = new ImageView(GalleryActivity.this);
		 			  img.setOnTouchListener(ontuchlist);
		 			 
		 		  	  img.setScaleType(ImageView.ScaleType.MATRIX);
				 		Display display = getWindowManager().getDefaultDisplay();
					    img.setTag(countImage);
				   	    img.setVisibility(View.INVISIBLE);
				   	    // Placed at the display centre minus 200,180; on an 800 by 480 display
				   	    // that is 200,60.
				   	    AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(bitmaps.getWidth(), bitmaps.getHeight(), display.getWidth()/2 - 200, display.getHeight()/2 - 180);
		 		 		img.setLayoutParams(lp);
	 		        aLayout.addView(img);
		 		      
			 		   bitmap = bitmaps;
			 		 	// The placeholder takes the border, and the previous selection loses it.
			 		 	img.setBackgroundResource(R.drawable.border);
			 		  if(lastselected!=null)
				    		lastselected.setBackgroundResource(0);
			 		lastselected=img;
			 		   
			 		  ImageObject im = new ImageObject();
				 	  im.setHeight(bitmaps.getHeight());
				 	  im.setWidth(bitmaps.getWidth());
				 	  im.setBitmap(bitmaps);
				 	  im.setScale(1);
				 	  im.setAngle(0);
				 		  
				 		 im.setDb(0);
				 		 im.setDg(0);
				 		 im.setDr(0);
				 		im.setType(1);
				 		 // The stored position uses the layout's own size, which can differ from
				 		 // the display size used for the view above.
				 		 im.setX(aLayout.getWidth()/2 - 200);
		 		 	   	im.setY(aLayout.getHeight()/2 - 180);
		 		 	   	// Until a comic is picked, the entry names drawable a1 while holding the
		 		 	   	// b1 bitmap; flip and PhotoAdjust prefer the drawable id.
		 		 	   	im.setDrawableImageId(R.drawable.a1);
		 		 		imageObjectArray.add(im);
		 		 		countImage++;
		 		 		 Gallery galleryComic = (Gallery) findViewById(R.id.galleryComic);
		 		 		galleryComic.setVisibility(View.VISIBLE);
		 		 		 layout.setVisibility(View.GONE);
		 		        selectedImageFlag=1;
		
		 		 	}else{
			 		 	// At the cap nothing is added and the gallery stays closed. The toggle is
			 		 	// already 0, so the next press runs the close branch and resets it.
			 		 	AlertDialog alertDialog = new AlertDialog.Builder(GalleryActivity.this).create();
		 	        	alertDialog.setTitle("Hey");
		 	        	alertDialog.setMessage("I can't add more meme");
		 	        	alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
		 	               public void onClick(DialogInterface dialog, int which) { 
		 	               } });
		 	        
		 	        	alertDialog.setIcon(R.drawable.icon);
		 	        	alertDialog.show();
		 	     	    
		 		 	}
			   	 }else{
			   		// Second press: closes the gallery, shows the banner and resets all three
			   		// toggles.
			   		Gallery galleryComic = (Gallery) findViewById(R.id.galleryComic);
			 		galleryComic.setVisibility(View.GONE);
			 		layout.setVisibility(View.VISIBLE);
			   		flagItemClick=1;
			   		flagItemComicClick=1;
			   		flagItemTecxtClick=1;
			   	 }
			   	 
		    }
		};
		/**
		 * Toggles the text gallery and adds a type 2 placeholder the same way as the comic button.
		 * Unlike the meme and comic buttons, it does not compare numberTroll with the cap.
		 */
		private OnClickListener addTextListener = new OnClickListener(){ 
			  public void onClick(View v) {

			    	flagItemClick=1;
			    	flagItemComicClick=1;
			    	 Gallery gallery = (Gallery) findViewById(R.id.gallery);
			   	   	gallery.setVisibility(View.GONE);
			   	    Gallery galleryComic = (Gallery) findViewById(R.id.galleryComic);
				   	galleryComic.setVisibility(View.GONE);
			   	 if(flagItemTecxtClick==1){
			   		 flagItemTecxtClick=0;
		 			addflag=1;
		 			palletflag=0;
		 			aLayout = (AbsoluteLayout) findViewById(R.id.absLayout);
		 	 		Bitmap bitmaps = BitmapFactory.decodeResource(getResources(), R.drawable.b1);
			 		    
		 	 		   
		 			  // img becomes the placeholder that the colour and text dialogs later fill.
		 			  img = new ImageView(GalleryActivity.this);
		 			  img.setOnTouchListener(ontuchlist);
		 			 
		 		  	  img.setScaleType(ImageView.ScaleType.MATRIX);
				 		Display display = getWindowManager().getDefaultDisplay();
					    img.setTag(countImage);
				   	    img.setVisibility(View.INVISIBLE);
				   	    AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(bitmaps.getWidth(), bitmaps.getHeight(), display.getWidth()/2 - 200, display.getHeight()/2 - 180);
		 		 		img.setLayoutParams(lp);
	 		        aLayout.addView(img);
		 		      
			 		   bitmap = bitmaps;
			 		 	img.setBackgroundResource(R.drawable.border);
			 		   if(lastselected!=null)
				    		lastselected.setBackgroundResource(0);
			 		lastselected=img;
			 		   
			 		  ImageObject im = new ImageObject();
				 	  im.setHeight(bitmaps.getHeight());
				 	  im.setWidth(bitmaps.getWidth());
				 	  im.setBitmap(bitmaps);
				 	  im.setScale(1);
				 	  im.setAngle(0);
				 		  
				 		 im.setDb(0);
				 		 im.setDg(0);
				 		 im.setDr(0);
				 		// Type 2 selects the square text transform in onTouch.
				 		im.setType(2);
				 		 im.setX(aLayout.getWidth()/2 - 200);
		 		 	   	im.setY(aLayout.getHeight()/2 - 180);
		 		 	   im.setDrawableImageId(R.drawable.a1);
		 		 		imageObjectArray.add(im);
		 		 		countImage++;
		 		 		
		 		 		layout.setVisibility(View.GONE);
		 		 		  Gallery galleryText = (Gallery) findViewById(R.id.galleryText);
		 		 		 galleryText.setVisibility(View.VISIBLE);
		 		        selectedImageFlag=1;
		
		 		 	
			   	 }else{
			   		Gallery galleryText = (Gallery) findViewById(R.id.galleryText);
			 		galleryText.setVisibility(View.GONE);
			 		layout.setVisibility(View.VISIBLE);
			   		flagItemClick=1;
			   		flagItemComicClick=1;
			   		flagItemTecxtClick=1;
			   	 }
			    }
			};
    /**
     * Toggles the meme gallery, adding a type 0 placeholder that already holds a copy of drawable
     * a1 and stays invisible until a meme is picked.
     */
    private OnClickListener addListener = new OnClickListener() { 
		  public void onClick(View v) {
			    Gallery galleryComic = (Gallery) findViewById(R.id.galleryComic);
	 			galleryComic.setVisibility(View.GONE);
	 			  Gallery galleryText = (Gallery) findViewById(R.id.galleryText);
	 			 galleryText.setVisibility(View.GONE);
	 			 
	 			flagItemComicClick=1;
	 			flagItemTecxtClick=1;
		    	if(flagItemClick==1){
		    		flagItemClick=0;
		    	
		    	if(numberTroll<MAX_NUMBER_TROLL){
		 			addflag=1;
		 			palletflag=0;
		 			aLayout = (AbsoluteLayout) findViewById(R.id.absLayout);
		 			  img = new ImageView(GalleryActivity.this);
		 			  img.setOnTouchListener(ontuchlist);
		 			 
		 		  	  img.setScaleType(ImageView.ScaleType.MATRIX);
		 	          
		 	 		Bitmap bitmaps = BitmapFactory.decodeResource(getResources(), R.drawable.a1);
			 		    
			 		    Bitmap bmImg = Bitmap.createBitmap(bitmaps,0,0,bitmaps.getWidth(),bitmaps.getHeight());
				        img.setImageBitmap(bmImg);
				 		 Display display = getWindowManager().getDefaultDisplay();
				 		 img.setTag(countImage);
				   	    // The placeholder stays invisible until a gallery pick shows it; undo
				   	    // skips invisible stickers.
				   	    img.setVisibility(View.INVISIBLE);
				   	    AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(bitmaps.getWidth(), bitmaps.getHeight(), display.getWidth()/2 - 200, display.getHeight()/2 - 180);
		 		 		img.setLayoutParams(lp);
	 		        aLayout.addView(img);
		 		      
			 		   bitmap = bitmaps;
			 		 	img.setBackgroundResource(R.drawable.border);
			 		  if(lastselected!=null)
				    		lastselected.setBackgroundResource(0);
			 		lastselected=img;
			 		   
			 		  ImageObject im = new ImageObject();
				 	  im.setHeight(bitmaps.getHeight());
				 	  im.setWidth(bitmaps.getWidth());
				 	  im.setBitmap(bitmaps);
				 		  im.setScale(1);
				 		  im.setAngle(0);
				 		  
				 		 im.setDb(0);
				 		 im.setDg(0);
				 		 im.setDr(0);
				 		im.setType(0);
				 		 im.setX(aLayout.getWidth()/2 - 200);
		 		 	   	im.setY(aLayout.getHeight()/2 - 180);
		 		 	   im.setDrawableImageId(R.drawable.a1);
		 		 		imageObjectArray.add(im);
		 		 		countImage++;
		 		 		 Gallery gallery = (Gallery) findViewById(R.id.gallery);
		 		 		gallery.setVisibility(View.VISIBLE);
		 		 		 layout.setVisibility(View.GONE);
		 		        selectedImageFlag=1;
		
		 		 	}else{
			 		 	AlertDialog alertDialog = new AlertDialog.Builder(GalleryActivity.this).create();
		 	        	alertDialog.setTitle("Hey");
		 	        	alertDialog.setMessage("I can't add more meme");
		 	        	alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
		 	               public void onClick(DialogInterface dialog, int which) { 
		 	               } });
		 	        
		 	        	alertDialog.setIcon(R.drawable.icon);
		 	        	alertDialog.show();
		 	     	    
		 		 	}
		    	}else{
		    		Gallery gallery = (Gallery) findViewById(R.id.gallery);
		   	   	 gallery.setVisibility(View.GONE);
		    		layout.setVisibility(View.VISIBLE);
		    		flagItemClick=1;
		    		flagItemComicClick=1;
		    		flagItemTecxtClick=1;
		    	}
		   	 
		    }
		};
    /**
     * Shows a toast and toggles the colour panel.
     */
    private View.OnClickListener palletListener = new View.OnClickListener() {
		  public void onClick(View v) {	
			  Toast toast = Toast.makeText(getApplicationContext(), "Paint Rage", Toast.LENGTH_SHORT);
			    toast.show();
			  showPalletPerform();
		   }
		  };
		  
	/**
	 * Saves the screen and opens the share chooser.
	 */
	private OnClickListener shareListener = new OnClickListener() { 
		  public void onClick(View v) {

		    showShareDialogPerform();
		
		  }
	};  
	/**
	 * Hides the selected image and clears its bitmap but keeps its entry in imageObjectArray, so
	 * indices stay valid. numberTrollDelete feeds the upload check; an image already hidden is not
	 * counted again.
	 */
	private OnClickListener undoListener = new OnClickListener() { 
		public void onClick(View v) {

			  if(selectedImageFlag==1 && img.getVisibility()==View.VISIBLE){
				
			img.setImageBitmap(null);
			img.setVisibility(View.INVISIBLE);
			numberTrollDelete++;
			  }    
			// The toast shows even when nothing was hidden.
			Toast toast = Toast.makeText(getApplicationContext(), "Delete Rage change", Toast.LENGTH_SHORT);
		    toast.show();
			 
		} 
	};

	/**
	 * Redraws the background a quarter turn further on each press, working from the unrotated
	 * bitmapImage; it does nothing before a background exists.
	 */
	private OnClickListener rotateListener = new OnClickListener() { 
		public void onClick(View v) {
			if(bitmapImage != null) {
		    
			Toast toast = Toast.makeText(getApplicationContext(), "Rotate", Toast.LENGTH_SHORT);
			toast.show();
		    rotateCount ++;
		    int angleChange = 90*rotateCount;
		    Bitmap bmResult = Bitmap.createBitmap(bitmapImage.getWidth(), bitmapImage.getHeight(), Bitmap.Config.ARGB_8888);
	 		Canvas tempCanvas = new Canvas(bmResult);
	 		// Rotation is about the bitmap's centre, on a canvas the same size as the source.
	 		tempCanvas.rotate(angleChange, bitmapImage.getWidth()/2,  bitmapImage.getHeight()/2);
	 		tempCanvas.drawBitmap(bitmapImage, 0, 0, null);
	 		Drawable d = new BitmapDrawable(bmResult);
	 		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT , LinearLayout.LayoutParams.FILL_PARENT);
	 		// Draws into the existing imgBckground and keeps the current scale mode from
	 		// zoomInOut.
	 		imgBckground.setImageDrawable(d);
	 		imgBckground.setLayoutParams(lp);
	 		if(zoomInOut==1)
	 		imgBckground.setScaleType(ImageView.ScaleType.FIT_CENTER);
	 		if(zoomInOut==0)
	 	    imgBckground.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}

		} 
	};
	/**
	 * Re-decodes the background at half size, applies the current rotation and replaces the
	 * panel's content with a new centre-cropped view, so the photo fills the panel.
	 */
	private OnClickListener zoominListener = new OnClickListener() { 
		public void onClick(View v) {
		    
			Toast toast = Toast.makeText(getApplicationContext(), "Zoom In", Toast.LENGTH_SHORT);
			toast.show();
			if(bitmapImage != null) {
				zoomInOut=0;
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 2;
				int angleChange = 90*rotateCount;
				bitmapImage = BitmapFactory.decodeFile(selectedImagePath, options);
				
	    		    Bitmap bmResult = Bitmap.createBitmap(bitmapImage.getWidth(), bitmapImage.getHeight(), Bitmap.Config.ARGB_8888);
	    	 		Canvas tempCanvas = new Canvas(bmResult);
	    	 		tempCanvas.rotate(angleChange, bitmapImage.getWidth()/2,  bitmapImage.getHeight()/2);
	    	 		tempCanvas.drawBitmap(bitmapImage, 0, 0, null);
	    	 		Drawable d = new BitmapDrawable(bmResult);
	    	 		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT , LinearLayout.LayoutParams.FILL_PARENT);
	    	        imgBckground = new ImageView(GalleryActivity.this);
	    			imgBckground.setImageDrawable(d);
		    		imgBckground.setLayoutParams(lp);
		    		imgBckground.setScaleType(ImageView.ScaleType.CENTER_CROP);
		    		LinearLayout linearright = (LinearLayout) findViewById(R.id.LinearLayoutMain2);
		    		// removeAllViews drops the earlier imgBckground; later rotations draw into
		    		// this new one.
		    		linearright.removeAllViews();
		    		linearright.addView(imgBckground);
			}
		} 
	};
	/**
	 * Same as zoom in, but fit-centre, so the whole photo shows inside the panel.
	 */
	private OnClickListener zoomoutListener = new OnClickListener() {
		public void onClick(View v) {
			Toast toast = Toast.makeText(getApplicationContext(), "Zoom Out", Toast.LENGTH_SHORT);
			toast.show();
			if(bitmapImage != null) {
				zoomInOut=1;
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 2;
				int angleChange = 90*rotateCount;
				bitmapImage = BitmapFactory.decodeFile(selectedImagePath, options);
				
	    		    Bitmap bmResult = Bitmap.createBitmap(bitmapImage.getWidth(), bitmapImage.getHeight(), Bitmap.Config.ARGB_8888);
	    	 		Canvas tempCanvas = new Canvas(bmResult);
	    	 		tempCanvas.rotate(angleChange, bitmapImage.getWidth()/2,  bitmapImage.getHeight()/2);
	    	 		tempCanvas.drawBitmap(bitmapImage, 0, 0, null);
	    	 		Drawable d = new BitmapDrawable(bmResult);
	    	 		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT , LinearLayout.LayoutParams.FILL_PARENT);
	    	        imgBckground = new ImageView(GalleryActivity.this);
	    			imgBckground.setImageDrawable(d);
		    		imgBckground.setLayoutParams(lp);
		    		imgBckground.setScaleType(ImageView.ScaleType.FIT_CENTER);	
		    		LinearLayout linearright = (LinearLayout) findViewById(R.id.LinearLayoutMain2);
		    		linearright.removeAllViews();
		    		linearright.addView(imgBckground);
			}
		}
	};
	/**
	 * Shows a hint toast and opens the camera-or-gallery dialog.
	 */
	private OnClickListener photoGalleyListener = new OnClickListener() {
		public void onClick(View v) {
			Toast toast = Toast.makeText(getApplicationContext(), "Select a photo to edit", Toast.LENGTH_SHORT);
		    toast.show();
			photoGalleryPerform();
		}
	};
	/**
	 * Mirrors the selected sticker left to right. It re-renders the sticker from its source with
	 * its stored colour filter and keeps any vertical flip it already has.
	 */
	private OnClickListener flipListener = new OnClickListener() {
		public void onClick(View v) {

			Toast toast = Toast.makeText(getApplicationContext(), "Flip Rage", Toast.LENGTH_SHORT);
		    toast.show();
		    
		    
		    if(selectedImageFlag==1) {
	    		int nunImage;
	    		nunImage = new Integer(img.getTag().toString());
	    		
	    		ImageObject im = imageObjectArray.get(nunImage);
	    		aLayout = (AbsoluteLayout) findViewById(R.id.absLayout);
				img.setOnTouchListener(ontuchlist);
				 
			  	img.setScaleType(ImageView.ScaleType.MATRIX);
			    Paint ptPaint = new Paint();
				
				float scaleFactor = im.getScale();
				int width=im.getWidth();
	      	    int height=im.getHeight();
	      	    float dr = im.getDr();
  		    	float dg = im.getDg();
  		    	float db = im.getDb();
  		    	float brightes = im.getBrightes();
  		    	float contrast = im.getContrast();
  		    	 
		        // The colour filter is rebuilt as PhotoAdjust builds it whenever any of the five
		        // values is set; with all at 0 the plain image is the same.
		        if(dr!=0||dg!=0||db!=0||brightes!=0||contrast!=0) {
  		    	float[] feature = new float[20];
  		    	
  		    		feature[0] = contrast+1;
 		            feature[1] = dr;
 		            feature[2] = 0;
 		            feature[3] = 0;
 		            feature[4] = brightes;

 		            feature[5] = 0;
 		            feature[6] = contrast+1;
 		            feature[7] = dg;
 		            feature[8] = 0;
 		            feature[9] = brightes;
 		            
 		            feature[10] = 0;
 		            feature[11] = 0;
 		            feature[12] = contrast+1;
 		            feature[13] = db;
 		          
 		            feature[14] = brightes;
 		            feature[15] = 0;
 		            feature[16] = 0;
 		            feature[17] = 0;
 		            feature[18] = contrast+1;
 		            feature[19] = 0;
        		
		        
		        ColorMatrix cm = new ColorMatrix();
		        cm.setSaturation(0f);
		      
		        cm.set(feature);
		        ColorMatrixColorFilter f2 = new ColorMatrixColorFilter(cm); 
		        ptPaint.setColorFilter(f2);
                         
		        }
		        Bitmap newbitmap = null; 
	        	// Stickers with a drawable id are decoded from resources again; others use their
	        	// stored bitmap.
	        	if(im.getDrawableImageId() != null) {
		 		  
	        		 newbitmap = BitmapFactory.decodeResource(getResources(), im.getDrawableImageId().intValue());
	        	} else {
	        		newbitmap = im.getBitmap();
	        	}
		        
		        int flip = im.getFlipFlag();
		        int flipVertical = im.getFlipVerticalFlag();
		        Matrix mMatrixflip= new Matrix();
		        // A FlipFlag of 0 or 3 counts as not mirrored: this press sets it to 1 and scales
		        // x by -1, and also y by -1 if the vertical flag is set. Otherwise it sets the
		        // flag to 0 and keeps only the vertical state.
		        if (flip == 0 || flip == 3)  {
		        	im.setFlipFlag(1);  
		        	if (flipVertical == 3 ||  flipVertical == 0)
		        		mMatrixflip.preScale(-1, 1);
		        	else
		        		mMatrixflip.preScale(-1, -1);
		        }
		        else {
		        	im.setFlipFlag(0);
		        	if (flipVertical == 3 ||  flipVertical == 0)
		        		mMatrixflip.preScale(1, 1);
		        	else 
		        		mMatrixflip.preScale(1, -1);   
		        }
		    
		    	// Makes the mirrored copy; copy() turns it into a mutable ARGB_8888 bitmap, which
		    	// a Canvas needs.
		    	Bitmap bmp2 = Bitmap.createBitmap(newbitmap, 0, 0, newbitmap.getWidth(), newbitmap.getHeight(),mMatrixflip,true);
 			    bmp2 = bmp2.copy(Bitmap.Config.ARGB_8888, true);
 	 		            	    	
 		        img.setImageBitmap(bmp2);
 		     
 		        // Paints the bitmap over itself through the colour filter; the view already shows
 		        // bmp2, so it shows the filtered pixels.
 		        Canvas myCanvas = new Canvas(bmp2);
        	    myCanvas.drawBitmap(bmp2, 0, 0, ptPaint);
		      
	        		// The box size is the stored size times the scale, at the stored position.
	        		AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams((int) (width * scaleFactor), (int) (height * scaleFactor), im.getX(), im.getY());
	            	img.setLayoutParams(lp);
        		
	            	// im was changed in place, so this writes back the new flip flag.
	            	imageObjectArray.set(nunImage, im);
	    	}
		}
	};
	/**
	 * Mirrors top to bottom in the same way, toggling FlipVerticalFlag while keeping the
	 * horizontal state; with both flags at 0 it scales by 1,-1 and sets the vertical flag to 1.
	 */
	private OnClickListener flipListenerVertical = new OnClickListener() {
		public void onClick(View v) {

			Toast toast = Toast.makeText(getApplicationContext(), "Flip Rage", Toast.LENGTH_SHORT);
		    toast.show();
		    
		    
		    if(selectedImageFlag==1) {
	    		int nunImage;
	    		nunImage = new Integer(img.getTag().toString());
	    		
	    		ImageObject im = imageObjectArray.get(nunImage);
	    		aLayout = (AbsoluteLayout) findViewById(R.id.absLayout);
				img.setOnTouchListener(ontuchlist);
				 
			  	img.setScaleType(ImageView.ScaleType.MATRIX);
			    Paint ptPaint = new Paint();
				
				float scaleFactor = im.getScale();
				int width=im.getWidth();
	      	    int height=im.getHeight();
	      	    float dr = im.getDr();
  		    	float dg = im.getDg();
  		    	float db = im.getDb();
  		    	float brightes = im.getBrightes();
  		    	float contrast = im.getContrast();
  		    	 
		        if(dr!=0||dg!=0||db!=0||brightes!=0||contrast!=0) {
  		    	float[] feature = new float[20];
  		    	
  		    		feature[0] = contrast+1;
 		            feature[1] = dr;
 		            feature[2] = 0;
 		            feature[3] = 0;
 		            feature[4] = brightes;

 		            feature[5] = 0;
 		            feature[6] = contrast+1;
 		            feature[7] = dg;
 		            feature[8] = 0;
 		            feature[9] = brightes;
 		            
 		            feature[10] = 0;
 		            feature[11] = 0;
 		            feature[12] = contrast+1;
 		            feature[13] = db;
 		          
 		            feature[14] = brightes;
 		            feature[15] = 0;
 		            feature[16] = 0;
 		            feature[17] = 0;
 		            feature[18] = contrast+1;
 		            feature[19] = 0;
        		
		        
		        ColorMatrix cm = new ColorMatrix();
		        cm.setSaturation(0f);
		      
		        cm.set(feature);
		        ColorMatrixColorFilter f2 = new ColorMatrixColorFilter(cm); 
		        ptPaint.setColorFilter(f2);
                         
		        }
		        Bitmap newbitmap = null; 
	        	if(im.getDrawableImageId() != null) {
		 		  
	        		newbitmap = BitmapFactory.decodeResource(getResources(), im.getDrawableImageId().intValue());
	        	} else {
	        		newbitmap = im.getBitmap();
	        	}
		        
		        int flip = im.getFlipFlag();
		        int flipVertical = im.getFlipVerticalFlag();
		        Matrix mMatrixflip= new Matrix();
		        if (flip == 0 || flip == 3)  {
		      
		        	if (flipVertical == 3 ||  flipVertical == 0)    {
		        		im.setFlipVerticalFlag(1); 
		        		mMatrixflip.preScale(1, -1);
		        	}
		        	else  {
		        		im.setFlipVerticalFlag(0);
		        		mMatrixflip.preScale(1, 1);   
		        	}
		        }
		        else {
		        	if (flipVertical == 3 ||  flipVertical == 0)   {
		        		im.setFlipVerticalFlag(1); 
		        		mMatrixflip.preScale(-1, -1);
		        	}
		        	else {
		        		im.setFlipVerticalFlag(0); 
		        		mMatrixflip.preScale(-1, 1);
		        	}
		        }
		    
		    	Bitmap bmp2 = Bitmap.createBitmap(newbitmap, 0, 0, newbitmap.getWidth(), newbitmap.getHeight(),mMatrixflip,true);
 			    bmp2 = bmp2.copy(Bitmap.Config.ARGB_8888, true);
 	 		            	    	
 		        img.setImageBitmap(bmp2);
 		     
 		        Canvas myCanvas = new Canvas(bmp2);
        	    myCanvas.drawBitmap(bmp2, 0, 0, ptPaint);
		      
	        		AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams((int) (width * scaleFactor), (int) (height * scaleFactor), im.getX(), im.getY());
	            	img.setLayoutParams(lp);
        		
	            	imageObjectArray.set(nunImage, im);
	    	}
		}
	};
	
	/**
	 * Each slider listener replaces one of the five colour values, takes the other four from the
	 * selected sticker's entry and re-renders through PhotoAdjust. The listeners also run on
	 * programmatic setProgress calls, and they do nothing before any sticker view exists.
	 */
	SeekBar.OnSeekBarChangeListener contrastSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener()
    {

          @Override
          public void onStopTrackingTouch(SeekBar seekBar) {

          }

          @Override
          public void onStartTrackingTouch(SeekBar seekBar) {

          }

          @Override
          public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        	  
        	  if(img!=null){
        	  int nunImage = new Integer(img.getTag().toString());
      	    ImageObject im = imageObjectArray.get(nunImage);
      	    int redProgress = (int) im.getDr();
      	    int greenProgress = (int) im.getDg();
      	    int blueProgress = (int) im.getDb();
      	    int brightesProgress = (int) im.getBrightes();
      	    int contrastProgress = progress;
        	  // PhotoAdjust takes blue before green, and the arguments are passed in that order.
        	  PhotoAdjust(redProgress,blueProgress,greenProgress,brightesProgress,contrastProgress);
        	  }
        	  
          }
    };	
/**
 * Brightness becomes the offset that PhotoAdjust adds to the red, green and blue channels.
 */
SeekBar.OnSeekBarChangeListener brightnesSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener()
{
      
      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
           
      }
     
      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
           
      }
     
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            
    	if(img!=null){  
    	 int nunImage = new Integer(img.getTag().toString());
  	    ImageObject im = imageObjectArray.get(nunImage);
          	    int redProgress = (int) im.getDr();
      	    int greenProgress = (int) im.getDg();
      	    int blueProgress = (int) im.getDb();
      	    int brightesProgress = progress;
      	    int contrastProgress = (int) im.getContrast();
    	  PhotoAdjust(redProgress,blueProgress,greenProgress,brightesProgress,contrastProgress);  
    	}
      }
      
};
/**
 * Red fills the green-into-red factor of PhotoAdjust's matrix.
 */
SeekBar.OnSeekBarChangeListener seekRedBarChangeListener = new SeekBar.OnSeekBarChangeListener()
{
     
      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
           
      }
     
      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
        
      }
     
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            
    	 if(img!=null){
    	 int nunImage = new Integer(img.getTag().toString());
  	     ImageObject im = imageObjectArray.get(nunImage);
  	     int redProgress = progress;
    	 int greenProgress = (int) im.getDg();
  	     int blueProgress = (int) im.getDb();
  	     int brightesProgress = (int) im.getBrightes();
    	 int contrastProgress =(int) im.getContrast();
    	  PhotoAdjust(redProgress,blueProgress,greenProgress,brightesProgress,contrastProgress);
    	  }
      }
      
};

/**
 * Green fills the blue-into-green factor of PhotoAdjust's matrix.
 */
SeekBar.OnSeekBarChangeListener seekGreenBarChangeListener = new SeekBar.OnSeekBarChangeListener()
{
     
      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
           
      }
     
      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
  
      }
     
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            
    	  if(img!=null){
    	  int nunImage = new Integer(img.getTag().toString());
    	  ImageObject im = imageObjectArray.get(nunImage);
    	  int redProgress = (int) im.getDr();
    	  int greenProgress = progress;
    	  int blueProgress = (int) im.getDb();
    	  int brightesProgress = (int) im.getBrightes();
    	  int contrastProgress = (int) im.getContrast();
    	  PhotoAdjust(redProgress,blueProgress,greenProgress,brightesProgress,contrastProgress);
    	  }
      }
      
};
/**
 * Blue fills the alpha-into-blue factor; with blue at 1, an opaque pixel gains 255 in blue.
 */
SeekBar.OnSeekBarChangeListener seekBlueBarChangeListener = new SeekBar.OnSeekBarChangeListener()
{
      
      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
           
      }
     
      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
           
      }
     
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    	  
    	  if(img!=null){
    	  int nunImage = new Integer(img.getTag().toString());
   	    ImageObject im = imageObjectArray.get(nunImage);
   	    int redProgress = (int) im.getDr();
   	    int greenProgress = (int) im.getDg();
   	    int blueProgress = progress;
   	    int brightesProgress = (int) im.getBrightes();
   	    int contrastProgress = (int) im.getContrast();
  	  PhotoAdjust(redProgress,blueProgress,greenProgress,brightesProgress,contrastProgress);
  	  }
      }
      
};

	/**
	 * Toggles the save menu. Opening it hides the zoom controls and the colour panel; closing it
	 * brings the zoom controls back.
	 */
	private OnClickListener saveMenuListener = new OnClickListener() {
		public void onClick(View v) {
		
			if(savemenuflag == 0) {
		
				LinearLayout linearSaveMenu = (LinearLayout) findViewById(R.id.savemenu);
			    linearSaveMenu.setVisibility(View.GONE);
			    
     			RelativeLayout zoominzoomout = (RelativeLayout) findViewById(R.id.zoominzoomout);
			    zoominzoomout.setVisibility(View.VISIBLE);
							    
			    savemenuflag=1;
			}
			else{
		
				LinearLayout linearSaveMenu = (LinearLayout) findViewById(R.id.savemenu);
			    linearSaveMenu.setVisibility(View.VISIBLE);
			    
     			RelativeLayout zoominzoomout = (RelativeLayout) findViewById(R.id.zoominzoomout);
			    zoominzoomout.setVisibility(View.GONE);
							    
			    savemenuflag=0;
			    
			    LinearLayout linearRGBmenu = (LinearLayout) findViewById(R.id.rgb);
			    linearRGBmenu.setVisibility(View.GONE);
			    
			    // Marks the colour panel as closed, so the next palette press opens it.
			    palletflag=1;
							    
			}
		}
	};
	
	
	/**
	 * Offers the camera or the gallery for the background; the result arrives in onActivityResult
	 * under PICK_FROM_CAMERA or PICK_FROM_FILE.
	 */
	public void photoGalleryPerform() {   
		 	final String[] items = {"Take from camera", "Select from gallery"};
		    ArrayAdapter<String> adapter =  new ArrayAdapter<String>( this,android.R.layout.select_dialog_item, items);
		    AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    builder.setTitle("Select Image");
		    builder.setAdapter( adapter, new DialogInterface.OnClickListener() {
		        public void onClick( DialogInterface dialog, int item ) {

		            if ( item == 0 ) { //pick from camera
		                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		                    // Captures go to one fixed file in a RageComic folder on external
		                    // storage; mkdirs does nothing when the folder already exists.
		                    File directory = new File(Environment.getExternalStorageDirectory() + File.separator + "RageComic" );
		    				directory.mkdirs();
		    				File myFile=new File(Environment.getExternalStorageDirectory() + File.separator + "RageComic"+ File.separator + "RageComic.jpg" );
		                    // Any earlier capture at that path is deleted before the camera writes
		                    // there.
		                    if (myFile.exists())
		                    	myFile.delete();
		                    mImageCaptureUri  = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + File.separator + "RageComic"+ File.separator + "RageComic.jpg" ));
		                    // EXTRA_OUTPUT names the file that the camera app writes the photo to.
		                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
		                       
		                    try {
		                            intent.putExtra("return-data", true);

		                            startActivityForResult(intent, PICK_FROM_CAMERA);
		                    } catch (ActivityNotFoundException e) {
		                            // Without a camera app, the choice only logs the exception.
		                            e.printStackTrace();
		                    }
		                    
		            } else { //pick from file
		            
		                	Intent intent = new Intent();
		                    intent.setType("image/*");
		                    intent.setAction(Intent.ACTION_GET_CONTENT);
		                    // The chooser lets the user pick any app that returns an image.
		                    startActivityForResult(Intent.createChooser(intent, "Complete action using"),PICK_FROM_FILE);
		                                                
		            }
		        }
		    } );
		    AlertDialog dialog = builder.create();
		    dialog.show();
	}
	 /**
	  * Handles the camera, share and gallery returns. Both photo cases decode at sample size 2 and
	  * replace the panel's content with a new fit-centre background view.
	  */
	 @Override
     protected void onActivityResult(int requestCode,   int resultCode,   Intent data) {
	       BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 2;
			
			switch (requestCode) {

			case PICK_FROM_CAMERA:	
					// The camera result is read from the saved output path, not from the returned
					// intent. A cancelled capture keeps the current photo.
					if(mImageCaptureUri!=null && resultCode==RESULT_OK){
	                	if(mImageCaptureUri.getPath()!=null) {
	                	
							// The path is also stored on the application, so onCreate reloads it
							// if the activity is recreated.
							selectedImagePath = mImageCaptureUri.getPath();
							MyApp appState = ((MyApp)this.getApplication());
							appState.setImagePath(selectedImagePath);
							bitmapImage = BitmapFactory.decodeFile(selectedImagePath, options);
							
							Drawable d = new BitmapDrawable(bitmapImage);
						    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT , LinearLayout.LayoutParams.FILL_PARENT);
						    
						    imgBckground = new ImageView(this);
						    imgBckground.setImageDrawable(d);
						    imgBckground.setLayoutParams(lp);
						    imgBckground.setScaleType(ImageView.ScaleType.FIT_CENTER);
						    
						    LinearLayout linearright = (LinearLayout) findViewById(R.id.LinearLayoutMain2);
				    		linearright.removeAllViews();
				    		linearright.addView(imgBckground);	
				    		
	                	}
					}
				break;
			// After the share chooser returns, whatever the result code, shows a one-time rating
			// prompt; a database row keyed RageComic records that it was shown.
			case SHARE:
				
				Cursor prompted = db.getMessage("RageComic");
				int shown = prompted.getCount();
				prompted.close();
				if(shown==0) {
					
					// The row is inserted before the prompt shows, so the prompt appears only once
					// even if it is dismissed.
					db.insertMessage("1", "RageComic");
					AlertDialog.Builder alertboxShare = new AlertDialog.Builder(GalleryActivity.this);
		    	    alertboxShare.setTitle("Thank You");
					alertboxShare.setMessage("If you like this app , leave a comment.");
					
					// set a positive/yes button and create a listener
					alertboxShare.setPositiveButton("Leave a Comment", new DialogInterface.OnClickListener() {
						@Override
							public void onClick(DialogInterface arg0, int arg1) {
							
						 Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.pritabex.meme.troll.free"));
							startActivity(browserIntent);
							
						}
					});
					
					// set a negative/no button and create a listener
					alertboxShare.setNegativeButton("No", new DialogInterface.OnClickListener() {
						@Override
						  public void onClick(DialogInterface arg0, int arg1) {
							
						}
					});
					
						// display box
						alertboxShare.show();
				}
				
				break;
			case PICK_FROM_FILE:			
		                // A cancelled pick returns no intent and leaves the background as it was.
		                if (data != null) {
		                	mImageCaptureUri = data.getData();
		                    // getPath turns the content Uri into a file path for decodeFile.
		                    selectedImagePath = getPath(data.getData());
		        			MyApp appState = ((MyApp)this.getApplication());
		    				appState.setImagePath(selectedImagePath);
		    				bitmapImage = BitmapFactory.decodeFile(selectedImagePath, options);
		    				
		    				Drawable d = new BitmapDrawable(bitmapImage);
		    			    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT , LinearLayout.LayoutParams.FILL_PARENT);
		    			    
		    			    imgBckground = new ImageView(this);
		    			    imgBckground.setImageDrawable(d);
		    			    imgBckground.setLayoutParams(lp);
		    			    imgBckground.setScaleType(ImageView.ScaleType.FIT_CENTER);
		    			    
		    			    LinearLayout linearright = (LinearLayout) findViewById(R.id.LinearLayoutMain2);
		    	    		linearright.removeAllViews();
		    	    		linearright.addView(imgBckground);
		                    
		                 }
			break;
			default:
				break;
    }
	    
	}
	
	/**
	 * Returns the file path from the first row's DATA column of the media store entry. A uri that
	 * the media store has no row for, such as a file manager's file uri, gives its own path.
	 */
	public String getPath(Uri uri) {
        String[] projection = {android.provider.MediaStore.Images.Media.DATA };
        // managedQuery ties the cursor to this activity's lifecycle.
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        if (cursor == null || !cursor.moveToFirst())
        	return uri.getPath();
        int column_index = cursor.getColumnIndexOrThrow(android.provider.MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the items from the menu resource.
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu, menu);
        return true;
    }
    
	/**
	 * Menu actions mirror the buttons; every item, known or not, reports the event as handled.
	 */
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.savemenu:
            	    	savePhoto();
                    return true;
               
            case R.id.galleryselection:
                  Intent intent2 = new Intent();
                  intent2.setType("image/*");
                  intent2.setAction(Intent.ACTION_GET_CONTENT);
                  startActivityForResult(Intent.createChooser(intent2, "Complete action using"),PICK_FROM_FILE);
                   
                        return true;
                        
            case R.id.cameraselection:
            	
                // Unlike the dialog, this path leaves any earlier capture file in place before
                // launching the camera.
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                File directory = new File(Environment.getExternalStorageDirectory() + File.separator + "RageComic" );
				directory.mkdirs();
				mImageCaptureUri  = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + File.separator + "RageComic"+ File.separator + "RageComic.jpg" ));
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                   
                try {
                        intent.putExtra("return-data", true);

                        startActivityForResult(intent, PICK_FROM_CAMERA);
                } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                }
                
                return true;
            case R.id.shareselection:
        		showShareDialogPerform();
                return true;
           default:
            return true;
        }
    }
	
	/**
	 * Captures the window's content view as it is shown and writes it as a JPEG at quality 60 into
	 * the RageComic folder. It returns the file name alone, and callers rebuild the full path from
	 * it.
	 */
	public String savePhoto() {
		String filename="";
		  Log.d("savePhoto","save");
	      notSavedImageFlag=1;
	      Log.d("buttonAllowListener","Allow");
	      // The controls and the banner are hidden before the capture, so they are not drawn into
	      // it, and shown again afterwards.
	      LinearLayout controlayout = (LinearLayout) findViewById(R.id.controlayout);
 		  controlayout.setVisibility(View.INVISIBLE); 
	      layout.setVisibility(View.INVISIBLE); 
	      addflag=0;
		  palletflag=0;	 
		  notSavedImageFlag=0;
		     View v1 = getWindow().getDecorView().findViewById(android.R.id.content);

		     // The drawing cache is the rendered bitmap of the content view, including the
		     // stickers and the background.
		     v1.setDrawingCacheEnabled(true);
		     v1.refreshDrawableState();
		     Bitmap bm=v1.getDrawingCache();
		  try {
			  // The pattern is day, month, year, then hour on a 24-hour clock, minute and second.
			  // Two saves in the same second share a name.
			  SimpleDateFormat s = new SimpleDateFormat("ddMMyyyyHHmmss");
			  String dateformat = s.format(new Date());
			 
			    File directory = new File(Environment.getExternalStorageDirectory() + File.separator + "RageComic" );
				directory.mkdirs();
				// The name is the timestamp plus a fixed suffix.
				filename = dateformat+"_"+"RageComic.jpg";
			    FileOutputStream fileOutputStream = new FileOutputStream(Environment.getExternalStorageDirectory() + File.separator + "RageComic"+ File.separator + filename);
			    BufferedOutputStream bos= new BufferedOutputStream(fileOutputStream);
				bm.compress(Bitmap.CompressFormat.JPEG, 60, bos);
			    bos.flush();
			    bos.close();
			   
			    // This broadcast asks for a rescan of external storage, so media apps can list the
			    // new file.
			    this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" +  Environment.getExternalStorageDirectory())));	
		  } catch (FileNotFoundException e) {
		      // On a write failure, the name is still returned and the toast still says Saved.
		      e.printStackTrace();
		     } catch (IOException e) {
		         e.printStackTrace();
		     }  

		  controlayout.setVisibility(View.VISIBLE); 
		  layout.setVisibility(View.VISIBLE);
		  Toast toast = Toast.makeText(getApplicationContext(), "Saved", Toast.LENGTH_SHORT);
		   toast.show();
		   return filename;
	
	}

	
	/**
	 * Hides the meme gallery and clears the unsaved flag.
	 */
	public void unAllowPerform() {
	  ((Gallery) findViewById(R.id.gallery)).setVisibility(View.INVISIBLE);
      notSavedImageFlag=0;
	}
	
	/**
	 * Saves first, then shares that file with a text and a subject; the chooser result comes back
	 * under SHARE, which may show the rating prompt.
	 */
	public void showShareDialogPerform() {
		  Log.d("ShareListener","share");
	      notSavedImageFlag=1;

	     final String filename=savePhoto();
	     
		 Intent in = new Intent(Intent.ACTION_SEND);
		 in.putExtra(Intent.EXTRA_TEXT, "Rage Meme Photo, download app here:  market://details?id=com.pritabex.meme.troll.free");
		 in.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		  in.setType("image/jpeg");
		  in.putExtra(Intent.EXTRA_SUBJECT, "RageComic");
		  // Rebuilds the path that savePhoto wrote to.
		  in.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + Environment.getExternalStorageDirectory() + File.separator + "RageComic"+ File.separator + filename));
		  startActivityForResult(Intent.createChooser(in,"RageComic"), SHARE);
		
	}
	/**
	 * Swaps the colour panel with the zoom controls; opening the panel also closes the save menu,
	 * so the two never show together.
	 */
	public void showPalletPerform() {
	  if(palletflag == 0){
		  
			 LinearLayout linearRGBmenu = (LinearLayout) findViewById(R.id.rgb);
			 linearRGBmenu.setVisibility(View.GONE); 
			 
			 RelativeLayout zoominzoomout = (RelativeLayout) findViewById(R.id.zoominzoomout);
			 zoominzoomout.setVisibility(View.VISIBLE);  
			 
			 palletflag=1;
							    
		}
		else{
		
			 LinearLayout linearRGBmenu = (LinearLayout) findViewById(R.id.rgb);
			 linearRGBmenu.setVisibility(View.VISIBLE);
			 
			 RelativeLayout zoominzoomout = (RelativeLayout) findViewById(R.id.zoominzoomout);
			 zoominzoomout.setVisibility(View.GONE); 
			 
			 palletflag=0;
			 
			 LinearLayout linearSaveMenu = (LinearLayout) findViewById(R.id.savemenu);
			 linearSaveMenu.setVisibility(View.GONE);
			 savemenuflag=1;
							    
		}
	}
	
	/**
	 * Re-renders the selected sticker from its source through a 4 by 5 colour matrix built from
	 * the five slider values. It then reapplies the sticker's flips, resizes it by its stored
	 * scale and stores the values. Because it starts from the source each time, a new call
	 * replaces the earlier adjustment instead of stacking on it.
	 */
	public void PhotoAdjust(int redProgress,int blueProgress,int greenProgress,int brightesProgress,int contrastProgress) {
		 		   if(selectedImageFlag==1) {
		   	          int nunImage;
		   	        	nunImage = new Integer(img.getTag().toString());
		   	 		  ImageObject im = imageObjectArray.get(nunImage);
		    			 aLayout = (AbsoluteLayout) findViewById(R.id.absLayout);
		   	          img.setOnTouchListener(ontuchlist);
		   	          
		   	          img.setScaleType(ImageView.ScaleType.MATRIX);
		   	 		 
		   	 		  float scaleFactor = im.getScale();
		    		  int width=im.getWidth();
		    		  int height=im.getHeight();
		   	 		 
		   	 		  float[] feature = new float[20];
		   	 		  // The rows are red, green, blue and alpha, each with four factors and then
		   	 		  // an offset. A contrast of c scales every channel by c+1, each colour value
		   	 		  // adds the next channel into its own, and brightness is the offset. With
		   	 		  // contrast 1, red 2, brightness 10 and a pixel with R 50 and G 40, R becomes
		   	 		  // 2*50 + 2*40 + 10 = 190.
		   	 		  feature[0] = contrastProgress+1;
		              feature[1] = redProgress;
		              feature[2] = 0;
		              feature[3] = 0;
		              feature[4] = brightesProgress;

		              feature[5] = 0;
		              feature[6] = contrastProgress+1;
		              feature[7] = greenProgress;
		              feature[8] = 0;
		              feature[9] = brightesProgress;
		              
		              feature[10] = 0;
		              feature[11] = 0;
		              feature[12] = contrastProgress+1;
		              feature[13] = blueProgress;
		              feature[14] = brightesProgress;
		              // The alpha row scales alpha by contrast+1 and adds no offset.
		              feature[15] = 0;
		              feature[16] = 0;
		              feature[17] = 0;
		              feature[18] = contrastProgress+1;
		              feature[19] = 0;

		              ColorMatrix cm = new ColorMatrix();
		                  
		             cm.setSaturation(0f);
		              cm.set(feature);
		              ColorMatrixColorFilter f2 = new ColorMatrixColorFilter(cm); 
		              Paint paint = new Paint();
		              paint.setColorFilter(f2);                         
		             
		              Bitmap newbitmap = null;
		   	         
		        	if(im.getDrawableImageId() != null) {
		        		 newbitmap = BitmapFactory.decodeResource(getResources(), im.getDrawableImageId().intValue());
		        	} else {
		        		newbitmap = im.getBitmap();
		        	}
		    
		        int flip = im.getFlipFlag();
		        int flipVertical = im.getFlipVerticalFlag();
		        Matrix mMatrixflip= new Matrix();
		        // Matches the stored flip flags without changing them; 0 or 3 means not mirrored
		        // on that axis.
		        if (flip == 0 || flip == 3)     {
		        	if (flipVertical == 3 ||  flipVertical == 0)
		        		mMatrixflip.preScale(1, 1);
		        	else
		        		mMatrixflip.preScale(1, -1);
		        	
		        }
		        else {
		        	if (flipVertical == 3 ||  flipVertical == 0)
		        		mMatrixflip.preScale(-1, 1);
		        	else 
		        		mMatrixflip.preScale(-1, -1);   
		        }
		     
		    	Bitmap bmp2 = Bitmap.createBitmap(newbitmap, 0, 0, newbitmap.getWidth(), newbitmap.getHeight(),mMatrixflip,true);
 			    bmp2 = bmp2.copy(Bitmap.Config.ARGB_8888, true);
 	 		            	    	
 		        img.setImageBitmap(bmp2);
 		     
 		        Canvas myCanvas = new Canvas(bmp2);
           	    myCanvas.drawBitmap(bmp2, 0, 0, paint);
		      	          
		                AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams((int) (width * scaleFactor), (int) (height * scaleFactor), im.getX(), im.getY());
		                img.setLayoutParams(lp);
		                   
		                   // The values are stored here, so the sliders show them when the sticker
		                   // is next selected.
		                   im.setDr(redProgress);
		                   im.setDg(greenProgress);
		                   im.setDb(blueProgress);
		                   im.setBrightes(brightesProgress);
		                   im.setContrast(contrastProgress);
		                    imageObjectArray.set(nunImage, im);	
		   	 	   }	
	}
	/**
	 * Asks for confirmation, then allows one upload per day. The day's ddMMyyyy string is looked
	 * up and, if absent, recorded before the photo is saved and handed to UploadService.
	 */
	private void uploadimage() {
		AlertDialog.Builder alertboxShare = new AlertDialog.Builder(GalleryActivity.this);
	    alertboxShare.setTitle("Photo Upload");
		alertboxShare.setMessage("You can upload a maximum of one photo per day per device. Are you sure you want to upload this photo?");
		
		// set a positive/yes button and create a listener
		alertboxShare.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
				public void onClick(DialogInterface arg0, int arg1) {
				SimpleDateFormat s = new SimpleDateFormat("ddMMyyyy");
				  String dateformat = s.format(new Date());
				Cursor today = db.getPhoto(dateformat);
				int uploaded = today.getCount();
				today.close();
				if(uploaded==0){ 
					// The row is written before saving and before the service starts, so the day
					// counts as used once the user confirms.
					db.insertPhoto("Rage Meme Photo Free", dateformat);
				String filename=savePhoto();
				Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + File.separator + "RageComic"+ File.separator + filename));
				Intent uploadIntent = new Intent(GalleryActivity.this, UploadService.class);
	            uploadIntent.setData(uri);
	            startService(uploadIntent);
	            Toast toast = Toast.makeText(GalleryActivity.this, "Picture upload started", Toast.LENGTH_SHORT);
	    		toast.show();
				}else{
					AlertDialog.Builder alertboxShare = new AlertDialog.Builder(GalleryActivity.this);
             	    alertboxShare.setTitle("Alert");
					alertboxShare.setMessage("You have already uploaded one photo today!Retry tomorrow.");
					// set a positive/yes button and create a listener
					alertboxShare.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						@Override
							public void onClick(DialogInterface arg0, int arg1) {
							
						}
					});
					alertboxShare.show();
				}
			}
		});
		
		// set a negative/no button and create a listener
		alertboxShare.setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			  public void onClick(DialogInterface arg0, int arg1) {
				
			}
		});
		
			// display box
			alertboxShare.show();
	}
    /**
     * An upload needs at least one sticker pick that was not undone, then an active network, then
     * agreement to the terms before uploadimage runs. With three picks and three undos, 3 < 3
     * fails and a refusal dialog shows instead.
     */
    private OnClickListener uploadimageListener = new OnClickListener() {
		public void onClick(View v) {

			// getActiveNetworkInfo returns null when no network is active.
			ConnectivityManager cMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			if((numberTrollDelete < numberTroll)){
				if(cMgr.getActiveNetworkInfo() != null) {
					
					AlertDialog.Builder alertboxShare = new AlertDialog.Builder(GalleryActivity.this);
			    	    alertboxShare.setTitle("Photograph Agreement");
						
			    	    // The agreement text comes from a string resource with its app name and
			    	    // contact placeholders filled in.
			    	    String agreement = getResources().getString(R.string.agreement).replaceAll("#appname", "Rage Meme Photo Free").replaceAll("#mailaddress","info@studio.example");
			    	    alertboxShare.setMessage(agreement);
						
						// set a positive/yes button and create a listener
						alertboxShare.setPositiveButton("Agree", new DialogInterface.OnClickListener() {
							@Override
								public void onClick(DialogInterface arg0, int arg1) {
								
								uploadimage();
								
							}
						});
						
						// set a negative/no button and create a listener
						alertboxShare.setNegativeButton("Disagree", new DialogInterface.OnClickListener() {
							@Override
							  public void onClick(DialogInterface arg0, int arg1) {
								
							}
						});
						
							// display box
							alertboxShare.show();
				}else{

					Toast.makeText(getApplicationContext(), "No connection available", Toast.LENGTH_SHORT).show();
				} 
			}else{
				AlertDialog.Builder alertboxShare = new AlertDialog.Builder(GalleryActivity.this);
	    	    alertboxShare.setTitle("FUUUUUUUUUUUU");
				alertboxShare.setMessage("We want Meme no Humans!");
				
				// set a positive/yes button and create a listener
				alertboxShare.setPositiveButton("LoL", new DialogInterface.OnClickListener() {
						@Override
							public void onClick(DialogInterface arg0, int arg1) {
												
						}
					});
				
						// display box
						alertboxShare.show();
			}
			
		}
	};

	/**
	 * Saves the screen, then shows the same one-time rating prompt as the share path, keyed by the
	 * same database row.
	 */
	private OnClickListener saveimageimageListener = new OnClickListener() {
		public void onClick(View v) {
			
			savePhoto();
			
			 Cursor prompted = db.getMessage("RageComic");
			 int shown = prompted.getCount();
			 prompted.close();
			 if(shown==0) {
					
					db.insertMessage("1", "RageComic");
					AlertDialog.Builder alertboxShare = new AlertDialog.Builder(GalleryActivity.this);
		    	    alertboxShare.setTitle("Thank You");
					alertboxShare.setMessage("If you like this app , leave a comment.");
					
					// set a positive/yes button and create a listener
					alertboxShare.setPositiveButton("Leave a Comment", new DialogInterface.OnClickListener() {
						@Override
							public void onClick(DialogInterface arg0, int arg1) {
							
						 Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.pritabex.meme.troll.free"));
							startActivity(browserIntent);
							
						}
					});
					
					// set a negative/no button and create a listener
					alertboxShare.setNegativeButton("No", new DialogInterface.OnClickListener() {
						@Override
						  public void onClick(DialogInterface arg0, int arg1) {
							
						}
					});
					
						// display box
						alertboxShare.show();
				}
			
		}
	};
	/**
	 * Clears the stored background path so the next start opens the picker, releases the ads, ends
	 * the tracking session and closes the database.
	 */
	@Override
    public void onDestroy() {
    	   ((MyApp)this.getApplication()).setImagePath(null);
    	   super.onDestroy();
    	   if(adInter!=null)
    	    	   adInter.destroyAd();
    		if(adFloat!=null)
    		adFloat.destroyAd();
    		AppTracker.closeSession(this.getApplicationContext(), true);	
    		db.close();
    }
	/**
	 * Only passes the change on to super; nothing is rebuilt here.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    
	}
	/**
	 * Releases the ads when the screen is left. The tracker is paused only when the activity is
	 * not finishing; when it is finishing, onDestroy closes the session instead.
	 */
	@Override
	  public void onPause() {
	    super.onPause();
	    if(adInter!=null)
		adInter.destroyAd();
		if (adFloat!=null)
		adFloat.destroyAd();
	
		if(!this.isFinishing())
  			AppTracker.pause(this.getApplicationContext());
	    	  
  		}
	
	
	/**
	 * Runs when the colour picker returns a colour. It asks for text, draws the text line by line
	 * into a new bitmap in that colour, and makes the bitmap the content of the current text
	 * placeholder.
	 */
	ColorPickerDialog.OnColorChangedListener change = new ColorPickerDialog.OnColorChangedListener() {
		@Override
		public void onColorChanged(final int colorchange) {
			AlertDialog.Builder alertbox = new AlertDialog.Builder(GalleryActivity.this);
			alertbox.setTitle("Type Text");
			alertbox.setMessage("Insert Text");
			final EditText input = new EditText(GalleryActivity.this);
			input.setGravity(Gravity.TOP | Gravity.LEFT);
			input.setHeight(200);
			alertbox.setView(input);
			alertbox.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					// Hides the keyboard before the dialog closes.
					imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
					Editable value = input.getText();
					int nunImage;
					nunImage = new Integer(img.getTag().toString());
					ImageObject im = imageObjectArray.get(nunImage);
					allowUnalloFlag=1;
					notSavedImageFlag=1;
					addflag=1;
					palletflag=0;
					// palletflag was just set to 0, so this call closes the colour panel.
					showPalletPerform();
					aLayout = (AbsoluteLayout) findViewById(R.id.absLayout);
					img.setOnTouchListener(ontuchlist);
					img.setScaleType(ImageView.ScaleType.MATRIX);
					img.setVisibility(View.VISIBLE);
					String comicText = value.toString();
					// one row per line of the typed text
					Pattern pattern = Pattern.compile("\n");
					Matcher matcher = pattern.matcher(comicText);
					// There is one more row than the number of newlines, so "A\nB" gives 2.
					int numberofRows = 1;
					while (matcher.find()) {
						numberofRows++;
					}
					int cont = 0;
					// The -1 limit keeps trailing empty lines, so the array length equals
					// numberofRows: "A\n" gives "A" and an empty string.
					String[] sizerow = comicText.split("\n", -1);
					int maxsize = 0;
					for (; cont < numberofRows; cont++) {
						if (sizerow[cont].length() > maxsize) {
							maxsize = sizerow[cont].length();
						}
					}
					maxsize++;
					// Width allows 35 px for each character of the longest line plus one spare
					// character, and height allows 100 px per row. "HI\nTHERE" has a longest line
					// of 5, so the bitmap is 210 by 200.
					Bitmap bitmapsText = Bitmap.createBitmap(maxsize * 35, numberofRows * 100, Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(bitmapsText);
					int y = 80;
					cont = 0;
					do {
						TextPaint.paintText(canvas, colorchange, comicText.split("\n", -1)[cont], y, 70.0F, gPosition);
						cont++;
						y += 80;
					} while (cont < numberofRows);
					Bitmap bmImg = Bitmap.createBitmap(bitmapsText, 0, 0, bitmapsText.getWidth(), bitmapsText.getHeight());
					img.setImageBitmap(bmImg);
					Display display = getWindowManager().getDefaultDisplay();
					AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(bmImg.getWidth(), bmImg.getHeight(), display.getWidth()/2 - 200, display.getHeight()/2 - 180);
					img.setLayoutParams(lp);
					bitmap = bmImg;
					// A new entry replaces the placeholder's entry at the same index; it is not
					// given a drawable id.
					im = new ImageObject();
					im.setHeight(bmImg.getHeight());
					im.setWidth(bmImg.getWidth());
					im.setBitmap(bmImg);
					im.setText(comicText);
					im.setScale(1);
					im.setAngle(0);
					im.setNumberofRows(numberofRows);
					im.setTextColor(colorchange);
					im.setDb(0);
					im.setType(2);
					im.setDg(0);
					im.setDr(0);
					// The stored position uses the layout's size, as in the add buttons.
					im.setX(aLayout.getWidth()/2 - 200);
					im.setY(aLayout.getHeight()/2 - 180);
					imageObjectArray.set(nunImage, im);
					Gallery galleryText = (Gallery) findViewById(R.id.galleryText);
					galleryText.setVisibility(View.GONE);
				}
			});
			alertbox.show();
		}
	};
    /**
     * Fills the meme placeholder in img with the tapped picture. Positions 50 and above only offer
     * the full version and leave the placeholder invisible. Every tap, locked or not, counts
     * toward numberTroll and resets the three gallery toggles.
     */
    private AdapterView.OnItemClickListener itemGalleryClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
	   		 flagItemClick=1;
	   		 flagItemComicClick=1;
			 flagItemTecxtClick=1;
			numberTroll++;
		    if(position>= 50 ){
		    	
		    	AlertDialog.Builder alertDialog = new AlertDialog.Builder(GalleryActivity.this);
		    	alertDialog.setTitle("Buy Complete version");
		        alertDialog.setMessage("If you want use this picture , Buy the complete version from the Android Market");
		    	alertDialog.setPositiveButton("Buy",new DialogInterface.OnClickListener() {
		    		public void onClick(DialogInterface dialog, int which) {
		    		      Intent intent = new Intent(Intent.ACTION_VIEW);
		    		      intent.setData(Uri.parse("market://details?id=com.pritabex.meme.troll"));
		    		      startActivity(intent);
		    		}
		    	});
		 	    	 
		    	alertDialog.setNegativeButton("Close", new DialogInterface.OnClickListener() {
		    		public void onClick(DialogInterface dialog, int which) {
		    			dialog.cancel();
		    			
		    		}
		    	});
		 	    		 
		    	alertDialog.show();
		    }else{
		    	  int nunImage;
		      	// img still refers to the placeholder from the add button, or to whichever sticker
		      	// was touched since then.
		      	nunImage = new Integer(img.getTag().toString());
		      	
		    	   ImageObject im = imageObjectArray.get(nunImage);
		    	    allowUnalloFlag=1;
		  			notSavedImageFlag=1;
		  			addflag=1;
		  			palletflag=0;
		  			// palletflag was just set to 0, so this closes the colour panel.
		  			showPalletPerform();
	 			 aLayout = (AbsoluteLayout) findViewById(R.id.absLayout);
					  img.setOnTouchListener(ontuchlist);
					  img.setScaleType(ImageView.ScaleType.MATRIX);
			  img.setVisibility(View.VISIBLE);
		 	 		// The gallery position indexes ImageConstant.mImageIds directly, the same
		 	 		// array the list was built from.
		 	 		Bitmap bitmaps = BitmapFactory.decodeResource(getResources(), ImageConstant.mImageIds[position]);
			 		    
		 	 		   
				      	Bitmap bmImg = Bitmap.createBitmap(bitmaps,0,0,bitmaps.getWidth(),bitmaps.getHeight());
				        img.setImageBitmap(bmImg);
				 		Display display = getWindowManager().getDefaultDisplay();
				 	   AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(bitmaps.getWidth(), bitmaps.getHeight(), display.getWidth()/2 - 200, display.getHeight()/2 - 180);
					   img.setLayoutParams(lp);
					
			 		 	bitmap = bitmaps;
			 		 	im = new ImageObject();
				 		  im.setHeight(bitmaps.getHeight());
				 		  im.setWidth(bitmaps.getWidth());
				 		  im.setBitmap(bitmaps);
				 		  im.setScale(1);
				 		  im.setAngle(0);
				 		  
				 		 im.setDb(0);
				 		 im.setDg(0);
				 		 im.setDr(0);
				 		 im.setType(0);
				 		 im.setX(aLayout.getWidth()/2 - 200);
		 		 	   	im.setY(aLayout.getHeight()/2 - 180);
		 		 	   	
		 		 		// The new entry replaces the placeholder's entry at the same index.
		 		 		imageObjectArray.set(nunImage, im);
		 		 		// This is set after the list update yet still stored, because the list
		 		 		// holds this same object.
		 		 		im.setDrawableImageId(ImageConstant.mImageIds[position]);
		 		Gallery gallery = (Gallery) findViewById(R.id.gallery);
		   	   	 gallery.setVisibility(View.GONE);
		    }
        }
    };
    /**
     * Same as the meme handler, but for comics, with positions 12 and above locked; the position
     * is also kept in gPosition.
     */
    private AdapterView.OnItemClickListener itemComicGalleryClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			gPosition=position;
	   		 flagItemClick=1;
	   		 flagItemComicClick=1;
			 flagItemTecxtClick=1;
			numberTroll++;
		    if(gPosition>= 12 ){
		    	
		    	AlertDialog.Builder alertDialog = new AlertDialog.Builder(GalleryActivity.this);
		    	alertDialog.setTitle("Buy Complete version");
		        alertDialog.setMessage("If you want use this picture , Buy the complete version from the Android Market");
		    	alertDialog.setPositiveButton("Buy",new DialogInterface.OnClickListener() {
		    		public void onClick(DialogInterface dialog, int which) {
		    		      Intent intent = new Intent(Intent.ACTION_VIEW);
		    		      intent.setData(Uri.parse("market://details?id=com.pritabex.meme.troll"));
		    		      startActivity(intent);
		    		}
		    	});
		 	    	 
		    	alertDialog.setNegativeButton("Close", new DialogInterface.OnClickListener() {
		    		public void onClick(DialogInterface dialog, int which) {
		    			dialog.cancel();
		    			
		    		}
		    	});
		 	    		 
		    	alertDialog.show();
		    }else{
		    	  int nunImage;
		      	nunImage = new Integer(img.getTag().toString());
		      	
		    	   ImageObject im = imageObjectArray.get(nunImage);
		    	    allowUnalloFlag=1;
		  			notSavedImageFlag=1;
		  			addflag=1;
		  			palletflag=0;
		  			showPalletPerform();
	 			 aLayout = (AbsoluteLayout) findViewById(R.id.absLayout);
					  img.setOnTouchListener(ontuchlist);
					  img.setScaleType(ImageView.ScaleType.MATRIX);
			  img.setVisibility(View.VISIBLE);
		 	 		Bitmap bitmaps = BitmapFactory.decodeResource(getResources(), ImageConstant.comicId[gPosition]);
			 		    
		 	 		   
				      	Bitmap bmImg = Bitmap.createBitmap(bitmaps,0,0,bitmaps.getWidth(),bitmaps.getHeight());
				        img.setImageBitmap(bmImg);
				 		Display display = getWindowManager().getDefaultDisplay();
				 	   AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(bitmaps.getWidth(), bitmaps.getHeight(), display.getWidth()/2 - 200, display.getHeight()/2 - 180);
					   img.setLayoutParams(lp);
					
			 		 	bitmap = bitmaps;
			 		 	im = new ImageObject();
				 		  im.setHeight(bitmaps.getHeight());
				 		  im.setWidth(bitmaps.getWidth());
				 		  im.setBitmap(bitmaps);
				 		  im.setScale(1);
				 		  im.setAngle(0);
				 		  
				 		 im.setDb(0);
				 		 im.setDg(0);
				 		 im.setDr(0);
				 		 // Type 1 uses the general rotate-about-centre transform in onTouch.
				 		 im.setType(1);
				 		 
				 		 im.setX(aLayout.getWidth()/2 - 200);
		 		 	   	im.setY(aLayout.getHeight()/2 - 180);
		 		 		
		 		 		imageObjectArray.set(nunImage, im);
		 		 		im.setDrawableImageId(ImageConstant.comicId[gPosition]);
		 		Gallery galleryComic = (Gallery) findViewById(R.id.galleryComic);
		   	   	 galleryComic.setVisibility(View.GONE);
		    }
      }
    };
    
    /**
     * Records the position and opens a colour picker that starts at opaque black and shows an
     * alpha slider; the chosen colour goes to change, which asks for the text.
     */
    private AdapterView.OnItemClickListener itemTextGalleryClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			gPosition=position;
			flagItemClick=1;
   		 flagItemComicClick=1;
		 flagItemTecxtClick=1;
		// The tap is counted here, before any text is entered, even if the picker is dismissed.
		numberTroll++;
		color = new ColorPickerDialog(GalleryActivity.this, 0xFF000000);
		color.setOnColorChangedListener(change);
		color.setAlphaSliderVisible(true);
	      color.show();
	    }
    };
   	
}
