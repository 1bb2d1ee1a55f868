/*
 * A metadata entry that gives where a motion photo's still image and its video lie, stored as five
 * long values. Instances are immutable value objects: equality compares all five fields, the hash
 * combines them in a fixed order, and toString lists them.
 */
package media.slowmotion;

import com.google.common.primitives.Longs;

import androidx.media3.common.Metadata;

/** Motion photo metadata. */
public final class MotionPhotoMetadata implements Metadata.Entry {
  /**
   * No field is checked, so any long value, negative ones included, is stored as given.
   */
  public final long photoStartPosition;
  public final long photoSize;
  public final long photoPresentationTimestampUs;
  public final long videoStartPosition;
  public final long videoSize;

  public MotionPhotoMetadata(
      long photoStartPosition,
      long photoSize,
      long photoPresentationTimestampUs,
      long videoStartPosition,
      long videoSize) {
    this.photoStartPosition = photoStartPosition;
    this.photoSize = photoSize;
    this.photoPresentationTimestampUs = photoPresentationTimestampUs;
    this.videoStartPosition = videoStartPosition;
    this.videoSize = videoSize;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    // getClass is compared instead of using instanceof, so only exact MotionPhotoMetadata objects
    // can be equal.
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }

    MotionPhotoMetadata other = (MotionPhotoMetadata) obj;
    return photoStartPosition == other.photoStartPosition
        && photoSize == other.photoSize
        && photoPresentationTimestampUs == other.photoPresentationTimestampUs
        && videoStartPosition == other.videoStartPosition
        && videoSize == other.videoSize;
  }

  @Override
  public int hashCode() {
    // Starts at 17 and folds in each field with multiplier 31, so field order matters.
    // Longs.hashCode mixes the high and low halves of the long, so 0L hashes to 0 and five zero
    // fields give 17*31^5 = 486695567, which still fits in an int.
    int result = 17;
    result = 31 * result + Longs.hashCode(photoStartPosition);
    result = 31 * result + Longs.hashCode(photoSize);
    result = 31 * result + Longs.hashCode(photoPresentationTimestampUs);
    result = 31 * result + Longs.hashCode(videoStartPosition);
    result = 31 * result + Longs.hashCode(videoSize);
    return result;
  }

  @Override
  public String toString() {
    return "Motion photo metadata: photoStartPosition="
        + photoStartPosition
        + ", photoSize="
        + photoSize
        + ", photoPresentationTimestampUs="
        + photoPresentationTimestampUs
        + ", videoStartPosition="
        + videoStartPosition
        + ", videoSize="
        + videoSize;
  }
}
