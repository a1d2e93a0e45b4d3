package unnamed;

/**
 * Ends the wait in WaveformSeekBar.generateWaveform once the waveform command has finished, however
 * it ended.
 */
public class WaveformCallback implements ProgressCallback {
    public final WaveformSeekBar seekbar;

    public WaveformCallback(WaveformSeekBar seekbar) {
        this.seekbar = seekbar;
    }

    @Override
    public void onProgress(long executionId, int returnCode) {
        seekbar.waveformPending = false;
    }
}
