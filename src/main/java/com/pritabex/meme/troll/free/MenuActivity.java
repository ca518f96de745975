/*
 * Shows the menu layout and opens one of two screens from its two options: the first starts
 * GalleryActivity and the second starts OnlineGalleryActivity. Each tap starts a new activity on
 * top of this one.
 */
package com.pritabex.meme.troll.free;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class MenuActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu);

		findViewById(R.id.menuopt1).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(MenuActivity.this, GalleryActivity.class));
			}
		});
		findViewById(R.id.menuopt2).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(MenuActivity.this, OnlineGalleryActivity.class));
			}
		});
	}
}
