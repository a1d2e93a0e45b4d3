/*
 * Lists the device's videos from the media store, newest first, and returns the chosen file path
 * to the caller. onCreate resets the shared ThumbnailCache singleton and checks that external
 * storage is mounted. It then binds a managed cursor from buildVideoCursor to a
 * SimpleCursorAdapter whose ViewBinder draws thumbnails, durations, dates and sizes. A row tap
 * returns the path in a "videoPath" extra, and back returns that extra empty; both use RESULT_OK,
 * so the caller can tell a cancel only by the empty path.
 */
package com.dralatro.anyvideoconvg;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import unnamed.MediaUtils;
import unnamed.ThumbnailCache;

public class VideoSelector extends ListActivity {

	/**
	 * Each holds a content URI string wrapped in double quote characters.
	 */
	private static final String AUDIO_DRM_ID = "\"" + MediaStore.Audio.Media.INTERNAL_CONTENT_URI + "\"";
	private static final String VIDEO_DRM_ID = "\"" + MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "\"";	
	
	public boolean showAll = false;
	
	/**
	 * Public so the static returnSelectedVideo can reach its cursor.
	 */
	public SimpleCursorAdapter adapter;
	
	/**
	 * Reads the DATA column from the adapter's cursor at its current position, returns it as the
	 * "videoPath" extra and closes the selector. Any failure, such as a null adapter, is only
	 * logged and the activity stays open.
	 */
	public static void returnSelectedVideo(VideoSelector videoSelector) {
		try {
			Cursor videoCursor = videoSelector.adapter.getCursor();
			String selectedVideoPath = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.DATA));
		
			Intent retdata = new Intent();
			retdata.putExtra("videoPath", selectedVideoPath);
		
			videoSelector.setResult(RESULT_OK, retdata);
			videoSelector.finish();
		} catch (Exception ex) {
			Log.e("VideoSelector", "Couldn't start editor");			
		}
	}
	
	/**
	 * Selection and arguments are null, so every video row comes back, sorted by date_modified
	 * descending; managedQuery ties the cursor's lifecycle to this activity.
	 */
	public Cursor buildVideoCursor() {
		List<String> filter = new ArrayList<String>();
		
		filter.add(showAll ? "%" : "%");
		
		String[] VIDEO_COLUMNS = new String [] {
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.MINI_THUMB_MAGIC,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DATE_MODIFIED
		};
    
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R)
		{
			return managedQuery(MediaStore.Video.Media.getContentUri("external"), VIDEO_COLUMNS, null, null, "date_modified DESC");	
		}
		else
		{
			return managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VIDEO_COLUMNS, null, null, "date_modified DESC");	
		}
	}
	
	/**
	 * Back replies with RESULT_OK and an empty path instead of RESULT_CANCELED; convertmenu's
	 * length check treats that as no selection.
	 */
	@Override
	public void onBackPressed() { 
		Intent retdata = new Intent();
		retdata.putExtra("videoPath", "");
		setResult(RESULT_OK, retdata);
		finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		showAll = false;
		
		// Gives the singleton this activity and a fresh empty queue and map, so thumbnails and
		// pending loads from an earlier list are dropped; any failure here is ignored.
		try {
			ThumbnailCache.getInstance();
			ThumbnailCache.activity = this;
			
			ThumbnailCache.getInstance().pendingLoads = new LinkedList<ThumbnailCache.PendingLoad>();
			
			ThumbnailCache.getInstance().thumbnails = new HashMap<String, Bitmap>();
		} catch (Exception e) {
		}
		
		// Only a fully mounted card gets the list; read-only, shared or absent storage shows a
		// toast and leaves the activity with no content view.
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) 
		{
			Toast.makeText(this, "SD Card is readOnly", Toast.LENGTH_LONG).show();
		}
		else if (state.equals(Environment.MEDIA_SHARED)) 
		{
			Toast.makeText(this, "SD Card is shared", Toast.LENGTH_LONG).show();
		}
		else if (!state.equals(Environment.MEDIA_MOUNTED)) 
		{
			Toast.makeText(this, "No SD Card mounted", Toast.LENGTH_LONG).show();
		}
		else
		{
			setContentView(R.layout.media_select);

			try {
				// The ViewBinder below handles the icon, duration, date and information views
				// itself and reads each column by name; only the title view falls through to the
				// adapter's default text binding.
				adapter = new SimpleCursorAdapter(this, R.layout.media_select_row, buildVideoCursor(), new String[] {
				MediaStore.Video.Media.TITLE,
				MediaStore.Video.Media.DURATION,
				MediaStore.Video.Media.DATA,
				MediaStore.Video.Media._ID,
				MediaStore.Video.Media.MINI_THUMB_MAGIC,
				MediaStore.Video.Media.SIZE,
				MediaStore.Video.Media.DATE_MODIFIED}, 
				new int [] {R.id.row_title, R.id.row_duration, R.id.row_information, R.id.row_icon, R.id.row_date});
		
				setListAdapter(adapter);
				
				getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
						VideoSelector.returnSelectedVideo(VideoSelector.this);
					}
				});
				
			} catch(SecurityException e) {			   
				Log.e("videoselection", e.toString());
			} catch(IllegalArgumentException e) {     
				Log.e("videoselection", e.toString());
			}

			// The adapter stays unset when the media query failed above
			if (adapter != null) {
			adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {

				@Override
				public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
					// Thumbnails are cached by media id as a decimal string. On a miss the icon is
					// cleared first, so a recycled row never shows the previous video's image
					// while its load is pending.
					if(view.getId() == R.id.row_icon) {
						String id = Long.toString(cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID)));

						ThumbnailCache cache = ThumbnailCache.getInstance();
						ImageView icon = (ImageView)view;
						Bitmap bitMap = cache.thumbnails.get(id);

						if(bitMap == null) {
							icon.setImageBitmap(null);
							// Drop any earlier pending load bound to this recycled view
							for(Iterator<ThumbnailCache.PendingLoad> iterator = cache.pendingLoads.iterator(); iterator.hasNext(); ) {
								ThumbnailCache.PendingLoad load = iterator.next();
								if(load.view.equals(icon)) {
									iterator.remove();
									break;
								}
							}

							cache.pendingLoads.add(cache.new PendingLoad(icon, id, null, true));
							cache.processPending();
						} else {
							icon.setImageBitmap(cache.thumbnails.get(id));
						}

						return true;
					} else if(view.getId() == R.id.row_duration) {
						final int duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
					
						((TextView)view).setText(MediaUtils.formatSeconds(duration));
						
						return true;
					} else if(view.getId() == R.id.row_date) {
						final SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
						// DATE_MODIFIED is in seconds; because date is a long, date * 1000 is done
						// in long arithmetic, so 90 seconds becomes 90000 milliseconds for Date.
						final long date = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED));
						final String dateString = formatter.format(new Date(date * 1000));
												
						((TextView)view).setText(dateString);
						
						return true;
					} else if(view.getId() == R.id.row_information) {
						final long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));
						
						// A formatting failure is only printed; returning true still stops default
						// binding, so the view keeps whatever text it had.
						try {
						((TextView)view).setText(MediaUtils.formatFileSize(size, VideoSelector.this));
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						return true;
					}
					
					// False lets SimpleCursorAdapter bind the view itself, which here applies to
					// the title.
					return false;
				}      
			});
			}

			registerForContextMenu(getListView());
		}
	}
	
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
