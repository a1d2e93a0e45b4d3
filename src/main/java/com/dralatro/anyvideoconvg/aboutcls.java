/*
 * Shows the about layout; visithome opens a fixed web page through an ACTION_VIEW intent.
 */
package com.dralatro.anyvideoconvg;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

public class aboutcls extends Activity {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
	}

	public void onDestroy()
	{
		super.onDestroy();
	}
	
    /**
     * Takes a View so it can be an android:onClick handler; the argument is ignored.
     */
    public void visithome(View v) {
    	
    	Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://www.homepage.example"));
    	startActivity(intent);
    	
    }

}
