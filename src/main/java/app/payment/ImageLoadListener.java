package app.payment;

import coil.request.ImageRequest;

/**
 * Adds no behavior beyond the default ImageRequest.Listener methods.
 */
public final class ImageLoadListener implements ImageRequest.Listener{
}
