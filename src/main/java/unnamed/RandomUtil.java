/*
 * Gives random ints from one shared Random. For positive n the result is in 0..n-1, where >>> 1
 * clears the sign bit so the remainder is never negative. For n of 0 the result is 0.
 */
package unnamed;

import java.util.Random;

public final class RandomUtil {
	private static Random random;

	static {
		random = new Random();
	}

	public static int nextRandom(int n, boolean b) {
		if (n != 0) {
			return (random.nextInt() >>> 1) % n;
		}
		return 0;
	}
}
