/*
 * Returns the calling thread's ThreadLocalRandom, failing through a null check if none is
 * returned.
 */
package unnamed;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class ThreadLocalRandomSource extends RandomIntSource {
	@Override
	public Random random() {
		Random random = ThreadLocalRandom.current();
		Intrinsics.checkNotNullExpressionValue(random, "ThreadLocalRandom.current()");
		return random;
	}
}
