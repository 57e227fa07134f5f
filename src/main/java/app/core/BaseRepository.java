package app.core;

/**
 * Base of the file tools' repositories. Subclasses free their workers in onCleared and call super.
 */
public class BaseRepository {

    public void onCleared() {
    }
}
