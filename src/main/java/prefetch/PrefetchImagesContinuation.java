/*
 * Holds ContentPrefetcher.prefetchImages's state across suspension, namely the Context, an image,
 * its loader, sink and transform. Resuming records the value, sets label's sign bit and calls the
 * static method with the prefetcher, three nulls and this object, returning the outcome directly.
 */
package prefetch;

import android.content.Context;
import app1001.common.domain.model.Image;
import coroutines.ContinuationImpl;
import images.ImageLoader;
import sinks.ImageSink;
import transforms.ImageTransform;

public final class PrefetchImagesContinuation extends ContinuationImpl {
  public Context context;
  public Image image;
  public ImageLoader imageLoader;
  public ImageSink imageSink;
  public ImageTransform imageTransform;
  public Object result;
  public final ContentPrefetcher outer;
  public int label;

  public PrefetchImagesContinuation(ContentPrefetcher contentPrefetcher, ContinuationImpl completion) {
    super(completion);
    outer = contentPrefetcher;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    result = obj;
    label |= Integer.MIN_VALUE;
    return ContentPrefetcher.prefetchImages(outer, null, null, null, this);
  }
}
