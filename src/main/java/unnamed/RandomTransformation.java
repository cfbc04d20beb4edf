package unnamed;

/**
 * The "random" entry. Its negative type keeps it out of the random pick itself; the registry's
 * pickRandom hands it the transition to forward to.
 */
final class RandomTransformation extends DelegatingTransition
{
	RandomTransformation()
	{
		super(-1, "pref_key_transformation_random", "@string/transformation_type_random");
	}
}
