/*
 * Shows one image from a URI. It loads the image through the shared image loader, shows a donut
 * progress while loading and a failure icon if loading fails. When loading completes, it finds the
 * file (a local path or the loader's disk-cache entry) and checks whether it is a GIF. A GIF goes
 * into an inflated gif view fed the file URI. Any other image goes into a zoomable PhotoView fed
 * the decoded bitmap. Tapping the image presses back on the activity, and a long press opens a
 * one-item dialog.
 */
package com.calveria.plugin.photopick;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.calveria.common.base.BaseFragment;
import com.calveria.common.base.BaseHeaderActivity;
import com.calveria.common.bean.ImageInfo;

import java.io.File;

import pl.droidsonroids.gif.GifImageView;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片浏览页面
 */

public class ImagePagerFragment extends BaseFragment {
    View image;
    private DonutProgress circleLoading;
    private ImageView imageLoadFail;
    /**
     * Written both by setData from the pager adapter and by initData from the arguments.
     */
    String uri;//pager 图片
    public BaseHeaderActivity activity;
    private ViewGroup rootLayout;
    
    /**
     * The URI is kept in the arguments bundle under "uri", so it survives fragment recreation.
     */
    public static ImagePagerFragment newInstance(String uri) {
        Bundle bundle = new Bundle();
        bundle.putString("uri", uri);
        ImagePagerFragment fragment = new ImagePagerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.fragment_image_pager;
    }
    
    @Override
    public void initView(View view) {
        super.initView(view);
        circleLoading = view.findViewById(R.id.circleLoading);
        imageLoadFail = view.findViewById(R.id.imageLoadFail);
        rootLayout = view.findViewById(R.id.rootLayout);
    }
    
    @Override
    public void initData(Bundle savedInstanceState) {
        // Nothing loads unless the fragment is attached.
        if (!isAdded()) return;
        Bundle bundle = getArguments();
        uri = bundle.getString("uri");
        
        showPhoto();
    }
    
    public void setData(String uri) {
        this.uri = uri;//pager图片
    }
    
    // 点击图片关闭页面
    private final View.OnClickListener onClickImageClose = view -> getActivity().onBackPressed();
    
    private final PhotoViewAttacher.OnPhotoTapListener onPhotoTapClose = (view, x, y) -> getActivity().onBackPressed();
    
    private final PhotoViewAttacher.OnViewTapListener onViewTapListener = (view, x, y) -> getActivity().onBackPressed();
    
    private void showPhoto() {
        if (!isAdded()) return;
        // The decode size is fixed at 3379 on each side, whatever the view size.
        ImageSize targetSize = new ImageSize(3379, 3379);
        ImageLoadTool.imageLoader.loadImage(uri, targetSize, ImageLoadTool.pagerImageOption, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                circleLoading.setVisibility(View.VISIBLE);
            }
            
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // Loader callbacks can arrive after the fragment is detached. The guard stops them
                // from touching views or the activity.
                if (!isAdded()) return;
                circleLoading.setVisibility(View.GONE);
                imageLoadFail.setVisibility(View.VISIBLE);
            }
            
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (!isAdded()) return;
                circleLoading.setVisibility(View.GONE);
                File file;
                // The local-file check uses the fragment's uri field, but the cache lookup uses
                // the URI the loader reports.
                if (ImageInfo.isLocalFile(ImagePagerFragment.this.uri)) file = ImageInfo.getLocalFile(ImagePagerFragment.this.uri);
                else file = ImageLoadTool.imageLoader.getDiskCache().get(imageUri);
                
                // The view type is chosen from the file's content, not from the decoded bitmap.
                if (Utils.isGifByFile(file)) {
                    // The view is inflated without a parent and then appended to rootLayout. Each
                    // completed load adds one more child view.
                    image = getActivity().getLayoutInflater().inflate(R.layout.imageview_gif, null);
                    rootLayout.addView(image);
                    
                    image.setOnClickListener(onClickImageClose);
                } else {
                    PhotoView photoView = (PhotoView) getActivity().getLayoutInflater().inflate(R.layout.imageview_touch, null);
                    image = photoView;
                    rootLayout.addView(image);
                    
                    photoView.setOnPhotoTapListener(onPhotoTapClose);
                    photoView.setOnViewTapListener(onViewTapListener);
                }
                
                // Returning true consumes the long press, so it does not also count as a click.
                image.setOnLongClickListener(v -> {
                    new AlertDialog.Builder(getActivity()).setItems(new String[]{"保存到手机"}, (dialog, which) -> {
                    }).show();
                    return true;
                });
                
                // The GIF view is given the file URI so it can decode the frames itself, because
                // the loaded bitmap holds only a single image.
                if (image instanceof GifImageView) {
                    Uri imgUri = Uri.fromFile(file);
                    ((GifImageView) image).setImageURI(imgUri);
                }
                if (image instanceof PhotoView) ((PhotoView) image).setImageBitmap(loadedImage);
            }
        }, (imageUri, view, current, total) -> {
            if (!isAdded()) return;
            // Integer math: with current 512 and total 2048, the progress is 512 * 100 / 2048 =
            // 25.
            int percent = current * 100 / total;
            circleLoading.setProgress(percent);
        });
    }
}
