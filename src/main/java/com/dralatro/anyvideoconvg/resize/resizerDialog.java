/*
 * Builds an AlertDialog for choosing an output width and height, prefilled from a "WxH" string,
 * with one clickable label per aspect ratio plus cancel and save. The dialog, its inflated view
 * and the context are kept in public fields so that the static helper applyAspectRatio, given this
 * object, can read and rewrite the two size fields. showDialog must run first, because
 * applyAspectRatio reads dialogView, which is null until then.
 */
package com.dralatro.anyvideoconvg.resize;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dralatro.anyvideoconvg.R;

import unnamed.Aspect10ClickListener;
import unnamed.Aspect2ClickListener;
import unnamed.Aspect3ClickListener;
import unnamed.Aspect4ClickListener;
import unnamed.Aspect5ClickListener;
import unnamed.Aspect6ClickListener;
import unnamed.Aspect7ClickListener;
import unnamed.Aspect8ClickListener;
import unnamed.Aspect9ClickListener;
import unnamed.ResizeButtonListener;
import unnamed.ResizeCancelListener;
import unnamed.ResizeSaveListener;

public class resizerDialog extends AppCompatActivity {

    public AlertDialog dialog;
    public Context context;
    public View dialogView;

    public resizerDialog() {}


    /**
     * Both fields must hold text that parses as an int. Empty or non-numeric text makes
     * Integer.valueOf throw NumberFormatException, and nothing here catches it.
     */
    public static void applyAspectRatio(resizerDialog resizer, int aspect) {

        EditText editWidth = resizer.dialogView.findViewById(R.id.editTextWidth);
        EditText editHeight = resizer.dialogView.findViewById(R.id.editTextHeight);
        double width = Integer.valueOf(editWidth.getText().toString());

        double height = Integer.valueOf(editHeight.getText().toString());


        // Aspect codes 2 to 10 map to the ratios below; code 1 or any other value keeps a ratio of
        // 1, which gives a square.
        double ratio = 1;
        switch (aspect) {
            case 2: ratio = 2; break;
            case 3: ratio = 3.0/2.0;   break;
            case 4: ratio = 4.0/3.0;   break;	// 4/3
            case 5: ratio = 5.0/4.0;   break;
            case 6: ratio = 9.0/8.0;   break;
            case 7: ratio = 11.0/9.0;  break;
            case 8: ratio = 12.0/5.0;  break;
            case 9: ratio = 16.0/9.0;  break;
            case 10: ratio = 8.0/5.0;   break;
        }

        // The longer side is recomputed from the shorter one. For 568x320, code 9 gives width
        // 320*16/9 = 568.9 and code 4 gives 426.7. When width equals height, the else branch
        // changes the height.
        if (width > height) {
            width = height * ratio;
        } else {
            height = width * ratio;
        }


        // Truncates, then rounds any odd value up to even: 568.9 becomes 568 and stays, while a
        // height of 251 would become 252.
        int iheight = (int)height;
        if (iheight%2 != 0) iheight++;

        int iWidth = (int)width;
        if (iWidth%2 != 0) iWidth++;



        editWidth.setText( String.valueOf(iWidth) );
        editHeight.setText( String.valueOf(iheight) );


    }


    /**
     * Stores c and the inflated view in the fields before anything else and passes this to every
     * listener; v goes only to the save listener. Any error is printed, which can leave the dialog
     * partly wired.
     */
    public void showDialog( final Context c,  final View v, String size)
    {
        try
        {
        context = c;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialogView = inflater.inflate(R.layout.video_size_configurator, null);
        builder.setView(dialogView);

        dialog = builder.create();
        // The dialog is shown first, and the size fields are then filled on the already visible
        // view.
        dialog.show();

        // Splitting on "x" turns "1280x720" into 1280 and 720; a string with no "x" falls back to
        // 568 by 320.
        String[] tmp = size.split("x");
        if ( tmp.length > 1 ) {
            ((EditText)dialogView.findViewById(R.id.editTextWidth)).setText(tmp[0]);
            ((EditText)dialogView.findViewById(R.id.editTextHeight)).setText(tmp[1]);
        }else{
            ((EditText)dialogView.findViewById(R.id.editTextWidth)).setText("568");
            ((EditText)dialogView.findViewById(R.id.editTextHeight)).setText("320");
        }


        // The first label gets ResizeButtonListener, while labels 2 to 10 each get their own
        // Aspect listener class.
        dialogView.findViewById(R.id.textaspect1).setOnClickListener( new ResizeButtonListener(this) );
        dialogView.findViewById(R.id.textaspect2).setOnClickListener( new Aspect2ClickListener(this) );
        dialogView.findViewById(R.id.textaspect3).setOnClickListener( new Aspect3ClickListener(this) );
        dialogView.findViewById(R.id.textaspect4).setOnClickListener( new Aspect4ClickListener(this) );
        dialogView.findViewById(R.id.textaspect5).setOnClickListener( new Aspect5ClickListener(this) );
        dialogView.findViewById(R.id.textaspect6).setOnClickListener( new Aspect6ClickListener(this) );
        dialogView.findViewById(R.id.textaspect7).setOnClickListener( new Aspect7ClickListener(this) );
        dialogView.findViewById(R.id.textaspect8).setOnClickListener( new Aspect8ClickListener(this) );
        dialogView.findViewById(R.id.textaspect9).setOnClickListener( new Aspect9ClickListener(this) );
        dialogView.findViewById(R.id.textaspect10).setOnClickListener( new Aspect10ClickListener(this) );


        TextView cancel = dialogView.findViewById(R.id.textCancelBtn);
        cancel.setOnClickListener( new ResizeCancelListener(this) );


        TextView save = dialogView.findViewById(R.id.textSaveBtn);
        save.setOnClickListener( new ResizeSaveListener( this, v ) );

        }catch( Exception e ){ e.printStackTrace(); }


    }



}
