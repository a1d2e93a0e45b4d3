package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

import com.dralatro.anyvideoconvg.trimvideo.extractMP3Activity;

/**
 * Keeps only the characters that a file name may hold, the same set as the rename dialog allows,
 * so the title can name the output file.
 */
public class TitleInputFilter implements InputFilter {
    public final extractMP3Activity activity;

    public TitleInputFilter(extractMP3Activity activity) {
        this.activity = activity;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String typed = source.subSequence(start, end).toString();
        String kept = typed.replaceAll("[^a-zA-Z0-9 \\-_()àèìòùÀÈÌÒÙáéíóúýÁÉÍÓÚÝâêîôûÂÊÎÔÛãñõÃÑÕäëïöüÿÄËÏÖÜŸçÇßØøÅåÆæœ]", "");
        // null accepts the typed text as it is.
        return kept.equals(typed) ? null : kept;
    }
}
