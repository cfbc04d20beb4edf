/*
 * Maps a suggestion category name to its AppSuggestion. Any other name, including null, yields
 * null, because the literal is the receiver of equals.
 */
package unnamed;

public class AppSuggestionFactory {
    public static AppSuggestion create(String name) {
        if ("social".equals(name)) {
            return new SocialAppsSuggestion();
        }

        if ("im".equals(name)) {
            return new ImAppsSuggestion();
        }

        return null;
    }
}
