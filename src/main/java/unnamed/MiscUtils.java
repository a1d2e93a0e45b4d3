/*
 * Static helpers for string and StringBuilder concatenation and for small integer and float
 * scaling formulas. One helper adds a video codec, a sample rate and audio channels to a
 * ConvertTask, in that order.
 */
package unnamed;


import androidx.fragment.app.Fragment;

import java.util.List;

public class MiscUtils {

    public static float mapValue(float value, float baseLayoutSize, float layoutSize, float scaledRatio)
    {
        // The result is scaledRatio + (value - baseLayoutSize) * layoutSize; for example, (10, 4,
        // 2, 1) gives 1 + 6*2 = 13.
        float mappedSize = (value-baseLayoutSize)*layoutSize;
        return scaledRatio + mappedSize;
    }

    public static int mapIntValue(int value, int baseLayoutSize, int layoutSize, int scaledRatio)
    {
        // Multiplying before dividing means integer truncation happens only once; for example,
        // (10, 4, 3, 4) gives 6*3/4 = 18/4 = 4. A zero scaledRatio throws ArithmeticException, and
        // large products can overflow int.
        int mappedSize = (value-baseLayoutSize)*layoutSize/scaledRatio;
        return mappedSize;
    }

    public static String concat3(String a, String b, String c) {
        return a + b + c;
    }

    /**
     * sb is changed in place, and the returned string includes anything the builder held before
     * this call.
     */
    public static String appendAndGet(StringBuilder sb, String str1, String str2) {
        sb.append(str1).append(str2);
        return sb.toString();
    }

    public static StringBuilder newBuilder(String promptString) {
        StringBuilder sb = new StringBuilder();
        return sb.append(promptString);
    }

    public static StringBuilder buildMixed(String before, int num1, String connector, int num2, String after) {
        return new StringBuilder().append(before).append(num1).append(connector).append(num2).append(after);
    }

    public static StringBuilder buildPair(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static StringBuilder buildFive(String s1, String s2, String s3, String s4, String s5) {
        return new StringBuilder().append(s1).append(s2).append(s3).append(s4).append(s5);
    }

    public static void applyAndFinish(ConvertTask task, String value) {
        task.addVideoCodec(value);
        task.addSampleRate();
        task.addAudioChannels();
    }

    public static void appendToList(StringBuilder sb, String prefix, String value, List list) {
        sb.append(prefix).append(value);
        // The list gets a snapshot of the whole builder, so repeated calls on one builder add ever
        // longer strings.
        list.add(sb.toString());
    }

    public static int mapIntOffset(int baseLayoutSize, int layoutSize, int scaledRatio, int mappedSize)
    {
        // For example, (3, 5, 2, 1) gives 15/2 = 7, plus 1, which is 8.
        return baseLayoutSize*layoutSize/scaledRatio + mappedSize;
    }

    public static String concatInt(String prefix, int value) {
        return prefix + value;
    }

    public static String concatIntPair(String a, int b, String c, int d) {
        return a + b + c + d;
    }

    public static String concatFragment(String before, Fragment fragment, String after) {
        // The fragment is rendered with toString, and a null fragment appears as "null".
        return before + fragment + after;
    }

    public static String concat2(String a, String b) {
        return a + b;
    }
}
