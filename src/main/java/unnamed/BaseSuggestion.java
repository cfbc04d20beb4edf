package unnamed;

/**
 * A row of the quick search list: a title, a clear-history row, a suggestion or a hot word.
 */
public abstract class BaseSuggestion {
}
