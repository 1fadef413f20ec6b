package androidx.room;

/**
 * Stand-in for Room's room-rxjava2 EmptyResultSetException (that artifact is not on Maven
 * Central): what a Single-returning DAO query throws when it finds no row.
 */
public class EmptyResultSetException extends RuntimeException {

    public EmptyResultSetException(String message) {
        super(message);
    }
}
