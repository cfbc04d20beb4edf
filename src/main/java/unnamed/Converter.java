package unnamed;

/**
 * Gets one object and converts it into another object.
 *
 * @param <I> input type
 * @param <O> output type
 */
public abstract class Converter<I, O> {
    public abstract I getInput();

    public abstract O convert(I input);

    public abstract void onResult(O output);
}
