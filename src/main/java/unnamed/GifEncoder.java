package unnamed;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Writes an animated GIF frame by frame: start, addFrame for each picture, finish. Each frame gets
 * its own palette of up to 256 colours, the most frequent ones among its pixels, and is LZW packed.
 */
public class GifEncoder {

    /** Time each frame is shown, in hundredths of a second. */
    public int delay = 0;
    /** Times the animation plays again: 0 loops for ever, -1 writes no loop block. */
    public int repeat = -1;
    /** Pixel sampling step when the palette is chosen: 1 looks at every pixel. */
    public int quality = 10;
    /** Transparency is not written; kept for the callers that clear it. */
    public Object transparent;

    OutputStream out;
    boolean headerWritten = false;
    final byte[] block = new byte[255];
    int blockLength, bitBuffer, bitCount;
    final int[] hashKeys = new int[5003];
    final int[] hashCodes = new int[5003];

    public boolean start(String path) {
        try {
            out = new BufferedOutputStream(new FileOutputStream(path));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Adds one picture of w x h ARGB pixels; the first one sets the size of the animation. */
    public boolean addFrame(int[] argb, int w, int h) {
        try {
            if (!headerWritten) {
                out.write("GIF89a".getBytes("US-ASCII"));
                writeShort(w);
                writeShort(h);
                out.write(new byte[]{0, 0, 0});
                if (repeat >= 0) {
                    out.write(new byte[]{0x21, (byte) 0xff, 11});
                    out.write("NETSCAPE2.0".getBytes("US-ASCII"));
                    out.write(new byte[]{3, 1});
                    writeShort(repeat);
                    out.write(0);
                }
                headerWritten = true;
            }
            int[] palette = choosePalette(argb);
            byte[] indexes = mapPixels(argb, palette);
            out.write(new byte[]{0x21, (byte) 0xf9, 4, 0});
            writeShort(delay);
            out.write(new byte[]{0, 0, 0x2c});
            writeShort(0);
            writeShort(0);
            writeShort(w);
            writeShort(h);
            out.write(0x87);
            for (int i = 0; i < 256; i++) {
                int c = i < palette.length ? palette[i] : 0;
                out.write(new byte[]{(byte) (c >> 16), (byte) (c >> 8), (byte) c});
            }
            writePixels(indexes);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Ends the file; a GIF that got no frame stays empty. */
    public boolean finish() {
        try {
            if (out == null) {
                return false;
            }
            if (headerWritten) {
                out.write(0x3b);
            }
            out.close();
            return headerWritten;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** The 256 most frequent colours at 5 bits a channel, each the mean of the pixels it stands for. */
    int[] choosePalette(int[] argb) {
        int[] count = new int[32768];
        long[] sum = new long[32768 * 3];
        for (int i = 0; i < argb.length; i += Math.max(1, quality)) {
            int c = argb[i];
            int k = key(c);
            count[k]++;
            sum[k * 3] += (c >> 16) & 0xff;
            sum[k * 3 + 1] += (c >> 8) & 0xff;
            sum[k * 3 + 2] += c & 0xff;
        }
        List<Integer> used = new ArrayList<>();
        for (int k = 0; k < count.length; k++) {
            if (count[k] > 0) {
                used.add(k);
            }
        }
        used.sort((a, b) -> count[b] - count[a]);
        int[] palette = new int[Math.min(256, used.size())];
        for (int i = 0; i < palette.length; i++) {
            int k = used.get(i);
            palette[i] = (int) (sum[k * 3] / count[k]) << 16 | (int) (sum[k * 3 + 1] / count[k]) << 8 | (int) (sum[k * 3 + 2] / count[k]);
        }
        return palette;
    }

    /** Each pixel becomes the index of the nearest palette colour. */
    byte[] mapPixels(int[] argb, int[] palette) {
        int[] nearest = new int[32768];
        Arrays.fill(nearest, -1);
        byte[] indexes = new byte[argb.length];
        for (int i = 0; i < argb.length; i++) {
            int k = key(argb[i]);
            if (nearest[k] < 0) {
                int r = (argb[i] >> 16) & 0xff, g = (argb[i] >> 8) & 0xff, b = argb[i] & 0xff;
                int best = 0, bestDistance = Integer.MAX_VALUE;
                for (int p = 0; p < palette.length; p++) {
                    int dr = r - ((palette[p] >> 16) & 0xff), dg = g - ((palette[p] >> 8) & 0xff), db = b - (palette[p] & 0xff);
                    int distance = dr * dr + dg * dg + db * db;
                    if (distance < bestDistance) {
                        best = p;
                        bestDistance = distance;
                    }
                }
                nearest[k] = best;
            }
            indexes[i] = (byte) nearest[k];
        }
        return indexes;
    }

    static int key(int c) {
        return ((c >> 19) & 0x1f) << 10 | ((c >> 11) & 0x1f) << 5 | ((c >> 3) & 0x1f);
    }

    /** LZW with 8-bit pixels: codes of 9 to 12 bits, a clear code whenever the table is full. */
    void writePixels(byte[] indexes) throws IOException {
        final int clear = 256, end = 257;
        out.write(8);
        blockLength = bitBuffer = bitCount = 0;
        Arrays.fill(hashKeys, -1);
        int codeSize = 9, next = 258;
        writeCode(clear, codeSize);
        int prefix = indexes.length > 0 ? indexes[0] & 0xff : 0;
        for (int i = 1; i < indexes.length; i++) {
            int c = indexes[i] & 0xff;
            int key = prefix << 8 | c;
            int h = key % hashKeys.length;
            while (hashKeys[h] != -1 && hashKeys[h] != key) {
                h = (h + 1) % hashKeys.length;
            }
            if (hashKeys[h] == key) {
                prefix = hashCodes[h];
                continue;
            }
            writeCode(prefix, codeSize);
            if (next < 4096) {
                hashKeys[h] = key;
                hashCodes[h] = next++;
                if (next > (1 << codeSize) && codeSize < 12) {
                    codeSize++;
                }
            } else {
                writeCode(clear, codeSize);
                Arrays.fill(hashKeys, -1);
                codeSize = 9;
                next = 258;
            }
            prefix = c;
        }
        writeCode(prefix, codeSize);
        writeCode(end, codeSize);
        if (bitCount > 0) {
            writeByte(bitBuffer & 0xff);
        }
        flushBlock();
        out.write(0);
    }

    void writeCode(int code, int size) throws IOException {
        bitBuffer |= code << bitCount;
        bitCount += size;
        while (bitCount >= 8) {
            writeByte(bitBuffer & 0xff);
            bitBuffer >>>= 8;
            bitCount -= 8;
        }
    }

    void writeByte(int b) throws IOException {
        block[blockLength++] = (byte) b;
        if (blockLength == 255) {
            flushBlock();
        }
    }

    void flushBlock() throws IOException {
        if (blockLength > 0) {
            out.write(blockLength);
            out.write(block, 0, blockLength);
            blockLength = 0;
        }
    }

    void writeShort(int value) throws IOException {
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
    }
}
