/*
 * Click listener that does nothing on click; the controller passed in is not kept.
 */
package com.pritabex.meme.ads;

import android.view.View;

final class NoOpClickListener
  implements View.OnClickListener
{
  NoOpClickListener(AdController adController)
  {
  }
  
  public final void onClick(View view) {}
}
