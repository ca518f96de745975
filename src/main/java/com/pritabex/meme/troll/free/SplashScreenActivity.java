/*
 * Shows the splash layout, then a background thread waits for three seconds of unpaused time
 * before opening MenuActivity and closing the splash. onPause and onResume flip a flag that the
 * thread reads to decide whether a tick counts.
 */
package com.pritabex.meme.troll.free;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class SplashScreenActivity extends Activity 
{
   boolean  m_bPaused          = false;
   boolean  m_bSplashActive    = true;
   /**
    * This is the splash length in milliseconds, counted in 100 ms ticks, so 3000 needs 30 ticks
    * while not paused.
    */
   long     m_dwSplashTime     = 3000;
   Intent intent ;
   int flag = 0 ;
   Thread splashTimer;
   @Override
   public void onCreate(Bundle icicle) 
   {
      super.onCreate(icicle);
      
      setContentView(R.layout.splash);

      intent = new Intent(getApplicationContext(),
					MenuActivity.class);
      
      splashTimer = new Thread()
      {
         public void run()
         {
        	flag = 1 ; 	 
            try
            {
               long ms = 0;

               // Count only the time the activity is not paused
               while(m_bSplashActive && ms < m_dwSplashTime)
               {
                  sleep(100);
                  // Ticks spent paused still sleep but add nothing, so a pause lengthens the total
                  // wait.
                  if(!m_bPaused) 
                     ms += 100;
               }
               startActivity(intent);
            }
            catch (Exception exc)
            {
               Log.e("Splash", exc.toString());
            }
            finally
            {
               // This runs after the menu opens and also after a logged exception or interruption,
               // so the splash closes either way.
               finish();               
            }
         }
      };
      if (flag == 0)
          splashTimer.start();
   }

   protected void onPause()
   {
      super.onPause();
      m_bPaused = true;
   }

   protected void onResume()
   {
      super.onResume();
      m_bPaused = false;
   }

   // Leaving the splash for good ends its timer without opening the menu.
   protected void onDestroy()
   {
      super.onDestroy();
      splashTimer.interrupt();
   }
}
