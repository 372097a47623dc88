package app.binding;

import java.util.Random;

/**
 * Pseudo-random source that repeats the same sequence for the same seed.
 */
class SeededRandom extends Random
{
	SeededRandom(long seed) { super(seed); }
}
