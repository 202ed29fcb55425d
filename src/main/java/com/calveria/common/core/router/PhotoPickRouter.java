/*
 * Route path constants for the photo picker, its detail screen and the image pager.
 */
package com.calveria.common.core.router;

interface PhotoPickRouter {

    String PHOTO_PICK_ACTIVITY = "/photopick/PhotoPickActivity";

    String PHOTO_PICK_DETAIL_ACTIVITY = "/photopick/PhotoPickDetailActivity";

    String PHOTO_PICK_IMAGE_PAGE_ACTIVITY = "/photopick/ImagePagerActivity";

}
