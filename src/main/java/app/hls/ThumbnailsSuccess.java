/*
 * A WebUiHost subtype whose equality, hash and text form depend only on its list of thumbnails.
 * Two instances with equal lists are interchangeable.
 */
package app.hls;

import app.strings.HashCombiner;

import java.util.ArrayList;

/**
 * Successful thumbnail result holding the loaded thumbnails.
 * <p>
 * Extends {@link WebUiHost}.
 */
public final class ThumbnailsSuccess extends WebUiHost {
    public final ArrayList thumbnails;

    public ThumbnailsSuccess(ArrayList thumbnails) {
        this.thumbnails = thumbnails;
    }

    @Override
    public boolean equals(Object object) {
        // The identity check returns true early; otherwise the two lists are compared element by
        // element. A null thumbnails list would throw in equals and in hashCode.
        if (this != object) {
            if (object instanceof ThumbnailsSuccess) {
                ThumbnailsSuccess other = (ThumbnailsSuccess) object;
                return thumbnails.equals(other.thumbnails);
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return thumbnails.hashCode();
    }

    @Override
    public String toString() {
        // Produces text such as Success(thumbnails=[a, b]), using the list's own toString between
        // the prefix and the closing parenthesis.
        return HashCombiner.appendAndClose(new StringBuilder("Success(thumbnails="), thumbnails, ')');
    }
}
