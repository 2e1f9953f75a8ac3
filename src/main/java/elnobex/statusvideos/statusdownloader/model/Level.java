/*
 * Holds three ints for a game level, statusValue, level and currentLevel, set and read through
 * plain accessors with no checks, so each starts at 0 until set.
 */
package elnobex.statusvideos.statusdownloader.model;

public class Level {

    int statusValue;
    int level;
    int currentLevel;

    public int getCurrentLevel() {
        return currentLevel;
    }

    public void setCurrentLevel(int currentLevel) {
        this.currentLevel = currentLevel;
    }

    public int getStatusValue() {
        return statusValue;
    }

    public void setStatusValue(int statusValue) {
        this.statusValue = statusValue;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
