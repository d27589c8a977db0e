package unnamed;

/**
 * One image download that an image group hands out next (ImageGroup.scheduleNext).
 */
public abstract class ImageRequest {
}
