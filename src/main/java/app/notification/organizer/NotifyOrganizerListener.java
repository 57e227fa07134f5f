package app.notification.organizer;

/**
 * This is an interface that is used by this fragment
 * to communicate with its parent activity.
 */
public interface NotifyOrganizerListener {
    void onClean();       // When the user opts to clean notifications
    /**
     * Implemented by the host activity; the fragment casts its context to this type in onAttach.
     */
    void onClose();
}
