/*
 * Supplies getSize as the next int from the subclass's Random, so it may be negative.
 */
package unnamed;

import java.util.Random;

public abstract class RandomIntSource extends SizeProvider {
    public abstract Random random();

    @Override
    public int getSize() {
        return random().nextInt();
    }
}
