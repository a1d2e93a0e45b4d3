/*
 * Copies the spinner's selected position into the activity's frequencyIndex on every selection.
 * When the selection is cleared, the last stored value stays in place.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.dralatro.anyvideoconvg.trimvideo.extractMP3Activity;

public class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener
{
	public final extractMP3Activity activity;
	public final Spinner spinner;

    public SpinnerSelectionListener(extractMP3Activity activity, Spinner spinner) {
        this.activity = activity;
        this.spinner = spinner;
    }

    @Override
	public void onItemSelected(AdapterView<?> parent,View v,int position,long id)
	{
		// The position is read from the stored spinner rather than from the callback arguments.
		// The two agree when this listener is attached to that same spinner.
		activity.frequencyIndex=spinner.getSelectedItemPosition();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
	}

}
