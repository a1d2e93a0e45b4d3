/*
 * Binds ConvertTask entries from items into the row layout for a list of conversion jobs. Each
 * getView call reuses or inflates a row, highlights it when its position equals selectedPosition,
 * and shows a thumbnail or a media icon, the file name, an HTML caption with the target format and
 * codecs, a progress bar, and a status line. The status line depends on the task's finished,
 * failed, cancelled and converting flags. Any exception during binding is printed and the row is
 * returned as far as it was bound.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.dralatro.anyvideoconvg.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class ConvertListAdapter extends ArrayAdapter<ConvertTask> {

	public ArrayList<ConvertTask> items;
	/**
	 * -1 means no row is highlighted, because list positions start at 0.
	 */
	public int selectedPosition=-1;

	/**
	 * Incremented on every getView call, whether the row is inflated or recycled.
	 */
	public int viewCount=0;
	public ConvertListAdapter(Context context, int textViewResourceId,
			ArrayList<ConvertTask> items) {
		
		super(context, textViewResourceId, items);
		try{
			this.items = items;
		}catch(Exception e){
			e.printStackTrace();	
		}

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewCount++;

		ConvertTask o;
		View v = convertView;
		try{

			// A recycled row is reused and a new one is inflated only when none is passed in.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.row, null);
			}
			
			LinearLayout linearLayout = v.findViewById(R.id.LLRow);
			if (selectedPosition == position)
			{
				// Translucent highlight for the selected row. The else branch resets the
				// background because a recycled row may still carry an earlier highlight.
				linearLayout.setBackgroundColor(0x54b8cccd);
			}
			else
			{
				linearLayout.setBackgroundColor(Color.TRANSPARENT);
			}
			
			o = items.get(position);
			
			if (o != null) {
				RoundedImageView thumb=v.findViewById(R.id.icon);
					// fileType 1 takes the video branch. Its thumbnail is decoded from tempFolder
					// + uuid + ".jpg" only once thumbnailReady is set, and until then a generic
					// video icon is shown. Every other file type gets the audio icon.
					if(o.settings.fileType==1){
						
						if(o.thumbnailReady==true){
							thumb.setImageBitmap(BitmapFactory.decodeFile(OutputPaths.tempFolder+o.uuid+".jpg"));
						}
						else{
							thumb.setImageResource(R.drawable.video);
						}
					}	
					else{
						thumb.setImageResource(R.drawable.audio);
					}
				
				TextView tt = v.findViewById(R.id.toptext);
				TextView tt2 =v.findViewById(R.id.centerText);
				TextView tt3 = v.findViewById(R.id.centerText2);
				NumberProgressBar progress = v.findViewById(R.id.progressConvert);
				progress.setProgress(o.progress);
				
				if (tt != null) {

					tt.setText(o.getFileName());

				}
		
				// The caption is HTML with the format in bold. Example: outputFormat "mp4",
				// videoCodec "h264" and audioCodec "aac" give "... <b>mp4</b> (h264/aac)". With
				// only the video codec it reads "(h264/)", and with compression enabled the codecs
				// are replaced by "(compression)".
				String thumbCaption="";
				if (o.settings.compressEnabled){
					thumbCaption=getContext().getString(R.string.convert_to)+" <b>"+o.settings.outputFormat +"</b> (";
					thumbCaption=thumbCaption+"compression)";
				}
				else{
					thumbCaption =getContext().getString(R.string.convert_to)+" <b>"+o.settings.outputFormat +"</b> (";
					if(o.settings.videoCodec!=null){
						thumbCaption=thumbCaption+o.settings.videoCodec+"/";
					}
					
					if(o.settings.audioCodec!=null){
						thumbCaption=thumbCaption+o.settings.audioCodec ;
					}
					
					thumbCaption=thumbCaption+")";
				}
				
				if (tt3!=null){
						tt3.setText(Html.fromHtml(thumbCaption, Html.FROM_HTML_MODE_LEGACY));
				}
				
					// Status precedence: finished (success, error or cancelled) first, then
					// converting, and otherwise the not-yet-started state showing the file
					// duration.
					if(o.finished ){
						//finished
						if(o.failed==false){
							
							if (tt2 != null) {
							
								tt2.setText(Html.fromHtml("<font color=\"#99cc00\">"+getContext().getString(R.string.convert_success)+"</font>", Html.FROM_HTML_MODE_LEGACY));
								
							}
							// The progress bar turns green on success and red on failure or
							// cancellation.
							progress.setReachedBarColor(Color.parseColor("#ff99cc00"));
						}else{
							progress.setReachedBarColor(Color.parseColor("#ffff4444"));
							if(o.cancelled==false){
								//error
								if(o.errorText.length()>0){
									if (tt2 != null) {							
										tt2.setText(Html.fromHtml("<font color=\"#FF4444\">"+o.errorText+"</font>", Html.FROM_HTML_MODE_LEGACY));							
									}
								}
								else{
									if (tt2 != null) {							
										tt2.setText(Html.fromHtml("<font color=\"#FF4444\">"+getContext().getString(R.string.convert_error)+"</font>", Html.FROM_HTML_MODE_LEGACY));							
									}
								}
							}
							else{
								//cancelled
								if (tt2 != null) {							
									tt2.setText(Html.fromHtml("<font color=\"#FF4444\">"+getContext().getString(R.string.convert_cancelled)+"</font>", Html.FROM_HTML_MODE_LEGACY));							
								}
							}
						}
					}
					else if(o.converting){
						//converting
									progress.setReachedBarColor(Color.parseColor("#23ACFF"));
									// Fps is included only when it is non-null and non-empty.
									// Example: speed 1.5 and fps "30" give "<speed label> 1.5x,
									// 30Fps (elapsed / duration)".
									if(o.fps!=null){
										if(o.fps.length()>0){
											if (tt2 != null) {							
												tt2.setText(getContext().getString(R.string.convert_speed)+" "+o.speed+ "x, "+o.fps + "Fps ("+o.elapsedText	+" / "+o.durationText+")");
											}
										}
										else{
											if (tt2 != null) {							
												tt2.setText(getContext().getString(R.string.convert_speed)+" "+o.speed+ "x ("+o.elapsedText	+" / "+o.durationText+")");
											}
										}
									}
									else{
										if (tt2 != null) {							
											tt2.setText(getContext().getString(R.string.convert_speed)+" "+o.speed+ "x ("+o.elapsedText	+" / "+o.durationText+")");
										}
									}
					} else {
									
									// Before conversion starts, the duration comes from the
									// retriever, with "..." shown while it is still null.
									if(o.retriever.duration!=null){
										if (tt2 != null) {							
											tt2.setText(getContext().getString(R.string.convert_file_duration)+" "+o.retriever.duration );
										}
									}else{
										if (tt2 != null) {							
											tt2.setText(getContext().getString(R.string.convert_file_duration)+" ..." );
										}
									}
					}
			}
		}catch(Exception e){
			// The exception is printed and the row is returned as far as it was bound.
			e.printStackTrace();
		}
		
		return v;
	}

}
