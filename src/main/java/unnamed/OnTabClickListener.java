package unnamed;

/**
 * Told which tab of a tab row the user tapped, by its position from 0.
 */
public interface OnTabClickListener {
    void onTabClick(int index);
}
