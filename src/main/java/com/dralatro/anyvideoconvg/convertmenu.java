/*
 * Lets the user pick media to convert and forwards the choice to the next screen. Each click
 * handler stores fileType (1 for video, 2 for audio), then starts a picker with a request code: 1
 * for FileChooserActivity, 0 for VideoSelector, 54 for the system audio picker. onActivityResult
 * dispatches on that code. A single existing file goes to mediainfo with FileToAdd and FileType
 * extras, while several chooser files go to optionconvert as a batchList with batchmode 1.
 * onCreate sets the shared static OutputPaths.vibrator so the handlers can vibrate.
 */
package com.dralatro.anyvideoconvg;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.dralatro.anyvideoconvg.infomedia.mediainfo;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import group.pals.android.lib.ui.filechooser.FileChooserActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.FileChooserFilters;
import unnamed.MediaUtils;
import unnamed.OutputPaths;

public class convertmenu extends AppCompatActivity {

	/**
	 * Set by each click handler before its picker starts, and copied into the next screen's
	 * FileType extra when the result arrives.
	 */
	public int fileType;  
	
	/**
	 * Cleared before each multi-file result is copied in, so earlier picks never carry over.
	 */
	public ArrayList<String> batchPaths = new ArrayList<String>();
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.convertmenu3);
		
		CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.toolbar_layout);
		AppBarLayout.LayoutParams params =  (AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams();
		// The collapsing toolbar is pinned so it never scrolls away, and its title is set to a
		// single space.
		params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL);
		collapsingToolbarLayout.setTitle(" ");
		
		Toolbar toolbar = findViewById(R.id.toolbar);

		try
		{
		    // AppCompat throws if the theme already provides an action bar; the catch lets the
		    // screen load without the toolbar as its action bar.
		    setSupportActionBar(toolbar);
		}
		catch (Exception e) {
			e.printStackTrace();
		}

        TextView fileNameText = findViewById(R.id.textFileName);
        fileNameText.setTextAppearance(R.style.textShadow);
        
        TextView descText = findViewById(R.id.textdesc);
        descText.setTextAppearance(R.style.textShadow);
        
        try
        {

        	// The vibrator lives in a static shared across activities, so it is fetched only once;
        	// handlers that vibrate catch the failure if it stays null.
        	if(OutputPaths.vibrator == null)
        	{
        		OutputPaths.vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
        	} 
    	} catch (Exception e) {
    		e.printStackTrace();
    	} 

	}
	
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	
    	switch(requestCode)
    	{
    		// Result from FileChooserActivity; ignored unless RESULT_OK.
    		case 1:
    			if (resultCode == RESULT_OK)
    			{
        			// Get the result list of selected files
        			FileChooserFilters.ChooserMode mode = (FileChooserFilters.ChooserMode) data.getSerializableExtra(FileChooserActivity.N);
        			data.getBooleanExtra(FileChooserActivity.U, false);
        			
        			List<File> files = (List<File>) data.getSerializableExtra(FileChooserActivity.W);

        			// More than one file means batch mode: three picks become three absolute paths
        			// in batchList and optionconvert opens, while one file takes the single-file
        			// branch below.
        			if(files.size() > 1)
        			{
        				batchPaths.clear();
        				
        				for (File f : files) 
        				{
        					batchPaths.add(f.getAbsolutePath());
        				}	
        				
           	 			if(batchPaths.size() > 0)	
           	 			{
         				   Intent intent = new Intent(convertmenu.this, optionconvert.class);
         				   
         				   Bundle bundle = new Bundle();

         				   bundle.putString("batchPath", ""); 
         				   bundle.putStringArrayList("batchList", batchPaths);
         				   bundle.putInt("FileType", this.fileType); 
         				   bundle.putInt("batchmode", 1); 
         				   
         				   intent.putExtras(bundle);
         				   startActivity(intent);
           	 				// Finishing removes this menu from the back stack, so back from the
           	 				// next screen does not land here.
           	 				finish();
           	 			}
           	 			else
           	 			{
           	 				MediaUtils.showError(convertmenu.this, getString(R.string.errorNoFileFound));		
           	 			}	        			
        			}
        			else
        			{
        				// Takes only the first file; with an empty list the path stays empty and
        				// nothing happens.
        				String choosedFilePath = "";
        				
        				for (File f : files) 
        				{
        					choosedFilePath = f.getAbsolutePath();
        					break;
        				}
        				
        				if(choosedFilePath.length() > 0)
        				{
        					File temp = new File(choosedFilePath);
        					
        					// A path that no longer exists on disk gets a warning dialog instead
        					// of opening mediainfo.
        					if(temp.exists())
        					{
	         				   Intent intent = new Intent(convertmenu.this, mediainfo.class);
	         				   
	         				   Bundle bundle = new Bundle();

	         				   bundle.putString("FileToAdd", choosedFilePath); 
	         				   bundle.putInt("FileType", this.fileType); 
	         				   intent.putExtras(bundle);
	         				   startActivity(intent);
	        				   finish();
        					}
        					else
        					{
        						String content = getString(R.string.errorFile);
        						
        						 SweetAlertDialog pDialog = new SweetAlertDialog(convertmenu.this, SweetAlertDialog.WARNING_TYPE);
        				            pDialog.setTitleText("Oops...")
        		                    .setContentText(content)
        		                    .show();
        					}
        				}
        			}
        		} 	
    			
    			break;
    			
    		// Result of clickAudioLibrary's picker, passed on whatever the result code.
    		case 54:

    			checkVideo(data);
    			break;
    			
    		// VideoSelector replies with RESULT_OK for both a pick and back, so the empty
    		// videoPath sent on back is what the length check filters out; missing extras throw
    		// into the catch.
    		case 0:

    			if (data != null) 
    			{
				try
				{
    	   			String video = data.getExtras().getString("videoPath");
    	   			
    	   			if(video.length() > 0)
    	   			{
    	   				File temp = new File(video);
    	   				
    	   				if(temp.exists())
    	   				{
    	    				   Intent intent = new Intent(convertmenu.this, mediainfo.class);
    	    				   
    	    				   Bundle bundle = new Bundle();

    	    				   bundle.putString("FileToAdd", video); 
    	    				   bundle.putInt("FileType", this.fileType); 
    	    				   intent.putExtras(bundle);
    	    				   startActivity(intent);
    	   	 				   finish();
    	   				}
    	   				else
    	   				{
    	   					String content = getString(R.string.errorFile);
    	   					
    	   					 SweetAlertDialog pDialog = new SweetAlertDialog(convertmenu.this, SweetAlertDialog.WARNING_TYPE);
    	   			            pDialog.setTitleText("Oops...")
    	   	                    .setContentText(content)
    	   	                    .show();
    	   				}
    	   			}
				} catch (Exception e) {
					e.printStackTrace();
				}
    			}
    			break;
    	}

    }
    
    /**
     * Single-file video pick: a 40 ms buzz, whose failure (for example a null vibrator) is only
     * printed, then the chooser under request code 1.
     */
    public void clickVideo(View v) 
    {
    	try
        {
    		OutputPaths.vibrator.vibrate(40);
    	} catch (Exception e) {
    		e.printStackTrace();
    	} 
    	
    	try {
    		this.fileType = 1;
    	    		
            Intent intent = new Intent(convertmenu.this, FileChooserActivity.class);
            
            intent.putExtra(FileChooserActivity.S, false);
            intent.putExtra(FileChooserActivity.P, false);
            
            // The pattern matches names ending in a dot and one listed extension; (?i) makes it
            // case-insensitive, so clip.Mp4 matches, and $ anchors it, so clip.mp4.txt does not.
            intent.putExtra(FileChooserActivity.Q, "(?si).*\\.(avi|AVI|flv|FLV|mp4|MP4|vob|VOB|mov|MOV|ogm|OGM|mpg|MPG|mpg2|MPG2|wmv|WMV|asf|ASF|mkv|MKV|WEBM|webm|OGV|ogv|3G2|3g2|mts|MTS|M2TS|m2ts|3gp|3GP|3gpp|3GPP|rmvb|RMVB)$");

            startActivityForResult(intent, 1);
    		
    	} catch (Exception e) {
    		e.printStackTrace();
    	} 	
    }
    
    /**
     * Same as clickVideo except that it passes true for P, does not vibrate, and its pattern
     * leaves out rmvb.
     */
    public void clickVideoBatch(View v) 
    {
    	try {
    		this.fileType = 1;
    	    		
            Intent intent = new Intent(convertmenu.this, FileChooserActivity.class);
            
            intent.putExtra(FileChooserActivity.S, false);
            intent.putExtra(FileChooserActivity.P, true);
            
            intent.putExtra(FileChooserActivity.Q, "(?si).*\\.(avi|AVI|flv|FLV|mp4|MP4|vob|VOB|mov|MOV|ogm|OGM|mpg|MPG|mpg2|MPG2|wmv|WMV|asf|ASF|mkv|MKV|WEBM|webm|OGV|ogv|3G2|3g2|mts|MTS|M2TS|m2ts|3gp|3GP|3gpp|3GPP)$");

            startActivityForResult(intent, 1);
    		
    	} catch (Exception e) {
    		e.printStackTrace();
    	} 	
    }
    
    /**
     * Uses the app's own media-store list instead of the file chooser.
     */
    public void clickVideoLibrary(final View v)
    {
    	try
        {
    		OutputPaths.vibrator.vibrate(40);
    	} catch (Exception e) {
    		e.printStackTrace();
    	} 

    	try {
    		this.fileType = 1;
    		
        	// The selector returns its "videoPath" under request code 0.
        	Intent intent = new Intent(convertmenu.this, VideoSelector.class);
            startActivityForResult(intent, 0);
    		
    	} catch (Exception e) {
    		e.printStackTrace();
    	} 
    }

    /**
     * Resolves the picked content URI to a file path by querying its DATA column, then opens
     * mediainfo with it. Video.Media.DATA is the shared MediaColumns.DATA column, so audio URIs
     * from the audio picker resolve the same way.
     */
    void checkVideo(Intent data)
    {
	  if (data != null)
	  {
			try {
			
				Uri u = data.getData();
			   String videoPath = null;
			   Cursor c = null;
			   
			   try{
			      String[] videoColumn = {MediaStore.Video.Media.DATA};
					c = getContentResolver().query(u, videoColumn, null, null, null);			     
					int vidsColumIndex = c.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
					// If the query has no rows, getString throws and the outer catch shows the
					// no-file error; the finally still closes the cursor.
					c.moveToFirst();			      
					videoPath = c.getString(vidsColumIndex);	
			   } finally {
			       if (c != null) {
			           c.close();
			       }
			   }

				// If no path was resolved, the length check throws and the outer catch shows
				// the error, so nothing opens.
				Toast.makeText(getBaseContext(), videoPath, Toast.LENGTH_SHORT).show();
				
	   	 			// An empty path leaves this menu open with nothing shown beyond the toast.
	   	 			if(videoPath.length() > 0)
	   	 			{
	   		 				   Intent intent = new Intent(convertmenu.this, mediainfo.class);
	   		 				   
	   		 				   Bundle bundle = new Bundle();

	   		 				   bundle.putString("FileToAdd", videoPath); 
	   		 				   bundle.putInt("FileType", this.fileType); 
	   		 				   intent.putExtras(bundle);
	   		 				   startActivity(intent);
	   	   	 				   finish();
	   	 			}   	
			} catch (Exception e) {
				e.printStackTrace();
				MediaUtils.showError(convertmenu.this, getString(R.string.errorNoFileFound));
			}
	  }
	  else
	  {			 
		  // No data at all gives only a toast.
		  Toast.makeText(getBaseContext(), getString(R.string.errorNoFileFound), Toast.LENGTH_SHORT).show();
	  }
    }
    
    /**
     * Single-file audio pick with fileType 2; its result arrives under the same request code 1 as
     * video picks, so only fileType tells them apart.
     */
    public void clickAudio(View v) 
    {
    	try
        {
        	OutputPaths.vibrator.vibrate(40);
    	} catch (Exception e) {
    		e.printStackTrace();
    	} 
    	
    	try {
    		this.fileType = 2;
    	    		

            Intent intent = new Intent(convertmenu.this, FileChooserActivity.class);
            
            intent.putExtra(FileChooserActivity.S, false);
            intent.putExtra(FileChooserActivity.P, false);
            
            intent.putExtra(FileChooserActivity.Q, "(?si).*\\.(mp3|MP3|aac|AAC|wav|WAV|flac|FLAC|ogg|OGG|vorbis|VORBIS|mpc|MPC|mp2|MP2|aiff|AIFF|wma|WMA|ape|APE|m4a|M4A|ac3|AC3|amr|AMR)$");
            
    		startActivityForResult(intent, 1);
    	
    	} catch (Exception e) {
    		e.printStackTrace();
    	} 	
    }
    
    /**
     * Batch audio pick: P is true, there is no vibration, and unlike clickAudio the pattern omits
     * ac3.
     */
    public void clickAudioBatch(View v) 
    {
    	try {
    		this.fileType = 2;
    	    		
            Intent intent = new Intent(convertmenu.this, FileChooserActivity.class);
            
            intent.putExtra(FileChooserActivity.S, false);
            intent.putExtra(FileChooserActivity.P, true);
            
            intent.putExtra(FileChooserActivity.Q, "(?si).*\\.(mp3|MP3|aac|AAC|wav|WAV|flac|FLAC|ogg|OGG|vorbis|VORBIS|mpc|MPC|mp2|MP2|aiff|AIFF|wma|WMA|ape|APE|m4a|M4A|amr|AMR)$");
            
    		startActivityForResult(intent, 1);
    	
    	} catch (Exception e) {
    		e.printStackTrace();
    	} 	
  
    }
    
    /**
     * Uses the system ACTION_PICK on external audio; the chosen item's URI comes back under code
     * 54 and checkVideo resolves it.
     */
    public void clickAudioLibrary(View v) 
    {
    	try
        {
        	OutputPaths.vibrator.vibrate(40);
    	} catch (Exception e) {
    		e.printStackTrace();
    	} 
    	
    	try {
    		this.fileType = 2;

        	Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 54);

    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    /**
     * Closes the menu without setting a result.
     */
    public void clickQuit(View v)
    {
    	finish();
    }
}
